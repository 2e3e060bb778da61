/*
 * On tap, records that the navigation screen was shown, opens MainActivity with any banners passed
 * along, and finishes this screen.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.view.View;

class NavContinueClickListener implements View.OnClickListener
{
    final NavActivity owner;

    NavContinueClickListener(NavActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v)
    {
        owner.saveNavShown();
        Intent mainIntent = new Intent(owner, MainActivity.class);
        // Null or empty banners are left out, so MainActivity then gets no banners extra.
        if (owner.banners != null && owner.banners.size() > 0) {
            mainIntent.putStringArrayListExtra("banners", owner.banners);
        }
        owner.startActivity(mainIntent);
        owner.finish();
    }
}
