// Stand-in for Umeng share (com.umeng.socialize.controller): the share service. No platform can be
// reached from here, so an authorization ends in onError and a post completes with NOT_SHARED.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {

	/** The eCode of a post that was not shared. */
	public static final int NOT_SHARED = -1;

	UMSocialService() {
	}

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException(platform + " cannot be reached"), platform);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, NOT_SHARED, null);
	}
}
