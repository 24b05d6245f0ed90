/*
 * Hosts the "more" tab's screens and exposes itself as the static moreGroup, so children can swap
 * the shown content. onResume reopens MoreActivity the first time and lastActivity under
 * lastString after that, showing its decor view. The back key is passed to the current child.
 */
package com.valvilio.android.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class MoreActivityGroup extends ActivityGroup {
	
	public static ActivityGroup moreGroup;
	public static Class lastActivity;
	public static String lastString;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moreGroup = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
			 {
				// Forwards back to the current child, such as MoreActivity's switch to the index
				// tab, and consumes the key itself.
				moreGroup.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
			 return true;

			 }
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// lastActivity is null until a child records it, so the first resume shows the menu.
		if(lastActivity == null){
			Intent intent = new Intent(this, MoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = moreGroup.getLocalActivityManager()
					.startActivity("MoreAcitivity", intent);

			 View view = w.getDecorView();
			 moreGroup.setContentView(view);
		}else{
			Intent intent = new Intent(this, lastActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = moreGroup.getLocalActivityManager()
					.startActivity(lastString, intent);

			 View view = w.getDecorView();
			 moreGroup.setContentView(view);
		}
	}

}
