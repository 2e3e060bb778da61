/*
 * On long press of a chat row, starts ContextMenu for result with request code 3, passing the row
 * position and the LOCATION type ordinal.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;

import net.garredor.emergency.activity.ContextMenu;

class LongClickListener implements View.OnLongClickListener {
    final ChatActivity2 adapter;
    private final int position;

    LongClickListener(ChatActivity2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.startActivityForResult(new Intent(adapter.activity, ContextMenu.class).putExtra("position", position).putExtra("type", EMMessage.Type.LOCATION.ordinal()), 3);
        // Returns false, so the long press is not marked as consumed.
        return false;
    }
}
