/*
 * Collects fixed endpoint addresses for two servers, plus two status strings, STATUS_RECEIVE and
 * STATUS_NO_RECEIVE, that are values rather than addresses. Most addresses on the first host sit
 * under /api2/; MAIN_PAGER_URL uses /api/ and GET_PUSH_INFO_URL uses /pushtoVo/. Every address on
 * the second host is JJFW_BASE_URL plus a path, and because that base ends in a slash the paths
 * start without one. Several addresses end in ?, & or an open parameter such as zxid=, so callers
 * append query text straight after them, while others already carry fixed parameters such as
 * pageindex and pagesize.
 */
package net.garredor.emergency.config;

/**
 * Each final field set from a literal, or from JJFW_BASE_URL plus a literal, is a constant that
 * calling classes embed, so after a change every class using it must be rebuilt. PAY_ORDER_URL is
 * not final: RECORD_BILL_URL copies it once at class initialization and keeps that value if
 * PAY_ORDER_URL is later reassigned. Some pairs repeat one value as separate literals, such as
 * RACE_SCORE_URL and RACE_SCORE_ALT_URL, ADD_COLLECTION_URL and ADD_COLLECTION_ALT_URL, and
 * SET_PAY_PASSWORD_URL and SET_PAY_PASSWORD_ALT_URL, so editing one leaves its twin unchanged.
 */
public class ApiConstants {

	/**
	 * 获取考试题接口
	 */
	public static final String ASK_QUESTIONS_URL = "http://api.example/api2/askquestions";
	/**
	 * 新版抢答获取考试题接口
	 */
	public static final String RACE_ASK_QUESTIONS_URL = "http://api.example/api2/raceAskquestionscontest";
	/**
	 * 获取问卷题问题接口
	 */
	public static final String ASSESS_URL = "http://api.example/api2/assess";
	/**
	 * 提交考试成绩接口
	 */
	public static final String SCORE_URL = "http://api.example/api2/score";
	/**
	 * 新版抢答提交考试成绩接口
	 */
	public static final String RACE_SCORE_CONTEST_URL = "http://api.example/api2/raceScorecontest";
	/**
	 * 上传用户答题版本
	 */
	public static final String TESTED_CONTEST_URL = "http://api.example/api2/testedcontest";
	/**
	 * 上传图片接口
	 */
	public static final String UPLOAD_IMG_URL = "http://api.example/api2/uploadImg";
	/**
	 * 反馈接口
	 */
	public static final String SEND_FEEDBACK_URL = "http://api.example/api2/sendfeedback?";
	/**
	 * 急救专家接口
	 */
	public static final String GET_EXPERT_LIST_URL = "http://api.example/api2/getexpertlist?";
	/**
	 * 提交购买商品接口
	 */
	public static String PAY_ORDER_URL = "http://api.example/api2/payorder?";
	/**
	 * 记录账单（同提交购买商品接口）
	 */
	public static final String RECORD_BILL_URL = PAY_ORDER_URL;
	/**
	 * 获取精品应用接口
	 */
	public static final String GET_CLASSIC_APP_LIST_URL = "http://api.example/api2/getclassicapplist?";
	/**
	 * 获取点击专家图片或者咨询专家弹出框中急救项目列表接口
	 */
	public static final String GET_PRICE_URL = "http://api.example/api2/getprice?";
	/**
	 * 获取账号类型的接口
	 */
	public static final String GET_ACCOUNT_URL = "http://api.example/api2/getaccount?";
	/**
	 * 获取可购买的会员卡信息的接口
	 */
	public static final String GET_CC_ACCOUNT_LIST_URL = "http://api.example/api2/getcccountlist?";
	/**
	 * 获取订单信息
	 */
	public static final String ORDER_INFO_URL = "http://api.example/api2/orderinfo?";
	/**
	 * 签到
	 */
	public static final String SIGN_URL = "http://api.example/api2/sign?";
	
	/**
	 * 升级会员卡
	 */
	public static final String UPGRADE_CARD_NO_URL = "http://api.example/api2/upgradecardno?";
	
	/**
	 * 检查是否签到
	 */
	public static final String CHECK_SIGN_URL = "http://api.example/api2/checksign?";
	

	
	/**
	 * 点击确认信息
	 */
	public static final String ALIPAY_BACK_URL = "http://api.example/api2/zhiFuBaoBack";
	
	/**
	 * 微信支付成功后,点击查看已购页面
	 */
	public static final String WX_PAY_BACK_URL = "http://api.example/api2/wxPayBack";
	
