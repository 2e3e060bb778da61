// Stand-in for the EaseMob chat SDK (com.easemob.util): the folders of chat files, under the app's files
// folder (the context that EMChat.init was given), made when first asked for.
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {

	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return folder("image");
	}

	public File getVideoPath() {
		return folder("video");
	}

	public File getVoicePath() {
		return folder("voice");
	}

	public File getFilePath() {
		return folder("file");
	}

	private File folder(String name) {
		Context context = EMChat.getInstance().getAppContext();
		if (context == null) {
			throw new IllegalStateException("EMChat.init was not called");
		}
		File folder = new File(new File(context.getFilesDir(), "chat"), name);
		folder.mkdirs();
		return folder;
	}
}
