/*
 * Builds the rows of an evaluation list: scored questions first, then one row that is either the
 * commit button or a survey header, then survey questions, then a last button row. Every choice
 * the user makes is written at once to the "evaluating" SharedPreferences, and the answered set
 * records which question and survey ids have a choice. getView reads preferences back to restore
 * checked states and refill that set. Radio listeners invalidate the list and restore the scroll
 * offset, so rows rebuild in place. The commit button needs a network and every question and
 * survey answered before it hands off to EvaluatingUtil; the give-up button opens a dialog whose
 * OK listener finishes the activity.
 */
package net.garredor.emergency.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.JijiuEvaluatingActivity;
import net.garredor.emergency.bean.EvaluatingAnswer;
import net.garredor.emergency.bean.EvaluatingQuestion;
import net.garredor.emergency.bean.EvaluatingSurvey;
import net.garredor.emergency.bean.EvaluatingSurveyAnswer;
import net.garredor.emergency.util.DensityUtil;
import net.garredor.emergency.util.EvaluatingUtil;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.ToastUtil;

public class EvaluatingAdapter2 extends BaseAdapter implements ListAdapter {
	/**
	 * These three fields are package-private so DialogOkListener can reach them through
	 * ButtonClickListener.adapter; the dialog is also cancelled when commit finds no network.
	 */
	JijiuEvaluatingActivity.EvaluatingTimer dialog;
	Context context;
	Activity activity;
	private ListView listView;
	private List<EvaluatingQuestion> questions;
	private List<EvaluatingSurvey> surveys;
	/**
	 * Chooses the button rows: true gives commit after the questions and give-up last; false with
	 * surveys gives the survey header after the questions and commit last; false without surveys
	 * gives commit after the questions and an empty last row.
	 */
	private boolean giveUp;
	/**
	 * Keys are question ids (int option index for single-choice questions, string answer id for
	 * surveys), plus id_index boolean flags per option.
	 */
	private SharedPreferences prefs;
	/**
	 * Ids answered, or restored as answered, while this adapter lives. Ids are only added, never
	 * removed. Commit needs its size to equal questions plus surveys.
	 */
	private Set<String> answered;
	/**
	 * Outer instance used by the inner listeners to call notifyDataSetInvalidated.
	 */
	private EvaluatingAdapter2 self = this;

	private LinearLayout.LayoutParams itemParams;
	private RadioGroup.LayoutParams radioParams;

	public EvaluatingAdapter2(Context context,
			List<EvaluatingQuestion> questions,
			List<EvaluatingSurvey> surveys, Activity activity,
			ListView listView, JijiuEvaluatingActivity.EvaluatingTimer dialog, boolean giveUp) {
		super();
		this.context = context;
		this.questions = questions;
		this.surveys = surveys;
		// A null survey list becomes an empty one, so getCount and getView can take its size
		// without a null check.
		if (this.surveys == null)
			this.surveys = new ArrayList<EvaluatingSurvey>();
		this.activity = activity;
		this.listView = listView;
		this.dialog = dialog;
		this.giveUp = giveUp;
		this.prefs = context.getSharedPreferences("evaluating", Context.MODE_PRIVATE);
		this.answered = new HashSet<String>();
		
		// Built once and reused for every title and radio button created in getView.
		itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemParams.leftMargin = DensityUtil.dip2px(context, 12);
		itemParams.rightMargin = DensityUtil.dip2px(context, 12);
		itemParams.topMargin = DensityUtil.dip2px(context, 2);
		radioParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		radioParams.bottomMargin = DensityUtil.dip2px(context, 1);
	}

