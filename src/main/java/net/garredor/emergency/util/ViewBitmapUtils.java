/*
 * Combines bitmap scaling and sampled decoding, a connectivity check, file-name parsing,
 * stream-to-text reading, and view helpers that walk a view tree to set fonts and text sizes or
 * resize a view through its layout params. The tree walkers recurse into each nested ViewGroup.
 * The resize helpers edit the view's existing LayoutParams, so the view must already have them.
 */
package net.garredor.emergency.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ViewBitmapUtils {



	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, e.g. 200x100 to 100x100 uses factors 0.5 and 1.0, so the
		// aspect ratio is not kept.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null for a type the device lacks, such as mobile on a Wi-Fi-only
		// tablet, and that type then counts as not connected.
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State s3g = mobileInfo == null ? null : mobileInfo.getState();
		NetworkInfo.State sWifi = wifiInfo == null ? null : wifiInfo.getState();
		// A network that is still connecting counts as connected, so the result can be true before
		// any traffic can flow.
		if (s3g == NetworkInfo.State.CONNECTED || s3g == NetworkInfo.State.CONNECTING || sWifi == NetworkInfo.State.CONNECTED
				|| sWifi == NetworkInfo.State.CONNECTING) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 取得文件名，不包含扩展名，例如 a/1.xml -> 1
	 */
	public static String getFileBaseName(String url) {
		String baseName = null;
		int slashPos = url.lastIndexOf("/");
		int lastDotPos = url.lastIndexOf(".");
		// Both a slash and a dot are required; "1.xml" with no slash gives null.
		if ((slashPos != -1) && (lastDotPos != -1)) {
			baseName = url.substring(slashPos + 1, lastDotPos);
		}

		return baseName;
	}

	public static Bitmap decodeScaledBitmap(String pathName, int dstWidth, int dstHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(pathName, options);

		int width = options.outWidth;
		float wr = 0.0f;
		int height = options.outHeight;
		float hr = 0.0f;

		if ((width > dstWidth) || (height > dstHeight)) {
			wr = width / (float) dstWidth;
			hr = height / (float) dstHeight;
		}

		options.inJustDecodeBounds = false;
		// The larger ratio, truncated, becomes the sample size, e.g. 4000x3000 into 1000x1000
		// gives 4; an image already within bounds leaves 0, which the decoder treats as 1.
		options.inSampleSize = (int) Math.max(wr, hr);
		Bitmap decoded = BitmapFactory.decodeFile(pathName, options);

		// The final bitmap is stretched to the exact target, so the aspect ratio is not kept; a
		// failed decode leaves a null bitmap here.
		return Bitmap.createScaledBitmap(decoded, dstWidth, dstHeight, true);
	}


	/**
	 * 读取流数据
	 */
	public static String readStreamAsText(InputStream inStream) {
		// The reader uses the platform default charset, and every line, the last one included,
		// gets a trailing newline.
		BufferedReader buffer = new BufferedReader(new InputStreamReader(inStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = buffer.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The caller's stream is closed here even when reading fails, so it cannot be
				// reused afterwards.
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	public static void applyTypeface(ViewGroup root, String fontFile, Activity context) {
		// The font is loaded from assets once per call, and again in each recursive call for a
		// nested ViewGroup.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontFile);
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTypeface(tf);
			} else if (v instanceof Button) {
				((Button) v).setTypeface(tf);
			} else if (v instanceof EditText) {
				((EditText) v).setTypeface(tf);
			} else if (v instanceof ViewGroup) {
				applyTypeface((ViewGroup) v, fontFile, context);
			}
		}
	}

	public static void applyTextSize(ViewGroup root, int size, Activity context) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			// setTextSize with one argument takes scaled pixels (sp).
			if (v instanceof TextView) {
				((TextView) v).setTextSize(size);
			} else if (v instanceof Button) {
				((Button) v).setTextSize(size);
			} else if (v instanceof EditText) {
				((EditText) v).setTextSize(size);
			} else if (v instanceof ViewGroup) {
				applyTextSize((ViewGroup) v, size, context);
			}
		}
	}

	public static void setViewSize(View v, int width, int height) {
		ViewGroup.LayoutParams params1 = v.getLayoutParams();
		params1.width = width;
		params1.height = height;
		// Setting the params back triggers a new layout pass; a view that has no LayoutParams yet
		// makes getLayoutParams return null.
		v.setLayoutParams(params1);
	}

	public static void setViewHeight(View v, int height) {
		ViewGroup.LayoutParams params1 = v.getLayoutParams();
		params1.height = height;
		v.setLayoutParams(params1);
	}
}
