/*
 * Member-centre screen. On creation it loads member info from membersrv/queryMemberInfo and fills
 * the profile fields. It also offers recharge-card top-up, logout, password change, and links to
 * addresses, orders, cart and favourites. Each network call runs ApiUtil.executeApi on a new
 * thread and sends the returned Message to its own Handler: handler for member info, logoutHandler
 * for logout and payCardHandler for recharge. Each handler dismisses the shared progressDialog, so
 * every call shows it before starting its thread. A msg.what of 0 means success.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.logic.LoginActivityLogic;
import com.valvilio.android.logic.MyOrderActivityLogic;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyValvilioActivity extends Activity {

	/**
	 * Replaced on each network call; the handler for that call dismisses whichever dialog is
	 * current.
	 */
	private ProgressDialog progressDialog;

	private ImageView memberImg;// 会员头像
	private TextView memberLvTxt;// 会员等级
	private TextView accountTxt;// 会员账号
	private TextView couponsTxt;// 卡券数量
	private TextView consCoreTxt;// 消费积分
	private TextView actCoreTxt;// 行为积分
	private TextView amtTxt;// 积分余额
	private TextView preAmtTxt;// 预入账户
	private TextView cardNumTxt;// 会员卡号
	private Button upPswBtn;// 修改密码
	private TextView orderNumTxt;// 订单数
	private TextView favNumTxt;// 关注数
	private TextView merchanNumTxt;// 商品数
	private TableRow orderTableRow;// 我的订单
	private TableRow shopcartTableRow;// 购物车
	private TableRow favTableRow;// 我的关注
	private Button saveExitBtn;// 安全退出
	
	private TextView payCardNoTxt;//充值卡号
	private TextView payCardPwdTxt;//充值卡密码
	private Button payCardBtn;//充值按钮


	private int orderNum = 120;
	private int merchanNum = 20;
	private int favNum = 40;

	/**
	 * Built as a field initializer when the activity is constructed, so handleMessage runs on the
	 * UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			progressDialog.dismiss();

			// Any non-zero code is toasted. On success, msg.obj must be a JSONObject carrying a
			// "data" object, read with opt calls so missing keys give empty text.
			if (msg.what != 0) {
				Toast.makeText(MyValvilioActivity.this, ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_SHORT).show();
				// 未登录时跳转到登录页面
				if (msg.what == 1601 || msg.what == 1602) {
					// Switches to the index tab first so the login screen placed into the index
					// group is the one shown; backFlag names this screen for LoginActivity.
					Constant.tabHost.setCurrentTabByTag("index");
					Intent intent = new Intent(MyValvilioActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("backFlag", "MyValvilioActivity");
					Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("LoginActivity",intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
				}
			} else {
				// 填充数据
				JSONObject jsonData = ((JSONObject) msg.obj).optJSONObject("data");

				//会员等级
				memberLvTxt.setText("【"+jsonData.optString("consumelevel_name_") + "】");
				//会员账号
				accountTxt.setText(jsonData.optString("member_email"));
				//卡券
				couponsTxt.setText(jsonData.optString("tickcount_"));
				//消费积分
				consCoreTxt.setText(jsonData.optString("member_consumepoint"));
				//行为积分
				actCoreTxt.setText(jsonData.optString("member_behaviorpoint"));
				//积分余额
				amtTxt.setText("￥"+jsonData.optString("member_balance"));
				//预入账户
				preAmtTxt.setText("￥"+jsonData.optString("member_balance2"));
				//会员卡号
				cardNumTxt.setText(jsonData.optString("member_vipcardcode"));
				//订单数
				orderNumTxt.setText(jsonData.optString("ordercount_"));
				//关注数
				favNumTxt.setText(Constant.getCollectionCount(Constant.mainContext)+"");
				//购物车数
				merchanNumTxt.setText(Constant.getShopcarCount(Constant.mainContext)+"");

			}

		};

	};



	/**
	 * On failure, only a toast is shown and login state is left as is. On success, it clears the
	 * cached user and the login flag, then moves to the index tab.
	 */
	private Handler logoutHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			progressDialog.dismiss();
			if (msg.what != 0) {
				Toast.makeText(MyValvilioActivity.this, "注销失败!", Toast.LENGTH_SHORT).show();
			} else {
				LoginActivityLogic.userBean = null;
				Constant.strIsLogin = "";
				Toast.makeText(MyValvilioActivity.this, "您已安全退出!", Toast.LENGTH_SHORT).show();
				Constant.tabHost.setCurrentTabByTag("index");
			}
		};

	};

	/**
	 * On success, reloads member info so the balances reflect the top-up, which shows a fresh
	 * progress dialog. It then clears both inputs. On failure the inputs are kept for correction.
	 */
	private Handler payCardHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			progressDialog.dismiss();
			System.out.println("充值卡返回码： "+msg.what);
			if (msg.what != 0) {
				String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
				Toast.makeText(MyValvilioActivity.this, showMsg, Toast.LENGTH_SHORT).show();
			} else {
				initData();
				payCardNoTxt.setText("");
				payCardPwdTxt.setText("");
				Toast.makeText(MyValvilioActivity.this, "您已充值成功!", Toast.LENGTH_SHORT).show();

			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jsy);

		memberImg = (ImageView) findViewById(R.id.myjsyMemberImg);
		memberLvTxt = (TextView) findViewById(R.id.myjsyMemberLvTxt);
		accountTxt = (TextView) findViewById(R.id.myjsyMemberAccountTxt);
		couponsTxt = (TextView) findViewById(R.id.myjsyCouponsTxt);
		consCoreTxt = (TextView) findViewById(R.id.myjsyConsCoreTxt);
		actCoreTxt = (TextView) findViewById(R.id.myjsyActCoreTxt);
		amtTxt = (TextView) findViewById(R.id.myjsyAmtTxt);
		preAmtTxt = (TextView) findViewById(R.id.myjsyPreAmtTxt);
		cardNumTxt = (TextView) findViewById(R.id.myjsyCardNumTxt);
		upPswBtn = (Button) findViewById(R.id.myjsyUpPswBtn);
		orderNumTxt = (TextView) findViewById(R.id.myjsyOrderNumTxt);
		merchanNumTxt = (TextView) findViewById(R.id.myjsyMerchanNumTxt);
		favNumTxt = (TextView) findViewById(R.id.myjsyFavNumTxt);

		orderTableRow = (TableRow) findViewById(R.id.orderTableRow);
		shopcartTableRow = (TableRow) findViewById(R.id.shopcartTableRow);
		favTableRow = (TableRow) findViewById(R.id.favTableRow);
		saveExitBtn = (Button) findViewById(R.id.myjsySaveExitBtn);
		
		payCardNoTxt = (TextView) findViewById(R.id.payCardNo_id);
		payCardPwdTxt = (TextView) findViewById(R.id.payCardPwd_id);
		payCardBtn = (Button) findViewById(R.id.payCardBtn);
		payCardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//充值卡号
				String strNo = payCardNoTxt.getText().toString().trim();
				//充值卡密码
				String strPwd = payCardPwdTxt.getText().toString().trim();
				// Both inputs are trimmed and checked in order, card number first; only one prompt
				// is shown per tap.
				if(strNo.equals("")){
					Toast.makeText(MyValvilioActivity.this, "请输入充值卡号", Toast.LENGTH_SHORT).show();
				}else if(strPwd.equals("")){
					Toast.makeText(MyValvilioActivity.this, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
				}else{
					JSONObject postObj = null;
					JSONObject rechargecardrequestObj = new JSONObject();
					try {
						// Values are upper-cased before sending, e.g. "ab12" is sent as "AB12",
						// inside a body of the form
						// {"rechargecardrequest":{"cardNum":…,"cardPwd":…}}.
						rechargecardrequestObj.put("cardNum", strNo.trim().toUpperCase());
						rechargecardrequestObj.put("cardPwd", strPwd.trim().toUpperCase());
						postObj = new JSONObject();
						postObj.put("rechargecardrequest", rechargecardrequestObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If building the JSON throws before postObj is created, no request is sent
					// and only the stack trace is printed.
					if(postObj!=null){
						rechargecard(postObj);
					}
				}
			}
		});

		// Password change and the address list open inside MoreActivityGroup, while orders and
		// favourites switch to the index tab and open inside IndexActivityGroup.
		upPswBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 修改密码
				Intent intent = new Intent(MyValvilioActivity.this, UpdatePSWActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = MoreActivityGroup.moreGroup.getLocalActivityManager().startActivity("UpdatePSWActivity",intent);
				View view = w.getDecorView();
				MoreActivityGroup.moreGroup.setContentView(view);
			}
		});

		saveExitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 安全退出
				logout();
			}
		});

		orderTableRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看订单
				MyOrderActivityLogic.orderBeans = null;
				MyOrderActivityLogic.oldOrderBeans = null;
				Constant.tabHost.setCurrentTabByTag("index");
				Intent intent = new Intent(MyValvilioActivity.this, MyOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("MyOrderActivity",intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);

			}

		});

		shopcartTableRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看购物车列表

				Constant.tabHost.setCurrentTabByTag("shopcar");
			}

		});

		findViewById(R.id.addrTableRow).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 收货地址
				Intent intent = new Intent(MyValvilioActivity.this, BuyAddrListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = MoreActivityGroup.moreGroup.getLocalActivityManager().startActivity("BuyAddrListActivity",intent);
				MoreActivityGroup.moreGroup.setContentView(w.getDecorView());
			}
		});

		favTableRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查看关注
				Constant.tabHost.setCurrentTabByTag("index");
				Intent intent = new Intent(MyValvilioActivity.this, CollectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("CollectionActivity",intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}
		});

		initData();
	}

	/**
	 * Called from onCreate and again after a successful recharge. The GET result goes to handler,
	 * which fills the fields.
	 */
	private void initData() {

		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);

		new Thread() {

			public void run() {

				Message msg = ApiUtil.executeApi("membersrv/queryMemberInfo", ApiUtil.HTTP_GET, "", null);

				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Sends the logout GET on a worker thread; logoutHandler updates the local login state only
	 * when the code is 0.
	 */
	private void logout() {

		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);

		new Thread() {

			public void run() {

				Message msg = ApiUtil.executeApi("membersrv/memberLogout", ApiUtil.HTTP_GET, "", null);

				logoutHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * POSTs the prepared recharge body off the UI thread and routes the result to payCardHandler.
	 */
	private void rechargecard(final JSONObject postJSON) {
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);

		new Thread() {

			public void run() {

				Message msg = ApiUtil.executeApi("membersrv/rechargecard", ApiUtil.HTTP_POST, "", postJSON);

				payCardHandler.sendMessage(msg);
			};
		}.start();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back returns to MoreActivity inside the more group and consumes the key; other keys use
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this, MoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = MoreActivityGroup.moreGroup.getLocalActivityManager().startActivity("MoreActivity", intent);
			View view = w.getDecorView();
			MoreActivityGroup.moreGroup.setContentView(view);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
