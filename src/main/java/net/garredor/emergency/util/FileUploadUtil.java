/*
 * Sends files to a server as multipart/form-data POST requests over HttpURLConnection. uploadImage
 * posts one file under the form field "img" to a fixed endpoint and reports only whether the reply
 * code was 200, as SUCCESS_CODE or FAILURE_CODE. upload posts any number of text fields and files
 * to a given URL and returns the reply body. Both build the body by hand: each part opens with
 * "--" and a random UUID boundary, then its headers, a blank line and the content, and the body
 * ends with the boundary followed by "--".
 */
package net.garredor.emergency.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class FileUploadUtil {

	public static final String SUCCESS_CODE = "1";
	public static final String FAILURE_CODE = "0";

	/**
	 * 100,000,000 ms is about 27.8 hours, used for both the connect and read timeouts, so a
	 * stalled server can block the calling thread that long.
	 */
	private static final int TIMEOUT_MS = 100000000;
	private static final String CHARSET = "utf-8"; // 设置编码

	public static String uploadImage(File file) {
		// Starts as failure, so any caught exception or a null file returns "0".
		String result = FAILURE_CODE;
		// A fresh random UUID per request is used as the boundary, which makes it unlikely to
		// appear inside the file bytes.
		String boundary = UUID.randomUUID().toString(); // 边界标识 随机生成 String
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		try {
			Log.e("HttpAssist", "执行");
			URL url = new URL("http://api.example/api2/uploadImg");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + boundary);

			// With a null file no body is written and no response is read, so the result stays
			// FAILURE_CODE.
			if (file != null) {
				/**
				 * 发送文件
				 */
				OutputStream outputSteam = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(outputSteam);
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX).append(boundary).append(LINE_END);
				// 多一个img--名字对应服务器
				sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);// 此处要有回车，不然服务器解析有误
				// This empty CRLF ends the part headers; the file bytes follow right after it.
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				// Copies the file in 1 KB chunks until read returns -1 at end of file.
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.write(LINE_END.getBytes());
				// The CRLF written just before ends the file part, and the trailing "--" after the
				// boundary marks the end of the whole multipart body.
				byte[] end_data = (PREFIX + boundary + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();
				/**
				 * 获取响应码 200=成功
				 */
				int res = conn.getResponseCode();
				Log.e("HttpAssist", res + "");
				// Only an exact 200 counts as success; any other code, e.g. 201, leaves "0".
				if (res == 200) {
					result = SUCCESS_CODE;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts the text params and the files as one multipart form; returns the server's reply.
	 */
	public static String upload(String actionUrl, Map<String, String> params, Map<String, File> files) throws IOException {
		// Unlike uploadImage, this method lets every IOException reach the caller.
		String boundary = UUID.randomUUID().toString();
		String PREFIX = "--", LINE_END = "\r\n";
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		// Text fields come first, each as its own part with a name header, a blank line and the
		// value, encoded as UTF-8 so non-ASCII text is sent as UTF-8 bytes.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			dos.write((PREFIX + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
					+ LINE_END + entry.getValue() + LINE_END).getBytes(CHARSET));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			// Each file part uses the map key as the form field name and the file's own name as
			// the filename.
			dos.write((PREFIX + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
					+ entry.getValue().getName() + "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(CHARSET));
			InputStream is = new FileInputStream(entry.getValue());
			byte[] bytes = new byte[1024];
			int len;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			is.close();
			dos.write(LINE_END.getBytes());
		}
		// The closing boundary with a trailing "--" ends the body after the last part.
		dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes());
		dos.flush();
		// The reply body is read through StreamUtils.readStream; a reply code of 400 or higher
		// makes getInputStream throw an IOException.
		return StreamUtils.readStream(conn.getInputStream());
	}
}
