/*
 * Shows card-number and password fields for topping up an account and hands the pay button to
 * RechargeClickListener. The account id comes from the launching Intent, and paymentCallback is
 * built around this activity at construction.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;

import net.garredor.emergency.R;
import net.garredor.emergency.util.ResponseCallback;

public class RechargeableCardPayActivity extends BaseActivity {

    private Button payButton;
    Context context;
    int accountId;
    EditText cardNumberInput, passwordInput;

    String pendingCardNumber, pendingPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_rechargeablecardpay, baseContainer);
        // Assigned before initViews, so it is already set when the click listener is created.
        context = this;
        initViews();
    }

    private void initViews() {
        cardNumberInput = (EditText) findViewById(R.id.et_payCard);
        passwordInput = (EditText) findViewById(R.id.et_Password);
        payButton = (Button) findViewById(R.id.btn_pay);
        // A missing "accountId" extra yields 0.
        accountId = getIntent().getIntExtra("accountId", 0);
        payButton.setOnClickListener(new RechargeClickListener(this));

    }

    public ResponseCallback paymentCallback = new RechargePayCallback(this);

    @Override
    public int getTitleResId() {
        return R.string.account_balance_title;
    }
}
