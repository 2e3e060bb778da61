// Part of the Umeng update stand-in (com.umeng.update): tells the listener set at that time that there
// is no update.
package com.umeng.update;

class UpdateResultTask implements Runnable {

	@Override
	public void run() {
		UmengUpdateListener listener = UmengUpdateAgent.listener;
		if (listener != null) {
			listener.onUpdateReturned(UmengUpdateAgent.NO_UPDATE, null);
		}
	}
}
