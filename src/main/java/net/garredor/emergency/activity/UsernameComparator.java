/*
 * Orders users by username with String.compareTo. The comparison is case-sensitive and uses UTF-16
 * code units, so ASCII uppercase letters sort before lowercase ones. A null username throws
 * NullPointerException.
 */
package net.garredor.emergency.activity;

import java.util.Comparator;

import net.garredor.emergency.huanxin.domain.User;

class UsernameComparator implements Comparator<User> {
		
		final ContactPickerActivity activity;

        UsernameComparator(ContactPickerActivity activity) {
            this.activity = activity;
        }

        @Override
		public int compare(User lhs, User rhs) {
			return compareUsernames(lhs, rhs);
		}

		public int compareUsernames(User lhs, User rhs) {
			return lhs.getUsername().compareTo(rhs.getUsername());
		}

	}
