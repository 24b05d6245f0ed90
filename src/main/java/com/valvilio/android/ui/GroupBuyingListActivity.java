/*
 * Shows a list of group-buying deals and lets the user open a deal's details or join it. The list
 * lives in the static GroupBuyingListActivityLogic.groupBuyingBeans; onCreate reuses it when
 * non-empty, otherwise getGroupBuyingList fills it on a worker thread and handler binds the
 * adapter. The join button calls verify, whose worker thread posts a status code and four
 * comma-joined deal values to verifyHandler, which opens either the login or the confirm screen.
 * Every screen change starts an activity inside IndexActivityGroup.indexGroup's local activity
 * manager and swaps in its decor view. Both workers share one progressDialog, which each handler
 * dismisses.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.GroupBuyingBean;
import com.valvilio.android.logic.GroupBuyingDetailsActivityLogic;
import com.valvilio.android.logic.GroupBuyingListActivityLogic;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupBuyingListActivity extends Activity {

	/**
	 * Replaced by a reference to the logic class's static list once loading succeeds; the adapter
	 * reads this field on every call.
	 */
	private List<GroupBuyingBean> list = new ArrayList<GroupBuyingBean>();
	private ListView listView;
	private ProgressDialog progressDialog;
	/**
	 * Overwritten by each getView call, so it holds only the most recently inflated row.
	 */
	private View view;
	private Handler handler;
	private Handler verifyHandler;
	private AsyncImageLoader loader = new AsyncImageLoader();
	private Drawable defaultDrawable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_buying_list);
		listView = (ListView)findViewById(R.id.group_buying_list_listview);
		defaultDrawable = this.getResources().getDrawable(R.drawable.default_goods_120);
		// Created in onCreate on the main thread, so messages posted by the worker threads are
		// handled on the UI thread.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// progressDialog is shown or created before any worker starts, so it is non-null
				// here.
				progressDialog.dismiss();
				// A what of 0 means success; any other value is an error code turned into text by
				// ErrorMsgUtil.
				if(msg.what != 0){
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext,showMsg, Toast.LENGTH_LONG).show();
				}else{
					list = GroupBuyingListActivityLogic.groupBuyingBeans;
					listView.setAdapter(new MyAdapter());
				}
			}
		};
		verifyHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				// GROUP_BUYING_DETAILS_2801 is excluded from the generic error toast because it
				// leads to the login screen instead.
				if(msg.what != 0 && msg.what != ErrorMsgUtil.GROUP_BUYING_DETAILS_2801){
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext,showMsg, Toast.LENGTH_LONG).show();
				}else{
					if(msg.what == ErrorMsgUtil.GROUP_BUYING_DETAILS_2801){
						Toast.makeText(Constant.mainContext,"你还未登录，请登录后再参加团购！", Toast.LENGTH_LONG).show();
						
						IndexActivityGroup.lastActivity = IndexActivity.class;
						IndexActivityGroup.lastString = "IndexActivity";
						Intent intent = new Intent(GroupBuyingListActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Window window = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("LoginActivity", intent);
						View view = window.getDecorView();
						IndexActivityGroup.indexGroup.setContentView(view);
					}else{
						
						// The confirm screen's static ids are cleared before launch; the values
						// reach it through the intent extras below.
						GroupBuyingConfirmActivity.groupbuy_id=null;
						GroupBuyingConfirmActivity.merchandise_id = null;
						GroupBuyingConfirmActivity.groupbuy_price = null;
				
						
						IndexActivityGroup.lastActivity = IndexActivity.class;
						IndexActivityGroup.lastString = "IndexActivity";
						Intent intent = new Intent(GroupBuyingListActivity.this, GroupBuyingConfirmActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("lastActivityString", "GroupBuyingListActivity");
						
						// msg.obj is built in verify as id,merchandise id,price,end time, so
						// "12,34,99.0,x" yields indexes 0 to 3 in that order.
						List<String> strID = Arrays.asList(msg.obj.toString().split(","));
						intent.putExtra("groupbuy_id",strID.get(0));
						intent.putExtra("merchandise_id", strID.get(1));
						intent.putExtra("groupbuy_price",strID.get(2));
						intent.putExtra("groupbuy_endtime",strID.get(3));
						
						Window window = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("GroupBuyingConfirmActivity", intent);
						View view = window.getDecorView();
						IndexActivityGroup.indexGroup.setContentView(view);
					}
				}
			}
		};
		
		// Fetches from the server only when no cached list exists or it is empty; otherwise binds
		// the cached beans at once.
		if(GroupBuyingListActivityLogic.groupBuyingBeans == null || GroupBuyingListActivityLogic.groupBuyingBeans.size() == 0){
			this.getGroupBuyingList();
		}else {
			list = GroupBuyingListActivityLogic.groupBuyingBeans;
			listView.setAdapter(new MyAdapter());
		}
		
	}
	
	/**
	 * The logic call fills the static groupBuyingBeans and returns a status code, which handler
	 * reads as msg.what before binding that list.
	 */
	private void getGroupBuyingList(){
		if(progressDialog != null){
			progressDialog.show();
		}else{
			// Indeterminate and not cancelable, so the user waits until a handler dismisses it.
			progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		}
		new Thread(){
			public void run() {
				GroupBuyingListActivityLogic gblaLogic = new GroupBuyingListActivityLogic();
				Message message = new Message();
				message.what = gblaLogic.getGroupBuyingList();
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * Runs the join check off the UI thread; the four values travel with the result so
	 * verifyHandler can build the confirm intent.
	 */
	private void verify(final String groupbuy_id,final String merchandise_id,final String groupbuy_price,final String groupbuy_endtime){
		if(progressDialog != null){
			progressDialog.show();
		}else{
			progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		}
		new Thread(){
			public void run() {
				GroupBuyingDetailsActivityLogic gbdaLogic = new GroupBuyingDetailsActivityLogic();
				Message message = new Message();
				message.what = gbdaLogic.verify(groupbuy_id, merchandise_id);
				// The comma order here must match the indexes read in verifyHandler.
				message.obj = groupbuy_id+","+merchandise_id+","+groupbuy_price+","+groupbuy_endtime;
				verifyHandler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * Back returns to IndexActivity inside the activity group and consumes the key; other keys get
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		boolean result;    
		if(keyCode == KeyEvent.KEYCODE_BACK){       
			IndexActivityGroup.lastActivity = IndexActivity.class;
			IndexActivityGroup.lastString = "IndexActivity";
			Intent intent = new Intent(this, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("IndexActivity", intent);
			View view = window.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
			result = true;   
		}else{       
			result = super.onKeyDown(keyCode, event);   
		}    
		return result;
	}
	
	
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row's
			// listeners capture only their own position.
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.group_buying_list_listview_item, null);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			long systemTime = System.currentTimeMillis();
			long startTime = 0L;
			long endTime = 0L;
			try{
				// Server time replaces device time when it parses; if any parse throws, later
				// values keep their defaults, e.g. start and end stay 0 and the countdown below is
				// skipped.
				systemTime = sdf.parse(GroupBuyingListActivityLogic.currentSystemDate).getTime();
				startTime = sdf.parse(list.get(position).getGroupbuy_starttime()).getTime();
				endTime = sdf.parse(list.get(position).getGroupbuy_endtime()).getTime();
			}catch (Exception e) {}
			
			// The countdown is filled only while the server time lies strictly between the deal's
			// start and end.
			if(systemTime > startTime && endTime > systemTime){
				TextView days = (TextView)view.findViewById(R.id.group_buying_days);
				TextView hours = (TextView)view.findViewById(R.id.group_buying_hours);
				TextView minutes = (TextView)view.findViewById(R.id.group_buying_minutes);
				TextView seconds = (TextView)view.findViewById(R.id.group_buying_seconds);
				// computeTimeDiff returns a comma-separated string read as days, hours, minutes
				// and seconds; fewer than four parts leaves the fields untouched.
				List<String> arrys = Arrays.asList(AndroidUtil.computeTimeDiff(systemTime, endTime).split(","));
				if(arrys.size() > 3){
					days.setText(arrys.get(0));
					hours.setText(arrys.get(1));
					minutes.setText(arrys.get(2));
					seconds.setText(arrys.get(3));
				}
			}
			//显示商品名
			TextView  name = (TextView)view.findViewById(R.id.group_buying_goodsName);
			String grpName = list.get(position).getMerchandiseBean().getMerchandisegroup_name();
			if(grpName != null){
				grpName = grpName.trim();
			}
			name.setText(grpName);
			//显示商品团购参加人数
			TextView  number = (TextView)view.findViewById(R.id.group_buying_number);
			number.setText(String.valueOf(list.get(position).getGroupbuy_number()));
			//显示商品团购价格
			TextView  price = (TextView)view.findViewById(R.id.group_buying_price);
			// A price of 99.0 is shown as "￥99.0元".
			price.setText("￥"+list.get(position).getGroupbuy_price()+"元");
			//加载商品图片
			ImageView img = (ImageView)view.findViewById(R.id.group_buying_list_img_id);
			String imgPath = list.get(position).getMerchandiseBean().getMerchandise_picp_();
			String imgUrl = RequestServerUtil.imgBasicURL+imgPath;
			// A null or empty path gives an empty URL instead of the bare base URL.
			imgUrl = (imgPath == null || "".equals(imgPath))?"":imgUrl;
			GroupBuyingListActivity.this.loadImage(imgUrl,img);
			
			img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The static details bean is cleared before the details screen opens for this
					// row's groupbuy_id.
					GroupBuyingDetailsActivityLogic.gbBean = null;
					
					IndexActivityGroup.lastActivity = IndexActivity.class;
					IndexActivityGroup.lastString = "IndexActivity";
					Intent intent = new Intent(GroupBuyingListActivity.this, GroupBuyingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("groupbuy_id", list.get(position).getGroupbuy_id());
					Window window = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("GroupBuyingDetailsActivity", intent);
					View view = window.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
				}
			});
			
			Button btn = (Button)view.findViewById(R.id.group_buying_list_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// String.valueOf turns a null id or price into the text "null".
					GroupBuyingListActivity.this.verify(String.valueOf(list.get(position).getGroupbuy_id()),
							String.valueOf(list.get(position).getMerchandiseBean().getMerchandise_id()),
							String.valueOf(list.get(position).getGroupbuy_price()),
							list.get(position).getGroupbuy_endtime());
				}
			});
			return view;
		}
	}
	
	/**
	 * A drawable the loader returns at once is applied now; otherwise the callback built from the
	 * ImageView receives the image later.
	 */
	private void loadImage(String imgURL,ImageView imageView){
		CallbackImpl callback = new CallbackImpl(imageView);
		Drawable cacheImage = loader.loadDrawable(imgURL,callback,defaultDrawable);
		if(cacheImage != null){
			imageView.setImageDrawable(cacheImage);
		}
	}
}
