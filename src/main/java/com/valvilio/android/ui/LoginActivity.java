/*
 * Shows a login form, checks the entered user name and password on a worker thread, and on success
 * marks the app as logged in and moves to another screen. onCreate wires the views and either
 * pre-fills the user name from the starting intent or loads a remembered one through init. It then
 * builds the main-thread handler that gets the login result as Message.what. A value of 0 means
 * success; any other code becomes a toast through ErrorMsgUtil. backFlag is read once in onCreate
 * and picks where both a successful login and the back key lead.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.logic.LoginActivityLogic;
import com.valvilio.android.util.ErrorMsgUtil;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText username;
	private EditText password;
	private CheckBox rememberMe;
	private Button login;
	private Button regist;
	/**
	 * Name of the screen to return to. Only "ShopcarActivity" and "MyValvilioActivity" change the
	 * route. It stays null when the intent has a "username" extra or no extras at all.
	 */
	private String backFlag;
	
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Mirrors the check box. init sets it when a saved user name exists and each click on the box
	 * updates it; the handler reads it to decide whether to keep or wipe the saved account.
	 */
	private boolean isRememberMe;
	private static final String ACCOUNT = "Account";
	private static final String USER_NAME = "UserName";
	private static final String PASSWORD = "Password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		username = (EditText) findViewById(R.id.login_user_name);
		password = (EditText) findViewById(R.id.login_password);

		login = (Button) findViewById(R.id.login_btn);
		login.setOnClickListener(this);

		rememberMe = (CheckBox) findViewById(R.id.login_rememberMe);
		rememberMe.setOnClickListener(this);

		regist = (Button) findViewById(R.id.regist_btn);
		regist.setOnClickListener(this);

		Bundle bundle = this.getIntent().getExtras();
		// An intent with a "username" extra fills that field and skips init, so a remembered
		// account can't overwrite it and backFlag stays null. Any other intent, or none, loads the
		// remembered account.
		if (bundle != null) {
			if (bundle.containsKey("username")) {
				username.setText(bundle.getString("username"));
			} else {
				backFlag = bundle.getString("backFlag");

				this.init();
			}
		} else {
			this.init();
		}

		// Created on the main thread, so handleMessage runs there and can touch views once the
		// worker thread in onClick posts its result.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				if (msg.what != 0) {
					String showMsg=ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg,
							Toast.LENGTH_LONG).show();
				} else {
					Constant.strIsLogin = "login";
					SharedPreferences sp = LoginActivity.this
							.getSharedPreferences(ACCOUNT, 0);
					SharedPreferences.Editor editor = sp.edit();
					if (isRememberMe) {
						editor.putString(USER_NAME, username.getText()
								.toString());
						// Only the user name is kept: a password left from an earlier version is removed.
						editor.remove(PASSWORD);
					} else {
						// With the box unchecked the whole Account file (opened with mode 0,
						// MODE_PRIVATE) is wiped, so init finds no user name next time.
						editor.clear();
					}
					editor.commit();

					if (backFlag != null && backFlag.equals("ShopcarActivity")) {
						Constant.tabHost.setCurrentTabByTag("shopcar");
					} else if ("MyValvilioActivity".equals(backFlag)) {
						Constant.tabHost.setCurrentTabByTag("more");
						Intent intent = new Intent(LoginActivity.this,
								MyValvilioActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Window w = MoreActivityGroup.moreGroup
								.getLocalActivityManager().startActivity(
										"MyValvilioActivity", intent);
						View view = w.getDecorView();
						MoreActivityGroup.moreGroup.setContentView(view);
					} else {
						// Default route: records IndexActivity as the index group's last screen,
						// then shows it inside that group.
						IndexActivityGroup.lastActivity = IndexActivity.class;
						IndexActivityGroup.lastString = "IndexActivity";
						Intent intent = new Intent(LoginActivity.this,
								IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Window w = IndexActivityGroup.indexGroup
								.getLocalActivityManager().startActivity(
										"IndexActivity", intent);
						View view = w.getDecorView();
						IndexActivityGroup.indexGroup.setContentView(view);
					}
				}
			}
		};
	}

	private void init() {
		SharedPreferences sp = LoginActivity.this.getSharedPreferences(ACCOUNT,
				0);
		String uid = sp.getString(USER_NAME, null);
		String psd = sp.getString(PASSWORD, null);

		// A stored user name is what marks the account as remembered; the password field is filled
		// from the PASSWORD key alongside it.
		if (uid != null) {
			username.setText(uid);
			password.setText(psd);
			isRememberMe = true;
			rememberMe.setChecked(isRememberMe);
		}
	}

	
	public void onClick(View v) {
		if (v == login) {
			// Both fields must be non-empty, and spaces count as content. The progress dialog
			// can't be cancelled by the user; only the handler dismisses it.
			if (username.getText().toString().length() > 0
					&& password.getText().toString().length() > 0) {
				progressDialog = ProgressDialog.show(Constant.mainContext,
						"系统提示", "请稍候...", true, false);

				new Thread() {
					@Override
					public void run() {
						LoginActivityLogic laLogic = new LoginActivityLogic();
						Message message = new Message();
						message.what = laLogic.getUserInformation(
								username.getText().toString(), password
										.getText().toString());
						handler.sendMessage(message);
					}

				}.start();
			} else {
				Toast.makeText(Constant.mainContext, "用户名或密码不能为空！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == regist) {
			IndexActivityGroup.lastActivity = RegistActivity.class;
			IndexActivityGroup.lastString = "RegistActivity";
			Intent intent = new Intent(this, RegistActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager()
					.startActivity("RegistActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
		} else if (v == rememberMe) {
			isRememberMe = rememberMe.isChecked();
		}
	}

	

	/**
	 * Consumes the back key and routes the way a successful login does, except that a
	 * "MyValvilioActivity" backFlag also goes to the index screen. Other keys fall through to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			falg=true;
			if (backFlag != null && backFlag.equals("ShopcarActivity")) {
				Constant.tabHost.setCurrentTabByTag("shopcar");
			} else {
				IndexActivityGroup.lastActivity = IndexActivity.class;
				IndexActivityGroup.lastString = "IndexActivity";
				Intent intent = new Intent(this, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = IndexActivityGroup.indexGroup
						.getLocalActivityManager().startActivity(
								"IndexActivity", intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}
		}
		return falg?falg:super.onKeyDown(keyCode, event);
	}
}
