// Part of the EaseMob chat SDK stand-in (com.easemob.chat): sets a fetched message's status and progress.
package com.easemob.chat;

import com.easemob.cloud.CloudOperationCallback;

class FetchCallback implements CloudOperationCallback {

	private final EMMessage message;

	FetchCallback(EMMessage message) {
		this.message = message;
	}

	@Override
	public void onSuccess(String result) {
		message.progress = 100;
		message.status = EMMessage.Status.SUCCESS;
	}

	@Override
	public void onError(String error) {
		message.status = EMMessage.Status.FAIL;
	}

	@Override
	public void onProgress(int progress) {
		message.progress = progress;
	}
}
