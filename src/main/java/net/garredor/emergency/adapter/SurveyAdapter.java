/*
 * Builds a questionnaire list with one row per EvaluatingSurvey, each made in code as a numbered
 * topic above a RadioGroup of its answers, plus one last row holding either a commit button or a
 * give-up button. The chosen answer id is stored as a string under the survey id in the "Survey"
 * SharedPreferences, and getView reads it back to check the matching button, so answers survive
 * row rebuilds. Each answer change invalidates the adapter and restores the list's scroll offset.
 * The commit button hands all surveys to SurveySubmitter only when the network check passes and
 * every survey has a stored answer.
 */
package net.garredor.emergency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.JijiuEvaluatingActivity;
import net.garredor.emergency.activity.SurveySubmitter;
import net.garredor.emergency.bean.EvaluatingQuestion;
import net.garredor.emergency.bean.EvaluatingSurvey;
import net.garredor.emergency.bean.EvaluatingSurveyAnswer;
import net.garredor.emergency.util.DensityUtil;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.ToastUtil;

public class SurveyAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private List<EvaluatingSurvey> surveys;
    /**
     * Used by the answer listeners to restore the scroll position after the data set is
     * invalidated.
     */
    private ListView listView;
    /**
     * Chooses which button the last row shows: give-up when true, commit otherwise.
     */
    private boolean giveUpMode;

    /**
     * Both layout param objects are shared by every row built in getView.
     */
    private RadioGroup.LayoutParams answerParams;
    private LinearLayout.LayoutParams questionParams;

    /**
     * Holds ids of surveys checked through a listener since this adapter was built; answers
     * restored from prefs are added when the commit button is tapped.
     */
    private Set<String> answeredSurveys;
    /**
     * The "Survey" preferences, opened in mode 0 (private); the key is a survey id string and the
     * value is the chosen answer id string.
     */
    private SharedPreferences prefs;

    /**
     * Lets the inner listener classes call notifyDataSetInvalidated on this adapter.
     */
    private SurveyAdapter self = this;

    public SurveyAdapter(Context context, List<EvaluatingQuestion> questions,
            List<EvaluatingSurvey> surveys, Activity activity,
            ListView listView, JijiuEvaluatingActivity.EvaluatingTimer mTimer,
            boolean giveUp) {
        super();
        // 设置当前的上下文对象、题目列表、列表控件等
        this.context = context;
        this.surveys = surveys;
        this.listView = listView;
        this.giveUpMode = giveUp;

        // Storage is by survey id alone, so answers stored earlier under the same ids are restored
        // into these rows.
        this.prefs = context.getSharedPreferences("Survey", 0);
        this.answeredSurveys = new HashSet<String>();

        // Question text gets 12dp side margins and a 2dp top margin; each answer button gets a 1dp
        // bottom margin.
        this.questionParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.questionParams.leftMargin = DensityUtil.dip2px(context, 12);
        this.questionParams.rightMargin = DensityUtil.dip2px(context, 12);
        this.questionParams.topMargin = DensityUtil.dip2px(context, 2);

        this.answerParams = new RadioGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.answerParams.bottomMargin = DensityUtil.dip2px(context, 1);
    }

    /**
     * Sets only the context; getCount and getView dereference surveys and prefs, so list use needs
     * the other constructor.
     */
    public SurveyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // 回答答案的个数,包括一个控制按钮(提交/稍后再说)
        return this.surveys.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is never reused; every call builds a new view tree, so a row's checked state
        // comes only from prefs.
        LinearLayout questionItem = new LinearLayout(context);
        questionItem.setOrientation(LinearLayout.VERTICAL);

        // Only position surveys.size(), the last row, takes the button branch.
        if (position != this.surveys.size()) {

            // 取得当前题目surveys
            EvaluatingSurvey survey = this.surveys.get(position);
            // 得到全部的答案
            List<EvaluatingSurveyAnswer> answers = survey.getAnswerList();
            // The loop reads answers.get(i) for every i below this count, so the answer list must
            // hold at least answerSize entries.
            int answerSize = survey.getAnswersize();

            TextView questionTypeText = new TextView(this.context);

            // 单个题目的文本
            styleQuestionText(questionTypeText);
            // For example position 0 and topic "Burns" give the text "1.Burns".
            questionTypeText.setText(new StringBuilder()//
                    .append(position + 1)//
                    .append(".")//
                    .append(survey.getTopic()).toString());

            questionItem.addView(questionTypeText, questionParams);

            String surveyKey = String.valueOf(survey.getId());
            RadioGroup optionGroup = new RadioGroup(this.context);
            RadioButton answerText = null;
            for (int i = 0; i < answerSize; i++) {
                answerText = new RadioButton(this.context);
                String selectedAnswer = this.prefs.getString(surveyKey, null);
                String currentAnswerId = String.valueOf(answers.get(i).getId());
                answerText.setText(answers.get(i).getAnswer());
                boolean checkButton = TextUtils.equals(selectedAnswer,
                        currentAnswerId);
                // The check state is set before the listener is attached, so restoring a stored
                // answer does not fire the listener or write it back.
                answerText.setChecked(checkButton);
                this.styleButton(answerText);
                // StringAnswerListener stores the answer id as a string, matching the getString
                // read above.
                answerText.setOnCheckedChangeListener(new StringAnswerListener(
                        answers.get(i).getId(), surveyKey));
                optionGroup.addView(answerText, answerParams);
            }
            questionItem.addView(optionGroup);
        } else {
            if (this.giveUpMode) {
                // 没有答题提交或稍后再说按钮
                View giveUp = LayoutInflater.from(this.context).inflate(
                        R.layout.evaluating_giveup_btn, null);
                giveUp.findViewById(R.id.btn_ecaluating_giveup)
                        .setOnClickListener(new SurveyButtonListener());
                // The button row is returned by itself; the empty questionItem built above is
                // dropped.
                return giveUp;
            } else {
                View commit = LayoutInflater.from(context).inflate(
                        R.layout.evaluating_commit_btn, null);
                commit.findViewById(R.id.btn_ecaluating_commit)
                        .setOnClickListener(new SurveyButtonListener());
                return commit;
            }
        }
        return questionItem;
    }

    /**
     * 17sp italic text in black with alpha 0xde, at least 42dp tall, vertically centered, with
     * line spacing of 1.2 times the font height minus one pixel.
     */
    public void styleQuestionText(TextView questionText) {
        // 设置文本显示的格式等
        questionText.setTextSize(17);
        questionText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        questionText.setTextColor(0xde000000);
        questionText.setMinHeight(DensityUtil.dip2px(context, 42));
        questionText.setGravity(Gravity.CENTER_VERTICAL);
        questionText.setLineSpacing(-1, 1.2f);
    }

    /**
     * Swaps in the evaluating radio or checkbox drawable by button type, and pads 60dp on the left
     * so the text sits clear of it.
     */
    public void styleButton(Button btn) {
        btn.setTextColor(Color.BLACK);
        btn.setBackgroundColor(Color.WHITE);
        if (btn instanceof RadioButton) {
            ((RadioButton) btn).setButtonDrawable(R.drawable.evaluating_radio_icon);
        } else if (btn instanceof CheckBox) {
            ((CheckBox) btn).setButtonDrawable(R.drawable.evaluating_checkbox_icon);
        }
        btn.setGravity(Gravity.CENTER_VERTICAL);
        btn.setMinHeight(DensityUtil.dip2px(context, 38));
        btn.setPadding(DensityUtil.dip2px(context, 60), 0, 0, 0);
    }

    // 提交按钮的监听
    class SurveyButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the commit button does anything; a give-up click falls into an empty case.
            switch (v.getId()) {
                case R.id.btn_ecaluating_commit:
                    if (NetworkUtil.checkNetwork(context, false)) {
                        // 网络是正常的,检查是否答题完毕,然后提交
                        for (EvaluatingSurvey survey : surveys) {
                            String key = String.valueOf(survey.getId());
                            if (prefs.getString(key, null) != null) {
                                answeredSurveys.add(key);
                            }
                        }
                        if (answeredSurveys.size() == surveys.size()) {
                            // 没有未答的按钮
                            new SurveySubmitter(context, surveys);
                        } else {
                            ToastUtil.show(context, "您有未填的选项", 0);
                        }
                    }
                    break;
                case R.id.btn_ecaluating_giveup:
                    break;
            }
        }
    }

    /**
     * Writes a per-option flag under surveyKey, "_" and answerId; unchecking clears the flag but
     * leaves the survey in answeredSurveys.
     */
    class AnswerCheckListener implements CompoundButton.OnCheckedChangeListener {

        private int answerId;
        private String surveyKey;

        // 构造器,将答案id和题目key传入
        public AnswerCheckListener(int answerId, String surveyKey) {
            this.answerId = answerId;
            this.surveyKey = surveyKey;
        }

        @Override
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            // 获取sp里面的值,并进行保存
            SharedPreferences.Editor editor = prefs.edit();
            if (isChecked) {
                editor.putBoolean(surveyKey + "_" + answerId, true);
                answeredSurveys.add(surveyKey);
                // 已答答题数组增加元素
            } else {
                editor.putBoolean(surveyKey + "_" + answerId, false);
            }
            editor.commit();
        }
    }

    /**
     * On check, stores the answer id as an int under the survey key plus a true flag under the
     * survey key, "_" and the answer id; an uncheck writes nothing but still commits and restores
     * the scroll.
     */
    class IntAnswerListener implements CompoundButton.OnCheckedChangeListener {

        private int answerId;
        private String surveyKey;

        public IntAnswerListener(int answerId, String surveyKey, int type) {
            super();
            this.answerId = answerId;
            this.surveyKey = surveyKey;
        }

        @Override
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            SharedPreferences.Editor editor = prefs.edit();
            if (isChecked) {
                editor.putInt(surveyKey, answerId);
                editor.putBoolean(surveyKey + "_" + answerId, true);
                answeredSurveys.add(surveyKey);
            }
            editor.commit();
            // Invalidation rebuilds every row from prefs, which resets the list scroll, so the
            // lines below put it back.
            self.notifyDataSetInvalidated();

            int index = 0;
            int top = 0;
            View v = listView.getChildAt(index);
            // The first child's top is its pixel offset, negative when partly scrolled off, and is
            // 0 when the list has no children.
            top = (v == null) ? 0 : v.getTop();
            int id = listView.getFirstVisiblePosition();
            // For example first visible position 3 with its top at -20px gives
            // setSelectionFromTop(3, -20), showing the same content as before.
            listView.setSelectionFromTop(id, top);
        }
    }

    /**
     * On check, writes the answer id as a string under the survey key, which getView reads back;
     * an uncheck only writes a false flag, so the stored answer stays until another option of the
     * same survey is checked.
     */
    class StringAnswerListener implements CompoundButton.OnCheckedChangeListener {

        private int answerId;
        private String surveyKey;

        public StringAnswerListener(int answerId, String surveyKey) {
            super();
            this.answerId = answerId;
            this.surveyKey = surveyKey;
        }

        @Override
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            SharedPreferences.Editor editor = prefs.edit();
            if (isChecked) {// 选项被选中时
                editor.putString(surveyKey, String.valueOf(answerId));
                answeredSurveys.add(surveyKey);
                // 保存被选中的选项
            } else {
                // The cleared flag key joins survey and answer ids: survey "7", answer 12 gives
                // "7_12".
                editor.putBoolean(surveyKey + "_" + answerId, false);
                // 保存未被选中的选项
            }
            // commit writes synchronously before the list is invalidated, so the rebuilt rows read
            // the new answer.
            editor.commit();
            self.notifyDataSetInvalidated();

            int index = 0;
            int top = 0;
            View v = listView.getChildAt(index);
            top = (v == null) ? 0 : v.getTop();
            int id = listView.getFirstVisiblePosition();
            // Same scroll restore as in IntAnswerListener: the first visible position is kept at
            // its previous pixel offset.
            listView.setSelectionFromTop(id, top);
        }
    }
}
