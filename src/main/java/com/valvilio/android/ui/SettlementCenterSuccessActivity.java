/*
 * Shows the settlement success layout; Back switches the tab host to "index", restarts
 * IndexActivity inside the index activity group and sets that window as the group's content.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.valvilio.android.R;

public class SettlementCenterSuccessActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settlementcenter_success_layout);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Constant.tabHost.setCurrentTabByTag("index");
			Intent intent = new Intent(this, IndexActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = IndexActivityGroup.indexGroup.getLocalActivityManager()
					.startActivity("IndexActivity", intent);
			View view = window.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
			// Returning true stops the default Back handling from finishing this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
