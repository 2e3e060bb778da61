/*
 * Builds a scrollable evaluation form in which each list row is created in code: the scored
 * questions, then a commit button, then the survey items, then a give-up button. Every choice a
 * user makes is written at once to the "repeatableEvaluating" SharedPreferences, so rebuilt rows
 * show the stored answers. The id of each answered question or survey is also collected in an
 * in-memory set. On commit, that set's size and EvaluatingUtil's unanswered check decide whether
 * to show the result and close the countdown dialog, or to scroll to the first unanswered
 * question.
 */
package net.garredor.emergency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import net.garredor.emergency.activity.knowledgeReviewActivity;
import net.garredor.emergency.bean.EvaluatingAnswer;
import net.garredor.emergency.bean.EvaluatingQuestion;
import net.garredor.emergency.bean.EvaluatingSurvey;
import net.garredor.emergency.bean.EvaluatingSurveyAnswer;
import net.garredor.emergency.util.DensityUtil;
import net.garredor.emergency.util.EvaluatingUtil;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.ToastUtil;

public class EvaluatingAdapter extends BaseAdapter implements ListAdapter
{
	private Context context;
	private List<EvaluatingQuestion> questions;
	private List<EvaluatingSurvey> surveys;
	private Activity activity;
	/**
	 * Closed on give-up, on a successful commit, and when the network check fails.
	 */
	private net.garredor.emergency.activity.knowledgeReviewActivity.CountdownTimer reviewDialog;
	private SharedPreferences preferences;
	/**
	 * Reference to this adapter for the inner single-choice listener, which must invalidate the
	 * list after each choice.
	 */
	private EvaluatingAdapter self = this;
	private ListView listView;
	/**
	 * Ids of questions and surveys answered while this adapter exists; commit compares its size
	 * with the total number of items.
	 */
	private Set<String> answeredKeys;
	private LinearLayout.LayoutParams questionParams;
	private RadioGroup.LayoutParams radioParams;
	
	@Override
	public int getCount()
	{
		// Two extra rows hold the commit and give-up buttons; with 3 questions and 2 surveys,
		// positions 0–2 are questions, 3 is commit, 4–5 are surveys, 6 is give-up, count 7.
		return questions.size() + surveys.size() + 2;
	}

