/*
 * Runs the confirmation screen for a group-buy order inside the IndexActivityGroup host. It
 * collects the recipient's name, phone, region, pickup cabinet and delivery date and period, then
 * submits the order on a worker thread. Each worker thread reports back through a Handler with an
 * error code in msg.what, where 0 means success, and the Handler updates the UI on the main
 * thread. Order state is kept in static Constant fields and in
 * GroupBuyingDetailsActivityLogic.vgb, so it survives trips to the area and cabinet screens and
 * back. Navigation starts a screen in the group's LocalActivityManager and replaces the group's
 * content view with that screen's decor view.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MemberBuyaddress;
import com.valvilio.android.bean.Region;
import com.valvilio.android.logic.GroupBuyingConfirmLogic;
import com.valvilio.android.logic.GroupBuyingDetailsActivityLogic;
import com.valvilio.android.logic.GroupBuyingListActivityLogic;
import com.valvilio.android.logic.SettlementCenterLogic;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 团购确认页面
 */

public class GroupBuyingConfirmActivity extends Activity {

	private TextView cusinfo_name_id;
	private TextView cusinfo_tel_id;

	private EditText detailed_address_id;

	private Button btn_seldirect;

	private Button btn_sub_id;
	private Button btn_cancel_id;

	private View contentView;

	private ArrayAdapter<Region> provinceAdapter;
	private ArrayAdapter<Region> cityAdapter;
	private Spinner provinceSpinner;
	private Spinner citySpinner;

	private ProgressDialog progressDialog;

	private Handler enterHandler;
	private Handler subHandler;

	/**
	 * Maps each delivery date string to a comma-separated list of periods for that date; it is
	 * filled by resetTimeMap.
	 */
	private Map<String, String> timeMap;

	/**
	 * Dates shown by the date spinner, with one entry per spinner position, so a position indexes
	 * both this array and timeMap.
	 */
	private String[] dateArr;
	private Spinner deliveryDateSpinner;
	private Spinner deliveryPeriodSpinner;
	private TextView tv_this_selDay;
	private TextView tv_this_selTime;

	private TextView deliveryWeekTextView;

	private String strThis_selday;
	private String strThis_seltime;

	private List<RadioButton> thisOrderEstimateList;

	private List<RadioButton> thisEstimateTimesBtns;

	private TextView selcabinet_tv;
	private TextView selregion_tv_id;

	/**
	 * These three are static so they outlive re-creation of this screen. They are only filled from
	 * the extras while null and are nulled after a successful submission.
	 */
	public static String groupbuy_id;
	public static String merchandise_id;
	public static String groupbuy_price;
	/**
	 * Name of the screen to return to. It picks the back and cancel target and is also used as the
	 * LocalActivityManager id; when it is non-empty, onCreate starts a fresh order.
	 */
	private String lastActivityString;

	/**
	 * Member's default delivery address, taken from vgb and copied into the form once initData
	 * succeeds.
	 */
	private MemberBuyaddress buyaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates with the host group as context because this screen is shown inside
		// IndexActivityGroup.
		LayoutInflater inflater = LayoutInflater.from(IndexActivityGroup.indexGroup);
		contentView = inflater.inflate(R.layout.group_buying_confirm, null);
		setContentView(contentView);

		// Needs vgb to be loaded already; the success path of enterHandler reads buyaddress
		// without a null check.
		buyaddress = GroupBuyingDetailsActivityLogic.vgb.getMemberaddress();

