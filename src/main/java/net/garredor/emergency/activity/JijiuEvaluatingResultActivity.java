/*
 * Shows the outcome of a game session and the prize-delivery form. onCreate writes the rules line,
 * and initViews hides the prize, order-info and logistics areas before asking the getExpressInfo
 * service for the current state through ResultStateCallback. Each onResume calls loadScores, which
 * posts the raceScore request for the account's race number or, with no network, closes the
 * screen. onClick handles the city picker, submitting the delivery form to updateExpressInfo, and
 * requesting a new session from raceAskquestionscontest, each reply going to its own callback
 * class. The "evaluating" preferences are wiped when the activity is destroyed.
 */
package net.garredor.emergency.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.QuestionResults;
import net.garredor.emergency.city.CityPickerDialog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PhoneValidator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.view.MyListView;
import net.garredor.emergency.widget.ToastUtil;

public class JijiuEvaluatingResultActivity extends BaseActivity implements
		View.OnClickListener {

	ArrayList<ArrayList<String>> scoreRows;
	MyListView listScore;
	private TextView tvHeader;
	String[] giftOptions = null;
	String gift;
	String extraText;
	LinearLayout layoutPrize;
	LinearLayout layoutIndent;
	RadioGroup prizeGroup;
	LinearLayout layoutSubmit;
	LinearLayout layoutLogistics;
	LinearLayout layoutEmpty;
	EditText etName;
	EditText etPhone;
	EditText etAddress;
	TextView tvInstruction;
	Button btnSubmit;
	Button btnLogistics;
	TextView tvProvince;
	TextView tvCity;
	TextView tvCounty;
	private String tipText;
	TextView tvLabel1;
	TextView tvLabel2;
	TextView tvLabel3;
	TextView tvLabel4;
	TextView tvLabel5;
	TextView tvLabel6;
	TextView tvLabel7;
	TextView tvLabel8;
	TextView tvLabel9;
	private TextView tvLabel10;
	private TextView tvNotice;
	Handler handler;
	private int pageIndex;
	private int questionCount;
	private int rightCount;
	private int useCount;
	private String userName;
	private int scoreTotal;
	@SuppressWarnings("unused")
	private boolean submitted = false;
	private SharedPreferences prefs;
	private String cardNo;
	private TextView tvResult;
	private Button btnAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(
				R.layout.jijiuevaluatingresult_activity2, baseContainer);
		prefs = getSharedPreferences("evaluating", MODE_PRIVATE);
		cardNo = PrefsUtil.getAccount();
		tvResult = (TextView) findViewById(R.id.tv_result);
		int raceNo = PrefsUtil.getInt(this, PrefsUtil.getAccount(), "raceNo",
				0);
		tvResult.setText("1.每个账号可比赛" + raceNo + "次，系统自动选择分数高的成绩参与排名。");

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs on every resume and not only in onCreate, the scores are fetched again
		// whenever the user returns to this screen.
		loadScores();
	}

	private void loadScores() {
		if (scoreRows != null) {
			scoreRows.clear();
		}
		// A fresh list replaces any earlier one, so rows from a previous load are not kept.
		scoreRows = new ArrayList<ArrayList<String>>();
		btnAgain = (Button) findViewById(R.id.bt_again);
		btnAgain.setOnClickListener(this);
		listScore = (MyListView) findViewById(R.id.listview_score);
		int raceLastNo = PrefsUtil.getInt(this, PrefsUtil.getAccount(),
				"raceLastNo", 0);
		// The again button shows only while the stored raceLastNo is positive; 0 or a missing
		// value hides it.
		if (raceLastNo <= 0) {
			btnAgain.setVisibility(View.GONE);
		} else {
			btnAgain.setVisibility(View.VISIBLE);
		}
		// checkNetwork is called with true. When it reports no connection, the screen closes
		// without sending a request.
		if (NetworkUtil.checkNetwork(this, true)) {
			int raceTimes = PrefsUtil.getInt(
					JijiuEvaluatingResultActivity.this, PrefsUtil.getAccount(),
					"raceTimes", 0);
			Map<String, String> params = new HashMap<String, String>();
			params.put("racetimes", raceTimes + "");
			// racetimes and racetimesMax both carry the same stored raceTimes value, which is 0
			// when none is stored.
			params.put("racetimesMax", raceTimes + "");
			String url = "http://service.example/api2/raceScore";
			LoginPostTask loginPostTask = new LoginPostTask(this,
					new ResultListCallback(this), params, "");
			loginPostTask.executeTask(url);
		} else {
			finish();
		}
	}

	final void initViews() {
		layoutPrize = (LinearLayout) findViewById(R.id.layout_showPrize);
		btnSubmit = (Button) findViewById(R.id.bt_indent);
		btnSubmit.setOnClickListener(this);
		layoutIndent = (LinearLayout) findViewById(R.id.layout_showIndentInfo);
		btnLogistics = (Button) findViewById(R.id.bt_logistics_info);
		btnLogistics.setOnClickListener(this);
		tvInstruction = (TextView) findViewById(R.id.tv_instruction);
		prizeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		layoutPrize.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		layoutIndent.setVisibility(View.GONE);
		btnLogistics.setVisibility(View.GONE);

		Map<String, String> params = new HashMap<String, String>();
		// The request carries an empty parameter map, and its reply goes to a ResultStateCallback
		// built with this activity.
		new LoginPostTask(this, new ResultStateCallback(this), params, "")
				.executeTask("http://service.example/api2/getExpressInfo");
		prizeGroup
				.setOnCheckedChangeListener(new RadioCheckedListener(this));
	}

	@Override
	public int getTitleResId() {
		return R.string.jijiu_game;
	}

	final Handler createHandler() {
		return new ResultHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		// commit empties the "evaluating" preference file synchronously as the screen goes away.
		editor.commit();
	}

	/**
	 * 清除本地答题数据
	 */
	public void clearData(View v) {
		// Besides the "evaluating" file, three account-specific files are emptied: the ones named
		// cardNo, "explains" plus cardNo, and "topic" plus cardNo. "isshowtest" under "userInfo"
		// is also set to 1.
		SharedPreferences prefs2 = getSharedPreferences("evaluating",
				MODE_PRIVATE);
		prefs2.edit().clear().commit();
		PrefsUtil.putInt(this, "userInfo", "isshowtest", 1);
		SharedPreferences account = getSharedPreferences(cardNo, MODE_PRIVATE);
		SharedPreferences explain = getSharedPreferences("explains" + cardNo,
				MODE_PRIVATE);
		SharedPreferences topic = getSharedPreferences("topic" + cardNo,
				MODE_PRIVATE);
		account.edit().clear().commit();
		explain.edit().clear().commit();
		topic.edit().clear().commit();
	}

	// 组装答题结果列表
	public List<QuestionResults> buildResults(List<String> topicIds,
			List<String> rightAnswers, List<String> useAnswers) {
		List<QuestionResults> results = new ArrayList<QuestionResults>();
		// The three lists are parallel by index. If any size differs, for example 3, 3 and 2, an
		// empty list is returned rather than a partial one.
		if (topicIds.size() != rightAnswers.size()
				|| topicIds.size() != useAnswers.size()) {
			return results;
		}
		// Entry i pairs topicIds[i] with the right answer and the user answer at the same index,
		// keeping the input order.
		for (int i = 0; i < topicIds.size(); i++) {
			QuestionResults questionResults = new QuestionResults();
			questionResults.setTopicid(topicIds.get(i));
			questionResults.setRightanswer(rightAnswers.get(i));
			questionResults.setUseranswer(useAnswers.get(i));
			results.add(questionResults);
		}
		return results;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectProvinces_cities:
			new CityPickerDialog(this, R.style.city_dialog, tvProvince,
					tvCity, tvCounty).show();
			break;

		case R.id.bt_indent:// 提交信息
			String name = etName.getText().toString();
			String phone = etPhone.getText().toString();
			String province = tvProvince.getText().toString();
			String city = tvCity.getText().toString();
			String country = tvCounty.getText().toString();
			String address = etAddress.getText().toString();
			// Every value is compared to the empty string exactly, so any non-empty text, even
			// spaces only, counts as filled in.
			if ("".equals(gift) || "".equals(name) || "".equals(phone)
					|| "".equals(province) || "".equals(city)
					|| "".equals(country) || "".equals(address)) {
				ToastUtil.show(this, "请把信息填写完整", Toast.LENGTH_SHORT);
				return;
			}
			// The phone is checked only after all fields are present, so an incomplete form gets
			// the completeness message first.
			if (!PhoneValidator.isValidPhone(phone)) {
				ToastUtil.show(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			try {
				// Each value is URL-encoded in GBK before posting, and met is always sent as "0".
				params.put("phone", URLEncoder.encode(phone, "GBK"));
				params.put("met", "0");
				params.put("name", URLEncoder.encode(name, "GBK"));
				params.put("address", URLEncoder.encode(address, "GBK"));
				params.put("province", URLEncoder.encode(province, "GBK"));
				params.put("city", URLEncoder.encode(city, "GBK"));
				params.put("county", URLEncoder.encode(country, "GBK"));
				params.put("gift", URLEncoder.encode(gift, "GBK"));
			} catch (UnsupportedEncodingException e) {
				// If GBK is unsupported, the trace is printed and the request below still goes out
				// with whatever entries were added before the failure.
				e.printStackTrace();
			}
			LoginPostTask loginPostTask = new LoginPostTask(this,
					new SubmitResultCallback(this), params, "提交订单信息");
			loginPostTask.executeTask("http://service.example/api2/updateExpressInfo");
			break;
		case R.id.bt_again:
			Map<String, String> param = new HashMap<String, String>();
			// A new session is requested with contestNo "1", and ListResultCallback handles the
			// reply.
			param.put("contestNo", "1");
			LoginPostTask loginPostTask2 = new LoginPostTask(this,
					new ListResultCallback(this), param, "正在请求评测试题...");
			loginPostTask2.executeTask("http://service.example/api2/raceAskquestionscontest");
			break;
		}
	}
}
