/*
 * Wraps a login callback. On success it clears the cached contact list and refreshes contacts
 * before it forwards the call. Errors and progress are forwarded unchanged, and a null inner
 * callback is allowed.
 */
package net.garredor.emergency.huanxin;

import com.easemob.EMCallBack;

import java.util.Map;

class LoginCallbackWrapper implements EMCallBack {
	final ChatSessionManager helper;
	private final EMCallBack callback;

	LoginCallbackWrapper(ChatSessionManager helper, EMCallBack callback) {
		this.helper = helper;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess() {
		helper.setContactList((Map) null);

		// This runs before the caller's onSuccess, so the refresh has already started when the
		// caller is notified.
		helper.getContactModel().refreshContacts();
		
		if(callback != null){
			callback.onSuccess();
		}
	}

	@Override
	public void onError(int code, String error) {
		if(callback != null){
			callback.onError(code, error);
		}
	}

	@Override
	public void onProgress(int progress, String status) {
		if(callback != null){
			callback.onProgress(progress, status);
		}
	}
}
