/*
 * Submits the products chosen for the cart to shopcartsrv/addshopcart as one JSON list and returns
 * the server rcode, or NETWORK_ERROR when the status is not 200 or any step throws. The member id
 * comes from LoginActivityLogic.userBean, so a logged-in user must be set before the call.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Fileneme ShopcarActivityLogic.java
 * @Description:购物车的业务类
 */
public class ShopcarActivityLogic {
	
	/**
	 * 提交购物车中的商品到服务器
	 * 
	 * @param shopcar 购物车中的商品列表
	 * @return 返回服务器响应的业务码
	 */
	public int getShopcarResponse(List<MerchandiseBean> shopcar) {
		int isSuccess = ErrorMsgUtil.NETWORK_ERROR;
		String subURL = "shopcartsrv/addshopcart";
		HttpPost httpPost = new HttpPost(RequestServerUtil.basicURL + subURL);
		System.out.println("请求URL：" + RequestServerUtil.basicURL + subURL);
		httpPost.setHeader("Content-type", "application/json");
		String resultStr = null;
		try {
			JSONObject json = new JSONObject();
			JSONObject root = new JSONObject();
			JSONArray list = new JSONArray();
			// An empty list sends {"shopcartrequest":{"list":[]}}; a null list throws and ends in
			// NETWORK_ERROR.
			for (int i = 0; i < shopcar.size(); i++) {
				MerchandiseBean item = shopcar.get(i);
				JSONObject itemJSON = new JSONObject();
				// Appending "" sends the id as a string, as is done for price and percent below.
				itemJSON.put("shopcart_memberid", LoginActivityLogic.userBean
						.getMember_id() + "");
				// shopcart_type, shopcart_point and shopcart_largess_sku are the same fixed
				// strings for every item.
				itemJSON.put("shopcart_type", "1");
				itemJSON
						.put("shopcart_merchandiseid", item.getMerchandise_id());
				itemJSON.put("shopcart_count", item
						.getMerchandise_buying_count());
				itemJSON.put("shopcart_price", item
						.getMerchandise_currentprice()
						+ "");
				itemJSON.put("shopcart_percent", item.getZhekou_() + "");
				itemJSON.put("shopcart_point", "10");
				itemJSON.put("shopcart_largess_sku", "-1");
				// Placing at index i keeps the JSON order equal to the cart order.
				list.put(i, itemJSON);
			}
			root.put("list", list);
			json.put("shopcartrequest", root);
			ByteArrayEntity bae = new ByteArrayEntity(json.toString().getBytes(
					"UTF-8"));
			httpPost.setEntity(bae);
			System.out.println("请求内容：" + json.toString());
			HttpResponse response = RequestServerUtil.getInstance().client
					.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				resultStr = EntityUtils.toString(response.getEntity());
				System.out.println("服务器响应串：" + resultStr);
				JSONObject result = new JSONObject(resultStr);
				JSONObject response1 = result.getJSONObject("response");
				isSuccess = response1.getInt("rcode");
				if (isSuccess == 0) {
					
					System.out.println("请求成功");
				} else {
					System.out.println("业务异常：" + isSuccess);
				}
			} else {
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