	/**
	 * 有奖问答用户获奖确认
	 */
	public static final String PRIZE_INFO_URL = "http://api.example/api2/prizeinfo";

	/**
	 * 根据考试大纲首页列表
	 */
	public static final String GET_SUMMARY_URL = "http://api.example/api2/getZhiShiZongJie";
	/**
	 * 新版抢答结束后从本地内容库随机抽取题目
	 */
	public static final String ASK_QUESTIONS_REVIEW_URL = "http://api.example/api2/askquestionsAsZhiShiFuXi";
	/**
	 * 新版抢答结束后从本地内容库随机抽取创题目抢答题坏
	 */
	public static final String QUESTION_REVIEW_URL = "http://api.example/api2/questionAsZhiShiFuXi";
	/**
	 * 新版抢答问答记录接口
	 */
	public static final String RACE_SCORE_URL = "http://api.example/api2/raceScore";
	
	/**
	 * 头像下载地址
	 */
	public static final String AVATAR_URL = "http://api.example/api2/touxiang";
	
	/**
	 * 服务器地址
	 */
	public static final String BASE_URL = "http://api.example";
	
	/**
	 * 我的界面获取接口
	 */
	public static final String MAIN_PAGER_URL = "http://api.example/api/getmainpager?";

	/**
	 * 已领取
	 */
	public static final String STATUS_RECEIVE = "receive";

	/**
	 * 未领取
	 */
	public static final String STATUS_NO_RECEIVE = "noreceive";

	/**
	 * 登录接口
	 */
	public static final String LOGIN_URL = "http://api.example/api2/login?isTest=1&";

	/**
	 * 注册接口
	 */
	public static final String REGISTER_URL = "http://api.example/api2/register";

	/**
	 * APP广告接口
	 */
	public static final String TOP_IMG_URL = "http://api.example/api2/topimg";

	/**
	 * 消息接口
	 */
	public static final String TOP_INFO_URL = "http://api.example/api2/topinfo";

	/**
	 * 视频列表接口（首页看点部分获取的两个视频）
	 */
	public static final String VIDEO_LIST_PREVIEW_URL = "http://api.example/api2/videolist?pageindex=1&pagesize=2";

	/**
	 * 视频列表接口
	 */
	public static final String VIDEO_LIST_URL = "http://api.example/api2/videolist?pageindex=1&pagesize=10000";

	/**
	 * 评论列表接口
	 */
	public static final String VIDEO_COMMENT_LIST_URL = "http://api.example/api2/videoPingLunList";

	/**
	 * 添加评论接口
	 */
	public static final String ADD_VIDEO_URL = "http://api.example/api2/addvideo";

	/**
	 * 视频总量和关注量接口
	 */
	public static final String VIDEO_RECORD_URL = "http://api.example/api2/videorecord";

	/**
	 * 资讯列表接口
	 */
	public static final String ZIXUN_LIST_URL = "http://api.example/api2/zixunlist?attributionType=2";

	/**
	 * 根据资讯id获取资讯内容接口
	 */
	public static final String GET_ZIXUN_BY_ID_URL = "http://api.example/api2/getZiXunById?zxid=";

	/**
	 * 自定义贴接口
	 */
	public static final String ADD_INFO_URL = "http://api.example/api2/addinfo";

	/**
	 * 收藏接口
	 */
	public static final String ADD_COLLECTION_URL = "http://api.example/api2/addCollection";

	/**
	 * 收藏接口
	 */
	public static final String ADD_COLLECTION_ALT_URL = "http://api.example/api2/addCollection";

	/**
	 * 更多接口
	 */
	public static final String RACE_MORE_URL = "http://api.example/api2/raceMore";

	/**
	 * 收藏列表
	 */
	public static final String COLLECTION_URL = "http://api.example/api2/collection";

	/**
	 * 贴列表
	 */
	public static final String POST_LIST_URL = "http://api.example/api2/gentielist";

	/**
	 * 获取职工调查问卷
	 */
	public static final String GET_SURVEY_URL = "http://api.example/api2/getZhiGongDiaoCha";
	/**
	 * 提交职工调查问卷
	 */
	public static final String SURVEY_URL = "http://api.example/api2/zhiGongDiaoCha";
	/**
	 * 提交职工调查问卷
	 */
	public static final String ASSESS_SURVEY_URL = "http://api.example/api2/assessZhiGong";

	/**
	 * 搜索列表接口
	 */
	public static final String SEARCH_LIST_URL = "http://api.example/api2/searchlist";
	/**
	 * 根据搜索列表ID获取搜索内容列表
	 */
	public static final String GET_SEARCH_DETAIL_URL = "http://api.example/api2/getSearchDetail";
	/**
	 * 更新推送id列表
	 */
	public static final String UPDATE_CID_URL = "http://api.example/api2/updateCid";

