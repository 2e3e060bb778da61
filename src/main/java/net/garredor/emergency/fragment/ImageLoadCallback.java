/*
 * Handles a fresh banner reply. It parses the reply, saves the raw text to the banner cache that
 * ImageLoadTask later reads, shows the image on the fragment's banner, and attaches a
 * ServiceClickListener that reads the type stored here.
 */
package net.garredor.emergency.fragment;

import java.util.HashMap;

import net.garredor.emergency.util.CacheFiles;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

class ImageLoadCallback implements ResponseCallback {

	final EmergencyTongFragment owner;
	String imgUrl = "";
	String type = "";
	
	ImageLoadCallback(final EmergencyTongFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPostExecute(String responseString) {
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> init = ListParser.parseBanner(responseString);
		CacheFiles.saveData(CacheFiles.BANNER_DATA_PATH, responseString);
		
		// These are kept as fields so the click listener sees the values from the latest reply; a
		// non-String value would throw ClassCastException.
		imgUrl = (String) init.get("imgurl");
		type = (String) init.get("type");
		
		owner.imageLoader.displayImage(imgUrl, owner.bannerImage, owner.displayOptions);
		owner.bannerImage.setOnClickListener(new ServiceClickListener(this));
	}
	
}
