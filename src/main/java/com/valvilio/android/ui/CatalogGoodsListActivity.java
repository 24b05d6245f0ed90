/*
 * Shows the goods of one second-level catalog as a paged list, with sorting, a third-level-catalog
 * and brand filter dialog, a load-more row, and a per-item dialog for favourites, shopping cart
 * and sharing. Each server request runs on a new worker thread that calls CatalogGoodsListLogic
 * and posts the returned status code to a Handler, where 0 means success and any other code is
 * turned into a toast through ErrorMsgUtil. The goods, the paging state and the filter choices
 * live in static fields of CatalogGoodsListLogic, which the adapter reads directly. Most of the
 * screen is built only after the first load succeeds, inside enterHandler, so the filter dialog,
 * the sort buttons, the list and the load-more handler do not exist before then.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.GoodsBean;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.db.CollectionDB;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.logic.CatalogGoodsListLogic;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.DensityUtil;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;
import com.mobclick.android.MobclickAgent;
import com.umeng.api.sns.UMSnsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scroll-listener methods are empty, so further pages arrive only through the load-more row.
 */
public class CatalogGoodsListActivity extends Activity implements
		AbsListView.OnScrollListener {
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();

	/**
	 * Static, so it is shared by every instance; when the intent carries no extras it keeps the
	 * value from the previous screen.
	 */
	private static String catalogId = "";

	private static String catalogName = "";

	private ListView goodsListView;

	private Handler handler;

	private Handler pageHandler;

	private Handler enterHandler;

	private BaseAdapter listViewAdapter;

	private ProgressDialog progressDialog;

	/**
	 * Holds the row view returned by the adapter's last getView call; it is shared across rows and
	 * reassigned on every call.
	 */
	private View v;
	
	private Dialog dialog;
	
//	预留给选取器Dialog 属性
	private Dialog pickDialog;
	
	/**
	 * The filter dialog's content; its two grids are filled once, when enterHandler builds the
	 * screen.
	 */
	private View pickDialogView;
	
	private TextView pickDialogCatalogTextView;
	
	private Button pickResetBtn;
	
	/**
	 * One single-entry map per third-level catalog cell, id to cell view, in catalog list order;
	 * the click code reads each id back with keySet().iterator().next().
	 */
	private List<Map<String,TextView>> pickCatalogTVList = new ArrayList<Map<String,TextView>>();
	
	private TextView pickDialogBrandTextView;
	
	private List<Map<String,TextView>> pickBrandTVList = new ArrayList<Map<String,TextView>>();
	
	/**
	 * Chosen third-level catalog id and brand id for the filter, sent with every sort, filter and
	 * load-more request; both are set to empty in onCreate, by the reset button and when the
	 * filter button is pressed.
	 */
	private String searchlv03CatalogId;
	
	private String searchBrandId;
	
	
	private View dialogView;
	
	/**
	 * Adapter position of the load-more row as last drawn; the load-more handler removes the list
	 * entry at this index after a successful page.
	 */
	private int moreButtonIndex;

	private Button btnBottom,btnPick,btnAddFav,btnAddCar,btnShare,btnCanel;
	
	private TextView titleTxtView;

	private RadioButton rbtnSalesValume, rbtnTime, rbtnPrice;

	/**
	 * Sort code sent to the server: 5 for sales volume, 4 for time, 2 for price; static, so it is
	 * reset to 5 in onCreate.
	 */
	private static int sorttype = 5;

	private static int MAX_DATANUM;

	private int lastVisibleIndex; // 最后的可视项索引

	private ProgressBar pg;
	
	private AsyncImageLoader loader = new AsyncImageLoader();

	private Drawable defaultDrawable;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog_goodslist);

		// The caller passes the catalog id and name as extras; without them the static values stay
		// as they were.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 二级目录ID
			catalogId = bundle.getString("catalogId");
			// 二级目录名称
			catalogName = bundle.getString("catalogName");
		}
		
		sorttype = 5;
		searchlv03CatalogId = "";
		searchBrandId = "";
		// Looks the placeholder image up by name at runtime; the adapter hands it to the image
		// loader as the default for each goods picture.
		int resID = this.getResources().getIdentifier("default_goods","drawable","com.valvilio.android");
		defaultDrawable=this.getResources().getDrawable(resID);

		// Receives the result of a re-sort or filter request, which asks for page 1; it runs on
		// the UI thread because it is created in onCreate.
		pageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismisses the dialog that getGoodsListByCheckedRadioBtn showed before it started
				// its thread, on success and on failure alike.
				progressDialog.dismiss();
				if (msg.what != 0) {
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else {
					listViewAdapter.notifyDataSetChanged();
					// An empty result gets its own message; otherwise a result whose current page
					// equals the page count (for example page 1 of 1) is reported as fully loaded.
					if (CatalogGoodsListLogic.pageBean.getRecordCount() == 0) {
						Toast.makeText(CatalogGoodsListActivity.this, "没有找到合适商品！", Toast.LENGTH_LONG).show();
					} else {
						if (CatalogGoodsListLogic.pageBean.getCurrPage() == CatalogGoodsListLogic.pageBean
								.getAllPage()) {
							Toast.makeText(CatalogGoodsListActivity.this, "数据全部加载完成，没有更多数据！",
									Toast.LENGTH_LONG).show();
						}
					}

				}
			}
		};

		// 商品列表初始化及滚动加载处理
		enterHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				if (msg.what != 0) {
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else {
					// A page count of 0 still builds the rest of the screen; it only adds a notice
					// that the category is empty.
					if (CatalogGoodsListLogic.pageBean.getAllPage() == 0) {
						Toast.makeText(CatalogGoodsListActivity.this, "该类别下无数据！", Toast.LENGTH_LONG).show();
					}
					
					
					// The action dialog is created first because each row's function button calls
					// createDialog, which uses its buttons.
					initDialog();
					initPickDialog();
					btnPick= (Button)findViewById(R.id.select_id);
					btnPick.setOnClickListener(new View.OnClickListener(){
	
						@Override
						public void onClick(View v) {
							// Pressing the filter button clears the chosen ids, so a filter only
							// takes effect if a catalog or brand is picked again in the dialog.
							searchlv03CatalogId="";
							searchBrandId="";
							pickDialog.show();
							
						}
						
					});
					
					titleTxtView = (TextView) findViewById(R.id.title_id);
					// The name is trimmed only when non-null; a null name is passed to setText
					// unchanged.
					if (catalogName != null) {
						catalogName = catalogName.trim();
					}
					titleTxtView.setText(catalogName);

					rbtnSalesValume = (RadioButton) findViewById(R.id.salesVolume_id);
					rbtnTime = (RadioButton) findViewById(R.id.time_id);
					rbtnPrice = (RadioButton) findViewById(R.id.price_id);
					rbtnSalesValume.setTextColor(0xff2e742c);
					rbtnSalesValume.setChecked(true);
					new CatalogGoodsListLogic();
					
					// 按销售量排序
					rbtnSalesValume.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeBtnTxtColor(rbtnSalesValume);
							// Stores the code in the static field and then asks for page 1, so a
							// later load-more keeps the new order.
							CatalogGoodsListActivity.sorttype = 5;
							getGoodsListByCheckedRadioBtn(catalogId, 1,
									sorttype);
						}
					});

					// 按时间排序
					rbtnTime.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeBtnTxtColor(rbtnTime);
							CatalogGoodsListActivity.sorttype = 4;
							getGoodsListByCheckedRadioBtn(catalogId, 1,
									sorttype);
						}
					});

					// 按价格排序
					rbtnPrice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeBtnTxtColor(rbtnPrice);
							CatalogGoodsListActivity.sorttype = 2;
							getGoodsListByCheckedRadioBtn(catalogId, 1,
									sorttype);
						}
					});

					

					// The list is wired up only after the first load has succeeded, because the
					// adapter reads the goods list size when it is constructed.
					goodsListView = (ListView) findViewById(R.id.goodslist_id);
					goodsListView.setDivider(new ColorDrawable(0xffd9d9d9));
					goodsListView.setDividerHeight(1);

					listViewAdapter = new GoodsListAdapter();

					goodsListView.setAdapter(listViewAdapter);
					// Scroll callbacks are registered but do nothing; paging is driven by the
					// load-more row.
					goodsListView.setOnScrollListener(CatalogGoodsListActivity.this);
					goodsListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {//商品列表点击事件处理

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {//商品列表点击事件响应
							
							// The click position indexes the shared merchandise list directly, and
							// the detail screen is opened by merchandise group id.
							MerchandiseBean mbean = CatalogGoodsListLogic.merchandiseBeanList.get(position);
							GoodsDetailActivity.goToGoodsDetail(CatalogActivityGroup.class, 
									CatalogGoodsListActivity.this, GoodsDetailActivity.PREV_CATALOG, 
									mbean.getMerchandisegroup_id(), null);
							
						}
					});

					// The load-more handler is created here and passed to loadMoreData by the
					// load-more button, so it exists only once the first load has succeeded.
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (msg.what != 0) {
								String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
								Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
								// The load-more row stays after a failed page; drawn again, it shows its button.
								listViewAdapter.notifyDataSetChanged();
							} else {
								// The load-more row at moreButtonIndex is removed here, on the UI
								// thread, so the refresh that follows does not keep it in the list.
								CatalogGoodsListLogic.merchandiseBeanList.remove(moreButtonIndex);
								listViewAdapter.notifyDataSetChanged();
								if (CatalogGoodsListLogic.pageBean.getCurrPage() == CatalogGoodsListLogic.pageBean
										.getAllPage()) {
									Toast.makeText(CatalogGoodsListActivity.this,
											"数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG).show();
								}
							}
						}
					};
				}
			}
		};
		// Starts the first load; every view lookup above happens later, when enterHandler gets a
		// success code.
		initData(catalogId);
	}


	/**
	 * 初始化选取框
	 */
	private void initPickDialog() {
		// Builds the filter dialog: the catalog grid must be built before the brand grid, and both
		// before initPickTextViewAction, which attaches listeners to the cells those two steps
		// collected.
		pickDialogView = this.getLayoutInflater().inflate(R.layout.catalog_goodslist_pick_dialog, null);
		
		pickResetBtn = (Button)pickDialogView.findViewById(R.id.pickReset_id);
		
//		初始化TableLayout三级目录栏
		initPickCatalogDialogData(pickDialogView);
		
//		初始化TableLayout品牌栏
		initPickBrandDialogData(pickDialogView);
		
//		为三级目录及品牌设置点击事件侦听器
		initPickTextViewAction();
		

		// Tapping the blank area clears the highlight on the chosen cells and reloads page 1 with
		// the current sort, the ids picked so far and the dialog then closed.
		LinearLayout blank_layout = (LinearLayout) pickDialogView.findViewById(R.id.blank_layout);
		blank_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ColorStateList cslunck = CatalogGoodsListActivity.this.getApplication().getResources()
						.getColorStateList(R.color.pickdialogColor);
				// The references are null until a cell has been tapped.
				if(pickDialogCatalogTextView!=null){
					pickDialogCatalogTextView.setBackgroundColor(cslunck.getDefaultColor());
				}
				if(pickDialogBrandTextView!=null){
					pickDialogBrandTextView.setBackgroundColor(cslunck.getDefaultColor());
				}
				System.out.println("筛选查询按钮点击...3级目录ID: "+searchlv03CatalogId+" --- 品牌ID： "+searchBrandId);
				// The reload sends the chosen third-level catalog and brand ids through
				// getGoodsListByCheckedRadioBtn, which reads the fields when its thread runs.
				if( !"".equals(catalogId) || !"".equals(sorttype)){
					getGoodsListByCheckedRadioBtn(catalogId, 1,
						sorttype);
				}
				
				pickDialog.dismiss();

			}
		});

		
		// The dialog is created on Constant.mainContext, not on this activity.
		pickDialog = new Dialog(Constant.mainContext, R.style.catalog_goodslist_pick_dialog);
		pickDialog.setContentView(pickDialogView);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = pickDialog.getWindow().getAttributes();
		// A factor of 1.0 makes the dialog as wide as the display.
		lp.width = (int) (display.getWidth() * 1.0); // 设置宽度
		pickDialog.getWindow().setAttributes(lp);

	}

	/**
	 * 初始化选择框三级品类
	 */
	private void initPickCatalogDialogData(View pickDialogView) {
		// The grid below is built from CatalogGoodsListLogic.lv03CatalogList after these two
		// calls; they run on the UI thread because this method is called from enterHandler.
		CatalogGoodsListLogic cl = new CatalogGoodsListLogic();
		cl.initPickData();
		cl.getShowSaleCatalogAndBrandByLv2ID(catalogId);
	
		
//		第一步：为三级目录列表初始化布局
		TableLayout catalogAllLayout = (TableLayout)pickDialogView.findViewById(R.id.lv03catalog_tablelayout);
		
		// The row count is the item count divided by three, rounded up: 7 items give remainder 1
		// and 3 rows; 6 items give remainder 0 and 2 rows; 0 items give no rows.
		int catalogRowCount = 0;
		int catalogRemainder = 0 ;
		if(CatalogGoodsListLogic.lv03CatalogList.size()%3 == 0){
			catalogRowCount = CatalogGoodsListLogic.lv03CatalogList.size()/3;
		}else{
			catalogRemainder = CatalogGoodsListLogic.lv03CatalogList.size()%3;
			catalogRowCount = CatalogGoodsListLogic.lv03CatalogList.size()/3 + 1;
		}
		// Items i*3 to i*3+2 go into row i; for 7 items, rows 0 and 1 take items 0 to 5 and the
		// last row takes item 6.
		for(int i=0;i<catalogRowCount;i++){
			LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TableRow tbrow = new TableRow(this);
			
			tbrow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tbrow.setPadding(0, DensityUtil.formatDipToPx(CatalogGoodsListActivity.this, 3), 0, DensityUtil.formatDipToPx(CatalogGoodsListActivity.this, 3));		
			
			// Every row but the last is full, so its three indices are always in range.
			if(i + 1 != catalogRowCount){
				TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_name());
				TextView tv2 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 1).getCatalog_name());
				TextView tv3 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 2).getCatalog_name());
				
				Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
				tvMap1.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_id(), tv1);
				Map<String,TextView> tvMap2 = new HashMap<String,TextView>();
				tvMap2.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 1).getCatalog_id(), tv2);
				Map<String,TextView> tvMap3 = new HashMap<String,TextView>();
				tvMap3.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 2).getCatalog_id(), tv3);
				
				pickCatalogTVList.add(tvMap1);
				pickCatalogTVList.add(tvMap2);
				pickCatalogTVList.add(tvMap3);
				
				tbrow.addView(tv1);
				tbrow.addView(tv2);
				tbrow.addView(tv3);
			}else{
				// With remainder 0 the last row is also full; for 6 items it takes items 3, 4 and
				// 5.
				if(catalogRemainder == 0){
					TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_name());
					TextView tv2 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 1).getCatalog_name());
					TextView tv3 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 2).getCatalog_name());
					
					Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
					tvMap1.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_id(), tv1);
					Map<String,TextView> tvMap2 = new HashMap<String,TextView>();
					tvMap2.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 1).getCatalog_id(), tv2);
					Map<String,TextView> tvMap3 = new HashMap<String,TextView>();
					tvMap3.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 2).getCatalog_id(), tv3);
					
					pickCatalogTVList.add(tvMap1);
					pickCatalogTVList.add(tvMap2);
					pickCatalogTVList.add(tvMap3);
					
					tbrow.addView(tv1);
					tbrow.addView(tv2);
					tbrow.addView(tv3);
				}else{
					// A remainder of 1 or 2 puts only that many cells in the last row, so no index
					// past the end of the list is read.
					if(catalogRemainder == 1){
						TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_name());
						Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
						tvMap1.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_id(),tv1);
						
						pickCatalogTVList.add(tvMap1);
						
						tbrow.addView(tv1);
					}else if(catalogRemainder == 2){
						TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_name());
						TextView tv2 = buildPickCatalogTextView(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 1).getCatalog_name());
						
						Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
						tvMap1.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3).getCatalog_id(), tv1);
						Map<String,TextView> tvMap2 = new HashMap<String,TextView>();
						tvMap2.put(CatalogGoodsListLogic.lv03CatalogList.get(i * 3 + 1).getCatalog_id(), tv2);
						
						pickCatalogTVList.add(tvMap1);
						pickCatalogTVList.add(tvMap2);
						
						tbrow.addView(tv1);
						tbrow.addView(tv2);
					}
				}
			}
			
			// Each row is added to the grid whether it holds one, two or three cells.
			catalogAllLayout.addView(tbrow);
		}
		
		
	}

	/**
	 * 生成TextView
	 * @param strPickCatalog 目录文本内容
	 * @return TextView
	 */
	private TextView buildPickCatalogTextView(String strPickCatalog) {
		// Makes a centred, single-line, black cell in 13-size text, cut off with an ellipsis at
		// the end; the same builder serves catalog and brand cells.
		TextView tv ;
		LinearLayout.LayoutParams param;
		tv = new TextView(CatalogGoodsListActivity.this);
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	tv.setGravity(Gravity.CENTER);
    	tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setText(strPickCatalog);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(13);
		return tv;
	}

	/**
	 * 为每个ID类别的TextView添加点击事件
	 */
	private void initPickTextViewAction() {
//		为重置按钮添加点击事件
		pickResetBtn.setOnClickListener(new View.OnClickListener() {
			// The colour list is resolved once, when the listener is created, and its default
			// colour is used as the unselected background.
			final ColorStateList cslunck = CatalogGoodsListActivity.this.getApplication().getResources()
				.getColorStateList(R.color.pickdialogColor);
			@Override
			public void onClick(View arg0) {
				// Reset only repaints the two cells last chosen, since no other cell can be
				// highlighted at that point.
				if(pickDialogCatalogTextView!=null){
					pickDialogCatalogTextView.setBackgroundColor(this.cslunck.getDefaultColor());
				}
				if(pickDialogBrandTextView!=null){
					pickDialogBrandTextView.setBackgroundColor(this.cslunck.getDefaultColor());
				}
				// Clearing the ids here means the next reload from the blank area asks for the
				// catalog without a catalog or brand filter choice.
				searchlv03CatalogId="";
				searchBrandId="";
			}
		});
		
//		定义不同状态的颜色
		final ColorStateList cslck = CatalogGoodsListActivity.this.getApplication().getResources()
			.getColorStateList(R.color.catalogColor);
		// The chosen cell is painted with the default colour of catalogColor and the others with
		// the default colour of pickdialogColor.
		final ColorStateList cslunck = CatalogGoodsListActivity.this.getApplication().getResources()
		.getColorStateList(R.color.pickdialogColor);
		
//		为三级目录添加点击事件
		for(int i=0;i<pickCatalogTVList.size();i++){
			// The map and view are copied into final locals so each listener keeps its own cell.
			final Map<String,TextView> tvMap = pickCatalogTVList.get(i);
			// Each map holds exactly one entry, so the first key is the cell's id and its value is
			// the cell itself.
			final TextView tv = tvMap.get(tvMap.keySet().iterator().next());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing a cell highlights it, stores its id, remembers it for reset, then
					// repaints every other catalog cell as unselected, so at most one catalog cell
					// stays highlighted.
					tv.setBackgroundColor(cslck.getDefaultColor());
					System.out.println("筛选三级目录: "+tvMap.keySet().iterator().next() + " -- " +tv.getText());
					searchlv03CatalogId = tvMap.keySet().iterator().next();
					pickDialogCatalogTextView = tv;
					// Views are compared by identity, so only the tapped cell keeps its highlight.
					for(int j=0;j<pickCatalogTVList.size();j++){
						Map<String,TextView> jtvMap = pickCatalogTVList.get(j);
						TextView jtv = jtvMap.get(jtvMap.keySet().iterator().next());
						if(jtv!=tv){
							jtv.setBackgroundColor(cslunck.getDefaultColor());
						}
					}
				}
			});
		}
		
