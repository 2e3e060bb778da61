/*
 * Handles the server reply to ExpertConsultFragment's order request. If the status's success field
 * is "0", its message is shown as a short toast. The expert rows are then parsed, the DataCallback
 * is told whether any arrived, and they are appended to the fragment's list before the adapter
 * redraws.
 */
package net.garredor.emergency.fragment;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.JsonParser;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;

class ExpertLoadListener implements ResponseCallback {

	final ExpertConsultFragment fragment;
	private final DataCallback callback;
	
	ExpertLoadListener(ExpertConsultFragment fragment,DataCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			ResponseStatusBean statusBean = new ResponseStatusBean();
			// A JSONException here is only logged, and the list parsing below still runs on the
			// same reply.
			statusBean = JsonParser.parseResponseStatus(result);
			if(statusBean.getSuccess().equals("0")){
				ToastUtil.show(fragment.context, statusBean.getMessage(),Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<Map<String, Object>> list = ListParser.parseExpertOrderList(result);
		if (list.size() != 0 && list != null) {
			callback.onDataLoaded(true);
		}else {
			callback.onDataLoaded(false);
		}
		// Rows are appended, not replaced, so refreshOrders clears orderList before it requests
		// again.
		fragment.orderList.addAll(list);
		if (fragment.adapter!= null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
	
}
