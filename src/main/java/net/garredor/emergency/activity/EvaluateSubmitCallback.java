/*
 * Closes the evaluation screen after a submit. Any non-null, non-empty reply counts as success: it
 * shows a fixed toast, locks editing and returns RESULT_OK with success=true. A null or empty
 * reply changes nothing.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class EvaluateSubmitCallback implements ResponseCallback {
    final EvaluateActivity activity;

    EvaluateSubmitCallback(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null && !"".equals(result)) {
            ToastUtil.show(activity.context, "\u8bc4\u4ef7\u6210\u529f!", Toast.LENGTH_SHORT);
            activity.setEditable(false);
            // Set before setResult so the extra carries true.
            activity.evaluated = true;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("success", activity.evaluated));
            activity.finish();
        }
    }
}
