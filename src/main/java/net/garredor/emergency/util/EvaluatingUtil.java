/*
 * Scores quiz answers kept in SharedPreferences and passes the results to the CheckWrong screen.
 * Answers live in one of two preference files, "evaluating" for the main quiz and
 * "repeatableEvaluating" for the repeatable review, as per-option boolean flags plus a
 * per-question int. The private readers turn these into one answer string per question.
 * showEvaluatingResult and showRepeatableResult compare those strings with each question's right
 * answer and give 10 points per match. They then store the grade, put ids, answers and the wrong
 * topics and explanations on an Intent, finish the calling activity and start CheckWrong;
 * getFirstUnanswered and its repeatable twin use the same readers to find the first question
 * without an answer.
 */
package net.garredor.emergency.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.activity.CheckWrong;
import net.garredor.emergency.bean.EvaluatingAnswer;
import net.garredor.emergency.bean.EvaluatingQuestion;
import net.garredor.emergency.bean.EvaluatingSurvey;

public class EvaluatingUtil {

    /**
     * This one file holds the answer flags, the survey markers read by getAnsweredSurveys and the
     * "grade" written by showEvaluatingResult.
     */
    private static SharedPreferences getEvaluatingPrefs(Context context) {
        return context.getSharedPreferences("evaluating", Activity.MODE_PRIVATE);
    }

    private static SharedPreferences getRepeatableEvaluatingPrefs(Context context) {
        return context.getSharedPreferences("repeatableEvaluating", Activity.MODE_PRIVATE);
    }

