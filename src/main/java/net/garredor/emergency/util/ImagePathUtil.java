/*
 * Maps a remote image URL to a local file path in the easemob image folder, using the text after
 * the last "/" as the file name. Thumbnails get a "th" prefix so they do not overwrite a full
 * image with the same name.
 */
package net.garredor.emergency.util;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePathUtil {

	// 获取图像文件路径
	public static String getImagePath(String remoteUrl) {
		// For example ".../x/a.jpg" gives "a.jpg"; a string with no "/" is kept whole, since
		// lastIndexOf gives -1 and the substring starts at 0.
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
	}

	// 获取缩略图文件路径
	public static String getThumbnailPath(String thumbRemoteUrl) {
		String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		// For example "a.jpg" becomes "tha.jpg" in the same folder.
		String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
	}

}
