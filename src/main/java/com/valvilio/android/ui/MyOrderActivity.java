/*
 * Shows the member's orders as a list of inflated rows, switching between current orders and order
 * history with two radio buttons. Both lists are held in static fields on MyOrderActivityLogic. If
 * the current list is already filled, it is drawn at once. Otherwise getMyOrder fetches it on a
 * worker thread and posts the result code to handler. The handler dismisses the progress dialog
 * and then toasts an error, sends the user to login, or copies the matching static list into list
 * and calls initData. ORDER_FLAG decides which list is fetched and which is read back.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.OrderBean;
import com.valvilio.android.logic.MyOrderActivityLogic;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderActivity extends Activity {

	private ProgressDialog progressDialog;
	private List<OrderBean> list = new ArrayList<OrderBean>();
	private RadioButton leftBtn;// 按钮
	private RadioButton rightBtn;// 按钮
	private LinearLayout layout;// 布局
	/**
	 * Read both when a fetch starts and when its result arrives, so the toggles set it before
	 * calling getMyOrder.
	 */
	public int ORDER_FLAG = 0;// 0表示查询现有订单,1表示查询历史订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_order);

		leftBtn = (RadioButton) findViewById(R.id.unfinished_order_id);
		rightBtn = (RadioButton) findViewById(R.id.has_complted_order_id);
		layout = (LinearLayout) findViewById(R.id.my_order_linearlayout_id);

		// Created on the UI thread, so handleMessage runs there even though the worker thread
		// calls sendMessage; it must exist before the first getMyOrder below.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();

				// Code 0 is success and the two login codes get their own branch; every other code
				// is shown as text from ErrorMsgUtil.
				if (msg.what != 0 && msg.what != ErrorMsgUtil.MY_ORDER_MEMBER_NULL && msg.what != ErrorMsgUtil.MY_ORDER_MEMBER_ID_NULL) {

					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);

					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();

				} else {
					// 1601、1602 表示未登录，跳转到登录页面
					if (msg.what == ErrorMsgUtil.MY_ORDER_MEMBER_NULL || msg.what == ErrorMsgUtil.MY_ORDER_MEMBER_ID_NULL) {
						Toast.makeText(Constant.mainContext, "你还未登录，请登录后再查看订单！", Toast.LENGTH_LONG).show();
						IndexActivityGroup.lastActivity = IndexActivity.class;
						IndexActivityGroup.lastString = "IndexActivity";
						// Login is started inside the group's LocalActivityManager and its decor
						// view becomes the group's content, so it appears in place of this screen
						// within the tab.
						Intent intent = new Intent(MyOrderActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("LoginActivity",intent);
						View view = w.getDecorView();
						IndexActivityGroup.indexGroup.setContentView(view);
					} else {

						// list takes the static list by reference; initData only appends rows, so
						// the toggles clear layout before fetching.
						if (ORDER_FLAG == 0) {
							list = MyOrderActivityLogic.orderBeans;
						} else {
							list = MyOrderActivityLogic.oldOrderBeans;
						}

						initData();
					}

				}

			};

		};

		// A null or empty cached current list triggers a fetch; ORDER_FLAG is still 0 here, so
		// getMyOrder requests current orders.
		if (MyOrderActivityLogic.orderBeans != null && MyOrderActivityLogic.orderBeans.size() != 0) {
			list = MyOrderActivityLogic.orderBeans;
			initData();
		} else {
			getMyOrder();
		}
		// The selected button's text is black (0xff000000) and the other's is green (0xff379735);
		// each click handler repeats this swap.
		leftBtn.setChecked(true);
		leftBtn.setTextColor(0xff000000);
		rightBtn.setTextColor(0xff379735);
		leftBtn.setOnClickListener(new RadioButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a switch away from history reloads; tapping the tab that is already
				// selected just recolours. Clearing the cache first means returning to current
				// orders refetches them.
				if (ORDER_FLAG == 1) {
					MyOrderActivityLogic.orderBeans = null;
					layout.removeAllViews();
					ORDER_FLAG = 0;
					if (MyOrderActivityLogic.orderBeans == null) {
						getMyOrder();
					} else {
						list = MyOrderActivityLogic.orderBeans;
						initData();
					}

				}
				leftBtn.setTextColor(0xff000000);
				rightBtn.setTextColor(0xff379735);

			}
		});

		rightBtn.setOnClickListener(new RadioButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the left button: it clears the old rows, sets the flag before fetching,
				// and drops the history cache so it is reloaded.
				if (ORDER_FLAG == 0) {
					layout.removeAllViews();
					ORDER_FLAG = 1;
					MyOrderActivityLogic.oldOrderBeans = null;
					if (MyOrderActivityLogic.oldOrderBeans == null) {
						getMyOrder();
					} else {
						list = MyOrderActivityLogic.oldOrderBeans;
						initData();
					}
				}
				rightBtn.setTextColor(0xff000000);
				leftBtn.setTextColor(0xff379735);

			}
		});

	}

	/**
	 * 将数据展示到页面上
	 */
	private void initData() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Adds one row per order in list order; an empty list leaves layout empty.
		for (int i = 0; i < list.size(); i++) {
			View view = inflater.inflate(R.layout.my_order_item, null);
			// Captured for the click listener, which reads list.get(index) at click time from
			// whatever list holds then.
			final int index = i;

			TableLayout myOrder = (TableLayout) view.findViewById(R.id.my_order_item_id);

			myOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IndexActivityGroup.lastActivity = IndexActivity.class;
					IndexActivityGroup.lastString = "IndexActivity";
					// The order code and status name go to OrderDetailsActivity as the "orderCode"
					// and "orderStatus" extras.
					Intent intent = new Intent(MyOrderActivity.this, OrderDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("orderCode", list.get(index).getOrders_code());
					intent.putExtra("orderStatus", list.get(index).getOrders_statusname());
					Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("OrderDetailsActivity",intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
				}

			});

			TextView tv1 = (TextView) view.findViewById(R.id.mo_textview1);
			TextView tv2 = (TextView) view.findViewById(R.id.mo_textview2);
			TextView tv3 = (TextView) view.findViewById(R.id.mo_textview3);
			TextView tv4 = (TextView) view.findViewById(R.id.mo_textview4);
			TextView tv5 = (TextView) view.findViewById(R.id.mo_textview5);
			TextView tv6 = (TextView) view.findViewById(R.id.mo_textview6);

			tv1.setText(list.get(index).getOrders_code());
			tv2.setText(list.get(index).getOrderreceive_membername_());
			tv3.setText(list.get(index).getOrders_paymentname());
			tv4.setText(list.get(index).getOrders_lastmoney());
			tv5.setText(list.get(index).getOrders_statusname());
			tv6.setText(list.get(index).getOrders_createtime());

			layout.addView(view);

		}
		layout.invalidate();
	}

	/**
	 * 获取订单列表方法
	 */
	private void getMyOrder() {
		// Indeterminate and not cancelable (true, false), so it blocks input until handler
		// dismisses it.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		new Thread() {
			@Override
			public void run() {
				MyOrderActivityLogic moaLogic = new MyOrderActivityLogic();
				// The logic call's int result becomes msg.what; the lists it fills are read from
				// the static fields by handler.
				Message message = new Message();
				if (ORDER_FLAG == 0) {
					message.what = moaLogic.getMyOrder();
				} else {
					message.what = moaLogic.getOldOrder();
				}

				handler.sendMessage(message);
			}
		}.start();
	}

	private Handler handler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back shows IndexActivity inside the index group and returns true to consume the key;
		// other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			IndexActivityGroup.lastActivity = IndexActivity.class;
			IndexActivityGroup.lastString = "IndexActivity";
			Intent intent = new Intent(this, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("IndexActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
}
