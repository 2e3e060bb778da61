/*
 * Serializable holder for one row of the push table, with zxid as the _id value and a fixed
 * serialVersionUID. The two-argument form leaves title and first_page null, which fits
 * updateReadState, since that method reads only zxid and read.
 */
package net.garredor.emergency.news_db;

import java.io.Serializable;

public class PushDbBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String zxid,title,read,first_page;
	
	public PushDbBean(){}

	public PushDbBean(String tid, String title, String read,String firstPage) {
		this.zxid = tid;
		this.title = title;
		this.read = read;
		this.first_page=firstPage;
	}

	public PushDbBean(String zxid, String read) {
		this.zxid = zxid;
		this.read = read;
	}
	
	
}
