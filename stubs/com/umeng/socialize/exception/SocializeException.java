// Stand-in for Umeng share (com.umeng.socialize.exception): why an authorization failed.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
