/*
 * Registers a user: the fields in str are packed under a "member" object, posted as UTF-8 JSON to
 * membersrv/reg on the shared client, and the rcode from the reply's response object is returned.
 * Any status other than 200, or any exception on the way, yields NETWORK_ERROR.
 */
package com.valvilio.android.logic;

import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * @Fileneme RegistActivityLogic.java
 * @Description:注册的业务类
 */
public class RegistActivityLogic {

	/**
	 * 注册的json对象中需要的属性键的数组
	 */
	private String[] keys ={"member_email",
													"member_password",
													"member_realname",
													"member_mobile"};
	/**
	 * 提交注册资料到服务器
	 * @param str 注册的用户资料
	 * @return 返回服务器响应的业务码
	 */
	public int setRegist(String[] str){
		
		int isSuccess = ErrorMsgUtil.NETWORK_ERROR;
		String subURL = "membersrv/reg";
		HttpPost httpPost = new HttpPost(RequestServerUtil.basicURL + subURL);
		System.out.println("请求URL：" + RequestServerUtil.basicURL + subURL);
		httpPost.setHeader("Content-type", "application/json");
		String resultStr = null;
		try {
			JSONObject jsonPost = new JSONObject();
			JSONObject jsonObj = new JSONObject();
			for(int i=0; i< keys.length; i++){
				// Positions in str follow keys: index 0 email, 1 password, 2 real name, 3 mobile.
				// Short input is padded with empty strings and extra entries are ignored, so str =
				// {email, password} sends realname and mobile as "". A null str throws here and
				// ends in NETWORK_ERROR.
				jsonObj.put(keys[i], i < str.length ? str[i] : "");
			}
			jsonPost.put("member", jsonObj);
			ByteArrayEntity bae = new ByteArrayEntity(jsonPost.toString().getBytes("UTF-8"));
			httpPost.setEntity(bae);
			// Mask the password before logging the request body
			JSONObject logged = new JSONObject(jsonPost.toString());
			logged.getJSONObject("member").put("member_password", "******");
			System.out.println("请求内容：" + logged.toString());
			HttpResponse response = RequestServerUtil.getInstance().client.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == 200){
				resultStr = EntityUtils.toString(response.getEntity());
				System.out.println("服务器响应串：" + resultStr);
				JSONObject result = new JSONObject(resultStr);
				JSONObject response1 = result.getJSONObject("response");
				isSuccess = response1.getInt("rcode");
				if(isSuccess == 0){
					System.out.println("请求成功");
				}else{
					System.out.println("业务异常：" + isSuccess);
				}
			}else{
				// Drains the unread body so the connection can be reused.
				EntityUtils.consume(response.getEntity());
				System.out.println("网络异常");
			}
		} catch (Exception e) {
			isSuccess = ErrorMsgUtil.NETWORK_ERROR;
		}
		return isSuccess;
	}
	
}
