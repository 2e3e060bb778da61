/*
 * Parses the price reply. When "success" is "1", it copies price, saleprice and discount from
 * "result" into unitPrice, price and discountAmount. It then swaps layoutFirst for layoutSecond
 * and calls initPayViews. Any other value finishes the activity and shows a toast.
 */
package net.garredor.emergency.activity;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class PriceFetchCallback implements ResponseCallback {
    final PaymentConfirmActivity activity;

    PriceFetchCallback(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            String success = jsonObj.getString("success");
            // Comparing as strings means a numeric 1 also matches, since getString turns it into
            // "1".
            if ("1".equals(success)) {
                JSONObject result = jsonObj.getJSONObject("result");
                activity.unitPrice = result.getString("price");
                activity.price = result.getString("saleprice");
                activity.discountAmount = result.getString("discount");
                activity.layoutFirst.setVisibility(View.GONE);
                activity.layoutSecond.setVisibility(View.VISIBLE);
                // initPayViews runs after all three fields are set.
                activity.initPayViews();
            } else {
                activity.finish();
                ToastUtil.show(activity.activity, "获取价格失败！", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // A JSON error only prints the trace, so the screen stays on layoutFirst with no
            // toast.
            e.printStackTrace();
        }
    }
}
