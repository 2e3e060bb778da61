package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the server's quiz paths: the first assessment, the race (questions, scores,
 * seasons, the prize claim), the prize lookup, the knowledge review, the staff survey and the
 * rating of a consultation. Seed: stubs/server/seed-quiz.json (question bank, surveys, prize-draw
 * settings, prizes drawn, the quiz accounts 20166003 to 20166008, passwords 111111 to 666666); the race's
 * settings are seed-start.json's "race". Kept: "assessScores", "raceScores", "prizeClaims",
 * "surveyAnswers", "judges".
 */
final class QuizRoutes {

	private QuizRoutes() {
	}

	static void register() {
		Store.seed("quiz");
		AppServer.route("/api2/askquestions", r -> questionSet(Store.object("quiz").get("assessCount").getAsInt(), new JsonArray()));
		AppServer.route("/api2/score", QuizRoutes::score);
		AppServer.route("/api2/assess", QuizRoutes::assess);
		AppServer.route("/api2/testedcontest", QuizRoutes::tested);
		AppServer.route("/api2/raceAskquestionscontest", QuizRoutes::raceQuestions);
		AppServer.route("/api2/raceScorecontest", QuizRoutes::raceCommit);
		AppServer.route("/api2/raceScore", QuizRoutes::raceScore);
		AppServer.route("/api2/getExpressInfo", QuizRoutes::expressInfo);
		AppServer.route("/api2/updateExpressInfo", QuizRoutes::updateExpress);
		AppServer.route("/api2/prizeinfo", QuizRoutes::prizeInfo);
		AppServer.route("/api2/questionAsZhiShiFuXi", r -> questionSet(Store.object("quiz").get("reviewCount").getAsInt(), new JsonArray()));
		AppServer.route("/api2/askquestionsAsZhiShiFuXi", QuizRoutes::videoReview);
		AppServer.route("/api2/getZhiGongDiaoCha", QuizRoutes::staffSurvey);
		AppServer.route("/api2/zhiGongDiaoCha", QuizRoutes::staffCommit);
		AppServer.route("/api2/assessZhiGong", QuizRoutes::staffGiveUp);
		AppServer.route("/animationApp/consultation!SubConsultation", QuizRoutes::rate);
	}

	/** A question or survey as the app reads it: answersize counts its answers. */
	static JsonObject item(JsonElement seed) {
		JsonObject copy = seed.getAsJsonObject().deepCopy();
		copy.addProperty("answersize", copy.getAsJsonArray("answer_list").size());
		return copy;
	}

	/** count questions drawn at random from the bank, and the given surveys. */
	static JsonObject questionSet(int count, JsonArray surveys) {
		List<JsonElement> bank = new ArrayList<JsonElement>();
		for (JsonElement question : Store.list("questions")) {
			bank.add(question);
		}
		Collections.shuffle(bank);
		return set(bank.subList(0, Math.min(count, bank.size())), surveys);
	}

	static JsonObject set(List<JsonElement> questions, JsonArray surveys) {
		JsonArray list = new JsonArray();
		for (JsonElement question : questions) {
			list.add(item(question));
		}
		JsonArray surveyList = new JsonArray();
		for (JsonElement survey : surveys) {
			surveyList.add(item(survey));
		}
		JsonObject result = new JsonObject();
		result.addProperty("rowcount", list.size());
		result.add("list", list);
		result.addProperty("survey_size", surveyList.size());
		result.add("surveys", surveyList);
		return AppServer.ok(result);
	}

	/** score: the first assessment's grade; the account is not asked again. */
	static Object score(Request r) {
		JsonObject user = Store.user(r);
		JsonObject score = new JsonObject();
		score.addProperty("cardno", Store.str(user, "cardno"));
		score.addProperty("score", r.intParam("score", 0));
		Store.list("assessScores").add(score);
		user.addProperty("isshowtest", 0);
		return AppServer.ok("成绩已提交", null);
	}

	/** Gives the first assessment up: the account is not asked again. */
	static Object assess(Request r) {
		Store.user(r).addProperty("isshowtest", 0);
		return AppServer.ok(null);
	}

	static int season() {
		return Store.num(Store.object("race"), "raceTimes");
	}

	/** The scores of this card in that season, in the order they came. */
	static List<JsonObject> scores(String cardno, int season) {
		List<JsonObject> scores = new ArrayList<JsonObject>();
		for (JsonElement element : Store.list("raceScores")) {
			JsonObject s = element.getAsJsonObject();
			if (Store.str(s, "cardno").equals(cardno) && Store.num(s, "racetimes") == season) {
				scores.add(s);
			}
		}
		return scores;
	}

