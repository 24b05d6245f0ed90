/*
 * Fetches the whole catalog tree from catalogsrv/querycatalogs and publishes it in two static,
 * parallel lists. lv01List holds one single-entry map per top-level catalog, and lv02List holds,
 * at the same index, a single-entry map from that catalog's id to its children. parseCatalog turns
 * each JSON node into an NCatalogBean recursively, so deeper levels stay inside each child's
 * subsalecatalog list. The statics are replaced only after the whole response parses, so a failure
 * leaves any earlier lists in place.
 */
package com.valvilio.android.logic;

import android.os.Message;

import com.valvilio.android.bean.NCatalogBean;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类页面的业务类：一级分类列表，每个一级分类下的二级分类
 */
public class CatalogActivityLogic {

	/**
	 * 一级分类：catalog_id → 分类
	 */
	public static List<HashMap<String, NCatalogBean>> lv01List;

	/**
	 * 二级分类：一级分类的catalog_id → 二级分类（catalog_id → 分类）的列表
	 */
	public static List<HashMap<String, List>> lv02List;

	/**
	 * Returns 0 on success, setErrMsg's code when the API reports a nonzero what, or NETWORK_ERROR
	 * when parsing throws. Example: two top-level catalogs give lv01List and lv02List two entries
	 * each, and index 1 in both describes the second catalog.
	 */
	public int getAllList() {
		Message msg = ApiUtil.executeApi("catalogsrv/querycatalogs", ApiUtil.HTTP_GET, "", null);
		if (msg.what != 0) {
			return ErrorMsgUtil.setErrMsg(msg);
		}
		try {
			JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
			List<HashMap<String, NCatalogBean>> lv01 = new ArrayList<HashMap<String, NCatalogBean>>();
			List<HashMap<String, List>> lv02 = new ArrayList<HashMap<String, List>>();
			for (int i = 0; i < list.length(); i++) {
				NCatalogBean node = parseCatalog(list.getJSONObject(i));
				HashMap<String, NCatalogBean> lv01Map = new HashMap<String, NCatalogBean>();
				lv01Map.put(node.getCatalog_id(), node);
				lv01.add(lv01Map);
				List<HashMap<String, NCatalogBean>> children = new ArrayList<HashMap<String, NCatalogBean>>();
				for (NCatalogBean child : node.getSubsalecatalog()) {
					HashMap<String, NCatalogBean> childMap = new HashMap<String, NCatalogBean>();
					childMap.put(child.getCatalog_id(), child);
					children.add(childMap);
				}
				HashMap<String, List> lv02Map = new HashMap<String, List>();
				lv02Map.put(node.getCatalog_id(), children);
				lv02.add(lv02Map);
			}
			lv01List = lv01;
			lv02List = lv02;
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}

	/**
	 * Throws when catalog_id or catalog_name is missing. A missing subsalecatalog array gives an
	 * empty child list rather than null.
	 */
	private NCatalogBean parseCatalog(JSONObject obj) throws Exception {
		NCatalogBean catalog = new NCatalogBean();
		catalog.setCatalog_id(obj.getString("catalog_id"));
		catalog.setCatalog_name(obj.getString("catalog_name"));
		catalog.setCatalog_parentid(obj.optString("catalog_parentid"));
		catalog.setCatalog_theme(obj.optString("catalog_theme"));
		List<NCatalogBean> subs = new ArrayList<NCatalogBean>();
		JSONArray children = obj.optJSONArray("subsalecatalog");
		if (children != null) {
			for (int i = 0; i < children.length(); i++) {
				subs.add(parseCatalog(children.getJSONObject(i)));
			}
		}
		catalog.setSubsalecatalog(subs);
		return catalog;
	}
}
