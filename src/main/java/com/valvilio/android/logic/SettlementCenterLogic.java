/*
 * Drives the checkout screen. It loads all regions once and derives province, city and district
 * lists from them by parent id. It sends the cart to get totals, address, delivery slots and bag
 * prices, refreshes slots and fare when the delivery community changes, and finally submits the
 * order. Results live in static fields shared with the UI and with Constant. The expected order is
 * getSendAddressFromAPI, initProvinceListData, initCityListData, then the per-selection lookups,
 * and initMySelGoods must succeed before initAreaData, which writes into its shopCartResponse.
 */
package com.valvilio.android.logic;

import android.os.Message;

import com.valvilio.android.bean.MemberBuyaddress;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.MerchandiseShopCartMapper;
import com.valvilio.android.bean.OrderReceive;
import com.valvilio.android.bean.Orders;
import com.valvilio.android.bean.Region;
import com.valvilio.android.bean.ShopCart;
import com.valvilio.android.bean.ShopCartResponse;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.ShopcarActivity;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 结算中心的业务类：省市区数据、购物车结算信息、配送时段、提交订单
 */
public class SettlementCenterLogic {

	/**
	 * Set by initMySelGoods before the status check, so after a failed call it may hold only the
	 * soldout, stock and prompt messages.
	 */
	public static ShopCartResponse shopCartResponse;
	/**
	 * 定点配送的费用
	 */
	public static double ztFare;
	/**
	 * 非定点配送的费用
	 */
	public static double sendmoney;
	/**
	 * 配送费说明
	 */
	public static String sendpriceDetail = "";
	/**
	 * 全部省市区（按region_mstid关联），null表示还没有读取
	 */
	public static List<Region> tmpRegionList;
	/**
	 * All three are derived from tmpRegionList. cityRegionList is changed in place by
	 * getCityByProvinceId, while the province and district lists are reassigned.
	 */
	public static List<Region> provRegionList;
	public static List<Region> cityRegionList;
	public static List<Region> areaRegionList;

	/**
	 * 读取省、市、区县
	 */
	public int getSendAddressFromAPI() {
		// Returns 0 and replaces tmpRegionList only when every region parses; region_id,
		// region_name and region_mstid are required.
		Message msg = ApiUtil.executeApi("regionsrv/getRegionList", ApiUtil.HTTP_GET, "", null);
		if (msg.what != 0) {
			return ErrorMsgUtil.setErrMsg(msg);
		}
		try {
			JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
			List<Region> regions = new ArrayList<Region>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				Region region = new Region();
				region.setRegion_id(obj.getLong("region_id"));
				region.setRegion_name(obj.getString("region_name"));
				region.setRegion_mstid(obj.getLong("region_mstid"));
				region.setRegion_showflag((short) obj.optInt("region_showflag"));
				region.setRegion_sort(obj.optDouble("region_sort", 0));
				region.setRegion_zip(obj.optString("region_zip"));
				regions.add(region);
			}
			tmpRegionList = regions;
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}

	/**
	 * 省：上级为0的地区
	 */
	public void initProvinceListData() {
		// Needs getSendAddressFromAPI first; while tmpRegionList is null, childRegions returns an
		// empty list.
		provRegionList = childRegions(0);
	}

	/**
	 * 第一个省的市
	 */
	public void initCityListData() {
		// Example: if the provinces are A (id 1) then B (id 2), the cities listed are those whose
		// region_mstid is 1. Needs initProvinceListData first, because a null provRegionList
		// throws here.
		cityRegionList = provRegionList.size() > 0 ? childRegions(provRegionList.get(0).getRegion_id()) : new ArrayList<Region>();
	}

	/**
	 * 省改变后更新市（在原列表上修改，适配器才能看到）
	 */
	public static void getCityByProvinceId(long provinceId) {
		// Needs initCityListData to have created cityRegionList; the same list object is kept for
		// anyone holding it.
		cityRegionList.clear();
		cityRegionList.addAll(childRegions(provinceId));
	}

	public static void getAreaByCityId(long cityId) {
		// Unlike the city list, the district list is replaced by a new object on each call.
		areaRegionList = childRegions(cityId);
	}

	/**
	 * Linear scan that keeps the server's order. It returns a new list each time, which is empty
	 * when nothing matches or the regions are not loaded.
	 */
	private static List<Region> childRegions(long parentId) {
		List<Region> regions = new ArrayList<Region>();
		if (tmpRegionList != null) {
			for (Region region : tmpRegionList) {
				if (region.getRegion_mstid() == parentId) {
					regions.add(region);
				}
			}
		}
		return regions;
	}

