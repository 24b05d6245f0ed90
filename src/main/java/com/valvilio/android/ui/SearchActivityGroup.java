/*
 * Hosts the search screens as child activities and exposes itself through a static field so the
 * children can swap its content. On each resume it starts the child class held in lastActivity
 * under the id in lastString, or SearchActivity when none has been recorded. The Back key is
 * passed on to whichever child is current.
 */
package com.valvilio.android.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * 搜索模块子MAIN
 * 
 */
public class SearchActivityGroup extends ActivityGroup {
	public static ActivityGroup searchGroup;

	public static Class lastActivity;

	public static String lastString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any child runs, since the children reach the group only through this field.
		searchGroup = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Lets the current child handle Back; the group itself always consumes the key.
			searchGroup.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SearchActivityGroup.lastActivity == null) {
			Intent intent = new Intent(this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = searchGroup.getLocalActivityManager().startActivity("SearchActivity", intent);
			View view = w.getDecorView();
			searchGroup.setContentView(view);
		} else {
			Intent intent = new Intent(this, SearchActivityGroup.lastActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = searchGroup.getLocalActivityManager().startActivity(SearchActivityGroup.lastString, intent);
			View view = w.getDecorView();
			searchGroup.setContentView(view);
		}
	}
}
