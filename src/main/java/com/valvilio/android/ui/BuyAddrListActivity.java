/*
 * Lists the member's saved delivery addresses and lets the user choose a new default one.
 * reqAddrList fetches the list on a worker thread, and handler parses the JSON into addrList,
 * which AddrAdapter renders. Tapping a non-default row asks for confirmation and then calls
 * setDefaultAddr, whose reply goes to setAddrHandler. Each request replaces progressDialog with a
 * non-cancelable spinner that only the matching handler dismisses. A message's what value is a
 * status code where 0 means success; any other value is shown as a toast.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MemberBuyaddress;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyAddrListActivity extends Activity {

	private List<MemberBuyaddress> addrList = new ArrayList<MemberBuyaddress>();
	
	private ListView buyAddrListView;
	
	private AddrAdapter adapter;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.buy_addr_list);

		// The request can start before the adapter is set, because handler is bound to the main
		// looper and cannot run until onCreate returns.
		reqAddrList();
		 
		this.buyAddrListView = (ListView) this.findViewById(R.id.buyAddrListView);
		this.adapter = new AddrAdapter();
		this.buyAddrListView.setAdapter(this.adapter);
		this.buyAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position indexes addrList directly, since the adapter shows the rows
				// in list order.
				final MemberBuyaddress addr = addrList.get(arg2);
				// Rows with ismain equal to 1 are already the default, so tapping them does
				// nothing.
				if(addr.getBuyaddress_ismain()!=1){
					AlertDialog.Builder builder = new AlertDialog.Builder(Constant.mainContext);   
					builder.setTitle("系统提示");   
					builder.setMessage("是否设为默认地址？");
 			        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
			            public void onClick(DialogInterface dialog, int which) {					            	
			            	// The numeric id is sent as a string, which becomes the request
			            	// argument.
			            	setDefaultAddr(addr.getBuyaddress_id()+"");
			            }   
			        });   
			        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {   
			            public void onClick(DialogInterface dialog, int which) {   
			                dialog.dismiss();   
			            }   
			        });   
			        builder.show();	
				}
			}
		});
	}

	
	private Handler handler = new Handler(){
		@Override 
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if(msg.what!=0){
				Toast.makeText(BuyAddrListActivity.this, ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_SHORT).show();
			}else{
				JSONObject json = (JSONObject)msg.obj;
				//list可能是单个对象或数组
				Object obj = json.opt("list");
				// Both shapes end up in one array, so {"list":{...}} yields a single row. If the
				// key is absent, nothing is added and the view is not refreshed.
				JSONArray ar = new JSONArray();
				if(obj!=null){
					if(obj instanceof JSONObject){
						ar.put(obj);
					}else if(obj instanceof JSONArray){
						ar = (JSONArray)obj;
					}
					
					for(int i=0;i<ar.length();i++){
						JSONObject tmpJo = ar.optJSONObject(i);
						MemberBuyaddress addr = new MemberBuyaddress();
						addr.setBuyaddress_id(tmpJo.optLong("buyaddress_id"));
						addr.setBuyaddress_province_(tmpJo.optString("buyaddress_province_"));
						addr.setBuyaddress_region_(tmpJo.optString("buyaddress_region_"));
						addr.setBuyaddress_city_(tmpJo.optString("buyaddress_city_"));
						addr.setBuyaddress_address(tmpJo.optString("buyaddress_address"));
						addr.setBuyaddress_tel(tmpJo.optString("buyaddress_tel"));
						addr.setBuyaddress_mobile(tmpJo.optString("buyaddress_mobile"));
						addr.setBuyaddress_linkman(tmpJo.optString("buyaddress_linkman"));
						// A missing flag reads as 0, so that address counts as not default.
						addr.setBuyaddress_ismain((short)tmpJo.optInt("buyaddress_ismain"));
						
						addr.setSendcommunity_name(tmpJo.optString("sendcommunity_name"));
						
						// Entries are appended without clearing, so each successful load adds to
						// what is already shown.
						addrList.add(addr);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	};		
	
	private Handler setAddrHandler = new Handler(){
		@Override 
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if(msg.what!=0){
				Toast.makeText(BuyAddrListActivity.this, ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(BuyAddrListActivity.this, "设置OK", Toast.LENGTH_SHORT).show();
			}
		}
	};		
	
	private void reqAddrList(){
		// This dialog is indeterminate and not cancelable, so the user waits until handler
		// dismisses it.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		new Thread(){
			public void run(){
				// The list request sends an empty argument. The result Message carries the status
				// in what and the parsed JSON in obj.
				Message msg = ApiUtil.executeApi("membersrv/getMemberBuyaddress", ApiUtil.HTTP_GET,"", null);
				handler.sendMessage(msg);
			}
		}.start();		
	}
	
	private void setDefaultAddr(final String addrID){
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		new Thread(){
			public void run(){
				Message msg = ApiUtil.executeApi("membersrv/updateMemberBuyaddress", ApiUtil.HTTP_GET, addrID, null);
				setAddrHandler.sendMessage(msg);
			}
		}.start();				
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		    // The back key is swallowed here, so pressing it leaves this screen unchanged.
		    return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class AddrAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return addrList.size();
		}

		@Override
		public Object getItem(int position) {
			return addrList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the address id, not the position.
			return addrList.get(position).getBuyaddress_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no state carries
			// over between rows.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view=inflater.inflate(R.layout.buy_addr_list_item, null);
			TextView receiverTextView = (TextView) view.findViewById(R.id.receiverTextView);
			TextView addrDetailTextView = (TextView) view.findViewById(R.id.addrDetailTextView);
			TextView telTextView = (TextView) view.findViewById(R.id.telTextView);
			TextView phoneTextView = (TextView) view.findViewById(R.id.phoneTextView);
			TextView isMainTextView = (TextView) view.findViewById(R.id.isMainTextView);
			MemberBuyaddress addr = addrList.get(position);
			
			receiverTextView.setText(""+addr.getBuyaddress_linkman());
			// The parts are joined with no separator in the order province, city, region,
			// community name, street address.
			String addrDetail = addr.getBuyaddress_province_() + addr.getBuyaddress_city_() + addr.getBuyaddress_region_()+ addr.getSendcommunity_name()+addr.getBuyaddress_address();
			addrDetailTextView.setText(addrDetail);
			telTextView.setText(addr.getBuyaddress_tel());
			phoneTextView.setText(addr.getBuyaddress_mobile());
			// Only the default row gets the red label; other rows keep the layout's own text
			// because each view is fresh.
			if(addr.getBuyaddress_ismain()==1){
				isMainTextView.setText("默认地址");
				isMainTextView.setTextColor(Color.RED);
			}
			
			return view;
		}
		
	}
}
