/*
 * Fills the expert detail screen from the server reply. It takes the result object and puts
 * speciality, resume and tv_hospital into the good, introduce and hospital views. It then shows
 * the scroll view and starts loading the evaluation list.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ExpertInfoCallback implements ResponseCallback {

    final ExpertInfoActivity activity;

    ExpertInfoCallback(ExpertInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        JSONObject jsobj;
        // There are two try blocks. A reply without a result object returns silently, while a
        // missing field later only ends the second block, after it is logged.
        try {
            jsobj = new JSONObject(result).getJSONObject("result");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            String hospital = jsobj.getString("tv_hospital");
            String resume = jsobj.getString("resume");
            String speciality = jsobj.getString("speciality");

            activity.goodView.setText(speciality);
            activity.introduceView.setText(resume);
            activity.hospitalView.setText(hospital);
            activity.scrollView.setVisibility(View.VISIBLE);

            // Reached only after all three fields are read and shown.
            activity.loadJudgeList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
