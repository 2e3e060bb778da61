/*
 * Shows status text sent by a DownloadTask as a toast, using the task's context. Only messages
 * with what 0 are handled; others are ignored.
 */
package net.garredor.emergency.download;

import android.os.Handler;
import android.os.Message;

import net.garredor.emergency.widget.ToastUtil;

class DownloadMessageHandler extends Handler
{
	final DownloadTask task;
    DownloadMessageHandler(DownloadTask downloadtask)
    {
        // A Handler built without a looper binds to the constructing thread's looper. DownloadTask
        // is built in DownloadService.onStartCommand on the main thread, so toasts run there.
        super();
        task = downloadtask;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
            String s = (String)message.obj;
            ToastUtil.show(task.context, s, 0);
            break;
        }
    }
}
