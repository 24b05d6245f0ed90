/*
 * Shows one group-buy offer with a live countdown and lets the user join it. onCreate sets up
 * three Handlers: the details come either from the static GroupBuyingDetailsActivityLogic.gbBean,
 * if it is already set, or from a background fetch whose result code reaches handler, which then
 * calls initData and startTimer. Joining runs verify on a worker thread, and verifyHandler either
 * opens login, for the not-logged-in code, or the confirm screen. Each switch of screen swaps the
 * content of IndexActivityGroup.indexGroup and calls stopTimerThread. initData writes systemTime
 * and endTime, which the timer thread then reads and counts down.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.logic.GroupBuyingDetailsActivityLogic;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class GroupBuyingDetailsActivity extends Activity {
	/**
	 * Used by loadImage, which gets back a cached drawable at once or has the image view filled
	 * later through a callback.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();

	/**
	 * Receives the result code of the details fetch on the UI thread; 0 means success.
	 */
	private Handler handler;
	private ProgressDialog progressDialog;

	/**
	 * Receives the verify result code, with obj holding the four comma-joined fields built in
	 * verify.
	 */
	private Handler verifyHandler;
	private Long groupbuy_id;
	private Handler timerHandler;
	/**
	 * The timer loop runs while this is true; stopTimerThread clears it.
	 */
	private boolean runTimer = true;
	private Thread timerThread;
	/**
	 * Starts as the device clock and is replaced by the server's current date in initData when
	 * that date parses.
	 */
	private long systemTime = System.currentTimeMillis();
	private long startTime = 0;
	/**
	 * The timer thread subtracts 1000 from this each tick, so its gap to the fixed systemTime
	 * shrinks by one second per message.
	 */
	private long endTime = 0;
	private long result = 0;

	/**
	 * Set only in initData while the offer is running, so it stays null otherwise; timerHandler
	 * checks it before writing.
	 */
	private TextView days;

	private TextView hours;

	private TextView minutes;

	private TextView seconds;

	private TextView attentionText;

	private Drawable defaultDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_buying_details);

		// With no extras, groupbuy_id stays null and the fetch sends the text "null".
		final Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			this.groupbuy_id = bundle.getLong("groupbuy_id");
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before the code is checked, so the dialog closes on failure too.
				progressDialog.dismiss();

				int code = msg.what;
				if (code != 0) {
					String showMsg = ErrorMsgUtil.getErrorMsg(code);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else {
					if (GroupBuyingDetailsActivityLogic.gbBean != null) {
						initData();
						startTimer();
					}
				}
			}
		};

		verifyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();

				int code = msg.what;
				// The GROUP_BUYING_DETAILS_2801 code is not shown as a generic error; it takes the
				// login branch below.
				if (code != 0 && code != ErrorMsgUtil.GROUP_BUYING_DETAILS_2801) {
					String showMsg = ErrorMsgUtil.getErrorMsg(code);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else if(code == ErrorMsgUtil.GROUP_BUYING_DETAILS_2801){
					Toast.makeText(Constant.mainContext, "你还未登录，请登录后再参加团购！", Toast.LENGTH_LONG).show();
					
					IndexActivityGroup.lastActivity = IndexActivity.class;
					IndexActivityGroup.lastString = "IndexActivity";
					final Intent intent = new Intent(GroupBuyingDetailsActivity.this, LoginActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Login is started inside the group's local activity manager, and its decor
					// view becomes the group's content, replacing this screen in place.
					Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("LoginActivity", intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
					
					stopTimerThread();
				} else {
					
					// The confirm screen's static fields are cleared, and the values travel as
					// intent extras instead.
					GroupBuyingConfirmActivity.groupbuy_id = null;
					GroupBuyingConfirmActivity.merchandise_id = null;
					GroupBuyingConfirmActivity.groupbuy_price = null;
					
					IndexActivityGroup.lastActivity = IndexActivity.class;
					IndexActivityGroup.lastString = "IndexActivity";
					final Intent intent = new Intent(GroupBuyingDetailsActivity.this, GroupBuyingConfirmActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("lastActivityString", "GroupBuyingDetailsActivity");
					// msg.obj is "id,merchandise,price,endtime", so "7,42,99.0,end" gives the
					// indexes 0 to 3 in that order; the end time pattern has no comma, so the
					// split keeps four fields.
					List<String> strID = Arrays.asList(msg.obj.toString().split(","));
					intent.putExtra("groupbuy_id", strID.get(0));
					intent.putExtra("merchandise_id", strID.get(1));
					intent.putExtra("groupbuy_price", strID.get(2));
					intent.putExtra("groupbuy_endtime", strID.get(3));
					Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("GroupBuyingConfirmActivity", intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
					
					stopTimerThread();
				}
			}
		};
		
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// The timer message is split on commas. Fewer than four fields, or a countdown that
				// initData did not draw, leaves the display unchanged.
				List<String> arrys = Arrays.asList(((String) msg.obj).split(","));
				if(arrys.size() > 3 && days != null){
					days.setText(arrys.get(0));
					hours.setText(arrys.get(1));
					minutes.setText(arrys.get(2));
					seconds.setText(arrys.get(3));
				}
			}
		};

		// gbBean is static and outlives this activity, so a stored bean is shown without a network
		// call.
		if (GroupBuyingDetailsActivityLogic.gbBean == null) {
			getGroupBuyingDetails();
		} else {
			initData();
			startTimer();
		}
	}

	/**
	 * Fills every view from gbBean; it must run on the UI thread after gbBean is set.
	 */
	private void initData() {
		attentionText = (TextView) findViewById(R.id.group_buying_attention_text);
		attentionText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = "1、 团购活动每人仅限2次团购机会，请确保认购信息正确无误。" +
						"\n2、 点击“我要参加”，系统即生成订单，订单商品会在截止日期结束后发货。" +
						"\n3、 团购活动到达截止时间后，如达不到起团人数活动即失败，订单将取消";

				AlertDialog.Builder builder = new AlertDialog.Builder(Constant.mainContext);
				builder.setTitle("团购注意事项");
				builder.setMessage(msg);
				builder.setPositiveButton("确定", null);
				builder.create().show();
			}
		});

		ImageView img = (ImageView) findViewById(R.id.group_buying_img_id);
		String imgPath = GroupBuyingDetailsActivityLogic.gbBean.getMerchandiseBean().getMerchandise_picp_();

		String fullImgURL = RequestServerUtil.imgBasicURL + imgPath;
		// A null or empty path passes "" to the loader rather than the bare base URL.
		loadImage((imgPath == null || "".equals(imgPath)) ? "" : fullImgURL, img);
		
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Class<IndexActivityGroup> c = IndexActivityGroup.class;
				String merId = GroupBuyingDetailsActivityLogic.gbBean.getMerchandise_id()+"";
				String merGrpId = GroupBuyingDetailsActivityLogic.gbBean.getMerchandiseBean()
						.getMerchandisegroup_id();
				GoodsDetailActivity.goToGoodsDetail(c, GroupBuyingDetailsActivity.this, 
						GoodsDetailActivity.PREV_INDEX_GROUP_DETAIL, merGrpId, merId);
				stopTimerThread();
			}
		});
		
		// The full pattern gives second-precision instants; the day-only pattern cuts both dates
		// to midnight for the day count.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
		long tempDay = 0l;
		try {
			systemTime = sdf.parse(GroupBuyingDetailsActivityLogic.gbBean.getCurrentSystemDate()).getTime();
			startTime = sdf.parse(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_starttime()).getTime();
			endTime = sdf.parse(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_endtime()).getTime();
			Long sd = sdfDay.parse(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_endtime()).getTime();
			Long cd = sdfDay.parse(GroupBuyingDetailsActivityLogic.gbBean.getCurrentSystemDate()).getTime();
			// Whole calendar days between the two dates: an end date three days after the current
			// date gives 3, whatever the clock times.
			tempDay = (sd - cd) / 86400000;
		} catch (Exception e1) {
		}

		// The countdown is drawn only while the server time lies strictly between start and end.
		if (systemTime > startTime && endTime > systemTime) {
			result = endTime - systemTime;
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			// The remainder is a duration, not a time of day: formatted in UTC, no zone offset is added.
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			// For example, 3,723,000 ms formats as "01:02:03"; hours wrap at 24 because days come
			// from the calendar dates, not from result.
			String time = format.format(result);

			days = (TextView) findViewById(R.id.group_buying_days);
			hours = (TextView) findViewById(R.id.group_buying_hours);
			minutes = (TextView) findViewById(R.id.group_buying_minutes);
			seconds = (TextView) findViewById(R.id.group_buying_seconds);

			days.setText(String.valueOf(tempDay));
			// Fixed positions in "HH:mm:ss": 0-2 is hours, 3-5 is minutes and 6 onward is seconds.
			hours.setText(time.substring(0, 2));
			minutes.setText(time.substring(3, 5));
			seconds.setText(time.substring(6));
		}

		TextView tv01 = (TextView) findViewById(R.id.group_buying_goodsName);
		String grpName = GroupBuyingDetailsActivityLogic.gbBean.getMerchandiseBean().getMerchandise_name();
		if (grpName != null) {
			grpName = grpName.trim();
		}
		tv01.setText(grpName);

		TextView tv02 = (TextView) findViewById(R.id.group_buying_goodsCode);
		tv02.setText(GroupBuyingDetailsActivityLogic.gbBean.getMerchandiseBean().getMerchandise_code());

		TextView tv03 = (TextView) findViewById(R.id.group_buying_specinfo);
		tv03.setText(GroupBuyingDetailsActivityLogic.gbBean.getMerchandiseBean().getMerchandise_specinfo());

		TextView tv04 = (TextView) findViewById(R.id.group_buying_number);
		tv04.setText(String.valueOf(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_number()));

		TextView tv05 = (TextView) findViewById(R.id.group_buying_mustnumber);
		tv05.setText(String.valueOf(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_mustnumber()));

		TextView tv06 = (TextView) findViewById(R.id.group_buying_starttime);
		tv06.setText(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_starttime());

		TextView tv07 = (TextView) findViewById(R.id.group_buying_endtime);
		tv07.setText(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_endtime());

		TextView tv08 = (TextView) findViewById(R.id.group_buying_price);
		tv08.setText("￥" + GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_price() + "元");

		TextView tv09 = (TextView) findViewById(R.id.group_buying_market_price);
		// The resource text holds a "{0}" placeholder, which is swapped for the original price.
		tv09.setText(getResources().getString(R.string.group_buying_details_text12).replace("{0}",
				"" + GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_originalprice()));

		Button btn = (Button) findViewById(R.id.group_buying_list_btn);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The merchandise id is taken from the merchandise bean, not from the group-buy
				// bean.
				verify(String.valueOf(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_id()),
						GroupBuyingDetailsActivityLogic.gbBean.getMerchandiseBean().getMerchandise_id(),
						String.valueOf(GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_price()),
						GroupBuyingDetailsActivityLogic.gbBean.getGroupbuy_endtime());
			}
		});
	}

	/**
	 * Reuses one progress dialog, runs the fetch off the UI thread and posts only the result code;
	 * handler does the UI work.
	 */
	private void getGroupBuyingDetails() {
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			// Indeterminate and not cancelable, so the user waits for the handler to dismiss it.
			progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		}

		new Thread() {
			public void run() {
				GroupBuyingDetailsActivityLogic gbdaLogic = new GroupBuyingDetailsActivityLogic();
				Message message = new Message();
				message.what = gbdaLogic.getGroupBuyingDetails(String.valueOf(groupbuy_id));
				handler.sendMessage(message);
			}
		}.start();
	}

	private void verify(final String groupbuy_id, final String merchandise_id, final String groupbuy_price, final String groupbuy_endtime) {
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		}

		new Thread() {
			public void run() {
				GroupBuyingDetailsActivityLogic gbdaLogic = new GroupBuyingDetailsActivityLogic();
				Message message = new Message();
				message.what = gbdaLogic.verify(groupbuy_id, merchandise_id);
				// The fields ride along in obj so that verifyHandler can pass them to the confirm
				// screen.
				message.obj = groupbuy_id+","+merchandise_id+","+groupbuy_price+","+groupbuy_endtime;
				verifyHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Each second it sends computeTimeDiff(systemTime, endTime) to timerHandler; systemTime stays
	 * fixed while endTime drops, so the shown difference counts down.
	 */
	private void startTimer() {
		timerThread = new Thread() {
			public void run() {
				for (; runTimer;) {
					try {
						Message message = new Message();
						message.obj = AndroidUtil.computeTimeDiff(systemTime, endTime);
						timerHandler.sendMessage(message);

						// The decrement comes after sending, so the first message shows the full
						// remaining time.
						endTime = endTime - 1000;
						sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
		timerThread.start();
	}

	private void stopTimerThread() {
		// The flag is cleared before the interrupt so that the woken loop exits instead of sending
		// another tick.
		runTimer = false;
		// The timer only exists once the details have been loaded
		if (timerThread != null) {
			timerThread.interrupt();
		}
	}
	
	
	private void loadImage(String imgURL, ImageView imageView) {
		CallbackImpl callbackImpl = new CallbackImpl(imageView);

		// The default image is loaded once and reused for later calls.
		if (defaultDrawable == null) {
			defaultDrawable = getResources().getDrawable(R.drawable.default_goods_120);
		}

		Drawable cacheImage = loader.loadDrawable(imgURL, callbackImpl, defaultDrawable);
		// A null return means the loader will set the image through callbackImpl when it arrives.
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the timer here keeps the thread from posting ticks after the activity is gone.
		stopTimerThread();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back goes to the list inside the activity group and consumes the event; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IndexActivityGroup.lastActivity = GroupBuyingListActivity.class;
			IndexActivityGroup.lastString = "GroupBuyingListActivity";
			final Intent intent = new Intent(GroupBuyingDetailsActivity.this, GroupBuyingListActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("GroupBuyingListActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
			stopTimerThread();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
}
