// Stand-in for the EaseMob chat SDK (com.easemob.cloud): downloads a chat file over HTTP into a local path.
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {

	private final String baseUrl;

	/** The context is not needed here: files go where the caller says. */
	public HttpFileManager(Context context, String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Runs on the calling thread. A remote path without a scheme is taken under the base URL. Each
	 * header goes as a request property. Progress is told in whole percents when the length is known.
	 */
	public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, CloudOperationCallback callback) {
		if (remoteUrl == null || localPath == null) {
			callback.onError("no remote url or local path");
			return;
		}
		String url = remoteUrl;
		if (!url.startsWith("http://") && !url.startsWith("https://") && baseUrl != null) {
			url = baseUrl + (url.startsWith("/") ? "" : "/") + url;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				callback.onError("http status " + code);
				return;
			}
			long total = conn.getContentLength();
			File file = new File(localPath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							callback.onProgress(percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			callback.onSuccess(localPath);
		} catch (IOException e) {
			callback.onError(e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
