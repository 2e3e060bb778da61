// Stand-in for Umeng share (com.umeng.socialize.bean): the platforms this app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	DOUBAN, QZONE, RENREN, TENCENT, SINA, WEIXIN_CIRCLE
}
