/*
 * Hosts the catalog screens as child activities: it publishes itself in static catalogGroup so
 * children can swap its content, restarts CatalogActivity on each resume, and forwards the back
 * key to the current child.
 */
package com.valvilio.android.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class CatalogActivityGroup extends ActivityGroup {

	public static ActivityGroup catalogGroup ;
	
	public static Class lastActivity ;
	public static String lastString ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any child starts, because children call startActivity and setContentView
		// through this field.
		catalogGroup = this ;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false ;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is always consumed here, whatever the child returns.
			catalogGroup.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
			flag = true ;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(CatalogActivityGroup.lastActivity == null){
			// Under the fixed id "CatalogActivity" the catalog list becomes the content on each
			// resume, replacing any goods list shown before.
			Intent intent = new Intent(CatalogActivityGroup.this, CatalogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = catalogGroup.getLocalActivityManager().startActivity("CatalogActivity",
					intent);
			View view = w.getDecorView();
			catalogGroup.setContentView(view);
		}else{
			Intent intent = new Intent(CatalogActivityGroup.this, CatalogActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = catalogGroup.getLocalActivityManager().startActivity("CatalogActivity",
					intent);
			View view = w.getDecorView();
			catalogGroup.setContentView(view);
		}
	}

}
