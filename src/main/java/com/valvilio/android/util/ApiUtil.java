/*
 * Sends one JSON request to the server, using the base URL and shared HTTP client from
 * RequestServerUtil, and folds the outcome into an Android Message. The sub-URL constants name the
 * endpoints that callers pass in. On HTTP 200 the body's "response" object becomes msg.obj and its
 * "rcode" becomes msg.what. Any other status, a null response or any exception yields a Message
 * whose what is ErrorMsgUtil.NETWORK_ERROR, so callers branch only on what.
 */
package com.valvilio.android.util;

import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApiUtil {
	public final static String API_6_SUBURL = "merchandisesrv/getMerchandiseProfile";
	public final static String API_7_SUBURL = "merchandisesrv/getMerchandiseDescription";
	public final static String API_8_SUBURL = "merchandisesrv/getMerchandiseComments";
	public final static String API_34_SUBURL = "columnsrv/querycolumnes";
	public final static String API_39_SUBURL = "membersrv/rechargecard";//手机充值卡充值接口
	public final static String API_22_SUBURL = "membersrv/updateMemberPass";//修改密码
	public final static String API_23_SUBURL = "membersrv/queryMemberInfo";//查询个人信息
	public final static String API_30_SUBURL = "membersrv/memberLogout";//退出登陆
	public final static String API_31_SUBURL = "membersrv/getMemberBuyaddress";//获取收货地址
	public final static String API_32_SUBURL = "membersrv/updateMemberBuyaddress";//修改收货地址
	public final static String API_25_SUBURL = "membersrv/insertMessageInfo";//意见反馈
	public final static String API_37_SUBURL = "programversionsrv/findProgramVersion";//检测版本更新
	
	
	public final static int HTTP_GET = 1;
	public final static int HTTP_POST = 2;
	
	
	/**
	 * GET uses only paraString, appended to the URL after a slash, and ignores jsonObj; POST sends
	 * only jsonObj as the body. An httpMode other than HTTP_GET or HTTP_POST leaves response null
	 * and ends in NETWORK_ERROR.
	 */
	public static Message executeApi(String subURL, int httpMode,
			String paraString, JSONObject jsonObj) {
		Message msg;
		try {
			HttpResponse response = null;
			switch (httpMode) {
			case HTTP_GET:
				// 执行API请求（GET）
				HttpGet httpGet = new HttpGet(RequestServerUtil.basicURL
						+ subURL + "/" + paraString);
				httpGet.setHeader("Content-type", "application/json");
				response = RequestServerUtil.getInstance().client
						.execute(httpGet);
				break;
			case HTTP_POST:
				// 执行API请求（POST）
				HttpPost httpPost = new HttpPost(RequestServerUtil.basicURL
						+ subURL);
				Log.i("ApiUtil", "请求URL："+RequestServerUtil.basicURL + subURL);
				httpPost.setHeader("Content-type", "application/json");
				httpPost.setEntity(new ByteArrayEntity(jsonObj.toString().getBytes("UTF-8")));
				response = RequestServerUtil.getInstance().client
						.execute(httpPost);
				break;
			}

			// 处理API请求结果
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				String resultStr = EntityUtils.toString(response.getEntity());
				System.out.println("商品简介:" + resultStr);
				// A body without a "response" object or an integer "rcode" throws JSONException,
				// which the catch below turns into NETWORK_ERROR.
				JSONObject jsonResponse = new JSONObject(resultStr).getJSONObject("response");

				msg = new Message();
				msg.what = jsonResponse.getInt("rcode");
				msg.obj = jsonResponse;
			} else {
				if (response != null) {
					// Consuming the entity releases the connection back to the shared client, even
					// though the body is discarded.
					EntityUtils.consume(response.getEntity());
				}
				msg = new Message();
				msg.what = ErrorMsgUtil.NETWORK_ERROR;
				Log.e("ApiUtil", "网络错误:"+subURL + "=paraString:"+paraString);
			}
		} catch (Exception e) {
			msg = new Message();
			msg.what = ErrorMsgUtil.NETWORK_ERROR;
			Log.e("executeApi", "网络错误:" +"===url:"+subURL+"===paraString:"+paraString, e);
		}
		return msg;
	}
}
