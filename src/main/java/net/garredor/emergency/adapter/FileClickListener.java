/*
 * Opens a file message when tapped: if the file exists at the local path it is opened through
 * FileUtils, otherwise ShowNormalFileActivity is started with the message body. After that, a
 * received message not yet acknowledged gets a read receipt through EMChatManager.
 */
package net.garredor.emergency.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;

import java.io.File;

import net.garredor.emergency.activity.ShowNormalFileActivity;

class FileClickListener implements View.OnClickListener {
    final ChatActivity2 adapter;
    private final String filePath;
    private final NormalFileMessageBody body;
    private final EMMessage message;

    FileClickListener(ChatActivity2 adapter, String filePath, NormalFileMessageBody body, EMMessage message) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.body = body;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        File localFile = new File(filePath);
        if ((localFile != null) && (localFile.exists())) {
            // The adapter's context is cast to Activity here, so it must be one.
            FileUtils.openFile(localFile, (Activity) adapter.context);
        } else {
            adapter.context.startActivity(new Intent(adapter.context, ShowNormalFileActivity.class).putExtra("msgbody", body));
        }
        if ((message.direct == EMMessage.Direct.RECEIVE) && (!message.isAcked))
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
                // isAcked is set only when ackMessageRead does not throw; on failure the exception
                // is printed and the flag stays false, so a later tap sends the receipt again.
                return;
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
    }
}
