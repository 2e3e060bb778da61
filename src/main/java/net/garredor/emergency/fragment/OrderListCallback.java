/*
 * Receives the order-list response for MyConsultFragment2. It shows the server message when
 * success is "0", then parses the orders regardless. It reports to the DataCallback whether any
 * orders came back, appends them to the fragment's orders list and tells the adapter to redraw.
 */
package net.garredor.emergency.fragment;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.JsonParser;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;

class OrderListCallback implements ResponseCallback
{
    final MyConsultFragment2 fragment;
    private final DataCallback callback;

    OrderListCallback(MyConsultFragment2 fragment, DataCallback callback)
    {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(String response)
    {
        try
        {
            ResponseStatusBean statusBean = new ResponseStatusBean();
            statusBean = JsonParser.parseResponseStatus(response);
            if (statusBean.getSuccess().equals("0"))
            {
                ToastUtil.show(fragment.context, statusBean.getMessage(), 0);
            }
        }
        catch (JSONException e)
        {
            // A JSON parse failure only prints the trace; list parsing below still runs on the
            // same response.
            e.printStackTrace();
        }

        ArrayList<Map<String, Object>> list = ListParser.parseOrderList(response);
        if (list.size() == 0 || list == null)
        {
            callback.onDataLoaded(false);
        }
        else
        {
            callback.onDataLoaded(true);
        }
        // Appends instead of replacing, so callers must empty orders first, as refreshOrders does.
        fragment.orders.addAll(list);
        if (fragment.adapter != null)
        {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
