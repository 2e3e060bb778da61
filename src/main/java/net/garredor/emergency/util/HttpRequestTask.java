/*
 * Posts form parameters to a URL on a background thread and hands the raw reply to a
 * ResponseCallback only when the server marks it successful; otherwise it shows a toast.
 * onPreExecute checks the network, doInBackground runs sendRequest, and onPostExecute runs
 * handleResponse on the UI thread.
 */
package net.garredor.emergency.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.widget.ToastUtil;

import org.apache.http.ParseException;
import org.json.JSONException;

public class HttpRequestTask extends AsyncTask<String, Void, String> {

 private ResponseCallback callback;

 private Context context;

 private Map<String, String> params;

 @Override
 protected String doInBackground(String... urls) {
  return sendRequest(urls);
 }

 @Override
 protected void onPostExecute(String result) {
  handleResponse(result);
  
 }

 public HttpRequestTask(Context context,
   ResponseCallback callback,
   Map<String, String> params) {
  this.callback = callback;
  this.context = context;
   this.params = params;
 }

 @Override
 protected void onPreExecute() {
  super.onPreExecute();
  // Cancelling here keeps doInBackground and onPostExecute from running, so without a network the
  // callback is never called.
  boolean isNetworkConnected = NetworkUtil.checkNetwork(context, true);
  if (!isNetworkConnected) {
   cancel(true);
  }
 }

 /**
  * Only the first URL is used; a parse or IO error is printed and null is returned, which
  * handleResponse reports as a request failure.
  */
 protected String sendRequest(String... urls) {
  String response = null;
  try {
   response = NetworkUtil.httpPost(urls[0], params);
  } catch (ParseException e) {
   e.printStackTrace();
  } catch (IOException e) {
   e.printStackTrace();
  }
  return response;
 }

 protected void handleResponse(String response) {
  super.onPostExecute(response);
  ResponseStatusBean status = new  ResponseStatusBean();
  try {
   if (TextUtils.isEmpty(response)) {
    ToastUtil.show(context, context.getString(R.string.request_failure),
      Toast.LENGTH_SHORT);
    return;
   }
   // If parsing throws, status is still the blank bean created above, so that bean's message is
   // toasted.
   status = JsonParser.parseResponseStatus(response);
  } catch (JSONException e) {
   e.printStackTrace();
   if (status != null) {
    ToastUtil.show(context, status.getMessage(),
      Toast.LENGTH_SHORT);
   }
   return;
  }

  if (response != null && status != null) {
   // Only a success value of "1" reaches the callback, which receives the whole response text
   // rather than the parsed status.
   if (!status.getSuccess().equals("1")) {
    ToastUtil.show(context, status.getMessage(),
      Toast.LENGTH_SHORT);
   } else {
    callback.onPostExecute(response);
   }
  } else {
   ToastUtil.show(context,
     context.getString(R.string.request_failure),
     Toast.LENGTH_SHORT);
  }

 }

 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
 public void startRequest(String... urls) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
   this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
  } else {
   this.execute(urls);
  }
 }
}
