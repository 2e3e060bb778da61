/*
 * Handles messages for the navigation screen. Message 0 moves the view pager from page 0 to page 1
 * and is ignored if the pager is already elsewhere; other messages do nothing.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;

class NavHandler extends Handler
{
    final NavActivity owner;

    NavHandler(NavActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (owner.viewPager.getCurrentItem() == 0) {
                    owner.viewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }
}
