// Stand-in for the EaseMob chat SDK (com.easemob.cloud): told how a file download goes.
package com.easemob.cloud;

public interface CloudOperationCallback {

	void onSuccess(String result);

	void onError(String message);

	void onProgress(int progress);
}
