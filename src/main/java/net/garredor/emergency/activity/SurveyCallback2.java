/*
 * Response callback for the survey screen; its onPostExecute ignores the response string and
 * changes nothing.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class SurveyCallback2 implements ResponseCallback {
    final SurveyActivity activity;

    SurveyCallback2(SurveyActivity surveyActivity) {
        this.activity = surveyActivity;
    }

    @Override
    public void onPostExecute(String str) {
    }
}
