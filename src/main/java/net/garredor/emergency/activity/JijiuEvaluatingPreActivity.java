/*
 * Prepares a game session. onCreate fills the rules text from the per-account raceTime, raceNo and
 * questionsNo values, then posts a request for the question set with this activity as its
 * ResponseCallback. It also marks the start button when no network is found. onPostExecute keeps a
 * successful "result" string as the "list" extra of a stored Intent. testAction forwards that
 * Intent to JijiuEvaluatingActivity and closes this screen.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

public class JijiuEvaluatingPreActivity extends BaseActivity implements
		ResponseCallback {
	private Button btnTest;
	private TextView tvNoNet;
	private boolean hasNetwork;
	private TextView tvExplain1;
	private TextView tvExplain2;
	private TextView tvExplain4;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.jijiuevaluatingpre_activity,
				baseContainer);
		btnTest = (Button) findViewById(R.id.btn_test);
		tvNoNet = (TextView) findViewById(R.id.noNetExplain);
		tvExplain1 = (TextView) findViewById(R.id.tv_test_explain1);
		tvExplain2 = (TextView) findViewById(R.id.tv_test_explain2);
		tvExplain4 = (TextView) findViewById(R.id.tv_test_explain4);

		// 显示游戏规则说明
		int raceTime = PrefsUtil.getInt(this, PrefsUtil.getAccount(), "raceTime", 0);
		int raceNo = PrefsUtil.getInt(this, PrefsUtil.getAccount(), "raceNo", 0);
		int questionsNo = PrefsUtil.getInt(this, PrefsUtil.getAccount(), "questionsNo",
				0);
		// Each question counts 10 points, so a questionsNo of 20 shows a total of 200.
		tvExplain1.setText("1.单次比赛仅" + questionsNo + "道选择题，从题库中随机抽取，每题10分，共"
				+ questionsNo * 10 + "分。");
		// This is integer division: a raceTime of 600 shows 10 minutes, while 90 shows 1.
		tvExplain2.setText("2.请在" + raceTime / 60 + "分钟内完成答题，超时退出。");
		tvExplain4.setText("4.活动期间，每个账号可比赛" + raceNo + "次，系统自动选择分数高的成绩参与排名。");
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://service.example/api2/raceAskquestionscontest";
		LoginPostTask loginPostTask = new LoginPostTask(this, this, params,
				"正在请求评测试题...");
		loginPostTask.executeTask(url);

		// Falls back to 1000 when "testednums" has not been stored under "userInfo".
		int testernumber = PrefsUtil.getInt(this, "userInfo", "testednums",
				1000);
		((TextView) findViewById(R.id.testerNumber)).setText("共" + testernumber
				+ "人参与了本次比赛");

		hasNetwork = NetworkUtil.isNetworkConnected(this);

		if (!hasNetwork) {
			tvNoNet.setVisibility(View.VISIBLE);
			// Only the colour changes; the button stays clickable, and testAction is what refuses
			// to go on without a network.
			btnTest.setBackgroundColor(0xffd2dce6);
		}
	}

	public void testAction(View view) {
		// intent stays null until a successful reply arrives. Taps before that, or after a failed
		// or unparsable reply, do nothing.
		if (hasNetwork && intent != null) {
			intent.setClass(this, JijiuEvaluatingActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.jijiu_game;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The success flag is compared as the string "1". A missing key or malformed JSON
			// throws, the trace is printed below, and intent stays unset.
			if ("1".equals(jsonObject.getString("success"))) {
				String resultstr = jsonObject.getString("result");
				intent = new Intent();
				intent.putExtra("list", resultstr);
			} else {
				btnTest.setClickable(false);
				ToastUtil.show(this, jsonObject.getString("message"),
						Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cardno", PrefsUtil.getAccount());
		// The stored "ver" int defaults to 0 and is sent as its decimal string.
		params.put("ver",
				String.valueOf(PrefsUtil.getInt(getApplicationContext(),
						"userInfo", "ver", 0)));
		return params;
	}
}
