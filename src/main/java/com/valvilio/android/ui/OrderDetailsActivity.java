/*
 * Shows one order's details inside the IndexActivityGroup container. It reads the order code and
 * status from the launching intent, then fetches the details on a background thread through
 * OrderDetailsActivityLogic. When the handler receives a zero result code, it builds one row per
 * ordered merchandise and gift, plus the optional money rows, and adds the inflated content to the
 * scroll view; a nonzero code is shown as a toast via ErrorMsgUtil. A cancel dialog sends the
 * cancel request on another thread, and on success it swaps the group's content to
 * MyOrderActivity, the same navigation the back key performs. Results cross threads through the
 * message's what code and the static orderDetailsBean of OrderDetailsActivityLogic.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.OrderDetailsBean;
import com.valvilio.android.bean.OrderMerchandise;
import com.valvilio.android.logic.MyOrderActivityLogic;
import com.valvilio.android.logic.OrderDetailsActivityLogic;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends Activity{
	
	private ScrollView sv;
	/**
	 * Static, so both values outlive this instance and are shared by every OrderDetailsActivity.
	 */
	public static String orderCode ;//订单编号
	public static String orderStatus ;//订单状态
	private TextView tvOrderCode;//显示订单编号
	private TextView tvOrderStatus;//显示订单状态
	private OrderDetailsBean odBean;
	private ProgressDialog progressDialog;
	private Handler handler;
	private LinearLayout orderDetails;
	private AsyncImageLoader loader = new AsyncImageLoader();
	private Drawable defaultDrawable;
	/**
	 * Replaced in the success handler by the list from getLisCarts, with gifts appended to that
	 * same list; init reads it to build rows.
	 */
	private List<OrderMerchandise> list = new ArrayList<OrderMerchandise>();
	private Dialog dialog;
	/**
	 * Receives the result code of the cancel request, just as handler receives the details result.
	 */
	private Handler handlerCancel;

	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		// 获取Bundle对象
		Bundle bundle = this.getIntent().getExtras();
		// With no extras, orderCode and orderStatus keep whatever an earlier instance stored, and
		// the request below uses that old code.
		if(bundle!=null){
			orderCode=bundle.getString("orderCode");//获取订单编号
			orderStatus=bundle.getString("orderStatus");//获取订单状态 
			
		}
		
		sv = (ScrollView)findViewById(R.id.order_details_scrollview_id);
		final LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		//订单编号
		tvOrderCode =(TextView)findViewById(R.id.order_details_orderCode);
		tvOrderCode.setText((orderCode!=null)?"订单编号   "+orderCode:"");
		//订单状态
		tvOrderStatus =(TextView)findViewById(R.id.order_details_orderStatus);
		tvOrderStatus.setText((orderStatus!=null)?"【"+orderStatus+"】":"");

		// Inflated once and kept detached until init fills it; the success handler and init both
		// work on this same view.
		final View view = inflater.inflate(R.layout.order_details_content, null);
		orderDetails = (LinearLayout)view.findViewById(R.id.order_details_content_item_id);
		handler = new Handler(){
			 public void handleMessage(Message msg) {
				 	// The progress dialog is dismissed before branching, so it closes on both
				 	// error and success.
				 	progressDialog.dismiss();
		           // Zero means success; any other value is an error code that ErrorMsgUtil turns
		           // into a message.
		           if (msg.what !=0) {        
			            String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
			            Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
	            }else{
	            	odBean = OrderDetailsActivityLogic.orderDetailsBean;
					// Gifts are appended after the cart items, so they render as ordinary rows
					// below them and add to the points total.
					list = OrderDetailsActivityLogic.orderDetailsBean.getLisCarts();
					if(OrderDetailsActivityLogic.orderDetailsBean.getGiftsList()!=null){
						for(int i = 0; i<OrderDetailsActivityLogic.orderDetailsBean.getGiftsList().size(); i++){
							list.add(OrderDetailsActivityLogic.orderDetailsBean.getGiftsList().get(i));
						}
					}
	            	init(inflater, view);
		            	
	            }
			 }
		};
		// Started only after handler is assigned, because the worker thread posts its result to
		// it; handlerCancel is needed only once the cancel dialog exists, which happens inside
		// init.
		getOrderDetails();
		handlerCancel = new Handler(){
			 public void handleMessage(Message msg) {
				 // The cancel dialog was built by initDialog and is closed here whatever the
				 // result.
				 dialog.dismiss();
				 progressDialog.dismiss();
		           if (msg.what !=0) {        
			            String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
			            Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
	            }else{
	                // Both cached order lists are set to null before MyOrderActivity is shown
	                // again.
	                MyOrderActivityLogic.orderBeans = null;
	                MyOrderActivityLogic.oldOrderBeans = null;
				IndexActivityGroup.lastActivity = MyOrderActivity.class;
				IndexActivityGroup.lastString = "MyOrderActivity";
	            Intent intent = new Intent(OrderDetailsActivity.this,MyOrderActivity.class);  
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// LocalActivityManager starts (or, with CLEAR_TOP, reuses) the activity under the
				// id "MyOrderActivity", and its decor view replaces the group's whole content.
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("MyOrderActivity", intent);  
				View myOrderView = w.getDecorView();  
				IndexActivityGroup.indexGroup.setContentView(myOrderView);
	            	
           }
			 }
		};
		
		

	}
	/**
	 * Fills the detached view from odBean and list, then attaches it to the scroll view. It must
	 * run after odBean is set, and only once, because sv is a ScrollView and takes a single child.
	 */
	private void init(LayoutInflater inflater,View view){
	
		// Points total over all rows, count times per-unit points; for example, rows of 3×5 and
		// 2×0 give 15.
		int point = 0;
		for(int i = 0; i<list.size(); i++){
			View goodsItem = inflater.inflate(R.layout.order_details_content_item, null);
			final String goodsGrpID = String.valueOf(list.get(i).getMerchandisegroup_id_());
			final String merchandiseID = String.valueOf(list.get(i).getOrdermerchandise_merchandiseid());
			
			ImageView img = (ImageView)goodsItem.findViewById(R.id.order_details_icon);
			loadImage(RequestServerUtil.imgBasicURL+list.get(i).getPicpath_(), img);
			// Only merchandise of type 0 opens the goods detail page on an image tap; other types,
			// such as gifts, get no listener.
			if(list.get(i).getMerchandise_type()==0){
				img.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GoodsDetailActivity.goToGoodsDetail(IndexActivityGroup.class, OrderDetailsActivity.this, GoodsDetailActivity.PREV_INDEX_ORDER, goodsGrpID, merchandiseID);
						
					}
				});

			}
			TextView goodsName = (TextView)goodsItem.findViewById(R.id.order_details_name);
			String mName = list.get(i).getOrdermerchandise_name_();
			if(null !=mName){
				mName = mName.trim();
			}
			goodsName.setText(mName);
			TextView goodsCount = (TextView)goodsItem.findViewById(R.id.order_details_count);
			goodsCount.setText(String.valueOf(list.get(i).getOrdermerchandise_count()));
			TextView goodsPrice = (TextView)goodsItem.findViewById(R.id.order_details_price);
			// Shows the unit price and unit, e.g. "￥12.5元/斤", with the price string used as the
			// server sent it.
			goodsPrice.setText("￥"+list.get(i).getOrdermerchandise_price()+"元/"+list.get(i).getMerchandise_unit_());
			orderDetails.addView(goodsItem);
			int ordermerchandise_point = list.get(i).getOrdermerchandise_point();
			point = point + list.get(i).getOrdermerchandise_count()*ordermerchandise_point;
			// The subtotal line appears only for quantities above one. For price "12.5" and count
			// 3: 37.5, scaled half-up to 37.50, then back to a double, so the text is "￥37.5元". A
			// price string that is not a number makes parseDouble throw.
			if(list.get(i).getOrdermerchandise_count()>1){
				LinearLayout ll = (LinearLayout)goodsItem.findViewById(R.id.order_details_bottomItem);
				TextView tv = (TextView)goodsItem.findViewById(R.id.order_details_bottomItem_price);
				double total = Double.parseDouble(list.get(i).getOrdermerchandise_price())*list.get(i).getOrdermerchandise_count();
				BigDecimal b = new BigDecimal(total);
				tv.setText("￥"+b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()+"元");
				ll.setVisibility(View.VISIBLE);
			}
		}
		// Numeric amounts show their row only when above zero; the string amounts below show
		// theirs only when non-null and non-empty. Rows whose condition fails keep their layout's
		// default visibility.
		if(odBean.getOrders_totalmoney()>0){
			RelativeLayout rl01 = (RelativeLayout)view.findViewById(R.id.order_details_rl01);
			rl01.setVisibility(View.VISIBLE);
			TextView tv01 = (TextView)view.findViewById(R.id.order_details_goods_totalmoney);
			tv01.setText("￥"+odBean.getOrders_totalmoney());
		}
		if(odBean.getOrders_deliverycost()!=null && !"".equals(odBean.getOrders_deliverycost())){
			RelativeLayout rl02 = (RelativeLayout)view.findViewById(R.id.order_details_rl02);
			rl02.setVisibility(View.VISIBLE);
			TextView tv02 = (TextView)view.findViewById(R.id.order_details_deliverycost);
			tv02.setText("￥"+odBean.getOrders_deliverycost());
		}
		if(odBean.getNewOrderMoney()!=null && !"".equals(odBean.getNewOrderMoney())){
			RelativeLayout rl03 = (RelativeLayout)view.findViewById(R.id.order_details_rl03);
			rl03.setVisibility(View.VISIBLE);
			TextView tv03 = (TextView)view.findViewById(R.id.order_details_money);
			tv03.setText("￥"+odBean.getNewOrderMoney());
		}
		
		if(odBean.getNewPlasticBagsMoney()!=null && !"".equals(odBean.getNewPlasticBagsMoney())){
			RelativeLayout rl04 = (RelativeLayout)view.findViewById(R.id.order_details_rl04);
			rl04.setVisibility(View.VISIBLE);
			TextView tv04 = (TextView)view.findViewById(R.id.order_details_plastic_bags_money);
			tv04.setText("￥"+odBean.getNewPlasticBagsMoney());
		}
		
		if(odBean.getOrders_ticketmoney()!=null && !"".equals(odBean.getOrders_ticketmoney())){
			RelativeLayout rl05 = (RelativeLayout)view.findViewById(R.id.order_details_rl05);
			rl05.setVisibility(View.VISIBLE);
			TextView tv05 = (TextView)view.findViewById(R.id.order_details_ticketmoney);
			tv05.setText("￥"+odBean.getOrders_ticketmoney());
		}
		if(odBean.getOba2()!=null && !"".equals(odBean.getOba2())){
			RelativeLayout rl06 = (RelativeLayout)view.findViewById(R.id.order_details_rl06);
			rl06.setVisibility(View.VISIBLE);
			TextView tv06 = (TextView)view.findViewById(R.id.order_details_oba2);
			tv06.setText("￥"+odBean.getOba2());
		}
		if(odBean.getNewFullFoldMoney()!=null && !"".equals(odBean.getNewFullFoldMoney())){
			RelativeLayout rl07 = (RelativeLayout)view.findViewById(R.id.order_details_rl07);
			rl07.setVisibility(View.VISIBLE);
			TextView tv07 = (TextView)view.findViewById(R.id.order_details_full_fold_money);
			tv07.setText("￥"+(odBean.getNewFullFoldMoney()));
		}
		if(odBean.getNewTollIncrease()!=null && !"".equals(odBean.getNewTollIncrease())){
			RelativeLayout rl08 = (RelativeLayout)view.findViewById(R.id.order_details_rl08);
			rl08.setVisibility(View.VISIBLE);
			TextView tv08 = (TextView)view.findViewById(R.id.order_details_gifts);
			tv08.setText("￥"+odBean.getNewTollIncrease());
		}
		if(odBean.getOrders_manj()!=null && !"".equals(odBean.getOrders_manj())){
			RelativeLayout rl09 = (RelativeLayout)view.findViewById(R.id.order_details_rl09);
			rl09.setVisibility(View.VISIBLE);
			TextView tv09 = (TextView)view.findViewById(R.id.order_details_manj);
			tv09.setText("￥"+odBean.getOrders_manj());
		}
		// Uses the point total summed in the loop, not a field of odBean.
		if(point>0){
			RelativeLayout rl10 = (RelativeLayout)view.findViewById(R.id.order_details_rl10);
			rl10.setVisibility(View.VISIBLE);
			TextView tv10 = (TextView)view.findViewById(R.id.order_details_integral);
			tv10.setText(point+"积分");
		}
		if(odBean.getOrders_lastmoney()>0){
			RelativeLayout rl11 = (RelativeLayout)view.findViewById(R.id.order_details_rl11);
			rl11.setVisibility(View.VISIBLE);
			TextView tv11 = (TextView)view.findViewById(R.id.order_details_payments);
			tv11.setText("￥"+odBean.getOrders_lastmoney());
		}
		if(odBean.getOrders_summoney()>0){
			RelativeLayout rl12 = (RelativeLayout)view.findViewById(R.id.order_details_rl12);
			rl12.setVisibility(View.VISIBLE);
			TextView tv11 = (TextView)view.findViewById(R.id.order_details_totalmoney);
			tv11.setText("￥"+odBean.getOrders_summoney());
		}
		if(odBean.getOrders().getOrders_createtime()!=null && !"".equals(odBean.getOrders().getOrders_createtime())){
			RelativeLayout rl13 = (RelativeLayout)view.findViewById(R.id.order_details_rl13);
			rl13.setVisibility(View.VISIBLE);
			TextView tv13 = (TextView)view.findViewById(R.id.order_details_createtime);
			tv13.setText(odBean.getOrders().getOrders_createtime());
		}
		 TextView sendTimeTxt = (TextView)view.findViewById(R.id.sendTimeTxt);
		 // Arrival time and timeo are joined by one space; string concatenation prints a null part
		 // as "null".
		 String sendTimeStr = odBean.getOrderReceive().getOrderreceive_arrivalTime()+" "+odBean.getOrders().getTimeo();
		 sendTimeTxt.setText(sendTimeStr);
		 
		 TextView sendAddrTxt = (TextView)view.findViewById(R.id.sendAddrTxt);
		 // Province, city, district, community and street address are joined with no separator.
		 String sendAddrStr = odBean.getOrderReceive().getOrderreceive_provincename()+
		 odBean.getOrderReceive().getOrderreceive_cityname()+
		 odBean.getOrderReceive().getOrderreceive_distictname()+
		 odBean.getOrderReceive().getSendcommunity_name_()+
		 odBean.getOrderReceive().getOrderreceive_memberaddress();
		 sendAddrTxt.setText(sendAddrStr);
		 // The call-center remark and its label are made visible together, only when the remark is
		 // non-empty.
		 if(odBean.getOrders().getOrders_callcenterbark()!=null && !"".equals(odBean.getOrders().getOrders_callcenterbark())){
			 System.out.println("存货信息:"+odBean.getOrders().getOrders_callcenterbark());
				TextView infoLabelText = (TextView)view.findViewById(R.id.order_details_info_label);
				infoLabelText.setVisibility(View.VISIBLE);
			 	TextView tv14 = (TextView)view.findViewById(R.id.order_details_info);
				tv14.setText(odBean.getOrders().getOrders_callcenterbark());
				tv14.setVisibility(View.VISIBLE);
		}
		 // The cancel button appears only when the server sends exactly this label.
		 if("取消订单".equals(odBean.getCancelOrder())){
			 	LinearLayout cancelLayout = (LinearLayout)view.findViewById(R.id.order_details_cancel_LinearLayout);
	  	    	cancelLayout.setVisibility(View.VISIBLE);
	  	    	Button cancel = (Button)view.findViewById(R.id.order_details_cancel);
	  	    	cancel.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// dialog is always set before this click can happen, because initDialog
						// runs later in this same init call, before the view is attached.
						dialog.show();
						
					}
				});
		 }
		 initDialog();
		 sv.addView(view);
	}
	/**
	 * Shows a modal progress dialog and asks OrderDetailsActivityLogic for the order on a worker
	 * thread; the returned code reaches handler on the main thread.
	 */
	private void getOrderDetails(){
		// The dialog is indeterminate and cannot be cancelled by the user, so it stays up until a
		// handler dismisses it.
		progressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示" ,
				"请稍候...",
				true, false);
		 new Thread(){
	        public void run(){
	            OrderDetailsActivityLogic odaLogic = new OrderDetailsActivityLogic();
	            Message message = new Message();
	            // getOrderDetails returns the status code; on success the bean is read from
	            // OrderDetailsActivityLogic.orderDetailsBean, not from the message.
	            message.what = odaLogic.getOrderDetails(orderCode);
	            handler.sendMessage(message);
	        }
	    }.start();
	}
	 /**
	  * Binds a product image to the view. A cached drawable returned by the loader is set at once;
	  * otherwise the drawable is left to the CallbackImpl given to the loader, with
	  * defaultDrawable passed as the fallback.
	  */
	 private void loadImage(final String imgURL, final ImageView imageView) {
	       
		 
	        CallbackImpl callbackImpl = new CallbackImpl(imageView);
	        // The "default_goods" resource is looked up by name once and then reused for every
	        // row.
	        if (defaultDrawable == null) {
	        	int resID = getResources().getIdentifier("default_goods", "drawable", "com.valvilio.android");
	        	defaultDrawable = getResources().getDrawable(resID);
	        }
	        Drawable cacheImage = loader.loadDrawable(imgURL, callbackImpl,
	                defaultDrawable);
	        
	        if (cacheImage != null) {
	            imageView.setImageDrawable(cacheImage);
	        }
	    }
		/**
		 * Builds the cancel dialog with a remark field and OK and cancel buttons, sized to 70% of
		 * the display width and 0.8 alpha; on a 1080-pixel-wide display that gives 756 pixels.
		 */
		private void initDialog(){
			LayoutInflater inflater = this.getLayoutInflater();
			final View dialogView = inflater.inflate(R.layout.order_details_cancel_dialog,null);
			dialog = new Dialog(Constant.mainContext, R.style.catalog_goodslist_dialog);
			final EditText et = (EditText)dialogView.findViewById(R.id.remarks_id);
			Button ok = (Button) dialogView.findViewById(R.id.btn_ok_id);
			ok.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The remark text, possibly empty, is sent as the cancel reason; the dialog
					// stays open until handlerCancel dismisses it.
					cancelOrderDetails(et.getText().toString());
				}
			});
			Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel_id);
			cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(dialogView);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int) (display.getWidth() * 0.7);
			lp.alpha = 0.8F;
			dialog.getWindow().setAttributes(lp);
		}
		/**
		 * Same worker-thread pattern as getOrderDetails, but it sends the order code and the
		 * cancel reason, and posts the code to handlerCancel.
		 */
		private void cancelOrderDetails(final String orders_cancel){
			progressDialog = ProgressDialog.show(Constant.mainContext,
					"系统提示" ,
					"请稍候...",
					true, false);
			 new Thread(){
		        public void run(){
		            OrderDetailsActivityLogic odaLogic = new OrderDetailsActivityLogic();
		            Message message = new Message();
		            message.what = odaLogic.cancelOrderDetails(orderCode,orders_cancel);
		            handlerCancel.sendMessage(message);
		        }
		    }.start();
		}
		 /**
		  * Back is consumed here and, rather than finishing this activity, switches the group's
		  * content to MyOrderActivity. Every other key goes to the default handling.
		  */
		 public boolean onKeyDown(int keyCode, KeyEvent event) {  
			 if (keyCode == KeyEvent.KEYCODE_BACK) {
			        	IndexActivityGroup.lastActivity = MyOrderActivity.class;
						IndexActivityGroup.lastString = "MyOrderActivity";
			        	Intent intent = new Intent(OrderDetailsActivity.this,MyOrderActivity.class); 
			        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("MyOrderActivity", intent);
						View myOrderView = w.getDecorView();  
						IndexActivityGroup.indexGroup.setContentView(myOrderView); 
			        	
			  	       
			            return true;  
			        }  
			        return super.onKeyDown(keyCode, event);  
			    }  
}
