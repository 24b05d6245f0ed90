/*
 * Shows a product's description text and switches to the detail or comment screens through static
 * calls on GoodsDetailActivity. onCreate sets up initDataHandler first, then initData opens a
 * progress dialog and calls the description API on a background thread with goodsMainID. The
 * result comes back as a Message to the handler, which closes the dialog and puts
 * merchandise_content in the text view; blank or missing content shows "暂无", and error codes
 * become a toast through ErrorMsgUtil.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDescriptionActivity extends Activity {
	private RadioButton good_details_radiobutton;// 商品
	private RadioButton good_description_radiobutton;// 描述
	private RadioButton good_comment_radiobutton;// 评论
	private TextView good_comment_merchandise_content;
	private Handler initDataHandler;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_description);

		good_details_radiobutton = (RadioButton) findViewById(R.id.good_details_radiobutton);
		good_description_radiobutton = (RadioButton) findViewById(R.id.good_description_radiobutton);
		good_comment_radiobutton = (RadioButton) findViewById(R.id.good_comment_radiobutton);
		good_comment_merchandise_content = (TextView) findViewById(R.id.good_comment_merchandise_content);

		good_details_radiobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoodsDetailActivity.goToGoodsDetail(
						GoodsDetailActivity.groupFromClass,
						GoodsDescriptionActivity.this,
						GoodsDetailActivity.groupFrom,
						GoodsDetailActivity.goodsGroupID,
						GoodsDetailActivity.currGoodsId);
			}
		});

		good_comment_radiobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoodsDetailActivity
						.goToGoodsComment(GoodsDescriptionActivity.this);
			}
		});

		// 处理商品描述数据的返回结果
		initDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before the switch so every reply, including an error, closes the
				// dialog.
				progressDialog.dismiss();

				switch (msg.what) {
				// A what of 0 means success and obj holds the parsed reply.
				case 0:
					try {
						JSONObject response = (JSONObject) msg.obj;
						JSONObject json_data = response.getJSONObject("data");
						// getJSONObject and getString throw if the key is absent, which leads to the
						// catch below and shows "暂无".
						String merchandise_content = json_data.getString("merchandise_content");
						// Text made only of whitespace counts as empty, so "  " is shown as "暂无".
						if (merchandise_content != null && "".equals(merchandise_content.trim())) {
							merchandise_content = "暂无";
						}
						good_comment_merchandise_content
								.setText(merchandise_content);
					} catch (JSONException e) {
						e.printStackTrace();
						good_comment_merchandise_content.setText("暂无");
					}
					break;

				default:
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(GoodsDescriptionActivity.this, showMsg, Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
		};

		// If goodsMainID is null, only a toast is shown and no request is sent.
		if (GoodsDetailActivity.goodsMainID != null) {
			initData(GoodsDetailActivity.goodsMainID);
		} else {
			String showMsg = "启动参数异常";
			Toast.makeText(this, showMsg, Toast.LENGTH_LONG).show();
		}
	}

	private void initData(final String mainMerchandise_id) {
		// The dialog is attached to Constant.mainContext; it is indeterminate and cannot be
		// cancelled.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示",
				"请稍候...", true, false);

		new Thread() {
			@Override
			public void run() {
				Message msg = ApiUtil.executeApi("merchandisesrv/getMerchandiseDescription", ApiUtil.HTTP_GET,
						""+ mainMerchandise_id, null);
				// The message is delivered to initDataHandler on the thread that created it in
				// onCreate, where the views are updated.
				initDataHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and routed to backToSrc; other keys get the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoodsDetailActivity.backToSrc(GoodsDescriptionActivity.this);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
