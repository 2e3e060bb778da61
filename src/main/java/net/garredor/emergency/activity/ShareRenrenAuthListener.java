/*
 * Listens for the result of authorizing SHARE_MEDIA.RENREN on ShareActivity. After a successful
 * authorization it sets the app website for that platform and posts the share with the application
 * context, with postListener getting the result. Start and error callbacks do nothing, and the
 * cancel toast also uses the application context.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import net.garredor.emergency.widget.ToastUtil;

class ShareRenrenAuthListener implements SocializeListeners.UMAuthListener {
    final ShareActivity shareActivity;

    ShareRenrenAuthListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA medias) {
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA medias) {
        // Any non-null bundle is treated as a granted authorization; only null leads to the
        // failure toast.
        if (bundle != null) {
            ToastUtil.show(shareActivity, "授权成功", 0);
            shareActivity.shareService.setAppWebSite(SHARE_MEDIA.RENREN, "http://service.example");
            shareActivity.shareService.postShare(shareActivity.getApplicationContext(), SHARE_MEDIA.RENREN, shareActivity.postListener);
        } else {
            ToastUtil.show(shareActivity, "授权失败", 0);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show(shareActivity.getApplicationContext(), "关闭分享", 0);
    }
}
