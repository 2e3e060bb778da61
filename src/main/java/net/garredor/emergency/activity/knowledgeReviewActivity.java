/*
 * Runs a timed knowledge review. onCreate inflates the layout, clears the repeatableEvaluating
 * preferences and starts a five-minute countdown. The intent's list extra is then parsed with Gson
 * into questions and surveys, which are shown through EvaluatingAdapter; the adapter also receives
 * the timer. Each second the timer updates the minute and second labels, and at zero it shows a
 * non-cancelable dialog whose button finishes the activity. Leaving through goBack, or destroying
 * the activity, cancels the timer.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.EvaluatingAdapter;
import net.garredor.emergency.bean.EvaluatingBean;
import net.garredor.emergency.bean.EvaluatingQuestion;
import net.garredor.emergency.bean.EvaluatingSurvey;
import net.garredor.emergency.util.DateTimeUtils;

public class knowledgeReviewActivity extends BaseActivity {
  private ListView testList;
  private List<EvaluatingQuestion> questions;
  private Context context = this;
  private List<EvaluatingSurvey> surveys;
  private TextView countSecondsView;
  private TextView countMinutesView;
  private EvaluatingBean evaluatingBean;
  private CountdownTimer countdownTimer;
  Activity activity = this;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater.from(this).inflate(R.layout.activity_repeatable_evaluating,
        baseContainer);
    // Mode 0 is MODE_PRIVATE. The group is emptied on every creation, so each review starts with
    // no stored entries in it.
    getSharedPreferences("repeatableEvaluating", 0).edit().clear().commit();

    testList = (ListView) findViewById(R.id.test_list);
    countSecondsView =
        (TextView) findViewById(R.id.tv_time_countS);
    countMinutesView =
        (TextView) findViewById(R.id.tv_time_countM);

    // 300000 ms is five minutes, counted down in ticks of 1000 ms.
    long interval = 300000L;
    long tickInterval = 1000L;
    this.countdownTimer =
        new CountdownTimer(interval, tickInterval);
    this.start();
  }

  public void start() {
    // The timer starts before the questions load, so it runs even when the list extra is empty and
    // no adapter is set.
    this.countdownTimer.start();
    this.loadQuestions();
  }

  private void loadQuestions() {
    String list = this.getIntent().getStringExtra("list");
    String videoName = this.getIntent().getStringExtra("videoName");
    // With an empty list, no analytics event is sent either.
    if (!TextUtils.isEmpty(list)) {
      Gson gson = new Gson();
      this.evaluatingBean =
          gson.fromJson(list, EvaluatingBean.class);
      this.questions = this.evaluatingBean.getList();
      this.surveys = this.evaluatingBean.getSurveys();
      EvaluatingAdapter listAdapter =
          new EvaluatingAdapter(this.context,
              this.questions,
              this.surveys,
              this.activity,
              this.testList,
              this.countdownTimer);
      this.testList.setAdapter(listAdapter);
      if (!TextUtils.isEmpty(videoName)) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", videoName);
        // When a video name is present, the click event is tagged with that name; without one, the
        // total event is sent.
        MobclickAgent.onEvent(this,
            "knowledgeReview_click", map);
      } else {
        MobclickAgent.onEvent(this, "knowledgeReview_total");
      }
    }
  }

  public class CountdownTimer extends CountDownTimer {
    // Enclosing activity, reached by the timeout dialog listener.
    final knowledgeReviewActivity outer = knowledgeReviewActivity.this;

    public CountdownTimer(long p_millisInFuture,
        long p_countDownInterval) {
      super(p_millisInFuture, p_countDownInterval);
    }

    @Override
    public void onFinish() {
      countMinutesView.setText(("剩余时间00分"));
      countSecondsView.setText("00秒");
      cancelTimer();
      AlertDialog.Builder builder =
          new AlertDialog.Builder(activity);
      // Because the dialog cannot be cancelled, the back key cannot dismiss it, and its button is
      // the only way out.
      builder.setCancelable(false);
      builder.setMessage("已超时，请重新测试！");
      builder.setPositiveButton("确定",
          new ReviewTimeoutDialogListener(this));
      builder.show();

    }

    @Override
    public void onTick(long p_millisUntilFinished) {
      Log.e("KnowledgeReviewActivity", p_millisUntilFinished + "");
      countSecondsView.setText(
          DateTimeUtils.extractSeconds(p_millisUntilFinished) + "秒");
      countMinutesView.setText(("剩余时间" + DateTimeUtils.extractMinutes(p_millisUntilFinished)
          + "分"));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * Cancelling stops further ticks and onFinish, so no timeout dialog is built for a screen that
   * is closing.
   */
  public void cancelTimer() {
    this.countdownTimer.cancel();
  }

  @Override
  public void goBack(View view) {
    this.cancelTimer();
    super.goBack(view);
  }

  @Override
  protected void onDestroy() {
    cancelTimer();
    super.onDestroy();
  }

  @Override
  public int getTitleResId() {
    return R.string.REActivityName;
  }

}
