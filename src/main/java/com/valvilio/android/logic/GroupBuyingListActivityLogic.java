/*
 * Downloads the list of current group-buys with one GET and turns each entry of data.nowList into
 * a GroupBuyingBean carrying a reduced MerchandiseBean. The beans are stored in the static
 * groupBuyingBeans list, alongside the server's currentSystemDate. The return value is the
 * server's rcode, or NETWORK_ERROR on a non-200 status or any exception during the request or
 * parsing.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.GroupBuyingBean;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupBuyingListActivityLogic {
	public static List<GroupBuyingBean> groupBuyingBeans; // 团购列表集合
	/**
	 * Server time from the last successful response. It is updated only when rcode is 0, so after
	 * a failure it keeps the earlier value, or null before any success.
	 */
	public static String currentSystemDate;

	/**
	 * 获取所有团购列表
	 * 
	 * @return 0 成功,其他为业务异常码,-100 网络异常
	 */
	public int getGroupBuyingList() {
		// The list is replaced at the start, so a failed call leaves it empty, or holding only the
		// items parsed before an exception stopped the loop.
		groupBuyingBeans = new ArrayList<GroupBuyingBean>();
		String subURL = "groupbuysrv/getgroupbuylist";
		HttpGet getReq = new HttpGet(RequestServerUtil.basicURL + subURL);
		System.out.println("请求URL:" + RequestServerUtil.basicURL + subURL);
		getReq.setHeader("Content-type", "application/json");

		int result = ErrorMsgUtil.NETWORK_ERROR;
		try {
			// 执行请求，获取服务器发还的相应对象
			HttpResponse response = RequestServerUtil.getInstance().client
					.execute(getReq);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result_ = EntityUtils.toString(response.getEntity());
				System.out.println("服务器响应串(团购):" + result_);

				JSONObject obj = new JSONObject(result_);
				obj = obj.getJSONObject("response");
				int rcode = obj.getInt("rcode");// 获取关键数据，对其进行判断
				result = rcode;
				if (rcode == 0) {
					JSONObject js = obj.getJSONObject("data");
					currentSystemDate = js.getString("currentSystemDate");
					JSONArray nowList = js.getJSONArray("nowList");
					// Items are added in nowList order; an empty nowList gives an empty list with
					// result 0.
					for (int i = 0; i < nowList.length(); i++) {
						JSONObject json = nowList.getJSONObject(i);
						GroupBuyingBean gBean = new GroupBuyingBean();
						// Each getX call needs its key, so a single malformed item aborts the
						// whole loop and the call returns NETWORK_ERROR.
						gBean.setGroupbuy_counts(json.getInt("groupbuy_counts"));
						gBean.setGroupbuy_discount(BigDecimal.valueOf(Double
								.parseDouble(json
										.getString("groupbuy_discount"))));
						gBean.setGroupbuy_discount_(json
								.getInt("groupbuy_discount_"));
						gBean.setGroupbuy_endtime(json
								.getString("groupbuy_endtime"));
						gBean.setGroupbuy_id(json.getLong("groupbuy_id"));
						gBean.setGroupbuy_mustnumber(json
								.getInt("groupbuy_mustnumber"));
						gBean.setGroupbuy_name(json.getString("groupbuy_name"));
						gBean.setGroupbuy_number(json
								.getInt("groupbuy_number"));
						gBean.setGroupbuy_originalprice(BigDecimal
								.valueOf(Double.parseDouble(json
										.getString("groupbuy_originalprice"))));
						gBean.setGroupbuy_price(BigDecimal.valueOf(Double
								.parseDouble(json.getString("groupbuy_price"))));
						gBean.setGroupbuy_starttime(json
								.getString("groupbuy_starttime"));
						gBean.setGroupbuy_status(json.getInt("groupbuy_status"));
						gBean.setInitializationwebgroupbuynumber(json
								.getInt("initializationwebgroupbuynumber"));

						JSONObject mbJSON = json.getJSONObject("merchandise_");
						// Only the fields the list needs are filled, and the rest of the
						// MerchandiseBean keeps its defaults. The merchandise_name value is stored
						// through setMerchandisegroup_name.
						MerchandiseBean mb = new MerchandiseBean();

						mb.setMerchandise_id(mbJSON.getString("merchandise_id"));
						mb.setCount_(mbJSON.getInt("count_"));
						mb.setExpect(mbJSON.getInt("expect"));
						mb.setMerchandise_currentprice(mbJSON.getDouble("merchandise_currentprice"));
						mb.setMerchandise_marketprice(mbJSON.getDouble("merchandise_marketprice"));
						mb.setMerchandisegroup_name(mbJSON.getString("merchandise_name"));
						mb.setMerchandise_picp_(mbJSON.optString("merchandise_picp_"));
						
						// This merchandise_id is read from the group-buy object itself, separately
						// from the id string inside merchandise_.
						gBean.setMerchandise_id(json.getLong("merchandise_id"));
						gBean.setMerchandiseBean(mb);

						groupBuyingBeans.add(gBean);
					}
					System.out.println("请求成功");
				} else {
					System.out.println("业务异常" + rcode);
				}
			} else {
				result = ErrorMsgUtil.NETWORK_ERROR;// 网络异常标志
				EntityUtils.consume(response.getEntity());
				System.out.println("网络异常");
			}
		} catch (Exception e) {
			result = ErrorMsgUtil.NETWORK_ERROR;// 如果系统异常，默认也返回网络异常
		}
		return result;
	}

}
