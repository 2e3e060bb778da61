/*
 * Reads the fee info reply before opening the pay screen. It stores in prefs whether a pay
 * password is set, then starts ExpertPayActivity with the expert's price, the returned amount, the
 * doctor name and the user id.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;

import java.util.Map;

import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

class PayPasswordStatusCallback implements ResponseCallback {
    final ExpertInfoActivity activity;

    PayPasswordStatusCallback(ExpertInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        boolean isPayPassword;
        Bundle data = new Bundle();
        // A null or empty reply opens nothing and stores nothing.
        if (result != null && !"".equals(result)) {
            Map<String, String> map = ListParser.parseFeeInfo(result);
            // Any value other than "0" counts as set, so "1" gives true and "0" gives false.
            isPayPassword = !"0".equals(map.get("isSetPassword").toString());
            PrefsUtil.putBoolean(activity.context, "userInfo", "isSetPassword", isPayPassword);
            data.putString("fee", activity.price + "");
            data.putString("amount", map.get("amount"));
            data.putString("name", activity.doctorName);
            data.putString("userId", activity.userId);
            ActivityNavigator.startActivity(activity.context, ExpertPayActivity.class, data, true);
        }
    }
}
