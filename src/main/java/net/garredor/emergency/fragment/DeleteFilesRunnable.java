/*
 * Deletes, on whatever thread runs it, the file for each entry of a list of maps, reading each
 * path from the "filepath" key.
 */
package net.garredor.emergency.fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.util.DirectoryUtils;

class DeleteFilesRunnable implements Runnable {
	final DownloadAccomplishFragment owner;
	private final ArrayList filePaths;

	DeleteFilesRunnable(DownloadAccomplishFragment owner, ArrayList list) {
		this.owner = owner;
		filePaths = list;
	}

	@Override
	public void run() {
		for (int i = 0; i < filePaths.size(); i++) {
			// An entry without that key makes toString throw and stops the remaining deletes.
			String path = ((Map) filePaths.get(i)).get("filepath").toString();
			DirectoryUtils.deleteFile(new File(path));
		}

	}

}
