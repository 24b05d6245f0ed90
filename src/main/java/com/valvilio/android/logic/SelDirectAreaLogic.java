/*
 * Fetches the delivery communities of a region from sendcommunitysrv/getSendCommunityList into the
 * static sendCommunityList, passing the region id as the GET parameter.
 */
package com.valvilio.android.logic;

import android.os.Message;

import com.valvilio.android.bean.SendCommunity;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定点配送选择页面的业务类：取得区县的配送社区
 */
public class SelDirectAreaLogic {

	/**
	 * 配送社区列表，请求失败时为空列表
	 */
	public static List<SendCommunity> sendCommunityList;

	public int getAreaList(Long regionId) {
		// The list is reset before the request. After an API error it stays empty, and after a
		// parse error it keeps the communities added before the failure.
		sendCommunityList = new ArrayList<SendCommunity>();
		// String.valueOf on a null regionId sends the text null.
		Message msg = ApiUtil.executeApi("sendcommunitysrv/getSendCommunityList", ApiUtil.HTTP_GET, String.valueOf(regionId), null);
		if (msg.what != 0) {
			return ErrorMsgUtil.setErrMsg(msg);
		}
		try {
			JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				SendCommunity sc = new SendCommunity();
				// Community code, station code and name are required; the other fields default to
				// empty strings.
				sc.setSendcommunity_code(obj.getString("sendcommunity_code"));
				sc.setSendstation_code(obj.getString("sendstation_code"));
				sc.setSendcommunity_name(obj.getString("sendcommunity_name"));
				sc.setSendcommunity_address(obj.optString("sendcommunity_address"));
				sc.setSendcommunity_desc(obj.optString("sendcommunity_desc"));
				sc.setSend_va(obj.optString("send_va"));
				sendCommunityList.add(sc);
			}
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}
}
