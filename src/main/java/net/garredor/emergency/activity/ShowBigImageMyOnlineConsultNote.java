/*
 * Loads the image at the "url" extra into a full-screen view through the shared image loader; a
 * tap on that view closes the screen through its listener.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.garredor.emergency.R;

/**
 * 咨询记录中的大图
 */
public class ShowBigImageMyOnlineConsultNote extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image_consult_note);
		ImageView image = (ImageView) findViewById(R.id.iv_big_image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), image);
		image.setOnClickListener(new ConsultNoteImageCloseListener(this));
	}
}