	/** In the prize draw: the best score of the season reaches the draw's score. */
	static boolean isWin(String cardno, int season) {
		for (JsonObject s : scores(cardno, season)) {
			if (Store.num(s, "score") >= Store.num(Store.object("quiz"), "drawScore")) {
				return true;
			}
		}
		return false;
	}

	/** rowcount: the cards that raced this season. */
	static Object tested(Request r) {
		List<String> cards = new ArrayList<String>();
		for (JsonElement element : Store.list("raceScores")) {
			JsonObject s = element.getAsJsonObject();
			if (Store.num(s, "racetimes") == season() && !cards.contains(Store.str(s, "cardno"))) {
				cards.add(Store.str(s, "cardno"));
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("rowcount", cards.size());
		return AppServer.ok(result);
	}

	/** A race's questions (questionsNo from the bank) and surveys, while the season's races are not used up (else success "2"). */
	static Object raceQuestions(Request r) {
		JsonObject user = Store.user(r);
		JsonObject race = Store.object("race");
		if (scores(Store.str(user, "cardno"), season()).size() >= Store.num(race, "raceNo")) {
			JsonObject refused = AppServer.fail("您本季的比赛次数已用完");
			refused.addProperty("success", "2");
			return refused;
		}
		return questionSet(Store.num(race, "questionsNo"), Store.list("raceSurveys"));
	}

	/** data: {cardno, score, surveys, questions, timeused, racetimes}, kept with its date. */
	static Object raceCommit(Request r) {
		JsonObject user = Store.user(r);
		JsonObject data = JsonParser.parseString(r.param("data")).getAsJsonObject();
		String cardno = Store.str(user, "cardno");
		if (scores(cardno, season()).size() >= Store.num(Store.object("race"), "raceNo")) {
			return AppServer.fail("您本季的比赛次数已用完");
		}
		data.addProperty("cardno", cardno);
		data.addProperty("score", Store.num(data, "score"));
		data.addProperty("racetimes", season());
		data.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Store.list("raceScores").add(data);
		return AppServer.ok("成绩已提交", null);
	}

	/** racetimes (from, default 1) to racetimesMax: per season with scores, a header row (with the season and the draw flag) and a row per race. */
	static Object raceScore(Request r) {
		String cardno = Store.str(Store.user(r), "cardno");
		JsonArray seasons = new JsonArray();
		for (int season = r.intParam("racetimes", 1); season <= r.intParam("racetimesMax", season()); season++) {
			List<JsonObject> scores = scores(cardno, season);
			if (scores.isEmpty()) {
				continue;
			}
			JsonArray rows = new JsonArray();
			rows.add(row("次数", "得分", "用时", "时间", String.valueOf(season), isWin(cardno, season) ? "1" : "0"));
			for (int i = 0; i < scores.size(); i++) {
				JsonObject s = scores.get(i);
				rows.add(row("第" + (i + 1) + "次", Store.str(s, "score"), Store.str(s, "timeused") + "秒", Store.str(s, "time")));
			}
			seasons.add(rows);
		}
		return AppServer.ok(seasons);
	}

	static JsonArray row(String... columns) {
		JsonArray row = new JsonArray();
		for (String column : columns) {
			row.add(column);
		}
		return row;
	}

	static JsonObject claim(String cardno) {
		for (JsonElement element : Store.list("prizeClaims")) {
			JsonObject claim = element.getAsJsonObject();
			if (Store.str(claim, "cardno").equals(cardno) && Store.num(claim, "racetimes") == season()) {
				return claim;
			}
		}
		return null;
	}

	/** This season's claim: isWin, the gifts to choose from, and the order once given. */
	static Object expressInfo(Request r) {
		String cardno = Store.str(Store.user(r), "cardno");
		JsonObject quiz = Store.object("quiz");
		JsonObject claim = claim(cardno);
		JsonObject result = claim == null ? new JsonObject() : claim.deepCopy();
		result.addProperty("isWin", isWin(cardno, season()) ? "1" : "0");
		result.add("gifts", quiz.get("gifts"));
		result.add("instruction", quiz.get("instruction"));
		return AppServer.ok(result);
	}

	/** phone, name, address, province, city, county, gift (each GBK-encoded by the app): the winner's order for this season. */
	static Object updateExpress(Request r) throws Exception {
		String cardno = Store.str(Store.user(r), "cardno");
		if (!isWin(cardno, season())) {
			return AppServer.fail("您未获得抽奖资格");
		}
		JsonObject claim = claim(cardno);
		if (claim == null) {
			claim = new JsonObject();
			claim.addProperty("cardno", cardno);
			claim.addProperty("racetimes", season());
			Store.list("prizeClaims").add(claim);
		}
		for (String field : new String[] {"phone", "name", "address", "province", "city", "county", "gift"}) {
			claim.addProperty(field, URLDecoder.decode(r.param(field), "GBK"));
		}
		return AppServer.ok("提交成功", null);
	}

	/** card: the prize drawn for it; an empty result when it drew none. */
	static Object prizeInfo(Request r) {
		for (JsonElement element : Store.list("prizes")) {
			if (Store.str(element.getAsJsonObject(), "card").equals(r.param("card"))) {
				return AppServer.ok(element);
			}
		}
		return AppServer.ok("未中奖", new JsonObject());
	}

	/** jid (or videoId): the questions from that video. */
	static Object videoReview(Request r) {
		String id = r.param("jid").isEmpty() ? r.param("videoId") : r.param("jid");
		String name = null;
		for (JsonElement video : Store.list("videos")) {
			if (Store.str(video.getAsJsonObject(), "jijuid").equals(id)) {
				name = Store.str(video.getAsJsonObject(), "jijuname");
			}
		}
		List<JsonElement> questions = new ArrayList<JsonElement>();
		for (JsonElement question : Store.list("questions")) {
			if (Store.str(question.getAsJsonObject(), "fromvideo").equals(name)) {
				questions.add(question);
			}
		}
		if (questions.isEmpty()) {
			return AppServer.fail("该视频暂无复习题");
		}
		return set(questions, new JsonArray());
	}

	static Object staffSurvey(Request r) {
		Store.user(r);
		return set(new ArrayList<JsonElement>(), Store.list("staffSurveys"));
	}

	/** data: {cardno, surveys:[{surveyid, answerid}]}: kept when each staff survey has one of its answers. */
	static Object staffCommit(Request r) {
		JsonObject user = Store.user(r);
		JsonObject data = JsonParser.parseString(r.param("data")).getAsJsonObject();
		for (JsonElement survey : Store.list("staffSurveys")) {
			String answer = null;
			for (JsonElement given : data.getAsJsonArray("surveys")) {
				if (Store.str(given.getAsJsonObject(), "surveyid").equals(Store.str(survey.getAsJsonObject(), "id"))) {
					answer = Store.str(given.getAsJsonObject(), "answerid");
				}
			}
			boolean known = false;
			for (JsonElement option : survey.getAsJsonObject().getAsJsonArray("answer_list")) {
				known |= Store.str(option.getAsJsonObject(), "id").equals(answer);
			}
			if (!known) {
				return AppServer.fail("问卷未答完");
			}
		}
		data.addProperty("cardno", Store.str(user, "cardno"));
		Store.list("surveyAnswers").add(data);
		user.addProperty("zhigong", 0);
		return AppServer.ok("提交成功", null);
	}

	static Object staffGiveUp(Request r) {
		Store.user(r).addProperty("zhigong", 0);
		return AppServer.ok(null);
	}

	/** orderNumber, userId (the doctor), grade (1-10), content, listType (the order's state once rated): one rating per order. */
	static Object rate(Request r) {
		JsonObject user = Store.user(r);
		int grade = r.intParam("grade", 0);
		if (r.param("content").isEmpty() || grade < 1 || grade > 10) {
			return AppServer.fail("请填写评分和评价");
		}
		for (JsonElement element : Store.list("judges")) {
			if (Store.str(element.getAsJsonObject(), "orderNumber").equals(r.param("orderNumber"))) {
				return AppServer.fail("该订单已评价");
			}
		}
		JsonObject judge = new JsonObject();
		judge.addProperty("orderNumber", r.param("orderNumber"));
		judge.addProperty("userId", r.param("userId"));
		judge.addProperty("listType", r.param("listType"));
		judge.addProperty("cardno", Store.str(user, "cardno"));
		judge.addProperty("userName", Store.str(user, "cardno"));
		judge.addProperty("fgrade", grade / 2.0);
		judge.addProperty("content", r.param("content"));
		judge.addProperty("judgeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Store.list("judges").add(judge);
		for (JsonElement order : Store.list("consultOrders")) {
			if (Store.str(order.getAsJsonObject(), "orderNumber").equals(r.param("orderNumber"))) {
				order.getAsJsonObject().addProperty("listType", r.param("listType"));
			}
		}
		return AppServer.ok("评价成功", null);
	}
}