		// 初始化
		enterHandler = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				// Looked up on failure too, so the submit checks can read the empty fields.
				cusinfo_name_id = (TextView) findViewById(R.id.cusinfo_name_id);
				cusinfo_tel_id = (TextView) findViewById(R.id.cusinfo_tel_id);
				detailed_address_id = (EditText) findViewById(R.id.detailed_address_id);
				// When the region cache is already present, initData sends a Message whose what
				// was never set, so this reads 0 and the success path runs.
				if (msg.what != 0) {
					// 根据错误代码获取错误信息
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else {
					// 初始化Spinner
					initSpinner();
					cusinfo_name_id.setText(buyaddress.getBuyaddress_linkman());// 初始化团购默认收货人
					cusinfo_tel_id.setText(buyaddress.getBuyaddress_mobile());// 初始化团购默认收货人电话
					detailed_address_id.setText(buyaddress.getBuyaddress_address());// 初始化团购默认收货人详细地址

					btn_seldirect = (Button) findViewById(R.id.btn_seldirect_id);

					// Every successful initialisation resets the mode to direct delivery with a
					// zero direct price.
					Constant.sel_direct_tag = "direct"; // 默认走直投
					Constant.sel_directprice = 0d;

					// 选择配送地址
					btn_seldirect.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Saving the typed values to Constant lets the else branch of onCreate
							// restore them when this screen is rebuilt.
							saveTextViewValue(); // 把页面编辑值放在内存

							// 设置传递的参数
							Region province = (Region) GroupBuyingConfirmActivity.this.provinceSpinner.getSelectedItem();
							Region city = (Region) GroupBuyingConfirmActivity.this.citySpinner.getSelectedItem();
							Intent intent = new Intent(GroupBuyingConfirmActivity.this, SelDirectAreaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle bundle = new Bundle();
							bundle.putLong("provinceId", province.getRegion_id());
							bundle.putString("provinceName", province.getRegion_name());
							bundle.putLong("cityId", city.getRegion_id());
							bundle.putString("cityName", city.getRegion_name());
							bundle.putInt("prevFlag", 1);
							intent.putExtras(bundle);

							// The area screen is passed province and city ids and names plus
							// prevFlag 1, and it replaces this view in the host group.
							Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("SelDirectAreaActivity", intent);
							View view = w.getDecorView();
							IndexActivityGroup.indexGroup.setContentView(view);
						}
					});

