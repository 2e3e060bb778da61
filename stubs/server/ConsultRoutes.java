package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the server's paths of experts, the emergency doctor, online consults, orders,
 * balances and payments. It keeps the experts, departments and prices (seed:
 * stubs/server/seed-consult.json), the orders ("consultOrders"), each account's balance, pay
 * password and statement ("accountDetails"), the recharge cards, the card purchases and the
 * pending recharges, and decides from them: a balance payment needs the account's pay password and
 * enough balance, and lowers the balance; a card recharges once. Alipay and WeChat can't be had:
 * their signing and queries are answered from the orders kept here, and the app moves an order on
 * only after the billing stand-ins (stubs/com) report it paid.
 */
final class ConsultRoutes {
	static final long CONSULT_MILLIS = 24L * 60 * 60 * 1000;

	private ConsultRoutes() {
	}

	static void register() {
		Store.seed("consult");
		AppServer.route("/animationApp/expert!getSpa", r -> ok(Store.list("specialities")));
		AppServer.route("/animationApp/expert!getDepart", r -> ok(Store.list("departments")));
		AppServer.route("/animationApp/expert!getExpertInfo", ConsultRoutes::experts);
		AppServer.route("/animationApp/expert!getExpertOne", r -> AppServer.ok(expert(r.param("userId"))));
		AppServer.route("/animationApp/judge!getJudgeList", ConsultRoutes::judges);
		AppServer.route("/animationApp/pay!InitPay", ConsultRoutes::initPay);
		AppServer.route("/animationApp/pay!Pay", ConsultRoutes::pay);
		AppServer.route("/animationApp/consultation!insertOrder", ConsultRoutes::insertOrder);
		AppServer.route("/animationApp/consultation!updateOrder", ConsultRoutes::updateOrder);
		AppServer.route("/animationApp/order!updateOrder", ConsultRoutes::orderContent);
		AppServer.route("/animationApp/order!getOrderByTel", ConsultRoutes::orderByTel);
		AppServer.route("/animationApp/order!getOrderList", ConsultRoutes::orderList);
		AppServer.route("/animationApp/order!isExpired", ConsultRoutes::isExpired);
		AppServer.route("/animationApp/consultation!Consultation", ConsultRoutes::consultation);
		AppServer.route("/animationApp/consultation!AddDialogue", ConsultRoutes::addDialogue);
		AppServer.route("/animationApp/consultation!EndConsultation", ConsultRoutes::endConsultation);
		AppServer.route("/animationApp/consultation!ConsultationRefund", ConsultRoutes::refund);
		AppServer.route("/animationApp/center!AccountBalance", ConsultRoutes::balance);
		AppServer.route("/animationApp/center!AccountDetailed", ConsultRoutes::statement);
		AppServer.route("/animationApp/center!AccountRecharge", ConsultRoutes::recharge);
		AppServer.route("/animationApp/center!SubaccountCommit", ConsultRoutes::commitRecharge);
		AppServer.route("/animationApp/wx!wxPaySign", ConsultRoutes::wxPaySign);
		AppServer.route("/animationApp/wx!wxPayQuery", ConsultRoutes::wxPayQuery);
		AppServer.route("/animationApp/call!callRandom", r -> AppServer.ok("正在为您接通", null));
		AppServer.route("/api2/sign", ConsultRoutes::sign);
		AppServer.route("/api2/checksign", ConsultRoutes::checkSign);
		AppServer.route("/api2/getprice", ConsultRoutes::price);
		AppServer.route("/api2/orderinfo", ConsultRoutes::cardOrder);
		AppServer.route("/api2/payorder", ConsultRoutes::payCardOrder);
		AppServer.route("/api2/upgradecardno", ConsultRoutes::upgrade);
		AppServer.route("/api2/getaccount", ConsultRoutes::boughtAccount);
	}

	static JsonObject ok(JsonArray list) {
		return AppServer.ok(list);
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** specialityParam (code) and departmentId, each "" for all. */
	static Object experts(Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : Store.list("experts")) {
			JsonObject expert = e.getAsJsonObject();
			if ((r.param("specialityParam").isEmpty() || r.param("specialityParam").equals(Store.str(expert, "specialityParam")))
					&& (r.param("departmentId").isEmpty() || r.param("departmentId").equals(Store.str(expert, "departmentId")))) {
				list.add(expert);
			}
		}
		return ok(list);
	}

