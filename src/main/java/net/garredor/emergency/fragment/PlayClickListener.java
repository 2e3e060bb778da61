/*
 * Starts playback of a downloaded item when its row is tapped: only items whose status is finished
 * open PlayActivity, passing the name, the size, the local file path as the url and the download
 * source marker; any other status is ignored.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.view.View;

import net.garredor.emergency.activity.PlayActivity;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownStatusProvider;

class PlayClickListener implements View.OnClickListener {
	final DownloadAccomplishFragment.DownloadAccomplishAdapter owner;
	private final DownloadBean bean;

	PlayClickListener(DownloadAccomplishFragment.DownloadAccomplishAdapter owner, DownloadBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		switch (bean.status) {
		case DownStatusProvider.STATUS_FINISHED:
			Intent it = new Intent(owner.context, PlayActivity.class);
			it.putExtra("name", bean.name);
			it.putExtra("size", bean.size);
			it.putExtra("url", bean.filepath);
			it.putExtra("from", PlayActivity.SOURCE_DOWNLOAD);
			// Launched through the fragment rather than through the adapter's context.
			owner.fragment.startActivity(it);
			break;

		}
	}
}
