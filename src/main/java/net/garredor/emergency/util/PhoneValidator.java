package net.garredor.emergency.util;

/**
 * Checks and formats what the user types: phone numbers, e-mail addresses, digits and amounts.
 */
public class PhoneValidator {

	/** An 11-digit mobile number starting with 1. */
	public static boolean isValidPhone(String phone) {
		// matches needs the whole string; the second digit must be 3 to 9.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isNumeric(String text) {
		return text != null && text.matches("\\d+");
	}

	/** A positive amount of money with at most two decimals. */
	public static boolean isValidAmount(String amount) {
		// The regex runs first, so parseDouble never sees text it would reject. "0.00" passes the
		// regex but fails the > 0 check; "1." and ".5" are rejected.
		return amount != null && amount.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(amount) > 0;
	}

	/** The number with its middle four digits hidden, e.g. 138****0001. */
	public static String maskPhoneNumber(String phone) {
		// Shorter numbers come back unmasked; a null phone throws NullPointerException.
		if (phone.length() < 11) {
			return phone;
		}
		// Keeps the first three characters and everything from index 7 on, so 13800000001 gives
		// 138****0001, and longer input keeps its whole tail.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** current as a percentage of total; NaN when both are 0. */
	public static float getPercent(long current, long total) {
		// A nonzero current with a total of 0 gives Infinity.
		return current * 100f / total;
	}
}