	static JsonObject expert(String userId) {
		for (JsonElement e : Store.list("experts")) {
			if (userId.equals(Store.str(e.getAsJsonObject(), "userId"))) {
				return e.getAsJsonObject();
			}
		}
		throw new AppServer.Refusal("专家不存在");
	}

	/** userId, pageindex (from 1), pagesize: the expert's reviews, newest first. */
	static Object judges(Request r) {
		JsonArray all = new JsonArray();
		for (JsonElement e : Store.list("judges")) {
			if (r.param("userId").equals(Store.str(e.getAsJsonObject(), "userId"))) {
				all.add(e);
			}
		}
		int size = Math.max(1, r.intParam("pagesize", 10));
		int from = (Math.max(1, r.intParam("pageindex", 1)) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = all.size() - 1 - from; i >= 0 && page.size() < size; i--) {
			page.add(all.get(i));
		}
		return AppServer.okList(page, all.size());
	}

	static boolean hasPayPassword(JsonObject user) {
		return !Store.str(user, "payPassword").isEmpty();
	}

	/** The doctor's fee, the balance and whether a pay password is set. */
	static Object initPay(Request r) {
		JsonObject user = Store.user(r);
		JsonObject result = new JsonObject();
		result.addProperty("fee", Store.num(Store.object("prices"), "doctorFee"));
		result.addProperty("amount", Store.num(user, "balance"));
		result.addProperty("isSetPassword", hasPayPassword(user) ? "1" : "0");
		return AppServer.ok(result);
	}

	/** The price the server asks for an order type (an expert's own price for C003_0001). */
	static int priceOf(String orderType, String expertId) {
		if ("C003_0001".equals(orderType)) {
			return Store.num(expert(expertId), "servicePrice");
		}
		return Store.num(Store.object("prices"), "C003_0002".equals(orderType) ? "doctorFee" : "ziXunPrice");
	}

	/**
	 * Takes the price from the balance when the password is the account's pay password ("" when it has
	 * none) and the balance is enough; "0" otherwise.
	 */
	static void charge(JsonObject user, String password, int price, String title, String consumeType) {
		if (!Store.str(user, "payPassword").equals(password)) {
			throw new AppServer.Refusal("支付密码错误");
		}
		if (Store.num(user, "balance") < price) {
			throw new AppServer.Refusal("账户余额不足");
		}
		account(user, -price, title, consumeType, "C005_0001");
	}

	/** Changes the balance and writes the statement line. */
	static void account(JsonObject user, int change, String title, String consumeType, String changeType) {
		user.addProperty("balance", Store.num(user, "balance") + change);
		JsonObject line = new JsonObject();
		line.addProperty("cardno", Store.str(user, "cardno"));
		line.addProperty("title", title);
		line.addProperty("date", now());
		line.addProperty("balance", Store.num(user, "balance"));
		line.addProperty("details", Math.abs(change));
		line.addProperty("consumeType", consumeType);
		line.addProperty("changeType", changeType);
		Store.list("accountDetails").add(line);
	}

	static String title(String orderType) {
		return "C003_0001".equals(orderType) ? "特需专家" : "C003_0002".equals(orderType) ? "急救博士" : "在线咨询";
	}

	/** A new, unpaid order of the user. */
	static JsonObject newOrder(JsonObject user, String orderType, String tel, String expertId) {
		JsonArray orders = Store.list("consultOrders");
		JsonObject order = new JsonObject();
		order.addProperty("orderId", String.valueOf(orders.size() + 1));
		order.addProperty("orderNumber", String.valueOf(2016100000L + orders.size() + 1));
		order.addProperty("orderType", orderType);
		order.addProperty("cardno", Store.str(user, "cardno"));
		order.addProperty("tel", tel);
		order.addProperty("fee", priceOf(orderType, expertId));
		order.addProperty("paid", false);
		order.addProperty("orderTimeSub", now());
		order.addProperty("orderContent", "");
		order.addProperty("callbackTime", "");
		order.addProperty("callStartTime", "");
		order.addProperty("duration", "0");
		order.addProperty("refundTimeSub", "");
		if ("C003_0001".equals(orderType)) {
			order.addProperty("userId", expertId);
			order.addProperty("userName", Store.str(expert(expertId), "userName"));
		} else {
			order.addProperty("userId", Store.str(Store.object("prices"), "doctorId"));
		}
		orders.add(order);
		return order;
	}