	/**
	 * 把购物车提交给服务器，取得结算信息（价格、配送地址、配送时段、购物袋）
	 */
	public int initMySelGoods() {
		try {
			JSONArray cartList = new JSONArray();
			// Needs ShopcarActivity.shopCartList to be set; each cart line is copied field by
			// field into the request.
			for (ShopCart sc : ShopcarActivity.shopCartList) {
				JSONObject line = new JSONObject();
				line.put("shopcart_memberid", sc.getShopcart_memberid());
				line.put("shopcart_type", sc.getShopcart_type());
				line.put("shopcart_merchandiseid", sc.getShopcart_merchandiseid());
				line.put("shopcart_count", sc.getShopcart_count());
				line.put("shopcart_price", sc.getShopcart_price());
				line.put("shopcart_percent", sc.getShopcart_percent());
				line.put("shopcart_point", sc.getShopcart_point());
				line.put("shopcart_largess_sku", sc.getShopcart_largess_sku());
				cartList.put(line);
			}
			JSONObject request = new JSONObject();
			request.put("list", cartList);
			JSONObject json = new JSONObject();
			json.put("shopcartrequest", request);
			Message msg = ApiUtil.executeApi("shopcartsrv/addshopcart", ApiUtil.HTTP_POST, null, json);
			// With no response body, the status code is returned directly and shopCartResponse is
			// not touched.
			if (msg.obj == null) {
				return msg.what;
			}
			JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
			ShopCartResponse scr = new ShopCartResponse();
			// Published before validation, so the messages captured below are available even when
			// the call fails.
			shopCartResponse = scr;
			if (data != null) {
				// 错误时也要有提示信息
				scr.setSoldout(data.optString("soldout"));
				scr.setOutofstock(data.optString("outofstock"));
				scr.setMername(data.optString("mername"));
				scr.setPrompt(data.optString("prompt"));
			}
			// A nonzero status becomes an error code only after those messages are stored.
			if (msg.what != 0) {
				return ErrorMsgUtil.setErrMsg(msg);
			}
			// Keeps the sent cart JSON so that initAreaData can send it again.
			scr.setShopCartListJsonStr(cartList.toString());
			// From here on, data must be present; a null data object throws, and the call returns
			// NETWORK_ERROR.
			scr.setShopcartmoney(data.getString("shopcartmoney"));
			scr.setManjm(data.getString("manjm"));
			scr.setMember_balance(BigDecimal.valueOf(data.getDouble("member_balance")));
			// sendmoney defaults to the text 0, so Double.parseDouble below still succeeds when
			// the field is absent.
			scr.setSendmoney(data.optString("sendmoney", "0"));
			scr.setSendpriceDetail(data.optString("sendpriceDetail"));
			scr.setMemberaddress(GroupBuyingDetailsActivityLogic.parseMemberaddress(data.getJSONObject("memberaddress")));
			Map<String, String> timeMap = new HashMap<String, String>();
			// time and feiTime each become a date array plus a date-to-slots map; initAreaData
			// later overwrites both pairs.
			scr.setDeliverDateArr(parseSendTime(data.optJSONArray("time"), timeMap));
			scr.setTimeMap(timeMap);
			Map<String, String> feiTimeMap = new HashMap<String, String>();
			scr.setFeiDeliverDateArr(parseSendTime(data.optJSONArray("feiTime"), feiTimeMap));
			scr.setFeiTimeMap(feiTimeMap);

			List<MerchandiseShopCartMapper> mappers = new ArrayList<MerchandiseShopCartMapper>();
			// Each returned line becomes a ShopCart paired with its MerchandiseBean. A required
			// field missing in any line fails the whole call with NETWORK_ERROR after
			// shopCartResponse has already been published.
			JSONArray list = data.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				ShopCart sc = new ShopCart();
				sc.setShopcart_memberid(obj.optLong("shopcart_memberid"));
				sc.setShopcart_type((short) obj.optInt("shopcart_type"));
				sc.setShopcart_merchandiseid(obj.getLong("shopcart_merchandiseid"));
				sc.setShopcart_count(obj.getDouble("shopcart_count"));
				sc.setShopcart_price(BigDecimal.valueOf(obj.getDouble("shopcart_price")));
				sc.setShopcart_price_(BigDecimal.valueOf(obj.getDouble("shopcart_price_")));
				sc.setShopcart_percent(obj.optDouble("shopcart_percent", 0));
				sc.setShopcart_point(obj.optInt("shopcart_point"));
				// The SKU is left unset when the key is missing or holds JSON null.
				if (!obj.isNull("shopcart_largess_sku")) {
					sc.setShopcart_largess_sku(obj.getString("shopcart_largess_sku"));
				}
				JSONObject merchandise_ = obj.getJSONObject("merchandise_");
				MerchandiseBean mb = new MerchandiseBean();
				mb.setMerchandise_id(merchandise_.getString("merchandise_id"));
				mb.setMerchandise_name(merchandise_.getString("merchandise_name"));
				mb.setMerchandise_currentprice(merchandise_.getDouble("merchandise_currentprice"));
				if (!merchandise_.isNull("brand_id")) {
					mb.setBrand_id(merchandise_.getLong("brand_id"));
				}
				// merchandise_mertimer defaults to the text 0 when absent.
				mb.setMerchandise_mertimer(merchandise_.optString("merchandise_mertimer", "0"));
				Map<String, String> yuDingTimeMap = new HashMap<String, String>();
				// Per-item booking slots use the same date;slots format as the order-level slots.
				mb.setYuDingDateArr(parseSendTime(merchandise_.optJSONArray("time"), yuDingTimeMap));
				mb.setYuDingTimeMap(yuDingTimeMap);
				Map<String, String> yuDingFeiTimeMap = new HashMap<String, String>();
				mb.setYuDingFeiDateArr(parseSendTime(merchandise_.optJSONArray("feiTime"), yuDingFeiTimeMap));
				mb.setYuDingFeiTimeMap(yuDingFeiTimeMap);
				MerchandiseShopCartMapper mapper = new MerchandiseShopCartMapper();
				mapper.setShopCartBean(sc);
				mapper.setMerchandiseBean(mb);
				mappers.add(mapper);
			}
			scr.setGetShopcartList(mappers);

			// 购物袋：sku → 价格
			Map<String, String> bagMap = new HashMap<String, String>();
			// Maps each bag sku to its price string; a missing array publishes an empty map.
			JSONArray bags = data.optJSONArray("suoliaodai");
			if (bags != null) {
				for (int i = 0; i < bags.length(); i++) {
					bagMap.put(bags.getJSONObject(i).getString("sku"), bags.getJSONObject(i).getString("price"));
				}
			}
			Constant.sel_bagMap = bagMap;
			// These statics are written only after the whole response has parsed.
			ztFare = data.optDouble("ztFare", 0);
			// Example: sendmoney "6.5" becomes 6.5; non-numeric text throws, and the call returns
			// NETWORK_ERROR with Constant.sel_bagMap already replaced.
			sendmoney = Double.parseDouble(scr.getSendmoney());
			sendpriceDetail = scr.getSendpriceDetail();
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}

