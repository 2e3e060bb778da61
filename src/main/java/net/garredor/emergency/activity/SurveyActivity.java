/*
 * Shows a survey list from the "list" extra, which Gson parses into an EvaluatingBean whose
 * surveys go to SurveyAdapter. The hardware back key does nothing; only goBack can leave the
 * screen, and it takes a second tap within 2000 ms. That abandons the survey through resetSurvey:
 * it clears the "Survey" preferences, sets isShowSurvey to 0, deletes the flag file and notifies
 * the server through SurveyCallback2. The back-tap counters are static, so their state carries
 * over between instances.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.SurveyAdapter;
import net.garredor.emergency.bean.EvaluatingBean;
import net.garredor.emergency.bean.EvaluatingQuestion;
import net.garredor.emergency.bean.EvaluatingSurvey;
import net.garredor.emergency.util.DirectoryUtils;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.ToastUtil;

/**
 * 调查页
 */
public class SurveyActivity extends BaseActivity {

	/**
	 * Both aliases refer to this activity and are passed to the adapter.
	 */
	private Context context = this;
	private Activity activity = this;
	private SharedPreferences surveyPrefs;
	private boolean loaded = false;
	private ListView surveyList;
	/**
	 * Static, so a pending first tap survives into a later instance unless goBack resets it.
	 */
	private static int backPressCount = 0;
	private EvaluatingBean surveyBean;
	private List<EvaluatingQuestion> questions;
	private List<EvaluatingSurvey> surveys;
	private static long firstBackTime = 0;
	private static long secondBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 删除survey标志文件
		String PATH = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/flag";
		// The flag file is deleted both on creation and again when the survey is abandoned.
		DirectoryUtils.deleteFile(new File(PATH));
		initViews();
		reload();

	}

	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.activity_survey,
				baseContainer);
		surveyPrefs = context.getSharedPreferences("Survey",
				Context.MODE_PRIVATE);
		surveyList = (ListView) findViewById(R.id.surveyList);

	}

	private void loadSurveys() {
		String surveyJson = getIntent().getStringExtra("list");
		// A missing or empty extra sets no adapter, and the list stays empty.
		if (!TextUtils.isEmpty(surveyJson)) {
			surveyBean = new Gson().fromJson(surveyJson, EvaluatingBean.class);
			surveys = surveyBean.getSurveys();
			surveyList.setAdapter(new SurveyAdapter(context, questions,
					surveys, activity, surveyList, null, loaded));
		}
	}

	public void reload() {
		// Resetting loaded first makes the new adapter receive false.
		loaded = false;
		loadSurveys();
	}

	@Override
	public int getTitleResId() {
		return R.string.surveyActivityTitle;
	}

	/**
	 * 放弃调查:清除调查记录并通知服务器
	 * 
	 */
	public void resetSurvey() {
		loaded = false;
		SharedPreferences.Editor sharedPreferences = surveyPrefs.edit();
		sharedPreferences.clear();
		// commit writes synchronously before the server call below.
		sharedPreferences.commit();
		PrefsUtil.putInt(this, "userInfo", "isShowSurvey", 0);
		// 删除survey标志文件
		String PATH = Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/flag";
		DirectoryUtils.deleteFile(new File(PATH));
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Posts an empty parameter map; SurveyCallback2 handles the reply.
		LoginPostTask loginPostTask = new LoginPostTask(this,
				new SurveyCallback2(this), paramsMap, "");
		loginPostTask.executeTask("http://api.service.example/api2/assessZhiGong");

	}

	/**
	 * 返回点击事件
	 * 
	 */
	@Override
	public void goBack(View v) {
		if (backPressCount == 0) {
			firstBackTime = System.currentTimeMillis();
			ToastUtil.show(getApplicationContext(), "再点一次放弃调查",
					Toast.LENGTH_SHORT);
			backPressCount = 1;
		} else {
			secondBackTime = System.currentTimeMillis();
			// Example: taps at 0 ms and 1500 ms abandon the survey; a second tap at 2500 ms
			// instead counts as a new first tap and shows the toast again.
			if (secondBackTime - firstBackTime <= 2000) {
				resetSurvey();
				finish();
				// Reset after finish so the static counter starts fresh for the next instance.
				backPressCount = 0;
			} else {
				firstBackTime = System.currentTimeMillis();
				ToastUtil.show(getApplicationContext(), "再点一次放弃调查",
						Toast.LENGTH_SHORT);
				backPressCount = 1;
			}
		}
	}

	/**
	 * 点击返回键时所执行的方法
	 */
	@Override
	public void onBackPressed() {
		// 什么也不相应
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loaded = false;
	}

}
