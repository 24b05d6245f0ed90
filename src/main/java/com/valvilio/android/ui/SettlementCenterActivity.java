/*
 * Runs the checkout screen inside the shopping-cart tab group: it loads cart and delivery data,
 * lets the user choose delivery mode, pick-up point or area, delivery day and time, bag, add-on
 * purchase, gifts and coupon, keeps a running payable amount, and submits the order. Most
 * selections live in static Constant fields rather than in the activity, because each trip to a
 * picker screen replaces this activity through the group's LocalActivityManager, and onCreate then
 * rebuilds the view from those fields plus the extras' "flag" value. Network work runs on plain
 * threads that post a result code to a Handler: enterHandler after the first load,
 * resetTimeHandler after a station change, subHandler after submission. calcOrdersTotalPrice is
 * where the payable amount is derived, and the controls that change a price call it afterwards.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MemberBuyaddress;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.MerchandiseShopCartMapper;
import com.valvilio.android.bean.OrderReceive;
import com.valvilio.android.bean.Orders;
import com.valvilio.android.bean.Region;
import com.valvilio.android.bean.ShopCart;
import com.valvilio.android.logic.SettlementCenterLogic;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs as a child of ShopcarActivityGroup.shopcarGroup, so views are inflated with that group's
 * context and every screen change swaps the group's content view instead of starting a separate
 * window.
 */
public class SettlementCenterActivity extends Activity{
	/**
	 * Maps each date string in dateArr to a comma-separated list of periods; resetTimeMap fills
	 * both from the cart response according to Constant.sel_direct_tag.
	 */
	private Map<String,String> timeMap;//当前默认选中的配送时间集合
 	private String[] dateArr;//当前默认选中的配送日期集合
 	private Spinner deliveryDateSpinner;//当前需要选择的配送日期
 	private Spinner deliveryPeriodSpinner;//当前需要选择的配送时段
 	private TextView tv_this_selDay;//配送日期
 	private TextView tv_this_selTime;//配送时段
 	private String strThis_selday;//当前选择的配送日期
 	private String strThis_seltime;//当前选择的配送时段
 	private Spinner provinceSpinner;
	
	private ArrayAdapter<Region> provinceAdapter;
	private Spinner citySpinner;
	private ArrayAdapter<Region> cityAdapter;
	
	private String peisongcode;//订单的配送方式
	private String checkradio;//物流类型
	private String suoliaodai;//选中的赠送的索料袋
	private String orderpayinfo_type;//支付方式类型
	private String orders_deliverycost;//订单配送费用
	
	private LinearLayout mysel_goods_all_layout;
	private TextView goods_allprice_id;
	private TextView order_amount_id;
	private TextView freight_id;//配送费用
	private TextView my_remainder_id;
	private TextView manzhe_price;
 	
	/**
	 * Parsed from the response's shopcartmoney string in initGoods; every amount in
	 * calcOrdersTotalPrice starts from it.
	 */
	private double shopcartmoney;//当前订单的实际金额
	/**
	 * Whatever its initial value, calcOrdersTotalPrice overwrites it with shopcartmoney alone; the
	 * gift and add-on screens receive it as "orders_total_price".
	 */
	private double orders_total_price=0.0;//保存未使用优惠券前的商品总额  totalmoney
	/**
	 * calcOrdersTotalPrice sets this and the next two fields to the same value, and subOrder sends
	 * all three.
	 */
	private double orders_lastmoney;//订单应付金额(float类型)
	private double orders_lastmoney2;//订单应付金额(BigDecimal类型)
	private double orders_floatmoney;//因为price是double类型的，所以必须要用浮点型保留小数点后1位
	private double my_remainderprice;//我的现金券及余额
	
	private String orderreceive_memberaddress_;//详细收货地址
	private String timers;//订单配送时间
	/**
	 * Only ever the string "false" or "true"; initGoods switches it to "true" on the first
	 * non-preorder row and nothing in this class sets it back, so it decides both whether the
	 * delivery-time block is hidden and whether submit demands a day and time.
	 */
	private String isShowTime="false";//是否显示配送日期及时段
	private Orders orderVO;//订单信息对象
	private MemberBuyaddress memberAddrObj;//收货地址对象
	private OrderReceive orderRecVOObj;//订单配送信息对象

	private Bundle bundle;//处理回传的值
	private Button btn_cancel_id;
	private Button btn_sub_id;
	private Button btn_seldirect;
	private Button btn_selnodirect;
	private Button btn_sel_data;
	//确认配送时间的Dialog
	private View estimateDialogView;
	private List<RadioButton> estimateTimesBtns;
	private List<RadioButton> thisOrderEstimateList;
	private Handler enterHandler;//异步加载数据
	
	private Button cancel_bag;
	private RadioGroup bagGroup;
	private RadioButton bag_small_id;
	/**
	 * Read from the response's manjm string in initGoods and subtracted in calcOrdersTotalPrice.
	 */
	private double orderManjm=0;//订单的满减金额
	private double sel_bag_price=0;//选中的索料带的数量
	private TextView cusinfo_name_id;
	private TextView cusinfo_tel_id;
	private TextView detailed_address_id;
	private RadioButton sel_direct_id;
	private RadioButton sel_nodirect_id;
	private double sendPrice;//送货费用
	private ProgressDialog progressDialog;// 进度条
	private Handler subHandler;//在内部类中处理错误消息
	private EditText edit_coupon;
	/**
	 * One expected-time label per preorder row, refilled by initGoods so that clearAllYudingTime
	 * can blank them all.
	 */
	private List<TextView> yudingTimeTextViewList=new ArrayList<TextView>();
	private TextView deliveryWeekTextView;// 配送时间
	private LinearLayout manzhe_layout;
 	private RelativeLayout manzhe_row_layout;
 	private RelativeLayout swap_layout;
 	private RelativeLayout addPrice_row_layout;
	private RelativeLayout sel_coupon_no_row_layout;
	
