/*
 * Asks the server which electronic coupons can be used for the current cart and stores them in the
 * static eticketList. getEticketList reads the cart entries already held in
 * SettlementCenterLogic.shopCartResponse, so that response must be loaded first. Each entry
 * becomes a shopcart object with a merchandise_ sub-object holding the product and brand ids. The
 * reply's list may be a single object or an array, and each element is parsed into an Eticket. The
 * return is the server rcode on a 200 reply, otherwise NETWORK_ERROR, which also results from each
 * caught JSON, encoding, I/O or number-format exception.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.Eticket;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.MerchandiseShopCartMapper;
import com.valvilio.android.bean.ShopCart;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券的逻辑类 
 * @Filename: SettlementCouponActivityLogic.java 
 */
public class SettlementCouponActivityLogic {
	
	
	/**
	 * Shared result of getEticketList; an existing list is cleared and reused, so any holder of a
	 * reference sees it emptied at the next call.
	 */
	public static List<Eticket> eticketList;

	/**
	 * 根据商品列表获取 可用 优惠券信息
	 * @return 返回服务器响应的业务码
	 */
	public int getEticketList(){
		
		int rcode = ErrorMsgUtil.NETWORK_ERROR;
		
		if(null!=eticketList)
			eticketList.clear();
		else {
			eticketList = new ArrayList<Eticket>();
		}
		
		String subURL = "eticketsrv/iseticketuse";
		String url = RequestServerUtil.getInstance().basicURL + subURL;
		HttpPost postRk = new HttpPost(url);
		postRk.setHeader("Content-type", "application/json");
		
		JSONArray shopCartRequestList = new JSONArray();
		
		try {
			// The cart list must be loaded before this call; an empty cart sends an empty list.
			List<MerchandiseShopCartMapper> listShopCart = SettlementCenterLogic.shopCartResponse.getGetShopcartList();
			for (MerchandiseShopCartMapper mCartMapper : listShopCart) {
				MerchandiseBean mBean = mCartMapper.getMerchandiseBean();
				ShopCart sBean = mCartMapper.getShopCartBean();
				
				JSONObject offlineSingleObject = new JSONObject();
					offlineSingleObject.put("shopcart_memberid", sBean.getShopcart_memberid());
					offlineSingleObject.put("shopcart_type", sBean.getShopcart_type());
					offlineSingleObject.put("shopcart_merchandiseid", sBean.getShopcart_merchandiseid());
					offlineSingleObject.put("shopcart_count", sBean.getShopcart_count());
					offlineSingleObject.put("shopcart_price", sBean.getShopcart_price());
					offlineSingleObject.put("shopcart_percent", sBean.getShopcart_percent());
					offlineSingleObject.put("shopcart_point", sBean.getShopcart_point());
					offlineSingleObject.put("shopcart_largess_sku", sBean.getShopcart_largess_sku());
					
					JSONObject offlineinfoObject = new JSONObject();
						offlineinfoObject.put("merchandise_id", mBean.getMerchandise_id());
						offlineinfoObject.put("brand_id", mBean.getBrand_id());
						
					// The merchandise data is nested under merchandise_ rather than placed
					// alongside the cart fields.
					offlineSingleObject.put("merchandise_", offlineinfoObject);
				
				shopCartRequestList.put(offlineSingleObject);
			}
			
			JSONObject    shopCartRequestObject   = new JSONObject();
			shopCartRequestObject.put("list", shopCartRequestList);
			
			JSONObject obj = new JSONObject();
			// The body takes the form {"Iseticketuserequest":{"list":[...]}}.
			obj.put("Iseticketuserequest", shopCartRequestObject);
			System.out.println(obj.toString());
			ByteArrayEntity bae = new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
			postRk.setEntity(bae);
			
			HttpResponse responseRk = RequestServerUtil.getInstance().client.execute(postRk);
			if (responseRk.getStatusLine().getStatusCode() == 200) {

				String resultRk = EntityUtils.toString(responseRk.getEntity());
				System.out.println("优惠券服务器响应串:" + resultRk);
				JSONObject jsonResponse = (new JSONObject(resultRk)).getJSONObject("response");
				rcode = jsonResponse.getInt("rcode");
				// 根据返回码判断返回的结果是否正确，为0-正常，其它为异常
				if (rcode == 0) {
					// get throws JSONException when list is absent, which ends in NETWORK_ERROR; a
					// value that is neither an object nor an array adds nothing, and rcode 0 is
					// returned with an empty list.
					Object obj1 = jsonResponse.get("list");
					if(obj1 instanceof JSONObject){
						
						// A lone coupon arrives as an object instead of a one-element array; it is
						// parsed and the method returns at once.
						JSONObject jsonObjectCoupon = jsonResponse.getJSONObject("list");
						Eticket eticketa = new Eticket();
						eticketa.setEticket_code(jsonObjectCoupon.optString("eticket_code"));
						eticketa.setEticket_faileddate(jsonObjectCoupon.optString("eticket_faileddate"));
						// optString returns "" for a missing field, and parseShort, parseLong and
						// parseInt throw NumberFormatException on "". A missing eticket_mz gives
						// NaN, which BigDecimal.valueOf rejects with the same exception. That
						// exception is caught below, and the call returns -100.
						eticketa.setEticket_gettype(Short.parseShort(jsonObjectCoupon.optString("eticket_gettype")));
						eticketa.setEticket_id(Long.parseLong(jsonObjectCoupon.optString("eticket_id")));
						eticketa.setEticket_moneycond(Integer.parseInt(jsonObjectCoupon.optString("eticket_moneycond")));
						eticketa.setEticket_mz(BigDecimal.valueOf((jsonObjectCoupon.optDouble("eticket_mz"))));
						eticketa.setEticket_status1(Short.parseShort(jsonObjectCoupon.optString("eticket_status1")));
						eticketa.setEticket_status2(Short.parseShort(jsonObjectCoupon.optString("eticket_status2")));
						eticketa.setEticketpatch_biaoti(jsonObjectCoupon.optString("eticketpatch_biaoti"));
						eticketa.setEticketpatch_id(Long.parseLong(jsonObjectCoupon.optString("eticketpatch_id")));
						
						eticketList.add(eticketa);
						return rcode;
					}
					if(obj1 instanceof JSONArray){
						JSONArray jsonArrayCoupon = jsonResponse.getJSONArray("list");
						int size = jsonArrayCoupon.length();
						// A failure on element i keeps the coupons parsed before it in
						// eticketList, though the call reports NETWORK_ERROR.
						for(int i=0;i<size;i++){
							JSONObject jo = jsonArrayCoupon.getJSONObject(i);
							Eticket eticket = new Eticket();
							eticket.setEticket_code(jo.optString("eticket_code"));
							eticket.setEticket_faileddate(jo.optString("eticket_faileddate"));
							eticket.setEticket_gettype(Short.parseShort(jo.optString("eticket_gettype")));
							eticket.setEticket_id(Long.parseLong(jo.optString("eticket_id")));
							eticket.setEticket_moneycond(Integer.parseInt(jo.optString("eticket_moneycond")));
							eticket.setEticket_mz(BigDecimal.valueOf((jo.optDouble("eticket_mz"))));
							eticket.setEticket_status1(Short.parseShort(jo.optString("eticket_status1")));
							eticket.setEticket_status2(Short.parseShort(jo.optString("eticket_status2")));
							eticket.setEticketpatch_biaoti(jo.optString("eticketpatch_biaoti"));
							eticket.setEticketpatch_id(Long.parseLong(jo.optString("eticketpatch_id")));
							eticketList.add(eticket);
						}
						
					}
					
					return rcode;
				} else {
					System.out.println("业务异常:" + rcode);
					return rcode;
				}
			} else {
				// Drains the body so the connection can be reused before the network error is
				// reported.
				EntityUtils.consume(responseRk.getEntity());
				System.out.println("网络异常");
				return ErrorMsgUtil.NETWORK_ERROR;
			}
			
			
		} catch (JSONException e) {
			rcode = ErrorMsgUtil.NETWORK_ERROR;
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			rcode = ErrorMsgUtil.NETWORK_ERROR;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			rcode = ErrorMsgUtil.NETWORK_ERROR;
			e.printStackTrace();
		} catch (IOException e) {
			rcode = ErrorMsgUtil.NETWORK_ERROR;
			e.printStackTrace();
		} catch (NumberFormatException e) {
			rcode = ErrorMsgUtil.NETWORK_ERROR;
			e.printStackTrace();
		}
		
		return rcode;
	}
	
}
