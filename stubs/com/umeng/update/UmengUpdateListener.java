// Stand-in for Umeng update (com.umeng.update): told the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	/** updateStatus: 0 an update, 1 none, 2 no wifi, 3 time out. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
