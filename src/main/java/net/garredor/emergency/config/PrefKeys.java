/*
 * Defines string keys for app state, grouped as race quiz progress, login and account details,
 * push messages, purchase data, the qualification flow (VIP flag, completion, loss and score) and
 * other flags, plus nine STAT_ codes.
 */
package net.garredor.emergency.config;

/**
 * Every value in the class is distinct, case included, so a new key must use a string not already
 * taken.
 */
public class PrefKeys {
	
	//新版抢答
	public static final String RACE_TIME_KEY="raceTime";
	/**
	 * raceTime and raceTimes differ only by the final s, so the two constants are easy to swap by
	 * mistake.
	 */
	public static final String RACE_TIMES_KEY="raceTimes";
	public static final String QUESTIONS_NO_KEY="questionsNo";
	public static final String RELOAD_KEY="reLoad";
	public static final String LOGIN_HX_KEY="isLoginHX";
	public static final String GESTURES_PASSWORD_KEY="gesturesPassword";
	public static final String SHOW_EMERGENCY_STATE_KEY="isShowEmergencyState";
	public static final String SHOW_SURVEY_KEY="isShowSurvey";
	public static final String HEAD_PIC_KEY = "headPic";
	//消息推送
	public static final String PUSH_INFO_KEY="pushInfo";
	public static final String PUSH_ID_KEY="pushId";
	public static final String PUSH_DATE_KEY="pushDate";
	public static final String PUSH_COUNT_KEY="pushCount";
	public static final String TEL_KEY="tel";
	public static final String BUY_INPUT_TEL_KEY="buyInputTel";
	public static final String SET_PASSWORD_KEY="isSetPassword";
	
	
	/**
	 * Each STAT_ value is the code after the prefix, so STAT_C018_0005 holds C018_0005.
	 */
	public static final String STAT_C018_0005="C018_0005";
	public static final String STAT_C022_0003="C022_0003";
	public static final String STAT_C020_0004="C020_0004";
	public static final String STAT_C005_0001="C005_0001";
	public static final String STAT_C005_0002="C005_0002";
	public static final String STAT_C005_0003="C005_0003";
	public static final String STAT_C003_0001="C003_0001";
	public static final String STAT_C003_0002="C003_0002";
	public static final String STAT_C003_0003="C003_0003";
			
	public static final String USER_INFO_KEY = "userInfo";
	/**
	 * The value is spelled isWifiDowload, so any code reading this entry by its literal must use
	 * that exact spelling.
	 */
	public static final String WIFI_DOWNLOAD_KEY="isWifiDowload";
	/**
	 * Many values add an is prefix that the constant name lacks, as LOGIN_KEY holds isLogin and
	 * LOST_KEY holds islost, so match on the value rather than the name.
	 */
	public static final String LOGIN_KEY="isLogin";
	public static final String ACCOUNT_KEY="account";
	public static final String PASSWORD_KEY="password";
	public static final String AUTHORIZATION_KEY="authorization";
	public static final String SHARE_KEY="isShare";
	public static final String UNIT_PRICE_KEY="unitPrice";
	public static final String DISCOUNT_KEY="discount";
	public static final String TESTED_NUMS_KEY="testednums";
	public static final String VERSION_KEY="ver";
	//资质流程vip,true代表vip会员，false代表非vip会员
	public static final String VIP_KEY="vip";
	public static final String NUM_ALL_KEY="numall";
	public static final String NUM_KEY="num";
	//资质流程是否完成
	public static final String GAME_KEY="isGame";
	//资质流程是否丢失
	public static final String LOST_KEY="islost";
	//资质流程得分
	public static final String GRADES_KEY="grades";
	public static final String EVALUATING_CODE_KEY="evaluatingCode";
	public static final String SHOW_TEST_KEY="isshowtest";
	public static final String PRIZE_KEY="isPrize";
	public static final String JUMP_KEY="jump";
	public static final String MORE_INFO_KEY="moreInfo";
	/**
	 * The value into09AppCount does not follow the constant's name, so search for the literal when
	 * tracing where it is used.
	 */
	public static final String APP_COUNT_KEY="into09AppCount";
	public static final String RACE_KEY="isRace";
	public static final String RACE_LAST_NO_KEY="raceLastNo";
	public static final String RACE_NO_KEY="raceNo";

}
