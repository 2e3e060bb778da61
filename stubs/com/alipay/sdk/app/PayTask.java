// Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service: answers every payment as not paid
// (the user left the cashier, status 6001), unless a test has called setPaid(true), when it answers 9000
// with the order it was given.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether the next payments are answered as paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={};result={}";
	}
}
