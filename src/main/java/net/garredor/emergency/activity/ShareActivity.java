/*
 * Shows a grid of sharing targets and, on a tap, either posts a share at once or starts an
 * authorization whose listener carries the share on. onCreate must run first, because it builds
 * the social service, the single post listener and the "userInfo" preferences that the tap handler
 * and the listeners use. Only the grid position picks the platform, so ShareGridAdapter's order
 * and the switch cases must change together.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.ShareGridAdapter;

/**
 * Recommends the app to friends: one grid cell per platform, in ShareGridAdapter's order. Douban,
 * Renren, Qzone and Tencent are authorized first; their listeners then post the share.
 */
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	UMSocialService shareService;
	SocializeListeners.SnsPostListener postListener;
	SharedPreferences prefs;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_share, baseContainer);
		// One service instance is fetched here and reused on every tap, so the auth and post calls
		// for all platforms go through the same controller.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		postListener = new ShareSnsPostListener(this);
		prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		GridView grid = (GridView) findViewById(R.id.gv_share);
		grid.setAdapter(new ShareGridAdapter(this));
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 3 post directly, while 1, 2 and 4 authorize first. Every position above
		// 4 falls into default and targets QZONE, so any extra cells would all share that.
		switch (position) {
		case 0:
			shareService.postShare(this, SHARE_MEDIA.SINA, postListener);
			break;
		case 1:
			shareService.doOauthVerify(this, SHARE_MEDIA.TENCENT, new ShareTencentAuthListener(this));
			break;
		case 2:
			shareService.doOauthVerify(this, SHARE_MEDIA.RENREN, new ShareRenrenAuthListener(this));
			break;
		case 3:
			// WEIXIN_CIRCLE gets its own ignore listener instead of the shared postListener.
			shareService.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareSnsIgnoreListener(this));
			break;
		case 4:
			shareService.doOauthVerify(this, SHARE_MEDIA.DOUBAN, new ShareDoubanAuthListener(this));
			break;
		default:
			shareService.doOauthVerify(this, SHARE_MEDIA.QZONE, new ShareQzoneAuthListener(this));
			break;
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.send_share;
	}
}
