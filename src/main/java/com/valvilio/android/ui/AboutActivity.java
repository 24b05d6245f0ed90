/*
 * Fills the about screen with the app's version name and a fixed shop web address, and makes the
 * back key return to the "more" screen inside its hosting group rather than closing this activity.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvilio.android.R;
import com.valvilio.android.util.AndroidUtil;

/***
 * 关于
 */
public class AboutActivity extends Activity {

	private TextView versionTxt;
	
	private TextView jsyUrlTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		this.versionTxt = (TextView) this.findViewById(R.id.about_versionStrTxt);
		this.jsyUrlTxt = (TextView) this.findViewById(R.id.about_jsyUrlTxt);
		
		// The version name is read at runtime through AndroidUtil, so the screen shows whatever
		// build is installed.
		this.versionTxt.setText(AndroidUtil.getVersionName(this));
		this.jsyUrlTxt.setText("http://www.shop.example");
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent intent = new Intent(this, MoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // With CLEAR_TOP, the group's local activity manager starts or reuses the activity
		    // under the "MoreActivity" id, and its window's decor view replaces the group's
		    // content.
		    Window window = MoreActivityGroup.moreGroup.getLocalActivityManager().startActivity("MoreActivity", intent);
		    View view = window.getDecorView();
		    MoreActivityGroup.moreGroup.setContentView(view);
		    // Returning true consumes the back key, so the default finish never runs.
		    return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
	
}