	/**
	 * "日期;时段,时段"形式的配送时段：返回日期数组，时段放入map
	 */
	private static String[] parseSendTime(JSONArray slots, Map<String, String> map) throws Exception {
		// A missing array gives no dates and leaves the map empty.
		if (slots == null) {
			return new String[0];
		}
		String[] dates = new String[slots.length()];
		for (int i = 0; i < slots.length(); i++) {
			// Example: "Mon;9-12,14-18" stores date Mon with slots 9-12,14-18. An entry without
			// ";" makes slot[1] throw and fails the caller, and a repeated date keeps its last
			// slots in the map but appears twice in the array.
			String[] slot = slots.getString(i).split(";");
			map.put(slot[0], slot[1]);
			dates[i] = slot[0];
		}
		return dates;
	}

	/**
	 * 选择配送社区后，重新取得配送时段和配送费用
	 */
	public int initAreaData(int type, int sendCommunityCode, String shopCartListJsonStr) throws Exception {
		// Needs shopCartResponse from a successful initMySelGoods. Otherwise the setters below
		// throw NullPointerException, which reaches the caller along with any JSON errors, since
		// nothing here is caught.
		JSONObject sendTime = new JSONObject();
		sendTime.put("type", type);
		sendTime.put("sendCommunityCode", sendCommunityCode);
		// shopCartListJsonStr is stored as a string value, not as a nested array.
		sendTime.put("shopcartList", shopCartListJsonStr);
		JSONObject json = new JSONObject();
		json.put("SendTime", sendTime);
		Message msg = ApiUtil.executeApi("ordersrv/getSendTimeInfo", ApiUtil.HTTP_POST, null, json);
		if (msg.what != 0) {
			return ErrorMsgUtil.setErrMsg(msg);
		}
		// Both slot pairs are parsed before either is stored, so a malformed entry leaves
		// shopCartResponse unchanged.
		JSONObject data = ((JSONObject) msg.obj).getJSONObject("data");
		Map<String, String> timeMap = new HashMap<String, String>();
		String[] dates = parseSendTime(data.optJSONArray("zhiTouSendTime"), timeMap);
		Map<String, String> feiTimeMap = new HashMap<String, String>();
		String[] feiDates = parseSendTime(data.optJSONArray("feiZhiTouSendTime"), feiTimeMap);
		shopCartResponse.setDeliverDateArr(dates);
		shopCartResponse.setTimeMap(timeMap);
		shopCartResponse.setFeiDeliverDateArr(feiDates);
		shopCartResponse.setFeiTimeMap(feiTimeMap);
		// 配送费用随配送站点变化
		if (data.has("fare")) {
			Constant.sel_directprice = data.getDouble("fare");
		}
		return 0;
	}