//		为品牌添加点击事件
		for(int i=0;i<pickBrandTVList.size();i++){
			// Brand cells follow the same scheme as the catalog cells, with their own list, id
			// field and remembered view, so one catalog and one brand can be chosen together.
			final Map<String,TextView> tvMap = pickBrandTVList.get(i);
			final TextView tv = tvMap.get(tvMap.keySet().iterator().next());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv.setBackgroundColor(cslck.getDefaultColor());
					System.out.println("筛选品牌: "+tvMap.keySet().iterator().next() + " -- " +tv.getText());
					searchBrandId = tvMap.keySet().iterator().next();
					pickDialogBrandTextView = tv;
					for(int j=0;j<pickBrandTVList.size();j++){
						Map<String,TextView> jtvMap = pickBrandTVList.get(j);
						TextView jtv = jtvMap.get(jtvMap.keySet().iterator().next());
						if(jtv!=tv){
							jtv.setBackgroundColor(cslunck.getDefaultColor());
						}
					}
				}
			});
		}
	}

	/**
	 * 初始化选择框品牌
	 */
	private void initPickBrandDialogData(View pickDialogView) {
		
//		第一步：为品牌列表初始化布局
		LinearLayout brandAllLayout = (LinearLayout)pickDialogView.findViewById(R.id.brand_tablelayout);
		
		// Makes no logic call of its own, so it reads whatever brandList holds after
		// initPickCatalogDialogData has run; the row arithmetic matches the catalog grid, for
		// example 5 brands give 2 rows with 2 cells in the last.
		int brandRowCount = 0;
		int brandRemainder = 0 ;
		if(CatalogGoodsListLogic.brandList.size()%3 == 0){
			brandRowCount = CatalogGoodsListLogic.brandList.size()/3;
		}else{
			brandRemainder = CatalogGoodsListLogic.brandList.size()%3;
			brandRowCount = CatalogGoodsListLogic.brandList.size()/3 + 1;
		}
		for(int i=0;i<brandRowCount;i++){
			TableRow tbrow = new TableRow(this);
			
			tbrow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tbrow.setPadding(0, DensityUtil.formatDipToPx(CatalogGoodsListActivity.this, 3), 0, DensityUtil.formatDipToPx(CatalogGoodsListActivity.this, 3));		
			
			if(i + 1 != brandRowCount){
				TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_name());
				TextView tv2 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3 + 1).getBrand_name());
				TextView tv3 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3 + 2).getBrand_name());
				
				Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
				tvMap1.put(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_id(), tv1);
				Map<String,TextView> tvMap2 = new HashMap<String,TextView>();
				tvMap2.put(CatalogGoodsListLogic.brandList.get(i * 3 + 1).getBrand_id(), tv2);
				Map<String,TextView> tvMap3 = new HashMap<String,TextView>();
				tvMap3.put(CatalogGoodsListLogic.brandList.get(i * 3 + 2).getBrand_id(), tv3);
				
				pickBrandTVList.add(tvMap1);
				pickBrandTVList.add(tvMap2);
				pickBrandTVList.add(tvMap3);
				
				tbrow.addView(tv1);
				tbrow.addView(tv2);
				tbrow.addView(tv3);
			}else{
				if(brandRemainder == 0){
					TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_name());
					TextView tv2 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3 + 1).getBrand_name());
					TextView tv3 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3 + 2).getBrand_name());
					
					Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
					tvMap1.put(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_id(), tv1);
					Map<String,TextView> tvMap2 = new HashMap<String,TextView>();
					tvMap2.put(CatalogGoodsListLogic.brandList.get(i * 3 + 1).getBrand_id(), tv2);
					Map<String,TextView> tvMap3 = new HashMap<String,TextView>();
					tvMap3.put(CatalogGoodsListLogic.brandList.get(i * 3 + 2).getBrand_id(), tv3);
					
					pickBrandTVList.add(tvMap1);
					pickBrandTVList.add(tvMap2);
					pickBrandTVList.add(tvMap3);
					
					tbrow.addView(tv1);
					tbrow.addView(tv2);
					tbrow.addView(tv3);
				}else{
					if(brandRemainder == 1){
						TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_name());
						Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
						tvMap1.put(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_id(),tv1);
						
						pickBrandTVList.add(tvMap1);
						
						tbrow.addView(tv1);
					}else if(brandRemainder == 2){
						TextView tv1 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_name());
						TextView tv2 = buildPickCatalogTextView(CatalogGoodsListLogic.brandList.get(i * 3 + 1).getBrand_name());
						
						Map<String,TextView> tvMap1 = new HashMap<String,TextView>();
						tvMap1.put(CatalogGoodsListLogic.brandList.get(i * 3).getBrand_id(), tv1);
						Map<String,TextView> tvMap2 = new HashMap<String,TextView>();
						tvMap2.put(CatalogGoodsListLogic.brandList.get(i * 3 + 1).getBrand_id(), tv2);
						
						pickBrandTVList.add(tvMap1);
						pickBrandTVList.add(tvMap2);
						
						tbrow.addView(tv1);
						tbrow.addView(tv2);
					}
				}
			}
			
			brandAllLayout.addView(tbrow);
		}
		
		
	}


	/**
	 * 初始化
	 * @param catalogID
	 *            二级目录ID
	 */
	private void initData(final String catalogID) {
		
		// The progress dialog is not cancelable, and enterHandler dismisses it on every outcome.
		progressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示", "请稍候...", true, false);

		new Thread() {
			@Override
			public void run() {
				CatalogGoodsListLogic cgll = new CatalogGoodsListLogic();
				Message msg = new Message();
				// When the shared list is already non-null, the server call is skipped and success
				// is reported, so the screen is built from the goods already held.
				if (CatalogGoodsListLogic.merchandiseBeanList == null) {
					msg.what = cgll.getGoodsListByCatalogId(catalogID);
				} else {
					msg.what = 0;
				}

				// The handler was created in onCreate, so the message is handled on the UI thread.
				enterHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 根据不同 radio 按钮获取商品列表
	 * 
	 * @param lv02CatalogID
	 *             二级目录ID
	 * @param nextPage
	 * 
	 * @param sorttype
	 *             排序方式
	 */
	private void getGoodsListByCheckedRadioBtn(final String lv02CatalogID,final int nextPage,
			final int sorttype) {
		// Each call replaces the progressDialog field with a new dialog; pageHandler dismisses
		// whichever one the field holds when the result arrives.
		progressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示", "请稍候...", true, false);
		new Thread() {
			@Override
			public void run() {
				CatalogGoodsListLogic cgll = new CatalogGoodsListLogic();
				Message msg = new Message();
				// The filter ids are read when the thread runs, so they reflect the picks at that
				// moment rather than at the call.
				msg.what = cgll.getGoodsListByCheckedRadioBtn(lv02CatalogID,
						nextPage, sorttype,searchlv03CatalogId,searchBrandId);
				// The result always goes to pageHandler, which refreshes the whole list.
				pageHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Builds the single action dialog shared by all rows; its add and share listeners are bound
	 * later, by createDialog, for each item.
	 */
	private void initDialog() {
		// 获取对话框的视图
		dialogView = this.getLayoutInflater().inflate(R.layout.catalog_goodslist_dialog, null);
		// 创建对话框，并设置样式主题
		dialog = new Dialog(Constant.mainContext, R.style.catalog_goodslist_dialog);
		btnAddFav = (Button) dialogView.findViewById(R.id.addFav_id);
		btnAddCar = (Button) dialogView.findViewById(R.id.addCar_id);
		btnShare = (Button) dialogView.findViewById(R.id.addShare_id);
		btnCanel = (Button) dialogView.findViewById(R.id.canel_id);
		
		btnCanel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The content view must be set before the window attributes are changed below.
		dialog.setContentView(dialogView);
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets the dialog to 70 percent of the display width and a window alpha of 0.8, which
		// makes it partly transparent.
		lp.width = (int) (display.getWidth() * 0.7); //设置宽度
		lp.alpha = 0.8f;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 加载更多数据
	 * @param handler
	 */
	private void loadMoreData(final Handler handler) {
		// No progress dialog is shown here; the load-more row shows its own progress bar instead.
		new Thread() {
			@Override
			public void run() {
				CatalogGoodsListLogic cgll = new CatalogGoodsListLogic();
				Message msg = new Message();
				// Asks for the page after the current one with the current sort and filter ids;
				// the handler passed in gets the status code.
				msg.what = cgll.getGoodsListByCatalogId(catalogId,
						CatalogGoodsListLogic.pageBean.getNextPage(), CatalogGoodsListActivity.sorttype,searchlv03CatalogId,searchBrandId);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 生成收藏、购物车、分享对话框
	 */
	protected void createDialog(final MerchandiseBean goods) {
		//判断本商品是否是组合商品，组合商品不允许直接加入购物车
		if(goods.getGroups_count() > 1){
			// Goods with more than one group have their cart button hidden, and single-group goods
			// have it shown again, since the dialog is reused.
			btnAddCar.setVisibility(View.GONE);
		}else{
			btnAddCar.setVisibility(View.VISIBLE);
		}
        // Listeners are replaced on every call, so the buttons always act on the goods the dialog
        // was last opened for.
        btnAddFav.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				CollectionDB db = new CollectionDB(CatalogGoodsListActivity.this);
				List<MerchandiseBean> collectionBeanList = db.getCollectionBean();
				//判断商品是否已经添加进了收藏列表
				boolean isAdd = true;

				// Goods count as already saved if any saved entry has the same merchandise id; a
				// match stops the search and skips the insert.
				for(int i=0;i<collectionBeanList.size();i++){
					MerchandiseBean collectionBean = collectionBeanList.get(i);
					if(goods.getMerchandise_id().equals(collectionBean.getMerchandise_id())){
						Toast.makeText(CatalogGoodsListActivity.this, "商品【"+goods.getMerchandisegroup_name()+"】已经加入过收藏列表了，请不要重复添加！", Toast.LENGTH_LONG).show();
						isAdd = false;
						break;
					}else{
						isAdd = true;
					}
				}
				// Column names and values are two parallel arrays and must stay in the same order
				// and length.
				if(isAdd){
					db.insert(new String[]{
							"collection_GOODS_ID",
							"collection_GOODS_GROUP_ID",
							"collection_GOODS_NAME",
							"collection_GOODS_MARK",
							"collection_GOODS_TYPE",
							"collection_GOODS_CURRENT_PRICE",
							"collection_GOODS_MARKET_PRICE",
							"collection_GOODS_UNIT",
							"collection_GOODS_OFF",
							"collection_GOODS_OFF_PRICE",
							"shopcar_GOODS_POINT",
							"collection_GOODS_COUNT",
							"collection_GOODS_GROUPS_COUNT",
							"collection_GOODS_IMAGE_URL"
					}, new String[]{goods.getMerchandise_id(),goods.getMerchandisegroup_id(),goods.getMerchandisegroup_name(),String.valueOf(goods.getMerchandise_mark()),String.valueOf(goods.getMerchandise_type()),String.valueOf(goods.getMerchandise_currentprice()),
							String.valueOf(goods.getMerchandise_marketprice()),goods.getMerchandise_unit_(),String.valueOf(goods.getMerchandise_percent_()),String.valueOf(goods.getMerchandise_zhekouprice_()),String.valueOf(goods.getMerchandise_point()),String.valueOf(goods.getCount_()),
							String.valueOf(goods.getGroups_count()),
							goods.getMerchandise_pic_()});
					Toast.makeText(CatalogGoodsListActivity.this, "商品【"+goods.getMerchandisegroup_name()+"】加入收藏成功！", Toast.LENGTH_LONG).show();
				}

				// The dialog is dismissed and the database closed on both paths.
				dialog.dismiss();
				db.close();
			}			
		});

        // Adding goods already in the cart raises their buying count by one instead of inserting a
        // second row.
        btnAddCar.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				ShopcarDB db = new ShopcarDB(CatalogGoodsListActivity.this);
				List<MerchandiseBean> shopcarBeanList = db.getShopcarBean();
				//判断商品是否已经添加进了购物车
				boolean isAdd = true;
				// Match by merchandise id; the first match is updated and the loop ends.
				for(int i=0;i<shopcarBeanList.size();i++){
					MerchandiseBean shopcarBean = shopcarBeanList.get(i);
					if(goods.getMerchandise_id().equals(shopcarBean.getMerchandise_id())){
						// Finds the row by goods id and writes the stored buying count plus one,
						// for example 2 becomes 3.
						db.update("shopcar_GOODS_ID", 
								new String[]{String.valueOf(shopcarBean.getMerchandise_id())}, 
								new String[]{"shopcar_GOODS_BUYING_COUNT"}, 
								new String[]{String.valueOf(shopcarBean.getMerchandise_buying_count()+1)});
						isAdd = false;
						break;
					}else{
						isAdd = true;
					}
				}
				// New goods start with a buying count of "1".
				if(isAdd){
					db.insert(new String[]{
							"shopcar_GOODS_ID",
							"shopcar_GOODS_GROUP_ID",
							"shopcar_GOODS_NAME",
							"shopcar_GOODS_BUYING_COUNT",
							"shopcar_GOODS_MARK",
							"shopcar_GOODS_TYPE",
							"shopcar_GOODS_CURRENT_PRICE",
							"shopcar_GOODS_SHOP_PRICE",
							"shopcar_GOODS_UNIT",
							"shopcar_GOODS_ZHEKOU",
							"shopcar_GOODS_ZHEKOU_PRICE",
							"shopcar_GOODS_POINT",
							"shopcar_GOODS_IMAGE_URL"
					}, new String[]{goods.getMerchandise_id(),goods.getMerchandisegroup_id(),goods.getMerchandisegroup_name(),"1",String.valueOf(goods.getMerchandise_mark()),String.valueOf(goods.getMerchandise_type()),String.valueOf(goods.getMerchandise_currentprice()),
							String.valueOf(goods.getMerchandise_marketprice()),goods.getMerchandise_unit_(),String.valueOf(goods.getMerchandise_percent_()),String.valueOf(goods.getMerchandise_zhekouprice_()),String.valueOf(goods.getMerchandise_point()),
							goods.getMerchandise_pic_()});
					// The badge shows the number of cart rows, not the total buying count, and is
					// made visible if it was hidden.
					int size = db.getShopcarBean().size();
					Constant.shopcarCountTV.setText(String.valueOf(size));
					if(Constant.shopcarCountTV.getVisibility() == View.GONE){
						Constant.shopcarCountTV.setVisibility(View.VISIBLE);
					}
				}
				// The success toast shows on both paths, whether a row was inserted or a count was
				// raised.
				Toast.makeText(CatalogGoodsListActivity.this, "商品【"+goods.getMerchandisegroup_name()+"】加入购物车成功！", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				db.close();
			}			
		});

		// Shares a text built from the group name and a link containing the merchandise group id.
		btnShare.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				UMSnsService.share(CatalogGoodsListActivity.this, "【"+goods.getMerchandisegroup_name()+"】http://shop.example/merchandise/"+goods.getMerchandisegroup_id()+"?req=list  示例商城生鲜速递.传递健康生活", null);
				dialog.dismiss();
			}			
		});
		// Shown after the listeners are bound, so no button can act on a previous item.
		dialog.show();
	}

	/**
	 * Back is handled inside CatalogActivityGroup: CatalogActivity is started again in the group's
	 * local activity manager and its window becomes the group's content.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifFilter = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Records the previous screen in static fields of CatalogActivityGroup before
			// switching.
			CatalogActivityGroup.lastActivity = CatalogActivity.class;

			CatalogActivityGroup.lastString = "CatalogActivity";

			// FLAG_ACTIVITY_CLEAR_TOP brings back the existing CatalogActivity under the same id
			// instead of stacking a new one.
			Intent intent = new Intent(this, CatalogActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = CatalogActivityGroup.catalogGroup
					.getLocalActivityManager().startActivity("CatalogActivity",
							intent);
			View view = w.getDecorView();
			CatalogActivityGroup.catalogGroup.setContentView(view);

			// Returning true consumes the back key, so this activity is not finished by the
			// default handling.
			ifFilter = true;
		} else {
			ifFilter = super.onKeyDown(keyCode, event);
		}
		return ifFilter;

	}

	/**
	 * Serves rows straight from CatalogGoodsListLogic.merchandiseBeanList; an entry with is_more 0
	 * draws a goods row and one with is_more 1 draws the load-more row.
	 */
	private class GoodsListAdapter extends BaseAdapter {
		// The list view sees the rows counted at the last notify: a page that the worker thread
		// appends shows once the handler has notified, on the UI thread.
		private int count = CatalogGoodsListLogic.merchandiseBeanList.size();

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public void notifyDataSetChanged() {
			count = CatalogGoodsListLogic.merchandiseBeanList.size();
			super.notifyDataSetChanged();
		}

		/**
		 * The item is the merchandise bean at that index, and its id is the index itself.
		 */
		@Override
		public Object getItem(int index) {
			return CatalogGoodsListLogic.merchandiseBeanList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		/**
		 * A fresh row is inflated on every call; convertView is not reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) CatalogGoodsListActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Rows are looked up by position in the shared list, so the list must not shrink
			// between a notify and the redraw.
			final MerchandiseBean mb = CatalogGoodsListLogic.merchandiseBeanList
					.get(position);

			// Goods rows show picture, name, price, stock and promotion text; the picture and the
			// function button each get a listener bound to this row's bean.
			if (mb.getIs_more() == 0) {
				v = inflater.inflate(R.layout.catalog_goodslist_item, null);

				ImageView goodspic_imgView = (ImageView) v
						.findViewById(R.id.goods_img_id);

				// The picture URL is the server's image base URL followed by the bean's picture
				// path.
				String url = RequestServerUtil.getInstance().imgBasicURL + mb.getMerchandise_pic_();

				loadImage(url, goodspic_imgView);
				goodspic_imgView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						GoodsDetailActivity.goToGoodsDetail(CatalogActivityGroup.class, 
								CatalogGoodsListActivity.this, GoodsDetailActivity.PREV_CATALOG, 
								mb.getMerchandisegroup_id(), null);
					}
				});

				TextView goodsname_txtView = (TextView) v
						.findViewById(R.id.goodsname_txt_id);
				
				TextView goodsmarket_price_txtView = (TextView) v
						.findViewById(R.id.goodsmarket_price_value_id);
				
				TextView goods_count_txtView = (TextView) v
				.findViewById(R.id.goods_count_id);
				
				TextView activitiesContent_txtView = (TextView) v
				.findViewById(R.id.activitiesContent_id);
				
				
				
				// Promotion text is set only when non-null and non-empty; otherwise the layout's
				// own text is kept.
				if(mb.getActivitiesContent()!=null && !mb.getActivitiesContent().equals("")){
					activitiesContent_txtView.setText(mb.getActivitiesContent());
				}
				
				Button funcBtn = (Button) v
				.findViewById(R.id.funcBtn);

				// The function button opens the shared action dialog for this row's goods.
				funcBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						createDialog(mb);
					}
				});

				goodsname_txtView.setText(mb.getMerchandisegroup_name());
				
				// The price is shown as the yen sign, the price and the unit, for example 12.5 and
				// kg give "￥12.5/kg".
				goodsmarket_price_txtView.setText(formatOffValue(mb
						.getMerchandise_currentprice())
						+ "/" + mb.getMerchandise_unit_());
				
				if(mb.getCount_() <= 0 && mb.getGroups_count() == 1){//库存小于等于0且非组合商品时显示暂无
					goods_count_txtView.setText("暂无");
				}
				
			} else if (mb.getIs_more() == 1) {
						
				// Recorded while drawing so the load-more handler knows which entry to remove
				// after the next page arrives.
				moreButtonIndex = position;

				v = inflater.inflate(
						R.layout.catalog_goodslist_moredata_bottom, null);
				btnBottom = (Button) v.findViewById(R.id.bt_load);
				pg = (ProgressBar) v.findViewById(R.id.pg);
				// Tapping swaps the button for the progress bar and fetches the next page; on
				// failure the row is redrawn with its button.
				btnBottom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pg.setVisibility(View.VISIBLE);
						btnBottom.setVisibility(View.GONE);
						loadMoreData(handler);
					}
				});
			}
			// Returns the row just inflated for either kind of entry.
			return v;
		}

		/**
		 * Puts the yen sign before the plain double text, for example 8.0 gives "￥8.0".
		 */
		private String formatOffValue(double offValue) {
			StringBuffer sbf = new StringBuffer("￥");
			sbf.append(Double.toString(offValue));
			return sbf.toString();
		}


		/**
		 * Appends 折 after the number, for example 8.5 gives "8.5折".
		 */
		private String formatOff(double off) {
			StringBuffer sbf = new StringBuffer(Double.toString(off));
			sbf.append("折");
			return sbf.toString();
		}

		/**
		 * A non-null result from the loader is shown at once; otherwise the image view is left to
		 * the CallbackImpl handed to the loader.
		 */
		private void loadImage(final String url, final ImageView imgView) {
			CallbackImpl callbackImpl = new CallbackImpl(imgView);
			
			// The placeholder drawable is passed along with the URL and callback.
			Drawable cacheImage = loader.loadDrawable(url, callbackImpl, defaultDrawable);
			
			if (cacheImage != null) {
				imgView.setImageDrawable(cacheImage);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * The pressed sort button gets the green text colour 0xff2e742c and the other two black; any
	 * other button leaves the colours as they are.
	 */
	private void changeBtnTxtColor(RadioButton rbtn){
		if(rbtn == rbtnSalesValume){
			rbtnSalesValume.setTextColor(0xff2e742c);
			rbtnTime.setTextColor(Color.BLACK);
			rbtnPrice.setTextColor(Color.BLACK);
		}else if(rbtn == rbtnTime){
			rbtnTime.setTextColor(0xff2e742c);
			rbtnSalesValume.setTextColor(Color.BLACK);
			rbtnPrice.setTextColor(Color.BLACK);
		}else if(rbtn == rbtnPrice){
			rbtnPrice.setTextColor(0xff2e742c);
			rbtnSalesValume.setTextColor(Color.BLACK);
			rbtnTime.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * The MobclickAgent calls are paired with the lifecycle: onResume here and onPause below.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
