/*
 * Shows a prize draw's outcome on CheckPrize. It hides the image, shows the info layout, and fills
 * in the prize name and explanation from the JSON result object.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONObject;

class PrizeResultCallback implements ResponseCallback {
	final CheckPrize activity;
	PrizeResultCallback(CheckPrize activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		String prizeName = "";
		String prizeExplain = "";
		try{
			JSONObject json = new JSONObject(result);
			JSONObject jsonResult = json.getJSONObject("result");
			prizeName = jsonResult.getString ("prizeName");
			prizeExplain = jsonResult.getString ("prizeExplain");
			// Cleared only after both fields parse. If parsing throws while pending is still true,
			// the block below overwrites the texts with the no-prize message; if parsing succeeds,
			// the prize texts stay.
			activity.pending = false;
		}catch(Exception e){}
		
		activity.prizeImage.setVisibility (View.INVISIBLE);
		activity.prizeInfoLayout.setVisibility (View.VISIBLE);
		activity.prizeText.setText ("恭喜您获得"+prizeName+"!");
		activity.prizeInfo.setText ("奖品信息："+prizeExplain);
		if(activity.pending){
			activity.prizeImage.setVisibility (View.INVISIBLE);
			activity.prizeInfoLayout.setVisibility (View.VISIBLE);
			activity.prizeText.setText ("抱歉!");
			activity.prizeInfo.setText ("您未中奖");
		}
	}
}
