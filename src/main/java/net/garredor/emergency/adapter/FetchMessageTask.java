/*
 * Runs the chat SDK's asyncFetchMessage for the owning VoicePlayer's message on a background
 * thread, then, back on the UI thread in onPostExecute, tells that player's adapter to redraw.
 */
package net.garredor.emergency.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void> {
    final VoicePlayer owner;

    FetchMessageTask(VoicePlayer voicePlayer) {
        super();
        this.owner = voicePlayer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EMChatManager.getInstance().asyncFetchMessage(
                owner.message);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        owner.adapter.notifyDataSetChanged();
    }
}
