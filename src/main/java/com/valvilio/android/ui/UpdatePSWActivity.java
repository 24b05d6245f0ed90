/*
 * Changes a member's password. Input filters limit the two new-password fields, and the button
 * handler validates all three fields in a fixed order before posting a valid form as JSON from a
 * background thread. The worker calls ApiUtil.executeApi and hands the returned Message to
 * handler. The handler dismisses the dialog opened by updatePSW and shows either the mapped error
 * or a success toast. Back swaps MyValvilioActivity into MoreActivityGroup instead of finishing.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePSWActivity extends Activity implements View.OnClickListener {

	private EditText oldPswTxt;// 原密码

	private EditText newPswTxt;// 新密码

	private EditText newRepPswTxt;// 重复密码

	private Button upPswBtn;// 提交修改

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_psw);

		oldPswTxt = (EditText) findViewById(R.id.oldPasswordTxt);

		newPswTxt = (EditText) findViewById(R.id.newPasswordTxt);
		// LengthFilter caps the field at 20 characters. The second filter limits text that
		// contains non-ASCII characters so the field reaches at most 6 characters, while ASCII
		// input is limited only by the 20 cap. Example: with 4 characters present and 3 Chinese
		// characters typed, 6 - 4 = 2 are kept; typing at position 6 or later inserts nothing.
		newPswTxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20),// 最多20个字符,输入中文时总长度限制为6
				new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						if (isCN(source.toString())) {
							if (dstart >= 6) {
								// Keeps the cursor where the rejected text would have gone.
								newPswTxt.setSelection(dstart);
								source = "";
							} else if (source.length() + dest.length() > 6) {
								source = source.subSequence(start, start
										+ Math.max(0, 6 - dest.length()));
							}
						}
						return source;
					}
				} });

		newRepPswTxt = (EditText) findViewById(R.id.newRepPasswordTxt);
		// Same filters as the new-password field, so both fields accept the same text.
		newRepPswTxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20),// 最多20个字符,输入中文时总长度限制为6
				new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						if (isCN(source.toString())) {
							if (dstart >= 6) {
								newRepPswTxt.setSelection(dstart);
								source = "";
							} else if (source.length() + dest.length() > 6) {
								source = source.subSequence(start, start
										+ Math.max(0, 6 - dest.length()));
							}
						}
						return source;
					}
				} });

		upPswBtn = (Button) findViewById(R.id.upPswBtn);
		upPswBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		if (view == upPswBtn) {

			// Loaded on each click and attached to whichever field fails first; requestFocus moves
			// the cursor to that field.
			Animation shake = AnimationUtils.loadAnimation(this,
					R.anim.edittext_shake);

			// Checks stop at the first failure: old password empty, new password empty or outside
			// 6 to 20, repeat empty or outside 6 to 20, then the two new values differing. Text is
			// not trimmed, so spaces count toward the length.
			if (oldPswTxt.getText().length() == 0) {
				Toast.makeText(UpdatePSWActivity.this, "请输入原密码！",
						Toast.LENGTH_SHORT).show();
				oldPswTxt.requestFocus();

				oldPswTxt.setAnimation(shake);

			} else if (newPswTxt.getText().length() == 0) {
				Toast.makeText(UpdatePSWActivity.this, "请输入新密码！",
						Toast.LENGTH_SHORT).show();
				newPswTxt.requestFocus();

				newPswTxt.setAnimation(shake);

			} else if (newPswTxt.getText().length() < 6
					|| newPswTxt.getText().length() > 20) {
				Toast.makeText(UpdatePSWActivity.this, "新密码长度必须在6-20之间！",
						Toast.LENGTH_SHORT).show();
				newPswTxt.requestFocus();

				newPswTxt.setAnimation(shake);

			} else if (newRepPswTxt.getText().length() == 0) {
				Toast.makeText(UpdatePSWActivity.this, "请再次输入新密码！",
						Toast.LENGTH_SHORT).show();
				newRepPswTxt.requestFocus();

				newRepPswTxt.setAnimation(shake);

			} else if (newRepPswTxt.getText().length() < 6
					|| newRepPswTxt.getText().length() > 20) {
				Toast.makeText(UpdatePSWActivity.this, "确认密码长度必须在6-20之间！",
						Toast.LENGTH_SHORT).show();
				newRepPswTxt.requestFocus();

				newRepPswTxt.setAnimation(shake);

			} else if (!newRepPswTxt.getText().toString()
					.equals(newPswTxt.getText().toString())) {
				Toast.makeText(UpdatePSWActivity.this, "两次输入的密码不一致！",
						Toast.LENGTH_SHORT).show();
				newRepPswTxt.requestFocus();

				newRepPswTxt.setAnimation(shake);

			} else {

				// 提交修改
				JSONObject postObj = null;

				try {
					JSONObject memberObj = new JSONObject();

					// The two new fields are equal here, so member_password takes the repeated
					// value, and the body becomes
					// {"member":{"member_password":...,"oldPassWord":...}}.
					memberObj.put("member_password", newRepPswTxt.getText()
							.toString());
					memberObj.put("oldPassWord", oldPswTxt.getText()
							.toString());
					System.out.println("1111111111111");
					postObj = new JSONObject();
					postObj.put("member", memberObj);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// postObj is still null only when a JSONException was thrown, and then no request
				// is sent.
				if (postObj != null) {
					updatePSW(postObj);
				}
			}

		}
	}

	/**
	 * 修改密码
	 * 
	 * @param postJSON
	 */
	private void updatePSW(final JSONObject postJSON) {

		// The dialog is not cancelable, so it stays until the handler dismisses it when the
		// Message arrives.
		progressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示", "请稍候...", true, false);
		new Thread() {
			public void run() {

					Message msg = ApiUtil.executeApi(
							"membersrv/updateMemberPass", ApiUtil.HTTP_POST, null,
							postJSON);
					handler.sendMessage(msg);
			}

		}.start();

	}

	/**
	 * Created with the activity on the main thread, so its callback may touch the dialog and show
	 * toasts. A what of 0 is success, and the fields keep their typed text in both outcomes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();

			// 错误提醒
			if (msg.what != 0) {
				Toast.makeText(UpdatePSWActivity.this,
						ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_SHORT)
						.show();
			} else {

				Toast.makeText(UpdatePSWActivity.this, "密码修改成功！",
						Toast.LENGTH_SHORT).show();

			}

		}
	};

	/**
	 * 监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean status = false;

		// Back is consumed and MyValvilioActivity is shown inside MoreActivityGroup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 返回MyJusteasy界面
			Intent intent = new Intent(UpdatePSWActivity.this,
					MyValvilioActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = MoreActivityGroup.moreGroup
					.getLocalActivityManager().startActivity(
							"MyValvilioActivity", intent);

			View view = window.getDecorView();
			MoreActivityGroup.moreGroup.setContentView(view);

			status = true;
		} else {
			status = super.onKeyDown(keyCode, event);
		}

		return status;
	}

	/**
	 * 判断输入的是否是中文
	 * 
	 * @param charSequence
	 */
	public boolean isCN(String charSequence) {

		boolean result = false;

		try {
			// UTF-8 uses one byte per ASCII character and more for any other. A byte count that
			// differs from the char count therefore means at least one non-ASCII character: "ab"
			// gives 2 bytes for 2 chars, while one Chinese character gives 3 bytes for 1 char.
			byte[] bytes = charSequence.getBytes("UTF-8");
			if (bytes.length != charSequence.length()) {
				result = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
}