	@Override
	public Object getItem(int position)
	{
		// Rows are never looked up by item or id, so these return fixed placeholder values.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public EvaluatingAdapter(Context context, List<EvaluatingQuestion> questions, List<EvaluatingSurvey> surveys, Activity activity, ListView listView ,net.garredor.emergency.activity.knowledgeReviewActivity.CountdownTimer reviewDialog)
	{
		super();
		this.context = context;
		this.questions = questions;
		this.surveys = surveys;
		// A null survey list is replaced with an empty one, so the count and position arithmetic
		// work with no surveys.
		if(this.surveys == null)
			this.surveys = new ArrayList<EvaluatingSurvey>();
		this.activity = activity;
		this.listView = listView;
		this.reviewDialog = reviewDialog;
		// Answers persist here, so they survive the list being rebuilt and the adapter being
		// recreated.
		this.preferences = context.getSharedPreferences("repeatableEvaluating", Activity.MODE_PRIVATE);
		answeredKeys = new HashSet<String>();
		
		questionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		questionParams.leftMargin = DensityUtil.dip2px(context, 12);
		questionParams.rightMargin = DensityUtil.dip2px(context, 12);
		questionParams.topMargin = DensityUtil.dip2px(context, 2);
		
		radioParams = new RadioGroup.LayoutParams(
				android.widget.RadioGroup.LayoutParams.MATCH_PARENT, 
				android.widget.RadioGroup.LayoutParams.WRAP_CONTENT);
		radioParams.bottomMargin = DensityUtil.dip2px(context, 1);
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		
		// A new row is built on every call and convertView is not reused, so each refresh rereads
		// the stored answers.
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		//显示评估问题
		if(position < questions.size()){
			
			EvaluatingQuestion question = questions.get(position);
			List<EvaluatingAnswer> answers = question.getAnswerlist();
		
			int answersize = question.getAnswersize();
			int singleoption = question.getSingleoption();
			// The question id is the key for a single-choice index, and the prefix for per-option
			// multi-choice flags.
			String prefsKeyPrefix = String.valueOf(question.getId()) ;
			
			final  TextView questionTxt = new TextView(context);
			
			styleTextView(questionTxt);
			questionTxt.setText((position+1) + "." + question.getTopic());
			
			content.addView(questionTxt, questionParams);
			
			if(singleoption == 1){//单选
				
				final RadioGroup radioGroup = new RadioGroup(context);
				
				for(int i = 0 ; i < answersize ; i++){
					RadioButton radio = new RadioButton(context);
					// With no stored index, the default 10 is compared instead, so the option
					// whose index equals 10 would show as checked.
					boolean checked = (i == preferences.getInt(prefsKeyPrefix, 10));
					radio.setChecked(checked);
					radio.setText(answers.get(i).getAnswer());
					styleButton(radio);
					// The listener is attached after setChecked, so restoring a saved choice does
					// not write to preferences again.
					radio.setOnCheckedChangeListener(new SingleChoiceListener(i, prefsKeyPrefix, position));
					radioGroup.addView(radio, radioParams);
				}
				
				content.addView(radioGroup);
			}
			else{//多选
				for(int i = 0 ; i < answersize ; i++){
					CheckBox checkBox = new CheckBox(context);
					// For example, question id 7, option 2 reads the key "7_2".
					boolean checked = preferences.getBoolean(prefsKeyPrefix
							+ "_" + i, false);
					checkBox.setChecked(checked);;
					checkBox.setText(answers.get(i).getAnswer());
					
					styleButton(checkBox);
					checkBox.setOnCheckedChangeListener(new MultiChoiceListener(i, prefsKeyPrefix));
					
					final LinearLayout.LayoutParams	checkBoxParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					checkBoxParams.bottomMargin = DensityUtil.dip2px(context, 1);
					
					content.addView(checkBox, checkBoxParams);
				}
			}
			
			view = content;
		}
		// 显示提交按钮
		else if(position == questions.size()){
			// Commit row sits directly after the last question, at index questions.size().
			view = LayoutInflater.from(context).inflate(R.layout.evaluating_commit_btn, null);
			view.findViewById(R.id.btn_ecaluating_commit).setOnClickListener(
					new EvaluatingClickListener());
			
		}
		
		// 显示评估调查
		else if(position < questions.size() + surveys.size() + 1)
		{
			// The offset skips the questions and the commit row; with 3 questions, position 4 maps
			// to survey 0.
			EvaluatingSurvey survey = surveys.get(position
					- questions.size() - 1);
			// 评估命题
			List<EvaluatingSurveyAnswer> questionanswer = survey
					.getAnswerList();
			int answersize = survey.getAnswersize();

			// 评估命题视图
			final TextView questionTxt = new TextView(context);

			styleTextView(questionTxt);
			// Survey numbering restarts at 1: position 4 minus 3 questions gives "1.".
			questionTxt.setText((position - questions.size()) + "."
					+ survey.getTopic());

			content.addView(questionTxt, questionParams);

			// 评估调查对欲答案
			String prefsKeyPrefix = String.valueOf(survey.getId());
			//单选
			final RadioGroup radioGroup = new RadioGroup(context);
			for (int i = 0; i < answersize; i++)
			{
				RadioButton radio = new RadioButton(context);
				String selectedAnswer = preferences.getString(prefsKeyPrefix, null);
				
				String answerAtI = String.valueOf(questionanswer.get(i).getId());
				// Surveys store the chosen answer's id as a string, not its index. This listener
				// is attached before setChecked, so restoring a saved choice fires it, rewriting
				// the same value and adding the id to answeredKeys.
				radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if(isChecked)
						{
							preferences.edit().putString(prefsKeyPrefix, answerAtI).commit();
							answeredKeys.add(prefsKeyPrefix);
						}
					}
				});
				radio.setText(questionanswer.get(i).getAnswer());
				radio.setChecked(TextUtils.equals(selectedAnswer, answerAtI));
				styleButton(radio);
				
				radioGroup.addView(radio, radioParams);
			}

