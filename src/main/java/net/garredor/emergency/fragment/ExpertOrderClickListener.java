/*
 * Opens the screen for an expert order's status label. Every click bundles the order number, the
 * userId read from the adapter's current row and orderType C003_0001. Code C018_0003 starts
 * EvaluateActivity for a result under REQUEST_EXPERT. The other four known codes add the order's
 * detail fields and open ExpertOrderInfoActivity, and any other code does nothing.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.garredor.emergency.activity.EvaluateActivity;
import net.garredor.emergency.activity.ExpertOrderInfoActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.activity.MyConsultActivity;

class ExpertOrderClickListener implements View.OnClickListener {

	/**
	 * orderNumber, listType and orderDate are captured when the row is bound; the other fields are
	 * read from adapter.items by position when the click happens.
	 */
	final ExpertConsultFragment.ExpertConsultAdapter adapter;
	private final String orderNumber;
	private final int position;
	private final String listType;
	private final String orderDate;

	ExpertOrderClickListener(ExpertConsultFragment.ExpertConsultAdapter expertConsultAdapter, String orderNumber, int position,
				 String listType, String orderTime){
		adapter = expertConsultAdapter;
		this.orderNumber = orderNumber;
		this.position = position;
		this.listType = listType;
		this.orderDate = orderTime;
	}
	
	@Override
	public void onClick(View arg0) {
		Bundle bundle = new Bundle();
		bundle.putString("orderNumber", orderNumber);
		bundle.putString("userId", adapter.items.get(position).get("userId").toString());
		bundle.putString("orderType", "C003_0001");
		//跳转到评价页面
		if("C018_0003".equals(listType)){
			// The adapter's context is the fragment's activity, so the FragmentActivity cast below
			// holds.
			Intent evaluateIntent = new Intent(adapter.context, EvaluateActivity.class);
			evaluateIntent.putExtras(bundle);
			((FragmentActivity) adapter.context).startActivityForResult(evaluateIntent, MyConsultActivity.REQUEST_EXPERT);
		}
		else if("C018_0001".equals(listType)||"C018_0002".equals(listType)||"C018_0004".equals(listType)||"C018_0005".equals(listType)){
			// Every key read below must be present in the row map, because each value is read with
			// toString().
			bundle.putString("type", listType);
			bundle.putString("orderNumberDate", orderDate);
			bundle.putString("orderContent", adapter.items.get(position).get("orderContent").toString());
			bundle.putString("callbackTime", adapter.items.get(position).get("callbackTime").toString());
			bundle.putString("callStartTime", adapter.items.get(position).get("callStartTime").toString());
			bundle.putString("duration", adapter.items.get(position).get("duration").toString());
			bundle.putString("refundTimeSub", adapter.items.get(position).get("refundTimeSub").toString());
			bundle.putString("systime", adapter.items.get(position).get("systime").toString());
			ActivityNavigator.startActivity(adapter.context, ExpertOrderInfoActivity.class, bundle,false);
		}
	}
}
