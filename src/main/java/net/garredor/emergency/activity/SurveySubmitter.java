/*
 * Posts the answers saved in the "Survey" preferences to the server as soon as it is constructed.
 * The constructor turns each survey's id into a key. buildRequestParams looks up each key's chosen
 * option and serializes them all with Gson into one "data" parameter. LoginPostTask returns the
 * reply to onPostExecute, which checks "success" before clearing anything.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.bean.EvaluatingCommit;
import net.garredor.emergency.bean.EvaluatingSurvey;
import net.garredor.emergency.bean.SurveysAnswers;
import net.garredor.emergency.util.DirectoryUtils;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交调查问卷的答案，提交成功后清除本地保存的答案
 */
public class SurveySubmitter implements ResponseCallback {
	/**
	 * Answers keyed by survey id as a string; read to build the request and cleared after a
	 * successful submit.
	 */
	private SharedPreferences preferences;
	private List<String> surveyIds;
	private Context context;

	public SurveySubmitter(Context context, List<EvaluatingSurvey> surveyList) {
		preferences = context.getSharedPreferences("Survey",
				Context.MODE_PRIVATE);
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < surveyList.size(); i++) {
			ids.add(String.valueOf(surveyList.get(i).getId()));
		}
		// surveyIds must be set before buildRequestParams runs below, because the request is built
		// inside this constructor.
		this.surveyIds = ids;
		this.context = context;

		// 直接提交到服务器
		LoginPostTask loginPostTask = new LoginPostTask(context, this,
				buildRequestParams(), "正在提交...");
		loginPostTask
				.executeTask("http://service.example/api2/zhiGongDiaoCha");
	}

	@Override
	public void onPostExecute(String result) {
		String state = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			state = jsonObject.getString("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the exact string "1" counts as success; a parse failure leaves state null and falls
		// through to the retry toast.
		if (!TextUtils.isEmpty(state) && TextUtils.equals(state, "1")) {
			PrefsUtil.putInt(context, "userInfo", "isShowSurvey", 0);
			// 删除flag文件
			String file = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/flag";
			File fi = new File(file);
			DirectoryUtils.deleteFile(fi);

			// 清除所有的键值对
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
			// context must be an Activity, because it is cast for finish right after this toast.
			ToastUtil.show(context,
					"提交成功，感谢您的参与！", 0);
			((Activity)context).finish();
		} else {
			ToastUtil.show(context,
					"提交失败，重新提交", 0);
		}

		// The "evaluating" preferences are cleared after every reply, whether or not the submit
		// succeeded.
		SharedPreferences prefs = context.getSharedPreferences("evaluating",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	// 根据评估提交内容的json格式，为json内容设置值，以便生成json格式的字符串，
	public Map<String, String> buildRequestParams() {
		Map<String, String> paramMap = new HashMap<String, String>();

		List<SurveysAnswers> answerList = new ArrayList<SurveysAnswers>();
		SurveysAnswers surveysAnswer;

		// 根据评估数据的json格式，设置评估数据信息；
		EvaluatingCommit evaluatingCommit = new EvaluatingCommit();
		evaluatingCommit.setCardno(PrefsUtil.getAccount());
		if (surveyIds != null) {
			for (int i = 0; i < surveyIds.size(); i++) {
				String questionId = surveyIds.get(i);
				surveysAnswer = new SurveysAnswers();
				// 通过问题的唯一标识提取出所选答案，以便设置到json格式中
				String optionId = preferences.getString(questionId, null);
				surveysAnswer.setSurveyid(questionId);
				// A question with no saved answer gets a null answer id, and Gson's default
				// settings leave null fields out of the JSON.
				surveysAnswer.setAnswerid(optionId);
				answerList.add(surveysAnswer);
			}
		}
		// 将所有评估内容存储到发送的评估数据中
		evaluatingCommit.setSurveys(answerList);
		String jsonString = new Gson().toJson(evaluatingCommit);
		// The whole commit travels as one JSON string under the "data" key.
		paramMap.put("data", jsonString);
		return paramMap;
	}

}
