/*
 * Carries one video's catalogue data and download state as public fields, whose names follow the
 * columns of DownStatusProvider's table. It is Serializable so it can travel as an Intent extra;
 * DownloadService reads it under the key "bean".
 */
package net.garredor.emergency.download;

import java.io.Serializable;

public class DownloadBean implements Serializable {
	public String name;
	public String duration;
	public long size=0;
	public String summary;
	public String img;
	public String path;
	public String filepath;
	/**
	 * Bytes already on disk. size is the total expected, and 0 means unknown until DownloadTask
	 * fills it in from the response.
	 */
	public long currentsize=0;
	// 是否免费
	public int isfree;
	// 下载
	public int status;
	public long lastmodifytime;
	//录像结构体中的视频id
	public int _id;
	
	public int type;
	public boolean checked;
	
	/**
	 * 纪录排列序号
	 */
	public int jijiuorder;
	
	public DownloadBean(){
		
	}
	
	/**
	 * size, filepath and currentsize are not parameters, so they keep their defaults.
	 */
	public DownloadBean(int id, String name, String duration,
			String summary, String img, String path, int isFree, int status,
			long lastModifyTime,int jijiuorder) {
		_id=id;
		this.name = name;
		this.duration = duration;
		this.summary = summary;
		this.img = img;
		this.path = path;
		this.isfree = isFree;
		this.status = status;
		this.lastmodifytime = lastModifyTime;
		this.jijiuorder=jijiuorder;
	}
}
