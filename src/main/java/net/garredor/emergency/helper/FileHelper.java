package net.garredor.emergency.helper;

import java.io.File;
import java.io.IOException;

/**
 * Creates a file, and the folders above it, when it is missing.
 */
public class FileHelper {

	public static File createFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// An existing file is kept. An IOException is only printed, and the File is returned
			// either way.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