			content.addView(radioGroup);
			
			
			view = content;
		}
		else{//显示跳过按钮
			view = LayoutInflater.from(context).inflate(R.layout.evaluating_giveup_btn, null);
			view.findViewById(R.id.btn_ecaluating_giveup).setOnClickListener(
					new EvaluatingClickListener());
		}
		

		return view;
	}
	public void styleTextView(final TextView questionTxt){
		questionTxt.setTextSize(17);
		questionTxt.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

		// Black text at alpha 0xde, slightly translucent.
		questionTxt.setTextColor(0xde000000);
		questionTxt.setMinHeight(DensityUtil.dip2px(context, 42));
		questionTxt.setGravity(Gravity.CENTER_VERTICAL);
		questionTxt.setLineSpacing(-1, 1.2f);
	}
	public void styleButton(final Button button) {
		button.setTextColor(0xff000000);//字体颜色
		button.setBackgroundColor(0xffffffff);//背景颜色
		
		
		if(button instanceof RadioButton)
			((RadioButton) button).setButtonDrawable(R.drawable.evaluating_radio_icon);
		else if(button instanceof CheckBox)
			((CheckBox) button).setButtonDrawable(R.drawable.evaluating_checkbox_icon);
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setMinHeight(DensityUtil.dip2px(context, 38));

		// Left padding of 60dp sets the option text well in from the left edge.
		button.setPadding(DensityUtil.dip2px(context, 60), 0, 0, 0);
	}
	/**
	 * 多选监听类
	 */
	class MultiChoiceListener implements CompoundButton.OnCheckedChangeListener{
		/**
		 * Index of the option this checkbox represents.
		 */
		private int position;
		/**
		 * Question id used as the preference-key prefix and the answeredKeys entry.
		 */
		private String key;
		public MultiChoiceListener(int position, String key){
			this.position = position;
			this.key = key;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			SharedPreferences.Editor editor = preferences.edit();
			if(isChecked)
			{
				// 储存至历史
				editor.putBoolean(key + "_" + position, true);
				answeredKeys.add(key);
				
			} else
			{
				// Unchecking stores false but leaves the question id in answeredKeys, so the
				// question still counts as answered.
				editor.putBoolean(key + "_" + position, false);
				
			}
			editor.commit();
		}
	}
	/**
	 * 单选监听类
	 */
	class SingleChoiceListener implements CompoundButton.OnCheckedChangeListener{
		private int position;
		private String key;
		public SingleChoiceListener(int position, String key, int itemPosition){
			this.position = position;
			this.key = key;
		
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			SharedPreferences.Editor editor = preferences.edit();
			if(isChecked)
			{
				// Stores both the chosen index, which getView reads back, and a per-option flag
				// using the multi-choice key format.
				editor.putInt(key, position);
				editor.putBoolean(key + "_" + position, true);
				answeredKeys.add(key);
				
			}
			
			editor.commit();
			// The whole list is rebuilt so every row reflects the new stored choice.
			self.notifyDataSetInvalidated();
			
			//滚动到当前位置,否则每次点击都会向上归一
			View topView = listView.getChildAt(0);
	        int top = topView == null ? 0 : topView.getTop();
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			// Restores the first visible row and its pixel offset captured just before, keeping
			// the user's scroll position after the rebuild.
			listView.setSelectionFromTop(firstVisiblePosition, top);
		}
		
	}
	
	/**
	 * 按钮监听器
	 * 
	 */
	class EvaluatingClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_ecaluating_commit:
				// Without a network connection, the dialog is closed and nothing is submitted.
				if(!NetworkUtil.checkNetwork(context, false)){
					reviewDialog.cancel();
					return;
				}
				int firstUnansweredPosition = EvaluatingUtil.getFirstUnansweredRepeatable(context, questions);
				//全部评估问题均有响应
				if(firstUnansweredPosition == 100 && answeredKeys.size() == questions.size() + surveys.size() )
				{
					EvaluatingUtil.showRepeatableResult(false,questions, surveys, context, activity);
					reviewDialog.cancel();
				}
				else{
					ToastUtil.show(context, "您还有未答的题目", Toast.LENGTH_SHORT);
					// The value returned by the check is used directly as the list position to
					// scroll to.
					listView.setSelection(firstUnansweredPosition);
				}
				break;
			case R.id.btn_ecaluating_giveup:
			    reviewDialog.cancel();
				// Giving up closes the dialog and also finishes the host activity.
				activity.finish();
				break;

			default:
				break;
			}
		}
		
	}


}
