/*
 * Hosts the home tab's child screens. It publishes itself in the static indexGroup so children can
 * swap its content, and forwards the back key to the current child. On each resume it restarts the
 * last recorded screen under its recorded id, or IndexActivity when none is recorded.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * 首页形象
 */
public class IndexActivityGroup extends ActivityGroup {
	public static Class lastActivity;
	public static String lastString;
	public static ActivityGroup indexGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Children read this static reference to start their siblings and replace the group's
		// content.
		indexGroup = this;
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否响应了KEYCODE_BACK事件
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键交给当前子界面处理
			Activity currentActivity = indexGroup.getLocalActivityManager()
					.getCurrentActivity();
			// The child's return value is ignored, and back is always treated as handled by the
			// group.
			currentActivity.onKeyDown(keyCode, event);
			handled=true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// lastActivity stays null until a child records one, so the first resume shows
		// IndexActivity.
		if (lastActivity == null) {
			Intent intent = new Intent(this, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = indexGroup.getLocalActivityManager().startActivity(
					"IndexActivity", intent);
			View view = w.getDecorView();
			indexGroup.setContentView(view);
		} else {
			Intent intent = new Intent(this, lastActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = indexGroup.getLocalActivityManager().startActivity(
					lastString, intent);
			View view = w.getDecorView();
			indexGroup.setContentView(view);
		}
	}

}
