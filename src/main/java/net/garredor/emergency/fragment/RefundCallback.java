/*
 * Handles the refund request's reply by reloading the consultation orders through the click
 * listener's adapter and fragment; the response text is not examined.
 */
package net.garredor.emergency.fragment;

import net.garredor.emergency.util.ResponseCallback;

class RefundCallback implements ResponseCallback
{
    final MyConsultFragment2.ConsultAdapter.ConsultClickListener clickListener;
    
    RefundCallback(MyConsultFragment2.ConsultAdapter.ConsultClickListener consultClickListener)
    {
        clickListener = consultClickListener;
    }

    @Override
    public void onPostExecute(String response)
    {
        clickListener.adapter.fragment.refreshOrders();
    }
}
