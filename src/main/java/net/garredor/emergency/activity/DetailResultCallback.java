/*
 * Handles a page of BudgetActivity detail data. A failure status is shown as a toast, and the body
 * is parsed into row maps. The loading listener is told whether any rows came back, and the rows
 * are appended to the activity's items before the adapter is notified.
 */
package net.garredor.emergency.activity;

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

class DetailResultCallback implements ResponseCallback{
	private final DataCallback loadingListener;
	final BudgetActivity activity;
	DetailResultCallback(BudgetActivity activity, DataCallback dataCallback) {
		this.activity = activity;
		this.loadingListener = dataCallback;;
	}
	@Override
	public void onPostExecute(String result) {
		try {
			ResponseStatusBean responseStatusBean = new ResponseStatusBean();
			responseStatusBean = JsonParser.parseResponseStatus(result);
			String success = responseStatusBean.getSuccess ();
			// Only a success value other than "1" toasts. The list is still parsed and added
			// below, whatever the status.
			if(!success.equals ("1")){
				ToastUtil.show (activity,responseStatusBean.getMessage (),Toast.LENGTH_SHORT);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		// 解析返回json为一个List
		ArrayList<Map<String, Object>> itemList = ListParser.parseList(result);
		if (itemList.size() == 0 || itemList == null) {
			loadingListener.onDataLoaded(false);
		} else {
			loadingListener.onDataLoaded(true);
		}
		
		// Appends rather than replaces, so existing items stay. An empty result adds nothing but
		// still refreshes the adapter.
		activity.items.addAll(itemList);
		activity.adapter.notifyDataSetChanged();
	}
}
