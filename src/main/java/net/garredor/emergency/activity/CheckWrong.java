/*
 * Shows the evaluation result screen: a score line and a numbered list of wrongly answered topics
 * with their explanations, all taken from the launching intent. The "isMain" and
 * "isKnowledgeReview" extras decide what onCreate sends. It either posts the bare score, posts a
 * full race record built by buildRequestParams and buildQuestionResults, or sends nothing. The
 * same two flags decide whether back, the back key and the home button just finish or open
 * JijiuEvaluatingResultActivity. WrongListAdapter reads the wrongTopics and wrongExplains fields
 * directly by position.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.EvaluatingCommit;
import net.garredor.emergency.bean.QuestionResults;
import net.garredor.emergency.bean.SurveysAnswers;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;

/**
 * Shows the evaluation score and the explanations of the wrongly answered questions.
 */
public class CheckWrong extends BaseActivity{

	private TextView scoreView;
	private ListView listView;
	SharedPreferences prefs;
	/**
	 * Parallel to wrongExplains: index i of both lists describes the same wrong question, and the
	 * adapter reads both by that index.
	 */
	private List<String> wrongTopics;
	private List<String> wrongExplains;
	private int grade;
	private boolean showGrades;
	private List<String> surveyIds;
	/**
	 * Three parallel lists from the intent (question ids, right answers, user answers);
	 * buildQuestionResults pairs them by index into one QuestionResults each.
	 */
	private List<String> questionIds;
	private List<String> answerNos;
	private List<String> userAnswerNos;
	private String cardNo;
	/**
	 * Copied from the inherited baseTitleCount before the race record is built and sent as its
	 * timeused value.
	 */
	private int timeUsed;
	private boolean knowledgeReview;
	private boolean isMain;
	private ArrayList<String> cachedTopics = new ArrayList<String>();
	private ArrayList<String> cachedExplains = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.check_wrong_activity, baseContainer);
		// Holds the survey answers that buildRequestParams looks up by survey id, so it must be
		// set before that call below.
		prefs = getSharedPreferences("evaluating", Context.MODE_PRIVATE);
		scoreView = (TextView) findViewById(R.id.tv_score_show);

		isMain = this.getIntent().getBooleanExtra("isMain", false);
		
		grade = getIntent().getIntExtra("grade", 0);
		
		wrongExplains = this.getIntent().getStringArrayListExtra("wrongExplains");
		wrongTopics = this.getIntent().getStringArrayListExtra("wrongTopics");
		knowledgeReview = this.getIntent().getBooleanExtra("isKnowledgeReview", false);
		// A main visit posts only the score. A non-main visit that is not a knowledge review first
		// fills the fields that buildRequestParams reads, then posts the race record. A knowledge
		// review sends nothing.
		if(isMain){
			Map<String, String> scoreParams = new HashMap<String, String>();
			scoreParams.put("score", String.valueOf(grade));
			new LoginPostTask(this, new CheckResultCallback(this), scoreParams, "评估成绩提交").executeTask("http://api.example/api2/score");
		}else if(!knowledgeReview){
			cardNo = PrefsUtil.getAccount();
			timeUsed = baseTitleCount;
			surveyIds = getIntent().getStringArrayListExtra("surveyids");
			questionIds = getIntent().getStringArrayListExtra("questionids");
			answerNos = getIntent().getStringArrayListExtra("answernos");
			userAnswerNos = getIntent().getStringArrayListExtra("useranswernos");
			new LoginPostTask(this, new RaceScoreCallback(this), buildRequestParams(), "正在计算...").executeTask("http://api.example/api2/raceScorecontest");
		}
		
		showGrades =getIntent().getBooleanExtra("isShowGrades", false);

		if(showGrades){
			scoreView.setVisibility(View.VISIBLE);
			scoreView.setText("亲爱的用户，您的得分为"+grade+"分，错题解析如下");
		}else{
			scoreView.setText("很遗憾，您没有答对全部问题，错题解析如下：");
		}
		
		listView = (ListView) findViewById(R.id.lv_wronglist);
		listView.setDividerHeight(0);
		// The intent must supply both lists, since size() is called on each. If either is empty,
		// the all-correct message replaces the heading and no adapter is attached.
		if (wrongTopics.size()==0 || wrongExplains.size()==0) {
			scoreView.setTextColor(getResources().getColor(R.color.red));
			scoreView.setText("亲爱的用户，太棒了，您的回答全部正确！");
		}else{
			WrongListAdapter adapter = new WrongListAdapter();
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * For a non-main visit, each survey id becomes one SurveysAnswers whose answer id comes from
	 * the "evaluating" preferences, or null when nothing is stored under that id. The whole
	 * EvaluatingCommit is sent as Gson JSON under "data". Example: survey ids [s1, s2] with only
	 * s1 stored give two entries, the second with a null answer id. The other branch sends plain
	 * score and cardno fields.
	 */
	private Map<String, String> buildRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		if(!isMain){
			List<SurveysAnswers> answers = new ArrayList<SurveysAnswers>();
			EvaluatingCommit evaluatingCommit = new EvaluatingCommit();
			evaluatingCommit.setCardno(PrefsUtil.getAccount());
			evaluatingCommit.setScore(String.valueOf(grade));
			evaluatingCommit.setTimeused(String.valueOf(timeUsed));
			if(surveyIds!=null){
				for (int i = 0; i < surveyIds.size(); i++) {
					String key = surveyIds.get(i);
					SurveysAnswers answer = new SurveysAnswers();
					String result = prefs.getString(key, null);
					answer.setSurveyid(key);
					answer.setAnswerid(result);
					answers.add(answer);
				}
			}
				
			evaluatingCommit.setSurveys(answers);
			List<QuestionResults> questionResultsList = buildQuestionResults(questionIds, answerNos, userAnswerNos);
			evaluatingCommit.setQuestions(questionResultsList);
			// The race count is read per account and is 0 when none is stored.
			evaluatingCommit.setRaceTimes(PrefsUtil.getInt(this, PrefsUtil.getAccount(), "raceTimes", 0));
			Gson gson = new Gson();
			String json = gson.toJson(evaluatingCommit);
			params.put("data", json);
		}else{
			params.put("score", String.valueOf(grade));
			params.put("cardno", PrefsUtil.getAccount());
		}
		Log.e("CheckWrong", params.toString());
		return params;
	}
	
	/**
	 * Zips the three lists index by index. They must be non-null, and if their sizes differ at all
	 * the result is an empty list. Example: sizes 3, 3, 3 give three results; sizes 3, 3, 2 give
	 * none.
	 */
	public List<QuestionResults> buildQuestionResults(List<String> questionIds,List<String> answerNos, List<String> userAnswerNos){
		List<QuestionResults> results = new ArrayList<QuestionResults>();
		if(questionIds.size()==answerNos.size() && questionIds.size() == userAnswerNos.size()){
			for (int i = 0; i < questionIds.size(); i++) {
				QuestionResults result = new QuestionResults();
					result.setTopicid(questionIds.get(i));
					result.setRightanswer(answerNos.get(i));
					result.setUseranswer(userAnswerNos.get(i));
					results.add(result);
			}
			return results;
		}
			return results;
	}

	@Override
	public int getTitleResId() {
		return R.string.jijiu_wrong_note;
	}
	
	/**
	 * Runs the base handling first, then either just finishes (main or knowledge review) or opens
	 * JijiuEvaluatingResultActivity; onBackPressed and goHome follow the same rule.
	 */
	@Override
	public void goBack(View v) {
		super.goBack(v);
		if(isMain||knowledgeReview){
			finish();
		}else{
			ActivityNavigator.startActivity(this, JijiuEvaluatingResultActivity.class, true);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(isMain||knowledgeReview){
			finish();
		}else{
			ActivityNavigator.startActivity(this, JijiuEvaluatingResultActivity.class, true);
		}
	}
	public void goHome(View v){
		if(isMain||knowledgeReview){
			finish();
		}else{
			ActivityNavigator.startActivity(this, JijiuEvaluatingResultActivity.class, true);
		}
	}
	
	/**
	 * The row count follows wrongTopics, so wrongExplains needs at least as many entries for
	 * getView to find an explanation for every row.
	 */
	class WrongListAdapter extends BaseAdapter{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row stores its two text views in a ViewHolder tag, and a
			// reused row gets them back from that tag instead of searching the layout again.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CheckWrong.this).inflate(R.layout.item_wronglist, null);
				holder.topicView = (TextView) convertView.findViewById(R.id.tv_wrong_topic);
				holder.explainView = (TextView) convertView.findViewById(R.id.tv_wrong_explain);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Topics are numbered from 1, so position 0 shows as "1." followed by the topic text.
			holder.topicView.setText(new StringBuilder().append(position+1).append(".").append(wrongTopics.get(position)).toString());
			holder.explainView.setText(wrongExplains.get(position));
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return wrongTopics.size();
		}
		
		public class ViewHolder{
			public TextView topicView;
			public TextView explainView;
		}
	}
}
