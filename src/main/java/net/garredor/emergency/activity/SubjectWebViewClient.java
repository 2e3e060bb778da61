/*
 * When the page finishes loading, passes the activity's data into the page's createTable script
 * and asks the page to send its HTML back through the Android bridge. It also closes the progress
 * dialog once and clears the field.
 */
package net.garredor.emergency.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SubjectWebViewClient extends WebViewClient {
    final SubjectDetailsActivity activity;

    SubjectWebViewClient(SubjectDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        String data = this.activity.readData();
        this.activity.webView.loadUrl("javascript:createTable('" + toJsString(data) + "')");
        webView.loadUrl("javascript:window.Android.getSource('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
    }

    private static String toJsString(String s) {
        String value = String.valueOf(s);
        StringBuilder sb = new StringBuilder(value.length() * 6);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }
}
