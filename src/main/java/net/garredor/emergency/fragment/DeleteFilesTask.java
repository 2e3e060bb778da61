/*
 * Background job that deletes the file named under the filepath key of each map in the list, in
 * list order.
 */
package net.garredor.emergency.fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.util.DirectoryUtils;

class DeleteFilesTask implements Runnable {
	final DeleteAllConfirmListener listener;
	private final ArrayList list;

	DeleteFilesTask(DeleteAllConfirmListener dDownloadOne, ArrayList list) {
		this.listener = dDownloadOne;
		this.list = list;
	}
    @Override
    public void run() {
        for (int i = 0; i < list.size(); i++) {
            // A null filepath leaves the path empty, and that empty path is still passed to
            // DirectoryUtils.deleteFile.
            String path="";
            if (((Map)list.get(i)).get("filepath")!=null) {
            	path=((Map)list.get(i)).get("filepath").toString();
			}
            File file = new File(path);
            DirectoryUtils.deleteFile(file);
        }
    }
}
