/*
 * Downloads the file at bean.path to bean.filepath over HTTP and keeps that bean's
 * DownStatusProvider row up to date, resuming from the bytes already on disk with a Range header.
 * download first checks network, storage and free space, then settles the file path and current
 * size. It then streams the body in 1 KB chunks, writing progress to the provider about every 800
 * ms and stopping when the row's status turns to paused. After a normal run or an HTTP error it
 * starts the next waiting download through DownloadStatusHelper. Messages for the user go through
 * a DownloadMessageHandler.
 */
package net.garredor.emergency.download;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.garredor.emergency.util.HttpUtils;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.StorageUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("HandlerLeak")
public class DownloadTask implements Runnable{
	
	private DownloadBean bean;
	Context context;
	/**
	 * Clearing it ends the copy loop; pauseDownload clears it, and so does reading a paused status
	 * from the provider.
	 */
	private boolean running=true;
	/**
	 * Built along with the task, so the handler binds to the constructing thread's looper and not
	 * to the worker thread.
	 */
	private Handler messageHandler=new DownloadMessageHandler(this);
	
	public DownloadTask(Context c,DownloadBean bean){
		context=c;
		this.bean=bean;
		new DownStatusProvider();
	}

	@Override
	public void run() {
		download();
	}
	
	/**
	 * Marks the record paused and, when the file exists, stores its current length so a later run
	 * can resume from it.
	 */
	public void pauseDownload(){
		running=false;
		ContentValues values = new ContentValues();
		values.put(DownStatusProvider.COLUMN_STATUS, DownStatusProvider.STATUS_PAUSED);
		File f=new File(bean.filepath);
		if(f.exists()){
			values.put(DownStatusProvider.COLUMN_CURRENTSIZE, f.length());
		}
		updateRecord(values);
	}
	
	/**
	 * Every record write stamps lastmodifytime and targets rows by passing EMPTY_KEY_A as the
	 * selection, with bean._id as its only argument.
	 */
	public void updateRecord(ContentValues values){
		values.put(DownStatusProvider.COLUMN_LASTMODIFYTIME, System.currentTimeMillis());
		context.getContentResolver()
		.update(DownStatusProvider.getContentUri(context), values,
				DownStatusProvider.EMPTY_KEY_A,
				new String[] { bean._id + "" });
	}
	
	/**
	 * Message.obtain reuses pooled messages; what 0 is the only code the handler shows.
	 */
	public void sendStatusMessage(String content){
		Message message=Message.obtain();
		message.what=0;
		message.obj=content;
		messageHandler.sendMessage(message);
	}

