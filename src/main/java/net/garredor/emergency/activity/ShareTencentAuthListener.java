/*
 * Authorization listener for SHARE_MEDIA.TENCENT on ShareActivity. After a successful
 * authorization it posts the share straight away with the activity as context and postListener
 * taking the result, without setting an app website first. Start and error callbacks are empty;
 * cancel and failure only toast.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import net.garredor.emergency.widget.ToastUtil;

class ShareTencentAuthListener implements SocializeListeners.UMAuthListener {
    final ShareActivity shareActivity;

    ShareTencentAuthListener(ShareActivity shareActivity) {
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
        // Success is judged only by a non-null bundle.
        if (bundle != null) {
            ToastUtil.show(shareActivity, "授权成功", 0);
            shareActivity.shareService.postShare(shareActivity, SHARE_MEDIA.TENCENT, shareActivity.postListener);
        } else {
            ToastUtil.show(shareActivity, "授权失败", 0);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show(shareActivity, "关闭分享", 0);
    }
}
