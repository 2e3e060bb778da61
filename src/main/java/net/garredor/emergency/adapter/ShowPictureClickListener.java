/*
 * Tap handler for a consult picture. It puts the picture url in a Bundle under "url" and has
 * ActivityNavigator open ShowBigImageMyOnlineConsultNote from the adapter's context, passing the
 * false flag as given.
 */
package net.garredor.emergency.adapter;

import android.os.Bundle;
import android.view.View;

import net.garredor.emergency.activity.ShowBigImageMyOnlineConsultNote;
import net.garredor.emergency.util.ActivityNavigator;

class ShowPictureClickListener implements View.OnClickListener {
	final ConsultNoteAdapter adapter;
	private final String url;

	ShowPictureClickListener(ConsultNoteAdapter consultnoteadapter, String url) {
		adapter = consultnoteadapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		ActivityNavigator.startActivity(adapter.context, ShowBigImageMyOnlineConsultNote.class, bundle, false);
	}
}
