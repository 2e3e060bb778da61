package net.garredor.emergency.huanxin.video;

import android.hardware.Camera;

import java.util.Comparator;
import java.util.List;

/**
 * The sizes the camera can record video in.
 */
public class VideoUtil {

	/** The camera's video sizes, or its preview sizes when it names no separate video sizes. */
	public static List<Camera.Size> getSupportedSizes(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
		// getSupportedVideoSizes returns null when the camera uses the same sizes for video as for
		// preview.
		return sizes != null ? sizes : parameters.getSupportedPreviewSizes();
	}

	/** Orders sizes from the smallest area to the largest. */
	public static class PreviewSizeComparator implements Comparator<Camera.Size> {

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			// Compares by area. For example, 1280x720 against 640x480 gives 921600 - 307200 =
			// 614400, which is positive, so the larger size sorts after.
			return lhs.width * lhs.height - rhs.width * rhs.height;
		}
	}
}
