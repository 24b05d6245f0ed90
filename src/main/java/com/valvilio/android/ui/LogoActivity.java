/*
 * Shows a splash layout and builds LogoActivityLogic on a worker thread. After three seconds it
 * starts the version request and opens MainTabActivity on the main thread, then finishes. Two
 * handlers take part: the local one in initDB, captured by the worker thread, drives that
 * hand-off. The handler field gets the version reply from reqVersion and passes the first list
 * entry to DownloadManager.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.logic.LogoActivityLogic;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.DownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogoActivity extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		context = this.getApplicationContext();

		initDB();
	}

	private void initDB() {
		// This local handler shadows the field of the same name; the thread below posts to it, not
		// to the field.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				reqVersion();

				Intent intent = new Intent(LogoActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				LogoActivity.this.finish();
			}
		};

		new Thread() {
			@Override
			public void run() {
				new LogoActivityLogic(context);

				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}

		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A non-zero what from ApiUtil.executeApi means the request failed; otherwise obj
			// holds the JSON reply.
			if (msg.what != 0) {
				Toast.makeText(LogoActivity.this, "获得更新信息失败！", Toast.LENGTH_SHORT)
						.show();
			} else {
				JSONArray arr = ((JSONObject) msg.obj).optJSONArray("list");
				// These defaults are passed on unchanged when the list is empty: version -1 and
				// empty strings.
				int verCode = -1;
				String verString = "";
				String verCNName = "";
				String url = "";
				JSONObject verObj;
				int i = 0;
				// only the first entry of the list is used
				if (i < arr.length()) {
					  verObj = arr.optJSONObject(i);
					  verCode = verObj.optInt("version_id");
					  verString = verObj.optString("version_num");
					  verCNName= verObj.optString("version_name");
					  url= verObj.optString("version_url");
				}

				DownloadManager dm = new DownloadManager(Constant.mainContext);
				dm.startUpgrade(verCode, verString, verCNName, url);
			}
		}
	};

	private void reqVersion() {
		new Thread() {

			@Override
			public void run() {
				Message msg = ApiUtil.executeApi("programversionsrv/findProgramVersion",
						ApiUtil.HTTP_GET, "1", null);
				// The reply goes to the handler field, which runs on the main thread.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
