/*
 * Copies one bundled asset byte for byte into a file at the given path, returning that File, or
 * null if opening, reading or writing throws.
 */
package net.garredor.emergency.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
	public static File copyAssetToFile(Context context, String assetPath,
                                       String filePath) {
		
		File file = null;
		try {
			InputStream in = context.getAssets().open(assetPath);
			file = new File(filePath);
			FileOutputStream out = new FileOutputStream(file);
			// Reads in 1 KB chunks and writes only the len bytes actually read, so a final chunk
			// of 300 bytes writes 300, not 1024.
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}
}
