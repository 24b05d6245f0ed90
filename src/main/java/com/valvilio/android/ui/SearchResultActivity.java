/*
 * Shows the product results of a keyword search in a list inside the search activity group, and
 * lets the user page in more results, open a product, add it to favorites or the cart, or share
 * it. Results live in the static merchandiseBeans list and pageBean of SearchResultActivityLogic,
 * which this activity reads after each request. Requests run on plain worker threads that report
 * only a status code through handler (first page) or moreHandler (further pages). The handlers
 * then refresh the adapter on the UI thread, where a code of 0 means success. One dialog, built
 * once in onCreate, is rebound to the tapped product each time it opens.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.valvilio.android.db.SearchDB;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.logic.SearchResultActivityLogic;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;
import com.mobclick.android.MobclickAgent;
import com.umeng.api.sns.UMSnsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends Activity {
	private TextView result;
	/**
	 * Holds the same list object as SearchResultActivityLogic.merchandiseBeans once results are
	 * shown, so the adapter, the click listener and the dialog all index into the shared static
	 * results.
	 */
	private List<MerchandiseBean> list=new ArrayList<MerchandiseBean>();
	private ListView listView;
	private Handler handler, moreHandler;
	private ProgressDialog progressDialog;
	private Drawable defaultDrawable;
	private AsyncImageLoader loader=new AsyncImageLoader();
	private SearchResultActivityLogic sraLogic;
	/**
	 * Static, so when the activity opens without extras it keeps the keyword of the previous
	 * search, and loadMoreData pages that keyword.
	 */
	public static String words;
	private MyAdapter myAdapter;
	/**
	 * Position of the row drawn as the load-more button; moreHandler removes the entry at this
	 * position after a page loads.
	 */
	private int moreButtonIndex;
	/**
	 * Built once by initDialog and reused for every row; createDialog rebinds its buttons to the
	 * tapped product before showing it.
	 */
	private Dialog dialog;
	private View dialogView;
	private Button btnAddFav,btnAddCar,btnShare,btnCanel;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        listView=(ListView)findViewById(R.id.search_result_listview);
        
        // 初始化Dialog
        initDialog();
        
        Bundle bundle=getIntent().getExtras();
        
        /**
         * bundle不为null，搜索Activity传递过来的Intent需要按关键字重新搜索
         */
        if (bundle!=null){
        	// Clears the shared results first, so a new keyword does not mix with rows from an
        	// earlier search.
        	SearchResultActivityLogic.merchandiseBeans.clear();
        	words=(String)bundle.get("searchwords");
        	getSearchResult(words);
        }
        /**
         * bundle为null，非搜索Activity传递过来的Intent则直接获取实例域中的集合
         */
        else{
        	// Without extras there is no new search: the rows and record count already held in
        	// SearchResultActivityLogic are shown directly.
        	list=SearchResultActivityLogic.merchandiseBeans;
        	myAdapter=new MyAdapter();
			listView.setAdapter(myAdapter);
			result=(TextView)findViewById(R.id.search_result_text);
			// The "{0}" in the string resource becomes the total record count, so a count of 35
			// puts "35" in its place.
			result.setText(getResources().getString(R.string.search_result_text).replace("{0}", SearchResultActivityLogic.pageBean.getRecordCount()+""));
        }
        
        
        // Both paths need the handlers, since the load-more button uses moreHandler even when no
        // first-page request was made.
        initHandler(words);
        
        //设置list item的点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//将搜索列表的点击操作转到Group中处理
				Class<SearchActivityGroup> activity_class = SearchActivityGroup.class;
				// The tapped row's group and product ids are read from the same list the adapter
				// draws, so positions line up.
				String grpId=list.get(arg2).getMerchandisegroup_id();
				String merId=list.get(arg2).getMerchandise_id();
                GoodsDetailActivity.goToGoodsDetail(activity_class,
                        SearchResultActivity.this, GoodsDetailActivity.PREV_SEARCH, grpId, merId);
			}
		});
    }
    
    /**
     * 初始化Handler
     */
	private void initHandler(final String words) {
		// Runs on the UI thread; the worker in getSearchResult posts here with the status code of
		// the first-page request.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				//取消加载大转轮
				progressDialog.dismiss();
								
				// 如果msg.what不等于0说明返回数据有异常，则显示对应的异常信息
				if (msg.what!=0){
					// 根据msg.what得到对应错误信息
					String showMsg=ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				}else{
					// 实例域赋值
					list=SearchResultActivityLogic.merchandiseBeans;
					
					// The adapter is built once and reused; setting it again makes the list
					// rebuild from the newly assigned list.
					if (myAdapter==null)
						myAdapter=new MyAdapter();
					// 若myAdapter不为空，则使用之前的数据，不必重新获取
					listView.setAdapter(myAdapter);
					
					if (result==null)
						result=(TextView)findViewById(R.id.search_result_text);
					result.setText(getResources().getString(R.string.search_result_text).replace("{0}", SearchResultActivityLogic.pageBean.getRecordCount()+""));

					//保存搜索热词到搜索历史
			    	if (list.size()>0){
				    	// The keyword goes into search history only when at least one product came
				    	// back, stored with the current time formatted as year-month-day
				    	// hours:minutes:seconds.
				    	SearchDB searchDB=new SearchDB(SearchResultActivity.this);
						
						// 检查数据库中是否已包含该搜索词
						searchDB.isContainWords(words);

						// 将数据插入数据库中
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String currentTime=sdf.format(System.currentTimeMillis());
						searchDB.insert(new String[]{"search_TIME","search_WORDS"}, new String[]{currentTime,words});
						searchDB.close();
			    	}
				}
			}
		};
		
		// Answers loadMoreData; on success it removes the load-more entry before notifying, so the
		// refreshed list ends with the real rows.
		moreHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// 如果msg.what不等于0说明返回数据有异常，则显示对应的异常信息
				if (msg.what!=0){
					// 根据msg.what得到对应错误信息
					String showMsg=ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
					// The "load more" row stays after a failed page; drawn again, it shows its button.
					myAdapter.notifyDataSetChanged();
				}else{
					// 删除显示为“加载更多”按钮的那一项, on the UI thread
					SearchResultActivityLogic.merchandiseBeans.remove(moreButtonIndex);
					// 实例域赋值
					list=SearchResultActivityLogic.merchandiseBeans;
					
					// 通知数据集有变化刷新视图
					myAdapter.notifyDataSetChanged();
					
					// 判断是否全部加载数据
					if (SearchResultActivityLogic.pageBean.getCurrPage()==SearchResultActivityLogic.pageBean.getAllPage()){
						Toast.makeText(SearchResultActivity.this, "数据全部加载完成，没有更多数据！", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}
	
	/**
	 * 通过关键字搜索商品，并填充到对应到集合中
	 */
	private void getSearchResult(final String words) {
		// 加载大转轮
		progressDialog=ProgressDialog.show(Constant.mainContext, "系统提示","请稍候...",true,false);
		
		// The request blocks, so it runs off the UI thread; only the status code crosses back, and
		// the rows are read from the static logic fields in the handler.
		new Thread(){
			@Override
			public void run() {
				if (sraLogic==null)
					sraLogic=new SearchResultActivityLogic();
				
				Message message=new Message();
				// Page 0 is asked for here, as the first page of this keyword.
				int msg_what=sraLogic.getSearchResult(words,0);
				
				message.what=msg_what;
				handler.sendMessage(message);
			}
		}.start();
		
	}
	
	// 解决后退键的问题
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back replaces the group's content with SearchActivity and returns true, so the key is
		// consumed; any other key goes to the default handling.
		boolean isDispatch=false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// 设置Activity组的上一个Activity
    		SearchActivityGroup.lastActivity = SearchActivity.class;
    		SearchActivityGroup.lastString = "SearchActivity";
    		
    		//创建SearchActivity
			Intent intent=new Intent(this, SearchActivity.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The group's local activity manager starts SearchActivity under the id
			// "SearchActivity" with FLAG_ACTIVITY_CLEAR_TOP, and its decor view becomes the
			// group's whole content.
			Window w=SearchActivityGroup.searchGroup.
				getLocalActivityManager().startActivity("SearchActivity", intent);
			View view=w.getDecorView();
			//设置窗口装饰view
			SearchActivityGroup.searchGroup.setContentView(view);
			
	    	isDispatch=true;
	    } else{
	    	isDispatch= super.onKeyDown(keyCode, event);
	    }
		
		return isDispatch;
	}
	
	/**
	 * 自定义BaseAdapter
	 */
	private class MyAdapter extends BaseAdapter{

		// The list view sees the rows counted at the last notify: a page that the worker thread
		// appends shows once moreHandler has notified, on the UI thread.
		private int count=list.size();

		@Override
		public int getCount() {
			// Returns the cached count, not list.size(), so rows added by a worker thread stay
			// unseen until notifyDataSetChanged runs on the UI thread.
			return count;
		}

		@Override
		public void notifyDataSetChanged() {
			// Takes the new size before the base class tells observers, so the list view reads the
			// updated count when it redraws.
			count=list.size();
			super.notifyDataSetChanged();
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
			
			// A fresh row view is inflated on every call; the passed convertView is not reused.
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MerchandiseBean mb=list.get(position);
			View view=mInflater.inflate(R.layout.search_result_listview_item, null);
			
			// 商品图片
			ImageView image=(ImageView)view.findViewById(R.id.search_result_icon);
			// The picture path from the bean is appended to the shared image base URL.
			String imgURL=RequestServerUtil.imgBasicURL+mb.getMerchandise_pic_();
			loadImage(imgURL, image);
			final String goodsGrpID=mb.getMerchandisegroup_id();
			final String goodsID=mb.getMerchandise_id();
			image.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					GoodsDetailActivity.goToGoodsDetail(SearchActivityGroup.class,
							SearchResultActivity.this,
							GoodsDetailActivity.PREV_SEARCH, goodsGrpID, goodsID);
				}
			});
			
			// 商品名称
			TextView name=(TextView)view.findViewById(R.id.search_result_name);
			name.setText(list.get(position).getMerchandisegroup_name());
			
			// 商品价格
			TextView marketPrice=(TextView)view.findViewById(R.id.search_result_price);
			marketPrice.setText("￥"+mb.getMerchandise_currentprice()
					+"元/"+mb.getMerchandise_unit_());
			
			// 现货状态
			TextView goods=(TextView)view.findViewById(R.id.search_result_goods);
			// Shows "暂无" only when stock is 0 or less and the product has exactly one group; a
			// product with stock 0 and two groups still shows "现货".
			if (mb.getCount_()<=0 && mb.getGroups_count()==1)
				goods.setText("暂无");//绑定指定商品为空，也等同于暂无
			else
				goods.setText("现货");
			
			//活动类容
         	TextView activitiesContent_txtView=(TextView)view.findViewById(R.id.activitiesContent_id);
        	// Activity text is set only when it is neither null nor empty, so the layout's own
        	// text stays otherwise.
        	if(mb.getActivitiesContent()!=null&&!mb.getActivitiesContent().equals("")){
        		activitiesContent_txtView.setText(mb.getActivitiesContent());
        	}
				
			// 其他按钮
			final int index=position;
			Button btn=(Button)view.findViewById(R.id.search_result_btn);
			btn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The final copy of position fixes which bean the dialog is built for when the
					// button is tapped.
					createDialog(index);
				}
			});
			
			// 判断是否有更多数据和是否在最后一行
			if (mb.getIs_more()==1 
					&& position+1==getCount()){
				// 记录是哪一项的更多数据
				moreButtonIndex=position;
				
				// 获得加载更多数据的视图
				view=mInflater.inflate(R.layout.catalog_goodslist_moredata_bottom, null);
				
				// 得到加载更多数据按钮以及进图条
				final Button moreBtn=(Button)view.findViewById(R.id.bt_load);
				final ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.pg);
				
				// 按钮点击事件
				moreBtn.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						// Swapping the button for the progress bar at once marks the request as
						// running while the worker fetches.
						progressBar.setVisibility(View.VISIBLE);
						moreBtn.setVisibility(View.GONE);
				
						loadMoreData();
					}
				});
			}
			
			return view;
		}
		
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		new Thread(){
			public void run() {
				// A fresh logic object per request; the rows and paging it loads still land in the
				// static fields the handlers read.
				SearchResultActivityLogic sraLogic=new SearchResultActivityLogic();
				Message msg=new Message();
				
				// 得到加载更多数据的异常信息. A failed page keeps the paging of the last page
				// loaded, so a retry asks for the same page.
				PageBean loaded=SearchResultActivityLogic.pageBean;
				// Asks for the page after the last one loaded, as reported by the page bean taken
				// before the call.
				int result_what=sraLogic.getSearchResult(words, loaded.getNextPage());
				msg.what=result_what;
				if (result_what!=0){
					// On a failed request the earlier page bean is put back, so the next tap asks
					// for the same page again.
					SearchResultActivityLogic.pageBean=loaded;
				}
				
				moreHandler.sendMessage(msg);
			};
		}.start();
		
	}
	
	/**
	 * 获得图片的异步逻辑
	 */
	private void loadImage(String imgURL,ImageView imageView){
		// 实现图片加载后的回调，即显示图片
		CallbackImpl callback=new CallbackImpl(imageView);

		// 若默认图片对象为空，则先加载该图片
		if (defaultDrawable==null){
			// The default picture is looked up by name in the app package once and kept in
			// defaultDrawable for all later rows.
			int resID=getResources().getIdentifier(
					"default_goods", "drawable", "com.valvilio.android");
			defaultDrawable=getResources().getDrawable(resID);
		}
		
		// The loader receives the callback and default picture; when it returns a drawable at
		// once, it is set now.
		Drawable cacheImage=loader.loadDrawable(imgURL, callback,defaultDrawable);
		if (cacheImage != null){
			imageView.setImageDrawable(cacheImage);
		} 
	}
	
	/**
	 * 初始化Dialog对象
	 */
	private void initDialog(){
		dialogView=getLayoutInflater().inflate(R.layout.catalog_goodslist_dialog, null);
		// Uses the shared main context and the dialog style, as the activity itself runs inside an
		// activity group.
		dialog=new Dialog(Constant.mainContext,R.style.catalog_goodslist_dialog);

		// 获得Dialog对象中button对象
		btnAddFav=(Button)dialogView.findViewById(R.id.addFav_id);
		btnAddCar=(Button)dialogView.findViewById(R.id.addCar_id);
		btnShare=(Button)dialogView.findViewById(R.id.addShare_id);
		btnCanel=(Button)dialogView.findViewById(R.id.canel_id);
		btnCanel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(dialogView);
		//获得窗体对象
		WindowManager windowManager=getWindowManager();
		//得到屏幕的大小(长/宽)
		Display display=windowManager.getDefaultDisplay();
		//得到对话框的属性
		WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		//设置宽度
		lp.width=(int)(display.getWidth()*0.7);
		
		// 设置对话框不透明度
		lp.alpha=0.8f;
		dialog.getWindow().setAttributes(lp);	
	}
	
	/**
	 * 创建Dialog对话框
	 */
	protected void createDialog(final int position) {
		// Reads the bean by position from the shared list, so the dialog acts on the row the
		// tapped button belongs to.
		final MerchandiseBean bean=list.get(position);
		
		// 当前商品的绑定商品组数量大于1的时候，加入购物车去掉
		if (bean.getGroups_count()>1)
			btnAddCar.setVisibility(View.GONE);
		else
			btnAddCar.setVisibility(View.VISIBLE);

		btnAddFav.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				CollectionDB collectionDB = new CollectionDB(SearchResultActivity.this);
				
				List<MerchandiseBean> collectionBeanList = collectionDB.getCollectionBean();
				
				boolean isAdd = true;//判断是否可以加入收藏列表
				
				// Scans saved favorites by product id; isAdd turns false only on a match, which
				// also shows a duplicate warning and stops the scan.
				for (int i = 0; i < collectionBeanList.size(); i++) {
					MerchandiseBean collectionBean = collectionBeanList.get(i);
					if (bean.getMerchandise_id().equals(collectionBean.getMerchandise_id())) {
						Toast.makeText(SearchResultActivity.this, "商品【" + bean.getMerchandisegroup_name() + "】已经加入过收藏列表了，请不要重复添加！", Toast.LENGTH_LONG).show();
						isAdd = false;
						break;
					}
					
					isAdd = true;
				}
				
				// 将数据插入数据库
				if (isAdd) {
					// Values are given in the same order as the column names, one per column.
					collectionDB.insert(new String[] {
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
							"collection_GOODS_IMAGE_URL" }, new String[] {
							bean.getMerchandise_id(),
							bean.getMerchandisegroup_id(),
							bean.getMerchandisegroup_name(),
							String.valueOf(bean.getMerchandise_mark()),
							String.valueOf(bean.getMerchandise_type()),
							String.valueOf(bean.getMerchandise_currentprice()),
							String.valueOf(bean.getMerchandise_marketprice()),
							bean.getMerchandise_unit_(),
							String.valueOf(bean.getMerchandise_percent_()),
							String.valueOf(bean.getMerchandise_zhekouprice_()),
							String.valueOf(bean.getMerchandise_point()),
							String.valueOf(bean.getCount_()),
							String.valueOf(bean.getGroups_count()),
							bean.getMerchandise_pic_() });
					
					Toast.makeText(SearchResultActivity.this, "商品【" + bean.getMerchandisegroup_name() + "】加入收藏成功！", Toast.LENGTH_LONG).show();
				}
				
				// 关闭Dialog对话框
				dialog.dismiss();
				// 关闭数据库
				collectionDB.close();
			}
		});
		
		btnAddCar.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				ShopcarDB db=new ShopcarDB(SearchResultActivity.this);
				List<MerchandiseBean> list=db.getShopcarBean();
				
				// 判断是否该商品可以加入购物车
				boolean isAdd = true;
				// A product already in the cart is not inserted again: its buying count is raised
				// by one, for example from 2 to 3.
				for (int i = 0; i < list.size(); i++) {
					MerchandiseBean shopcarBean = list.get(i);

					// 如果该商品已近存在就更新购买数量
					if (bean.getMerchandise_id().equals(shopcarBean.getMerchandise_id())) {
						// 获得商品组购买数量
						int buyingCount =  shopcarBean.getMerchandise_buying_count() + 1;
							
						// 更新购买数量
						db.update("shopcar_GOODS_ID",
								new String[] { String.valueOf(shopcarBean.getMerchandise_id()) },
								new String[] { "shopcar_GOODS_BUYING_COUNT" },
								new String[] { String.valueOf(buyingCount) });
						
						isAdd = false;
						break;
					}
					
					isAdd = true;
				}

				// 如果商品可以被加入购物车则添加，否则不添加
				if (isAdd) {
					// 将数据插入数据库
					db.insert(
							new String[] {"shopcar_GOODS_ID","shopcar_GOODS_GROUP_ID", "shopcar_GOODS_NAME","shopcar_GOODS_BUYING_COUNT", "shopcar_GOODS_MARK",
									"shopcar_GOODS_TYPE","shopcar_GOODS_CURRENT_PRICE","shopcar_GOODS_SHOP_PRICE", "shopcar_GOODS_UNIT",
									"shopcar_GOODS_ZHEKOU", "shopcar_GOODS_ZHEKOU_PRICE","shopcar_GOODS_POINT", "shopcar_GOODS_IMAGE_URL" },
							new String[] { bean.getMerchandise_id(), bean.getMerchandisegroup_id(),
									bean.getMerchandisegroup_name(), "1",
									String.valueOf(bean.getMerchandise_mark()),
									String.valueOf(bean.getMerchandise_type()),
									String.valueOf(bean.getMerchandise_currentprice()),
									String.valueOf(bean.getMerchandise_marketprice()),
									bean.getMerchandise_unit_(),
									String.valueOf(bean.getMerchandise_percent_()),
									String.valueOf(bean.getMerchandise_zhekouprice_()),
									String.valueOf(bean.getMerchandise_point()),
									bean.getMerchandise_pic_() });
					
					// The badge shows the number of cart rows after the insert and is made visible
					// if it was hidden; an update of an existing row leaves it unchanged.
					int cartCount=db.getShopcarBean().size();
					Constant.shopcarCountTV.setText(String.valueOf(cartCount));
					if (Constant.shopcarCountTV.getVisibility()==View.GONE)
						Constant.shopcarCountTV.setVisibility(View.VISIBLE);
				}

				// 弹出通知用户已加入购物车
				Toast.makeText(SearchResultActivity.this,
						"商品【" + bean.getMerchandisegroup_name() + "】加入购物车成功!",
						Toast.LENGTH_LONG).show();
				
				// 关闭dialog对话框
				dialog.dismiss();
				db.close();
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {				
				// Shares a text holding the product group name and a product link built from the
				// group id.
				UMSnsService.share(SearchResultActivity.this, "【"+bean.getMerchandisegroup_name()+"】http://www.shop.example/merchandise/"+bean.getMerchandisegroup_id()+"?req=list  示例生鲜速递.传递健康生活",null);
				
				// 关闭dialog对话框
				dialog.dismiss();
			}
		});
		dialog.show();	
	}
	
    /**
     * 友盟统计
     */
	public void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; onPause reports the matching pause.
		MobclickAgent.onResume(this);  
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);  
	}
}
