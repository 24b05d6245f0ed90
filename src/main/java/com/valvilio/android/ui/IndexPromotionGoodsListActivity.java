/*
 * Shows a promotion's goods as a list that ends in a load-more row, and lets the user add a good
 * to favourites or the cart, or share it, from a pop-up dialog. onCreate reads the extras, and
 * initData then fetches the first page on a worker thread and posts a result code to enterHandler.
 * Only on code 0 does enterHandler build the dialog, the list and the load-more handler. The goods
 * and paging data live in static fields of IndexPromotionGoodsLogic: worker threads write them,
 * and the adapter reads them on the UI thread. Tapping the load-more row calls loadMoreData, whose
 * thread posts to handler, which drops that row and refreshes the list.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.PageBean;
import com.valvilio.android.db.CollectionDB;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.logic.IndexPromotionGoodsLogic;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;
import com.mobclick.android.MobclickAgent;
import com.umeng.api.sns.UMSnsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the list's scroll listener, but paging is driven only by the load-more button, not
 * by scrolling.
 */
public class IndexPromotionGoodsListActivity extends Activity implements AbsListView.OnScrollListener{
	
	private ListView goodsListView;
	private BaseAdapter listViewAdapter;
	/**
	 * Static, so they outlive this instance: a launch without extras keeps the previous launch's
	 * values.
	 */
	private static String piccode,pictype,picname;
	/**
	 * Holds the row view most recently built by getView; that method assigns it and then returns
	 * it.
	 */
	private View v;
	private Dialog dialog;
	private View dialogView;
	private View bottomView;
	private Button btnAddFav;
	private Button btnAddCar;
	private Button btnShare;
	private Button btnCanel;
	/**
	 * One image loader per activity, shared by every row's image request.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();
	private Drawable defaultDrawable;
	private TextView titleTxtView;
	private Button btnBottom;
	private ProgressBar pg;
	private Handler handler;
	/**
	 * enterHandler gets the first-load result and handler gets each load-more result; both run on
	 * the UI thread because they are created there.
	 */
	private Handler enterHandler;
	private Handler pageHandler;
	/**
	 * Position of the load-more row, recorded each time that row is drawn and used by handler to
	 * remove it.
	 */
	private int moreButtonIndex;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_goodslist);
		// Extras are optional; when absent the static values from an earlier launch are used as
		// they stand.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			pictype=bundle.getString("pictype");  //得到首页传过来的pictype，根据类型显示商品列表
			piccode=bundle.getString("piccode");
			picname=bundle.getString("picname");
		}
		//设置默认显示图标
		int id = getResources().getIdentifier("default_goods", "drawable", "com.valvilio.android");
		// Passed to the image loader for rows whose picture is not ready yet.
		defaultDrawable=getResources().getDrawable(id);
		//异步线程接收
		enterHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				//取消等待欢迎框
				progressDialog.dismiss();
				
				// A nonzero code is mapped to a message by ErrorMsgUtil and the list is never
				// built; only code 0 goes on to set up the views.
				if(msg.what!=0){
					String showMsg=ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, 1).show();
				}else{
					//初始化弹出框
					initDialog();
					titleTxtView=(TextView) findViewById(R.id.title_id);
					titleTxtView.setText(picname);
					goodsListView=(ListView) findViewById(R.id.goodslist_id);
					goodsListView.setDivider(new ColorDrawable(0xffd9d9d9));
					goodsListView.setDividerHeight(1);
					listViewAdapter=new GoodsListAdapter();
					goodsListView.setAdapter(listViewAdapter);
				    //设置滚动监听
					goodsListView.setOnScrollListener(IndexPromotionGoodsListActivity.this);
					//设置商品点击事件
					goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The clicked position indexes the shared static list directly, the
							// same list the adapter draws from.
							MerchandiseBean mbean=IndexPromotionGoodsLogic.merchandiseBeanList.get(position);
							//进入商品详情
							GoodsDetailActivity.goToGoodsDetail(IndexActivityGroup.class,IndexPromotionGoodsListActivity.this,GoodsDetailActivity.PREV_INDEX_PROMOTION,
									mbean.getMerchandisegroup_id(), null);
						}
					});
					
					//初始化加载更多事件的处理handler
					handler=new Handler(){
						// Created only after the first load succeeds, so it exists before any
						// load-more row can be tapped.
						@Override
						public void handleMessage(Message msg) {
							//判断程序执行的结果
							if(msg.what!=0){
								String showMsg=ErrorMsgUtil.getErrorMsg(msg.what);
								Toast.makeText(Constant.mainContext, showMsg, 1).show();
								// The load-more row stays after a failed page; drawn again, it shows its button.
								listViewAdapter.notifyDataSetChanged();
							}else{
								// The load-more row is removed here, on the UI thread, at the index
								// recorded when that row was drawn. This keeps it out of the middle of
								// the list once the new page is in.
								IndexPromotionGoodsLogic.merchandiseBeanList.remove(moreButtonIndex);
								//重新加载数据
								listViewAdapter.notifyDataSetChanged();
								// When the current page equals the page count, the user is told
								// that everything has loaded.
								if(IndexPromotionGoodsLogic.pageBean.getCurrPage()==IndexPromotionGoodsLogic.pageBean.getAllPage()){
									Toast.makeText(IndexPromotionGoodsListActivity.this, "数据全部加载完成，没有更多数据！", 1).show();
								}
							}
						}
						
					};
				}
			}
		};
		//初始化数据
		initData();
	}
	
	
	
	//初始化数据，将商品信息封装到集合中
		private void initData() {
			//显示请等待...
			progressDialog=ProgressDialog.show(Constant.mainContext,"系统提示", "请稍候...", true, false);
			// The fetch runs off the UI thread; its result code is handed back through
			// enterHandler, which also dismisses the progress dialog.
			new Thread(){
				@Override
				public void run() {
					//逻辑层中到的数据封装到实体中
					if(pictype.equals("3")){  //catalog_id
						IndexPromotionGoodsLogic ipgl=new IndexPromotionGoodsLogic();
						Message msg=new Message();
						// A list left over from an earlier visit is reused as is, and success
						// (code 0) is reported without fetching again.
						if(IndexPromotionGoodsLogic.merchandiseBeanList==null){
							msg.what=ipgl.getGoodsListByCatalogId(piccode);
						}else{
							msg.what=0;
						}
						enterHandler.sendMessage(msg);
					}else if(pictype.equals("4")){
						IndexPromotionGoodsLogic ipgl=new IndexPromotionGoodsLogic();
						Message msg=new Message();
						if(IndexPromotionGoodsLogic.merchandiseBeanList==null){
							// Only this branch creates an empty list before calling the logic
							// layer; branch "3" leaves the list to getGoodsListByCatalogId.
							IndexPromotionGoodsLogic.merchandiseBeanList=new ArrayList<MerchandiseBean>();
							msg.what=ipgl.getGoodsListByCodeString(piccode);
						}else{
							msg.what=0;
						}
						enterHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	
	
	//自定义弹出层
	private void initDialog(){
		// The dialog is built once; createDialog later re-binds its buttons for whichever good was
		// tapped.
		dialogView=this.getLayoutInflater().inflate(R.layout.catalog_goodslist_dialog, null);
		dialog=new Dialog(Constant.mainContext,R.style.catalog_goodslist_dialog);
		
		btnAddFav=(Button) dialogView.findViewById(R.id.addFav_id);
		btnAddCar=(Button) dialogView.findViewById(R.id.addCar_id);
		btnShare=(Button) dialogView.findViewById(R.id.addShare_id);
		btnCanel=(Button) dialogView.findViewById(R.id.canel_id);
		btnCanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		//设置对话框
		dialog.setContentView(dialogView);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Width is 70% of the display width, so a 480-pixel-wide screen gives 336; alpha 0.8 makes
		// the dialog partly see-through.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		//对话框宽度为屏幕70%
		lp.width = (int)(display.getWidth() * 0.7);
		//设置透明度
		lp.alpha = 0.8f;
		// The changed attributes take effect only once they are written back to the window.
		dialog.getWindow().setAttributes(lp);
	}
	
	
	//填充listview数据
		private class GoodsListAdapter extends BaseAdapter{

			// The list view sees the rows counted at the last notify: a page that the worker thread
			// appends shows once the handler has notified, on the UI thread.
			private int count=IndexPromotionGoodsLogic.merchandiseBeanList.size();

			@Override
			public int getCount() {
				return count;
			}

			@Override
			public void notifyDataSetChanged() {
				count=IndexPromotionGoodsLogic.merchandiseBeanList.size();
				super.notifyDataSetChanged();
			}

			@Override
			public Object getItem(int position) {
				// Reads the live static list, so it must stay in step with the count cached at the
				// last notify.
				return IndexPromotionGoodsLogic.merchandiseBeanList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// No convertView is reused: every call inflates a fresh row, so nothing from a
				// previous row carries over.
				LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final MerchandiseBean mb=IndexPromotionGoodsLogic.merchandiseBeanList.get(position);
				// Is_more selects the row type: 0 draws a good, 1 draws the load-more button.
				if(mb.getIs_more()==0){
					  v=inflater.inflate(R.layout.catalog_goodslist_item, null);
					  ImageView goodspic_imgView=(ImageView) v.findViewById(R.id.goods_img_id);
					  String url=RequestServerUtil.getInstance().imgBasicURL+mb.getMerchandise_pic_();
					  loadImage(url, goodspic_imgView);
					  goodspic_imgView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
					  });
					  TextView goodsname_txtView=(TextView) v.findViewById(R.id.goodsname_txt_id);
					  TextView goodsmarket_price_txtView=(TextView) v.findViewById(R.id.goodsmarket_price_value_id);
					  TextView goods_count_txtView = (TextView) v.findViewById(R.id.goods_count_id);
					  Button funcBtn=(Button)v.findViewById(R.id.funcBtn);
					  funcBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								System.out.println("点击了+号按钮...");
								createDialog(mb);
							}
					  });
					  goodsname_txtView.setText(mb.getMerchandisegroup_name());
					  // The price is shown as "￥" plus the double, then the unit; 12.5 with unit
					  // "kg" gives "￥12.5/kg".
					  String s=String.valueOf(formatOffValue(mb.getMerchandise_currentprice()));
					  goodsmarket_price_txtView.setText(s+"/"+mb.getMerchandise_unit_());
					  
						  // The stock note is set only when the count is zero or below and the
						  // good has exactly one group; otherwise the layout's own text stays.
						  if(mb.getCount_()<=0){
							  if(mb.getGroups_count()==1){//商品规格查询库存
								  goods_count_txtView.setText("暂无库存");
							  }
						  }
					  
					  
				  }
				  else if(mb.getIs_more()==1){
					  //设置加载更多数据标题
					  moreButtonIndex = position;
					  // The row's button and progress bar are kept in fields so the click handler
					  // can swap them.
					  v=inflater.inflate(R.layout.catalog_goodslist_moredata_bottom, null);
					  btnBottom=(Button) v.findViewById(R.id.bt_load);
					  pg=(ProgressBar) v.findViewById(R.id.pg);
					  //重写事件监听方法
					  btnBottom.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The button is hidden while loading; on failure, handler's notify
							// redraws the row with its button again.
							pg.setVisibility(ProgressBar.VISIBLE);
							btnBottom.setVisibility(Button.GONE);
							//监听加载更多数据点击事件
							loadMoreData(handler);
						}
					});
				 }
				// Returns either a good's row or the load-more row, whichever branch built it.
				return v;
			}
		}
			
		/**
		 * Uses the loader's cached drawable at once when it returns one; otherwise the image view
		 * is left to callbackImpl, which holds that view.
		 */
		private void loadImage(final String url,final ImageView imgView){
			// 回调接口
			CallbackImpl callbackImpl = new CallbackImpl(imgView);
			// 通过缓存来加载图片
			Drawable cacheImage = loader.loadDrawable(url, callbackImpl,defaultDrawable);
			if (cacheImage != null) {
				imgView.setImageDrawable(cacheImage);
			}
		}
		
		//设置加载更多事件
		private void loadMoreData(final Handler handler){
			// Runs the page request off the UI thread and hands the result code to the given
			// handler.
			new Thread(){
				public void run() {
					IndexPromotionGoodsLogic ipgl=new IndexPromotionGoodsLogic();
					Message msg=new Message();
					// The request string is piccode plus ",page" plus the next page number. For
					// example, piccode "A1" with next page 2 gives "A1,page2".
					// A failed page keeps the paging of the last page loaded, so a retry asks for the same page.
					PageBean loaded=IndexPromotionGoodsLogic.pageBean;
					msg.what=ipgl.getGoodsListByCodeString(piccode+","+"page"+loaded.getNextPage());
					if(msg.what!=0){
						IndexPromotionGoodsLogic.pageBean=loaded;
					}
					handler.sendMessage(msg);
				};
			}.start();
		}
		
		//创建弹出框
		protected void createDialog(final MerchandiseBean goods) {
			
			// A good with more than one group gets no add-to-cart button; a good with one group or
			// fewer gets it.
			if( goods.getGroups_count()>1){
				btnAddCar.setVisibility(View.GONE);
			}else{
				btnAddCar.setVisibility(View.VISIBLE);
			}

			//加入收藏功能
			btnAddFav.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The stored favourites are scanned for the same merchandise id, and a
							// match stops the insert and shows a warning.
							CollectionDB db=new CollectionDB(IndexPromotionGoodsListActivity.this);
							//判断数据是否存在如果存在不加相同数据
							List<MerchandiseBean> collectionBeanList=db.getCollectionBean();;
							boolean isAdd=true;
							for(int i=0;i<collectionBeanList.size();i++){
								MerchandiseBean collectionBean=collectionBeanList.get(i);
								if(goods.getMerchandise_id().equals(collectionBean.getMerchandise_id())){
									Toast.makeText(IndexPromotionGoodsListActivity.this, "商品【"+goods.getMerchandisegroup_name()+"】已经加入过收藏列表了，请不要重复添加！", 1).show();
									isAdd=false;
									break;
								}else{
									isAdd=true;
								}
							}
							if(isAdd){
								// Column names and values pair up by position, 14 of each, so
								// adding a field means adding to both arrays in the same place.
								db.insert(
										new String[]{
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
												"collection_GOODS_IMAGE_URL"},
												new String[]{
												goods.getMerchandise_id(),
												goods.getMerchandisegroup_id(),
												goods.getMerchandisegroup_name(),
												goods.getMerchandise_mark()+"",
												goods.getMerchandise_type()+"",
												goods.getMerchandise_currentprice()+"",
												goods.getMerchandise_marketprice()+"",
												goods.getMerchandise_unit_(),
												goods.getMerchandise_percent_()+"",
												goods.getMerchandise_zhekouprice_()+"",
												goods.getMerchandise_point()+"",
												goods.getCount_()+"",
												goods.getGroups_count()+"",
												goods.getMerchandise_pic_()
												}
												);
								Toast.makeText(IndexPromotionGoodsListActivity.this, "商品【"+goods.getMerchandisegroup_name()+"】加入收藏成功！", 1).show();
							}
							// The dialog is closed and the database released whether or not a row
							// was added.
							dialog.dismiss();
							db.close();
						}
					});
			//加入购物车功能
			btnAddCar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopcarDB db=new ShopcarDB(IndexPromotionGoodsListActivity.this);
							//判断数据是否存在如果存在就更新
							List<MerchandiseBean> shopcarBeanList=db.getShopcarBean();
							boolean isAdd=true;
							// An existing cart row with the same merchandise id gets its buying
							// count raised by one, so 2 becomes 3, instead of a second row being
							// added.
							for(int i=0;i<shopcarBeanList.size();i++){
								MerchandiseBean shopcarBean=shopcarBeanList.get(i);
								if(goods.getMerchandise_id().equals(shopcarBean.getMerchandise_id())){
									//修改商品数量
									db.update("shopcar_GOODS_ID", 
											new String[]{shopcarBean.getMerchandise_id()+""},
											new String[]{"shopcar_GOODS_BUYING_COUNT"},
											new String[]{(shopcarBean.getMerchandise_buying_count()+1)+""});
									isAdd=false;
									break;
								}else{
									isAdd=true;
								}
							}
							if(isAdd){
								// A new cart row starts with a buying count of "1"; names and
								// values again pair up by position, 13 of each.
								db.insert(
										new String[]{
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
												"shopcar_GOODS_IMAGE_URL"},
												new String[]{
												goods.getMerchandise_id(),
												goods.getMerchandisegroup_id(),
												goods.getMerchandisegroup_name(),
												"1",
												goods.getMerchandise_mark()+"",
												goods.getMerchandise_type()+"",
												goods.getMerchandise_currentprice()+"",
												goods.getMerchandise_marketprice()+"",
												goods.getMerchandise_unit_(),
												goods.getMerchandise_percent_()+"",
												goods.getMerchandise_zhekouprice_()+"",
												goods.getMerchandise_point()+"",
												goods.getMerchandise_pic_()}
												);
								//获知数据库有多少条数据
								int count=db.getShopcarBean().size();
								// The shared cart badge shows the number of cart rows after the
								// insert and is made visible if it was hidden.
								Constant.shopcarCountTV.setText(String.valueOf(count));
								if(Constant.shopcarCountTV.getVisibility()==Constant.shopcarCountTV.GONE){
									Constant.shopcarCountTV.setVisibility(Constant.shopcarCountTV.VISIBLE);
								}
							}
							// The success toast is shown both for an insert and for a count
							// update.
							Toast.makeText(IndexPromotionGoodsListActivity.this, "商品【"+goods.getMerchandisegroup_name()+"】加入购物车成功！", 1).show();
							dialog.dismiss();
							db.close();
						}
					});
			
			//分享功能
			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share text is the group name in brackets, a link built from the group
					// id, and a tagline.
					String text="【"+goods.getMerchandisegroup_name()+"】"+
							"http://www.shop.example/merchandise/"+goods.getMerchandisegroup_id()+"?req=list"+
							"  "+"示例生鲜速递.传递健康生活";
					UMSnsService.share(IndexPromotionGoodsListActivity.this, text, null);
					dialog.dismiss();
				}
			});
			// Shows the single shared dialog with the listeners just bound to this good.
			dialog.show();
		}
		
		//格式化折扣数据
	    private String formatOff(double off){
	    	StringBuffer offString=new StringBuffer(String.valueOf(off));
	    	offString.append("折");
	    	return offString.toString();
	    }
	    //格式化折扣价 
	    private String formatOffValue(double offValue){
	    	// Double.toString gives the plain decimal form, so 12.0 becomes "￥12.0".
	    	StringBuffer sbf = new StringBuffer("￥");
	    	sbf.append(Double.toString(offValue));
	    	return sbf.toString();
	    }
		
		/**
		 * Required by AbsListView.OnScrollListener; both callbacks do nothing here.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
			
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Each resume is paired with the MobclickAgent.onPause call in onPause.
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		
		/**
		 * 重写返回键
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = true;
			// Back does not finish this activity: it records IndexActivity as the group's last
			// screen and shows IndexActivity inside the group instead.
			if(keyCode == event.KEYCODE_BACK){
				IndexActivityGroup.lastActivity=IndexActivity.class;
				IndexActivityGroup.lastString = "IndexActivity";
				Intent intent = new Intent(IndexPromotionGoodsListActivity.this,IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// IndexActivity is started in the group's local activity manager with
				// FLAG_ACTIVITY_CLEAR_TOP, and its decor view becomes the group's content.
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("IndexActivity",intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
			// True for back marks the key as handled, so the default back handling never runs;
			// other keys use the superclass result.
			return flag;
		}
}
