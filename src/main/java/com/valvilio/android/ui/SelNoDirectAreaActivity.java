/*
 * Lists the regions of the city named in the launching intent, so the user picks a region rather
 * than a community. SettlementCenterLogic.getAreaByCityId runs on the main thread. A worker thread
 * then only copies the static region list and posts code 0, so enterHandler always takes the
 * branch that builds the list. Checking a row stores the region id and name in Constant and clears
 * the stored community. It then restarts SettlementCenterActivity in the shop-car group with flag
 * "selarea".
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.Region;
import com.valvilio.android.logic.SettlementCenterLogic;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.List;

public class SelNoDirectAreaActivity extends Activity {
	private TextView tvProvince;
	private TextView tvCity;
	
	private BaseAdapter listViewAdapter;
	private ListView listView;
	/**
	 * Assigned on the worker thread from SettlementCenterLogic.areaRegionList by reference, and
	 * read by RegionAdapter for its size and rows.
	 */
	private List<Region> areaList;
	
	private Handler enterHandler;
	private ProgressDialog enterProgressDialog;
	
	private long strProvinceId;
	private String strProvinceName;
	private long strCityId;
	private String strCityName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selnodirectarea_layout);
		initBundleData();
		initViews();
		tvProvince.setText(strProvinceName);
		tvCity.setText(strCityName);
		
		enterHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				enterProgressDialog.dismiss();
				if(msg.what != 0){
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				}else{
					initListView();
				}
			}
		};
		
		
		initAreaData(strProvinceId, strCityId);
		
		
		
	}
	
	
	private void initListView(){
		listView = (ListView) findViewById(R.id.nocabinet_listview);
		listView.setDivider(new ColorDrawable(0xffD9D9D9));
		listView.setDividerHeight(1);
		listViewAdapter = new RegionAdapter();
		listView.setAdapter(listViewAdapter);
	}

	private void initAreaData(long provinceId, long cityId) {
		SettlementCenterLogic.getAreaByCityId(cityId);
		// The last argument makes the dialog non-cancelable; enterHandler dismisses it.
		enterProgressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...",true, false);
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				SelNoDirectAreaActivity.this.areaList = SettlementCenterLogic.areaRegionList;
				SelNoDirectAreaActivity.this.enterHandler.sendMessage(msg);
			}
		}.start();
		
	}
	
	
	private void initBundleData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		strProvinceId = bundle.getLong("provinceId");
		strProvinceName = bundle.getString("provinceName");
		strCityId = bundle.getLong("cityId");
		strCityName = bundle.getString("cityName");
	}
	
	private void initViews(){
		tvProvince = (TextView) findViewById(R.id.sel_prov_id);
		tvCity = (TextView) findViewById(R.id.sel_city_id);
	}
	
	/**
	 * Position of the checked row, which is also its radio id, or -1 if none; it survives redraws
	 * so getView can re-check the row.
	 */
	private int temp = -1;
	/**
	 * Reuses the community row layout to show region names; each getView call inflates a new row.
	 */
	private class RegionAdapter extends BaseAdapter{

		public int getCount() {
			return areaList.size();
		}

		public Object getItem(int arg0) {
			return areaList.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = getLayoutInflater()
				.inflate(R.layout.seldirectarea_list_item, null);
			final Region region = areaList.get(position);
			TextView tv = ((TextView) itemView.findViewById(R.id.selcabinet_id));
			tv.setText(region.getRegion_name());
			RadioButton radio = ((RadioButton) itemView.findViewById(R.id.selcabinet_radio_id));
			radio.setId(position);
			// The stored row is checked again before the listener is attached, so redrawing it
			// does not leave the screen a second time.
			if(temp==position){
				radio.setChecked(true);
			}
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
					if (arg1) {
						if (temp != -1) {
							// Unchecks the previously checked row only if its view is still in the
							// tree; if not, only temp moves.
							RadioButton tempButton = (RadioButton) findViewById(temp);
							if (tempButton != null)
								tempButton.setChecked(false);
						}
						temp = arg0.getId();
						Constant.buyaddress_region_ = Long.toString(region.getRegion_id().longValue());
						Constant.buyaddress_region_name = region.getRegion_name();
						Constant.sendcommunity_code = null;
						Constant.sendcommunity_name = null;
						
						// The result carries no region extras; the choice travels through the
						// Constant fields set just above.
						Intent intent = new Intent(SelNoDirectAreaActivity.this, SettlementCenterActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "selarea");
						intent.putExtras(bundle);
						
						Window window = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
								.startActivity("SettlementCenterActivity", intent);
						View view = window.getDecorView();
						ShopcarActivityGroup.shopcarGroup.setContentView(view);
						
						
					}
				}
			});
			return itemView;
		}
	}
	
}