	/**
	 * 提交订单，优惠券、换购商品、满折商品从Constant读取
	 */
	public int submitOrder(String orderpayinfo_type, String orders_totalmoney, String orders_lastmoney,
			String orders_lastmoney2, String orders_floatmoney, String peisongcode, String checkradio,
			String orders_deliverycost, String isShowTime, String orderreceive_memberaddress_,
			String timers, String suoliaodai, Orders orderVO, MemberBuyaddress memberAddr, OrderReceive orderReceive) {
		// Any exception, including a null amount in orderVO, returns NETWORK_ERROR.
		try {
			JSONObject sub = new JSONObject();
			sub.put("orderpayinfo_type", orderpayinfo_type);
			sub.put("orders_totalmoney", orders_totalmoney);
			sub.put("orders_lastmoney", orders_lastmoney);
			sub.put("orders_lastmoney2", orders_lastmoney2);
			sub.put("orders_floatmoney", orders_floatmoney);
			sub.put("peisongcode", peisongcode);
			sub.put("checkradio", checkradio);
			sub.put("orders_deliverycost", orders_deliverycost);
			sub.put("isShowTime", isShowTime);
			sub.put("orderreceive_memberaddress_", orderreceive_memberaddress_);
			// Address and arrival values appear twice: flat in sub and again in the nested
			// memberBuyaddress and orderReceive objects.
			sub.put("buyaddress_region_", memberAddr.getBuyaddress_region_());
			sub.put("otm", orderReceive.getOrderreceive_arrivalTime());
			sub.put("timers", timers);
			sub.put("suoliaodai", suoliaodai);
			sub.put("typezbb", "1");
			sub.put("eticket_id", Constant.couponId);
			sub.put("eticket_code", Constant.couponCode);
			sub.put("apm_sku", Constant.swapGoodsId);
			// With no discount goods selected, manzhe_list is put as null, and JSONObject.put
			// treats that as removing the key.
			sub.put("manzhe_list", Constant.selManzheGoods == null ? null : new JSONArray(Constant.selManzheGoods));

			JSONObject orders = new JSONObject();
			orders.put("orders_totalmoney", orderVO.getOrders_totalmoney().toString());
			orders.put("orders_lastmoney", orderVO.getOrders_lastmoney().toString());
			orders.put("orders_lastmoney2", orderVO.getOrders_lastmoney2().toString());
			orders.put("orders_floatmoney", orderVO.getOrders_floatmoney().toString());
			orders.put("timeo", orderVO.getTimeo());
			sub.put("orders", orders);

			JSONObject memberBuyaddress = new JSONObject();
			memberBuyaddress.put("buyaddress_region", memberAddr.getBuyaddress_region_());
			sub.put("memberBuyaddress", memberBuyaddress);

			JSONObject receive = new JSONObject();
			receive.put("orderreceive_arrivalTime", orderReceive.getOrderreceive_arrivalTime());
			receive.put("orderreceive_memberaddress", orderReceive.getOrderreceive_memberaddress());
			receive.put("orderreceive_membername", orderReceive.getOrderreceive_membername());
			receive.put("orderreceive_membermobile", orderReceive.getOrderreceive_membermobile());
			sub.put("orderReceive", receive);

			JSONObject json = new JSONObject();
			json.put("subordersrequest", sub);
			// The result comes entirely from setErrMsg, including for a successful response.
			return ErrorMsgUtil.setErrMsg(ApiUtil.executeApi("ordersrv/suborder", ApiUtil.HTTP_POST, null, json));
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}
}