	/** Paid: the order enters its first state (waiting for the expert, the doctor's call, or the consult). */
	static void paid(JsonObject order, String consumeType) {
		order.addProperty("paid", true);
		order.addProperty("consumeType", consumeType);
		String type = Store.str(order, "orderType");
		order.addProperty("listType", "C003_0001".equals(type) ? "C018_0001" : "C003_0002".equals(type) ? "C022_0001" : "C020_0001");
	}

	static JsonObject order(JsonObject user, String key, String value) {
		for (JsonElement e : Store.list("consultOrders")) {
			JsonObject order = e.getAsJsonObject();
			if (value.equals(Store.str(order, key)) && Store.str(order, "cardno").equals(Store.str(user, "cardno"))) {
				return order;
			}
		}
		throw new AppServer.Refusal("订单不存在");
	}

	/** An open doctor order of this phone (paid, the call not yet made). */
	static boolean doctorOrdered(String tel) {
		for (JsonElement e : Store.list("consultOrders")) {
			JsonObject order = e.getAsJsonObject();
			if (tel.equals(Store.str(order, "tel")) && "C022_0001".equals(Store.str(order, "listType"))) {
				return true;
			}
		}
		return false;
	}

	/** Balance payment: fee, orderType, payPassword, tel, userId (the expert). */
	static Object pay(Request r) {
		JsonObject user = Store.user(r);
		String type = r.param("orderType");
		if ("C003_0002".equals(type) && doctorOrdered(r.param("tel"))) {
			throw new AppServer.Refusal("您的手机号已下过订单，可以再次拨打!");
		}
		int price = priceOf(type, r.param("userId"));
		charge(user, r.param("payPassword"), price, title(type), r.param("consumeType"));
		JsonObject order = newOrder(user, type, r.param("tel"), r.param("userId"));
		paid(order, "C005_0001");
		JsonObject result = new JsonObject();
		result.addProperty("orderNumber", Store.str(order, "orderNumber"));
		return AppServer.ok("支付成功", result);
	}

	/** An order to be paid by Alipay or WeChat; "2" when the phone already has an open doctor order. */
	static Object insertOrder(Request r) {
		JsonObject user = Store.user(r);
		if ("C003_0002".equals(r.param("orderType")) && doctorOrdered(r.param("tel"))) {
			JsonObject json = AppServer.fail("您的手机号已下过订单");
			json.addProperty("success", "2");
			return json;
		}
		JsonObject order = newOrder(user, r.param("orderType"), r.param("tel"), r.param("userId"));
		order.addProperty("consumeType", r.param("consumeType"));
		JsonObject result = new JsonObject();
		result.addProperty("orderId", Store.str(order, "orderId"));
		result.addProperty("orderNumber", Store.str(order, "orderNumber"));
		return AppServer.ok(result);
	}

	/** orderId, consumeType: the app reports the order paid by Alipay or WeChat. */
	static Object updateOrder(Request r) {
		JsonObject order = order(Store.user(r), "orderId", r.param("orderId"));
		paid(order, r.param("consumeType"));
		return AppServer.ok(null);
	}

	/** orderNumber, content: the question for the expert. */
	static Object orderContent(Request r) {
		order(Store.user(r), "orderNumber", r.param("orderNumber")).addProperty("orderContent", r.param("content"));
		return AppServer.ok("提交成功", null);
	}

	static Object orderByTel(Request r) {
		Store.user(r);
		if (doctorOrdered(r.param("tel"))) {
			return AppServer.fail("您的手机号已下过订单，可以再次拨打!");
		}
		return AppServer.ok(null);
	}

	/** orderType: the user's paid orders of that type, newest first, each with the server's time. */
	static Object orderList(Request r) {
		JsonObject user = Store.user(r);
		JsonArray list = new JsonArray();
		JsonArray orders = Store.list("consultOrders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject order = orders.get(i).getAsJsonObject();
			if (order.get("paid").getAsBoolean() && r.param("orderType").equals(Store.str(order, "orderType"))
					&& Store.str(order, "cardno").equals(Store.str(user, "cardno"))) {
				JsonObject row = order.deepCopy();
				row.addProperty("systime", now());
				list.add(row);
			}
		}
		return ok(list);
	}

