/*
 * Collects registration details, checks them on the main thread, then sends them to
 * RegistActivityLogic on a background thread while a non-cancelable progress dialog is shown. The
 * worker posts the integer result to a Handler built in onCreate. Zero means success: the
 * IndexActivityGroup content switches to LoginActivity with the user name passed along. Any other
 * code is shown as a toast from ErrorMsgUtil and may shake the field that caused it. The register
 * button stays disabled until the agreement box is ticked, and the Back key returns to the login
 * screen the same way a success does.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.logic.RegistActivityLogic;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.ErrorMsgUtil;

/**
 * 系统注册界面
 */
public class RegistActivity extends Activity implements View.OnClickListener {
	private EditText regUserName;
	private EditText regRealName;
	private EditText regPhoneNumber;
	private EditText regPassword;
	private EditText regCformPassword;
	/**
	 * Tracks the agreement box by flipping on each click rather than by reading the box's checked
	 * state; the register button is enabled only while this is true.
	 */
	private boolean isAgree;
	private CheckBox agree;
	private TextView eula;
	private Button registBtn;
	// 进度条
	private ProgressDialog progressDialog;

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may change views;
	 * the registration thread only sends it a message.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regist);
		this.regUserName = (EditText) this.findViewById(R.id.regist_user_name);
		this.regRealName = (EditText) this.findViewById(R.id.regist_real_name);
		this.regPhoneNumber = (EditText) this.findViewById(R.id.regist_phone_number);
		this.regPassword = (EditText) this.findViewById(R.id.regist_password);
		this.regCformPassword = (EditText) this.findViewById(R.id.regist_cform_password);
		this.registBtn = (Button) this.findViewById(R.id.regist_btn);
		// Starts disabled; only ticking the agreement box enables it.
		this.registBtn.setEnabled(false);
		this.registBtn.setOnClickListener(this);
		this.agree = (CheckBox) this.findViewById(R.id.regist_agree);
		this.agree.setOnClickListener(this);
		this.eula = (TextView) this.findViewById(R.id.regist_eula);
		this.eula.setOnClickListener(this);

		this.handler = new Handler() {
			public void handleMessage(Message msg) {
				// Dismisses the dialog shown when the request started, before either outcome is
				// handled.
				RegistActivity.this.progressDialog.dismiss();
				if (msg.what != 0) {
					Animation shake = AnimationUtils.loadAnimation(RegistActivity.this, R.anim.edittext_shake);
					// Only the duplicate user name and duplicate phone number codes point at a
					// field; any other nonzero code only shows its message.
					if (msg.what == ErrorMsgUtil.REGIST_ACCOUNT_EXISTS) {
						RegistActivity.this.regUserName.requestFocus();
						RegistActivity.this.regUserName.setAnimation(shake);
					} else if (msg.what == ErrorMsgUtil.REGIST_PHONENUMBER_EXISTS) {
						RegistActivity.this.regPhoneNumber.requestFocus();
						RegistActivity.this.regPhoneNumber.setAnimation(shake);
					}
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else {
					// The same two static fields are set when Back is pressed in onKeyDown, so
					// keep both paths in step.
					IndexActivityGroup.lastActivity = LoginActivity.class;
					IndexActivityGroup.lastString = "LoginActivity";
					Intent intent = new Intent(RegistActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Hands the newly registered user name to LoginActivity under the key
					// username.
					intent.putExtra("username", RegistActivity.this.regUserName.getText().toString());
					// Starts the child under the id LoginActivity and makes its decor view the
					// group's whole content, which replaces this screen.
					Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("LoginActivity", intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
				}
			}
		};
	}

	public void onClick(View v) {
		if (v == this.agree) {
			isAgree = !isAgree;
			this.agree.setSelected(isAgree);
			if (isAgree) {
				this.registBtn.setEnabled(true);
			} else {
				this.registBtn.setEnabled(false);
			}
		} else if (v == this.eula) {
			// 点击用户协议时不做处理
		} else if (v == this.registBtn) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.edittext_shake);
			// The checks run in order and stop at the first failure, so each click shows one
			// message; the request is sent only when every check passes and both passwords match.
			if (this.regUserName.getText().length() == 0) {
				Toast.makeText(Constant.mainContext, "用户名不能为空！", Toast.LENGTH_SHORT).show();
				this.regUserName.requestFocus();
				this.regUserName.setAnimation(shake);
				return;
			} else if (this.regRealName.getText().length() == 0) {
				Toast.makeText(Constant.mainContext, "真实姓名不能为空！", Toast.LENGTH_SHORT).show();
				this.regRealName.requestFocus();
				this.regRealName.setAnimation(shake);
			} else if (this.regPhoneNumber.getText().length() == 0) {
				Toast.makeText(Constant.mainContext, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				this.regPhoneNumber.requestFocus();
				this.regPhoneNumber.setAnimation(shake);
			} else if(!AndroidUtil.isMobileNumber(this.regPhoneNumber.getText().toString().trim())){
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			} else if (this.regPassword.getText().length() == 0 || this.regPassword.getText().length() < 6 || this.regPassword.getText().length() > 20) {
				Toast.makeText(this, "密码长度必须在6-20之间！", Toast.LENGTH_SHORT).show();
				this.regPassword.requestFocus();
				this.regPassword.setAnimation(shake);
			} else if (this.regCformPassword.getText().length() == 0 || this.regCformPassword.getText().length() < 6 || this.regCformPassword.getText().length() > 20) {
				Toast.makeText(this, "密码长度必须在6-20之间！", Toast.LENGTH_SHORT).show();
				this.regCformPassword.requestFocus();
				this.regCformPassword.setAnimation(shake);
			} else {
				// Runs after the length checks, so any mismatch here is between two passwords that
				// are each 6 to 20 characters long.
				if(this.regPassword.getText().toString().equals(this.regCformPassword.getText().toString())) {
					// Not cancelable, so the screen stays blocked until the handler dismisses it.
					this.progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
					new Thread() {
						public void run() {
							RegistActivityLogic raLogic = new RegistActivityLogic();
							Message message = new Message();
							// The array order is user name, confirmation password, real name,
							// phone number; the confirmation equals the password after the check
							// above.
							message.what = raLogic.setRegist(new String[] { RegistActivity.this.regUserName.getText().toString(), RegistActivity.this.regCformPassword.getText().toString(), RegistActivity.this.regRealName.getText().toString(),
									RegistActivity.this.regPhoneNumber.getText().toString() });
							// Sends the result to the main thread instead of changing views from
							// this worker.
							RegistActivity.this.handler.sendMessage(message);
						}
					}.start();
				} else {
					Toast.makeText(Constant.mainContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
					if (this.regCformPassword.getText().length() == 0) {
						this.regCformPassword.requestFocus();
						this.regCformPassword.setAnimation(shake);
					} else {
						this.regPassword.requestFocus();
						this.regPassword.setAnimation(shake);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back and returns to the login screen instead of letting this activity finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IndexActivityGroup.lastActivity = LoginActivity.class;
			IndexActivityGroup.lastString = "LoginActivity";
			Intent intent = new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("LoginActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
