/*
 * Long-press handler for a chat row. It opens MAlertDialog for a result with request code 25,
 * passing the message text, a cancel flag set to true and the row position, so the reply can be
 * matched to that row.
 */
package net.garredor.emergency.adapter;

import android.content.Intent;
import android.view.View;

import net.garredor.emergency.activity.MAlertDialog;

class AlertLongClickListener implements View.OnLongClickListener {
    private final String msg;
    private final int position;
    final ChatActivity2 owner;

    AlertLongClickListener(ChatActivity2 chatactivity, String msg, int position) {
        owner = chatactivity;
        this.msg = msg;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(owner.activity, MAlertDialog.class);
        intent.putExtra("msg", msg);
        intent.putExtra("cancel", true);
        intent.putExtra("position", position);
        owner.activity.startActivityForResult(intent, 25);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