					// The cabinet setup must run before initThisEstimateDateSet, because
					// resetTimeMap picks a timetable from the sel_direct_tag set here.
					initCabinetData(getIntent().getExtras()); // 初始化柜子
					initThisEstimateDateSet();
				}
			}
		};

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			lastActivityString = bundle.getString("lastActivityString");

			// Each id is taken from the extras only if still null, so a return trip whose extras
			// lack these keys keeps the values of the order in progress.
			if (groupbuy_id == null) {
				groupbuy_id = bundle.getString("groupbuy_id");
			}

			if (merchandise_id == null) {
				merchandise_id = bundle.getString("merchandise_id");
			}

			if (groupbuy_price == null) {
				groupbuy_price = bundle.getString("groupbuy_price");
			}

			System.out.println("--------> " + groupbuy_id + "," + merchandise_id + "," + groupbuy_price);

		} else {
			lastActivityString = "IndexActivity";
		}

		// A bundle without lastActivityString leaves it null and takes the restore branch. No
		// bundle at all means "IndexActivity" and therefore a fresh start.
		if (lastActivityString != null && !"".equals(lastActivityString)) {
			// Fresh start: all shared order state is wiped before the asynchronous load that ends
			// in enterHandler.
			clearTextViewValue(); // 清空缓存对象
			initData(); // 页面初始化参数
		} else {
			// 初始化Spinner
			initSpinner();

			cusinfo_name_id = (TextView) findViewById(R.id.cusinfo_name_id);
			cusinfo_tel_id = (TextView) findViewById(R.id.cusinfo_tel_id);
			detailed_address_id = (EditText) findViewById(R.id.detailed_address_id);

			// Only non-empty saved values replace the layout's default text.
			if (Constant.strCusinfo_name != null && !Constant.strCusinfo_name.equals("")) {
				cusinfo_name_id.setText(Constant.strCusinfo_name);
			}

			if (Constant.strCusinfo_tel != null && !Constant.strCusinfo_tel.equals("")) {
				cusinfo_tel_id.setText(Constant.strCusinfo_tel);
			}

			if (Constant.strDetailed_address != null && !Constant.strDetailed_address.equals("")) {
				detailed_address_id.setText(Constant.strDetailed_address);
			}

			btn_seldirect = (Button) findViewById(R.id.btn_seldirect_id);

			Constant.sel_direct_tag = "direct"; // 默认走直投
			Constant.sel_directprice = 0d;

			// 选择配送地址
			btn_seldirect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveTextViewValue(); // 把页面编辑值放在内存
					// 设置传递的参数
					Region province = (Region) GroupBuyingConfirmActivity.this.provinceSpinner.getSelectedItem();
					Region city = (Region) GroupBuyingConfirmActivity.this.citySpinner.getSelectedItem();
					Intent intent = new Intent(GroupBuyingConfirmActivity.this, SelDirectAreaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putLong("provinceId", province.getRegion_id());
					bundle.putString("provinceName", province.getRegion_name());
					bundle.putLong("cityId", city.getRegion_id());
					bundle.putString("cityName", city.getRegion_name());
					bundle.putInt("prevFlag", 1);
					intent.putExtras(bundle);

					Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("SelDirectAreaActivity", intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);

				}
			});

			initCabinetData(getIntent().getExtras()); // 初始化柜子

			initThisEstimateDateSet();
		}

		// 提交订单按钮
		btn_sub_id = (Button) findViewById(R.id.btn_sub_id);
		// Checks run in a fixed order (name, phone, region, address, day, time); the first failure
		// shows a toast and stops. Name and phone are stored untrimmed once they pass.
		btn_sub_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cusinfo_name_id.getText() == null || cusinfo_name_id.getText().toString().trim().equals("")) {
					Toast.makeText(Constant.mainContext, "请填写收货者姓名", Toast.LENGTH_LONG).show();
					return;
				} else {
					Constant.strCusinfo_name = cusinfo_name_id.getText().toString();
				}

				if (cusinfo_tel_id.getText() == null || cusinfo_tel_id.getText().toString().trim().equals("")) {
					Toast.makeText(Constant.mainContext, "请填写收货者联系电话", Toast.LENGTH_LONG).show();
					return;
				} else {
					Constant.strCusinfo_tel = cusinfo_tel_id.getText().toString();
				}

				// The region comes from Constant.buyaddress_region_, which initCabinetData seeds
				// from the member address, not from the province and city spinners.
				if (Constant.buyaddress_region_ != null && !Constant.buyaddress_region_.equals("")) {
				} else {
					Toast.makeText(Constant.mainContext, "请选择行政区域", Toast.LENGTH_LONG).show();
					return;
				}

				// The detailed address is optional; a blank field is stored as an empty string
				// rather than blocking submission.
				if (detailed_address_id.getText() != null && !detailed_address_id.getText().toString().equals("")) {
					Constant.strDetailed_address = detailed_address_id.getText().toString();
				} else {
					Constant.strDetailed_address = "";
				}

				// Day and time are filled only by showDeliverFullTime when the spinner is on a
				// real entry, or are kept from an earlier visit.
				if (Constant.deliver_day_value != null && !Constant.deliver_day_value.equals("")) {
				} else {
					Toast.makeText(Constant.mainContext, "请选择要求送货时间", Toast.LENGTH_LONG).show();
					return;
				}

				if (Constant.deliver_time_value != null && !Constant.deliver_time_value.equals("")) {
				} else {
					Toast.makeText(Constant.mainContext, "请选择要求送货时间", Toast.LENGTH_LONG).show();
					return;
				}

				submitOrder();
			}

		});

		btn_cancel_id = (Button) findViewById(R.id.btn_cancel_id);
		// Cancel routes the same way as the back key: a known previous screen name maps to its
		// class, and anything else returns to IndexActivity.
		btn_cancel_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("GroupBuyingListActivity".equals(lastActivityString)) {
					IndexActivityGroup.lastActivity = GroupBuyingListActivity.class;
				} else if ("GroupBuyingDetailsActivity".equals(lastActivityString)) {
					IndexActivityGroup.lastActivity = GroupBuyingDetailsActivity.class;
				} else {// 默认返回至首页
					IndexActivityGroup.lastActivity = IndexActivity.class;
				}
				IndexActivityGroup.lastString = lastActivityString;
				Intent intent = new Intent(GroupBuyingConfirmActivity.this, IndexActivityGroup.lastActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(lastActivityString, intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}

		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The dialog is indeterminate and not cancelable; the handler dismisses it whether the
		// load succeeds or fails.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		// 请求后台数据并更新界面
		new Thread() {
			public void run() {
				Message msg = new Message();
				SettlementCenterLogic scl = new SettlementCenterLogic(); // 结算中心的逻辑类

				// Regions are fetched only when SettlementCenterLogic.tmpRegionList is still null.
				if (SettlementCenterLogic.tmpRegionList == null) {
					msg.what = scl.getSendAddressFromAPI();
				}
				enterHandler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * Order matters here. resetTimeMap fills both spinners, showDeliverFullTime copies the current
	 * selection into the labels and Constant, and rememberDeliverTime then shows any stored day
	 * and time.
	 */
	private void initThisEstimateDateSet() {

		deliveryDateSpinner = (Spinner) findViewById(R.id.deliveryDateSpinner);
		deliveryPeriodSpinner = (Spinner) findViewById(R.id.deliveryPeriodSpinner);

		tv_this_selDay = (TextView) findViewById(R.id.this_selday_id);
		tv_this_selTime = (TextView) findViewById(R.id.this_seltime_id);

		deliveryWeekTextView = (TextView) findViewById(R.id.weekTextView);

		// 设置预计送货时间
		resetTimeMap();

		showDeliverFullTime();

		// 记忆最近一次选中的预计时间项，主要配合选直投区域后回退
		rememberDeliverTime();

		deliveryDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 当选择的日期一改变，动态加载可以选择的时间段
				String[] periodArr = timeMap.get(dateArr[position]).split(",");
				ArrayAdapter<String> deliveryPeriodArrayAdapter = new ArrayAdapter<String>(GroupBuyingConfirmActivity.this, R.layout.settlementcenter_spinner_layout, periodArr);
				deliveryPeriodSpinner.setAdapter(deliveryPeriodArrayAdapter);
				showDeliverFullTime();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		deliveryPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				showDeliverFullTime();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		tv_this_selDay = (TextView) findViewById(R.id.this_selday_id);

		tv_this_selTime = (TextView) findViewById(R.id.this_seltime_id);

	}

	private Handler resetTimeHandler = new Handler() {
		// Runs on the main thread once resetSendAddress finishes, with the server's rcode or
		// NETWORK_ERROR.
		public void handleMessage(Message msg) {
			// A failed fetch keeps the old timetable, but is reported, and its day and time are wiped too.
			if (msg.what != 0) {
				Toast.makeText(Constant.mainContext, ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_LONG).show();
			}
			resetTimeMap();

			// 并清空之前选择的日期和时间
			Constant.deliver_day_tag = null;
			Constant.deliver_day_value = null;
			Constant.deliver_time_tag = null;
			Constant.deliver_time_value = null;

			tv_this_selDay.setText("");
			tv_this_selTime.setText("");
			deliveryWeekTextView.setText("");
		}
	};

	/**
	 * Shows the selected region and cabinet. The first block seeds them from the member's default
	 * address only while no region is chosen, and the rest reacts to a result from the cabinet
	 * screen.
	 */
	private void initCabinetData(Bundle bundle) {
		selcabinet_tv = (TextView) findViewById(R.id.selcabinet_tv_id);
		selregion_tv_id = (TextView) findViewById(R.id.selregion_tv_id);

		if (Constant.buyaddress_region_ == null) {
			Constant.sel_direct_tag = "direct"; // 初始化默认按钮效果；
			Constant.sendstation_code = GroupBuyingDetailsActivityLogic.vgb.getMemberaddress().getSendstation_code();
			Constant.sendcommunity_code = GroupBuyingDetailsActivityLogic.vgb.getMemberaddress().getSendcommunity_code();
			Constant.sendcommunity_name = GroupBuyingDetailsActivityLogic.vgb.getMemberaddress().getSendcommunity_name();

			// Long.toString always yields at least one digit, so the region is adopted whenever
			// this block runs.
			String buyaddress_region = Long.toString(GroupBuyingDetailsActivityLogic.vgb.getMemberaddress().getBuyaddress_region());

			if (buyaddress_region != null && !buyaddress_region.equals("")) {
				Constant.buyaddress_region_ = buyaddress_region;

				if (SettlementCenterLogic.tmpRegionList != null) {
					// The region name is found by comparing ids as strings. For example, region 42
					// matches the Region whose getRegion_id() is 42, and the loop stops at the
					// first match.
					for (Region reg : SettlementCenterLogic.tmpRegionList) {
						String tmpRegionCode = Long.toString(reg.getRegion_id());

						if (tmpRegionCode.equals(Constant.buyaddress_region_)) {
							Constant.buyaddress_region_name = reg.getRegion_name();
							break;
						}
					}
				}
			}

			if (Constant.buyaddress_region_name != null && !Constant.buyaddress_region_name.equals("")) {
				selregion_tv_id.setText(Constant.buyaddress_region_name);
			}
			if (Constant.sendcommunity_name != null && !Constant.sendcommunity_name.equals("")) {
				selcabinet_tv.setText(Constant.sendcommunity_name);
			}
		}

		if (bundle != null) {
			String flag = bundle.getString("flag");

			// A "selcabinet" result carrying a station code replaces the cabinet in Constant and
			// refetches delivery times for it.
			if (flag != null && flag.equals("selcabinet")) {

				if (bundle.getString("sendstation_code") != null) {
					Constant.sendstation_code = bundle.getString("sendstation_code");
					Constant.sendcommunity_code = bundle.getString("sendcommunity_code");
					Constant.sendcommunity_name = bundle.getString("sendcommunity_name");
					Constant.send_va = bundle.getString("send_va");

					// sendcommunity_code must be an integer string, because parseInt throws on
					// anything else. Type 1 and the current group-buy id go to the server together
					// with it.
					resetSendAddress(1, Integer.parseInt(Constant.sendcommunity_code), groupbuy_id);

					selregion_tv_id.setText(Constant.buyaddress_region_name);
					selregion_tv_id.setVisibility(View.VISIBLE);
					selcabinet_tv.setText(Constant.sendcommunity_name);
					selcabinet_tv.setVisibility(View.VISIBLE);
				} else {
					selregion_tv_id.setText(Constant.buyaddress_region_name);
					selregion_tv_id.setVisibility(View.VISIBLE);
					selcabinet_tv.setText(Constant.sendcommunity_name);
					selcabinet_tv.setVisibility(View.VISIBLE);
				}
			} else if (Constant.sendstation_code != null) {
				selregion_tv_id.setText(Constant.buyaddress_region_name);
				selregion_tv_id.setVisibility(View.VISIBLE);
				selcabinet_tv.setText(Constant.sendcommunity_name);
				selcabinet_tv.setVisibility(View.VISIBLE);
			}
		} else {
			if (Constant.sendstation_code != null && !Constant.sendstation_code.equals("")) {
				selregion_tv_id.setText(Constant.buyaddress_region_name);
				selregion_tv_id.setVisibility(View.VISIBLE);
				selcabinet_tv.setText(Constant.sendcommunity_name);
				selcabinet_tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The adapters are built over the static lists SettlementCenterLogic.provRegionList and
	 * cityRegionList, so later changes to those lists show up after notifyDataSetChanged.
	 */
	private void initSpinner() {
		// 初始化省级和市级级联
		SettlementCenterLogic slc = new SettlementCenterLogic();
		slc.initProvinceListData(); // 初始化省级地区列表
		slc.initCityListData(); // 初始化市级地区列表

		provinceSpinner = (Spinner) contentView.findViewById(R.id.sel_province_id);
		citySpinner = (Spinner) contentView.findViewById(R.id.sel_city_id);

		provinceAdapter = new ArrayAdapter<Region>(IndexActivityGroup.indexGroup, R.layout.settlementcenter_spinner_layout, SettlementCenterLogic.provRegionList);
		cityAdapter = new ArrayAdapter<Region>(IndexActivityGroup.indexGroup, R.layout.settlementcenter_spinner_layout, SettlementCenterLogic.cityRegionList);

		provinceSpinner.setAdapter(provinceAdapter);
		citySpinner.setAdapter(cityAdapter);

		// when select a province , update the cityAdapter list
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Each province selection reloads the city list for that province id.
				updateSpinner(provinceAdapter.getItem(position).getRegion_id());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void updateSpinner(long provinceId) {
		// The lookup is expected to refill cityRegionList, which cityAdapter was built over;
		// notifyDataSetChanged then redraws from that list.
		SettlementCenterLogic.getCityByProvinceId(provinceId);
		cityAdapter.notifyDataSetChanged();
	}

	/*
	 * 把页面编辑框的值送入内存
	 */
	private void saveTextViewValue() {
		// Needs the three form fields to have been looked up, which happens in enterHandler or in
		// the restore branch. Values are trimmed before being stored.
		Constant.strCusinfo_name = cusinfo_name_id.getText().toString().trim();
		Constant.strCusinfo_tel = cusinfo_tel_id.getText().toString().trim();
		Constant.strDetailed_address = detailed_address_id.getText().toString().trim();
	}

	/**
	 * 清除所有结算页面编辑值
	 */
	private void clearTextViewValue() {
		// Resets every shared order field: selections to null, delivery mode to direct and direct
		// price to 0.
		Constant.strCusinfo_name = null;

		Constant.buyaddress_region_ = null;
		Constant.buyaddress_region_name = null;

		Constant.strCusinfo_tel = null;
		Constant.strDetailed_address = null;

		Constant.sel_direct_tag = "direct";
		Constant.sendstation_code = null;
		Constant.sendcommunity_code = null;
		Constant.sendcommunity_name = null;
		Constant.send_va = null;
		Constant.sel_directprice = 0d;

		Constant.deliver_day_tag = null;
		Constant.deliver_day_value = null;
		Constant.deliver_time_tag = null;
		Constant.deliver_time_value = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not finished; the host group
		// switches screens instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击返回，返回到之前的上一个页面
			if ("GroupBuyingListActivity".equals(lastActivityString)) {
				IndexActivityGroup.lastActivity = GroupBuyingListActivity.class;
			} else if ("GroupBuyingDetailsActivity".equals(lastActivityString)) {
				IndexActivityGroup.lastActivity = GroupBuyingDetailsActivity.class;
			} else {// 默认返回至首页
				IndexActivityGroup.lastActivity = IndexActivity.class;
			}
			IndexActivityGroup.lastString = lastActivityString;

			Intent intent = new Intent(this, IndexActivityGroup.lastActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// lastActivityString is reused as the LocalActivityManager id for the screen started
			// here.
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(lastActivityString, intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Snapshots taken on the main thread in submitOrder and read by its worker thread.
	 */
	private String orders_lastmoney2;
	private String peisongcode;
	private String orderreceive_memberaddress_;
	private String region_id;

	/**
	 * 提交团购订单到服务器
	 */
	private void submitOrder() {
		// The handler is created for each submission. On success it nulls the static ids and the
		// cached group-buy list, then shows the success screen in the host group.
		subHandler = new Handler() {
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				if (msg.what != 0) {
					// 根据错误代码获取错误信息
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else {
					// 跳转到结算成功页面
					groupbuy_id = null;
					merchandise_id = null;
					groupbuy_price = null;

					GroupBuyingListActivityLogic.groupBuyingBeans = null;

					Intent intent = new Intent(GroupBuyingConfirmActivity.this, SettlementCenterSuccessActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("SettlementCenterSuccessActivity", intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
				}
			}
		};
		orders_lastmoney2 = GroupBuyingConfirmActivity.groupbuy_price;
		// Joins station code, community code, community name and send_va with underscores, e.g.
		// "S1", "12", "Name", "V" give "S1_12_Name_V". A null part is appended as the text "null".
		peisongcode = new StringBuffer().append(Constant.sendstation_code).append("_").append(Constant.sendcommunity_code).append("_").append(Constant.sendcommunity_name).append("_")
				.append(Constant.send_va).toString();
		// The address and region are copied now, while the day, time, name and phone are read from
		// Constant when the worker thread runs.
		orderreceive_memberaddress_ = Constant.strDetailed_address;
		region_id = Constant.buyaddress_region_;

		progressDialog = ProgressDialog.show(Constant.mainContext, "订单提交中...", "请稍候...", true, false);

		System.out.println(" submit --------> " + groupbuy_id + "," + merchandise_id + "," + groupbuy_price);

		new Thread() {
			public void run() {
				Message msg = new Message();
				GroupBuyingConfirmLogic gbcLogic = new GroupBuyingConfirmLogic();

				// The worker returns an error code straight from submitGroupBuyingOrder, where 0
				// means success, and subHandler handles it on the main thread.
				msg.what = gbcLogic.submitGroupBuyingOrder(orders_lastmoney2, peisongcode, orderreceive_memberaddress_, region_id, Constant.deliver_day_value,
						Constant.deliver_time_value, groupbuy_id, merchandise_id, Constant.strCusinfo_name, Constant.strCusinfo_tel);
				subHandler.sendMessage(msg);
			}
		}.start();
	}

	private void showDeliverFullTime() {
		// The placeholder "请选择" is skipped for each spinner separately, so a real date can be
		// stored while the period stays unset.
		String currDate = (String) deliveryDateSpinner.getSelectedItem();
		String currPeriod = (String) deliveryPeriodSpinner.getSelectedItem();

		if (!"请选择".equals(currDate)) {
			String dateStr = (String) deliveryDateSpinner.getSelectedItem();

			tv_this_selDay.setText(dateStr);
			strThis_selday = tv_this_selDay.getText().toString();
			// The week label is derived from the same date string by AndroidUtil.getWeekStr.
			deliveryWeekTextView.setText(AndroidUtil.getWeekStr(dateStr));

			Constant.deliver_day_value = strThis_selday;
		}

		if (!"请选择".equals(currPeriod)) {
			tv_this_selTime.setText(currPeriod);
			strThis_seltime = tv_this_selTime.getText().toString();

			Constant.deliver_time_value = strThis_seltime;
		}
	}

	/**
	 * Restores only the labels from stored Constant values; the spinners keep whatever
	 * resetTimeMap selected.
	 */
	private void rememberDeliverTime() {
		if (Constant.deliver_day_value != null && !"".equals(Constant.deliver_day_value)) {
			deliveryWeekTextView.setText(AndroidUtil.getWeekStr(Constant.deliver_day_value));
			tv_this_selDay.setText(Constant.deliver_day_value);
		}

		if (Constant.deliver_time_value != null && !"".equals(Constant.deliver_time_value)) {
			tv_this_selTime.setText(Constant.deliver_time_value);
		}
	}

	private void resetTimeMap() {
		// The direct mode uses vgb's direct timetable and any other tag uses the non-direct one; a
		// null tag would throw here.
		if (Constant.sel_direct_tag.equals("direct")) {
			timeMap = GroupBuyingDetailsActivityLogic.vgb.getTimeMap();
			dateArr = GroupBuyingDetailsActivityLogic.vgb.getDeliverDateArr();
		} else {
			timeMap = GroupBuyingDetailsActivityLogic.vgb.getFeiTimeMap();
			dateArr = GroupBuyingDetailsActivityLogic.vgb.getFeiDeliverDateArr();
		}

		ArrayAdapter<String> deliveryDateArrayAdapter = new ArrayAdapter<String>(this, R.layout.settlementcenter_spinner_layout, dateArr);
		deliveryDateSpinner.setAdapter(deliveryDateArrayAdapter);

		// The period spinner starts with the periods of the first date, so dateArr must be
		// non-empty and its first date must have an entry in timeMap.
		String[] periodArr = timeMap.get(dateArr[0]).split(",");
		ArrayAdapter<String> deliveryPeriodArrayAdapter = new ArrayAdapter<String>(this, R.layout.settlementcenter_spinner_layout, periodArr);
		deliveryPeriodSpinner.setAdapter(deliveryPeriodArrayAdapter);
	}

	/**
	 * 更改送货地址时，根据提交的分发点，重新获取送货时间
	 */
	public void resetSendAddress(final int type, final int commCode, final String groupbuy_id) {
		new Thread() {
			public void run() {
				String subURL = "ordersrv/getSendTimeInfo";
				HttpPost postReq = new HttpPost(RequestServerUtil.basicURL + subURL);
				postReq.setHeader("Content-type", "application/json");
				// Starts as NETWORK_ERROR, so a non-200 reply is reported as a network error.
				int rcode = ErrorMsgUtil.NETWORK_ERROR;

				try {
					JSONObject sendTimeObj = new JSONObject();
					sendTimeObj.put("type", type);
					sendTimeObj.put("sendCommunityCode", commCode);
					sendTimeObj.put("groupbuyId", groupbuy_id);

					JSONObject postObj = new JSONObject();
					postObj.put("SendTime", sendTimeObj);
					byte[] bytes = postObj.toString().getBytes("UTF-8");
					postReq.setEntity(new ByteArrayEntity(bytes));

					HttpResponse response = RequestServerUtil.getInstance().client.execute(postReq);

					if (response.getStatusLine().getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
						String resultStr = EntityUtils.toString(response.getEntity());
						Log.w("更改地址后服务器响应串", resultStr);
						// The reply must contain a "response" object with an integer "rcode"; any
						// parse error falls into the catch block as NETWORK_ERROR.
						JSONObject jsonResponse = new JSONObject(resultStr).getJSONObject("response");
						rcode = jsonResponse.getInt("rcode");
						if (rcode == 0) {
							JSONObject dataObj = jsonResponse.getJSONObject("data");
							// optJSONArray gives null when a key is missing or is not an array, so
							// setSendTime may receive null for either timetable.
							JSONArray deliverDateJsonArr = dataObj.optJSONArray("zhiTouSendTime");
							JSONArray deliverFeiDateJsonArr = dataObj.optJSONArray("feiZhiTouSendTime");
							GroupBuyingDetailsActivityLogic.setSendTime(deliverDateJsonArr, deliverFeiDateJsonArr);
						}
					} else {
						// Reading the body to the end frees the connection of the shared client
						// even though the reply is discarded.
						EntityUtils.consume(response.getEntity());
					}
				} catch (Exception e) {
					rcode = ErrorMsgUtil.NETWORK_ERROR;
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = rcode;
				resetTimeHandler.sendMessage(msg);
			}
		}.start();
	}
}