	/**
	 * Example: 5 questions and 3 surveys give 10 rows: 0-4 questions, 5 the header or commit row,
	 * 6-8 surveys, 9 the last button row.
	 */
	@Override
	public int getCount() {
		// 多出两个Button(提交或者放弃-问卷提交)
		return questions.size() + surveys.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * convertView is never reused; each call builds a fresh row, so checked states always come
	 * from preferences, and answered is refilled as rows are built.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret;
		final LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		if (position < questions.size()) {		// 显示考试题目
			final EvaluatingQuestion question = questions.get(position);
			final List<EvaluatingAnswer> answers = question.getAnswerlist();
			final int answercount = question.getAnswersize();
			final int singleoption = question.getSingleoption();
			String questionId = String.valueOf(question.getId());
			
			TextView textView = new TextView(context);
			styleTitle(textView);
			textView.setText((position + 1) + "." + question.getTopic());
			container.addView(textView, itemParams);					// 显示题目
			
			// A singleoption of 1 shows radio buttons; any other value shows checkboxes.
			if (singleoption == 1) {
				// 显示单选答案(RadioButton)
				RadioGroup  radioGroup = new RadioGroup(context);
				for (int i = 0; i < answercount; i++) {
					RadioButton newrad = new RadioButton(context);
					// With nothing stored, the default 10 is compared with each index, so an
					// unanswered question with up to ten options shows no choice.
					newrad.setChecked(prefs .getInt(questionId, 10) == i);
					// Restoring a checked option also marks the question answered, since the
					// answered set starts empty for each new adapter.
					if (newrad.isChecked())
						answered.add(questionId);
					newrad.setText(answers.get(i).getAnswer());
					styleButton(newrad);
					// The listener is attached after setChecked, so restoring the state here
					// writes nothing back to preferences.
					newrad.setOnCheckedChangeListener(new RadioOptionListener(i, questionId, position));
					radioGroup.addView(newrad, radioParams);
				}
				container.addView(radioGroup);
			} else {
				// 显示多选答案(CheckBox)
				for (int i = 0; i < answercount; i++) {
					CheckBox newcheck = new CheckBox(context);
					// Each option's state is a boolean keyed by question id, "_" and option
					// index, e.g. id 7 and option 2 give key "7_2".
					newcheck.setChecked(prefs.getBoolean(questionId + "_" + i, false));
					if (newcheck.isChecked())
						answered.add(questionId);
					newcheck.setText(answers.get(i).getAnswer());
					styleButton(newcheck);
					newcheck.setOnCheckedChangeListener(new CheckBoxListener(i, questionId));
					
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.bottomMargin = DensityUtil.dip2px(context, 1);
					container.addView(newcheck, params);
				}
			}
			ret = container;
		} else if (position == questions.size()) {
			// In give-up mode or without surveys this row is the commit button; otherwise it is
			// the survey header, which has no listener.
			if (giveUp == true || surveys.size() == 0) {
				// 显示提交按钮
				ret = LayoutInflater.from(context).inflate(R.layout.evaluating_commit_btn, null);
				ret.findViewById(R.id.btn_ecaluating_commit).setOnClickListener(new ButtonClickListener());
			} else {
				// 显示问卷说明父View
				ret = LayoutInflater.from(context).inflate(R.layout.evaluating_surveys_explain, null);
			}
		} else if (position < surveys.size()+ questions.size() + 1) {
			// 显示问卷题目
			EvaluatingSurvey survey = surveys.get(position - questions.size() - 1);
			List<EvaluatingSurveyAnswer> answers = survey.getAnswerList();
			int answercount = survey.getAnswersize();
			
			TextView textView = new TextView(context);
			styleTitle(textView);
			// Survey rows start one past the header row and their numbering restarts at 1: with 5
			// questions, position 6 reads surveys[0] and shows "1.".
			textView.setText((position - questions.size()) + "." + survey.getTopic());
			container.addView(textView, itemParams);  					// 显示题目
			final String questionId = String.valueOf(survey.getId());	// 问题Id
			
			// 显示单选答案(RadioButton)
			RadioGroup  radioGroup = new RadioGroup(context);
			for (int i = 0; i < answercount; i++) {
				RadioButton newrad = new RadioButton(context);
				// Surveys store the chosen answer id as a string, not an index; TextUtils.equals
				// makes an absent (null) value match no option.
				String checkOptionId = prefs.getString(questionId, null); 
				String optionId = String.valueOf(answers.get(i).getId());
				newrad.setText(answers.get(i).getAnswer());
				newrad.setChecked(TextUtils.equals(checkOptionId, optionId));
				if (newrad.isChecked())
					answered.add(questionId);
				styleButton(newrad);
				// The listener carries the answer id, so what is stored does not depend on the
				// option's position.
				newrad.setOnCheckedChangeListener(new SurveyOptionListener(answers.get(i).getId(), questionId));
				radioGroup.addView(newrad, radioParams);
			}
			container.addView(radioGroup);
			ret = container;
		} else {
			// 显示提交或者放弃按钮
			if (giveUp) {
				// In give-up mode the give-up button is always the last row, after any survey
				// rows.
				ret = LayoutInflater.from(context).inflate(R.layout.evaluating_giveup_btn, null);
				ret.findViewById(R.id.btn_ecaluating_giveup).setOnClickListener(new ButtonClickListener());
			} else if (!giveUp && surveys.size() == 0){
				// Without surveys and without give-up, the commit button already sits after the
				// questions, so the last row is an empty placeholder.
				ret = new View(context);
			} else {
				ret = LayoutInflater.from(context).inflate(R.layout.evaluating_commit_btn, null);
				ret.findViewById(R.id.btn_ecaluating_commit).setOnClickListener(new ButtonClickListener());
			}
		}
		return ret;
	}
	
