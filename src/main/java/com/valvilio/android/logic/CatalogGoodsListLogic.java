/*
 * Loads the goods of a second-level catalog page by page, plus the third-level catalogs and brands
 * used to filter them, and keeps the results in static fields for the page to read. The three
 * public loaders all go through getGoodsList. They differ only in whether results are appended to
 * the current list (load more) or go into a fresh list (first load, new sort or new filter). The
 * statics are swapped only when the request succeeds. queryGoodsByCatalog and parseGoodsPage have
 * package access and are reused by the promotion and discount logic, so changing the response
 * format or the load-more marker affects those pages too.
 */
package com.valvilio.android.logic;

import android.os.Message;

import com.valvilio.android.bean.BrandBean;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.NCatalogBean;
import com.valvilio.android.bean.PageBean;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类商品列表页面的业务类：按分类取得商品（分页、排序、筛选），以及筛选用的三级分类和品牌
 */
public class CatalogGoodsListLogic {

	/**
	 * 商品列表，null表示还没有读取
	 */
	public static List<MerchandiseBean> merchandiseBeanList;

	/**
	 * Paging of the last successful goods request; null until the first success.
	 */
	public static PageBean pageBean;

	/**
	 * 筛选对话框的三级分类
	 */
	public static List<NCatalogBean> lv03CatalogList;

	/**
	 * 筛选对话框的品牌
	 */
	public static List<BrandBean> brandList;

	/**
	 * Must run before getShowSaleCatalogAndBrandByLv2ID, which appends to these lists. If they are
	 * null, add throws and that call returns NETWORK_ERROR. Calling this again discards earlier
	 * filter data.
	 */
	public void initPickData() {
		lv03CatalogList = new ArrayList<NCatalogBean>();
		brandList = new ArrayList<BrandBean>();
	}

