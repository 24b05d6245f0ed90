/*
 * A "more" menu of nine table rows, each bound to one action. Some rows open a screen inside
 * MoreActivityGroup's local activity manager, after recording MoreActivity as the screen the group
 * reopens on resume. Others switch tabs of Constant.tabHost by tag, and one opens the dialer. The
 * last row runs reqVersion, whose worker thread posts the API result to handler, which passes the
 * first version entry to DownloadManager. The back key switches to the "index" tab.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.DownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActivity extends Activity {

	/**
	 * Runs on the main thread; it dismisses the dialog that reqVersion shows, and on code 0
	 * expects msg.obj to hold the response JSONObject.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == 0) {
				JSONObject jsonObj =  (JSONObject) msg.obj;
				JSONArray arr = jsonObj.optJSONArray("list");
				// These defaults (-1 and empty strings) are what startUpgrade receives when "list"
				// is empty.
				int verCode = -1;
				String verString = "";
				String verCNName = "";
				String url = "";
				// 只取第一条版本信息
				if (arr.length() > 0) {
					JSONObject verObj = arr.optJSONObject(0);
					verCode = verObj.optInt("version_id");
					verString = verObj.optString("version_num");
					verCNName = verObj.optString("version_name");
					url = verObj.optString("version_url");
				}
				// Built on Constant.mainContext and handed the four values read from the first
				// list entry.
				DownloadManager dm = new DownloadManager(Constant.mainContext);
				dm.startUpgrade(verCode,verString,verCNName,url);
				
			} else {
				Toast.makeText(MoreActivity.this, "获得更新信息失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private ProgressDialog progressDialog;
	
	private void reqVersion() {
		// Shown before the thread starts, so the dialog exists by the time handler dismisses it.
		progressDialog = ProgressDialog.show(Constant.mainContext,"系统提示", "请稍候...",
				true, false);
		
		new Thread() {
			public void run() {
				// The API call blocks, so it runs off the main thread; its Message is forwarded to
				// handler as returned.
				Message msg = ApiUtil.executeApi("programversionsrv/findProgramVersion", ApiUtil.HTTP_GET, "1", null);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more);

		TableLayout layout = (TableLayout) findViewById(R.id.more_up_table);

		TableRow tablerow1 = (TableRow) findViewById(R.id.more_tablerow1);
		tablerow1.setClickable(true);
		tablerow1.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {
				// Records MoreActivity, not the opened screen, so MoreActivityGroup.onResume
				// brings back this menu when the tab resumes.
				MoreActivityGroup.lastActivity = MoreActivity.class;
				MoreActivityGroup.lastString = "MoreActivity";

				Intent intent = new Intent(MoreActivity.this,
						MyValvilioActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The string is the manager's key for this child; the opened screen's decor view
				// then replaces the group's content.
				Window w = MoreActivityGroup.moreGroup.getLocalActivityManager()
						.startActivity("MyValvilioActivity.class", intent);

				View view = w.getDecorView();
				MoreActivityGroup.moreGroup.setContentView(view);

			};
		});

		TableRow tablerow2 = (TableRow) findViewById(R.id.more_tablerow2);
		tablerow2.setClickable(true);
		tablerow2.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {

				//调用拨号的方法，传递电话
				String jsyNumber = "5550100";
				// ACTION_DIAL only opens the dialer with the number filled in; the user must place
				// the call.
				Uri uri = Uri.parse("tel:" + jsyNumber);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
				

			};
		});

		TableRow tablerow3 = (TableRow) findViewById(R.id.more_tablerow3);
		tablerow3.setClickable(true);
		tablerow3.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {
				// Switches top-level tabs by tag rather than opening a screen in this group.
				Constant.tabHost.setCurrentTabByTag("search");
			};
		});

		TableRow tablerow4 = (TableRow) findViewById(R.id.more_tablerow4);
		tablerow4.setClickable(true);
		tablerow4.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {
				Constant.tabHost.setCurrentTabByTag("catalog");
			};
		});

		TableRow tablerow5 = (TableRow) findViewById(R.id.more_tablerow5);
		tablerow5.setClickable(true);
		tablerow5.setOnClickListener(new TableRow.OnClickListener() {

			public void onClick(View v) {
				Constant.tabHost.setCurrentTabByTag("shopcar");
			};
		});

		TableRow tablerow6 = (TableRow) findViewById(R.id.more_tablerow6);
		tablerow6.setClickable(true);
		tablerow6.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {
				MoreActivityGroup.lastActivity = MoreActivity.class;
				MoreActivityGroup.lastString = "MoreActivity";

				Intent intent = new Intent(MoreActivity.this,
						AboutActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = MoreActivityGroup.moreGroup.getLocalActivityManager()
						.startActivity("AboutActivity", intent);

				View view = w.getDecorView();
				MoreActivityGroup.moreGroup.setContentView(view);

			};
		});

		
		TableRow tablerow7 = (TableRow) findViewById(R.id.more_tablerow7);
		tablerow7.setClickable(true);
		tablerow7.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {
				MoreActivityGroup.lastActivity = MoreActivity.class;
				MoreActivityGroup.lastString = "MoreActivity";

				Intent intent = new Intent(MoreActivity.this,
						HelpCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = MoreActivityGroup.moreGroup.getLocalActivityManager()
						.startActivity("HelpCenterActivity", intent);

				View view = w.getDecorView();
				MoreActivityGroup.moreGroup.setContentView(view);

			};
		});
		
		TableRow tablerow8 = (TableRow) findViewById(R.id.more_tablerow8);
		tablerow8.setClickable(true);
		tablerow8.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {
				MoreActivityGroup.lastActivity = MoreActivity.class;
				MoreActivityGroup.lastString = "MoreActivity";

				Intent intent = new Intent(MoreActivity.this,
						SuggestionFeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = MoreActivityGroup.moreGroup.getLocalActivityManager()
						.startActivity("SuggestionFeedbackActivity", intent);

				View view = w.getDecorView();
				MoreActivityGroup.moreGroup.setContentView(view);

			};
		});
		
		TableRow tablerow9 = (TableRow) findViewById(R.id.more_tablerow9);
		tablerow9.setClickable(true);
		tablerow9.setOnClickListener(new TableRow.OnClickListener() {
			public void onClick(View v) {
				// Starts the version check; the result arrives in handler.
				reqVersion();

			};
		});

	}
	
	// 点击返回按钮跳转
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			 if (keyCode == KeyEvent.KEYCODE_BACK)
				 {
				 	  // Back leaves the "more" tab for the "index" tab and consumes the key.
				 	  Constant.tabHost.setCurrentTabByTag("index");
				 	 return true;
				 }
			 else
					return super.onKeyDown(keyCode, event);
	}
}