	/**
	 * Runs on the worker thread and throws IllegalArgumentException when bean.path is null, before
	 * any status is written.
	 */
	public void download() {
		if (bean.path == null)
			throw new IllegalArgumentException("download path is null");

		InputStream streamReader = null;
		HttpEntity entity = null;
		byte[] buf = new byte[1024];
		
		sendStatusMessage("");

		// Each failed precheck pauses the record but does not start the next waiting download.
		if (!NetworkUtil.isNetworkConnected(context)) {
			sendStatusMessage("");
			pauseDownload();
			return;
		}
		if(!StorageUtil.isAvailable()){
			sendStatusMessage("");
			pauseDownload();
			return;
		}
		// Compares free space with the whole expected size, not just the bytes still missing.
		if(StorageUtil.getAvailableSize()<bean.size){
			sendStatusMessage("");
			pauseDownload();
			return;
		}

		HttpClient client = new DefaultHttpClient();
		// 设置超时时间为60
		client.getParams().setParameter("http.connection.timeout", 60000);
		client.getParams().setParameter("http.socket.timeout", 60000);

		HttpGet request = new HttpGet(bean.path);

		ContentValues values = new ContentValues();
		// A bean without a file path gets one from DownloadStatusHelper, and it is stored in the
		// record before any byte is written.
		if(TextUtils.isEmpty(bean.filepath)){
			bean.filepath = DownloadStatusHelper.getFilePath(context, bean);
			values.put(DownStatusProvider.COLUMN_FILEPATH, bean.filepath);
			updateRecord(values);
			values.clear();
		}
		
		
		File file=new File(bean.filepath);
		// 判断当前进度
		if (file.length() > 0 || bean.currentsize > 0) {
			bean.currentsize=file.length();
			values.put(DownStatusProvider.COLUMN_CURRENTSIZE, bean.currentsize);
			updateRecord(values);
			values.clear();
		}
				
		// The Range header is added only when the stored size is above 0, but it starts at
		// bean.currentsize; after the step above both hold the file length.
		Cursor cursor = context.getContentResolver().query(
				DownStatusProvider.getContentUri(context), new String[] { DownStatusProvider.COLUMN_CURRENTSIZE },
				DownStatusProvider.EMPTY_KEY_A,
				new String[] { bean._id + "" }, null);
		
		long curSize=0;
		if(cursor.moveToFirst()){
			curSize=cursor.getLong(cursor.getColumnIndex(DownStatusProvider.COLUMN_CURRENTSIZE));
		}
		cursor.close();
		
		if(curSize>0){
			// Example: 5000 bytes on disk gives "Range: bytes=5000-", which asks for the rest.
			request.addHeader("Range", "bytes="+bean.currentsize+"-");
		}

		try {
			
			HttpResponse response=client.execute(request);		
			int state=response.getStatusLine().getStatusCode();
			
			// Only 200 (whole body) and 206 (partial body) go on; any other status pauses the
			// record and moves to the next waiting download.
			if (200 != state && 206 != state) {
				pauseDownload();
				DownloadStatusHelper.startNextWaiting(context);
				return;
			}
			
			entity = response.getEntity();
			// A 206 reply's length counts only the remaining bytes, so the bytes already held are
			// added: 7000 remaining plus 5000 on disk gives 12000. With no length in the reply, a
			// separate remote-length call is used instead.
			if(bean.size==0){
				bean.size = entity.getContentLength();
				if(bean.size<=0){
					bean.size = HttpUtils.getRemoteContentLength(bean.path);
				}else if(206 == state){
					bean.size += bean.currentsize;
				}
				if(bean.size<=0){
					sendStatusMessage("");
					pauseDownload();
					return;
				}
				values.put(DownStatusProvider.COLUMN_SIZE,
						bean.size);
				updateRecord(values);
			}
		
			//	文件存在
			if (file.exists()) {
				long fileSize=file.length();
				if(fileSize==bean.size){
					values.put(DownStatusProvider.COLUMN_STATUS, DownStatusProvider.STATUS_FINISHED);
					values.put(DownStatusProvider.COLUMN_DOWNLOADED_FLAG, 1);
					updateRecord(values);
					return ;
				}else if(bean.size!=0 && fileSize>bean.size){
					file.delete();
					bean.currentsize=0;
					if(206 == state){
						pauseDownload();
						return;
					}
				}
			}		
			// Streams only when the helper reports status 3 for this path; otherwise it returns
			// without writing and without starting the next download.
			if (entity != null && entity.isStreaming()) {
				if(DownloadStatusHelper.getStatusByPath(context, bean.path)!=3){
					return;
				}
				streamReader = entity.getContent();
				// Opened in append mode so the new bytes follow those already on disk.
				FileOutputStream out = new FileOutputStream(file, true);

				int count;
				long time=System.currentTimeMillis();
				while ((count = streamReader.read(buf)) != -1&&running) {
					
					out.write(buf, 0, count);
					out.flush();

					// Progress writes are throttled: chunks arriving within 800 ms of the last
					// write go straight on to the next read.
					if(System.currentTimeMillis()-time<=800){
						continue;
					}
				
					values.clear();
					values.put(DownStatusProvider.COLUMN_CURRENTSIZE, file.length());
					
					// A paused status written by another component ends the loop here, before this
					// chunk's progress is stored.
					if(queryDownloadStatus()==DownStatusProvider.STATUS_PAUSED){
						running=false;
						break;
					}
					
					context.getContentResolver().update(
							DownStatusProvider.getContentUri(context), values, DownStatusProvider.EMPTY_KEY_A,
							new String[] { bean._id + "" });
					time=System.currentTimeMillis();
					// Low space pauses the record and clears running, so the loop ends at its next
					// condition check.
					if(StorageUtil.getAvailableSize()<bean.size){
						sendStatusMessage("");
						pauseDownload();
					}
				}
				if (out != null) {
					out.close();
				}
				
				values.clear();
				values.put(DownStatusProvider.COLUMN_CURRENTSIZE, file.length());
				// Marked finished only if the loop reached the end of the stream and the file
				// length equals the expected size. A stop or a short stream leaves the record
				// paused, with the bytes kept on disk for a resume.
				if(running && bean.size==file.length()){
					values.put(DownStatusProvider.COLUMN_DOWNLOADED_FLAG, 1);
					values.put(DownStatusProvider.COLUMN_STATUS, DownStatusProvider.STATUS_FINISHED);
					sendStatusMessage("");
				}else{
					values.put(DownStatusProvider.COLUMN_STATUS, DownStatusProvider.STATUS_PAUSED);
				}
				updateRecord(values);
			}
			// Reached after a finish, after a pause inside the loop, or when the entity is not
			// streaming.
			DownloadStatusHelper.startNextWaiting(context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			sendStatusMessage("");
			pauseDownload();
		} catch (ProtocolException e) {
			System.out.println("");
			e.printStackTrace();
			sendStatusMessage("");
			pauseDownload();
		} catch (IOException e) {
			sendStatusMessage("");
			DownloadStatusHelper.resetStatusByPath(context,bean.path);
			e.printStackTrace();
			pauseDownload();
		}
	}
	
	/**
	 * Returns the status of the row whose path column equals bean.path, or -1 when no row matches;
	 * it selects by path, not by id as updateRecord does.
	 */
	public int queryDownloadStatus() {
		int status = -1;

		Cursor cursor = context.getContentResolver().query(
				DownStatusProvider.getContentUri(context), new String[] { DownStatusProvider.COLUMN_STATUS },
				DownStatusProvider.COLUMN_PATH + "=?", new String[] { bean.path }, null);

		if (cursor.moveToFirst()) {
			status = cursor.getInt(0);
		}
		cursor.close();
		return status;
	}
	
}
