/*
 * Chat SDK model for this app: it turns notification sound off and reports itself enabled. It
 * reads and saves contacts through a new ContactStore on each call, and hands contact refresh to
 * the core manager singleton.
 */
package net.garredor.emergency.huanxin;

import android.content.Context;

import java.util.List;
import java.util.Map;

import net.garredor.emergency.huanxin.db.ContactStore;
import net.garredor.emergency.huanxin.db.HXCoreManager;
import net.garredor.emergency.huanxin.domain.User;

public class ContactModel extends DefaultHXSDKModel {
    
    public ContactModel(Context context){
        super(context);
    }

    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean saveContacts(List<User> users){
        new ContactStore(context).saveContacts(users);
        // Returns true no matter what the store did.
        return true;
    }
    
	public Map<String, User> getContacts() {
		return new ContactStore(context).getContacts();
	}

	public void refreshContacts() {
		HXCoreManager.getInstance(context).refresh();
	}
    
	@Override
	public String getAppPackageName() {
		return context.getPackageName();
	}
    
    

}
