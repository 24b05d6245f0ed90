/*
 * Fetches a single group-buy's details and checks whether the current member can join it, storing
 * each parsed result in a static field that callers read after the call returns.
 * getGroupBuyingDetails GETs the detail by id and fills gbBean, including a nested MerchandiseBean
 * with a derived discount price. verify POSTs the group-buy and merchandise ids with the client
 * type and version, then fills vgb with delivery times and the member's default address. Both
 * methods return the server's rcode, or NETWORK_ERROR on a non-200 status or any exception.
 * setSendTime writes into vgb, so vgb must be assigned before it runs.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.GroupBuyingBean;
import com.valvilio.android.bean.MemberBuyaddress;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.ValidataGroupBuyResponse;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购专用，商品详情
 */
public class GroupBuyingDetailsActivityLogic {
	/**
	 * 团购实体类
	 */
	public static GroupBuyingBean gbBean;
	/**
	 * 配送信息类
	 */
	public static ValidataGroupBuyResponse vgb;

	/**
	 * 获取指定ID团购商品信息
	 * 
	 * @param groupbuy_id ID
	 * @return 0 成功,其他为业务异常码,-100 网络异常
	 */
	public int getGroupBuyingDetails(String groupbuy_id) {
		// A fresh bean is assigned before the request. After a failure, callers therefore see an
		// empty bean, or one filled only up to the field whose parse threw, and never the previous
		// group-buy's data.
		gbBean = new GroupBuyingBean();
		String subURL = "groupbuysrv/getgroupbuydetail/";
		// The id is appended to the path as-is, with no URL encoding.
		HttpGet getRep = new HttpGet(RequestServerUtil.basicURL + subURL
				+ groupbuy_id);
		System.out.println("请求URL:" + RequestServerUtil.basicURL + subURL
				+ groupbuy_id);
		getRep.setHeader("Content-type", "application/json");
		int result = ErrorMsgUtil.NETWORK_ERROR;

		try {
			// 执行请求，获取服务器发还的相应对象
			HttpResponse response = RequestServerUtil.getInstance().client
					.execute(getRep);
			if (response.getStatusLine().getStatusCode() == 200) {
				// 通过response获取响应的文本信息
				String result_ = EntityUtils.toString(response.getEntity());
				System.out.println("服务器响应串:" + result_);
				JSONObject obj = new JSONObject(result_);
				obj = obj.getJSONObject("response");
				int rcode = obj.getInt("rcode");// 获取关键数据，对其进行判断
				// The rcode is returned whatever its value; the data object is parsed only when it
				// is 0.
				result = rcode;
				if (rcode == 0) {
					JSONObject data = obj.getJSONObject("data");
					// Every getX call requires its key, so one missing or mistyped field throws
					// JSONException and the whole call reports NETWORK_ERROR. The optString fields
					// return a default instead of throwing.
					gbBean.setGroupbuy_counts(data.getInt("groupbuy_counts"));
					// Decimal amounts arrive as strings and pass through Double.parseDouble before
					// BigDecimal.valueOf, so a non-numeric string throws NumberFormatException and
					// the call returns NETWORK_ERROR.
					gbBean.setGroupbuy_discount(BigDecimal.valueOf(Double
							.parseDouble(data.getString("groupbuy_discount"))));
					gbBean.setGroupbuy_discount_(data
							.getDouble("groupbuy_discount_"));
					gbBean.setGroupbuy_endtime(data
							.getString("groupbuy_endtime"));
					gbBean.setGroupbuy_id(data.getLong("groupbuy_id"));
					gbBean.setGroupbuy_mustnumber(data
							.getInt("groupbuy_mustnumber"));
					gbBean.setGroupbuy_name(data.getString("groupbuy_name"));
					gbBean.setGroupbuy_number(data.getInt("groupbuy_number"));
					gbBean.setGroupbuy_originalprice(BigDecimal.valueOf(Double
							.parseDouble(data
									.getString("groupbuy_originalprice"))));
					gbBean.setGroupbuy_price(BigDecimal.valueOf(Double
							.parseDouble(data.getString("groupbuy_price"))));
					gbBean.setGroupbuy_starttime(data
							.getString("groupbuy_starttime"));
					gbBean.setGroupbuy_status(data.getInt("groupbuy_status"));
					gbBean.setInitializationwebgroupbuynumber(data
							.getInt("initializationwebgroupbuynumber"));

					gbBean.setCurrentSystemDate(data
							.getString("currentSystemDate"));
					gbBean.setMerchandise_id(data.getLong("merchandise_id"));

					JSONObject merchandise_ = data
							.getJSONObject("merchandise_");
					MerchandiseBean mb = new MerchandiseBean();
					mb.setMerchandisegroup_id(merchandise_.optString("merchandisegroup_id"));
					mb.setBrand_id(merchandise_.getLong("brand_id"));
					mb.setCount_(merchandise_.getInt("count_"));
					mb.setExpect(merchandise_.getInt("expect"));
					// Flags such as isshowprice and the normal discounts arrive as strings and are
					// parsed with Short.parseShort, so they must be integer text within the short
					// range.
					mb.setIsshowprice(Short.parseShort(merchandise_
							.getString("isshowprice")));
					mb.setMerchandise_code(merchandise_
							.getString("merchandise_code"));
					mb.setMerchandise_corpprice1(merchandise_
							.getDouble("merchandise_corpprice1"));
					mb.setMerchandise_corpprice2(merchandise_
							.getDouble("merchandise_corpprice2"));
					mb.setMerchandise_corpprice3(merchandise_
							.getDouble("merchandise_corpprice3"));
					mb.setMerchandise_corpprice4(merchandise_
							.getDouble("merchandise_corpprice4"));
					mb.setMerchandise_corpprice5(merchandise_
							.getDouble("merchandise_corpprice5"));
					mb.setMerchandise_currentprice(merchandise_
							.getDouble("merchandise_currentprice"));
					mb.setMerchandise_gx(merchandise_
							.getString("merchandise_gx"));
					mb.setMerchandise_id(merchandise_
							.getString("merchandise_id"));
					mb.setMerchandise_inprice(BigDecimal.valueOf(Double
							.parseDouble(merchandise_
									.getString("merchandise_inprice"))));
					mb.setMerchandise_isdiscount(Short
							.parseShort(merchandise_
									.getString("merchandise_isdiscount")));
					mb.setMerchandise_kw(merchandise_
							.getString("merchandise_kw"));
					mb.setMerchandise_lb(merchandise_
							.getString("merchandise_lb"));
					mb.setMerchandise_mark(merchandise_
							.getInt("merchandise_mark"));
					mb.setMerchandise_marketprice(merchandise_
							.getDouble("merchandise_marketprice"));
					mb.setMerchandise_mincount(merchandise_
							.getDouble("merchandise_mincount"));
					mb.setMerchandise_name(merchandise_
							.getString("merchandise_name"));
					mb.setMerchandise_normaldiscount1(Short
							.parseShort(merchandise_
									.getString("merchandise_normaldiscount1")));
					mb.setMerchandise_normaldiscount2(Short
							.parseShort(merchandise_
									.getString("merchandise_normaldiscount2")));
					mb.setMerchandise_normaldiscount3(Short
							.parseShort(merchandise_
									.getString("merchandise_normaldiscount3")));
					mb.setMerchandise_normalprice1(merchandise_
							.getDouble("merchandise_normalprice1"));
					mb.setMerchandise_normalprice2(merchandise_
							.getDouble("merchandise_normalprice2"));
					mb.setMerchandise_normalprice3(merchandise_
							.getDouble("merchandise_normalprice3"));
					mb.setMerchandise_outofdate(merchandise_
							.getString("merchandise_outofdate"));
					mb.setMerchandise_patchprice(BigDecimal.valueOf(Double
							.parseDouble(merchandise_
									.getString("merchandise_patchprice"))));
					mb.setMerchandise_picp_(merchandise_.optString("merchandise_picp_"));
					mb.setMerchandise_point(merchandise_
							.getInt("merchandise_point"));
					mb.setMerchandise_pricefactor(merchandise_
							.getDouble("merchandise_pricefactor"));

					mb.setMerchandise_rq(merchandise_
							.getString("merchandise_rq"));
					mb.setMerchandise_sku(merchandise_
							.getString("merchandise_sku"));

					mb.setMerchandise_specinfo(merchandise_
							.getString("merchandise_specinfo"));
					mb.setMerchandise_type(merchandise_
							.getInt("merchandise_type"));
					mb.setMerchandise_unit(merchandise_
							.getString("merchandise_unit"));
					mb.setMerchandise_validflag(merchandise_
							.getInt("merchandise_validflag"));
					mb.setMerchandise_viewcount_(merchandise_
							.getInt("merchandise_viewcount_"));
					mb.setSku_count(merchandise_.getInt("sku_count"));
					mb.setZhekou_(merchandise_.getDouble("zhekou_"));
					// optDouble returns NaN when the key is absent or not numeric; NaN is mapped
					// to 0 so the check below treats it as no discount.
					double zk = merchandise_.optDouble("merchandise_percent_"); // 折扣
					if(Double.isNaN(zk)){
						zk = 0.0;
					}
					mb.setMerchandise_percent_(zk);
					// The discount price is set only when zk is neither 0 nor 10, by scaling the
					// current price by zk/10. For example, a current price of 50 with zk 8 gives
					// 50*8/10 = 40. With zk 0 or 10, 0.0 is stored.
					if(zk!=0&&zk!=10){
						mb.setMerchandise_zhekouprice_((mb.getMerchandise_currentprice()*zk)/10);
					}else{
						mb.setMerchandise_zhekouprice_(0.0);
					}
					System.out.println("折扣:"+ zk);
					gbBean.setMerchandiseBean(mb);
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

	public int verify(String groupbuy_id, String merchandise_id) {
		// vgb is replaced before the request, and setSendTime below writes into this same
		// instance, so this order of steps matters.
		vgb = new ValidataGroupBuyResponse();
		String subURL = "groupbuysrv/verificationGroupbuy";
		HttpPost httpPost = new HttpPost(RequestServerUtil.basicURL + subURL);
		System.out.println("请求URL:" + RequestServerUtil.basicURL + subURL);
		httpPost.setHeader("Content-type", "application/json");
		int result = ErrorMsgUtil.NETWORK_ERROR;

		try {
			JSONObject js = new JSONObject();
			JSONObject valiG = new JSONObject();
			valiG.put("groupbuy_id", groupbuy_id);
			valiG.put("merchandise_id", merchandise_id);
			valiG.put("loginClientType", "android");
			// The version code is taken from the Context held in Constant.mainContext, which must
			// be set before verify runs.
			valiG.put("loginClientVersion",AndroidUtil.getVersionCode(Constant.mainContext));

			js.put("validatagroupbuyrequest", valiG);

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
				JSONObject obj = new JSONObject(result_);
				obj = obj.getJSONObject("response");
				int rcode = obj.getInt("rcode");// 获取关键数据，对其进行判断
				result = rcode;
				if (rcode == 0) {
					JSONObject data = obj.getJSONObject("data");
					vgb.setChooseTime(data
							.getString("chooseTime"));
					vgb.setCurrentTime(data
							.getString("currentTime"));
					vgb.setEarliestTime(data
							.getString("earliestTime"));
					vgb.setLatestTime(data
							.getString("latestTime"));
					vgb.setSendExplanation(data
							.getString("sendExplanation"));
					
					// optJSONArray yields null for a missing time or feiTime array, and
					// setSendTime treats null as an empty array.
					JSONArray deliverDateJsonArr = data.optJSONArray("time");
					JSONArray deliverFeiDateJsonArr = data.optJSONArray("feiTime");
					setSendTime(deliverDateJsonArr, deliverFeiDateJsonArr);
					
					// A missing memberaddress object throws here after the time fields are already
					// set, and the call then returns NETWORK_ERROR.
					vgb.setMemberaddress(parseMemberaddress(data.getJSONObject("memberaddress")));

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

	/**
	 * 解析会员的默认收货地址（团购验证和购物车结算共用）
	 */
	public static MemberBuyaddress parseMemberaddress(JSONObject memberaddress) throws JSONException {
		// Every field is required: getString and getLong throw JSONException on a missing key,
		// which the caller must handle. buyaddress_ismain must also be integer text for
		// Short.parseShort.
		MemberBuyaddress mb = new MemberBuyaddress();
		mb.setBuyaddress_address(memberaddress
				.getString("buyaddress_address"));
		mb.setBuyaddress_city(memberaddress
				.getLong("buyaddress_city"));
		mb.setBuyaddress_id(memberaddress
				.getLong("buyaddress_id"));
		mb.setBuyaddress_ismain(Short.parseShort(memberaddress
				.getString("buyaddress_ismain")));
		mb.setBuyaddress_linkman(memberaddress
				.getString("buyaddress_linkman"));
		mb.setBuyaddress_mobile(memberaddress
				.getString("buyaddress_mobile"));
		mb.setBuyaddress_province(memberaddress
				.getLong("buyaddress_province"));
		mb.setBuyaddress_region(memberaddress
				.getLong("buyaddress_region"));
		mb.setBuyaddress_usedate(memberaddress
				.getString("buyaddress_usedate"));
		mb.setMember_id(memberaddress.getLong("member_id"));
		mb.setSendcommunity_code(memberaddress
				.getString("sendcommunity_code"));
		mb.setSendcommunity_name(memberaddress
				.getString("sendcommunity_name"));
		mb.setSendstation_code(memberaddress
				.getString("sendstation_code"));
		return mb;
	}

	/**
	 * 设置配送时间
	 * @param deliverDateJsonArr
	 * @param deliverFeiDateJsonArr
	 */
	public static void setSendTime(JSONArray deliverDateJsonArr, JSONArray deliverFeiDateJsonArr) {
		// Each array element must be a string of the form key;value. For example, "A;B" maps A to
		// B in the map and puts A in the array. The array keeps the server's order, which the
		// HashMap does not.
		try {
			Map<String, String> timeMap = new HashMap<String, String>();
			String[] deliverDateArr = new String[0];
			if (deliverDateJsonArr != null) {
				deliverDateArr = new String[deliverDateJsonArr.length()];
				for (int i = 0; i < deliverDateJsonArr.length(); i++) {
					// An element without ';' throws ArrayIndexOutOfBoundsException, and a
					// non-string element throws ClassCastException. Neither is caught by the
					// JSONException handler, so both propagate to the caller. Text after a second
					// ';' is dropped. With duplicate keys, the map keeps the last value while the
					// array keeps every key.
					String[] timeConStrArr = ((String) deliverDateJsonArr.get(i)).split(";");
					timeMap.put(timeConStrArr[0], timeConStrArr[1]);
					deliverDateArr[i] = timeConStrArr[0];
				}
			}
			Map<String, String> feiTimeMap = new HashMap<String, String>();
			String[] feiDeliverDateArr = new String[0];
			if (deliverFeiDateJsonArr != null) {
				feiDeliverDateArr = new String[deliverFeiDateJsonArr.length()];
				for (int i = 0; i < deliverFeiDateJsonArr.length(); i++) {
					String[] timeConStrArr = ((String) deliverFeiDateJsonArr.get(i)).split(";");
					feiTimeMap.put(timeConStrArr[0], timeConStrArr[1]);
					feiDeliverDateArr[i] = timeConStrArr[0];
				}
			}
			// The four results are stored only after both arrays parse, so a JSONException leaves
			// vgb's time fields unset by this call.
			vgb.setDeliverDateArr(deliverDateArr);
			vgb.setFeiDeliverDateArr(feiDeliverDateArr);
			vgb.setTimeMap(timeMap);
			vgb.setFeiTimeMap(feiTimeMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
