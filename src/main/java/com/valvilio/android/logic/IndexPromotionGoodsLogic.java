/*
 * Loads promotion goods into the static merchandiseBeanList and pageBean, either by catalog
 * through CatalogGoodsListLogic.queryGoodsByCatalog or by a code string through
 * merchandisesrv/getMerchandiseListByCode. Both paths use parseGoodsPage, so items and the is_more
 * marker follow the same rules.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.PageBean;
import com.valvilio.android.util.ApiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页促销商品列表的业务类
 */
public class IndexPromotionGoodsLogic {

	public static List<MerchandiseBean> merchandiseBeanList;

	public static PageBean pageBean = new PageBean();

	/**
	 * 按分类取得促销商品的第一页（pictype 3）
	 */
	public int getGoodsListByCatalogId(String catalogId) {
		// Both statics are reset before the request, so a failed call leaves an empty list instead
		// of the previous goods.
		merchandiseBeanList = new ArrayList<MerchandiseBean>();
		pageBean = new PageBean();
		return CatalogGoodsListLogic.queryGoodsByCatalog(catalogId, 1, 5, "", "", merchandiseBeanList, pageBean);
	}

	/**
	 * 按商品编码取得促销商品，追加到列表（pictype 4，以及加载更多："A1,page2"）
	 */
	public int getGoodsListByCodeString(String codeString) {
		// The list is kept and appended to, but pageBean is replaced on every call, so it reflects
		// only the latest page.
		if (merchandiseBeanList == null) {
			merchandiseBeanList = new ArrayList<MerchandiseBean>();
		}
		pageBean = new PageBean();
		return CatalogGoodsListLogic.parseGoodsPage(ApiUtil.executeApi("merchandisesrv/getMerchandiseListByCode",
				ApiUtil.HTTP_GET, codeString, null), merchandiseBeanList, pageBean);
	}
}
