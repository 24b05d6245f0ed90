/*
 * Fetches the add-on purchase offers for an order total from apmsrv/getApmList into the static
 * apmList, always requesting page 1.
 */
package com.valvilio.android.logic;

import android.os.Message;

import com.valvilio.android.bean.APM;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加价换购的业务类
 */
public class SwapBuyActivityLogic {

	public static List<APM> apmList;

	public int getApmList(double ordersTotalPrice) {
		try {
			JSONObject request = new JSONObject();
			// The total is sent as text, so 88.0 becomes "88.0".
			request.put("ordermoney", String.valueOf(ordersTotalPrice));
			request.put("page", 1);
			JSONObject json = new JSONObject();
			json.put("apmrequest", request);
			Message msg = ApiUtil.executeApi("apmsrv/getApmList", ApiUtil.HTTP_POST, null, json);
			if (msg.what != 0) {
				return ErrorMsgUtil.setErrMsg(msg);
			}
			// mer_name_, addmoney_ and mersku are required; a missing one fails the whole call and
			// leaves apmList unchanged.
			JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
			List<APM> apms = new ArrayList<APM>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.getJSONObject(i);
				APM apm = new APM();
				apm.setMerid_(obj.optLong("merid_"));
				apm.setSkupic_(obj.optString("skupic_"));
				apm.setMer_name_(obj.getString("mer_name_"));
				apm.setAddmoney_(obj.getString("addmoney_"));
				apm.setApmid(obj.optLong("apmid"));
				apm.setApcmerid(obj.optLong("apcmerid"));
				apm.setMersku(obj.getString("mersku"));
				apms.add(apm);
			}
			// Replaced only after every offer has parsed; an empty list still counts as success.
			apmList = apms;
			return 0;
		} catch (Exception e) {
			return ErrorMsgUtil.NETWORK_ERROR;
		}
	}
}
