/*
 * Share-post listener whose start and completion callbacks are both empty, so a post reported to
 * it leaves no toast and no preference change, whatever status code comes back.
 */
package net.garredor.emergency.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareSnsIgnoreListener implements SocializeListeners.SnsPostListener {
    final ShareActivity shareActivity;

    ShareSnsIgnoreListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA sMedia, int eCode,
                           SocializeEntity entity) {

    }

}
