/*
 * Turns an evaluation request's response into a launch of JijiuEvaluatingActivity. The progress
 * dialog is dismissed, the JSON result field is passed as the list extra along with isMain set to
 * true, and the activity is started. Any parse failure shows a network-error toast and skips the
 * launch.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

class JsonResultHandler implements ResponseCallback
{
    final MainActivity.EvaluationClickListener owner;
    private final ProgressDialog dialog;

    JsonResultHandler(MainActivity.EvaluationClickListener callback,
                      ProgressDialog diag) {
        this.owner = callback;
        this.dialog = diag;
    }

    @Override
    public void onPostExecute(String result)
    {
        dialog.dismiss();
        Intent intent = new Intent(owner.activity.context, JijiuEvaluatingActivity.class);
        ArrayList<String> ll = null;
        // This null list is replaced below by the string extra stored under the same key.
        intent.putStringArrayListExtra("list", ll);
        try {
            JSONObject j = new JSONObject(result);
            String list = j.getString("result");
            intent.putExtra("list", list);
            intent.putExtra("isMain", true);
            if (result == null) {
                return;
            }
        } catch (Exception e) {
            // Catches every exception, including non-JSON text or a missing result key.
            e.printStackTrace();
            ToastUtil.show(owner.activity.context, "请求数据失败,请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        owner.activity.startActivity(intent);
    }
}