	/**
	 * Builds the screen along one of two paths: with no intent extras it clears all stored
	 * selections and loads data in the background, and enterHandler wires the UI once that load
	 * succeeds; with extras it rebuilds at once from Constant state. Both paths wire the same
	 * radio buttons and picker buttons, and the submit and cancel buttons are wired afterwards in
	 * either case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Inflated with the tab group activity as context; contentView is kept because
	    // initSpinner, initManzheLayout and initAddPrice_row_layout look their views up through
	    // it.
	    contentView= LayoutInflater.from(ShopcarActivityGroup.shopcarGroup).inflate(R.layout.settlementcenter_layout, null);
		setContentView(contentView);
		//处理异步加载结果(订单提交前的准备动作)
		enterHandler=new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Dismissed first so that neither outcome leaves the non-cancelable progress
				// dialog on screen.
				progressDialog.dismiss();
				String showMsg="";
				if (msg.what==0) { //可以进入
					// Same set-up as the extras path further down, except that the contact fields
					// are filled from the member address in the response rather than from
					// Constant.
					initSpinner();
					initAddPrice_row_layout();
					initManzheLayout();
					initCoupon();
					cusinfo_name_id=(TextView) findViewById(R.id.cusinfo_name_id);
					cusinfo_tel_id=(TextView) findViewById(R.id.cusinfo_tel_id);
					detailed_address_id=(TextView) findViewById(R.id.detailed_address_id);
					
					// Each contact field is set only when the response carries a non-empty value,
					// otherwise the layout's own text stays.
					if(SettlementCenterLogic.shopCartResponse.getMemberaddress()!=null){
						if (SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_linkman()!=null&& !SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_linkman().equals("")) {
							cusinfo_name_id.setText(SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_linkman());
						}
						if (SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_mobile()!=null&& !SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_mobile().equals("")) {
							cusinfo_tel_id.setText(SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_mobile());
						}
						if (SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_address()!=null&& !SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_address().equals("")) {
							detailed_address_id.setText(SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_address());
						}
					}
					sel_direct_id=(RadioButton) findViewById(R.id.sel_direct_id);
					sel_nodirect_id=(RadioButton) findViewById(R.id.sel_nodirect_id);
					freight_id=(TextView) findViewById(R.id.freight_id);
					btn_seldirect = (Button) findViewById(R.id.btn_seldirect_id);
					btn_selnodirect = (Button) findViewById(R.id.btn_selnodirect_id);
					// This local shadows the bundle field; on this path the extras are null, since
					// the load only starts when there are none, so initCabinetData takes its
					// no-bundle branch and defaults from the member address.
					Bundle bundle = getIntent().getExtras();
					initCabinetData(bundle);
					
					// initGoods binds order_amount_id, which calcOrdersTotalPrice writes to, so
					// every calculation below has to come after it.
					initGoods();
					// Restores the delivery mode that initCabinetData or an earlier visit chose:
					// "direct" takes the fee from SettlementCenterLogic.ztFare, any other tag from
					// sendmoney. The radio listeners are attached only further down, so these
					// setChecked calls don't run their clearing code.
					if(Constant.sel_direct_tag!=null&&!Constant.sel_direct_tag.equals("")){
						if(Constant.sel_direct_tag.equals("direct")){
							sel_direct_id.setChecked(true);
							btn_seldirect.setVisibility(View.VISIBLE);
							btn_selnodirect.setVisibility(View.GONE);
							Constant.sel_directprice=SettlementCenterLogic.ztFare;
							calcOrdersTotalPrice();
							// The fee is shown with Java's default double text, e.g. a fee of 5
							// appears as "￥5.0".
							freight_id.setText("￥"+Constant.sel_directprice);
						}else{
							sel_nodirect_id.setChecked(true);
							btn_selnodirect.setVisibility(View.VISIBLE);
							btn_seldirect.setVisibility(View.GONE);
							Constant.sel_directprice=SettlementCenterLogic.sendmoney;
							calcOrdersTotalPrice();
							freight_id.setText("￥"+Constant.sel_directprice);
						}
					}
					//配送站点，也可以是定点配送 (不选择定点自取)
					sel_direct_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							if (arg1==true) {
								Constant.sel_direct_tag="direct";  //"direct"表示定点配送，"nodirect"表示不定点配送
								// This zero is replaced by ztFare further down before anything
								// reads it.
								Constant.sel_directprice=0.0;
								btn_seldirect.setVisibility(View.VISIBLE);
								btn_selnodirect.setVisibility(View.GONE);
								
								//当切换时，把原有已选中的信息进行清空。重新选
								Constant.sendstation_code=null;//配送站点编号
								Constant.sendcommunity_code=null;//配送位置
								Constant.sendcommunity_name=null;//配送位置名称
								Constant.send_va=null;//配送费用
								Constant.buyaddress_region_ = null;//当前要购买地址的省市编号
								Constant.buyaddress_region_name = null;//当前要购买地址的省市名称
								selregion_tv_id.setText("");
								selregion_tv_id.setVisibility(View.GONE);
								selcabinet_tv.setText("");
								selcabinet_tv.setVisibility(View.GONE);
								Constant.sel_directprice=SettlementCenterLogic.ztFare;
								calcOrdersTotalPrice();
								freight_id.setText("￥"+Constant.sel_directprice);
								initGoods();
								
								// resetTimeMap rebinds the day and period spinners to the tables
								// of the new mode; after that the stored and shown times are
								// blanked.
								resetTimeMap();
								clearAllYudingTime();
								tv_this_selDay.setText("");
								tv_this_selTime.setText("");
								Constant.deliver_day_value = "";
								Constant.deliver_time_value = "";
							}
						}
					});
					// Mirror of the direct listener for "nodirect"; the fee is taken from
					// sendmoney and set last, so calcOrdersTotalPrice sees the new value.
					sel_nodirect_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							if(arg1==true){
								Constant.sel_direct_tag="nodirect"; //"direct"表示定点配送，"nodirect"表示不定点配送
								btn_selnodirect.setVisibility(View.VISIBLE);
								btn_seldirect.setVisibility(View.GONE);
								
								//当切换时，把原有已选中的信息进行清空。重新选
								Constant.sendstation_code=null;//配送站点编号
								Constant.sendcommunity_code=null;//配送位置
								Constant.sendcommunity_name = null;//配送位置名称
								Constant.send_va= null;//配送费用
								Constant.buyaddress_region_ = null;//当前要购买地址的省市编号
								Constant.buyaddress_region_name = null;//当前要购买地址的省市名称
								selregion_tv_id.setText("");
								selregion_tv_id.setVisibility(View.GONE);
								selcabinet_tv.setText("");
								selcabinet_tv.setVisibility(View.GONE);
								
								initGoods();
								resetTimeMap();
								clearAllYudingTime();

								tv_this_selDay.setText("");
								tv_this_selTime.setText("");
								Constant.deliver_day_value = "";
								Constant.deliver_time_value = "";
							
								Constant.sel_directprice=SettlementCenterLogic.sendmoney;
								calcOrdersTotalPrice();
								freight_id.setText("￥"+Constant.sel_directprice);
							}
						}
					});
					
					// Shows the fee description that SettlementCenterLogic holds after the load.
					TextView desc_three_id=(TextView) findViewById(R.id.desc_three_id);
					String strdesc_three = SettlementCenterLogic.sendpriceDetail;
					Log.i("sendpriceDetail(1)",SettlementCenterLogic.sendpriceDetail);
					desc_three_id.setText(strdesc_three);
					
					//进行定点配送站点编号，调用站点列表及地址
					btn_seldirect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//把数据保存下来
							saveTextViewValue();
							Constant.sendstation_code=null;//配送站点编号
							Constant.sendcommunity_code=null;//配送位置
							Constant.sendcommunity_name = null;//配送位置名称
							Constant.send_va = null;//配送费用
							Constant.buyaddress_region_ = null;//当前要购买地址的省市编号
							Constant.buyaddress_region_name = null;//当前要购买地址的省市名称
							selregion_tv_id.setText("");
							selregion_tv_id.setVisibility(View.GONE);
							selcabinet_tv.setText("");
							selcabinet_tv.setVisibility(View.GONE);
							
							// getSelectedItem returns null while a spinner has no items, in which
							// case the getRegion_id calls below throw.
							Region regionid1=(Region) provinceSpinner.getSelectedItem();
						    Region cityid=(Region)citySpinner.getSelectedItem();
							// The child is started under the fixed id "SelDirectAreaActivity" and
							// its decor view becomes the group's content; every screen change in
							// this class works this way.
							Intent intent = new Intent(SettlementCenterActivity.this, SelDirectAreaActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle bundl = new Bundle();
							bundl.putLong("provinceId", regionid1.getRegion_id()); // 省编号
							bundl.putString("provinceName", regionid1.getRegion_name()); // 省名称
							bundl.putLong("cityId", cityid.getRegion_id()); // 市编号
							bundl.putString("cityName", cityid.getRegion_name()); // 市名称
							intent.putExtras(bundl);
							Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
									.startActivity("SelDirectAreaActivity", intent);
							View view = w.getDecorView();
							ShopcarActivityGroup.shopcarGroup.setContentView(view);
							
						}
					});
					//选择不定点配送，默认配送价格
					btn_selnodirect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//把数据保存下来
							saveTextViewValue();
							Constant.sendstation_code=null;//配送站点编号
							Constant.sendcommunity_code=null;//配送位置
							Constant.sendcommunity_name = null;//配送位置名称
							Constant.send_va = null;//配送费用
							Constant.buyaddress_region_ = null;//当前要购买地址的省市编号
							Constant.buyaddress_region_name = null;//当前要购买地址的省市名称
							selregion_tv_id.setText("");
							selregion_tv_id.setVisibility(View.GONE);
							selcabinet_tv.setText("");
							selcabinet_tv.setVisibility(View.GONE);
							
							Region regionid1=(Region) provinceSpinner.getSelectedItem();
						    Region cityid=(Region)citySpinner.getSelectedItem();
							Intent intent = new Intent(SettlementCenterActivity.this, SelNoDirectAreaActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle bundl = new Bundle();
							bundl.putLong("provinceId", regionid1.getRegion_id()); // 省编号
							bundl.putString("provinceName", regionid1.getRegion_name()); // 省名称
							bundl.putLong("cityId", cityid.getRegion_id()); // 市编号
							bundl.putString("cityName", cityid.getRegion_name()); // 市名称
							intent.putExtras(bundl);
							Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
									.startActivity("SelNoDirectAreaActivity", intent);
							View view = w.getDecorView();
							ShopcarActivityGroup.shopcarGroup.setContentView(view);
						}
					});
					
					// These readers run last because each looks at the extras' "flag" and may call
					// calcOrdersTotalPrice, which needs the views initGoods bound. With null
					// extras, as here, the add-on, gift and coupon readers clear their stored
					// selection.
					initThisEstimateDateSet();
					initAddPrice(getIntent().getExtras());
					initManzhePrice(getIntent().getExtras());
					initCouponData(getIntent().getExtras());
					initRegionData(getIntent().getExtras());
				}else{
					// On failure the listed codes take their message from the response (sold-out,
					// stock, name or prompt text) and other codes from ErrorMsgUtil; the toast is
					// followed by a return to the cart.
					switch (msg.what) {
					case ErrorMsgUtil.ERROR_MERCHANDISE_VALID:
						showMsg=SettlementCenterLogic.shopCartResponse.getSoldout();
						break;
					case ErrorMsgUtil.ERROR_COUNT_:
						showMsg=SettlementCenterLogic.shopCartResponse.getOutofstock();
						break;
					case ErrorMsgUtil.ERROR_MERCHANDISE_COUNT_1104:
						showMsg=SettlementCenterLogic.shopCartResponse.getMername();
						break;
					case ErrorMsgUtil.ERROR_MERCHANDISE_COUNT_1105:
						showMsg=SettlementCenterLogic.shopCartResponse.getPrompt();
						break;
					case 1110://配送地址
						showMsg=SettlementCenterLogic.shopCartResponse.getPrompt();
						break;
					case 1111://最高限购
						showMsg=SettlementCenterLogic.shopCartResponse.getPrompt();
						break;
					case 1112://起购限制
						showMsg=SettlementCenterLogic.shopCartResponse.getPrompt();
						break;
					case 1113://购买过期
						showMsg=SettlementCenterLogic.shopCartResponse.getPrompt();
						break;
					case 1114://用户状态
						showMsg=SettlementCenterLogic.shopCartResponse.getPrompt();
						break;
					default:
						showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
						break;
					}
					
					Toast.makeText(Constant.mainContext,showMsg, Toast.LENGTH_LONG).show();
					backToShopcart();
				}
			}
		};
		//进入
		Bundle bundle = getIntent().getExtras();
		
		if (bundle==null) {
			//首次进入时清空已选数据
			clearTextViewValue();
			initDatas(); // 初始化数据
		}else{
			// initBagPrice checks bag_small_id for null before using it; initGoods restores the
			// bag choice again once it binds the button.
			initBagPrice();
			initSpinner();
			initAddPrice_row_layout();
			initManzheLayout();
			initCoupon();
			cusinfo_name_id=(TextView) findViewById(R.id.cusinfo_name_id);
			cusinfo_tel_id=(TextView) findViewById(R.id.cusinfo_tel_id);
			detailed_address_id=(TextView) findViewById(R.id.detailed_address_id);
			
			// Contact fields are refilled from what saveTextViewValue stored before leaving, not
			// from the server address.
			if (Constant.strCusinfo_name!=null&&!Constant.strCusinfo_name.equals("")) {
				cusinfo_name_id.setText(Constant.strCusinfo_name);
			}
			if (Constant.strCusinfo_tel!=null&&!Constant.strCusinfo_tel.equals("")) {
				cusinfo_tel_id.setText(Constant.strCusinfo_tel);
			}
			if (Constant.strDetailed_address!=null&&!Constant.strDetailed_address.equals("")) {
				detailed_address_id.setText(Constant.strDetailed_address);
			}
			sel_direct_id=(RadioButton) findViewById(R.id.sel_direct_id);
			sel_nodirect_id=(RadioButton) findViewById(R.id.sel_nodirect_id);
			
			btn_seldirect = (Button) findViewById(R.id.btn_seldirect_id);
			btn_selnodirect = (Button) findViewById(R.id.btn_selnodirect_id);

			// Here the real extras are passed, so a returned pick-up point under flag "selcabinet"
			// can be applied.
			initCabinetData(getIntent().getExtras());
			
			initGoods();
			freight_id=(TextView) findViewById(R.id.freight_id);
			// For "direct" the fee already stored in Constant.sel_directprice is kept, while
			// "nodirect" resets it to sendmoney and recalculates.
			if(Constant.sel_direct_tag!=null&&!Constant.sel_direct_tag.equals("")){
				if(Constant.sel_direct_tag.equals("direct")){
					sel_direct_id.setChecked(true);
					btn_seldirect.setVisibility(View.VISIBLE);
					btn_selnodirect.setVisibility(View.GONE);

					freight_id.setText("￥"+Constant.sel_directprice);
				}else{
					sel_nodirect_id.setChecked(true);
					btn_selnodirect.setVisibility(View.VISIBLE);
					btn_seldirect.setVisibility(View.GONE);
					
					Constant.sel_directprice=SettlementCenterLogic.sendmoney;
					calcOrdersTotalPrice();
					freight_id.setText("￥"+Constant.sel_directprice);
				}
			}
			//配送站点，也可以是定点配送 (不选择定点自取)
			sel_direct_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1==true) {
						Constant.sel_direct_tag="direct"; //"direct"表示定点配送，"nodirect"表示不定点配送
						Constant.sel_directprice=0.0;
						btn_seldirect.setVisibility(View.VISIBLE);
						btn_selnodirect.setVisibility(View.GONE);
						//当切换时，把原有已选中的信息进行清空。重新选
						Constant.sendstation_code=null;//配送站点编号
						Constant.sendcommunity_code=null;//配送位置
						Constant.sendcommunity_name = null;//配送位置名称
						Constant.send_va = null;//配送费用
						Constant.buyaddress_region_ = null;//当前要购买地址的省市编号
						Constant.buyaddress_region_name = null;//当前要购买地址的省市名称
						selregion_tv_id.setText("");
						selregion_tv_id.setVisibility(View.GONE);
						selcabinet_tv.setText("");
						selcabinet_tv.setVisibility(View.GONE);
						
						Constant.sel_directprice=SettlementCenterLogic.ztFare;
						calcOrdersTotalPrice();
						freight_id.setText("￥"+Constant.sel_directprice);
						
						initGoods();
						resetTimeMap();
						clearAllYudingTime();

						tv_this_selDay.setText("");
						tv_this_selTime.setText("");
						Constant.deliver_day_value = "";
						Constant.deliver_time_value = "";
					}
				}
			});
			sel_nodirect_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1==true){
						Constant.sel_direct_tag="nodirect"; //"direct"表示定点配送，"nodirect"表示不定点配送
						btn_selnodirect.setVisibility(View.VISIBLE);
						btn_seldirect.setVisibility(View.GONE);
						
						//当切换时，把原有已选中的信息进行清空。重新选
						Constant.sendstation_code=null;//配送站点编号
						Constant.sendcommunity_code=null;//配送位置
						Constant.sendcommunity_name = null;//配送位置名称
						Constant.send_va = null;//配送费用
						Constant.buyaddress_region_ = null;//当前要购买地址的省市编号
						Constant.buyaddress_region_name = null;//当前要购买地址的省市名称
						selregion_tv_id.setText("");
						selregion_tv_id.setVisibility(View.GONE);
						selcabinet_tv.setText("");
						selcabinet_tv.setVisibility(View.GONE);
						
						initGoods();
						resetTimeMap();
						clearAllYudingTime();

						tv_this_selDay.setText("");
						tv_this_selTime.setText("");
						Constant.deliver_day_value = "";
						Constant.deliver_time_value = "";
					
						Constant.sel_directprice=SettlementCenterLogic.sendmoney;
						calcOrdersTotalPrice();
						freight_id.setText("￥"+Constant.sel_directprice);
					}
				}
			});
			
			TextView desc_three_id=(TextView) findViewById(R.id.desc_three_id);
			String strdesc_three = SettlementCenterLogic.sendpriceDetail;
			Log.i("SendpriceDetail(2)",strdesc_three);
			desc_three_id.setText(strdesc_three);
			//进行定点配送站点编号，调用站点列表及地址

			btn_seldirect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//把数据保存下来
					saveTextViewValue();
				
					Region regionid1=(Region) provinceSpinner.getSelectedItem();
				    Region cityid=(Region)citySpinner.getSelectedItem();
					Intent intent = new Intent(SettlementCenterActivity.this, SelDirectAreaActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundl = new Bundle();
					bundl.putLong("provinceId", regionid1.getRegion_id()); // 省编号
					bundl.putString("provinceName", regionid1.getRegion_name()); // 省名称
					bundl.putLong("cityId", cityid.getRegion_id()); // 市编号
					bundl.putString("cityName", cityid.getRegion_name()); // 市名称
					intent.putExtras(bundl);
					Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
							.startActivity("SelDirectAreaActivity", intent);
					View view = w.getDecorView();
					ShopcarActivityGroup.shopcarGroup.setContentView(view);
				}
			});
			//选择不定点配送，默认配送价格
			btn_selnodirect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//把数据保存下来
					saveTextViewValue();
				
					Region regionid1=(Region) provinceSpinner.getSelectedItem();
				    Region cityid=(Region)citySpinner.getSelectedItem();
					Intent intent = new Intent(SettlementCenterActivity.this, SelNoDirectAreaActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundl = new Bundle();
					bundl.putLong("provinceId", regionid1.getRegion_id()); // 省编号
					bundl.putString("provinceName", regionid1.getRegion_name()); // 省名称
					bundl.putLong("cityId", cityid.getRegion_id()); // 市编号
					bundl.putString("cityName", cityid.getRegion_name()); // 市名称
					intent.putExtras(bundl);
					
					Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
							.startActivity("SelNoDirectAreaActivity", intent);
					View view = w.getDecorView();
					ShopcarActivityGroup.shopcarGroup.setContentView(view);
				}
			});
			
			// Each reader applies the extras when its own flag is present and otherwise re-shows
			// the selection already stored in Constant.
			initThisEstimateDateSet();
			initAddPrice(getIntent().getExtras());
			initManzhePrice(getIntent().getExtras());
			initCouponData(getIntent().getExtras());
			initRegionData(getIntent().getExtras());
			
		}
		
		// Submit checks in a fixed order and stops at the first failure with a toast: every
		// preorder item needs a chosen day, then name, phone (checked by
		// AndroidUtil.isMobileNumber), region, a community for direct delivery, and finally a day
		// and time when isShowTime is "true".
		btn_sub_id=(Button) findViewById(R.id.btn_sub_id);
		btn_sub_id.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				List<MerchandiseShopCartMapper> getShopcartList= SettlementCenterLogic.shopCartResponse.getGetShopcartList();
				int listSize = getShopcartList.size();
				for (int i = 0; i < listSize; i++) {
					 MerchandiseShopCartMapper msMapper = getShopcartList.get(i);
					 MerchandiseBean merchandiseBean = msMapper.getMerchandiseBean();
					 ShopCart shopCartBean=msMapper.getShopCartBean();
					 //如果是预定类型的货，一定要有配送时间
					 if(merchandiseBean.getMerchandise_mertimer().equals("1")){
						if (merchandiseBean.getMerchandise_seldays()==null || merchandiseBean.getMerchandise_seldays().equals("")) {
							Toast.makeText(Constant.mainContext, "您有预订类型商品尚未选择配送时间", Toast.LENGTH_LONG).show();
							return;
						}
					 }
				}
				
				if (cusinfo_name_id.getText()==null || cusinfo_name_id.getText().toString().trim().equals("")) {
					Toast.makeText(Constant.mainContext, "请填写收货者姓名", Toast.LENGTH_LONG).show();
				}else{
					// The name is stored before the phone is checked, so it stays in Constant even
					// when a later check fails.
					Constant.strCusinfo_name=cusinfo_name_id.getText().toString();
					if (cusinfo_tel_id.getText()==null || cusinfo_tel_id.getText().toString().trim().equals("")) {
						Toast.makeText(Constant.mainContext, "请填写收货人联系电话", Toast.LENGTH_LONG).show();
					}else{
						//验证输入的手机号码的合法性
						if (!AndroidUtil.isMobileNumber(cusinfo_tel_id.getText().toString().trim())) {
							Toast.makeText(SettlementCenterActivity.this, "请输入正确的收货人手机号码！", Toast.LENGTH_SHORT).show();
						}else{
							Constant.strCusinfo_tel=cusinfo_tel_id.getText().toString();
							//判断收货地址的合法性
							if(Constant.buyaddress_region_ ==null || Constant.buyaddress_region_.equals("")) {
								Toast.makeText(Constant.mainContext, "请选择送货地址", Toast.LENGTH_LONG).show();
							}else if(sel_direct_id.isChecked() && (Constant.sendcommunity_code==null || Constant.sendcommunity_code.equals(""))) {
								//定点配送必须选择送货地址
    	                	    Toast.makeText(Constant.mainContext, "请选择送货地址", Toast.LENGTH_LONG).show();
						    }else{
						    	// An empty detailed address is allowed and stored as an empty
						    	// string.
						    	if(detailed_address_id.getText()==null || detailed_address_id.getText().toString().equals("")) {
						    		//如果详细地址为空，将其赋值为“”
						    		Constant.strDetailed_address="";
						    	}else{
						    		Constant.strDetailed_address=detailed_address_id.getText().toString();
						    	}
							
								if(isShowTime.equals("true")){//有配送时间，必填
									if (Constant.deliver_day_value==null  || Constant.deliver_day_value.equals("")){
										Toast.makeText(Constant.mainContext, "请选择要求送货时间", Toast.LENGTH_LONG).show();
										return;
									}
									if (Constant.deliver_time_value==null || Constant.deliver_time_value.equals("")){
										Toast.makeText(Constant.mainContext, "请选择要求送货时间", Toast.LENGTH_LONG).show();
										return;
									}
								}else{//没有需要选择的配送时间，自动赋值
									 MerchandiseShopCartMapper  msMapper = getShopcartList.get(0);
									 MerchandiseBean merchandiseBean = msMapper.getMerchandiseBean();
									 //默认就是当前的
									 Constant.deliver_day_value = merchandiseBean.getMerchandise_seldays();
									 Constant.deliver_time_value = merchandiseBean.getMerchandise_seltime();
								}
								// Reached only after every check passed; subOrder builds the
								// request and submits it in the background.
								subOrder();
							}
						}
					}
				}
			}
		});
		
		// Cancel records the cart as the group's last screen and shows it, the same steps
		// backToShopcart takes.
		btn_cancel_id=(Button) findViewById(R.id.btn_cancel_id);
		btn_cancel_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopcarActivityGroup.lastActivity = ShopcarActivity.class;
				ShopcarActivityGroup.lastString = "ShopcarActivity";
				Intent intent = new Intent(SettlementCenterActivity.this, ShopcarActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
						.startActivity("ShopcarActivity", intent);
				View view = w.getDecorView();
				ShopcarActivityGroup.shopcarGroup.setContentView(view);
			}
		});
	}

	/**
	 * The gift row saves the contact fields and opens ManZheActivity with the current
	 * orders_total_price.
	 */
	private void initManzheLayout(){
		manzhe_row_layout = (RelativeLayout) contentView.findViewById(R.id.manzhe_row_layout);
		manzhe_row_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTextViewValue();
				Intent intent = new Intent(SettlementCenterActivity.this, ManZheActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putDouble("orders_total_price", orders_total_price);
				intent.putExtras(bundle);
				Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
						.startActivity("ManZheActivity", intent);
				View view = w.getDecorView();
				ShopcarActivityGroup.shopcarGroup.setContentView(view);
			}
		});
	}
	/**
	 * 显示所选择的赠品信息
	 * @param bundle
	 */
	private void initManzhePrice(Bundle bundle) {	
		// With flag "manzhegoods", a returned "manzhelist" replaces the stored gifts; without that
		// list, or under another flag, stored gifts are redrawn if any. With no extras the gifts
		// are cleared. dynaManzheItem appends rows to manzhe_layout without clearing it first.
		manzhe_layout = (LinearLayout) findViewById(R.id.dyna_manzhe_layout);
		manzhe_price = (TextView) findViewById(R.id.manzhe_price_id);
		if (bundle!=null) {
			String flag=bundle.getString("flag");
			if (flag!=null && flag.equals("manzhegoods")) {
				if (bundle.getStringArrayList("manzhelist")!=null) {
					Constant.selManzheGoods=bundle.getStringArrayList("manzhelist");
					dynaManzheItem();
					manzhe_layout.setVisibility(View.VISIBLE);
				}else{ //cancel
					if (Constant.selManzheGoods!=null) {
						dynaManzheItem();
						manzhe_layout.setVisibility(View.VISIBLE);
					}
				}
			}else{
				
				if (Constant.selManzheGoods!=null) {
					dynaManzheItem();
					manzhe_layout.setVisibility(View.VISIBLE);
				}
			}
		}
		else{
			Constant.selManzheGoods=null;
			Constant.selManzhePrice=0;
		}		
	}
	/**
	 * 动态显示gift
	 */
	private void dynaManzheItem(){
		// Rebuilds the gift total from zero. Each entry is split on "_" and must have at least
		// three parts: part 1 is shown as the name and part 2 is parsed as the price. E.g. entries
		// "a_X_1.2" and "b_Y_2.13" add up to 3.33, which the "0.0" format turns into 3.3.
		Constant.selManzhePrice=0;
		for (int i = 0; i < Constant.selManzheGoods.size(); i++) 
		{
			final String strGoods=Constant.selManzheGoods.get(i);
			String goodItems[]=strGoods.split("_");
			Constant.selManzhePrice+=Double.parseDouble(goodItems[2]);
			View row_layout = getLayoutInflater().inflate(
					R.layout.selmanzhe_list_item, null);
			TextView manzhegoods_txt = (TextView) row_layout.findViewById(R.id.manzhegoods_name_id);
			ImageView delete_img = (ImageView) row_layout.findViewById(R.id.btn_clear_id);
			// Delete removes the first entry equal to this row's string, clears every row and
			// redraws them all, which also recomputes the gift total and the payable amount.
			delete_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Constant.selManzheGoods.remove(strGoods);
					manzhe_layout.removeAllViews();
					dynaManzheItem();
				}
			});
			manzhegoods_txt.setText(goodItems[1]);
			manzhe_layout.addView(row_layout);
		}
		DecimalFormat df = new DecimalFormat("0.0");
		// Rounds to one decimal through a format-and-parse round trip, so later sums use the shown
		// value.
		Constant.selManzhePrice=Double.parseDouble(df.format(Constant.selManzhePrice));
		manzhe_price.setText("￥"+Constant.selManzhePrice);
		// The goods total includes the gifts, so it follows them once initGoods has shown it.
		if (goods_allprice_id!=null) {
			goods_allprice_id.setText("￥"+(shopcartmoney+Constant.selManzhePrice));
		}
		// Calls calcOrdersTotalPrice, so order_amount_id must already be bound; onCreate calls
		// initManzhePrice only after initGoods.
		calcOrdersTotalPrice();
	}
	/**
	 * 返回初始化的大小袋单选按钮渲染
	 */
	private void initBagPrice(){
		// Only "000298" has an effect, checking bag_small_id when it is already bound; "000297" is
		// accepted but does nothing.
		if (Constant.sel_bag_tag!=null && !Constant.sel_bag_tag.equals("")) {
			if (Constant.sel_bag_tag.equals("000297")) {  
				
			}else if (Constant.sel_bag_tag.equals("000298") && bag_small_id!=null) {
				bag_small_id.setChecked(true);
			}
		}
	}
	/**
	 * 显示所选择优惠券ID
	 * @param bundle
	 */
	private void initCouponData(Bundle bundle) {	
		// With flag "coupon" and a "couponcode", the returned id, code, name and price replace the
		// stored coupon; otherwise a stored code is shown again. Without extras the coupon is
		// cleared. couponGoodsPrice is the amount calcOrdersTotalPrice subtracts.
		edit_coupon=(EditText) findViewById(R.id.coupon_no_id);
		if (bundle!=null) {
			String flag=bundle.getString("flag");
			if (flag!=null && flag.equals("coupon")) {
				if (bundle.getString("couponcode")!=null) {
					Constant.couponId=bundle.getLong("couponid");
					Constant.couponCode=bundle.getString("couponcode");
					Constant.couponName=bundle.getString("couponname");
					Constant.couponGoodsPrice=bundle.getDouble("couponprice");
					edit_coupon.setText(Constant.couponCode);
					calcOrdersTotalPrice();
				}else{
					if (Constant.couponCode!=null) {
						edit_coupon.setText(Constant.couponCode);
		              	calcOrdersTotalPrice();
					}
				}
			}else{
				if (Constant.couponCode!=null) {
					edit_coupon.setText(Constant.couponCode);
	              	calcOrdersTotalPrice();
				}
			}
		}else{
			Constant.couponId=null;
			Constant.couponCode=null;
			Constant.couponName=null;
			Constant.couponGoodsPrice=0;
		} 		
	}
	/**
	 * The coupon row saves the contact fields and opens SettlementCouponActivity inside the group.
	 */
	private  void initCoupon(){
		sel_coupon_no_row_layout=(RelativeLayout) findViewById(R.id.sel_coupon_no_row_layout);
		sel_coupon_no_row_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTextViewValue();
				System.out.println("跳转优惠券的Activity");
				Intent intent = new Intent(SettlementCenterActivity.this, SettlementCouponActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
						.startActivity("SettlementCouponActivity", intent);
				View view = w.getDecorView();
				ShopcarActivityGroup.shopcarGroup.setContentView(view);
			}
		});
	}
	
	/**
	 * 选择配送日期及时段
	 */
	private void initThisEstimateDateSet(){
		// The spinners and labels must be bound before resetTimeMap fills them;
		// rememberDeliverTime runs last so the stored day and time end up on the labels.
		deliveryDateSpinner = (Spinner) findViewById(R.id.deliveryDateSpinner);	
		deliveryPeriodSpinner = (Spinner) findViewById(R.id.deliveryPeriodSpinner);
		tv_this_selDay = (TextView) findViewById(R.id.this_selday_id); //选择的日期文字显示框
		tv_this_selTime = (TextView) findViewById(R.id.this_seltime_id); //选则的时间文字显示框
		deliveryWeekTextView = (TextView) findViewById(R.id.deliveryWeekTextView); //所选的星期
			
		resetTimeMap();
		showDeliverFullTime();
		rememberDeliverTime();
		
		//日期改变后，显示对应的时段
		deliveryDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Each date in dateArr must be a key in timeMap, otherwise get returns null and
				// split throws. E.g. a value "T1,T2" gives the period spinner two entries.
				String[] periodArr = timeMap.get(dateArr[position]).split(",");//获取对应日期的可选时间数组
				ArrayAdapter<String> deliveryPeriodArrayAdapter = new ArrayAdapter<String>(SettlementCenterActivity.this, R.layout.settlementcenter_spinner_layout, periodArr);
				deliveryPeriodSpinner.setAdapter(deliveryPeriodArrayAdapter);
				showDeliverFullTime();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}  
		});
		//时段改变后，更新显示
		deliveryPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				showDeliverFullTime();
			}
			@Override
				public void onNothingSelected(AdapterView<?> parent) {}});
	}
	
	/**
	 * 配送地址初始化数据加载
	 */
	private void initDatas(){
		// The region list is fetched only while SettlementCenterLogic.tmpRegionList is still null,
		// and the cart details only if that step returned 0. A new Message's what starts at 0, so
		// with a cached region list the thread goes straight to the cart load.
		final SettlementCenterLogic scl = new SettlementCenterLogic();
    	Bundle bundle = getIntent().getExtras();
    	if (bundle==null) { //点击进入地址信息
    		 // The dialog cannot be cancelled (last argument false), so the user waits until
    		 // enterHandler dismisses it.
    		 progressDialog = ProgressDialog.show(Constant.mainContext,"系统提示", "请稍候...", true,false);
			 new Thread() {
				public void run() {
					Message msg = new Message();
					if (SettlementCenterLogic.tmpRegionList==null) { //初始化省市站点
						msg.what=scl.getSendAddressFromAPI();
					}
                    //初始化下订单传递的信息
					if (msg.what==0) msg.what=scl.initMySelGoods();
					enterHandler.sendMessage(msg);
				}
			}.start();
    	}
	}
	/**
	 * 确定已选择配送日期
	 */
	private void createYuDingTimeDialog(final TextView tv_expect_time,final MerchandiseBean goods,
			final Dialog estimateDialog,final View estimateDialogView){
		
		// Wires one preorder row's dialog: the day spinner lists that item's dates, the period
		// spinner the periods of the chosen day, and the confirm button writes the pair into the
		// item and the row label.
		final TextView tv_sel_days = (TextView) estimateDialogView.findViewById(R.id.sel_days_id); //选择的日期文字显示框
		final TextView tv_sel_times = (TextView) estimateDialogView.findViewById(R.id.sel_times_id); //选则的时间文字显示框
		final Spinner yuDingDateSpinner = (Spinner) estimateDialogView.findViewById(R.id.yuDingDateSpinner);	
		final Spinner yuDingPeriodSpinner = (Spinner) estimateDialogView.findViewById(R.id.yuDingPeriodSpinner);
		final TextView yuDingWeekTextView = (TextView) estimateDialogView.findViewById(R.id.yuDingWeekTextView);
		Button btn = (Button) estimateDialogView.findViewById(R.id.btn_id);
		
		String[] yuDingTmpDateArr = goods.getYuDingDateArr();//获取购物车当前商品时间
		Map<String, String> yuDingTmpTimeMap = goods.getYuDingTimeMap();
		// "nodirect" uses the item's Fei tables; any other tag, null included, uses the regular
		// ones.
		if ("nodirect".equals(Constant.sel_direct_tag)) {
			yuDingTmpDateArr = goods.getYuDingFeiDateArr();//获取购物车当前商品时间
			yuDingTmpTimeMap = goods.getYuDingFeiTimeMap();
		}
		
		final String[]  yuDingDateArr = yuDingTmpDateArr;
		final Map<String, String>  yuDingTimeMap = yuDingTmpTimeMap;
		//日期
		ArrayAdapter<String> yuDingDateArrayAdapter = new ArrayAdapter<String>(Constant.mainContext, R.layout.settlementcenter_spinner_layout, yuDingDateArr);
		yuDingDateSpinner.setAdapter(yuDingDateArrayAdapter);
		//时间
		String periodString = yuDingTimeMap.get(yuDingDateArr[0]);
		String[] periodArr = periodString.split(","); //获取对应日期的可选时间数组
		ArrayAdapter<String> yuDingPeriodArrayAdapter = new ArrayAdapter<String>(Constant.mainContext, R.layout.settlementcenter_spinner_layout, periodArr);
		yuDingPeriodSpinner.setAdapter(yuDingPeriodArrayAdapter);
		
		//日期改变后，显示对应的时段
		yuDingDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				String[] periodArr = yuDingTimeMap.get(yuDingDateArr[position]).split(",");//获取对应日期的可选时间数组
				ArrayAdapter<String> deliveryPeriodArrayAdapter = new ArrayAdapter<String>(Constant.mainContext, R.layout.settlementcenter_spinner_layout, periodArr);
				yuDingPeriodSpinner.setAdapter(deliveryPeriodArrayAdapter);
				
				tv_sel_days.setText(yuDingDateArr[position]);
				yuDingWeekTextView.setText(AndroidUtil.getWeekStr(yuDingDateArr[position]));//获取当前日期的星期数
				// Choosing a day resets the shown time to that day's first period.
				tv_sel_times.setText(periodArr[0]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}  
		});
		//时段改变后，更新显示
		yuDingPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				tv_sel_times.setText((String)yuDingPeriodSpinner.getSelectedItem());
			}
			@Override
				public void onNothingSelected(AdapterView<?> parent) {}});
		
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The day and time are copied into the item only when both labels hold text; the
				// dialog is dismissed either way.
				if(tv_sel_days.getText().toString()==null || tv_sel_days.getText().toString().equals("")
						|| tv_sel_times.getText().toString()==null || tv_sel_times.getText().toString().equals("")){
					
				}else{
					goods.setMerchandise_seldays(tv_sel_days.getText().toString());
					goods.setMerchandise_seltime(tv_sel_times.getText().toString());
					tv_expect_time.setText(tv_sel_days.getText()+" "+tv_sel_times.getText());
				}
				estimateDialog.dismiss();
			}
		});
	}
	/**
	 * 商品所需的数据加载
	 */
	private void initGoods(){
		// Removes the existing rows and clears the label list first, so it can run again after a
		// mode change. Preorder items (mertimer "1") get a row with their own time dialog; other
		// items get a plain row and set isShowTime.
		mysel_goods_all_layout=(LinearLayout) findViewById(R.id.mysel_goods_all_layout);
		mysel_goods_all_layout.removeAllViews();
		
		if ( SettlementCenterLogic.shopCartResponse!=null) {
			
			//循环加载商品信息
			List<MerchandiseShopCartMapper> getShopcartList= SettlementCenterLogic.shopCartResponse.getGetShopcartList();
			int listSize = getShopcartList.size();
			
			yudingTimeTextViewList.clear();
			
			for (int i = 0; i < listSize; i++) {
			 MerchandiseShopCartMapper msMapper = getShopcartList.get(i);
			 final MerchandiseBean merchandiseBean = msMapper.getMerchandiseBean();
			 ShopCart shopCartBean=msMapper.getShopCartBean();

			 if (merchandiseBean.getMerchandise_mertimer().equals("1")) {
			 //如果是预订类型的商品
					View goods2View = getLayoutInflater().inflate(R.layout.settlementcenter_goods2_layout, null);
					TextView tv_goodsName=(TextView) goods2View.findViewById(R.id.tv1_id2);
					TextView tv_count_id2=(TextView) goods2View.findViewById(R.id.count_id2);
					TextView tv_market_price_id2=(TextView) goods2View.findViewById(R.id.market_price_id2);
					TextView tv_off_price_id2=(TextView) goods2View.findViewById(R.id.off_price_id2);
					TextView unit_price=(TextView) goods2View.findViewById(R.id.unit_price);
					final TextView tv_expect_time = (TextView) goods2View.findViewById(R.id.expect_time);
					yudingTimeTextViewList.add(tv_expect_time);
					
					final Button btn_sel_data_id=(Button) goods2View.findViewById(R.id.sel_data_id);
				
					// Each preorder row owns a dialog, built now and shown on demand, 90% of the
					// display width wide; on a 1080-pixel display that is 972 pixels.
					final Dialog estimateDialog = new Dialog(Constant.mainContext,R.style.catalog_goodslist_pick_dialog);
					estimateDialogView = getParent().getLayoutInflater().inflate(R.layout.settlementcenter_dialog_layout,null);
					estimateDialog.setContentView(estimateDialogView);

					Display display = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = estimateDialog.getWindow().getAttributes();
					lp.width = (int) (display.getWidth() * 0.9); // (宽度)
					estimateDialog.getWindow().setAttributes(lp);
					
					createYuDingTimeDialog(tv_expect_time, merchandiseBean, estimateDialog, estimateDialogView);
					
					tv_goodsName.setText(merchandiseBean.getMerchandise_name()+"【预订商品】");
					// The count is cast to int for display.
					tv_count_id2.setText(""+(int) shopCartBean.getShopcart_count());

					tv_market_price_id2.setText("￥"
							+ Double.toString(merchandiseBean
									.getMerchandise_currentprice())+"元");
					tv_off_price_id2.setText(convertString(shopCartBean.getShopcart_price()));
					unit_price.setText(convertString(shopCartBean.getShopcart_price_()));
					
					 // A day chosen earlier survives a rebuild and is shown again together with
					 // its time.
					 if (merchandiseBean.getMerchandise_seldays()!=null) {
						 tv_expect_time.setText(merchandiseBean.getMerchandise_seldays() + " " + merchandiseBean.getMerchandise_seltime());
					 }
					
					btn_sel_data_id.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							estimateDialog.show();
						}
					});
					
					mysel_goods_all_layout.addView(goods2View);
			 }else{
				 isShowTime="true";
			     View goods1View = getLayoutInflater().inflate(R.layout.settlementcenter_goods1_layout, null);
			     TextView tv_goodsName=(TextView) goods1View.findViewById(R.id.tv1_id);
			     TextView tv_count_id=(TextView) goods1View.findViewById(R.id.count_id);
			     TextView tv_market_price_id=(TextView) goods1View.findViewById(R.id.market_price_id);
				 TextView tv_off_price_id=(TextView) goods1View.findViewById(R.id.off_price_id);
				 TextView unit_price=(TextView) goods1View.findViewById(R.id.unit_price);
				 tv_goodsName.setText(merchandiseBean.getMerchandise_name());
				 tv_count_id.setText(""+(int) shopCartBean.getShopcart_count());
				  tv_market_price_id.setText("￥"+ Double.toString(merchandiseBean.getMerchandise_currentprice())+"元");
                  tv_off_price_id.setText(convertString(shopCartBean.getShopcart_price()));
                  unit_price.setText(convertString(shopCartBean.getShopcart_price_()));
                 
				  mysel_goods_all_layout.addView(goods1View);
			  }
			 
			 // Separators go only between rows, so n items get n-1 lines.
			 if(i+1!=listSize){
				 View line_view =getLayoutInflater().inflate(R.layout.settlementcenter_goods_line_layout, null);
		  	     mysel_goods_all_layout.addView(line_view);
			  } 
			}
			
			// The bag price text for key "000298" comes from Constant.sel_bagMap.
			bag_small_id=(RadioButton) findViewById(R.id.bag_small_id);
			bag_small_id.setText("中号购物袋"+Constant.sel_bagMap.get("000298")+"元");
 		    
			final TextView bag_price_id=(TextView) findViewById(R.id.bag_price_id);
			
			//索料带单选按钮渲染
			bag_small_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if(arg1==true){
						Constant.sel_bag_tag="000298";
						Constant.sel_bagprice=Double.parseDouble(Constant.sel_bagMap.get(Constant.sel_bag_tag));
					}
				    bag_price_id.setText("￥"+Double.toString(Constant.sel_bagprice));
					calcOrdersTotalPrice();
				}
			});	
			bagGroup=(RadioGroup) findViewById(R.id.bag_group_id);
			//取消购买购物袋
			cancel_bag=(Button) findViewById(R.id.cancel_bag);
			// The radio's unchecked callback may run first with the old price; the lines after it
			// zero the price and redraw, so the final label and total reflect no bag.
			cancel_bag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bagGroup.clearCheck();
					bag_small_id.setChecked(false);
					Constant.sel_bag_tag="";
					Constant.sel_bagprice=0;
					bag_price_id.setText("￥"+Double.toString(Constant.sel_bagprice));
					calcOrdersTotalPrice();
				}
			});
			// The shopcartmoney string must parse as a number; every price computed below builds
			// on it.
			shopcartmoney=Double.valueOf(SettlementCenterLogic.shopCartResponse.getShopcartmoney());//shopcartmoney
			
			goods_allprice_id=(TextView) findViewById(R.id.goods_allprice_id);
			// The goods total adds the gift total to the cart money, e.g. 100 plus 3.3 is shown as
			// "￥103.3".
			double goods_allprice = Double.parseDouble(SettlementCenterLogic.shopCartResponse.getShopcartmoney())+Constant.selManzhePrice;
			goods_allprice_id.setText("￥"+goods_allprice);//商品总额
 			TextView manjTV=(TextView) findViewById(R.id.order_manj_value_id);
			orderManjm=Double.parseDouble(SettlementCenterLogic.shopCartResponse.getManjm());//初始值（当前订单能享受的满减优惠金额）
			manjTV.setText("￥"+SettlementCenterLogic.shopCartResponse.getManjm());
			order_amount_id = (TextView) findViewById(R.id.order_amount_id);
			// This raw figure is replaced by calcOrdersTotalPrice at the end of this block.
			order_amount_id.setText("￥"+SettlementCenterLogic.shopCartResponse.getShopcartmoney());//应付金额（优惠前）
			//保留上次回到当前页面时 的状态
			if (Constant.sel_bag_tag!=null && !Constant.sel_bag_tag.equals("")) {
				if (Constant.sel_bag_tag.equals("000297")) {
					
				}else if (Constant.sel_bag_tag.equals("000298")) {
					bag_small_id.setChecked(true);
					calcOrdersTotalPrice();
				}
			}
			calcOrdersTotalPrice();
			my_remainder_id=(TextView) findViewById(R.id.my_remainder_id);
			// The balance is only displayed and does not enter the payable amount.
			my_remainderprice=SettlementCenterLogic.shopCartResponse.getMember_balance().doubleValue();
			my_remainder_id.setText("￥"+my_remainderprice);
		
		}
		// The time block is hidden only when every rendered row was a preorder row.
		if (isShowTime.equals("false")) {
			TextView txt_deliver_time_layout = (TextView) findViewById(R.id.txt_deliver_time_layout);
			LinearLayout deliver_time_layout = (LinearLayout) findViewById(R.id.deliver_time_layout);
			txt_deliver_time_layout.setVisibility(View.GONE);
			deliver_time_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Formats a price as "￥" + BigDecimal.toString() + "元", keeping the scale, e.g. 12.50 gives
	 * "￥12.50元".
	 */
	private String convertString(BigDecimal price){
 		StringBuffer sbf=new StringBuffer("￥");
		sbf.append(price.toString());
		sbf.append("元");
		return sbf.toString();
		
	}
	/**
	 * Labels for the chosen pick-up point and region, bound in initCabinetData and blanked by the
	 * mode listeners and picker buttons.
	 */
	private TextView selcabinet_tv;
	private TextView selregion_tv_id;
	
	/**
	 * Sets the delivery point state. When no region is stored yet, defaults come from the member
	 * address; it then applies a pick returned under flag "selcabinet" or re-shows the stored one.
	 */
	private void initCabinetData(Bundle bundle){
		selcabinet_tv=(TextView) findViewById(R.id.selcabinet_tv_id);
		selregion_tv_id=(TextView) findViewById(R.id.selregion_tv_id);
		
		String sendcommunity_code="";
	    String sendcommunity_name="";
	    if(Constant.buyaddress_region_ == null){ //收货地址如果为空，那么默认设为 地址的编号
	    	sendcommunity_code=SettlementCenterLogic.shopCartResponse.getMemberaddress().getSendcommunity_code();
	    	sendcommunity_name=SettlementCenterLogic.shopCartResponse.getMemberaddress().getSendcommunity_name();
	    	
    	    if (sendcommunity_code!=null && !sendcommunity_code.equals("")) {
				// Community "999" named "其它" selects nodirect and any other non-empty code selects
				// direct; sendcommunity_name must be non-null when the code is "999".
				if (sendcommunity_code.equals("999") && sendcommunity_name.equals("其它")) {
					Constant.sel_direct_tag="nodirect";
					Constant.sendstation_code = SettlementCenterLogic.shopCartResponse.getMemberaddress().getSendstation_code();
					Constant.sendcommunity_name = SettlementCenterLogic.shopCartResponse.getMemberaddress().getSendcommunity_name();
					Constant.sendcommunity_code = sendcommunity_code;
				    // onCreate calls this method before attaching the radio listeners, so these
				    // setChecked calls only set the radio and run no clearing code.
				    sel_nodirect_id.setChecked(true);
				}else {
				    Constant.sel_direct_tag="direct";
				    Constant.sendstation_code = SettlementCenterLogic.shopCartResponse.getMemberaddress().getSendstation_code();
				    Constant.sendcommunity_code = sendcommunity_code;
				    Constant.sendcommunity_name = SettlementCenterLogic.shopCartResponse.getMemberaddress().getSendcommunity_name();
				    sel_direct_id.setChecked(true);
					}
				}
    	    
    	    String buyaddress_region = "";
    	    // The region value becomes a string through "" + value and is then matched against
    	    // each Region id through Long.toString, e.g. id 12 matches "12".
    	    if (SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_region()!=null ) {
    		  buyaddress_region=""+SettlementCenterLogic.shopCartResponse.getMemberaddress().getBuyaddress_region();
    		}
    	    if (buyaddress_region!=null && !buyaddress_region.equals("")) {
    		   Constant.buyaddress_region_ = buyaddress_region;//当前要购买地址的省市编号
    	      // The name stays unset when tmpRegionList is null or holds no match, and then the
    	      // region label keeps its text.
    	      if (SettlementCenterLogic.tmpRegionList!=null) {//保存当前的收货地址(三级地址)
		        for (Region regions : SettlementCenterLogic.tmpRegionList) {
               	  if(Long.toString(regions.getRegion_id()).equals(Constant.buyaddress_region_)){
               		 Constant.buyaddress_region_name = regions.getRegion_name();//当前要购买地址的省市名称
               		 break;
               	  }
	             }
		      }
  	       }
	        if (Constant.buyaddress_region_name!=null && !Constant.buyaddress_region_name.equals("")) {
		           selregion_tv_id.setText(Constant.buyaddress_region_name);
		         }
	        if (Constant.sendcommunity_name!=null && !Constant.sendcommunity_name.equals("")) {
		           selcabinet_tv.setText(Constant.sendcommunity_name);
		         }
		}
		
		if (bundle!=null) {
			String flag=bundle.getString("flag");
			if (flag!=null && flag.equals("selcabinet")) {
				// A returned station replaces the stored one and starts resetSendAddress, which
				// refreshes fee and time tables in the background; sendcommunity_code must parse
				// as an int or parseInt throws here.
				if (bundle.getString("sendstation_code")!=null) {
					Constant.sendstation_code=bundle.getString("sendstation_code");
					Constant.sendcommunity_code = bundle.getString("sendcommunity_code");
					Constant.sendcommunity_name = bundle.getString("sendcommunity_name");
					Constant.send_va = bundle.getString("send_va");
				    
					resetSendAddress(0,Integer.parseInt(Constant.sendcommunity_code), SettlementCenterLogic.shopCartResponse.getShopCartListJsonStr());
				
					selregion_tv_id.setText(Constant.buyaddress_region_name);
					selregion_tv_id.setVisibility(View.VISIBLE);
					
					selcabinet_tv.setText(Constant.sendcommunity_name);
					selcabinet_tv.setVisibility(View.VISIBLE);
				}else{
					selregion_tv_id.setText(Constant.buyaddress_region_name);
					selregion_tv_id.setVisibility(View.VISIBLE);
					
					selcabinet_tv.setText(Constant.sendcommunity_name);
					selcabinet_tv.setVisibility(View.VISIBLE);
				}
			}else{
				// Under other flags the labels are shown only when a station is stored.
				if (Constant.sendstation_code!=null) {
					selregion_tv_id.setText(Constant.buyaddress_region_name);
					selregion_tv_id.setVisibility(View.VISIBLE);
					
					selcabinet_tv.setText(Constant.sendcommunity_name);
					selcabinet_tv.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// Without extras the labels are shown only for a non-empty stored station.
			if (Constant.sendstation_code!=null && !Constant.sendstation_code.equals("")) {
				selregion_tv_id.setText(Constant.buyaddress_region_name);
				selregion_tv_id.setVisibility(View.VISIBLE);
				
				selcabinet_tv.setText(Constant.sendcommunity_name);
				selcabinet_tv.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 地址信息
	 * @param bundle
	 */
	private void initRegionData(Bundle bundle){
		// With any extras the stored region name is shown whatever the flag, as both branches do
		// the same; without extras nothing changes.
		if (bundle!=null) {
			String flag=bundle.getString("flag");
			if (flag!=null && flag.equals("selarea")) {
				selregion_tv_id.setText(Constant.buyaddress_region_name);
				selregion_tv_id.setVisibility(View.VISIBLE);
				
			}else{
				selregion_tv_id.setText(Constant.buyaddress_region_name);
				selregion_tv_id.setVisibility(View.VISIBLE);
			}
		}		
	}
	/**
	 * 地址滚轮
	 */
	private void initSpinner() {
		
		// SettlementCenterLogic fills its static provRegionList and cityRegionList, which the
		// adapters below wrap.
		SettlementCenterLogic slc = new SettlementCenterLogic();
		//初始化省
		slc.initProvinceListData();
		//初始化市
		slc.initCityListData();

		provinceSpinner = (Spinner) contentView.findViewById(R.id.sel_province_id);
		citySpinner = (Spinner) contentView.findViewById(R.id.sel_city_id);
		provinceAdapter = new ArrayAdapter<Region>(ShopcarActivityGroup.shopcarGroup,R.layout.settlementcenter_spinner_layout,SettlementCenterLogic.provRegionList);
		cityAdapter = new ArrayAdapter<Region>(ShopcarActivityGroup.shopcarGroup,R.layout.settlementcenter_spinner_layout,SettlementCenterLogic.cityRegionList);

		provinceSpinner.setAdapter(provinceAdapter);
		citySpinner.setAdapter(cityAdapter);
		
		//省改变后，更新对应的市
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				Region provregion=provinceAdapter.getItem(position);
				updateSpinner(provregion.getRegion_id());
			}	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
			}	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	/**
	 * Asks SettlementCenterLogic for the province's cities, then notifies the city adapter so it
	 * redraws from its list.
	 */
	private void updateSpinner(long provinceId) {
		SettlementCenterLogic.getCityByProvinceId(provinceId);
		cityAdapter.notifyDataSetChanged();
 			
	}
	
	/****
	 * 点击进入加价购
	 */
	private void initAddPrice_row_layout() {	
		// The add-on row saves the contact fields and opens SwapBuyActivity with
		// orders_total_price.
		addPrice_row_layout = (RelativeLayout) contentView.findViewById(R.id.addPrice_row_layout);
		addPrice_row_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTextViewValue();
				System.out.println("跳转SwapBuyActivity");
				Intent intent = new Intent(SettlementCenterActivity.this, SwapBuyActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putDouble("orders_total_price", orders_total_price);
				intent.putExtras(bundle);
				Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
						.startActivity("SwapBuyActivity", intent);
				View view = w.getDecorView();
				ShopcarActivityGroup.shopcarGroup.setContentView(view);
			}
		});
	}
	/***
	 * 点击叉号删除加价购
	 */
	private void initAddPrice(Bundle bundle){
		// The delete icon clears the add-on and hides its row. With flag "swapgoods" and a
		// "goodsid", the returned goods and its price replace the stored add-on; otherwise a
		// stored one is shown again. No extras clears it.
		swap_layout = (RelativeLayout) findViewById(R.id.dyna_addPrice_layout);
		final TextView swapgoods_txt = (TextView) swap_layout.findViewById(R.id.swapgoods_name_id);
		final TextView swap_addmoney_id = (TextView) findViewById(R.id.swap_addmoney_id);
		final ImageView delete_img = (ImageView) swap_layout.findViewById(R.id.btn_clear_id);
		
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete_img.setImageResource(R.drawable.delete_press);//点击后删除按钮变黑
				Constant.swapGoodsId=null;
				Constant.swapGoodsName=null;
				Constant.swapGoodsPrice=0;
				swap_addmoney_id.setText("￥"+Constant.swapGoodsPrice);
				calcOrdersTotalPrice();
				swap_layout.setVisibility(View.GONE);
			}
		});
		if (bundle!=null) {
			String flag=bundle.getString("flag");
			if (flag!=null && flag.equals("swapgoods")) {
				if (bundle.getString("goodsid")!=null) {
					Constant.swapGoodsId=bundle.getString("goodsid");
					Constant.swapGoodsName=bundle.getString("goodsname");
					// addmoney arrives as a string, so a missing or non-numeric value throws here.
					Constant.swapGoodsPrice=Double.parseDouble(bundle.getString("addmoney"));
					System.out.println("GoodsID: "+Constant.swapGoodsId+" --- GoodsName: "+Constant.swapGoodsName+" --- AddMoney: "+Constant.swapGoodsPrice);
					
					swapgoods_txt.setText(Constant.swapGoodsName);
					swap_addmoney_id.setText("￥"+Constant.swapGoodsPrice);
					calcOrdersTotalPrice();
					swap_layout.setVisibility(View.VISIBLE);
				}else{
					if (Constant.swapGoodsId!=null) {
						swap_layout.setVisibility(View.VISIBLE);
						swapgoods_txt.setText(Constant.swapGoodsName);
						swap_addmoney_id.setText("￥"+Constant.swapGoodsPrice);
						calcOrdersTotalPrice();
					}
				}
			}else{
				if (Constant.swapGoodsName!=null) {
					swapgoods_txt.setText(Constant.swapGoodsName);
					swap_addmoney_id.setText("￥"+Constant.swapGoodsPrice);
					calcOrdersTotalPrice();
					swap_layout.setVisibility(View.VISIBLE);
				}
			}
		}else{
			Constant.swapGoodsId=null;
			Constant.swapGoodsName=null;
			Constant.swapGoodsPrice=0;
		}
	}
	/**
	 * Set in onCreate; the lookups that go through it instead of the activity rely on it being
	 * non-null.
	 */
	private View contentView;
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("结算中心Activity： onStart");
	}
	/**
	 * Back is consumed and always returns to the cart screen inside the group; other keys get
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {  //回到购物车
			backToShopcart();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 回退到购物车
	 */
	private void backToShopcart(){
		// Records the cart as the group's last screen and swaps the group's content to it.
		ShopcarActivityGroup.lastActivity = ShopcarActivity.class;
		ShopcarActivityGroup.lastString = "ShopcarActivity";
		Intent intent = new Intent(SettlementCenterActivity.this, ShopcarActivity.class)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
				.startActivity("ShopcarActivity", intent);
		View view = w.getDecorView();
		ShopcarActivityGroup.shopcarGroup.setContentView(view);
	}
	//计算订单应付金额
	private void calcOrdersTotalPrice(){

		// Reads prices from Constant and from the fields set by initGoods, so results are only
		// meaningful once initGoods has run.
		double tmp_orders_total_price= shopcartmoney + Constant.sel_bagprice+Constant.swapGoodsPrice-Constant.couponGoodsPrice-orderManjm; //已筛选满减
		// orders_total_price is the cart money alone, before gifts, bag, fee, add-on, coupon and
		// discount.
		orders_total_price=  shopcartmoney ;
		//订单应付金额(float类型)
		orders_lastmoney=  shopcartmoney + Constant.selManzhePrice  + Constant.sel_bagprice+Constant.sel_directprice+Constant.swapGoodsPrice-Constant.couponGoodsPrice-orderManjm;
		// The payable amount is cart + gifts + bag + delivery fee + add-on − coupon − discount;
		// e.g. 100 + 5 + 0.5 + 3 + 10 − 20 − 15 = 83.5. The other two amounts copy it unchanged.
		orders_lastmoney2=orders_lastmoney;
		orders_floatmoney=orders_lastmoney;
		
		// Only the display is rounded to one decimal, e.g. 83.46 shows as "￥83.5"; the stored
		// doubles keep full precision and are what subOrder sends.
		DecimalFormat df = new DecimalFormat("0.0");
		String d = df.format(orders_lastmoney);
		order_amount_id.setText("￥"+d);
	}
	
	
	/**
	 * 保存当前的信息
	 */
	private void saveTextViewValue(){
		//把数据保存下来
		Constant.strCusinfo_name = cusinfo_name_id.getText().toString().trim();
		// The trimmed contact fields are kept in Constant so the rebuilt screen can refill them;
		// each navigation handler calls this first, and it needs the three text views already
		// bound.
		Constant.strCusinfo_tel = cusinfo_tel_id.getText().toString().trim();
		Constant.strDetailed_address = detailed_address_id.getText().toString().trim();
	}
	/**
	 * 清空结算界面的所有已选数据
	 */
	private void clearTextViewValue(){
		// Resets every checkout selection to its starting value for a fresh entry; the delivery
		// mode starts as "direct".
		Constant.sel_bag_tag=null;
		Constant.sel_bagprice=0.0;
		Constant.swapGoodsId=null;
		Constant.swapGoodsName=null;
		Constant.swapGoodsPrice=0.0;
		Constant.selManzheGoods=null;
		Constant.selManzhePrice=0.0;
		Constant.couponId=null;
		Constant.couponName = null;
		Constant.couponCode=null;
		Constant.couponGoodsPrice=0.0;
		Constant.strCusinfo_name=null;
		Constant.buyaddress_region_ = null;//当前要购买地址的省市编号
		Constant.buyaddress_region_name = null;//当前要购买地址的省市名称
		Constant.strCusinfo_tel=null;
		Constant.strDetailed_address=null;
		Constant.sel_direct_tag="direct";
		Constant.sendstation_code=null;
		Constant.sendcommunity_code = null;
		Constant.sendcommunity_name = null;
		Constant.send_va = null;
		Constant.sel_directprice=0.0;
		Constant.deliver_day_tag=null;
		Constant.deliver_day_value=null;
		Constant.deliver_time_tag=null;
		Constant.deliver_time_value=null;
	}
	/**
	 *  子线程向服务器发送提交订单请求，并初始化提交参数
	 */
	private void subOrder(){
		
		//异步处理提交(异步请求前的变量处理)
		subHandler=new Handler(){
			// Created on the UI thread inside the submit click, so the worker's result arrives
			// there. Success empties the cart, leaves the cart as the group's last screen and
			// shows the success page; a failure only shows a toast and leaves the form as it was.
			@SuppressWarnings("static-access")
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				String showMsg="";
				if (msg.what==0) {
					//清空购物车中的商品列表。
					ShopcarActivity.clearShopCart();
					// The tab comes back to the cart, as the order is placed.
					ShopcarActivityGroup.lastActivity = ShopcarActivity.class;
					ShopcarActivityGroup.lastString = "ShopcarActivity";
					Intent intent = new Intent(SettlementCenterActivity.this, SettlementCenterSuccessActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Window w = ShopcarActivityGroup.shopcarGroup
							.getLocalActivityManager().startActivity(
									"SettlementCenterSuccessActivity", intent);
					View view = w.getDecorView();
					ShopcarActivityGroup.shopcarGroup.setContentView(view);
				}else{
					showMsg=ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				}
			}
		};
		
		//检验选择送货方式样式
		orderpayinfo_type = "2";
		// Payment type is fixed at "2"; peisongcode and checkradio start empty and stay so if no
		// mode is stored.
		peisongcode="";
		checkradio="";
		
		if (Constant.sel_direct_tag!=null) {
			//当前是定点配送
			if (Constant.sel_direct_tag.equals("direct")) {
				// For direct delivery peisongcode joins station code, community code, community
				// name and fee with "_".
				checkradio="1";
				//配送站点编号
				peisongcode=new StringBuffer().append(Constant.sendstation_code).append("_").append(Constant.sendcommunity_code).append("_").append(Constant.sendcommunity_name).append("_").append(Constant.send_va).toString();
			}else{//当前是非定点
				checkradio="2"; //非定点配送，否则第一个参数是站点编号，第二个参数是cabinet_id，第3个参数是cabinet_name，第4为va
				peisongcode="999999_999_其它_0";//"定点站点编号_定点编号_定点名称_定点费用"
			}
	    }
		// The fee is sent as text, e.g. 3.0 becomes "3.0".
		orders_deliverycost = Double.toString(Constant.sel_directprice); //配送费用
		orderreceive_memberaddress_ = Constant.strDetailed_address;
		// timers lists each preorder item as id,day,time joined by "_"; e.g. items 7 and 9 give
		// "7,D1,T1_9,D2,T2" once the trailing separator is cut off.
		timers="";
		// Nothing is submitted when the cart response is null: no progress dialog appears and
		// subHandler gets no message.
		if(SettlementCenterLogic.shopCartResponse != null){
			 List<MerchandiseShopCartMapper> getShopcartList= SettlementCenterLogic.shopCartResponse.getGetShopcartList();
			 int listSize = getShopcartList.size();
			 for (int i = 0; i < listSize; i++) {
				 MerchandiseShopCartMapper msMapper = getShopcartList.get(i);
				 MerchandiseBean merchandiseBean = msMapper.getMerchandiseBean();
				 ShopCart shopCartBean=msMapper.getShopCartBean();
				 //预订类型的商品，拼接其配送时间
				 if(merchandiseBean.getMerchandise_mertimer().equals("1")){
					String strTmp = merchandiseBean.getMerchandise_id()+","+merchandiseBean.getMerchandise_seldays()+","+merchandiseBean.getMerchandise_seltime();
					System.out.println("预订商品最终配送时间:"+strTmp);
					timers +=strTmp+"_";
				}
			 }
			 if (!timers.equals("")) {
				 timers=timers.substring(0,timers.length()-1); //去掉末尾的分隔符
			 }
			//赠送的索料带ID
			suoliaodai=Constant.sel_bag_tag;
			// orderVO's total is the cart money alone, while the matching string argument below
			// adds the gift total.
			orderVO=new Orders();
			orderVO.setOrders_totalmoney(BigDecimal.valueOf(orders_total_price));
			orderVO.setOrders_lastmoney(BigDecimal.valueOf(orders_lastmoney));
			orderVO.setOrders_lastmoney2(BigDecimal.valueOf(orders_lastmoney2));
			orderVO.setOrders_floatmoney(BigDecimal.valueOf(orders_floatmoney));
			orderVO.setTimeo(Constant.deliver_time_value);
			
			memberAddrObj=new MemberBuyaddress();
			memberAddrObj.setBuyaddress_region_(Constant.buyaddress_region_);
			
			orderRecVOObj=new OrderReceive();
			orderRecVOObj.setOrderreceive_arrivalTime(Constant.deliver_day_value);
			orderRecVOObj.setOrderreceive_memberaddress(Constant.strDetailed_address);
			orderRecVOObj.setOrderreceive_membername(Constant.strCusinfo_name);
			orderRecVOObj.setOrderreceive_membermobile(Constant.strCusinfo_tel);
			
			// The progress dialog field is reassigned here, and subHandler dismisses this one.
			progressDialog = ProgressDialog.show(Constant.mainContext,"系统提示", "订单提交中，请稍候...", true, false);
			
			// submitOrder runs off the UI thread; its code goes to subHandler, where 0 means
			// success.
			new Thread() {
				public void run() {
					Message msg = new Message();
					SettlementCenterLogic scl= new SettlementCenterLogic();
					
					msg.what = scl.submitOrder(orderpayinfo_type,
							Double.toString(orders_total_price + Constant.selManzhePrice), //未使用优惠券前的商品总金额
							Double.toString(orders_lastmoney), //订单应付金额(float类型)
							Double.toString(orders_lastmoney2), //订单应付金额(BigDecimal类型)
							Double.toString(orders_floatmoney), //因为price是double类型的，所以必须要用浮点型保留小数点后1位
							peisongcode,
							checkradio,
							orders_deliverycost, //配送费用
							isShowTime, //是否显示配送日期及时段
							orderreceive_memberaddress_, //详细收货地址
							timers, //配送时间
							suoliaodai,//索料袋
							orderVO,
							memberAddrObj,
							orderRecVOObj
							);
					subHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	/**
	 * 配送时段默认选中的问题
	 * 有效时间的初始化及当前时间的显示
	 */
	private void showDeliverFullTime(){
		// Copies the current spinner choices into the labels and into Constant.deliver_day_value
		// and deliver_time_value, skipping either spinner while it shows the "请选择" placeholder;
		// the day also sets the weekday label.
		String currDate = (String) deliveryDateSpinner.getSelectedItem();
		String currPeriod = (String) deliveryPeriodSpinner.getSelectedItem();
		if (!"请选择".equals(currDate)) {//在初始化获取的值是"请选择"的时候，不予显示
			String dateStr = (String) deliveryDateSpinner.getSelectedItem();//获取当前时间
    		tv_this_selDay.setText(dateStr);
    		strThis_selday = tv_this_selDay.getText().toString();
    		deliveryWeekTextView.setText(AndroidUtil.getWeekStr(dateStr));//获取当前日期的星期数
    		Constant.deliver_day_value=strThis_selday;//赋值日期
		} 
		
		if (!"请选择".equals(currPeriod)) {
    		tv_this_selTime.setText(currPeriod);
    		strThis_seltime = tv_this_selTime.getText().toString();
    		Constant.deliver_time_value=strThis_seltime;//time
		}
    }
	
	/**
	 * 恢复已选择的配送时间
	 */
	private void rememberDeliverTime(){
		// Puts a stored non-empty day and time back on the labels, with the weekday for the day.
		if (!(Constant.deliver_day_value==null || "".equals(Constant.deliver_day_value))){
    			tv_this_selDay.setText(Constant.deliver_day_value);
    			deliveryWeekTextView.setText(AndroidUtil.getWeekStr(Constant.deliver_day_value));//获取当前日期的星期数
    	}    	
     	if (!(Constant.deliver_time_value==null || "".equals(Constant.deliver_time_value))){
 			tv_this_selTime.setText(Constant.deliver_time_value);
     	}
    }
	
	/**
	 * 重新初始化配送时间
	 * 下拉菜单数据加载
	 * 初始化默认值
	 */
	private void resetTimeMap(){
		//获取购物车时间数据
		if (Constant.sel_direct_tag.equals("direct")) {
			// "direct" uses the regular tables and any other tag the Fei ones;
			// Constant.sel_direct_tag must be non-null for this equals call.
			timeMap = SettlementCenterLogic.shopCartResponse.getTimeMap();
			dateArr = SettlementCenterLogic.shopCartResponse.getDeliverDateArr();
		}else{
			timeMap = SettlementCenterLogic.shopCartResponse.getFeiTimeMap();
			dateArr = SettlementCenterLogic.shopCartResponse.getFeiDeliverDateArr();
		}
		
		// The spinners keep their old adapters when the chosen tables are missing or empty;
		// otherwise the day spinner gets all dates and the period spinner the first date's
		// periods.
		if (!(timeMap==null||timeMap.isEmpty()||dateArr==null|| dateArr.length==0)) {
			ArrayAdapter<String> deliveryDateArrayAdapter = new ArrayAdapter<String>(SettlementCenterActivity.this, R.layout.settlementcenter_spinner_layout, dateArr);
			deliveryDateSpinner.setAdapter(deliveryDateArrayAdapter);
			
			String[] periodArr = timeMap.get(dateArr[0]).split(",");
			ArrayAdapter<String> deliveryPeriodArrayAdapter = new ArrayAdapter<String>(SettlementCenterActivity.this, R.layout.settlementcenter_spinner_layout, periodArr);
			deliveryPeriodSpinner.setAdapter(deliveryPeriodArrayAdapter);
		}
	}
	/**
	 * 配送站点更新后，刷新配送费用及配送时段
	 */
	Handler resetTimeHandler = new Handler(){
		// Handles the code from resetSendAddress's thread on the looper of the thread that built
		// the activity. The fee label shows whatever Constant.sel_directprice now holds, and
		// initGoods rebuilds the rows, which recomputes the total.
		public void handleMessage(android.os.Message msg) {
			// A failed refresh is reported; the earlier day and time are wiped all the same.
			if (msg.what!=0) {
				Toast.makeText(Constant.mainContext, ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_LONG).show();
			}
			freight_id.setText("￥"+ Constant.sel_directprice);
			resetTimeMap();
			Constant.deliver_day_tag=null;
			Constant.deliver_day_value=null;
			Constant.deliver_time_tag=null;
			Constant.deliver_time_value=null;
			tv_this_selDay.setText("");
			tv_this_selTime.setText("");
			deliveryWeekTextView.setText("");
			initGoods();
		}
	};
	//选择配送站点后，重新获取配送时段等信息
	public void resetSendAddress(final int type,final int commCode,final String shopcartListJsonStr){
		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				SettlementCenterLogic scl = new SettlementCenterLogic();
			   try {
					msg.what=scl.initAreaData(type,commCode,shopcartListJsonStr);
				} catch (Exception e) {
					msg.what=ErrorMsgUtil.NETWORK_ERROR;
					e.printStackTrace();
				}
				resetTimeHandler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Blanks the chosen day and time on every cart item, preorder or not, and every preorder row
	 * label; callers reset the time spinners separately through resetTimeMap.
	 */
	public void clearAllYudingTime(){
		List<MerchandiseShopCartMapper> getShopcartList= SettlementCenterLogic.shopCartResponse.getGetShopcartList();
		int listSize = getShopcartList.size();
		for (int j = 0; j < listSize; j++) {
			 MerchandiseShopCartMapper msMapper = getShopcartList.get(j);
			 MerchandiseBean merchandiseBean = msMapper.getMerchandiseBean();
			 merchandiseBean.setMerchandise_seldays("");
			 merchandiseBean.setMerchandise_seltime("");
		}
		for (TextView tv : yudingTimeTextViewList) {
			if (tv!=null) {
				tv.setText("");
			}
		}
	}
}
