/*
 * Shows the e-tickets available at checkout as a single-choice list and returns the chosen one to
 * the settlement screen. On creation it shows a blocking progress dialog while a background thread
 * calls SettlementCouponActivityLogic.getEticketList(). The result code is passed to a main-thread
 * handler, which builds the list only when the code is 0. The adapter reads rows from the static
 * SettlementCouponActivityLogic.eticketList. Checking a row, or pressing back, swaps the
 * ShopcarActivityGroup content to SettlementCenterActivity, with the coupon details added only in
 * the first case.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.CouponBean;
import com.valvilio.android.bean.Eticket;
import com.valvilio.android.logic.SettlementCouponActivityLogic;
import com.valvilio.android.util.ErrorMsgUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算中心--电子券列表
 */
public class SettlementCouponActivity extends Activity{
	private List<CouponBean> couponList = new ArrayList<CouponBean>();// 获得电子券列表数据集
	private  BaseAdapter listViewAdapter;// ListView的适配器
	/**
	 * Created on the main thread in onCreate, so handleMessage runs there even though messages
	 * come from the loader thread.
	 */
	private Handler enterHandler;// 发送消息的handler
	private ListView lv_couponListView;// 电子券ListView
	private ProgressDialog enterProgressDialog;// 进度条对话框
	/**
	 * Holds the list position of the checked row, and also that row's RadioButton id. -1 means
	 * nothing is checked yet.
	 */
	private int temp = -1; 	//定义临时变量，保存选中的状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_layout);
		// The handler must exist before initData() starts the thread, because the thread posts to
		// it.
		enterHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				enterProgressDialog.dismiss();
				// A result of 0 means the load succeeded. Any other code is turned into a message
				// by ErrorMsgUtil and shown as a long toast (duration 1).
				if (msg.what == 0) {
					initListView();
				} else {
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, 1).show();
				}
			}
		};
		initData();	
	}
	
	/**
	 * 初始化显示电子券数据--ListView
	 */
	private void initListView() {
		lv_couponListView = (ListView) findViewById(R.id.couponListView);
		lv_couponListView.setDivider(new ColorDrawable(0xffd9d9d9));// 设置ListView分割线
		lv_couponListView.setDividerHeight(1);
		listViewAdapter = new CouponAdapter();
		lv_couponListView.setAdapter(listViewAdapter);
	}
	
	/**
	 * 获取数据
	 */
	private void initData() {
		// Indeterminate and not cancelable, so the user waits until the handler dismisses it.
		enterProgressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示", "请稍候...", true, false);
		new Thread() {
			public void run() {
				SettlementCouponActivityLogic scal = new SettlementCouponActivityLogic();
				Message msg = new Message();
				msg.what = scal.getEticketList();
				enterHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 返回键
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // Going back sends only flag "coupon", with no coupon extras, so the settlement screen
        // gets no new selection.
        if(keyCode == KeyEvent.KEYCODE_BACK)   //按返回键触发此事件
        {
        	Intent intent = new Intent(this,SettlementCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	Bundle bundle = new Bundle();
        	bundle.putString("flag", "coupon");
        	intent.putExtras(bundle);
			// Starting the activity through the group's LocalActivityManager and showing its decor
			// view keeps the screen inside ShopcarActivityGroup.
			Window window = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager().startActivity("SettlementCenterActivity", intent);
            View view = window.getDecorView();
            ShopcarActivityGroup.shopcarGroup.setContentView(view);
            result = true;
        }
        else
        {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	/**
	 * ListView适配器
	 */
	private class CouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SettlementCouponActivityLogic.eticketList.size();
		}
		@Override
		public Object getItem(int position) {
			return SettlementCouponActivityLogic.eticketList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View couponView = getLayoutInflater().inflate(
					R.layout.coupon_list_item, null);
			final Eticket eticket = SettlementCouponActivityLogic.eticketList.get(position);
			TextView tv_coupon_name_id = (TextView) couponView
					.findViewById(R.id.coupon_name_id);
			// The face value is shown with one decimal. For example, a value of 20 shows as "title
			// : ￥20.0元".
			tv_coupon_name_id.setText(eticket.getEticketpatch_biaoti() + " : ￥"
					+ new DecimalFormat("0.0").format(eticket.getEticket_mz())+"元" );
			
			final RadioButton radioButton = (RadioButton)couponView.findViewById(R.id.coupon_radio_id);
			// The id equals the position, so findViewById(temp) can later find the previously
			// checked button.
			radioButton.setId(position); 		//设置 RadioButton 的 id，取当前项作为 id
			radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){       	//判断 RadioButton 的状态
						// The button is null when that row is not currently in the view tree, and
						// then it is skipped.
						if(temp != -1){    //当再次点击时，把上次点击的 RadioButton 设置成未选中状态
							RadioButton tempButton = (RadioButton)findViewById(temp);
							if(tempButton!=null)
								tempButton.setChecked(false);
						}
						
						temp = buttonView.getId();	//保存当前选定的 RadioButton 的 position。
						//将选中的电子券记住传递给结算页面
						Intent intent = new Intent(SettlementCouponActivity.this,SettlementCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        	Bundle bundle = new Bundle();
			        	bundle.putString("flag", "coupon");
			        	// These extras are the coupon's id, code, title and face value as a
			        	// double.
			        	bundle.putLong("couponid", eticket.getEticket_id());
			        	bundle.putString("couponcode", eticket.getEticket_code());
			        	bundle.putString("couponname", eticket.getEticketpatch_biaoti());
			        	bundle.putDouble("couponprice", eticket.getEticket_mz().doubleValue());
			        	intent.putExtras(bundle);
			        	Window window = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager().startActivity("SettlementCenterActivity", intent);
			            View view = window.getDecorView();
			            ShopcarActivityGroup.shopcarGroup.setContentView(view);
					}
				}	
			});	
			// The listener is attached before this line. Re-checking the remembered row therefore
			// runs it again.
			if(temp == position)                 //设置默认选中
				radioButton.setChecked(true); 		
			return couponView;
		}
	}
}
