// Stand-in for Umeng share (com.umeng.socialize.bean): what was shared; nothing is shared here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
