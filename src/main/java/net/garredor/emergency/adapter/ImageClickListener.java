/*
 * Tap handler for a chat picture. It opens ShowBigImage with either the local file's uri or, when
 * that file is missing, the body's secret and remote path. Before opening the viewer, it sends a
 * read ack for a received picture.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

import net.garredor.emergency.activity.ShowBigImage;

class ImageClickListener implements View.OnClickListener {
    private final EMMessage message;
    private final String imagePath;
    final ChatActivity2 owner;
    private final String remotePath;

    ImageClickListener(ChatActivity2 chatactivity, String imagePath, EMMessage message, String remotePath) {
        owner = chatactivity;
        this.imagePath = imagePath;
        this.message = message;
        this.remotePath = remotePath;
    }

    @Override
    public void onClick(View v) {
        System.err.println("image view on click");
        Intent intent = new Intent(owner.activity, ShowBigImage.class);
        File file = new File(imagePath);
        // If the full-size local copy exists, the viewer gets its uri and needs no download.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
            System.err.println("here need to check why download everytime");
        } else {
            // The local full size pic does not exist yet.
            // ShowBigImage needs to download it from the server
            // first
            intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
            intent.putExtra("remotepath", remotePath);
        }
        // Only received, not yet acked, non-group messages are acked. isAcked is set only after
        // ackMessageRead returns, so a failed ack leaves it false and the next tap tries again.
        if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
            if (message.getChatType() != EMMessage.ChatType.GroupChat)
                try {
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.isAcked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // The viewer starts whether or not the ack succeeded.
        owner.activity.startActivity(intent);

    }
}
