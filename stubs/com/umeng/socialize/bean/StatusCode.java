// Stand-in for Umeng share (com.umeng.socialize.bean): the eCode a finished post reports.
package com.umeng.socialize.bean;

public class StatusCode {

	public static final int ST_CODE_SUCCESSED = 200;
}
