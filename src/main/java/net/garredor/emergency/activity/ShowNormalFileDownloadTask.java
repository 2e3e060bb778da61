/*
 * Downloads the file behind one chat file message. run builds an HttpFileManager against the
 * storage URL from EMChatConfig and saves the message's remote file to its local URL. A
 * ShowNormalFileDownloadCallback reports back to the same activity.
 */
package net.garredor.emergency.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class ShowNormalFileDownloadTask implements Runnable {
    final ShowNormalFileActivity activity;
    private final FileMessageBody fileMessage;
    private final Map params;

    ShowNormalFileDownloadTask(ShowNormalFileActivity activity, FileMessageBody fileMessage, Map params) {
        this.activity = activity;
        this.fileMessage = fileMessage;
        this.params = params;
    }

    @Override
    public void run() {
        HttpFileManager httpFileMgr = new HttpFileManager(activity, EMChatConfig.getInstance().getStorageUrl());
        httpFileMgr.downloadFile(fileMessage.getRemoteUrl(), fileMessage.getLocalUrl(), params,
                new ShowNormalFileDownloadCallback(this));
    }
}
