/*
 * Builds the order strings handed to the Alipay SDK: each public builder fixes a subject and a
 * notify URL and passes its arguments to build, which lays them out as quoted key=value pairs;
 * createOrderId, generateNonce and currentTimestamp supply values callers may pass in.
 */
package net.garredor.emergency.pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.garredor.emergency.config.ApiConstants;

/**
 * 支付宝订单信息
 */
public class OrderUtils {

	/** 订单号：时间加随机数 */
	public static String createOrderId() {
		// Ten digits from month to second, followed by 0 to 99999 without padding, so an id is 11
		// to 15 characters long.
		String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
		return time + new Random().nextInt(100000);
	}

	/** 随机串 */
	public static String generateNonce() {
		// toHexString reads the long as unsigned, so a negative value still gives up to 16 hex
		// digits and no minus sign.
		return Long.toHexString(new Random().nextLong());
	}

	public static String currentTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getNotifyUrl() {
		return ApiConstants.CONSULTATION_ALIPAY_BACK_URL;
	}

	/** 特需专家 */
	public static String buildSignContent(String nonce, String fee, String time, String orderNumber) {
		// The body is the nonce with the time appended.
		return build(orderNumber, "特需专家", nonce + time, fee, getNotifyUrl());
	}

	/** 急救博士 */
	public static String buildOrderInfo(String account, String fee, String notifyUrl, String orderNumber) {
		return build(orderNumber, "急救博士", account, fee, notifyUrl);
	}

	/** 账户充值 */
	public static String createOrderContent(String account, String amount, String orderNumber) {
		return build(orderNumber, "账户充值", account, amount, getNotifyUrl());
	}

	/** 会员卡 */
	public static String buildOrderContent(String number, String price, String orderId) {
		return build(orderId, "会员卡", number, price, ApiConstants.ALIPAY_BACK_URL);
	}

	public static String buildStudentOrderContent(String userId, String number, String price, String orderId) {
		return build(orderId, "学员升级", userId + "_" + number, price, ApiConstants.ALIPAY_BACK_URL);
	}

	public static String buildDonateOrderContent(String userId, String number, String price, String orderId) {
		return build(orderId, "捐赠", userId + "_" + number, price, ApiConstants.ALIPAY_BACK_URL);
	}

	private static String build(String orderNumber, String subject, String body, String fee, String notifyUrl) {
		// Arguments go between the quotes unchanged; the partner, service, payment type and
		// charset are fixed.
		return "partner=\"YOUR_ALIPAY_PARTNER_ID\"&seller_id=\"YOUR_ALIPAY_PARTNER_ID\"&out_trade_no=\"" + orderNumber
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + fee + "\"&notify_url=\""
				+ notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}
}