	/**
	 * 取得二级分类下的三级分类和品牌
	 */
	public int getShowSaleCatalogAndBrandByLv2ID(String lv2CatalogId) {
		// The second-level catalog id is passed as the GET parameter. Items are appended as they
		// parse, so a failure midway leaves the entries already added in both lists.
		Message msg = ApiUtil.executeApi("catalogsrv/getShowSaleCatalogAndBrand", ApiUtil.HTTP_GET, lv2CatalogId, null);
		if (msg.what != 0) {
			return ErrorMsgUtil.setErrMsg(msg);
		}
		try {
			JSONObject data = ((JSONObject) msg.obj).getJSONObject("data");
			JSONArray catalogs = data.getJSONArray("catalogList");
			for (int i = 0; i < catalogs.length(); i++) {
				NCatalogBean catalog = new NCatalogBean();
				catalog.setCatalog_id(catalogs.getJSONObject(i).getString("catalog_id"));
				catalog.setCatalog_name(catalogs.getJSONObject(i).getString("catalog_name"));
				lv03CatalogList.add(catalog);
			}
			JSONArray brands = data.getJSONArray("brandList");
			for (int i = 0; i < brands.length(); i++) {
				BrandBean brand = new BrandBean();
				brand.setBrand_id(brands.getJSONObject(i).getString("brand_id"));
				brand.setBrand_name(brands.getJSONObject(i).getString("brand_name"));
				brandList.add(brand);
			}
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}

	/**
	 * 第一次进入：第一页，按销量排序，不筛选
	 */
	public int getGoodsListByCatalogId(String lv2CatalogId) {
		// Requests page 1 with sort type 5 (sales) and empty third-level and brand filters, into a
		// fresh list.
		return getGoodsListByCheckedRadioBtn(lv2CatalogId, 1, 5, "", "");
	}

	/**
	 * 加载更多：下一页追加到列表
	 */
	public int getGoodsListByCatalogId(String lv2CatalogId, int page, int sorttype, String lv3CatalogId, String brandId) {
		// Passes the current static list, so the new page's items are appended after those already
		// shown and the same list object is kept on success.
		return getGoodsList(lv2CatalogId, page, sorttype, lv3CatalogId, brandId, merchandiseBeanList);
	}

	/**
	 * 排序或筛选改变：重新读取到新的列表
	 * @param sorttype 5 销量，4 时间，2 价格
	 */
	public int getGoodsListByCheckedRadioBtn(String lv2CatalogId, int page, int sorttype, String lv3CatalogId, String brandId) {
		// The fresh list replaces the shown items only if the request succeeds; on failure the old
		// list and paging stay.
		return getGoodsList(lv2CatalogId, page, sorttype, lv3CatalogId, brandId, new ArrayList<MerchandiseBean>());
	}

	/**
	 * A new PageBean is filled, and it is published together with the list only when rcode is 0,
	 * so merchandiseBeanList and pageBean always come from the same response.
	 */
	private int getGoodsList(String lv2CatalogId, int page, int sorttype, String lv3CatalogId, String brandId, List<MerchandiseBean> list) {
		PageBean page_ = new PageBean();
		int rcode = queryGoodsByCatalog(lv2CatalogId, page, sorttype, lv3CatalogId, brandId, list, page_);
		if (rcode == 0) {
			merchandiseBeanList = list;
			pageBean = page_;
		}
		return rcode;
	}

	/**
	 * 按分类查询商品（merchandisesrv/getMerchandiseList），结果追加到list
	 */
	static int queryGoodsByCatalog(String catalogId, int page, int sorttype, String lv3CatalogId, String brandId,
			List<MerchandiseBean> list, PageBean page_) {
		// page and sorttype are sent as strings inside a merchandiseCondition wrapper. An error
		// while building the JSON returns NETWORK_ERROR.
		try {
			JSONObject condition = new JSONObject();
			condition.put("catalog_id", catalogId);
			condition.put("page", String.valueOf(page));
			condition.put("orderby", String.valueOf(sorttype));
			condition.put("lv3catalog_id", lv3CatalogId);
			condition.put("brand_id", brandId);
			JSONObject json = new JSONObject();
			json.put("merchandiseCondition", condition);
			return parseGoodsPage(ApiUtil.executeApi("merchandisesrv/getMerchandiseList", ApiUtil.HTTP_POST, null, json), list, page_);
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}

	/**
	 * 解析分页商品列表（与关键字搜索相同的格式），商品追加到list，还有下一页时最后加一条is_more为1的记录
	 * @return 服务器的业务码，解析失败为-100
	 */
	static int parseGoodsPage(Message msg, List<MerchandiseBean> list, PageBean page) {
		// A failed call returns setErrMsg's code before list or page is touched.
		if (msg.what != 0) {
			return ErrorMsgUtil.setErrMsg(msg);
		}
		try {
			JSONObject data = ((JSONObject) msg.obj).getJSONObject("data");
			// getInt throws when any paging field is missing. The parse then returns
			// NETWORK_ERROR, and because this happens before the item loop, no items are added.
			page.setAllPage(data.getInt("allPage"));
			page.setCurrPage(data.getInt("currPage"));
			page.setFirstPage(data.getInt("firstPage"));
			page.setLastPage(data.getInt("lastPage"));
			page.setNextPage(data.getInt("nextPage"));
			page.setPrePage(data.getInt("prePage"));
			page.setRecordCount(data.getInt("recordCount"));
			// resultList may arrive as a single object, an array or be absent. A single object is
			// wrapped into a one-element array, and anything else leaves the empty array, so no
			// items are added.
			Object testObj = data.opt("resultList");
			JSONArray resultList = new JSONArray();
			if (testObj instanceof JSONObject) {
				resultList.put(testObj);
			} else if (testObj instanceof JSONArray) {
				resultList = (JSONArray) testObj;
			}
			for (int i = 0; i < resultList.length(); i++) {
				JSONObject obj = resultList.getJSONObject(i);
				MerchandiseBean mb = new MerchandiseBean();
				// merchandisegroup_id, merchandise_id, merchandise_currentprice and groups_count
				// are required. If an item lacks one, the method returns NETWORK_ERROR, but items
				// parsed before it stay in list.
				mb.setMerchandisegroup_id(obj.getString("merchandisegroup_id"));
				mb.setMerchandisegroup_name(obj.optString("merchandisegroup_name"));
				mb.setMerchandise_id(obj.getString("merchandise_id"));
				mb.setMerchandise_name(obj.optString("merchandise_name"));
				mb.setMerchandise_sku(obj.optString("merchandise_sku"));
				mb.setMerchandise_pic_(obj.optString("merchandise_pic_"));
				mb.setMerchandise_currentprice(obj.getDouble("merchandise_currentprice"));
				mb.setMerchandise_marketprice(obj.optDouble("merchandise_marketprice", 0));
				mb.setMerchandise_unit_(obj.optString("merchandise_unit_"));
				mb.setCount_(obj.optInt("count_"));
				mb.setGroups_count(obj.getInt("groups_count"));
				mb.setMerchandise_mark(obj.optInt("merchandise_mark"));
				mb.setMerchandise_type(obj.optInt("merchandise_type"));
				mb.setMerchandise_point(obj.optInt("merchandise_point"));
				mb.setZhekou_(obj.optDouble("zhekou_", 0));
				String activities = obj.optString("activitiesContent");
				// optString gives an empty string when activitiesContent is missing, and in that
				// case the field is left unset instead of being stored empty.
				if (!"".equals(activities)) {
					mb.setActivitiesContent(activities.trim());
				}
				// 折扣为10分制，0或10表示不打折，折后价记为0
				double percent = obj.optDouble("merchandise_percent_", 0);
				mb.setMerchandise_percent_(percent);
				// Example: a current price of 50 with percent 8 gives 50 * 8 / 10 = 40, while
				// percent 10 or 0 gives 0.
				mb.setMerchandise_zhekouprice_(percent == 0 || percent == 10 ? 0d : mb.getMerchandise_currentprice() * percent / 10);
				// is_more 0 marks a real item, as opposed to the marker appended below.
				mb.setIs_more(0);
				list.add(mb);
			}
			// Example: page 2 of 5 gets a trailing marker item with is_more 1 and no other fields,
			// and page 5 of 5 gets none. Zero records never get a marker.
			if (page.getRecordCount() > 0 && page.getCurrPage() != page.getAllPage()) {
				MerchandiseBean more = new MerchandiseBean();
				more.setIs_more(1);
				list.add(more);
			}
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}
}
