package net.garredor.emergency.fragment;

import android.os.AsyncTask;

import java.util.HashMap;

import net.garredor.emergency.util.CacheFiles;
import net.garredor.emergency.util.ListParser;

class ImageLoadTask extends AsyncTask<String, Void, Object> {
	
	String key = CacheFiles.readData(CacheFiles.BANNER_DATA_PATH);
	String imgUrl = "";
	String type = "";
	final EmergencyTongFragment owner;
	
	ImageLoadTask(final EmergencyTongFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(String... params) {
		
		return fetchImageInfo(params);
	}
	
	@SuppressWarnings("unchecked")
	protected Object fetchImageInfo(String... params) {
		
		HashMap<String, Object> init = null;
		
		init = ListParser.parseBanner(key);
		
		return init;
	}
	
	@Override
	protected void onPostExecute(Object aVoid) {
		
		super.onPostExecute(aVoid);
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> init = (HashMap<String, Object>) aVoid;
		
		imgUrl = (String) init.get("imgurl");
		type = (String) init.get("type");
		
		owner.imageLoader.displayImage(imgUrl, owner.bannerImage, owner.displayOptions);
		owner.bannerImage.setOnClickListener(new ServiceAsyncClickListener(this));
	}
}
