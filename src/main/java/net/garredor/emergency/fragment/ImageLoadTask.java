/*
 * Shows the banner from cached data without any network request. The cached JSON is read when the
 * task is built, parsed in doInBackground, and then, on the UI thread, the image is displayed and
 * a ServiceAsyncClickListener is attached. That listener reads the type kept here.
 */
package net.garredor.emergency.fragment;

import android.os.AsyncTask;

import java.util.HashMap;

import net.garredor.emergency.util.CacheFiles;
import net.garredor.emergency.util.ListParser;

class ImageLoadTask extends AsyncTask<String, Void, Object> {
	
	/**
	 * This field initializer reads the cache on the thread that constructs the task, not in the
	 * background step.
	 */
	String cachedBannerJson = CacheFiles.readData(CacheFiles.BANNER_DATA_PATH);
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
		
		HashMap<String, Object> banner = null;
		
		// The execute arguments are ignored; only the cached JSON is parsed.
		banner = ListParser.parseBanner(cachedBannerJson);
		
		return banner;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		super.onPostExecute(result);
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> banner = (HashMap<String, Object>) result;
		
		// type is stored on the task so ServiceAsyncClickListener can branch on it when the banner
		// is tapped.
		imgUrl = (String) banner.get("imgurl");
		type = (String) banner.get("type");
		
		owner.imageLoader.displayImage(imgUrl, owner.bannerImage, owner.displayOptions);
		owner.bannerImage.setOnClickListener(new ServiceAsyncClickListener(this));
	}
}
