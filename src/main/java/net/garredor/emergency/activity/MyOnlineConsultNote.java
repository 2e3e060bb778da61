/*
 * Shows the chat record of one online consultation and lets the user open an evaluation for it.
 * onCreate inflates the layout into the base container and reads the order number, the time window
 * and the user id from the launching intent. It then posts a request for the messages in that
 * window and binds messageList to a ConsultNoteAdapter. The evaluation screen is started for a
 * result; its success flag is kept in evaluateSuccess and handed back to the caller with RESULT_OK
 * on both back paths.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.ConsultNoteAdapter;
import net.garredor.emergency.util.CustomPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

public class MyOnlineConsultNote extends BaseActivity{
	private String orderNumber,advisoryStartTime,advisoryEndTime,userId;
	TextView hintText;
	private Context context;
	ArrayList<Map<String, Object>> messageList=new ArrayList<Map<String,Object>>();
	ConsultNoteAdapter adapter;
	ResponseCallback responseCallback = new OnlineConsultCallback(this);
	ListView listView;
	private Button evaluateButton;
	/**
	 * Final with a literal value, so it is a constant expression and can serve as the case label
	 * in onActivityResult.
	 */
	private final int evaluateRequestCode=1;
	private boolean evaluateSuccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_online_consult_note, baseContainer);
		initViews();
	}

	private void initViews(){
		context=this;
		orderNumber=getIntent().getStringExtra("orderNumber");
		advisoryStartTime=getIntent().getStringExtra("advisoryStartTime");
		advisoryEndTime=getIntent().getStringExtra("advisoryEndTime");
		userId=getIntent().getStringExtra("userId");
		listView=(ListView) findViewById(R.id.list);
		hintText=(TextView) findViewById(R.id.tv_hint);
		// The empty-data hint starts hidden; only its text is prepared here.
		hintText.setVisibility(View.GONE);
		hintText.setText("抱歉，暂无数据");
		evaluateButton=(Button) findViewById(R.id.btn_gotoEvaluate);
		// Without a user id the evaluate button is hidden, and gotoEvaluate checks the same
		// condition before starting anything.
		if (userId==null) {
			evaluateButton.setVisibility(View.GONE);
		}
		// The message request is sent before the adapter exists, and the adapter is given this
		// same messageList instance.
		loadChatMessages();
		adapter=new ConsultNoteAdapter(context,PrefsUtil.getAccount(), messageList);
		listView.setAdapter(adapter);
	}

	private void loadChatMessages(){
		Map<String, String> params=new HashMap<String, String>();
		params.put("startTime", advisoryStartTime);
		params.put("endTime", advisoryEndTime);
		params.put("orderNumber", orderNumber);
		new CustomPostTask(context, responseCallback, params, "获取咨询记录...").executeTask("http://app.example/animationApp/im!getChatMessage");
	}
	public void gotoEvaluate(View v){
		if (userId!=null) {
			// The cast below requires this activity to be a FragmentActivity; the result comes
			// back to onActivityResult under evaluateRequestCode.
			Intent intent=new Intent(context,EvaluateActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("orderNumber", orderNumber);
			intent.putExtra("orderType", "C003_0003");
			((android.support.v4.app.FragmentActivity)context).startActivityForResult(intent, evaluateRequestCode);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==Activity.RESULT_OK) {
			// A missing extra counts as success because the default is true, so a result with no
			// "success" extra hides the button.
			evaluateSuccess=data.getBooleanExtra("success", true);
			switch (requestCode) {
			case evaluateRequestCode:
				if (evaluateSuccess) {
					evaluateButton.setVisibility(View.GONE);
				}else {
					evaluateButton.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void goBack(View v){
		// Reports the evaluation outcome to the caller; evaluateSuccess stays false if no
		// RESULT_OK came back from the evaluation screen.
		setResult(Activity.RESULT_OK,new Intent().putExtra("success", evaluateSuccess));
		finish();
	}
	@Override
	public void onBackPressed(){
		setResult(Activity.RESULT_OK,new Intent().putExtra("success", evaluateSuccess));
		super.onBackPressed();
	}
	@Override
	public int getTitleResId() {
		return R.string.consulting;
	}
}