	/**
	 * 专题列表
	 */
	public static final String ZHUANTI_LIST_URL = "http://api.example/api2/zhuanTilist?attributionType=2";

	/**
	 * 根据专题列表ID获取专题内容
	 */
	public static final String GET_ZHUANTI_BY_ID_URL = "http://api.example/api2/getZhuanTiById?";

	/**
	 * 获取推送消息id
	 */
	public static final String GET_PUSH_INFO_URL = "http://api.example/pushtoVo/getPersonalizedPushInfoId?";

	/**
	 * 获取购买商品的状态（是否发放，物流信息之类）
	 */
	public static final String GET_EXPRESS_INFO_URL = "http://api.example/api2/getExpressInfo";

	/**
	 * 获取购买商品的收件人详细信息
	 */
	public static final String UPDATE_EXPRESS_INFO_URL = "http://api.example/api2/updateExpressInfo";

	/**
	 * 极速健身获取答题记录接口
	 */
	public static final String RACE_SCORE_ALT_URL = "http://api.example/api2/raceScore";
	
	
	/**
	 * 动漫急救服务项目地址
	 */
	public static final String JJFW_BASE_URL = "http://service.example/";
	
	/**
	 * 获取专家头像url
	 */
	public static final String DOCTOR_IMAGE_URL = JJFW_BASE_URL+"upload/doctor/";
	
	/**
	 * 通知服务器支付宝回调命令
	 */
	public static final String CONSULTATION_ALIPAY_BACK_URL = JJFW_BASE_URL+"animationApp/consultation!zhiFuBaoBack";
	
	/**
	 * IM注册
	 */
	public static final String IM_REGIST_URL = JJFW_BASE_URL+"animationApp/im!IMRegist";
	
	/**
	 * 提交咨询信息
	 */
	public static final String CONSULTATION_URL = JJFW_BASE_URL+"animationApp/consultation!Consultation";

	/**
	 * 提交追问信息
	 */
	public static final String ADD_DIALOGUE_URL = JJFW_BASE_URL+"animationApp/consultation!AddDialogue";

	/**
	 * 结束咨询
	 */
	public static final String END_CONSULTATION_URL = JJFW_BASE_URL+"animationApp/consultation!EndConsultation?";

	/**
	 * 查询账户余额
	 */
	public static final String ACCOUNT_BALANCE_URL = JJFW_BASE_URL+"animationApp/center!AccountBalance";

	/**
	 * 账户充值
	 */	
	public static final String ACCOUNT_RECHARGE_URL = JJFW_BASE_URL+"animationApp/center!AccountRecharge";
	
	/**
	 * 提交子账户信息
	 */
	public static final String SUBACCOUNT_COMMIT_URL = JJFW_BASE_URL+"animationApp/center!SubaccountCommit";
	
	/**
	 * 获取验证码
	 */
	public static final String AUTH_CODE_URL = JJFW_BASE_URL+"authentiCode/code.servlet";
	
	/**
	 * 设置密码子账户或者管理账户的支付密码时，先验证账号和验证码是否正确
	 */
	public static final String SET_PAY_PASS_VERIFICATION_URL = JJFW_BASE_URL+"animationApp/center!setPayPassVerification";
	
	/**
	 * 绑定手机号
	 */
	public static final String BINDING_TEL_URL = JJFW_BASE_URL+"animationApp/center!BindingTel?type=jijiu";
	
	/**
	 * 获取账号用户信息
	 */
	public static final String GET_CARD_USER_INFO_URL = JJFW_BASE_URL+"animationApp/center!getCardUserInfor";
	
	/**
	 * 显示更多账户收支明细
	 */
	public static final String ACCOUNT_DETAILED_URL = JJFW_BASE_URL+"animationApp/center!AccountDetailed";
	
	/**
	 * 设置密码
	 */
	public static final String SET_PAY_PASSWORD_URL = JJFW_BASE_URL+"animationApp/center!setPayPassword";
	
	/**
	 * 设置密码
	 */
	public static final String SET_PAY_PASSWORD_ALT_URL = JJFW_BASE_URL+"animationApp/center!setPayPassword";
	
	/**
	 * 修改密码
	 */
	public static final String UPDATE_CARD_USER_PASSWORD_URL = JJFW_BASE_URL+"animationApp/center!updateCardUserPassword?type=jijiu";
	
	/**
	 * 判断是否绑定手机号
	 */
	public static final String IS_BINDING_URL = JJFW_BASE_URL+"animationApp/center!isBinding?";

