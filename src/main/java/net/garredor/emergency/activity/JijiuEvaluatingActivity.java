/*
 * Runs a timed answering session. onCreate reads the isMain mode flag and a per-account raceTime
 * in seconds, then builds a one-second CountDownTimer for that span. startEvaluating starts the
 * timer and gives the Gson-parsed "list" extra to an EvaluatingAdapter2 together with that timer.
 * Each tick writes the remaining minutes and seconds and the elapsed count. When time runs out
 * outside main mode, the session is cleared and a dialog that cannot be cancelled is shown.
 * Outside main mode, leaving during a session takes two presses within 2000 ms, and clearState
 * stops the timer and wipes the "evaluating" preferences.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.EvaluatingAdapter2;
import net.garredor.emergency.bean.EvaluatingBean;
import net.garredor.emergency.bean.EvaluatingQuestion;
import net.garredor.emergency.bean.EvaluatingSurvey;
import net.garredor.emergency.util.DateTimeUtils;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.ToastUtil;

public class JijiuEvaluatingActivity extends BaseActivity {

	private EvaluatingBean evaluatingBean;
	private List<EvaluatingQuestion> questions = null;
	private List<EvaluatingSurvey> surveys = null;
	private ListView testList;
	Activity activity = this;
	private SharedPreferences prefs;
	private TextView tvMinute;
	private TextView tvSecond;
	private EvaluatingTimer timer;
	private int raceTime;
	private boolean isMain;
	private boolean isTesting = false;

	private Context context = this;
	/**
	 * These fields are static, so the press times and the two state flags outlive one activity
	 * instance and are shared by every instance. onKeyDown and goBack each keep their own state
	 * flag, but both write these timestamps.
	 */
	private static long firstBackPressTime = 0;
	private static long secondBackPressTime = 0;
	private static int backPressStateBack = 0;
	private static int backPressStateKey = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// isMain is read before super.onCreate, so it is already set if the base class calls
		// getTitleResId while it sets itself up.
		isMain = getIntent().getBooleanExtra("isMain", false);
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.jijiuevaluating_activity,
				baseContainer);
		prefs = getSharedPreferences("evaluating", MODE_PRIVATE);
		testList = (ListView) findViewById(R.id.test_list);
		tvSecond = (TextView) findViewById(R.id.tv_time_countS);
		tvMinute = (TextView) findViewById(R.id.tv_time_countM);
		raceTime = PrefsUtil.getInt(this, PrefsUtil.getAccount(), "raceTime",
				0);
		// raceTime is in seconds, so 300 gives a 300000 ms countdown ticking every 1000 ms. With
		// the default 0, the countdown ends as soon as it starts and onFinish runs.
		timer = new EvaluatingTimer(raceTime * 1000, 1000);
		// The timer is started before the list is parsed, so the countdown runs even when the
		// "list" extra is empty and no adapter is set.
		startEvaluating();
	}

	private void parseIntentList() {
		String list = getIntent().getStringExtra("list");
		System.out.println("JijiuEvaluatingActivity:" + list);
		if (!TextUtils.isEmpty(list)) {
			Gson gson = new Gson();
			evaluatingBean = gson.fromJson(list, EvaluatingBean.class);
			questions = evaluatingBean.getList();
			surveys = evaluatingBean.getSurveys();
			testList.setAdapter(new EvaluatingAdapter2(context, questions,
					surveys, activity, testList, timer, isMain));
		}
	}

	public void startEvaluating() {
		isTesting = true;
		timer.start();
		parseIntentList();
	}

	public class EvaluatingTimer extends CountDownTimer {
		final JijiuEvaluatingActivity outer = JijiuEvaluatingActivity.this;

		public EvaluatingTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvMinute.setText("剩余时间00分");
			tvSecond.setText("00秒");
			// Only game mode (isMain false) ends the session on timeout; in main mode the display
			// just shows zero.
			if (!isMain) {
				clearState();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setCancelable(false);
				builder.setMessage("已超时，请重新比赛！");
				builder.setPositiveButton("确定",
						new JijiuEvaluatingRedirectListener(this));
				builder.show();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// This is the elapsed time in whole seconds: with raceTime 300 and 240000 ms left,
			// (300000 - 240000) / 1000 = 60.
			baseTitleCount = (int) ((raceTime * 1000 - millisUntilFinished) / 1000);
			tvSecond.setText(DateTimeUtils
					.extractSeconds(millisUntilFinished) + "秒");
			tvMinute.setText("剩余时间"
					+ DateTimeUtils.extractMinutes(millisUntilFinished) + "分");
		}

	}

	@Override
	public int getTitleResId() {
		return isMain ? R.string.jijiu_test : R.string.jijiu_game;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isTesting) {
			// 返回键
			if (!isMain) {
				if (backPressStateKey == 0) {
					firstBackPressTime = System.currentTimeMillis();
					ToastUtil.show(this, "再点一次退出答题", Toast.LENGTH_SHORT);
					backPressStateKey = 1;
				} else {
					secondBackPressTime = System.currentTimeMillis();
					// Example: a first press at 10000 ms and a second at 11500 ms differ by 1500,
					// within the 2000 ms window, so the session ends. A second press at 13000 ms
					// instead counts as a new first press and restarts the window.
					if ((secondBackPressTime - firstBackPressTime) <= 2000) {
						clearState();
						finish();
						backPressStateKey = 0;// 复位销毁状态
					} else {
						firstBackPressTime = System.currentTimeMillis();
						ToastUtil.show(this, "再点一次退出答题", Toast.LENGTH_SHORT);
						backPressStateKey = 1;
					}
				}
				return true;
			}
		}
		// Every other key reaches this toast, and so does Back when no session is running or in
		// main mode. Returning false without calling super leaves the event unconsumed here.
		ToastUtil.show(this, "不允许退出答题", Toast.LENGTH_SHORT);
		return false;
	}

	public void clearState() {
		isTesting = false;
		timer.cancel();
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		// commit writes the cleared file synchronously, so it is empty before finish runs or the
		// timeout dialog appears.
		editor.commit();
	}

	@Override
	public void goBack(View v) {
		if (!isMain) {
			if (!isTesting) {
				super.goBack(v);
			} else {
				if (backPressStateBack == 0) {
					firstBackPressTime = System.currentTimeMillis();
					ToastUtil.show(this, "再点一次退出答题", Toast.LENGTH_SHORT);
					backPressStateBack = 1;
				} else {
					secondBackPressTime = System.currentTimeMillis();
					if ((secondBackPressTime - firstBackPressTime) <= 2000) {
						clearState();
						finish();
						backPressStateBack = 0;// 复位销毁状态
					} else {
						firstBackPressTime = System.currentTimeMillis();
						ToastUtil.show(this, "再点一次退出答题", Toast.LENGTH_SHORT);
						backPressStateBack = 1;
					}
				}
			}
		} else {
			ToastUtil.show(this, "请答完题目后退出", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops onTick and onFinish from firing against this activity's views
		// after it is destroyed.
		timer.cancel();
		isTesting = false;
	}

}
