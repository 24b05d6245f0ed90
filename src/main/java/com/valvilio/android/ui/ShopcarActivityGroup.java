/*
 * Hosts the cart tab's child screens inside one ActivityGroup and publishes itself in the static
 * shopcarGroup so children can swap the displayed screen. onResume shows lastActivity when one is
 * recorded and ShopcarActivity otherwise. A broadcast with action LOAD_SUBACTIVITY names a child
 * under the SUBACTIVITY_NAME extra; subActivity_01 opens SettlementCenterActivity, subActivity_02
 * opens SwapBuyActivity, and other names are ignored. Back presses are forwarded to the current
 * child.
 */
package com.valvilio.android.ui;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * 			购物车Activity组Activity
 * 
 * 其下面的子Activity全部由该Activity来启动并显示
 * 
 */
public class ShopcarActivityGroup extends ActivityGroup {

	// 购物车子Activity的名字
	public static final String SUBACTIVITY_NAME = "ShopcarActivity";

	// 本Activity组的实例
	public static ActivityGroup shopcarGroup;

	// 子Activity请求本Activity加载子Activity时发送的广播事件的关键字：(**必须定义)
	public static final String LOAD_SUBACTIVITY = "load_subActivity";
	// 子Activity01
	public static final String SUBACTIVITY_01 = "subActivity_01";
	// 子Activity02
	public static final String SUBACTIVITY_02 = "subActivity_02";

	// 子Activity在receiver中值由bundle传递时的名字：(**必须定义)
	public static final String SUBACTIVITY_PARAM = "subActivity_param";
	
	
	// 上一次显示的子Activity及其标识
	public static Class lastActivity;
	/**
	 * Paired with lastActivity, this is the id under which that class is started in onResume.
	 */
	public static String lastString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any child starts, because children reach the group through this static field.
		shopcarGroup = this;
		// Registered in onCreate and released in onDestroy.
		registerReceiver(receiver, new IntentFilter(LOAD_SUBACTIVITY));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// Receiver：启动指定子activity
	// 只启动一个子Activity
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收到启动子Activity的广播事件：
			if (intent.getAction().equals(LOAD_SUBACTIVITY)) {
				// 读取子Activity的名字：
				String subActivityName = intent.getStringExtra(SUBACTIVITY_NAME);
				// 读取子Activity传递过来的参数：
				Bundle param = intent.getBundleExtra(SUBACTIVITY_PARAM);
				// 启动指定的子Activity：
				loadSubActivity(subActivityName, param);
			}
		}
	};

	// 启动指定的子Activity
	// id：子Activity的名字
	// param：传递给子Activity的参数
	private void loadSubActivity(String id, Bundle param) {
		// 判断要求启动的SubActivity的ClassName：
		Class subActivityClass = getSubActivityClass(id);
		// Unknown names give null, and nothing is shown.
		if (subActivityClass != null) {
			// 启动该Activity
			Intent in = new Intent(this, subActivityClass);
			in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// 如果参数不为空，则通过in传递给新建的SubActivity
			if (param != null) {
				// The bundle is nested under the key "param", so children read it as a Bundle
				// extra.
				in.putExtra("param", param);
			}
			Window mWindow = getLocalActivityManager().startActivity(id, in);
			View view = mWindow.getDecorView();
			// 将子Activity的界面显示在本Activity组中
			shopcarGroup.setContentView(view);
		}
	}

	// 获得SubActivity的ClassName
	private Class getSubActivityClass(String id) {
		Class activityClass = null;
		if (id.equals(SUBACTIVITY_01)) {
			activityClass = SettlementCenterActivity.class;
		} else if(id.equals(SUBACTIVITY_02)){
			activityClass = SwapBuyActivity.class;			
		}
		else {
			activityClass = null;
		}
		return activityClass;
	}

	/**
	 * Forwards back presses to the current child and reports them as handled whatever the child
	 * returns.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果是后退事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			(shopcarGroup.getLocalActivityManager().getCurrentActivity())
					.onKeyDown(keyCode, event);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// lastActivity stays null until settlement records itself, so the cart list is the default
		// screen.
		if (lastActivity == null) {
			Intent intent = new Intent(ShopcarActivityGroup.this,
							ShopcarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Window w = shopcarGroup.getLocalActivityManager()
							.startActivity(SUBACTIVITY_NAME, intent);
					View view = w.getDecorView();
					shopcarGroup.setContentView(view);
		}else{
			Intent intent = new Intent(ShopcarActivityGroup.this,
					lastActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = shopcarGroup.getLocalActivityManager()
					.startActivity(lastString, intent);
			View view = w.getDecorView();
			shopcarGroup.setContentView(view);
		}
	}

}
