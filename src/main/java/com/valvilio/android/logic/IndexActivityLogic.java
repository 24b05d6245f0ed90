/*
 * Fetches the home-page articles from columnsrv/queryarticles into the static articleList. The
 * list is replaced only when at least one article parses, and an empty result is reported as
 * NETWORK_ERROR, leaving any earlier list in place.
 */
package com.valvilio.android.logic;

import android.os.Message;

import com.valvilio.android.bean.Articles;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页的业务类：促销文章标题
 */
public class IndexActivityLogic {

	/**
	 * 首页轮换显示的文章，取得数据前为null
	 */
	public static List<Articles> articleList;

	/**
	 * 取得首页文章
	 * @return 0 成功（列表不为空），其他为业务异常码，-100 网络异常
	 */
	public int getPromotion() {
		Message msg = ApiUtil.executeApi("columnsrv/queryarticles", ApiUtil.HTTP_GET, "", null);
		if (msg.what != 0) {
			return ErrorMsgUtil.setErrMsg(msg);
		}
		try {
			JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
			List<Articles> articles = new ArrayList<Articles>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				Articles article = new Articles();
				article.setArticles_id(obj.optString("articles_id"));
				// articles_title and articles_htmlurl are required; a missing articles_id becomes
				// an empty string.
				article.setArticles_title(obj.getString("articles_title"));
				article.setArticles_htmlurl(obj.getString("articles_htmlurl"));
				articles.add(article);
			}
			// An empty result counts as failure and leaves articleList unchanged.
			if (articles.size() == 0) {
				return ErrorMsgUtil.NETWORK_ERROR;
			}
			articleList = articles;
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}
}
