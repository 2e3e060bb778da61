/*
 * Handles chat list messages for ChatActivity2: what 0 reloads the message array and notifies the
 * adapter, 1 scrolls to the last message and 2 scrolls to arg1. Both scroll cases run only when
 * the activity is a ChatActivity. When userId is not "id", a reload puts all messages of
 * otherConversation before those of the current conversation in one array.
 */
package net.garredor.emergency.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import net.garredor.emergency.activity.ChatActivity;

class MessageHandler extends Handler {
    final ChatActivity2 adapter;

    MessageHandler(ChatActivity2 adapter) {
        this.adapter = adapter;
    }

    private void updateMessages() {
        int i = 0;
        // messages is replaced by a fresh array taken from the current conversation.
        adapter.messages = adapter.conversation.getAllMessages().toArray(new EMMessage[adapter.conversation.getAllMessages().size()]);
        for (int k = 0; k < adapter.messages.length; k++) {
            adapter.conversation.getMessage(k);
        }
        Log.e("MessageAdapter", adapter.userId);
        if (!"id".equals(adapter.userId)) {
            // 合并另一会话的消息(在前)和当前会话的消息
            EMMessage[] otherMessages = adapter.otherConversation.getAllMessages().toArray(new EMMessage[adapter.otherConversation.getAllMessages().size()]);
            EMMessage[] mergedMessages = new EMMessage[adapter.messages.length + otherMessages.length];
            int j = 0;
            for (int k = 0; k < otherMessages.length; k++) {
                // Messages of the other conversation are fetched by index into the first slots of
                // the merged array.
                mergedMessages[j] = adapter.otherConversation.getMessage(k);
                j++;
            }
            List<EMMessage> list = new ArrayList<EMMessage>();
            for (int k = 0; k < adapter.messages.length; k++) {
                list.add(adapter.messages[k]);
                Log.e("MessageAdapter1", adapter.messages[k].getBody().toString());
            }
            // i starts at 0 from the top of the method, while j carries on after the other
            // messages; e.g. 3 other and 2 current messages fill slots 0-2, then 3-4.
            for (; i < list.size(); i++) {
                Log.e("MessageAdapter2", list.get(i).getBody().toString());
                mergedMessages[j] = list.get(i);
                j++;
            }
            adapter.messages = mergedMessages;
            if (adapter.messages != null || mergedMessages != null) {
                Log.e("MessageAdapter4", adapter.messages.length + "===============" + mergedMessages.length);
            }
        }
        // Runs in both branches, so the list redraws from the new array.
        adapter.notifyDataSetChanged();
    }

    // 0: 刷新消息, 1: 滚动到最后一条, 2: 滚动到arg1位置
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                updateMessages();
                break;
            case 1:
                if (adapter.activity instanceof ChatActivity) {
                    ListView listView = ((ChatActivity) adapter.activity).getMessageListView();
                    // Scrolls only when there is at least one message, so an empty list never gets
                    // setSelection(-1).
                    if (adapter.messages != null && adapter.messages.length > 0) {
                        listView.setSelection(adapter.messages.length - 1);
                    }
                }
                break;
            case 2: {
                int position = message.arg1;
                if (adapter.activity instanceof ChatActivity) {
                    ((ChatActivity) adapter.activity).getMessageListView().setSelection(position);
                }
                break;
            }
            default:
                break;
        }
    }
}
