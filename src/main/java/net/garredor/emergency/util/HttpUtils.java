/*
 * Provides HTTP and URL helpers: a GET that returns the body as text, a form POST carrying device
 * and account details, a builder for paged search URLs, file-name extraction from URLs, a streamed
 * file download and a remote size probe. GET and POST create a new Apache DefaultHttpClient on
 * each call, while the download and size probe use java.net URL connections. Failures are printed
 * and turned into null, false or 0 instead of being thrown, so callers must check the returned
 * value.
 */
package net.garredor.emergency.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    /**
     * Get text from given URL
     */
    public static String httpGetText(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 5.2) AppleWebKit/525.13 (KHTML, like Gecko) Chrome/0.2.149.27 Safari/525.13");
        String rsp = null;

        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse != null) {
                // The body is read only on status 200; any other status, or any exception, leaves
                // null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    rsp = StreamUtils.readStream(httpResponse.getEntity().getContent());
                }
            }
        } catch (Exception ce) {
            ce.printStackTrace();
        }
        return rsp;
    }

    public static String httpPostDeviceInfo(String url) {
        String rsp = null;
        String cardNo = PrefsUtil.getAccount();
        // A null or empty stored account is sent as "0", so the cardno field is never blank.
        cardNo = TextUtils.isEmpty(cardNo) ? "0" : cardNo;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            int platformVersion = Build.VERSION.SDK_INT;
            String model = Build.MODEL;
            params.add(new BasicNameValuePair("platform", "2"));
            params.add(new BasicNameValuePair("platformversion", platformVersion + ""));
            params.add(new BasicNameValuePair("model", model));
            params.add(new BasicNameValuePair("application", "1"));
            params.add(new BasicNameValuePair("version", DeviceInfoUtils.getAppVersionName()));
            params.add(new BasicNameValuePair("cardno", cardNo));
            params.add(new BasicNameValuePair("deviceid", DeviceInfoUtils.getDeviceId()));
            // Fields are URL-encoded as UTF-8, so a model name with spaces or non-ASCII letters
            // arrives intact.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            post.setEntity(entity);
            HttpResponse resp = client.execute(post);
            HttpEntity responseEntity = resp.getEntity();
            // Unlike httpGetText, the body is returned whatever the status code, so error pages
            // come back as text too.
            rsp = EntityUtils.toString(responseEntity);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (ProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return rsp;
    }

    public static String buildSearchUrl(String keyword) {
        // Defaults to page 1; the next overload adds a page size of 20.
        return buildSearchUrl(keyword, 1);
    }

    public static String buildSearchUrl(String keyword, int pageIndex) {
        return buildSearchUrl(keyword, pageIndex, 20);
    }

    public static String buildSearchUrl(String keyword, int pageIndex, int pageSize) {
        try {
            // The keyword is percent-encoded as GBK, not UTF-8, and a space becomes "+"; an
            // unsupported charset returns null instead of a URL.
            keyword = URLEncoder.encode(keyword, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        return "http://www.searchportal.example/api/search?pageindex=" + pageIndex + "&pagesize=" + pageSize
                + "&search=" + keyword;
    }

    public static String extractFileName(String url) {
        String name = null;
        int i = url.lastIndexOf(63);
        if (i > 1) {
            name = url.substring(url.lastIndexOf(47, i) + 1, i);
        } else {
            name = url.substring(url.lastIndexOf(47) + 1);
        }
        // An empty name, as for a URL ending in a slash, is replaced by a random UUID with an .apk
        // suffix.
        if (name == null || "".equals(name.trim())) {
            name = UUID.randomUUID() + ".apk";
        }

        // Every ".mp4" in the name is rewritten to ".9c" before returning.
        name = name.replace(".mp4", ".9c");
        return name;
    }

    /**
     * 从给定URL的文件流
     */
    public static boolean downloadFile(String urlString, String filePath) {
        boolean result = false;
        URL url = null;
        InputStream inStream = null;
        OutputStream opStream = null;

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return result;
        }

        try {
            // An invalid URL or a stream that fails to open returns false before any file is
            // created, so the finally block below never sees a null input stream.
            inStream = url.openStream();
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }

        try {
            // An existing file at filePath is overwritten; bytes are copied in 8 KB chunks until
            // read returns -1.
            opStream = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int bytesRead = 0;

            while ((bytesRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                opStream.write(buffer, 0, bytesRead);
            }

            // Reached only when the whole stream was copied; any exception along the way leaves
            // the result false.
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both the output stream and the input stream are closed here.
            if (opStream != null) {
                try {
                    opStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 解析远程文件大小
     */
    public static long getRemoteContentLength(String strUrl) {
        URL url;
        HttpURLConnection connection = null;
        int contentLen = 0;
        try {
            url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            // getContentLength returns -1 when the length is unknown, while a malformed URL leaves
            // 0; the int is widened to long on return.
            contentLen = connection.getContentLength();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLen;
    }
}
