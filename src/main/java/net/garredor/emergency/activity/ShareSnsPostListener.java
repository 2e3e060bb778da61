/*
 * Completion handler for share posts started from ShareActivity; it touches shared state only
 * through shareActivity.prefs and shareActivity.context, so both must be set before a post can
 * finish.
 */
package net.garredor.emergency.activity;

import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

import net.garredor.emergency.widget.ToastUtil;

/**
 * Records a finished share as isShare=true in the activity's prefs. Only a completion with a
 * success eCode counts as shared.
 */
class ShareSnsPostListener implements SocializeListeners.SnsPostListener {
    final ShareActivity shareActivity;

    ShareSnsPostListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA sns_medias,
                           int eCode, SocializeEntity entity) {
        // Any other code, such as a failed or cancelled post, returns before the editor is opened,
        // so an earlier true value is never reset to false.
        if (eCode != StatusCode.ST_CODE_SUCCESSED) {
            return;
        }
        SharedPreferences.Editor editor = shareActivity.prefs.edit();
        editor.putBoolean("isShare", true);
        editor.commit();
        ToastUtil.show(shareActivity.context, "分享成功", 0);
    }
}
