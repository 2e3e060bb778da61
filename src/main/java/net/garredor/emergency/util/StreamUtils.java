/*
 * Reads a stream to its end in 1024-byte chunks and decodes it as GBK.
 */
package net.garredor.emergency.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流处理类
 */
public class StreamUtils {
	public static String readStream(InputStream in) {
		byte[] buffer = new byte[1024];
		int length = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while ((length = in.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}

			return new String(baos.toByteArray(), "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Failures are printed and give null, and the stream is left open.
		return null;
	}
}
