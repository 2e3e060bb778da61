/*
 * Sends HTTP requests through a new Apache HttpClient per call, with 10-second timeouts: a plain
 * GET, and two form POSTs that append device and account parameters read from preferences.
 * httpPost also carries a session id across calls. After posting to one fixed URL it saves the
 * JSESSIONID cookie, and before posting to either of two other fixed URLs it sends a stored id as
 * a Cookie header. The remaining methods report whether a mobile or Wi-Fi network is up.
 */
package net.garredor.emergency.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.widget.ToastUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类
 * 
 */
public class NetworkUtil {
	/**
	 * These are milliseconds: 10 * 1000 is ten seconds, used both for connecting and for waiting
	 * on socket data.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int SOCKET_TIMEOUT = 10 * 1000;

	/**
	 * GET请求
	 */
	public static String httpGet(String url) throws ParseException, IOException {
		HttpClient client = createClient();
		HttpGet get = new HttpGet(url);
		client.getParams().setParameter("; charset=", "GBK");
		// No common parameters are added here, and the body is returned whatever the HTTP status.
		HttpResponse response = client.execute(get);
		return EntityUtils.toString(response.getEntity());
	}

	/**
	 * POST请求
	 */
	public static String httpPost(String url, Map<String, String> paramsMap)
			throws ClientProtocolException, IOException {
		HttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		// Each request gets its own client, so no cookie survives between calls. For these two
		// URLs the id from getSessionUserId is sent by hand, and setUserId is then called with an
		// empty string once it has been used.
		if (url.equals("http://service.example/animationApp/center!BindingTel?type=jijiu")
				|| url.equals("http://service.example/animationApp/center!setPayPassVerification")) {
			String userID = AppApplication.getSessionUserId();
			if (!"".equals(userID)) {
				post.addHeader("Cookie", "JSESSIONID=" + userID);
				AppApplication.setUserId("");
			}

		}

		// Caller parameters go first and the common ones are appended, so a caller key with a
		// common name is sent twice.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		addCommonParams(params);

		// 转换为表单提交
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = client.execute(post);

		// Reads the client's cookie store after this URL's response and passes any JSESSIONID
		// value to setUserId. The cast holds because createClient builds a DefaultHttpClient.
		if (url.equals("http://service.example/authentiCode/code.servlet")) {
			List<Cookie> cookies = ((DefaultHttpClient) client).getCookieStore().getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				if ("JSESSIONID".equals(cookies.get(i).getName())) {
					AppApplication.setUserId(cookies.get(i).getValue());
				}
			}
		}

		return EntityUtils.toString(response.getEntity());
	}

	// 创建HttpClient
	public static HttpClient createClient() {
		BasicHttpParams params = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

		HttpClient client = new DefaultHttpClient(params);

		return client;
	}

	/**
	 * 添加公用参数
	 */
	private static void addCommonParams(List<NameValuePair> params) {
		// Empty authorization or account values are sent as "0", and ver defaults to 0 when absent
		// from the userInfo preferences.
		String authorization = PrefsUtil.getString(AppApplication.getInstance(), "userInfo", "authorization", "");
		String cardno = PrefsUtil.getAccount();
		int ver = PrefsUtil.getInt(AppApplication.getInstance(), "userInfo", "ver", 0);
		if (TextUtils.isEmpty(authorization)) {
			authorization = "0";
		}

		if (TextUtils.isEmpty(cardno)) {
			cardno = "0";
		}

		int sdkVersion = Build.VERSION.SDK_INT;

		String model = Build.MODEL;

		// Appends eight pairs in a fixed order. platform is always "2", and the SDK level and ver
		// go out as decimal strings.
		params.add(new BasicNameValuePair("platform", "2"));
		params.add(new BasicNameValuePair("platformversion", sdkVersion + ""));
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("version", DeviceInfoUtils.getAppVersionName()));
		params.add(new BasicNameValuePair("authorization", authorization));
		params.add(new BasicNameValuePair("cardno", cardno));
		params.add(new BasicNameValuePair("deviceid", DeviceInfoUtils.getDeviceId()));
		params.add(new BasicNameValuePair("ver", ver + ""));

	}

	/**
	 * 检查网络，未连接时提示
	 */
	public static boolean checkNetwork(Context ctx, boolean showDialog) {
		// 判断网络是否连接（WiFi和GPRS）
		ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is checked before Wi-Fi, and a CONNECTING state counts as available. A null
		// NetworkInfo, for a type the device lacks, is skipped. Only when neither check passes is
		// the network-error toast shown.
		NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null) {
			NetworkInfo.State mobile = mobileInfo.getState();
			if (NetworkInfo.State.CONNECTED == mobile || NetworkInfo.State.CONNECTING == mobile) {
				return true;
			}
		}
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null) {
			NetworkInfo.State wifi = wifiInfo.getState();
			if (NetworkInfo.State.CONNECTED == wifi || NetworkInfo.State.CONNECTING == wifi) {
				return true;
			}
		}
		ToastUtil.show(ctx, ctx.getString(R.string.network_error), Toast.LENGTH_SHORT);
		return false;
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetworkConnected(Context ctx) {
		// Unlike checkNetwork, this needs a fully connected network rather than one still
		// connecting, and it shows no message.
		boolean isWifiConnected = isWifiConnected(ctx);
		boolean isMoblieConnected = isMobileConnected(ctx);
		return isWifiConnected || isMoblieConnected;
	}

	/**
	 * WIFI是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo != null ? networkInfo.isConnected() : false;
	}

	/**
	 * 移动网络是否连接
	 */
	public static boolean isMobileConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return networkInfo != null ? networkInfo.isConnected() : false;
	}

	/**
	 * POST请求
	 */
	public static String postForm(String url, Map<String, String> paramsMap) throws ClientProtocolException, IOException {
		// Same as httpPost, minus the session-cookie handling for the fixed URLs.
		HttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		// 封装参数
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		addCommonParams(params);

		// 转换为表单提交
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = client.execute(post);

		return EntityUtils.toString(response.getEntity());
	}

}
