// Stand-in for the EaseMob chat SDK (com.easemob.exceptions): a call made while no user is logged in to chat.
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {

	public EMServiceNotReadyException(String message) {
		super(message);
	}
}
