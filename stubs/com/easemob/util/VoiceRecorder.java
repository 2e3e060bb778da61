// Stand-in for the EaseMob chat SDK (com.easemob.util): records a voice message. It reads the
// microphone with AudioRecord (8 kHz, 16-bit mono) into a WAV file of the chat's voice folder, and
// after each read tells its handler the sound's level, 0 to 13, as the message's what.
package com.easemob.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VoiceRecorder {

	private static final int RATE = 8000;

	private final Handler handler;
	private volatile boolean recording;
	private Thread thread;
	private File file;
	private long samples;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording into a new file named after the chat's user; the file's path. */
	public String startRecording(String appKey, String toChatUsername, Context context) {
		int size = Math.max(RATE / 10, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT) / 2);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size * 2);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			throw new IllegalStateException("the microphone can't be opened");
		}
		file = new File(PathUtil.getInstance().getVoicePath(), toChatUsername + System.currentTimeMillis() + ".wav");
		samples = 0;
		recording = true;
		record.startRecording();
		final short[] buffer = new short[size];
		thread = new Thread(() -> write(record, buffer));
		thread.start();
		return file.getAbsolutePath();
	}

	private void write(AudioRecord record, short[] buffer) {
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(0);
			out.write(new byte[44]);
			while (recording) {
				int read = record.read(buffer, 0, buffer.length);
				if (read <= 0) {
					continue;
				}
				ByteBuffer bytes = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN);
				int max = 0;
				for (int i = 0; i < read; i++) {
					bytes.putShort(buffer[i]);
					max = Math.max(max, Math.abs(buffer[i]));
				}
				out.write(bytes.array());
				samples += read;
				handler.sendEmptyMessage(Math.min(max, 32767) * 13 / 32767);
			}
			out.seek(0);
			out.write(header(samples * 2));
		} catch (IOException e) {
			samples = 0;
		} finally {
			record.stop();
			record.release();
		}
	}

	/** The RIFF header of a PCM WAV file holding that many bytes of sound. */
	private static byte[] header(long dataBytes) {
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		header.putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt((int) dataBytes);
		return header.array();
	}

	/** Stops: the whole seconds of sound recorded; with less than one the file is deleted and 0 returned. */
	public int stopRecoding() {
		if (!finish()) {
			return 0;
		}
		int seconds = (int) (samples / RATE);
		if (seconds == 0) {
			file.delete();
		}
		return seconds;
	}

	/** Stops and deletes the file. */
	public void discardRecording() {
		if (finish()) {
			file.delete();
		}
	}

	private boolean finish() {
		if (thread == null) {
			return false;
		}
		recording = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
		return true;
	}

	public String getVoiceFilePath() {
		return file.getAbsolutePath();
	}
}
