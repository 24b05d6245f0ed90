/*
 * Shows the index2 layout as a child of the home group. The back key returns to IndexActivity by
 * recording it as the last screen, starting it in the group's local activity manager and showing
 * its decor view.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.valvilio.android.R;

public class IndexActivity2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.index2);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IndexActivityGroup.lastActivity = IndexActivity.class;
			IndexActivityGroup.lastString = "IndexActivity";
			Intent intent = new Intent(IndexActivity2.this,
					IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
					"IndexActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
			// Back is always consumed, so the group never falls through to its default back
			// handling for this screen.
			handled=true;
		}else{
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
