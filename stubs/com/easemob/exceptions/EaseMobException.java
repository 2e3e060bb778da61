// Stand-in for the EaseMob chat SDK (com.easemob.exceptions): a chat call that failed.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
