/*
 * Lets the user choose a head-picture source and starts the matching activity for a result on the
 * owning activity, so the picture arrives in that activity's onActivityResult.
 */
package net.garredor.emergency.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import net.garredor.emergency.R;
import net.garredor.emergency.util.DirectoryUtils;

/**
 * 头像设置对话框: 拍照 (结果 requestCode 4, 照片存为 Android/data/camera.png) 或从相册选取并裁剪 (结果 requestCode 3)
 */
public class HeadPicSettingDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;

	public HeadPicSettingDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_headpic_setting);
		findViewById(R.id.bt_camera).setOnClickListener(this);
		findViewById(R.id.bt_gallery).setOnClickListener(this);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_camera:
			// getDirectory creates the folder if needed so the camera can write the file.
			File dir = DirectoryUtils.getDirectory(DirectoryUtils.getRootPath() + File.separator + "Android" + File.separator + "data");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full photo to that file.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "camera.png")));
			activity.startActivityForResult(camera, 4);
			break;
		case R.id.bt_gallery:
			Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
			gallery.setType("image/*");
			// These extras ask the picker for a square crop scaled to 150 by 150 pixels, returned
			// as data in the result.
			gallery.putExtra("crop", "true");
			gallery.putExtra("aspectX", 1);
			gallery.putExtra("aspectY", 1);
			gallery.putExtra("outputX", 150);
			gallery.putExtra("outputY", 150);
			gallery.putExtra("return-data", true);
			activity.startActivityForResult(gallery, 3);
			break;
		default:
			// Cancel, or any other button, closes the dialog; the camera and gallery choices leave
			// it open.
			dismiss();
			break;
		}
	}
}
