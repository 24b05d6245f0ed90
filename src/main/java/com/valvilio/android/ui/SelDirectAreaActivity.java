/*
 * Shows the regions of the city named in the launching intent as a row of radio buttons, with at
 * most three visible at a time and arrow images that slide that window. It also lists the send
 * communities of the checked region. Each load runs on a worker thread that copies static lists
 * from the logic classes and posts a status code to a handler. That handler dismisses the progress
 * dialog and then either shows an error or updates the screen. Checking a region stores it in
 * Constant, clears the stored community and reloads the list. Picking a community passes its codes
 * to one of two screens, chosen by prevFlag, inside an activity group.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.AreaBean;
import com.valvilio.android.bean.CabinetBean;
import com.valvilio.android.bean.Region;
import com.valvilio.android.bean.SendCommunity;
import com.valvilio.android.logic.SelDirectAreaLogic;
import com.valvilio.android.logic.SettlementCenterLogic;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelDirectAreaActivity extends Activity {
	private TextView tvProvince;
	private TextView tvCity;
	
	private BaseAdapter listViewAdapter;
	private ListView cabinetListView;
	private List<CabinetBean> cabinetList = new ArrayList<CabinetBean>();
	/**
	 * Rows shown by CabinetAdapter; it is reassigned by reference to
	 * SelDirectAreaLogic.sendCommunityList after each load, so the adapter reads whatever that
	 * static list holds at the time.
	 */
	private List<SendCommunity> sendCommunityList;
	
	private List<Map<AreaBean,List<CabinetBean>>> cabinetAllList;
	
	private RadioGroup radioGroup;
	/**
	 * One button per region, in areaList order; the sliding window in initRadioGroup picks its
	 * visible buttons from this list by position.
	 */
	private List<RadioButton> radioList;
	private List<Region> areaList;
	
	private ImageView nextImg;
	private ImageView previousImg;
	/**
	 * Width of the visible button window; moveNext, movePrevious and the
	 * startIndex/middleIndex/endIndex fields are written for exactly three slots.
	 */
	private static final int RADIO_BTN_NUMS = 3;
	
	/**
	 * enterHandler finishes the first load and checkHandler finishes each reload after a region
	 * switch; both are created in onCreate, so their messages run on the main thread.
	 */
	private Handler enterHandler;
	private Handler checkHandler;
	/**
	 * Shared by both loads: each load replaces the reference, and each handler dismisses whichever
	 * dialog the field holds when its message arrives.
	 */
	private ProgressDialog progressDialog;
	
	private long strProvinceId;
	private String strProvinceName;
	private long strCityId;
	private String strCityName;
	
	/**
	 * Nonzero sends the user on to GroupBuyingConfirmActivity in the index group; zero (also the
	 * value when the extra is absent) sends them to SettlementCenterActivity in the shop-car
	 * group.
	 */
	private int prevFlag;
	
	private int index = 0;
	// id of the currently checked list radio button, -1 if none
	private int temp = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seldirectarea_layout);
		initBundleData();
		initViews();
		// initBundleData and initViews must both run first, or the names or the text views would
		// still be null here.
		tvProvince.setText(strProvinceName);
		tvCity.setText(strCityName);
		
		enterHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				// A nonzero what is an error code that becomes a toast; only code 0 builds the
				// screen.
				if(msg.what != 0){
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				}else{
					// Building the radio group checks the first region and starts a reload through
					// radioChangeList. Its reply is handled only after this message returns, and
					// by then initListView has set listViewAdapter for checkHandler to use.
					initRadioGroup();
					initListView();
				}
			}
		};
		
		checkHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				if(msg.what != 0){
					Toast.makeText(Constant.mainContext, ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_LONG).show();
				}
				// The list the worker thread loaded is handed to the adapter here, on the UI thread.
				SelDirectAreaActivity.this.sendCommunityList=SelDirectAreaLogic.sendCommunityList;
				// temp was reset to -1 by the region listener, so no row comes back checked in the
				// new list.
				listViewAdapter.notifyDataSetChanged();
			}
		};
		
		initAreaData(strProvinceId, strCityId);
	}
	
	
	private void initListView(){
		cabinetListView = (ListView) findViewById(R.id.cabinet_listview);
		cabinetListView.setDivider(new ColorDrawable(0xffD9D9D9));
		cabinetListView.setDividerHeight(1);
		listViewAdapter = new CabinetAdapter();
		cabinetListView.setAdapter(listViewAdapter);
	}

	/**
	 * getAreaByCityId runs on the calling thread before the worker starts. The worker then loads
	 * the communities of the first returned region; with no region there is nothing to load, and
	 * that is reported as a failed load.
	 */
	private void initAreaData(long provinceId, long cityId) {
		SettlementCenterLogic.getAreaByCityId(cityId);
		// The last argument makes the dialog non-cancelable, so the user waits until a handler
		// dismisses it.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...",true, false);
		final SelDirectAreaLogic sal = new SelDirectAreaLogic();
		new Thread() {
			public void run() {
				Message msg = new Message();
				// With regions [A, B], only A's communities are loaded, and the return value of
				// getAreaList is the status itself, with 0 meaning success.
				msg.what = SettlementCenterLogic.areaRegionList.isEmpty() ? ErrorMsgUtil.NETWORK_ERROR
						: sal.getAreaList(SettlementCenterLogic.areaRegionList.get(0).getRegion_id());
				// These fields are written on the worker thread before sendMessage, and
				// enterHandler reads them after receiving the message.
				SelDirectAreaActivity.this.areaList =SettlementCenterLogic.areaRegionList;
				SelDirectAreaActivity.this.sendCommunityList=SelDirectAreaLogic.sendCommunityList;
				SelDirectAreaActivity.this.enterHandler.sendMessage(msg);
			}
		}.start();
		
	}
	
	/**
	 * Inflates one button per region. With three or fewer regions, all buttons are shown and both
	 * arrows are hidden. With more, the first three fill a window that the arrows shift one place
	 * at a time.
	 */
	private void initRadioGroup(){
		radioGroup = (RadioGroup) findViewById(R.id.btnGroup_id);
		
		if(areaList!=null){
			
			 radioList = new ArrayList<RadioButton>();
			
			for(final Region region : areaList){
				RadioButton rbtn = (RadioButton) getLayoutInflater().inflate(R.layout.seldirectarea_radiobtn_layout, null);
				rbtn.setText(region.getRegion_name());
				rbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						if(isChecked){
							// Row radio ids are positions in the community list, so an old
							// position would restore or uncheck the wrong row once the list
							// reloads.
							temp=-1;
							Constant.buyaddress_region_=Long.toString(region.getRegion_id().longValue());
							Constant.buyaddress_region_name=region.getRegion_name();
							Constant.sendcommunity_code=null;
							Constant.sendcommunity_name=null;
							radioChangeList(region);
						}
					}
				});
				radioList.add(rbtn);
			}
			
			final int radioSize = radioList.size();
			if(radioSize<=RADIO_BTN_NUMS){
				Object[] arrayRadioBtns = radioList.toArray();
				previousImg.setVisibility(View.GONE);
				nextImg.setVisibility(View.GONE);
				for(int i=0;i<arrayRadioBtns.length;i++){
					radioGroup.addView((RadioButton)arrayRadioBtns[i]);
				}
				((RadioButton)arrayRadioBtns[0]).setChecked(true);
			}else if(radioSize>RADIO_BTN_NUMS){
				// The three visible buttons; both arrow listeners share this array and shift it in
				// place.
				final RadioButton[] arrayRadioBtns = new RadioButton[RADIO_BTN_NUMS];
				for(int i=0;i<RADIO_BTN_NUMS;i++){
					if(i==0){
						// The window indexes start at positions 0, 1 and 2, matching the buttons
						// copied into the slots.
						startIndex = 0;
					}
					if(i==1){
						middleIndex = 1;
					}
					if(i==2){
						endIndex = 2;
					}
					arrayRadioBtns[i] = radioList.get(i);
				}
				// Shows the window, sets the arrow visibility and checks slot 0, which loads that
				// region's communities.
				judgeDisplay(arrayRadioBtns,radioList,radioSize);
				nextImg.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						// The next arrow is visible only while the last slot is not the last
						// region, so endIndex+1 stays in range. With 5 regions, the window moves
						// from 0,1,2 to 1,2,3 and then to 2,3,4, where the arrow hides.
						moveNext(arrayRadioBtns);
						judgeDisplay(arrayRadioBtns,radioList,radioSize);
					}
				});
				previousImg.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						movePrevious(arrayRadioBtns);
						judgeDisplay(arrayRadioBtns,radioList,radioSize);
					}
				});
			}
		}
	}
	
	private void initViews(){
		tvProvince = (TextView) findViewById(R.id.sel_prov_id);
		tvCity = (TextView) findViewById(R.id.sel_city_id);
		previousImg = (ImageView) findViewById(R.id.previous_id);
		nextImg = (ImageView) findViewById(R.id.next_id);
	}
	
	private void initBundleData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle getters return 0 or null for missing keys, so an absent prevFlag routes the user
		// to the settlement screen.
		strProvinceId = bundle.getLong("provinceId");
		strProvinceName = bundle.getString("provinceName");
		strCityId = bundle.getLong("cityId");
		strCityName = bundle.getString("cityName");
		prevFlag = bundle.getInt("prevFlag");
		System.out.println(strProvinceId+":"+strProvinceName+" -- "
				+strCityId+":"+strCityName);
	}
	
	/**
	 * Every getView call inflates a new row without using convertView, so each row gets a new
	 * radio and new listeners.
	 */
	private class CabinetAdapter extends BaseAdapter{

		public int getCount() {
			return sendCommunityList.size();
		}

		public Object getItem(int arg0) {
			return sendCommunityList.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = getLayoutInflater().inflate(R.layout.seldirectarea_list_item, null);
			final SendCommunity sc = sendCommunityList.get(position);
			TextView tv = ((TextView) itemView.findViewById(R.id.selcabinet_id));
			tv.setText(sc.getSendcommunity_name());
			RadioButton radio = ((RadioButton) itemView.findViewById(R.id.selcabinet_radio_id));
			radio.setId(position);//将选择框控件ID设置成此项在list中的顺序
			// The stored row is checked again before the listener is attached, so redrawing it
			// does not leave the screen a second time.
			if(temp==position){
				radio.setChecked(true);
			}
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
					if(arg1){
						if(temp!=-1){
							// Finds the previously checked row through its position id; the lookup
							// returns null when that row is not currently in the view tree.
							RadioButton tempButton = (RadioButton) findViewById(temp);
							if(tempButton!=null)
								tempButton.setChecked(false);
						}
						temp = arg0.getId();//取的是点击项在list中的顺序ID
						// Passes the community's station code, code, name and send_va to the
						// target screen. That screen is started inside its activity group, and its
						// window replaces the group's content view.
						Intent intent = new Intent(SelDirectAreaActivity.this,
								prevFlag!=0?GroupBuyingConfirmActivity.class:SettlementCenterActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "selcabinet");
						bundle.putString("sendstation_code", sc.getSendstation_code());
						bundle.putString("sendcommunity_code", sc.getSendcommunity_code());
						bundle.putString("sendcommunity_name", sc.getSendcommunity_name());
						bundle.putString("send_va", sc.getSend_va());
						intent.putExtras(bundle);
						Window window = null;
						View view = null;
						if(prevFlag!=0){
							window = IndexActivityGroup.indexGroup.getLocalActivityManager()
							.startActivity("GroupBuyingConfirmActivity", intent);
							view = window.getDecorView();
							IndexActivityGroup.indexGroup.setContentView(view);
						}else{
							window = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
							.startActivity("SettlementCenterActivity", intent);
							view = window.getDecorView();
							ShopcarActivityGroup.shopcarGroup.setContentView(view);
						}
					}
				}
			});
			// Tapping the row does the same hand-off as checking its radio, but it records the
			// position directly and does not check this row's radio.
			itemView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					System.out.println("点击了行");
					if(temp!=-1){
						RadioButton tempButton = (RadioButton) findViewById(temp);
						if(tempButton!=null)
							tempButton.setChecked(false);
					}
					temp = position;
					Intent intent = new Intent(SelDirectAreaActivity.this,
							prevFlag!=0?GroupBuyingConfirmActivity.class:SettlementCenterActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("flag", "selcabinet");
					bundle.putString("sendstation_code", sc.getSendstation_code());
					bundle.putString("sendcommunity_code", sc.getSendcommunity_code());
					bundle.putString("sendcommunity_name", sc.getSendcommunity_name());
					bundle.putString("send_va", sc.getSend_va());
					intent.putExtras(bundle);
					Window window = null;
					View view = null;
					if(prevFlag!=0){
						window = IndexActivityGroup.indexGroup.getLocalActivityManager()
						.startActivity("GroupBuyingConfirmActivity", intent);
						view = window.getDecorView();
						IndexActivityGroup.indexGroup.setContentView(view);
					}else{
						window = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
						.startActivity("SettlementCenterActivity", intent);
						view = window.getDecorView();
						ShopcarActivityGroup.shopcarGroup.setContentView(view);
					}
				}
			});
			return itemView;
		}
	}
	
	
	/**
	 * radioList positions of window slots 0, 1 and 2; they are set in initRadioGroup and moved
	 * together by moveNext and movePrevious, so they stay consecutive.
	 */
	private int startIndex;
	private int middleIndex;
	private int endIndex;
	
	/**
	 * 初始化是否显示向左向右图片
	 */
	private void judgeDisplay(RadioButton[] arrayRadioBtns,List<RadioButton> radioList,int radioSize){
		// Compares by reference. Next shows while the last slot is not the last region, and
		// previous shows while the first slot is not the first region. With 5 regions and the
		// window at 1,2,3, both arrows show.
		if(arrayRadioBtns[arrayRadioBtns.length-1]!=radioList.get(radioSize-1)){
			nextImg.setVisibility(View.VISIBLE);
		}else{
			nextImg.setVisibility(View.GONE);
		}
		if(arrayRadioBtns[0]!=radioList.get(0)){
			previousImg.setVisibility(View.VISIBLE);
		}else{
			previousImg.setVisibility(View.GONE);
		}
		// The group is rebuilt from the array so the buttons appear in slot order.
		radioGroup.removeAllViews();
		for(int i=0;i<arrayRadioBtns.length;i++){
			radioGroup.addView(arrayRadioBtns[i]);
		}
		// Checking a button that is not already checked fires its listener, so each shift reloads
		// the list for the new first region.
		arrayRadioBtns[0].setChecked(true);
	}
	
	/**
	 * Loads the given region's communities on a worker thread. checkHandler shows any error code
	 * but refreshes the list either way.
	 */
	private void radioChangeList(final Region region){//region是当前所选按钮对应的区域
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...",true, false);
		final SelDirectAreaLogic sal = new SelDirectAreaLogic();
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = sal.getAreaList(region.getRegion_id());
				SelDirectAreaActivity.this.checkHandler.sendMessage(msg);
			}
		}.start();
	}
	
	private void changeCabinetList(){
		Map<AreaBean,List<CabinetBean>> map = cabinetAllList.get(startIndex);
		cabinetList = map.get(map.keySet().iterator().next());
		System.out.println(map.keySet().iterator().next().getAreaName()+" 下属个数为: "+cabinetList.size());
	}
	
	private void moveNext(final RadioButton[] arrayRadioBtns){
		// Slides the window one region to the right, so positions 1,2,3 become 2,3,4. The caller
		// needs endIndex+1 to be a valid index.
		RadioButton addRadioButton = radioList.get(endIndex+1);
		
		int tmpEndIndex = endIndex;
		endIndex++;
		int tmpMiddleIndex = middleIndex;
		middleIndex = tmpEndIndex;
		startIndex = tmpMiddleIndex;
		
		RadioButton tmpEndRadio = arrayRadioBtns[2];
		arrayRadioBtns[2] = addRadioButton;
		RadioButton tmpMiddleRadio = arrayRadioBtns[1];
		arrayRadioBtns[1] = tmpEndRadio;
		arrayRadioBtns[0] = tmpMiddleRadio;
	}
	
	private void movePrevious(final RadioButton[] arrayRadioBtns){
		// Slides the window one region to the left, so 2,3,4 becomes 1,2,3. startIndex must be at
		// least 1, which holds while previousImg is visible.
		RadioButton addRadioButton = radioList.get(startIndex-1);
		
		int tmpStartIndex = startIndex;
		startIndex--;
		int tmpMiddleIndex = middleIndex;
		middleIndex = tmpStartIndex;
		endIndex = tmpMiddleIndex;
		
		RadioButton tmpStartRadio = arrayRadioBtns[0];
		arrayRadioBtns[0] = addRadioButton;
		RadioButton tmpMiddleRadio = arrayRadioBtns[1];
		arrayRadioBtns[1] = tmpStartRadio;
		arrayRadioBtns[2] = tmpMiddleRadio;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish this activity. It restarts the previous screen inside its group
		// with flag "selcabinet" and no community extras, then returns true to consume the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this,
					prevFlag!=0?GroupBuyingConfirmActivity.class:SettlementCenterActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("flag", "selcabinet");
			intent.putExtras(bundle);
			Window window = null;
			View view = null;
			if(prevFlag!=0){
				window = IndexActivityGroup.indexGroup.getLocalActivityManager()
				.startActivity("GroupBuyingConfirmActivity", intent);
				view = window.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}else{
				window = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
				.startActivity("SettlementCenterActivity", intent);
				view = window.getDecorView();
				ShopcarActivityGroup.shopcarGroup.setContentView(view);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
