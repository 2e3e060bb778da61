/*
 * Plain serializable holder for one news row, with zxid carrying the _id value. Every field is a
 * public String, and each constructor fills only a subset, leaving the rest null.
 */
package net.garredor.emergency.news_db;

import java.io.Serializable;

public class NewsBean implements Serializable {



	public String zxid,title,img,text,num,type,time,isCollect,url,sy,read,mark,first_page;

	public NewsBean() {

	}

	public NewsBean(String tid, String read) {
		this.zxid = tid;
		this.read = read;
	}

	public NewsBean(String tid, String title,String read){
		this.zxid = tid;
		this.title = title;
		this.read = read;
	}

	/**
	 * The argument order here is id, img, title, while the full constructor below takes id, title,
	 * img; swapping them stores the image in the title field.
	 */
	public NewsBean(String tid, String img, String title, String text, String num,String mark) {

		this.zxid = tid;
		this.img=img;
		this.title=title;
		this.text=text;
		this.num=num;
		this.mark=mark;
	}

	public NewsBean(String tid, String title, String img, String text, String num,
			String type, String time, String isCollect, String url, String sy, String read,
                    String fp) {
		this.zxid = tid;
		this.title = title;
		this.img = img;
		this.text = text;
		this.num = num;
		this.type = type;
		this.time = time;
		this.isCollect = isCollect;
		this.url = url;
		this.sy = sy;
		this.read = read;
        this.first_page=fp;
	}
	
	
}
