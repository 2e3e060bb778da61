/*
 * Builds the payment request from the password typed into PasswordDialog. The map holds the fee as
 * a string, the three fixed type codes, the password, the phone number and the user id, and it
 * goes to payWithParams. Nothing happens when the password is empty.
 */
package net.garredor.emergency.activity;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.util.passworddialog.PasswordDialog;

class PayPasswordInputCallback implements PasswordDialog.PasswordCallback {
    final ExpertPayActivity activity;

    PayPasswordInputCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordEntered(String payPassword) {
        // An empty entry ends here, so payWithParams never receives a blank password.
        if (!"".equals(payPassword)) {
            Map<String, String> params = new HashMap<>();

            params.put("fee", activity.fee + "");
            params.put("changeType", "C005_0001");
            params.put("consumeType", "C006_0002");
            params.put("orderType", "C003_0001");
            params.put("payPassword", payPassword);
            params.put("tel", activity.phoneNumber);
            params.put("userId", activity.userId);
            activity.payWithParams(params);

        }

    }

}
