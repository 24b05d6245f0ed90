/*
 * Fetches merchandise search results and hot-keyword lists from the server and keeps them in
 * static fields that other pages read. getSearchResult posts a keyword and an optional page
 * number, fills the shared pageBean from the reply's paging data and appends one MerchandiseBean
 * per result, computing discount prices along the way. When more pages remain it then appends a
 * marker bean. getPopularWords issues a GET and rebuilds keyWordBeans with nested keyword entries.
 * Both return the server rcode on a 200 reply, or NETWORK_ERROR when the status differs or any
 * parse or I/O step throws.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.KeyWordBean;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.PageBean;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Fileneme SearchResultActivityLogic.java
 * @Description:搜索页面的业务类
 */
public class SearchResultActivityLogic {
	
	/**
	 * 搜索页面的商品展示列表，静态对象，用于保存其它页面进入到搜索页面时数据的处理
	 */
	public static List<MerchandiseBean> merchandiseBeans = new ArrayList<MerchandiseBean>();
	/**
	 * 商品的分页条对象
	 */
	public static PageBean pageBean = new PageBean();
	/**
	 * 搜索页面的热点关键词的数组
	 */
	public static List<KeyWordBean> keyWordBeans;
	/**
	 * 商品的搜索结果展示
	 * @param keyword 搜索的产品名称
	 * @param pageNum 搜索结果页数
	 * @return 返回服务器的响应业务码
	 */
	public int getSearchResult(String keyword,int pageNum){
		int isSuccess = ErrorMsgUtil.NETWORK_ERROR;
		// merchandiseBeans accumulates across calls: only page 0 starts a new list, so a positive
		// or negative pageNum appends to the results already held.
		if(pageNum == 0){
			merchandiseBeans = new ArrayList<MerchandiseBean>();
		}
		// pageBean is replaced on every call, so after a failed request or a nonzero rcode it
		// holds a blank PageBean rather than the previous page's data.
		pageBean = new PageBean();
		String subURL = "merchandisesrv/getMerchandiseList";
		HttpPost httpPost = new HttpPost(RequestServerUtil.basicURL + subURL);
		System.out.println("请求URL：" + RequestServerUtil.basicURL + subURL);
		httpPost.setHeader("Content-type", "application/json");
		String resultStr = null;
		try {
			JSONObject jsonPost = new JSONObject();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("searchkeyword", keyword);
			// Page 0 and below send no page field, leaving the choice to the server; a positive
			// page is sent as a string, e.g. "2".
			if(pageNum > 0){
				jsonObj.put("page", String.valueOf(pageNum));
			}
			
			jsonPost.put("merchandiseCondition", jsonObj);
			ByteArrayEntity bae = new ByteArrayEntity(jsonPost.toString().getBytes("UTF-8"));
			httpPost.setEntity(bae);
			System.out.println("请求内容：" + jsonPost.toString());
			// execute blocks the calling thread until the reply arrives.
			HttpResponse response = RequestServerUtil.getInstance().client.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == 200){
				resultStr = EntityUtils.toString(response.getEntity());
				System.out.println("服务器响应串：" + resultStr);
				JSONObject result = new JSONObject(resultStr);
				JSONObject response1 = result.getJSONObject("response");
				isSuccess = response1.getInt("rcode");
				if(isSuccess == 0){
					JSONObject jsonData = response1.getJSONObject("data");
					pageBean.setAllPage(jsonData.getInt("allPage"));
					pageBean.setCurrPage(jsonData.getInt("currPage"));
					pageBean.setFirstPage(jsonData.getInt("firstPage"));
					pageBean.setLastPage(jsonData.getInt("lastPage"));
					pageBean.setNextPage(jsonData.getInt("nextPage"));
					pageBean.setPrePage(jsonData.getInt("prePage"));
					pageBean.setRecordCount(jsonData.getInt("recordCount"));
					// opt returns null for a missing resultList, which leaves an empty array and
					// adds no beans; a single object is wrapped so the loop treats both shapes
					// alike.
					Object testObj = jsonData.opt("resultList");
					JSONArray resultList = new JSONArray();
					if(testObj != null){
						//判断是否一条数据
						if(testObj instanceof JSONObject){
							resultList.put(testObj);
						} else if(testObj instanceof JSONArray){
							resultList = (JSONArray)testObj;
						}
					}
					for(int i=0; i< resultList.length(); i++){
						// Each get call throws when its field is missing or of the wrong type;
						// that ends in NETWORK_ERROR, but beans added for earlier items stay in
						// merchandiseBeans.
						JSONObject obj = resultList.getJSONObject(i);
						MerchandiseBean merchandise = new MerchandiseBean();
						merchandise.setMerchandisegroup_id(obj.getString("merchandisegroup_id"));
						merchandise.setMerchandisegroup_name(obj.getString("merchandisegroup_name"));
						merchandise.setMerchandise_id(obj.getString("merchandise_id"));
						merchandise.setCount_(obj.getInt("count_"));
						merchandise.setExpect(obj.getInt("expect"));
						merchandise.setGroups_count(obj.getInt("groups_count"));
						merchandise.setMerchandise_corpprice1(obj.getDouble("merchandise_corpprice1"));
						merchandise.setMerchandise_corpprice2(obj.getDouble("merchandise_corpprice2"));
						merchandise.setMerchandise_corpprice3(obj.getDouble("merchandise_corpprice3"));
						merchandise.setMerchandise_corpprice4(obj.getDouble("merchandise_corpprice4"));
						merchandise.setMerchandise_corpprice5(obj.getDouble("merchandise_corpprice5"));
						merchandise.setMerchandise_count(obj.getString("merchandise_count"));
						merchandise.setMerchandise_currentprice(obj.getDouble("merchandise_currentprice"));
						merchandise.setMerchandise_gx(obj.getString("merchandise_gx"));
						merchandise.setMerchandise_kw(obj.getString("merchandise_kw"));
						merchandise.setMerchandise_lb(obj.getString("merchandise_lb"));
						merchandise.setMerchandise_mark(obj.getInt("merchandise_mark"));
						merchandise.setMerchandise_marketprice(obj.getDouble("merchandise_marketprice"));
						merchandise.setMerchandise_mertimer(obj.optString("merchandise_mertimer"));
						merchandise.setMerchandise_normalprice1(obj.getDouble("merchandise_normalprice1"));
						merchandise.setMerchandise_normalprice2(obj.getDouble("merchandise_normalprice2"));
						merchandise.setMerchandise_normalprice3(obj.getDouble("merchandise_normalprice3"));
						merchandise.setMerchandise_outofdate(obj.getString("merchandise_outofdate"));
						merchandise.setMerchandise_pic_(obj.getString("merchandise_pic_"));
						merchandise.setMerchandise_pricefactor(obj.getDouble("merchandise_pricefactor"));
						merchandise.setMerchandise_rq(obj.getString("merchandise_rq"));
						merchandise.setMerchandise_sku(obj.getString("merchandise_sku"));
						merchandise.setMerchandise_specinfo(obj.getString("merchandise_specinfo"));
						merchandise.setMerchandise_type(obj.getInt("merchandise_type"));
						merchandise.setMerchandise_unit(obj.getString("merchandise_unit"));
						merchandise.setMerchandise_unit_(obj.getString("merchandise_unit_"));
						merchandise.setMerchandise_validflag(obj.getInt("merchandise_validflag"));
						merchandise.setMerchandise_viewcount_(obj.getInt("merchandise_viewcount_"));
						merchandise.setZhekou_(obj.getDouble("zhekou_"));
						//活动描述
						String temp = obj.optString("activitiesContent");
						if(temp != null && ! temp.equals("")){
							merchandise.setActivitiesContent(temp.trim());
						}
						// zhekou_ acts as a multiplier: a current price of 100 with zhekou_ 0.8
						// gives a zhekou_price of 80; a zero factor leaves zhekou_price unset.
						if(merchandise.getZhekou_() != 0){
							merchandise.setZhekou_price(merchandise.getMerchandise_currentprice() * merchandise.getZhekou_());
						}
						//如果该产品有统一折扣则计算折扣价格
						double merchandise_percent_ = obj.optDouble("merchandise_percent_");
						if(Double.isNaN(merchandise_percent_)){
							merchandise_percent_ = 0;
						}
						merchandise.setMerchandise_percent_(merchandise_percent_);
						// The percent is on a scale of 10: 0 and 10 both store 0 as the discounted
						// price, otherwise price times percent over 10, e.g. 200 at 8.5 gives 170.
						if(merchandise_percent_ == 0 || merchandise_percent_ == 10){
							merchandise.setMerchandise_zhekouprice_(0d);
						}else{
							merchandise.setMerchandise_zhekouprice_(merchandise.getMerchandise_currentprice() * merchandise_percent_ / 10);
						}
						System.out.println("折扣:"+merchandise_percent_);
						
						// 0 marks a real product, as against the trailing marker below, which is
						// set to 1.
						merchandise.setIs_more(0);
						merchandiseBeans.add(merchandise);
					}
					// A bean with only is_more set to 1 is appended when results exist and the
					// current page is not the last: currPage 2 of allPage 5 adds it, 5 of 5 does
					// not.
					if(pageBean.getRecordCount() > 0 && pageBean.getCurrPage()!= pageBean.getAllPage()){
						MerchandiseBean mb = new MerchandiseBean();
						mb.setIs_more(1);
						merchandiseBeans.add(mb);
					}
					
					
					
					System.out.println("请求成功");
				}else{
					System.out.println("业务异常：" + isSuccess);
				}
			}else{
				EntityUtils.consume(response.getEntity());
				System.out.println("网络异常");
			}
		} catch (Exception e) {
			isSuccess = ErrorMsgUtil.NETWORK_ERROR;
		}
		return isSuccess;
	}
	
	/**
	 * 获取热点关键词列表
	 * @return 返回服务器的响应业务码
	 */
	public int getPopularWords(){
		int isSuccess = ErrorMsgUtil.NETWORK_ERROR;
		// Replaced before the request, so any failure leaves an empty list rather than the
		// previous keywords.
		keyWordBeans = new ArrayList<KeyWordBean>();
		String subURL = "merchandisesrv/queryhotMrchandise";
		HttpGet getReq = new HttpGet(RequestServerUtil.basicURL + subURL);
		System.out.println("请求URL：" + RequestServerUtil.basicURL + subURL);
		getReq.setHeader("Content-type", "application/json");
		String resultStr = null;
		try {
			HttpResponse response = RequestServerUtil.getInstance().client.execute(getReq);
			if(response.getStatusLine().getStatusCode() == 200){
				resultStr = EntityUtils.toString(response.getEntity());
				System.out.println("服务器响应串：" + resultStr);
				JSONObject result = new JSONObject(resultStr);
				JSONObject response1 = result.getJSONObject("response");
				isSuccess = response1.getInt("rcode");
				if(isSuccess == 0){
					// Unlike the search reply, list must be an array here; a single object or a
					// missing list throws and yields NETWORK_ERROR.
					JSONArray resultList = response1.getJSONArray("list");
					for(int i=0; i< resultList.length(); i++){
						JSONObject obj = resultList.getJSONObject(i);
						KeyWordBean key = new KeyWordBean();
						key.setKeywordtypeId(obj.getInt("keywordtypeId"));
						key.setKeywordtype(obj.getInt("keywordtype"));
						key.setTypename(obj.getString("typename"));
						key.setKeywordstatus(obj.getInt("keywordstatus"));
						JSONArray typeContentList = obj.getJSONArray("keywordInfo");
						List<KeyWordBean.KeyWordInfo> kws = new ArrayList<KeyWordBean.KeyWordInfo>();
						for(int k=0; k< typeContentList.length(); k++){
							JSONObject kso = typeContentList.getJSONObject(k);
							// KeyWordInfo is an inner class, so each entry is created through its
							// owning KeyWordBean instance.
							KeyWordBean.KeyWordInfo kwi = key.new KeyWordInfo();
							kwi.setKeywordinfoId(kso.getInt("keywordinfoId"));
							kwi.setKeywordtypeId(kso.getString("keywordtypeId"));
							kwi.setKeywordname(kso.getString("keywordname"));
							kwi.setKeywordinfoStatus(kso.getInt("keywordinfoStatus"));
							kws.add(kwi);
						}
						key.setKeywordInfo(kws);
						keyWordBeans.add(key);
					}
					
					System.out.println("请求成功");
				}else{
					System.out.println("业务异常：" + isSuccess);
				}
			}else{
				EntityUtils.consume(response.getEntity());
				System.out.println("网络异常");
			}
		} catch (Exception e) {
			isSuccess = ErrorMsgUtil.NETWORK_ERROR;
		}
		return isSuccess;
	}
}
