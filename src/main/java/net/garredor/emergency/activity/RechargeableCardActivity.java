/*
 * Shows the rechargeable-card layout inside the base container; its submit handler only shows a
 * short confirmation toast.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import net.garredor.emergency.R;
import net.garredor.emergency.widget.ToastUtil;

public class RechargeableCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_rechargeablecard, baseContainer);
    }

    /**
     * Only shows a toast; nothing is sent.
     */
    public void rechargeableCard_Submit(View view) {
        ToastUtil.show(this, "确认", Toast.LENGTH_SHORT);
    }

    @Override
    public int getTitleResId() {
        return R.string.recharge_card_title;
    }
}
