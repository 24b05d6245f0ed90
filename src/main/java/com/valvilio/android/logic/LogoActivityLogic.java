/*
 * Does its start-up work in the constructor. It first initializes the local database through
 * LogoActivityDB, then fetches picture records from picturesrv/queryPictureinfo and publishes them
 * to Constant.picInfoList. Exceptions are caught and only printed. A nonzero response leaves
 * Constant.picInfoList untouched.
 */
package com.valvilio.android.logic;

import android.content.Context;
import android.os.Message;

import com.valvilio.android.bean.Pictureinfo;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.util.ApiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动画面的业务类：初始化数据库，读取首页广告图片
 */
public class LogoActivityLogic {

	public LogoActivityLogic(Context context) {
		// 在没有Looper的线程中运行，任何异常都不能抛出
		try {
			// Database setup runs first; if it throws, the picture request is skipped entirely.
			new LogoActivityDB(context).initDB();
			Message msg = ApiUtil.executeApi("picturesrv/queryPictureinfo", ApiUtil.HTTP_GET, "", null);
			if (msg.what == 0) {
				JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
				List<Pictureinfo> pics = new ArrayList<Pictureinfo>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);
					Pictureinfo pic = new Pictureinfo();
					pic.setPicid(obj.optInt("picid"));
					pic.setPiccode(obj.optString("piccode"));
					pic.setPicname(obj.optString("picname"));
					pic.setPicurl(obj.optString("picurl"));
					// pictype is the only required field. A record without it aborts parsing, and
					// no list is published.
					pic.setPictype(obj.getString("pictype"));
					pic.setPicstatus(obj.optString("picstatus"));
					pic.setIsshow(obj.optInt("isshow"));
					pic.setPicnum(obj.optString("picnum"));
					pic.setPicremarks(obj.optString("picremarks"));
					pic.setPicentrytime(obj.optString("picentrytime"));
					pic.setPicentryuser(obj.optString("picentryuser"));
					pics.add(pic);
				}
				Constant.picInfoList = pics;
			}
		} catch (Exception e) {
			System.out.println("网络异常");
		}
	}
}
