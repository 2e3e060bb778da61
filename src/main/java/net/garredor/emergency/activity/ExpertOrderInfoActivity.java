/*
 * Shows one expert consultation order: onCreate inflates the layout into the base container, then
 * initViews reads the order number, date, description and status extras from the launching Intent
 * and fills the text views. The callback hint depends on where the screen was opened from and on a
 * status code in "type". For one status, updateHintText works out the time left before the expert
 * calls back and highlights the hour and minute figures in red. The contact button opens the phone
 * number held in a string resource.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garredor.emergency.R;

/**
 * 专家【订单详情】
 * 
 */

public class ExpertOrderInfoActivity extends BaseActivity implements View.OnClickListener{

	/** 专家订单号 */
	private TextView orderNumberView;
	/** 专家订单号日期*/
	private TextView orderNumberDateView;
	/** 问题描述*/
	private TextView pathogenicView;
	/** 专家回电时间*/
	private TextView hintDateView;
	/**
	 * Bold label; only its paint is styled here, its text comes from the layout.
	 */
	private TextView boldTipView;
	/** 联系客服*/
	private Button contactButton;
	private String orderNumber;
	/**
	 * Set only for status C018_0001 and then passed to updateHintText.
	 */
	private String callbackTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content goes into baseContainer from BaseActivity, so the views must be inflated before
		// initViews looks them up.
		LayoutInflater.from(this).inflate(R.layout.activity_expert_orderinfo, baseContainer);
		initViews();
	}

	private void initViews() {
		orderNumberView = (TextView) findViewById(R.id.tv_orderNumber);
		orderNumberDateView = (TextView) findViewById(R.id.tv_orderNumberDate);
		pathogenicView = (TextView) findViewById(R.id.tv_pathogenic);
		hintDateView = (TextView) findViewById(R.id.tv_hintDate);
		hintDateView.getPaint().setFakeBoldText(true);
		boldTipView = (TextView) findViewById(R.id.tv);
		boldTipView.getPaint().setFakeBoldText(true);
		contactButton = (Button) findViewById(R.id.bt_notescontact);
		contactButton.setOnClickListener(this);
		
		//获取上个页面传来的订单号日期和问题描述
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Name of the launching screen; it decides whether the status extras are read at all.
		String activity = extras.getString("activity");
		String orderNumberDate = extras.getString("orderNumberDate");
		orderNumber = extras.getString("orderNumber");
		String orderContent = extras.getString("orderContent");
		// 如果是进入详情的页面是专家支付页面，执行if
		if ("ExpertPayActivity".equals(activity)) {
			hintDateView.setText("专家将在24小时内给您回电，请保持电话畅通！");
		} else {
			String type = extras.getString("type");
			// Each status code reads its own extras; a code matching none of these leaves the hint
			// text as the layout set it.
			if ("C018_0001".equals(type)) {
				callbackTime = extras.getString("callbackTime");
				/** 更新倒计时 */
				String systime = extras.getString("systime");
				updateHintText(hintDateView, systime, orderNumberDate,callbackTime);
				
			} else if ("C018_0002".equals(type)) {
				hintDateView.setText("因未能在24小时与专家通话，已自动退款，1个工作日到账！");
			} else if ("C018_0004".equals(type)) {
				String refundTimeSub = extras.getString("refundTimeSub");
				String tipSuccess = "已于" + refundTimeSub + "成功退款！";
				hintDateView.setText(tipSuccess);
			} else if ("C018_0005".equals(type)) {
				String duration = extras.getString("duration");
				String callStartTime = extras.getString("callStartTime");
				// Duration is in seconds and must be numeric or parseInt throws; e.g. 125 gives
				// 2分5秒.
				int countTime = Integer.parseInt(duration);
				int min = countTime / 60;
				int sec = countTime % 60;
				String dataTip = "已于" + callStartTime + "与专家成功通话，通话时长" + min+ "分" + sec + "秒";
				hintDateView.setText(dataTip);

			}
		}
		orderNumberView.setText("订单号：" + orderNumber);
		orderNumberDateView.setText(orderNumberDate);
		/** 检验问题是否为空 **/
		if (!"".equals(orderContent) && orderContent != null) {
			pathogenicView.setText(orderContent);
		} else {
			pathogenicView.setText("无详情");
		}
		
	}

	/**
	 * 更新回电文本的提示信息的倒计时
	 * @param myTv
	 * @param systimeStr
	 * @param orderTimeStr
	 * @param callbackTimeStr
	 */
	@SuppressLint("SimpleDateFormat")
	private void updateHintText(TextView myTv,String systimeStr,String orderTimeStr,String callbackTimeStr) {
		// 24小时 一天时间
		long dayMillis = 24 * 60 * 60 * 1000;
		// Later reused as the minute count in two branches, so it holds no single meaning.
		long min = 0;
		// An empty order time leaves the hint untouched; unparseable times throw inside the try
		// and are only logged.
		if(!"".equals(orderTimeStr)){
			// 订单时间
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date orderTime = dfs.parse(orderTimeStr);
				Date systime = dfs.parse(systimeStr);
				Log.e("ExpertOrderInfoActivity","当前时间："+systimeStr+"当前时间毫秒："+systime.getTime());
				// 判断两个时间是否相差24小时
				if (dayMillis >= (systime.getTime() - orderTime.getTime())) {
						if(callbackTimeStr != null && !"".equals(callbackTimeStr)){
							//订单回复时间
							Date callbackTime = dfs.parse(callbackTimeStr);
							// 距回电时间的分钟数
							long diff = (callbackTime.getTime() - systime.getTime()) / 1000 / 60;
							long hours = diff / 60;
							min = diff % 60;
							// A past callback time makes both parts zero or negative, so the
							// countdown falls back to the 24-hour window from the order time.
							if(min>0||hours>0){
								// A callback 24 or more hours away shows a failure toast and
								// closes the screen instead of a hint.
								if(hours>=24){
									net.garredor.emergency.widget.ToastUtil.show(this, "加载失败!", 0);
									this.finish();
								}else{
									String hintText = "专家将在"+hours+"小时"+min+"分内给您回电，请保持电话畅通！";
									Spanned spanned = Html.fromHtml(hintText);
									SpannableString spannableString = new SpannableString(spanned);
									// The numbers are turned into regex patterns so every
									// occurrence of their digits in the sentence gets a red span.
									Pattern patternHour = Pattern.compile(hours + "");
									Pattern patternMin = Pattern.compile(min + "");
									Matcher matcherHour = patternHour.matcher(spannableString);
									Matcher matcherMin = patternMin.matcher(spannableString);
									while (matcherHour.find()) {
										int start = matcherHour.start();
										int end = matcherHour.end();
										// 设置关键字的颜色
										spannableString.setSpan(
												new ForegroundColorSpan(
														Color.RED), start, end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									while (matcherMin.find()) {
										int start = matcherMin.start();
										int end = matcherMin.end();
										// 设置关键字的颜色
										spannableString.setSpan(
												new ForegroundColorSpan(
														Color.RED), start, end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									myTv.setText(spannableString);
									
								}
							}else{
								// 回电时间已过，按下单后24小时计算剩余时间
								long remain = (dayMillis - (systime.getTime() - orderTime.getTime())) / 1000 / 60;
								long remainHours = remain / 60;
								long remainMinutes = remain % 60;
								// Under a minute left truncates to 0 and 0, which counts as
								// expired.
								if (remainMinutes > 0 || remainHours > 0) {
									String hintText = "专家将在"+remainHours+"小时"+remainMinutes+"分内给您回电，请保持电话畅通！";
									Spanned spanned = Html.fromHtml(hintText);
									SpannableString spannableString = new SpannableString(spanned);
									Pattern patternHour = Pattern.compile(remainHours + "");
									Pattern patternMin = Pattern.compile(remainMinutes + "");
									Matcher matcherHour = patternHour.matcher(spannableString);
									Matcher matcherMin = patternMin.matcher(spannableString);
									while (matcherHour.find()) {
										int start = matcherHour.start();
										int end = matcherHour.end();
										// 设置关键字的颜色
										spannableString.setSpan(
												new ForegroundColorSpan(
														Color.RED), start, end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									while (matcherMin.find()) {
										int start = matcherMin.start();
										int end = matcherMin.end();
										// 设置关键字的颜色
										spannableString.setSpan(
												new ForegroundColorSpan(
														Color.RED), start, end,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									myTv.setText(spannableString);
								} else {
									String hintText = "已超过订单结束时间";
									myTv.setText(hintText);
								}
							}
						}else{
							// With no callback time the countdown is measured only against 24
							// hours after the order time.
							long diff = dayMillis- (systime.getTime() - orderTime.getTime());
							Log.e("ExpertOrderInfoActivity","订单时间："+orderTimeStr+"——回复时间："+callbackTimeStr+"———相差:"+diff);
							 // Milliseconds become truncated minutes here; the hour part and the
							 // remaining minutes are split from this value.
							 min = diff / 1000 / 60;
							long hours = min / 60;
							// 如果不等于0
							if (min > 0 || hours > 0) {
								long minutes = min % 60;
								String hintText = "专家将在"+hours+"小时"+minutes+"分内给您回电，请保持电话畅通！";
								Spanned spanned = Html.fromHtml(hintText);
								SpannableString spannableString = new SpannableString(spanned);
								Pattern patternHour = Pattern.compile(hours + "");
								Pattern patternMin = Pattern.compile(minutes + "");
								Matcher matcherHour = patternHour.matcher(spannableString);
								Matcher matcherMin = patternMin.matcher(spannableString);
								while (matcherHour.find()) {
									int start = matcherHour.start();
									int end = matcherHour.end();
									// 设置关键字的颜色
									spannableString.setSpan(
											new ForegroundColorSpan(
													Color.RED), start, end,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								while (matcherMin.find()) {
									int start = matcherMin.start();
									int end = matcherMin.end();
									// 设置关键字的颜色
									spannableString.setSpan(
											new ForegroundColorSpan(
													Color.RED), start, end,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
								myTv.setText(spannableString);
								
								
							} else {
								String hintText = "已超过订单结束时间";
								myTv.setText(hintText);
							}
							return;
							
						}
				} else {
					String hintText = "已超过订单结束时间";
					myTv.setText(hintText);
				}
			} catch (Exception e) {
				// Parse failures are only printed, so the hint keeps whatever text it had before.
				e.printStackTrace();
			}
		}

	}
	/** 设置标题内容*/
	@Override
	public int getTitleResId() {
		return R.string.expertOrderInfoTitle;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_notescontact:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The tel resource is parsed as a URI for ACTION_VIEW, which lets the system open a
			// dialer for it.
			intent.setData(Uri.parse(this.getResources().getString(R.string.tel)));
			startActivity(intent);
			break;
		}
	}

}
