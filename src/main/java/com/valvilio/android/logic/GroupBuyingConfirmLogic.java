/*
 * Builds the JSON order-submission body for a group-buy purchase, POSTs it to ordersrv/suborder
 * through the shared client from RequestServerUtil, and turns the reply into an int status. The
 * caller's values go into a nested subordersrequest object, and some of them appear in more than
 * one place. The server's response.rcode becomes the return value. A non-200 status or any
 * exception yields ErrorMsgUtil.NETWORK_ERROR.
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
 * 订单确认界面的处理类
 */
public class GroupBuyingConfirmLogic {

	/**
	 * 
	 * 为团购提交订单
	 * 
	 * @param orders_lastmoney2
	 * @param delivery_time
	 * @return 0 成功,其他为业务异常码,-100 网络异常
	 */
	public int submitGroupBuyingOrder(String orders_lastmoney2,
			String peisongcode, String orderreceive_memberaddress_,
			String region_id, String delivery_date, String delivery_time,
			String groupbuy_id, String merchandise_id, String receive_membername,
			String receive_membermobile) {
		String subURL = "ordersrv/suborder";
		HttpPost httpPost = new HttpPost(RequestServerUtil.basicURL + subURL);
		System.out.println("请求URL:" + RequestServerUtil.basicURL + subURL);
		httpPost.setHeader("Content-type", "application/json");
		// Preset to NETWORK_ERROR so that any path that never reaches a server rcode, including an
		// exception thrown before execute, returns that code.
		int result = ErrorMsgUtil.NETWORK_ERROR;

		try {
			JSONObject js = new JSONObject();
			JSONObject subOrderObj = new JSONObject();
			// orderpayinfo_type, checkradio, typezbb and isShowTime are fixed string constants
			// sent on every call; only the other fields come from the arguments.
			subOrderObj.put("orderpayinfo_type", "2");
			subOrderObj.put("orders_lastmoney2", orders_lastmoney2);
			subOrderObj.put("peisongcode", peisongcode);
			subOrderObj.put("checkradio", "1");
			subOrderObj.put("orderreceive_memberaddress_",
					orderreceive_memberaddress_);
			subOrderObj.put("buyaddress_region_", region_id);
			subOrderObj.put("otm", delivery_date);
			subOrderObj.put("groupbuy_id", groupbuy_id);
			subOrderObj.put("typezbb", "2");
			subOrderObj.put("merchandisezbbid", merchandise_id);
			subOrderObj.put("isShowTime", "true");

			JSONObject orderVOObj = new JSONObject();
			// The same amount is sent as both total and last money, so the order total equals the
			// amount passed in orders_lastmoney2, which is also sent at the top level.
			orderVOObj.put("orders_totalmoney", orders_lastmoney2);
			orderVOObj.put("orders_lastmoney", orders_lastmoney2);
			orderVOObj.put("timeo", delivery_time);
			subOrderObj.put("orders", orderVOObj);

			JSONObject memberBuyaddressObj = new JSONObject();
			memberBuyaddressObj.put("buyaddress_region", region_id);
			subOrderObj.put("memberBuyaddress", memberBuyaddressObj);

			JSONObject orderReceiveObj = new JSONObject();
			// delivery_date is sent twice, as otm at the top level and as orderreceive_arrivalTime
			// here; delivery_time goes only into orders.timeo.
			orderReceiveObj.put("orderreceive_arrivalTime", delivery_date);
			orderReceiveObj.put("orderreceive_memberaddress",
					orderreceive_memberaddress_);
			orderReceiveObj.put("orderreceive_membername", receive_membername);
			orderReceiveObj.put("orderreceive_membermobile", receive_membermobile);
			subOrderObj.put("orderReceive", orderReceiveObj);
			
			js.put("subordersrequest", subOrderObj);

			// The body is encoded as UTF-8 bytes so that non-ASCII text such as names and
			// addresses reaches the server intact.
			httpPost.setEntity(new ByteArrayEntity(js.toString().getBytes(
					"UTF-8")));
			System.out.println("请求内容:" + js.toString());
			
			// 执行请求，获取服务器发还的相应对象
			HttpResponse response = RequestServerUtil.getInstance().client
					.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				// 通过response获取响应的文本信息
				String result_ = EntityUtils.toString(response.getEntity());
				System.out.println("服务器响应串:" + result_);
				// A reply without a response object or an integer rcode throws here and ends in
				// the catch, so it is reported as NETWORK_ERROR rather than as a business code.
				JSONObject obj = new JSONObject(result_);
				obj = obj.getJSONObject("response");
				int rcode = obj.getInt("rcode");
				if (rcode == 0) {
					result = rcode;
					System.out.println("请求成功");
				} else {
					result = rcode;
					System.out.println("业务异常" + rcode);
				}
			} else {
				result = ErrorMsgUtil.NETWORK_ERROR;// 网络异常标志
				// Reads and discards the unused body so the shared client's connection can be
				// reused.
				EntityUtils.consume(response.getEntity());
				System.out.println("网络异常");
			}
		} catch (Exception e) {
			result = ErrorMsgUtil.NETWORK_ERROR;// 如果系统异常，默认也返回网络异常
		}
		return result;
	}

}
