/*
 * Turns numeric result codes into user-facing error text. Business-error handling passes a Message
 * to setErrMsg. That method saves the server's errMsg text in a shared static field and returns
 * Message.what as the code. getErrorMsg then looks that code up in a fixed switch of messages,
 * most of them prefixed with the code itself. Any code without a case falls back to the saved
 * server text, so setErrMsg must run for the same Message before getErrorMsg if that fallback is
 * to describe the current failure.
 */
package com.valvilio.android.util;

import android.os.Message;

import org.json.JSONObject;

/**
 * 存放错误的提示信息，通过错误代码获得相应的提示信息，只有定义相应的常量
 */
public class ErrorMsgUtil {

	//网络错误
	public static final int NETWORK_ERROR = -100;
	
	/**
	 * Generic failure with no specific code; getErrorMsg gives it a retry prompt without a numeric
	 * prefix, as it does for NETWORK_ERROR.
	 */
	public static final int REQUEST_FAILED = -1;

	/**
	 * Success has no case in getErrorMsg, so passing 0 there returns whatever errMsg currently
	 * holds.
	 */
	public static final int REQUEST_SUCCEED = 0;
	
	/**
	 * Static and shared by every caller: it holds the last server message saved by setErrMsg and
	 * is read back only by the default branch of getErrorMsg.
	 */
	public static String errMsg = "";

	/**
	 * 业务异常时保存服务器的错误信息，返回业务码
	 */
	public static int setErrMsg(Message msg) {
		// When obj is null the previous errMsg is kept unchanged. A non-null obj is cast to
		// JSONObject, so the sender must put a JSONObject there, and optString does not throw when
		// the errMsg key is missing.
		if (msg.obj != null) {
			errMsg = ((JSONObject) msg.obj).optString("errMsg");
		}
		// The code comes from Message.what whether or not obj was present, so a message with
		// what=1503 returns 1503 for getErrorMsg to map to the empty-cart text.
		return msg.what;
	}
	
	//登录错误
	public static final int LOGIN_UNKNOWN_USERNAME = 102;
	public static final int LOGIN_PASSWORD_WRONG = 103;
	public static final int LOGIN_ACCOUNT_DISABLE = 104;
	public static final int LOGIN_NONACTIVATED = 106;
	
	//注册错误
	public static final int REGIST_ACCOUNT_EXISTS = 202;
	public static final int REGIST_PHONENUMBER_EXISTS = 203;
	
	//修改密码错误
	public static final int ERROR_OLD_PSW = 2201;
	
	//请求商品错误
	public static final int REQUEST_PAGENO_ERROR = 301;
	public static final int REQUEST_ORDERBY_ERROR = 302;
	public static final int REQUEST_CATALOG_ERROR = 303;
	
	//优惠券错误
	public static final int ERROR_COUPON_ISNULL = 1001;
	/**
	 * Codes 1002, 1101, 1601, 1602 and 3901 come from different requests but all map to the same
	 * please-log-in text in getErrorMsg.
	 */
	public static final int ERROR_SESSION_ISNULL_1002 = 1002;
	
	
	//商品是否过期错误
	public static final int SESSION_ISNULL = 1101;
	public static final int ERROR_MERCHANDISE_VALID = 1102;
	public static final int ERROR_COUNT_ = 1103;
	public static final int ERROR_MERCHANDISE_COUNT_1104 = 1104;
	public static final int ERROR_MERCHANDISE_COUNT_1105 = 1105;
	
	//查配送站列表错误
	public static final int ERROR_APMISNULL = 1301;
	
	//提交订单错误
	public static final int ERROR_SESSION_ISNULL_1501 = 1501;
	public static final int ERROR_SHOPCART_ISNULL_1503 = 1503;
	public static final int ERROR_ASKSENDTIME_1504 = 1504;
	public static final int ERROR_TIME_1505 = 1505;
	public static final int ERROR_NOLOGON_1507 = 1507;
	public static final int ERROR_SENDSTATION_ISNULL_1508 = 1508;
	public static final int ERROR_SENDCOMMUNITY_ISNULL_1509 = 1509;
	/**
	 * The five-digit codes 15010, 15011, 15012, 15015, 15027 and 15028 are separate values, not
	 * variants of 1501; each has its own case in getErrorMsg.
	 */
	public static final int ERROR_ASKSENDTIME_ISNULL_15011 = 15011;
	public static final int ERROR_ASKSENDTIME_15012 = 15012;
	public static final int ERROR_TIME_ISNULL_15010 = 15010;
	public static final int ERROR_NOTMONEY_15015 = 15015;
	public static final int ERROR_UN_REACH_SEND_15027 = 15027;
	public static final int ERROR_UN_FIND_AREA_15028 = 15028;
	
	//查询我的订单列表错误
	public static final int MY_ORDER_MEMBER_NULL = 1601;
	public static final int MY_ORDER_MEMBER_ID_NULL = 1602;
	
