/*
 * Loads the video catalogue from a JSON endpoint and turns each element of result.list into a
 * DownloadBean with status 0 and last-modify time 0. fetchDefaultVideoList asks for page 1 with a
 * page size of 10000, so a single request covers the list. fetchVideoListByUrl does the parsing
 * for any URL.
 */
package net.garredor.emergency.d;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListLoader {
	
	public List<DownloadBean> fetchDefaultVideoList(){
		return fetchVideoListByUrl("http://video-service.example/api2/videolist?pageindex=1&pagesize=10000");
	}
	
	/**
	 * Returns an empty list when the HTTP response is null, and null when the success flag is not
	 * "1". Because every exception is caught, a failure returns null if it happens before the list
	 * exists, or only the beans parsed before the failing element.
	 */
	public List<DownloadBean> fetchVideoListByUrl(String url){
		List<DownloadBean> list = null;
		DownloadBean down = null;
		try {
			String result = HttpUtils.httpGetText(url);
			Log.e("VideoEngine", String.valueOf(result));
			if(result==null){
				list = new ArrayList<DownloadBean>();
				return list;
			}
			JSONObject json = new JSONObject(result);
			String flag = json.getString("success");
			if ("1".equals(flag)) {
				list = new ArrayList<DownloadBean>();
				JSONObject jsonObject = json.getJSONObject("result");
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					int jijuid = obj.getInt("jijuid");
					String name = obj.getString("jijuname");
					String duration = obj.getString("jijiuduration");
					int size = obj.getInt("");
					String summary = obj.getString("jijiusummary");
					String img = obj.getString("");
					String path = obj.getString("");
					int isFree = obj.getInt("");
					// Stays 0 when the element lacks the key checked below.
					int jijiuOrder = 0;
					if(obj.has("")){
						jijiuOrder = obj.getInt("");
					}
					down = new DownloadBean(jijuid, name, duration,
							summary, img, path, isFree, 0, 0,jijiuOrder);
					// size is not a constructor parameter, so it is set on the bean afterwards.
					down.size = size;
					list.add(down);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Asks for a one-item page and reads result.rowcount; 52 is returned when the response is
	 * null, the flag is not "1" or the JSON cannot be parsed.
	 */
	private int fetchVideoCount() {
		int count = 52;
		String reqUrl = "http://video-service.example/api/getvideolist?pageindex=1&pagesize=1";
		String result = HttpUtils.httpGetText(reqUrl);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				String flag = json.getString("success");
				if ("1".equals(flag)) {
					JSONObject jsonObject = json.getJSONObject("result");
					count = jsonObject.getInt("rowcount");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return count;
	}
	
}
