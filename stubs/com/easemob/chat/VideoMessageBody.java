// Stand-in for the EaseMob chat SDK (com.easemob.chat): the clip of a video message and its thumbnail.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {

	private final String localThumb;
	private final int length;
	private final long fileLength;

	/** length: seconds; fileLength: bytes. */
	public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
		super(videoFile);
		this.localThumb = localThumb;
		this.length = length;
		this.fileLength = fileLength;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public int getLength() {
		return length;
	}

	public long getVideoFileLength() {
		return fileLength;
	}
}
