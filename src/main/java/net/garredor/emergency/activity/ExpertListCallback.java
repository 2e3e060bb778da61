/*
 * Replaces ExpertActivity's expert list with the parsed reply, reports whether any rows came back,
 * and refreshes the adapter.
 */
package net.garredor.emergency.activity;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

class ExpertListCallback implements ResponseCallback {
    final ExpertActivity activity;
    private final DataCallback listener;

    ExpertListCallback(ExpertActivity activity, DataCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(String result) {
        ArrayList<Map<String, Object>> contacts;
        contacts = ListParser.parseList(result);
        // The listener gets false for an empty list and true otherwise, so true means at least one
        // expert arrived.
        if (contacts.size() == 0) listener.onDataLoaded(false);
        else listener.onDataLoaded(true);

        // The list is cleared and refilled in place rather than reassigned.
        activity.expertData.clear();
        activity.expertData.addAll(contacts);
        // The adapter may still be null if the reply arrives before it is set.
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
    }
}