	/**
	 * 更新IM服务器医生信息
	 */
	public static final String SEND_IM_TO_DOCTOR_URL = JJFW_BASE_URL+"animationApp/im!sendIMToDoctor";
	
	/**
	 * 增加地址
	 */
	public static final String ADD_ADDRESS_URL = JJFW_BASE_URL+"animationApp/center!addAddress";
	
	/**
	 * 更新个人信息
	 */
	public static final String UPDATE_USER_INFO_URL = JJFW_BASE_URL+"animationApp/center!updateUserInfor";
	
	/**
	 * 进行咨询跳转
	 */
	public static final String SUB_CONSULTATION_URL = JJFW_BASE_URL+"animationApp/consultation!SubConsultation";
	
	/**
	 * 获取订单列表
	 */
	public static final String GET_ORDER_LIST_URL = JJFW_BASE_URL+"animationApp/order!getOrderList";
	
	/**
	 * 请求系统随机分配咨询连接
	 */
	public static final String CALL_RANDOM_URL = JJFW_BASE_URL+"animationApp/call!callRandom";
	
	/**
	 * 准备支付提交信息
	 */
	public static final String INIT_PAY_URL = JJFW_BASE_URL+"animationApp/pay!InitPay";
	
	/**
	 * 获取未支付咨询订单
	 */
	public static final String GET_ORDER_BY_TEL_URL = JJFW_BASE_URL+"animationApp/order!getOrderByTel";
	
	/**
	 * 在预支付完成后提交支付,或者点不在进行切图咨询跳转
	 */
	public static final String PAY_URL = JJFW_BASE_URL+"animationApp/pay!Pay";

	/**
	 * 插入咨询业务订单
	 */
	public static final String INSERT_ORDER_URL = JJFW_BASE_URL+"animationApp/consultation!insertOrder?appType=C027_0001";
	
	/**
	 * 更新咨询业务订单
	 */
	public static final String UPDATE_CONSULTATION_ORDER_URL = JJFW_BASE_URL+"animationApp/consultation!updateOrder";
	
	/**
	 * 获取聊天记录
	 */
	public static final String GET_CHAT_MESSAGE_URL = JJFW_BASE_URL+"animationApp/im!getChatMessage";
	
	/**
	 * 用户咨询退款
	 */
	public static final String CONSULTATION_REFUND_URL = JJFW_BASE_URL+"animationApp/consultation!ConsultationRefund";
	
	/**
	 * 医生申请退款
	 */
	public static final String CONSULTATION_REFUND_BY_DR_URL = JJFW_BASE_URL+"animationApp/consultation!ConsultationRefundByDr";
	
	/**
	 * 获取所有SAP专家信息
	 */
	public static final String GET_SPA_URL = JJFW_BASE_URL+"animationApp/expert!getSpa";
	
	/**
	 * 获取科室
	 */
	public static final String GET_DEPART_URL = JJFW_BASE_URL+"animationApp/expert!getDepart";
	
	/**
	 * 获取普通专家获取专家信息
	 */
	public static final String GET_EXPERT_INFO_URL = JJFW_BASE_URL+"animationApp/expert!getExpertInfo";
	
	/**
	 * 判断时候能够获取从哪个专家获取图文咨询服务
	 */
	public static final String GET_EXPERT_ONE_URL = JJFW_BASE_URL+"animationApp/expert!getExpertOne";
	
	/**
	 * 判断时候能够获取从哪个专家获取医生点评列表
	 */
	public static final String GET_JUDGE_LIST_URL = JJFW_BASE_URL+"animationApp/judge!getJudgeList";
	
	/**
	 * 医生确认发货
	 */
	public static final String UPDATE_SHOP_ORDER_URL = JJFW_BASE_URL+"animationApp/order!updateOrder";
	
	/**
	 * 判断订单是否已经过期
	 */
	public static final String IS_EXPIRED_URL = JJFW_BASE_URL+"animationApp/order!isExpired";
	
	/**
	 * 微信统一下单接口
	 */
	public static final String WX_PAY_SIGN_URL = JJFW_BASE_URL+"animationApp/wx!wxPaySign";
	
	/**
	 * 查询微信订单状态
	 */
	public static final String WX_PAY_QUERY_URL = JJFW_BASE_URL+"animationApp/wx!wxPayQuery";
	
	/**
	 * 通知微信支付是否成功
	 */
	public static final String ANIMATION_WX_PAY_BACK_URL = JJFW_BASE_URL+"animationApp/wx!wxPayBack";
	
}