    //获取答案
    private static List<String> getUserAnswers(Context ctx, List<EvaluatingQuestion> problem_list) {
        // Builds one string per question, in list order, so index i always refers to
        // problem_list.get(i).
        SharedPreferences sp = getEvaluatingPrefs(ctx);
        List<String> useranswernos = new ArrayList<String>();
        for (EvaluatingQuestion problem : problem_list) {
            // Only a value of 1 marks single choice; any other value is treated as multiple
            // choice.
            int singleoption = problem.getSingleoption();

            String problemId = String.valueOf(problem.getId());
            List<EvaluatingAnswer> answerlist = problem.getAnswerlist();

            //判断单选题
            if (singleoption == 1) {
                String useranswerno = "";
                for (int j = 0; j < answerlist.size(); j++) {
                    // Each option has a boolean key made of the question id, "_" and the option
                    // index, e.g. id 12 with option 2 gives "12_2".
                    if (sp.getBoolean(String.valueOf(problemId) + "_" + j, false)) {
                        // For a single-choice question the flags only show that something was
                        // picked; the option itself comes from the int stored under the bare
                        // question id, shifted to 1-based, e.g. a stored 2 gives "3". If no flag
                        // is set the entry stays "", which getFirstUnanswered treats as
                        // unanswered.
                        useranswerno = String.valueOf(sp.getInt(problemId, 0) + 1);
                    }
                }
                useranswernos.add(useranswerno);
            }
            //判断多项选择
            else {
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < answerlist.size(); j++) {
                    if (sp.getBoolean(String.valueOf(problemId) + "_" + j, false)) {
                        // Multiple-choice answers are the 1-based numbers of the flagged options,
                        // joined with no separator in ascending option order, e.g. flags on
                        // options 0 and 2 give "13".
                        builder.append(j + 1);
                    }
                }
                useranswernos.add(builder.toString());
            }
        }
        return useranswernos;
    }

    //从可重复测评的记录中获取答案
    private static List<String> getRepeatableUserAnswers(Context ctx, List<EvaluatingQuestion> problem_list) {
        // Same logic as getUserAnswers but on the repeatable prefs file, so the two quizzes keep
        // separate answers under identical keys.
        SharedPreferences sp = getRepeatableEvaluatingPrefs(ctx);
        List<String> useranswernos = new ArrayList<String>();
        for (EvaluatingQuestion problem : problem_list) {
            int singleoption = problem.getSingleoption();

            String problemId = String.valueOf(problem.getId());
            List<EvaluatingAnswer> answerlist = problem.getAnswerlist();

            //判断单选题
            if (singleoption == 1) {
                String useranswerno = "";
                for (int j = 0; j < answerlist.size(); j++) {
                    if (sp.getBoolean(String.valueOf(problemId) + "_" + j, false)) {
                        useranswerno = String.valueOf(sp.getInt(problemId, 0) + 1);
                    }
                }
                useranswernos.add(useranswerno);
            }
            //判断多项选择
            else {
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < answerlist.size(); j++) {
                    if (sp.getBoolean(String.valueOf(problemId) + "_" + j, false)) {
                        builder.append(j + 1);
                    }
                }
                useranswernos.add(builder.toString());
            }
        }
        return useranswernos;
    }

    private static List<String> getRightAnswers(List<EvaluatingQuestion> problem_list) {
        List<String> answernos = new ArrayList<String>();
        for (EvaluatingQuestion problem : problem_list) {
            // Right answers are compared as text, so a multiple-choice right answer matches only
            // if its digits are in the ascending order the readers produce, e.g. 13 matches "13"
            // but 31 does not.
            answernos.add(String.valueOf(problem.getRight_answer()));
        }
        return answernos;
    }

    private static List<String> getTopics(List<EvaluatingQuestion> problem_list) {
        List<String> topics = new ArrayList<String>();
        for (EvaluatingQuestion problem : problem_list) {
            topics.add(problem.getTopic());
        }
        return topics;
    }

    private static List<String> getExplains(List<EvaluatingQuestion> problem_list) {
        List<String> explains = new ArrayList<String>();
        for (EvaluatingQuestion problem : problem_list) {
            explains.add(problem.getExplain());
        }
        return explains;
    }

    public static Map<Integer, Integer> getAnsweredSurveys(Context ctx, List<EvaluatingSurvey> problem_list) {
        // A survey counts as answered when the "evaluating" prefs hold a non-empty string under
        // its id; a missing key gives null, which isEmpty treats as empty.
        SharedPreferences sp = getEvaluatingPrefs(ctx);
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < problem_list.size(); i++) {
            int surveyId = problem_list.get(i).getId();
            if (!TextUtils.isEmpty(sp.getString(String.valueOf(surveyId), null))) {
                // Key and value are both the survey id, so the map works as a set of answered
                // survey ids.
                map.put(surveyId, problem_list.get(i).getId());
            }
        }
        return map;
    }

    public static void showEvaluatingResult(List<EvaluatingQuestion> questions, List<EvaluatingSurvey> surveys,
                                            final Context ctx, Activity activity, boolean isMain) {
        // Opens the same "evaluating" file that getEvaluatingPrefs returns, so the grade is stored
        // beside the answer flags.
        SharedPreferences.Editor editor = ctx.getSharedPreferences("evaluating", Activity.MODE_PRIVATE).edit();
        // These casts hold because every helper builds an ArrayList, which putStringArrayListExtra
        // requires.
        ArrayList<String> answernos = (ArrayList<String>) getRightAnswers(questions);
        ArrayList<String> useranswernos = (ArrayList<String>) getUserAnswers(ctx, questions);
        ArrayList<String> explains = (ArrayList<String>) getExplains(questions);
        ArrayList<String> topics = (ArrayList<String>) getTopics(questions);
        ArrayList<String> wrongTopics = new ArrayList<String>();
        ArrayList<String> wrongExplains = new ArrayList<String>();
        ArrayList<String> surveyIds = new ArrayList<String>();
        ArrayList<String> questionIds = new ArrayList<String>();

        int totalGrades = 0;

        //判断正确个数计算总分
        if (answernos.size() == useranswernos.size()) {
            for (int j = 0; j < answernos.size(); j++) {
                if (TextUtils.equals(answernos.get(j), useranswernos.get(j))) {
                    // Each exact match is worth 10 points, e.g. 7 right out of 10 gives 70. A
                    // mismatch, including an unanswered "" entry, adds that question's topic and
                    // explanation to the wrong lists in question order.
                    totalGrades += 10;
                } else {
                    wrongTopics.add(topics.get(j));
                    wrongExplains.add(explains.get(j));
                }
            }
        }
        Intent intent;
        // Only the main quiz records completion and the score in the per-account prefs through
        // PrefsUtil; both branches open CheckWrong.
        if (isMain) {
            PrefsUtil.putInt(ctx, PrefsUtil.getAccount(), "evaluatingCode", 1);
            PrefsUtil.putInt(ctx, PrefsUtil.getAccount(), "grades", totalGrades);
            intent = new Intent(ctx, CheckWrong.class);
        } else {
            intent = new Intent(ctx, CheckWrong.class);
        }
        editor.putInt("grade", totalGrades);
        // commit writes synchronously, so the grade is on disk before the next screen starts.
        editor.commit();
        // "grade" and "evaluatingGrades" carry the same value.
        intent.putExtra("grade", totalGrades);
        intent.putExtra("evaluatingGrades", totalGrades);
        intent.putExtra("isMain", isMain);
        intent.putExtra("isShowGrades", true);
        for (int i = 0; i < surveys.size(); i++) {
            surveyIds.add(String.valueOf(surveys.get(i).getId()));
        }
        for (int i = 0; i < questions.size(); i++) {
            questionIds.add(String.valueOf(questions.get(i).getId()));
        }
        intent.putStringArrayListExtra("surveyids", surveyIds);
        intent.putStringArrayListExtra("questionids", questionIds);
        intent.putStringArrayListExtra("answernos", answernos);
        intent.putStringArrayListExtra("useranswernos", useranswernos);
        intent.putStringArrayListExtra("wrongExplains", wrongExplains);
        intent.putStringArrayListExtra("wrongTopics", wrongTopics);

        // The calling activity finishes before CheckWrong starts, so it is not left on the back
        // stack beneath the results.
        activity.finish();
        ctx.startActivity(intent);
    }

    /**
     * The repeatable result always stores the grade in its own prefs file and opens CheckWrong in
     * review mode. isSubmit only controls whether the grade is shown.
     */
    public static void showRepeatableResult(boolean isSubmit, List<EvaluatingQuestion> questions,
                                            List<EvaluatingSurvey> surveys, final Context ctx, Activity activity) {
        ArrayList<String> answernos = (ArrayList<String>) getRightAnswers(questions);
        // Answers come from the repeatable prefs, so a review round never reads or overwrites the
        // main quiz's answers or grade.
        ArrayList<String> useranswernos = (ArrayList<String>) getRepeatableUserAnswers(ctx, questions);
        ArrayList<String> explains = (ArrayList<String>) getExplains(questions);
        ArrayList<String> topics = (ArrayList<String>) getTopics(questions);
        ArrayList<String> wrongTopics = new ArrayList<String>();
        ArrayList<String> wrongExplains = new ArrayList<String>();
        ArrayList<String> surveyIds = new ArrayList<String>();
        ArrayList<String> questionIds = new ArrayList<String>();

        int totalGrades = 0;

        //判断正确个数计算总分
        if (answernos.size() == useranswernos.size()) {
            for (int j = 0; j < answernos.size(); j++) {
                if (TextUtils.equals(answernos.get(j), useranswernos.get(j))) {
                    totalGrades += 10;
                } else {
                    wrongTopics.add(topics.get(j));
                    wrongExplains.add(explains.get(j));
                }
            }
        }
        // The grade goes only to the repeatable prefs file; unlike the main path, nothing is
        // written through PrefsUtil.
        getRepeatableEvaluatingPrefs(ctx).edit().putInt("grade", totalGrades).commit();

        Intent intent = new Intent(ctx, CheckWrong.class);
        intent.putExtra("grade", totalGrades);
        intent.putExtra("evaluatingGrades", totalGrades);
        // The "isSubmit" extra is sent as false whatever the argument is.
        intent.putExtra("isSubmit", false);
        intent.putExtra("isShowGrades", isSubmit);
        for (int i = 0; i < surveys.size(); i++) {
            surveyIds.add(String.valueOf(surveys.get(i).getId()));
        }
        for (int i = 0; i < questions.size(); i++) {
            questionIds.add(String.valueOf(questions.get(i).getId()));
        }
        // The review flag and an isMain of false are what set this launch apart from the one in
        // showEvaluatingResult.
        intent.putExtra("isKnowledgeReview", true);
        intent.putExtra("isMain", false);
        intent.putStringArrayListExtra("surveyids", surveyIds);
        intent.putStringArrayListExtra("questionids", questionIds);
        intent.putStringArrayListExtra("answernos", answernos);
        intent.putStringArrayListExtra("useranswernos", useranswernos);
        intent.putStringArrayListExtra("wrongExplains", wrongExplains);
        intent.putStringArrayListExtra("wrongTopics", wrongTopics);
        activity.finish();
        ctx.startActivity(intent);
    }

    //返回第一个未回答的题目，全部已答时返回100
    public static int getFirstUnanswered(Context ctx, List<EvaluatingQuestion> problem_list) {
        // Returns the 0-based index of the first question whose answer string is empty. 100 serves
        // as the "all answered" value and is also returned for an empty list.
        List<String> answers = getUserAnswers(ctx, problem_list);
        for (int i = 0; i < answers.size(); i++) {
            if (TextUtils.isEmpty(answers.get(i))) {
                return i;
            }
        }
        return 100;
    }

    //返回第一个未回答的题目，全部已答时返回100
    public static int getFirstUnansweredRepeatable(Context ctx, List<EvaluatingQuestion> problem_list) {
        // Same scan as getFirstUnanswered, but against the repeatable prefs file.
        List<String> answers = getRepeatableUserAnswers(ctx, problem_list);
        for (int i = 0; i < answers.size(); i++) {
            if (TextUtils.isEmpty(answers.get(i))) {
                return i;
            }
        }
        return 100;
    }

    public static void finishSurveys(List<EvaluatingSurvey> surveys, final Context ctx, Activity activity, boolean isFirst) {
        ctx.getSharedPreferences("surveys", Activity.MODE_PRIVATE).edit().commit();
        // Survey ids go out as strings, one per survey in list order.
        ArrayList<String> surveyIds = new ArrayList<String>();
        for (int i = 0; i < surveys.size(); i++) {
            surveyIds.add(String.valueOf(surveys.get(i).getId()));
        }
        // 未指定目标页面
        Intent intent = null;
        intent.putStringArrayListExtra("surveyids", surveyIds);
        activity.finish();
        ctx.startActivity(intent);
    }
}