	/**
	 * 按钮点击监听
	 *
	 */
	class ButtonClickListener implements View.OnClickListener {
		// 外部Adapter, 供对话框监听使用
		final EvaluatingAdapter2 adapter = EvaluatingAdapter2.this;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ecaluating_commit:// 提交
				if (NetworkUtil.checkNetwork(context, false)) {
					// 确认所有问题已经作答
					int firstUnanswered = EvaluatingUtil.getFirstUnanswered(context, questions);
					// Commit goes ahead only when getFirstUnanswered returns 100 and the answered
					// set holds one id per question and survey; otherwise the list scrolls to the
					// position that call returned.
					if (firstUnanswered != 100 
							|| answered.size() != (questions.size()+surveys.size())) {
						ToastUtil.show(context, "您还有未答的题目", Toast.LENGTH_SHORT);
						listView.setSelection(firstUnanswered);
					} else {
						EvaluatingUtil.showEvaluatingResult(questions, surveys, context, activity, giveUp);
					}
				} else {
					// Without a network the timer dialog is cancelled instead of committing.
					dialog.cancel();
				}
				break;
			case R.id.btn_ecaluating_giveup:// 放弃
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("放弃吗？评估仅此一次，确定要放弃吗？");
				// Both dialog listeners receive this listener, so they reach the adapter through
				// its adapter field.
				builder.setPositiveButton("确定", new DialogOkListener(this));
				builder.setNegativeButton("继续", new DialogCancelListener(this));
				builder.show();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 题目CheckBox监听
	 *
	 */
	class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
		private int optionIndex;
		private String questionId;

		public CheckBoxListener(int optionIndex, String questionId) {
			this.optionIndex = optionIndex;
			this.questionId = questionId;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = prefs.edit();
			// 选中了Check就存储选中的状态
			if (isChecked) {
				editor.putBoolean(questionId + "_" + optionIndex, true);
				answered.add(questionId);
			} else {
				// Unchecking writes false instead of removing the key, so getView reads it back as
				// unchecked.
				editor.putBoolean(questionId + "_" + optionIndex, false);
			}
			// commit writes synchronously, so a row rebuilt right after sees the new value.
			editor.commit();
		}
	}
	
	/**
	 * 题目RadioButton监听
	 *
	 */
	class RadioOptionListener implements CompoundButton.OnCheckedChangeListener {
		private int optionIndex;
		private String questionId;

		public RadioOptionListener(int optionIndex, String questionId, int index) {
			this.optionIndex = optionIndex;
			this.questionId = questionId;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = prefs.edit();
			// Only the newly checked button writes; the button RadioGroup unchecks gets isChecked
			// false and stores nothing, so the int key holds the latest index.
			if (isChecked) {
				editor.putInt(questionId, optionIndex);
				editor.putBoolean(questionId + "_" + optionIndex, true);
				answered.add(questionId);
			}
			editor.commit();
			
			// 确保在更新后，原列表位置不变
			self.notifyDataSetInvalidated();
			// The first child's top offset is read after invalidation and applied with the first
			// visible position; e.g. row 4 first visible and scrolled 30px up gives top -30 and
			// setSelectionFromTop(4, -30).
			View v = listView.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			int visibleItem = listView.getFirstVisiblePosition();
			listView.setSelectionFromTop(visibleItem, top);
		}
	}
	
	/**
	 * 问卷RadioButton监听
	 *
	 */
	class SurveyOptionListener implements CompoundButton.OnCheckedChangeListener {
		private int answerId;
		private String surveyId;

		public SurveyOptionListener(int optionId, String surveyId) {
			this.answerId = optionId;
			this.surveyId = surveyId;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = prefs.edit();
			if (isChecked) {
				// Stored as a string to match the getString lookup in getView.
				editor.putString(surveyId, String.valueOf(answerId));
				answered.add(surveyId);
			} else {
				// getView restores survey choices only from the string under surveyId, so this
				// boolean does not change what is shown.
				editor.putBoolean(surveyId + "_" + answerId, false);
			}
			editor.commit();
			
			// 确保在更新后，原列表位置不变
			self.notifyDataSetInvalidated();
			// Same scroll-keeping steps as RadioOptionListener.
			View v = listView.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			int visibleItem = listView.getFirstVisiblePosition();
			listView.setSelectionFromTop(visibleItem, top);
		}
	}
	
	/**
	 * 题目标题显示风格
	 */
	public void styleTitle(TextView textView) {
		// Size 17 is in scaled pixels, the unit setTextSize uses by default.
		textView.setTextSize(17);
		// 字体风格(正常/粗体/斜体)
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		// ARGB black with alpha 0xde, about 87% opaque.
		textView.setTextColor(0xde000000);
		textView.setMinHeight(DensityUtil.dip2px(context, 42));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// 行间距
		textView.setLineSpacing(-1.0f, 1.2f);
	}
	
	/**
	 * 题目答案按钮显示样式
	 */
	@SuppressWarnings("deprecation")
	public void styleButton(Button button) {
		button.setTextColor(Color.BLACK);
		button.setBackgroundColor(Color.WHITE);
		// Each button type gets its own indicator drawable; any other Button keeps its default
		// one.
		if (button instanceof RadioButton) {
			((RadioButton) button).setButtonDrawable(R.drawable.evaluating_radio_icon);
		} else if (button instanceof CheckBox) {
			((CheckBox) button).setButtonDrawable(R.drawable.evaluating_checkbox_icon);
		}
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setMinHeight(DensityUtil.dip2px(context, 38));
		// Only the left padding is set (60dp); top, right and bottom padding are zero.
		button.setPadding(DensityUtil.dip2px(context, 60), 0, 0, 0);
	}
}
