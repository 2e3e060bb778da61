/*
 * Recomputes the displayed total whenever the quantity picker changes, as salePrice parsed as a
 * decimal times the new count; for example "12.5" and 3 give "￥ 37.5".
 */
package net.garredor.emergency.activity;

import android.widget.NumberPicker;

class PriceChangeListener implements NumberPicker.OnValueChangeListener{
    final PurchaseToShareActivity activity;
    PriceChangeListener(PurchaseToShareActivity activity){
        this.activity=activity;
    }
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        double totalPrice = Double.parseDouble(activity.salePrice) * newVal;
        activity.totalPriceView.setText("￥ " + totalPrice);
    }
}