	//查询订单详情错误
	public static final int ORDER_DETAILS_CODE_NULL = 2001;
	public static final int ORDER_DETAILS_CODE_EXCEPTION = 2002;
	public static final int ORDER_DETAILS_NOT_FIND = 2003;
	
	//查询团购信息列表错误
	public static final int GROUP_BUYING_LIST_NULL = 2601;
	
	//查询团购信息详情错误
	public static final int GROUP_BUYING_DETAILS_NULL = 2701;
	
	//立即团购错误
	public static final int GROUP_BUYING_DETAILS_2801 = 2801;
	public static final int GROUP_BUYING_DETAILS_2802 = 2802;
	public static final int GROUP_BUYING_DETAILS_2803 = 2803;
	public static final int GROUP_BUYING_DETAILS_2804 = 2804;
	public static final int GROUP_BUYING_DETAILS_2805 = 2805;
	
	//满折活动错误
	public static final int MANZHE_4301 = 4301;
	
	//充值业务错误
	public static final int RECHARGE_SESSIONISNULL_3901 = 3901;
	public static final int RECHARGE_CARDNOEXIST_3902 = 3902;
	public static final int RECHARGE_CARDHASUSED_3903 = 3903;
	public static final int RECHARGE_CARDFREEZING_3904 = 3904;
	public static final int RECHARGE_CARDPWDERROR_3905 = 3905;
	public static final int RECHARGE_CARDNOTOUT_3906 = 3906;
	