	/** The user's consult in progress, or null. */
	static JsonObject activeConsult(JsonObject user) {
		for (JsonElement e : Store.list("consultOrders")) {
			JsonObject order = e.getAsJsonObject();
			if ("C020_0001".equals(Store.str(order, "listType")) && Store.str(order, "cardno").equals(Store.str(user, "cardno"))) {
				return order;
			}
		}
		return null;
	}

	static boolean expired(JsonObject consult) {
		return consult.get("endTime").getAsLong() < System.currentTimeMillis();
	}

	/** orderNumber: "1" while the consult runs, "2" once its time is over. */
	static Object isExpired(Request r) {
		JsonObject order = order(Store.user(r), "orderNumber", r.param("orderNumber"));
		JsonObject json = AppServer.ok(null);
		json.addProperty("success", "C020_0001".equals(Store.str(order, "listType")) && !expired(order) ? "1" : "2");
		return json;
	}

	/** "1" with the price when no consult runs; "2" with the consult (isTimeOut "1" while its time runs). */
	static Object consultation(Request r) {
		JsonObject user = Store.user(r);
		JsonObject consult = activeConsult(user);
		JsonObject result = new JsonObject();
		if (consult == null) {
			result.addProperty("amount", Store.num(user, "balance"));
			result.addProperty("ziXunPrice", Store.num(Store.object("prices"), "ziXunPrice"));
			result.addProperty("isSetPassword", hasPayPassword(user) ? "1" : "0");
			return AppServer.ok(result);
		}
		result.addProperty("drCardno", Store.str(consult, "userNumber"));
		result.addProperty("advisoryId", Store.str(consult, "advisoryId"));
		result.addProperty("orderNumber", Store.str(consult, "orderNumber"));
		result.addProperty("isTimeOut", expired(consult) ? "0" : "1");
		JsonObject json = AppServer.ok(result);
		json.addProperty("success", "2");
		return json;
	}

	/** pass, money: pays a consult from the balance; "2" for a wrong pay password (the app then offers the settings). */
	static Object addDialogue(Request r) {
		JsonObject user = Store.user(r);
		if (activeConsult(user) != null) {
			return AppServer.fail("您有正在进行的咨询");
		}
		if (!Store.str(user, "payPassword").equals(r.param("pass"))) {
			JsonObject json = AppServer.fail("支付密码错误");
			json.addProperty("success", "2");
			return json;
		}
		charge(user, r.param("pass"), priceOf("C003_0003", ""), title("C003_0003"), "C006_0001");
		JsonObject order = newOrder(user, "C003_0003", Store.str(user, "tel"), "");
		JsonObject prices = Store.object("prices");
		long start = System.currentTimeMillis();
		order.addProperty("advisoryId", "A" + Store.str(order, "orderNumber"));
		order.addProperty("userNumber", Store.str(prices, "consultDoctor"));
		order.addProperty("userId", Store.str(prices, "consultDoctor"));
		order.addProperty("advisoryStartTime", time(start));
		order.addProperty("advisoryEndTime", time(start + CONSULT_MILLIS));
		order.addProperty("endTime", start + CONSULT_MILLIS);
		paid(order, "C005_0001");
		JsonObject result = new JsonObject();
		result.addProperty("advisoryId", Store.str(order, "advisoryId"));
		result.addProperty("orderNumber", Store.str(order, "orderNumber"));
		return AppServer.ok("支付成功", result);
	}

	/** Ends the user's consult whose time is over; it is then done and can be reviewed. */
	static Object endConsultation(Request r) {
		JsonObject consult = activeConsult(Store.user(r));
		if (consult == null || !expired(consult)) {
			return AppServer.fail("没有已到期的咨询");
		}
		consult.addProperty("listType", "C020_0002");
		return AppServer.ok("咨询已结束", null);
	}

	/** orderNumber: refunds a failed consult (C020_0006) to the balance. */
	static Object refund(Request r) {
		JsonObject user = Store.user(r);
		JsonObject order = order(user, "orderNumber", r.param("orderNumber"));
		if (!"C020_0006".equals(Store.str(order, "listType"))) {
			return AppServer.fail("该订单不能退款");
		}
		account(user, Store.num(order, "fee"), "在线咨询退款", "C006_0005", "C005_0005");
		order.addProperty("listType", "C020_0003");
		order.addProperty("refundTimeSub", now());
		return AppServer.ok("退款成功", null);
	}

	static Object balance(Request r) {
		JsonObject user = Store.user(r);
		JsonObject result = new JsonObject();
		result.addProperty("amount", Store.num(user, "balance"));
		result.addProperty("accountId", Store.num(user, "accountId"));
		return AppServer.ok(result);
	}

