/*
 * Shows a two-level product catalog: a list of top-level categories, where tapping one expands
 * that row into a grid of its subcategories, three per row, and tapping a subcategory opens its
 * goods list inside the hosting activity group. The category data lives in static lists on
 * CatalogActivityLogic. initData reuses those lists when both are already set; otherwise it
 * fetches them on a background thread and posts a status code to the Handler, which builds the
 * adapter on the UI thread. The adapter reads lv01List and lv02List, and showIndex decides which
 * single row is expanded.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.NCatalogBean;
import com.valvilio.android.logic.CatalogActivityLogic;
import com.valvilio.android.logic.CatalogGoodsListLogic;
import com.valvilio.android.util.DensityUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs as a child of CatalogActivityGroup and is its own item-click listener, so a tap on a
 * category row only records the position and redraws the list.
 */
public class CatalogActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Looked up and given the adapter only once data is available, either at once from the cached
	 * lists or later in the Handler.
	 */
	private ListView catalogListView ;
	
	private BaseAdapter adapter ;
	
	/**
	 * Top-level categories; each map is read through its first key only, and that key serves as
	 * the category id matched against lv02List keys, while its value is the bean whose name is
	 * shown.
	 */
	private List<HashMap<String, NCatalogBean>> lv01List = new ArrayList<HashMap<String,NCatalogBean>>() ;
	/**
	 * Subcategory groups; each map's first key is a parent category id, and its value is a list of
	 * single-entry maps shaped like lv01List entries, one per subcategory.
	 */
	private List<HashMap<String, List>> lv02List = new ArrayList<HashMap<String,List>>() ;
	
	private ProgressDialog progressDialog ;
	private Handler handler ;
	
	/**
	 * Position of the expanded category row; the initial -1 matches no position, so nothing is
	 * expanded until a row is tapped, and each tap replaces it so at most one row is open.
	 */
	private int showIndex = -1 ;
	
	/**
	 * Application resources, used for the pressed and released highlight colours of subcategory
	 * cells.
	 */
	Resources resource ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog);
		this.resource = this.getApplication().getResources() ;
		
		// Created on the main thread before initData starts the worker, so messages from that
		// thread are handled on the UI thread where views may be touched.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Dismissed first on both outcomes; the dialog was shown in initData before the
				// worker thread was started.
				progressDialog.dismiss() ;
				// A non-zero code from getAllList is treated as an error: it is turned into text
				// and shown as a toast, and no adapter is set.
				if(msg.what != 0){
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what) ;
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show() ;
				}else{
//						保存数据
					lv01List = CatalogActivityLogic.lv01List ;
					// These are plain reference assignments, so the activity and
					// CatalogActivityLogic share the same list objects.
					lv02List = CatalogActivityLogic.lv02List ;
					
					adapter = new MyAdapter() ;
					catalogListView = (ListView) findViewById(R.id.cataLogListView) ; 
					catalogListView.setAdapter(adapter) ;
					catalogListView.setOnItemClickListener(CatalogActivity.this) ;
				}
			}
			
		} ;
			
			
		initData() ;
			
	}
		
	private void initData(){
			
		// Cached data is reused only when both static lists are non-null; if either is null,
		// everything is fetched again.
		if(CatalogActivityLogic.lv01List != null && CatalogActivityLogic.lv02List != null){
			System.out.println("已经获得数据，从静态变量获得值..........") ;
//					保存数据
			lv01List = CatalogActivityLogic.lv01List ;
			lv02List = CatalogActivityLogic.lv02List ;
			
			adapter = new MyAdapter() ;
			catalogListView = (ListView) findViewById(R.id.cataLogListView) ; 
			catalogListView.setAdapter(adapter) ;
			catalogListView.setOnItemClickListener(this) ;
		}else{
			System.out.println("从服务器获取数据..........") ;
			
			// Indeterminate and not cancelable, so the user cannot dismiss it; only the Handler
			// closes it.
			progressDialog=ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
			// The fetch runs off the UI thread; the int returned by getAllList travels as
			// msg.what, with 0 meaning success to the Handler.
			new Thread(){
				@Override
				public void run() {
					CatalogActivityLogic caLogic = new CatalogActivityLogic() ;
					Message msg = new Message() ;
					msg.what = caLogic.getAllList() ;
					handler.sendMessage(msg) ;
				}
			}.start() ;
		}
	}
	
	/**
	 * Back switches the shared tab host to the tab tagged "index" and consumes the key, so this
	 * activity is not finished; CatalogActivityGroup forwards its back key here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false ;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Constant.tabHost.setCurrentTabByTag("index");
    		flag = true ;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Tapping the row that is already open leaves it open, because showIndex stays the same.
		showIndex = position ;
		// Invalidating makes the ListView ask getView for every visible row again, which rebuilds
		// the expanded and collapsed states from showIndex.
		adapter.notifyDataSetInvalidated() ;  
	}

	/**
	 * Adapter over lv01List; item ids are simply positions, and each row is built from scratch,
	 * with its sub-grid filled only for the showIndex row.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return lv01List.size() ;
		}

		@Override
		public Object getItem(int position) {
			return lv01List.get(position) ;
		}

		@Override
		public long getItemId(int position) {
			return position ;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is ignored, so table rows added
			// during an earlier expansion never carry over to another position.
			View v = inflater.inflate(R.layout.catalog_list_item, null) ;
			
			final TextView lv01Txt = (TextView) v.findViewById(R.id.lv01Txt) ;
			ImageView arrowView = (ImageView) v.findViewById(R.id.imageView1) ;
			HashMap<String, NCatalogBean> hm = lv01List.get(position) ; 
			// Reads the bean under the map's first key; an empty map would throw
			// NoSuchElementException here.
			NCatalogBean cb = hm.get(hm.keySet().iterator().next()) ;
			lv01Txt.setText(cb.getCatalog_name()) ;  
			
			LinearLayout subView = (LinearLayout) v.findViewById(R.id.lv02_view) ;
			TableLayout subTableLayout = (TableLayout)subView.findViewById(R.id.lv02_tablelayout) ; 
			
			
			XmlResourceParser xrp = getResources().getXml(R.drawable.cataloglisttextcolor);
			try {
				ColorStateList.createFromXml(getResources(), xrp);  
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}   
			xrp.close();
			
			// Only the expanded row changes its arrow and fills its sub-grid; other rows keep
			// whatever the item layout defines.
			if(showIndex == position){
				arrowView.setImageResource(R.drawable.arrow_down) ;
				
				HashMap<String, NCatalogBean> tmp = lv01List.get(position) ;
				// The tapped category's id, compared by equals with each group key in lv02List.
				String clickCatalogId = tmp.keySet().iterator().next() ;
				
				// Every group is scanned: a group whose key matches adds its rows, more than one
				// match appends all of their rows, and if none matches the sub-view stays as the
				// layout leaves it.
				for(int i = 0 ; i < lv02List.size() ; i ++){
					HashMap<String, List> lv02map = lv02List.get(i) ;
					String lv02key = lv02map.keySet().iterator().next() ;
					if(lv02key.equals(clickCatalogId)){
						subView.setVisibility(View.VISIBLE) ;
						
						List list2 = lv02map.get(lv02key) ;
						
						// Example: 7 subcategories gives 7 % 3 = 1, so rowCount = 7 / 3 + 1 = 3,
						// remainder = 1 and flag = false, which means two full rows and a last row
						// of one cell; 6 gives rowCount = 2 with flag true, and 0 gives rowCount =
						// 0, so no rows are added.
						int rowCount = 0 ;
						boolean flag = false ;
						int remainder = 0 ;
						
						if(list2.size() % 3 == 0){
							rowCount = list2.size() / 3 ;
							flag = true ;
						}
						if(list2.size() % 3 != 0){
							rowCount = list2.size() / 3 + 1 ;
							remainder = list2.size() % 3 ;
							flag = false ;
						}
						
						// Each row fills the width and is padded 3dp, converted to pixels, above
						// and below.
						for(int intRow = 0 ; intRow < rowCount ; intRow ++){
							TableRow tbrow = new TableRow(CatalogActivity.this) ;
							tbrow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT)) ;
							tbrow.setPadding(0, DensityUtil.formatDipToPx(CatalogActivity.this, 3), 0, 
									DensityUtil.formatDipToPx(CatalogActivity.this, 3)) ;
							// Only the last row can be short; flag true means the count divided
							// evenly, so that row still takes three cells.
							if(intRow + 1 == rowCount){
								if(flag){
									// Cell index is intRow * 3 + column; for example, row 2 starts
									// at item 6.
									HashMap<String, NCatalogBean> thm1 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3) ;
									final NCatalogBean tcb1 = thm1.get(thm1.keySet().iterator().next()) ;
									
									HashMap<String, NCatalogBean> thm2 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3 + 1) ;
									final NCatalogBean tcb2 = thm2.get(thm2.keySet().iterator().next()) ;
									
									HashMap<String, NCatalogBean> thm3 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3 + 2) ;
									final NCatalogBean tcb3 = thm3.get(thm3.keySet().iterator().next()) ;
									
									final TextView tv = new TextView(CatalogActivity.this) ;
									tv.setText(tcb1.getCatalog_name()) ;
									tv.setGravity(Gravity.CENTER) ;
									tv.setTextSize(14) ;
									tv.setTextColor(resource.getColor(R.color.black)) ;
									// ACTION_DOWN shows the pressed colour and ACTION_UP restores
									// the normal colour and opens the goods list; returning true
									// for every event keeps the gesture on this view so it
									// receives the UP, and other actions leave the background
									// unchanged.
									tv.setOnTouchListener(new View.OnTouchListener() {
										
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											
											switch (event.getAction()) {
											case MotionEvent.ACTION_DOWN:
												tv.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
												break;
											case MotionEvent.ACTION_UP:
												tv.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
												System.out.println(tcb1.getCatalog_id() + " : " + tv.getText()) ;
												
												// The goods list is opened with this cell's own bean
												// id and name, captured as a final local for the
												// listener.
												skipActivity(tcb1.getCatalog_id(), tcb1.getCatalog_name()) ;
												break;
											}
											return true ;
										}
									}) ;
									tbrow.addView(tv) ;
									
									
									final TextView tv22 = new TextView(CatalogActivity.this) ;
									tv22.setText(tcb2.getCatalog_name()) ;
									tv22.setGravity(Gravity.CENTER) ;
									tv22.setTextSize(14) ;
									tv22.setTextColor(Color.BLACK) ;
									
									tv22.setOnTouchListener(new View.OnTouchListener() {
										
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											
											switch (event.getAction()) {
											case MotionEvent.ACTION_DOWN:
												tv22.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
												break;
											case MotionEvent.ACTION_UP:
												tv22.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
												System.out.println(tcb2.getCatalog_id() + " : " + tv22.getText()) ;
												skipActivity(tcb2.getCatalog_id(), tcb2.getCatalog_name()) ;
												break;
											}
											return true ;
										}
									}) ;
									tbrow.addView(tv22) ;
									
									final TextView tv33 = new TextView(CatalogActivity.this) ;
									tv33.setText(tcb3.getCatalog_name()) ;
									tv33.setGravity(Gravity.CENTER) ;
									tv33.setTextSize(14) ;
									tv33.setTextColor(Color.BLACK) ;
									
									tv33.setOnTouchListener(new View.OnTouchListener() {
										
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											
											switch (event.getAction()) {
											case MotionEvent.ACTION_DOWN:
												tv33.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
												break;
											case MotionEvent.ACTION_UP:
												tv33.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
												System.out.println(tcb3.getCatalog_id() + " : " + tv33.getText()) ;
												
												skipActivity(tcb3.getCatalog_id(), tcb3.getCatalog_name()) ;
												break;
											}
											return true ;
										}
									}) ;
									tbrow.addView(tv33) ;
								}else{
									// A remainder of 2 fills the last row with items intRow*3 and
									// intRow*3+1; for 8 items that is items 6 and 7.
									if(remainder == 2){
										HashMap<String, NCatalogBean> thm1 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3) ;
										final NCatalogBean tcb1 = thm1.get(thm1.keySet().iterator().next()) ;
										
										HashMap<String, NCatalogBean> thm2 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3 + 1) ;
										final NCatalogBean tcb2 = thm2.get(thm2.keySet().iterator().next()) ;
										
										final TextView tv = new TextView(CatalogActivity.this) ;
										tv.setText(tcb1.getCatalog_name()) ;
										tv.setGravity(Gravity.CENTER) ;
										tv.setTextSize(14) ;
										tv.setTextColor(Color.BLACK) ;
										
										tv.setOnTouchListener(new View.OnTouchListener() {
											
											@Override
											public boolean onTouch(View v, MotionEvent event) {
												
												switch (event.getAction()) {
												case MotionEvent.ACTION_DOWN:
													tv.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
													break;
												case MotionEvent.ACTION_UP:
													tv.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
													System.out.println(tcb1.getCatalog_id() + " : " + tv.getText()) ;
													
													skipActivity(tcb1.getCatalog_id(), tcb1.getCatalog_name()) ;
													break;
												}
												return true ;
											}
										}) ;
										
										tbrow.addView(tv) ;
										
										final TextView tv22 = new TextView(CatalogActivity.this) ;
										tv22.setText(tcb2.getCatalog_name()) ;
										tv22.setGravity(Gravity.CENTER) ;
										tv22.setTextSize(14) ;
										tv22.setTextColor(Color.BLACK) ;
										
										tv22.setOnTouchListener(new View.OnTouchListener() {
											
											@Override
											public boolean onTouch(View v, MotionEvent event) {
												
												switch (event.getAction()) {
												case MotionEvent.ACTION_DOWN:
													tv22.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
													break;
												case MotionEvent.ACTION_UP:
													tv22.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
													System.out.println(tcb2.getCatalog_id() + " : " + tv22.getText()) ;
													skipActivity(tcb2.getCatalog_id(), tcb2.getCatalog_name()) ;
													break;
												}
												return true ;
											}
										}) ;
										
										tbrow.addView(tv22) ;
									}else if(remainder == 1){
										HashMap<String, NCatalogBean> thm1 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3) ;
										final NCatalogBean tcb1 = thm1.get(thm1.keySet().iterator().next()) ;
										
										final TextView tv = new TextView(CatalogActivity.this) ;
										tv.setText(tcb1.getCatalog_name()) ;
										tv.setGravity(Gravity.CENTER) ;
										tv.setTextSize(14) ;
										tv.setTextColor(Color.BLACK) ;
										
										tv.setOnTouchListener(new View.OnTouchListener() {
											
											@Override
											public boolean onTouch(View v, MotionEvent event) {
												
												switch (event.getAction()) {
												case MotionEvent.ACTION_DOWN:
													tv.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
													break;
												case MotionEvent.ACTION_UP:
													tv.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
													System.out.println(tcb1.getCatalog_id() + " : " + tv.getText()) ;
													
													skipActivity(tcb1.getCatalog_id(), tcb1.getCatalog_name()) ;
													break;
												}
												return true ;
											}
										}) ;
										
										tbrow.addView(tv) ;
									}
								}
							}else{
								// Rows before the last always have three items, so the indices up
								// to intRow*3+2 are within the list.
								HashMap<String, NCatalogBean> thm1 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3) ;
								final NCatalogBean tcb1 = thm1.get(thm1.keySet().iterator().next()) ;
								
								HashMap<String, NCatalogBean> thm2 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3 + 1) ;
								final NCatalogBean tcb2 = thm2.get(thm2.keySet().iterator().next()) ;
								
								HashMap<String, NCatalogBean> thm3 = (HashMap<String, NCatalogBean>) list2.get(intRow * 3 + 2) ;
								final NCatalogBean tcb3 = thm3.get(thm3.keySet().iterator().next()) ;
								
								final TextView tv = new TextView(CatalogActivity.this) ;
								tv.setText(tcb1.getCatalog_name()) ;
								tv.setGravity(Gravity.CENTER) ;
								tv.setTextSize(14) ;
								tv.setTextColor(Color.BLACK) ;
								
								tv.setOnTouchListener(new View.OnTouchListener() {
									
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										
										switch (event.getAction()) {
										case MotionEvent.ACTION_DOWN:
											tv.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
											break;
										case MotionEvent.ACTION_UP:
											tv.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
											System.out.println(tcb1.getCatalog_id() + " : " + tv.getText()) ;
											
											skipActivity(tcb1.getCatalog_id(), tcb1.getCatalog_name()) ;
											break;
										}
										return true ;
									}
								}) ;
								
								tbrow.addView(tv) ;
								
								final TextView tv22 = new TextView(CatalogActivity.this) ;
								tv22.setText(tcb2.getCatalog_name()) ;
								tv22.setGravity(Gravity.CENTER) ;
								tv22.setTextSize(14) ;
								tv22.setTextColor(Color.BLACK) ;
								
								tv22.setOnTouchListener(new View.OnTouchListener() {
									
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										
										switch (event.getAction()) {
										case MotionEvent.ACTION_DOWN:
											tv22.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
											
											break;
										case MotionEvent.ACTION_UP:
											tv22.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
											System.out.println(tcb2.getCatalog_id() + " : " + tv22.getText()) ;
											skipActivity(tcb2.getCatalog_id(), tcb2.getCatalog_name()) ;
											break;
										}
										return true ;
									}
								}) ;
								
								tbrow.addView(tv22) ;
								
								final TextView tv33 = new TextView(CatalogActivity.this) ;
								tv33.setText(tcb3.getCatalog_name()) ;
								tv33.setGravity(Gravity.CENTER) ;
								tv33.setTextSize(14) ;
								tv33.setTextColor(Color.BLACK) ;
								
								tv33.setOnTouchListener(new View.OnTouchListener() {
									
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										
										switch (event.getAction()) {
										case MotionEvent.ACTION_DOWN:
											tv33.setBackgroundColor(resource.getColor(R.color.catalogclick)) ;
											
											break;
										case MotionEvent.ACTION_UP:
											tv33.setBackgroundColor(resource.getColor(R.color.catalogunclick)) ;
											System.out.println(tcb3.getCatalog_id() + " : " + tv33.getText()) ;
											
											skipActivity(tcb3.getCatalog_id(), tcb3.getCatalog_name()) ;
											break;
										}
										return true ;
									}
								}) ;
								
								tbrow.addView(tv33) ;
							}
							// The row is appended to the table inside the matching-group loop, so
							// rows from all matching groups pile up in order.
							subTableLayout.addView(tbrow) ;
						}
					}
				}
			}
			
			return v ;
		}
		
	}
	
	/**
	 * Replaces the group's content with CatalogGoodsListActivity for the chosen subcategory while
	 * staying inside the same container.
	 */
	private void skipActivity(String catalogId, String catalogName){
		
//		初始化CatalogGoodsListLogic类中的merchandiseBeanList
		CatalogGoodsListLogic.merchandiseBeanList = null ;
		
		// Stores this activity and its id string in static fields on the group.
		CatalogActivityGroup.lastActivity = CatalogActivity.class ;
		CatalogActivityGroup.lastString = "CatalogActivity" ;

		// The id and name go to the goods list under the keys catalogId and catalogName.
		Intent intent = new Intent(CatalogActivity.this, CatalogGoodsListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
		Bundle bundle = new Bundle() ;
		bundle.putString("catalogId", catalogId) ;
		bundle.putString("catalogName", catalogName) ;
		intent.putExtras(bundle) ;
		
		// This depends on CatalogActivityGroup.onCreate having set catalogGroup; the new child's
		// decor view replaces the catalog list as the group's content.
		Window w = CatalogActivityGroup.catalogGroup.getLocalActivityManager().startActivity("CatalogGoodsListActivity",
				intent);
		View view = w.getDecorView();  
		CatalogActivityGroup.catalogGroup.setContentView(view);
	}

}
