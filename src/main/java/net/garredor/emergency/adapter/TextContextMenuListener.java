/*
 * Long-press handler for a text row. It opens ContextMenu for a result with request code 3,
 * passing the row position and the TXT type's ordinal. The voice and video listeners use the same
 * code, so only the type extra differs. Returning true consumes the press.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;

import net.garredor.emergency.activity.ContextMenu;

class TextContextMenuListener implements View.OnLongClickListener {
    private final int position;
    final ChatActivity2 owner;

    TextContextMenuListener(ChatActivity2 chatactivity, int position) {
        owner = chatactivity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(final View v) {
        owner.activity.startActivityForResult((new Intent(owner.activity, ContextMenu.class)).putExtra("position", position)
                .putExtra("type", EMMessage.Type.TXT.ordinal()), 3);
        return true;
    }

}
