/*
 * Sends the push client id and the stored account to the server's cid-update endpoint as a UTF-8
 * form POST. It runs on the thread started by LoginResponseCallback, and its outcome does not
 * affect the login flow.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.PrefsUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

class UpdateCidTask implements Runnable {
  final LoginResponseCallback owner;

  UpdateCidTask(LoginResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    String cid = AppApplication.getPushClientId();
    String cardNo = PrefsUtil.getAccount();
    BasicHttpParams timeoutParams = new BasicHttpParams();
    // 10000 ms caps both connecting and waiting for data, so an unresponsive server holds this
    // thread for about ten seconds per stage.
    HttpConnectionParams.setConnectionTimeout(timeoutParams, 10000);
    HttpConnectionParams.setSoTimeout(timeoutParams, 10000);
    HttpClient httpClient =
        new DefaultHttpClient(timeoutParams);
    HttpPost postMethod =
        new HttpPost("http://api.service.example/api2/updateCid");
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("cid", cid);
    paramMap.put("cardno", cardNo);
    List<NameValuePair> params =
        new LinkedList<>();
    // HashMap gives no fixed order, so the two form fields may be sent in either order.
    Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
    for (Map.Entry<String, String> entry : entrySet) {
      BasicNameValuePair pair =
          new BasicNameValuePair(entry.getKey(), entry.getValue());
      params.add(pair);
    }
    try {
      UrlEncodedFormEntity entityRequest =
          new UrlEncodedFormEntity(params, "UTF-8");
      postMethod.setEntity(entityRequest);
      Log.e("NetUtil", params.toString());
      // The body is read to complete the exchange and then dropped; any network or encoding error
      // is only printed.
      EntityUtils.toString(httpClient
          .execute(postMethod).getEntity());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
