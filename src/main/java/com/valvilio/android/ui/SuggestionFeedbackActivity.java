/*
 * Collects a suggestion and a mobile number, checks both on the UI thread, then posts them as a
 * JSON body from a background thread and reports the outcome through a Handler. The worker thread
 * only builds the request and calls ApiUtil.executeApi. The returned Message goes to handler,
 * which dismisses the progress dialog that submitAdvise opened. On success the fields are cleared,
 * the more tab is selected and MoreActivity is swapped into MoreActivityGroup. The back key
 * performs the same swap without submitting anything.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionFeedbackActivity extends Activity {

	private EditText contentETxt;// 内容输入框

	private Button contactServBtn;// 联系客服

	private Button submitBtn;// 提交

	private EditText phoneText;// 手机输入框

	private ProgressDialog progressDialog;
	
	//手机客服
	private String jsyNumber="55550100";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_feedback);

		// 初始化页面
		contentETxt = (EditText) this.findViewById(R.id.suggest_contentETxt);
		contactServBtn = (Button) this
				.findViewById(R.id.suggest_contactServBtn);// 联系客服按钮
		submitBtn = (Button) this.findViewById(R.id.suggest_submitServBtn);// 提交
		phoneText = (EditText) this.findViewById(R.id.phoneText);

		// 联系客服
		contactServBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:"+jsyNumber);
				// ACTION_DIAL opens the dialer with the number filled in, and the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);

			}
		});

		// 提交意见
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String content = contentETxt.getText().toString().trim();

				// Checks run in order: empty content, then empty phone, then
				// AndroidUtil.isMobileNumber, and a request is sent only when all pass. Both
				// strings are trimmed, so input that is only whitespace counts as empty.
				if ("".equals(content)) {
					Toast.makeText(SuggestionFeedbackActivity.this,
							"请输入您的意见或建议！", Toast.LENGTH_SHORT).show();
				} else {
					String phone = phoneText.getText().toString().trim();

					if ("".equals(phone)) {
						Toast.makeText(SuggestionFeedbackActivity.this,
								"请输入您的手机号码！", Toast.LENGTH_SHORT).show();
					} else if (!AndroidUtil.isMobileNumber(phone)) {
						Toast.makeText(SuggestionFeedbackActivity.this,
								"请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
					} else {
						// 提交意见
						submitAdvise();

					}
				}

			}
		});

	}

	/**
	 * 提交意见
	 */
	private void submitAdvise() {

		// The dialog is not cancelable, so it stays on screen until the handler dismisses it.
		progressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示", "请稍候...", true, false);
		new Thread() {
			public void run() {

				try {

					// Reads the fields again from the worker thread and nests them under
					// membermessageinfo, giving
					// {"membermessageinfo":{"messagecontent":...,"member_mobile":...}}.
					JSONObject memberMsgObj = new JSONObject();
					memberMsgObj.put("messagecontent",
							contentETxt.getText().toString().trim());
					memberMsgObj.put("member_mobile", phoneText.getText()
							.toString().trim());

					JSONObject postObj = new JSONObject();
					postObj.put("membermessageinfo", memberMsgObj);

					// executeApi runs on this worker thread, and the Message it returns is passed
					// unchanged to the handler.
					Message msg = ApiUtil.executeApi("membersrv/insertMessageInfo", ApiUtil.HTTP_POST, "", postObj);
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Created together with the activity, so it handles messages on the main thread, where views
	 * and the dialog may be touched. A what of 0 is treated as success; any other value is turned
	 * into text by ErrorMsgUtil.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();

			// 错误提醒
			if (msg.what != 0) {
				Toast.makeText(SuggestionFeedbackActivity.this,
						ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_SHORT)
						.show();
			} else {
				Constant.tabHost.setCurrentTabByTag("more");
				contentETxt.setText("");
				phoneText.setText("");

				Intent intent = new Intent(SuggestionFeedbackActivity.this,
						MoreActivity.class);
				// The group's LocalActivityManager starts MoreActivity under the id MoreActivity,
				// and its decor view replaces the group content, so the page changes inside the
				// tab.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = MoreActivityGroup.moreGroup
						.getLocalActivityManager().startActivity(
								"MoreActivity", intent);
				View view = window.getDecorView();
				MoreActivityGroup.moreGroup.setContentView(view);

				Toast.makeText(SuggestionFeedbackActivity.this, "意见反馈成功!",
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

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 返回更多页面
			Intent intent = new Intent(SuggestionFeedbackActivity.this,
					MoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = MoreActivityGroup.moreGroup
					.getLocalActivityManager().startActivity("MoreActivity",
							intent);

			View view = window.getDecorView();
			MoreActivityGroup.moreGroup.setContentView(view);

			// Returning true consumes back so this activity is not finished; other keys get the
			// default handling.
			status = true;
		} else {
			status = super.onKeyDown(keyCode, event);
		}

		return status;
	}
}
