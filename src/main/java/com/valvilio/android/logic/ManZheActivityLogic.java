/*
 * Fetches discount goods for an order total page by page; the page number comes from the static
 * PAGE_NO, which the page sets before calling. getManzheList starts a fresh static list, and
 * getManzheListByPage appends to it through parseGoodsPage, which also appends its own is_more
 * marker item. IS_MORE changes only after a successful call.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.PageBean;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 满折商品的业务类，页码由页面设置
 */
public class ManZheActivityLogic {

	public static int PAGE_NO = 1;

	/**
	 * 0：第一页没有数据，或者已经是最后一页
	 */
	public static int IS_MORE = 1;

	public static List<MerchandiseBean> manzheList;

	public int getManzheList(double ordersTotalPrice) {
		manzheList = new ArrayList<MerchandiseBean>();
		return getManzheListByPage(ordersTotalPrice);
	}

	public int getManzheListByPage(double ordersTotalPrice) {
		PageBean page = new PageBean();
		int rcode;
		try {
			JSONObject request = new JSONObject();
			request.put("ordermoney", String.valueOf(ordersTotalPrice));
			request.put("page", PAGE_NO);
			JSONObject json = new JSONObject();
			json.put("manzherequest", request);
			rcode = CatalogGoodsListLogic.parseGoodsPage(ApiUtil.executeApi("manzhesrv/getManzheMerchandise",
					ApiUtil.HTTP_POST, null, json), manzheList, page);
		} catch (Exception e) {
			rcode = ErrorMsgUtil.NETWORK_ERROR;
		}
		if (rcode == 0) {
			boolean more;
			// On page 1, more means any record exists; later pages compare currPage with allPage.
			// Example: page 3 of 3 sets IS_MORE to 0, and page 2 of 3 sets it to 1.
			if (PAGE_NO == 1) {
				more = page.getRecordCount() > 0;
			} else {
				more = page.getCurrPage() != page.getAllPage();
			}
			IS_MORE = more ? 1 : 0;
		}
		return rcode;
	}
}