	/**
	 * Maps a code to display text through a switch over the constants above. Each case assigns msg
	 * and breaks, so exactly one message is chosen. For example, 103 returns the text prefixed
	 * with "103:", while -100 and -1 return prompts without a prefix.
	 */
	public static String getErrorMsg(int errorCode){

		String msg;

		switch (errorCode) {
	
			case NETWORK_ERROR:
				msg = "请求服务器失败，请重试或检查网络连接！";
				break;
			
			case REQUEST_FAILED:
				//请求失败，类似于未知错误
				msg = "操作失败,请重试!";
				break;
				
			case LOGIN_UNKNOWN_USERNAME:
				//用户名不存在
				msg = "102:用户名不存在";
				break;
				
			case LOGIN_PASSWORD_WRONG:
				//密码错误
				msg = "103:用户名或密码错误！";
				break;
				
			case LOGIN_ACCOUNT_DISABLE:
				//账号禁用错误
				msg = "104:该账户禁用";
				break;
				
			case LOGIN_NONACTIVATED:
				//账号未激活错误
				msg = "106:该账户未激活";
				break;
				
			case REGIST_ACCOUNT_EXISTS:
				//账号已经存在
				msg = "202:账号已经存在";
				break;
				
			case REGIST_PHONENUMBER_EXISTS:
				//手机号码已经存在
				msg = "203:手机号码已经存在";
				break;
				
			case ERROR_OLD_PSW:
				//原密码错误
				msg = "2201:原密码错误";
				break;
				
			case REQUEST_PAGENO_ERROR:
				//传入的页码数据异常
				msg = "301:传入的页码数据异常";
				break;
				
			case REQUEST_ORDERBY_ERROR:
				//传入的排序方式数据异常
				msg = "302:传入的排序方式数据异常";
				break;
				
			case REQUEST_CATALOG_ERROR:
				//传入的类别数据异常
				msg = "303:传入的类别数据异常";
				break;
				
			case ERROR_COUPON_ISNULL:
				//优惠券不存在
				msg = "1001:没有可用优惠券";
				break;
				
			case ERROR_SESSION_ISNULL_1002:
				//请先登录
				msg = "1002:请先登录";
				break;
				
			case SESSION_ISNULL:
				//session为空错误
				msg = "1101:请先登录";
				break;
				
			case ERROR_MERCHANDISE_VALID:
				//有过期商品错误
				msg = "1102:有下架商品，请先删除再提交订单";
				break;
				
			case ERROR_COUNT_:
				//有库存不足的商品错误
				msg = "1103:有库存不足的商品，请先删除再提交订单";
				break;
				
			case ERROR_MERCHANDISE_COUNT_1104:
				//有达到当天限购数量的商品错误
				msg = "1104:有限购商品并且达到了当天限购数量，请先删除再提交订单";
				break;
				
			case ERROR_MERCHANDISE_COUNT_1105:
				//有不满足购买个数的限购商品错误
				msg = "1105:有限购商品不满足购买个数的商品，请调整该商品购买数量再提交订单";
				break;
				
			case ERROR_APMISNULL:
				//配送站信息为空错误
				msg = "1301:列表为空或不满足";
				break;
				
			case ERROR_SESSION_ISNULL_1501:
				//用户session为空错误
				msg = "1501:用户SESSION为空";
				break;
				
			case ERROR_SHOPCART_ISNULL_1503:
				//购物车为空错误
				msg = "1503:购物车为空";
				break;
				
			case ERROR_ASKSENDTIME_1504:
				//要求送货时间错误
				msg = "1504:要求送货时间错误";
				break;
				
			case ERROR_TIME_1505:
				//时间段错误
				msg = "1505:时间段错误";
				break;
				
			case ERROR_NOLOGON_1507:
				//非登录用户不能下单错误
				msg = "1507:非登录用户不能下单";
				break;
				
			case ERROR_SENDSTATION_ISNULL_1508:
				//配送站编号为空
				msg = "1508:配送站编号为空";
				break;
				
			case ERROR_SENDCOMMUNITY_ISNULL_1509:
				//小区编号为空
				msg = "1509:小区编号为空";
				break;
				
			case MY_ORDER_MEMBER_NULL:
				//session中的member为空错误
				msg = "1601:请先登录";
				break;
				
			case MY_ORDER_MEMBER_ID_NULL:
				//session中的member的Id为空错误
				msg = "1602:请先登录";
				break;
				
			case ORDER_DETAILS_CODE_NULL:
				//订单号未得到
				msg = "2001:订单号未得到";
				break;
				
			case ORDER_DETAILS_CODE_EXCEPTION:
				//订单编号异常
				msg = "2002:订单编号异常";
				break;
				
			case ORDER_DETAILS_NOT_FIND:
				//未查到此笔订单
				msg = "2003:未查到此笔订单";
				break;
				
			case GROUP_BUYING_LIST_NULL:
				//没有团购信息
				msg = "2601:没有团购信息";
				break;
				
			case GROUP_BUYING_DETAILS_NULL:
				//没有查询到该条信息
				msg = "2701:没有查询到该条信息";
				break;
				
			case GROUP_BUYING_DETAILS_2801:
				//session中member对象为null
				msg = "2801:session中member对象为null";
				break;
				
			case GROUP_BUYING_DETAILS_2802:
				//库存不足
				msg = "2802:库存不足";
				break;
				
			case GROUP_BUYING_DETAILS_2803:
				//用户团购商品次数已满
				msg = "2803:用户团购商品次数已满";
				break;
				
			case GROUP_BUYING_DETAILS_2804:
				//团购活动已到期
				msg = "2804:团购活动已到期";
				break;
				
			case GROUP_BUYING_DETAILS_2805:
				//您没有绑定会员卡
				msg = "2805:您没有绑定会员卡";
				break;
				
			// A switch matches by value, so these 1501x cases sitting after the group-buying cases
			// rather than beside 1509 changes nothing.
			case ERROR_ASKSENDTIME_ISNULL_15011:
				//要求送货时间为空
				msg = "15011:要求送货时间为空";
				break;
				
			case ERROR_ASKSENDTIME_15012:
				//要求送货时间非法
				msg = "15012:要求送货时间非法";
				break;
				
			case ERROR_NOTMONEY_15015:
				//账户余额不足
				msg = "15015:账户余额不足";
				break;
				
			case ERROR_TIME_ISNULL_15010:
				//时间段为空
				msg = "15010:时间段为空";
				break;
				
			case ERROR_UN_REACH_SEND_15027:
				//订单未达到起送要求
				msg = "15027:订单未达到起送要求";
				break;
				
			case ERROR_UN_FIND_AREA_15028:
				//未找到该订单配送的小区
				msg = "15028:未找到该订单配送的小区";
				break;
				
			case MANZHE_4301:
				//没有满折活动或订单未满足满折活动条件
				msg = "4301:没有满折活动或订单未满足满折活动条件";
				break;
				
			case RECHARGE_SESSIONISNULL_3901:
				
				msg= "3901:请先登录:";
				
				break;
				
			case RECHARGE_CARDNOEXIST_3902:
				
				msg= "3902:充值卡不存在";
				break;
				
			case RECHARGE_CARDHASUSED_3903:

				msg= "3903:充值卡已被使用";
				
				break;
				
			case RECHARGE_CARDFREEZING_3904:
				
				msg= "3904:充值卡已被冻结";
				
				break;

			case RECHARGE_CARDPWDERROR_3905:
				
				msg= "3905:充值卡密码错误";
				
				break;
				
			case RECHARGE_CARDNOTOUT_3906:
				
				msg= "3906:充值卡未出库";
				
				break;
				
			// Reached by any code not listed, including REQUEST_SUCCEED (0) and any server code
			// without a constant. The result is then the text last stored by setErrMsg: a call
			// with 9999 after setErrMsg saved a server message returns that message.
			default: {
				
				String unknownMsg = "其它:程序错误-->" + errorCode;
				
				//未知错误代码时返回静态变量errMsg中的信息
				msg = errMsg;
				
				break;
			}
		}
		
		return msg;
	}
}