	static JsonObject ownAccount(Request r) {
		JsonObject user = Store.user(r);
		if (r.intParam("accountId", -1) != Store.num(user, "accountId")) {
			throw new AppServer.Refusal("账户不存在");
		}
		return user;
	}

	/** accountId: the statement, newest first. */
	static Object statement(Request r) {
		JsonObject user = ownAccount(r);
		JsonArray list = new JsonArray();
		JsonArray lines = Store.list("accountDetails");
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (Store.str(lines.get(i).getAsJsonObject(), "cardno").equals(Store.str(user, "cardno"))) {
				list.add(lines.get(i));
			}
		}
		return ok(list);
	}

	/**
	 * payType C005_0001: cardNumber and cardPass of a recharge card, used once; result the new balance.
	 * C005_0002/3: orderid and payAcount open a pending recharge (idNo), committed once paid.
	 */
	static Object recharge(Request r) {
		JsonObject user = ownAccount(r);
		if ("C005_0001".equals(r.param("payType"))) {
			for (JsonElement e : Store.list("rechargeCards")) {
				JsonObject card = e.getAsJsonObject();
				if (r.param("cardNumber").equals(Store.str(card, "cardNumber")) && r.param("cardPass").equals(Store.str(card, "cardPass"))) {
					if (card.has("usedBy")) {
						return AppServer.fail("该充值卡已使用");
					}
					card.addProperty("usedBy", Store.str(user, "cardno"));
					account(user, Store.num(card, "amount"), "账户充值", "C006_0004", "C005_0001");
					JsonObject json = AppServer.ok("充值成功", null);
					json.addProperty("result", Store.num(user, "balance"));
					return json;
				}
			}
			return AppServer.fail("充值卡号或密码错误");
		}
		int amount = r.intParam("payAcount", 0);
		if (amount <= 0) {
			return AppServer.fail("请您输入正确的金额");
		}
		JsonObject pending = new JsonObject();
		pending.addProperty("idNo", String.valueOf(Store.list("recharges").size() + 1));
		pending.addProperty("orderid", r.param("orderid"));
		pending.addProperty("cardno", Store.str(user, "cardno"));
		pending.addProperty("amount", amount);
		pending.addProperty("payType", r.param("payType"));
		Store.list("recharges").add(pending);
		JsonObject json = AppServer.ok(null);
		json.addProperty("idNo", Store.str(pending, "idNo"));
		return json;
	}

	/** orderid, accountId, subId: adds a paid recharge to the balance once; result the new balance. */
	static Object commitRecharge(Request r) {
		JsonObject user = ownAccount(r);
		for (JsonElement e : Store.list("recharges")) {
			JsonObject pending = e.getAsJsonObject();
			if (r.param("subId").equals(Store.str(pending, "idNo")) && r.param("orderid").equals(Store.str(pending, "orderid"))
					&& Store.str(pending, "cardno").equals(Store.str(user, "cardno"))) {
				if (pending.has("committed")) {
					return AppServer.fail("该订单已充值");
				}
				pending.addProperty("committed", true);
				account(user, Store.num(pending, "amount"), "账户充值", "C006_0004", Store.str(pending, "payType"));
				JsonObject json = AppServer.ok("充值成功", null);
				json.addProperty("result", Store.num(user, "balance"));
				return json;
			}
		}
		return AppServer.fail("订单不存在");
	}

	/** orderNumber, totalFee: the prepay fields for WeChat; the order is remembered for the query. */
	static Object wxPaySign(Request r) {
		if (r.param("orderNumber").isEmpty()) {
			return AppServer.fail("订单号为空");
		}
		Store.object("wxPrepays").addProperty(r.param("orderNumber"), r.param("totalFee"));
		JsonObject result = new JsonObject();
		result.addProperty("noncestr", Store.md5(r.param("orderNumber") + System.nanoTime()).substring(0, 16));
		result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		result.addProperty("partnerid", "1000000001");
		result.addProperty("prepayid", "wx" + Store.md5(r.param("orderNumber")).substring(0, 20));
		result.addProperty("package", "Sign=WXPay");
		result.addProperty("sign", Store.md5(result.toString()));
		return AppServer.ok(result);
	}

	/** orderNumber: "1" for an order WeChat was asked to pay. */
	static Object wxPayQuery(Request r) {
		if (!Store.object("wxPrepays").has(r.param("orderNumber"))) {
			return AppServer.fail("订单不存在");
		}
		return AppServer.ok("支付成功", null);
	}

	/** content: the Alipay order string signed (here: its digest). */
	static Object sign(Request r) {
		if (r.param("content").isEmpty()) {
			return AppServer.fail("签名内容为空");
		}
		JsonObject result = new JsonObject();
		result.addProperty("signedcontent", Store.md5(r.param("content")));
		return AppServer.ok(result);
	}

	static Object checkSign(Request r) {
		return r.param("sign").isEmpty() ? AppServer.fail("验签失败") : AppServer.ok("验签成功", null);
	}

	/** The membership card's price, sale price and discount for number cards (1 when absent). */
	static Object price(Request r) {
		JsonObject card = Store.object("cardPrice");
		int number = Math.max(1, r.intParam("number", 1));
		JsonObject result = new JsonObject();
		result.addProperty("price", Store.num(card, "price") * number);
		result.addProperty("saleprice", Store.num(card, "saleprice") * number);
		result.addProperty("discount", (Store.num(card, "price") - Store.num(card, "saleprice")) * number);
		return AppServer.ok(result);
	}

	/** orderid, number, price: a membership card purchase, by the logged-in user when there is one. */
	static Object cardOrder(Request r) {
		if (r.param("orderid").isEmpty()) {
			return AppServer.fail("订单号为空");
		}
		JsonObject order = new JsonObject();
		order.addProperty("orderid", r.param("orderid"));
		order.addProperty("number", r.param("number"));
		order.addProperty("price", r.param("price"));
		JsonObject user = Store.userOrNull(r);
		order.addProperty("buyer", user == null ? "" : Store.str(user, "cardno"));
		Store.list("cardOrders").add(order);
		return AppServer.ok(null);
	}

	static JsonObject cardOrder(String orderid) {
		for (JsonElement e : Store.list("cardOrders")) {
			if (orderid.equals(Store.str(e.getAsJsonObject(), "orderid"))) {
				return e.getAsJsonObject();
			}
		}
		throw new AppServer.Refusal("订单不存在");
	}

	/** orderid: records the paid purchase and opens the account it buys. */
	static Object payCardOrder(Request r) {
		openAccount(cardOrder(r.param("orderid")));
		return AppServer.ok("记录成功", null);
	}

	/** Opens the account a paid purchase buys, once, whichever of payorder and upgradecardno comes first. */
	static synchronized void openAccount(JsonObject order) {
		if (!order.has("account")) {
			String cardno = String.valueOf(20170000 + Store.ACCOUNTS.size() + 1);
			JsonObject account = new JsonObject();
			account.addProperty("cardno", cardno);
			account.addProperty("password", String.valueOf(100000 + (Math.abs(Store.str(order, "orderid").hashCode()) % 900000)));
			account.addProperty("tel", "");
			account.addProperty("ver", 2);
			account.addProperty("isvip", 1);
			account.addProperty("accountId", 3000 + Store.ACCOUNTS.size());
			Store.ACCOUNTS.put(cardno, account);
			order.addProperty("account", cardno);
		}
	}

	/**
	 * Upgrades the user's own card with their newest purchase not yet used; the app calls it only
	 * once the payment succeeded, at the same time as payorder.
	 */
	static synchronized Object upgrade(Request r) {
		JsonObject user = Store.user(r);
		JsonArray orders = Store.list("cardOrders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject order = orders.get(i).getAsJsonObject();
			if (!order.has("upgraded") && Store.str(user, "cardno").equals(Store.str(order, "buyer"))) {
				openAccount(order);
				order.addProperty("upgraded", true);
				user.addProperty("ver", 2);
				user.addProperty("isvip", 1);
				return AppServer.ok("升级成功", null);
			}
		}
		return AppServer.fail("未找到已支付的订单");
	}

	/** order: the account a paid purchase opened. */
	static Object boughtAccount(Request r) {
		JsonObject order = cardOrder(r.param("order"));
		if (!order.has("account")) {
			return AppServer.fail("订单未支付");
		}
		JsonObject account = Store.ACCOUNTS.get(Store.str(order, "account"));
		JsonObject result = new JsonObject();
		result.addProperty("cardno", Store.str(account, "cardno"));
		result.addProperty("password", Store.str(account, "password"));
		return AppServer.ok(result);
	}
}
