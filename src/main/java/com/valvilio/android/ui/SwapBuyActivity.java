/*
 * Shows goods that can be added to an order for an extra charge, loading them in the background
 * from the order total passed in the intent extras. onCreate reads orders_total_price, prepares
 * the placeholder image and enterHandler, then initData opens a dialog and runs
 * SwapBuyActivityLogic.getApmList on a worker thread. Only when that returns 0 does initListView
 * attach the adapter, which renders the static SwapBuyActivityLogic.apmList and fetches pictures
 * through AsyncImageLoader. Checking a row's radio button, or pressing back, replaces the
 * ShopcarActivityGroup content with SettlementCenterActivity and passes the flag swapgoods. A
 * selection also passes the chosen item's id, name and extra charge.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.APM;
import com.valvilio.android.bean.GoodsBean;
import com.valvilio.android.logic.SwapBuyActivityLogic;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加价换购界面
 * 
 */
public class SwapBuyActivity extends Activity implements AbsListView.OnScrollListener {

	private ListView listView;// 换购列表

	private List<GoodsBean> swapList = new ArrayList<GoodsBean>(); // 换购商品列表

	private BaseAdapter listViewAdapter;// 列表适配器

	private View bottomView; // 底层视图

	private Button btnBottom; // 底部按钮

	private ProgressBar pg;

	private static final int MAX_DATANUM = 9;

	private AsyncImageLoader loader = new AsyncImageLoader();

	// 定义一个默认加载的Drawable对象
	private Drawable defaultDrawable;

	// 定义了最后一个可见项的索引(当前界面最下面的索引包括不可见的)
	private int lastVisibleIndex;

	private ProgressDialog enterProgressDialog;

	private Handler enterHandler;

	/**
	 * Order total taken from the intent extras and sent to getApmList; it stays 0.0 when no extras
	 * were passed.
	 */
	private double orders_total_price;

	/**
	 * Position of the checked radio button, or -1 when none is checked. Each radio button's view
	 * id is set to its position, so this value is also the id used to find and uncheck the
	 * previous choice. getView re-checks the row whose position matches it.
	 */
	private int temp = -1;

	private int balanceIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swapbuy_layout);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orders_total_price = bundle.getDouble("orders_total_price");
		}

		// Resolves the placeholder by resource name at runtime; it is handed to the loader as the
		// default image for every row.
		int resID = getResources().getIdentifier("default_goods", "drawable",
				"com.valvilio.android");
		defaultDrawable = getResources().getDrawable(resID);

		// Built on the main thread during onCreate, so its callback may dismiss the dialog and
		// attach the adapter. A what of 0 means the list loaded; any other value is shown as a
		// long toast through ErrorMsgUtil.
		enterHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				enterProgressDialog.dismiss();

				if (msg.what != 0) {// 查询异常

					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg,
							Toast.LENGTH_LONG).show();
				} else {
					// The adapter is attached only after a successful load, because getCount reads
					// apmList directly.
					initListView();

				}
			}
		};

		initData();

	}

	/**
	 * 初始化列表
	 */
	private void initListView() {

		listView = (ListView) findViewById(R.id.swapBuyListView);

		listView.setDivider(new ColorDrawable(0xFFD9D9D9));

		// 添加分隔线样式
		listView.setDividerHeight(1);

		listViewAdapter = new SwapListAdapter();

		// 给listView定义适配器
		listView.setAdapter(listViewAdapter);

		listView.setOnScrollListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// Shown on Constant.mainContext and not cancelable; enterHandler dismisses it on either
		// outcome.
		enterProgressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示", "请稍候...", true, false);

		new Thread() {
			public void run() {

				// 获取换购列表
				SwapBuyActivityLogic sbal = new SwapBuyActivityLogic();

				Message msg = new Message();
				// getApmList runs on this worker thread, and its int result becomes msg.what.
				msg.what = sbal.getApmList(orders_total_price);
				enterHandler.sendMessage(msg);

			}
		}.start();

		GoodsBean good1 = new GoodsBean();
		good1.setGoodsId("001");
		good1.setGoodsName("加价Name1");
		good1.setGoodsMarketPrice(20.5f);

		GoodsBean good2 = new GoodsBean();
		good2.setGoodsId("002");
		good2.setGoodsName("加价Name2");
		good2.setGoodsMarketPrice(22.5f);

		GoodsBean good3 = new GoodsBean();
		good3.setGoodsId("003");
		good3.setGoodsName("加价Name3");
		good3.setGoodsMarketPrice(22.5f);

		GoodsBean good4 = new GoodsBean();
		good4.setGoodsId("004");
		good4.setGoodsName("加价Name4");
		good4.setGoodsMarketPrice(22.5f);

		GoodsBean good5 = new GoodsBean();
		good5.setGoodsId("005");
		good5.setGoodsName("加价Name5");
		good5.setGoodsMarketPrice(22.5f);

		swapList.add(good1);
		swapList.add(good2);
		swapList.add(good3);
		swapList.add(good4);
		swapList.add(good5);

	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {


		int count = listViewAdapter.getCount();

		if (count + 5 < MAX_DATANUM) {

			GoodsBean good6 = new GoodsBean();
			good6.setGoodsId("006");
			good6.setGoodsName("加价Name6");
			good6.setGoodsMarketPrice(22.5f);

			GoodsBean good7 = new GoodsBean();
			good7.setGoodsId("007");
			good7.setGoodsName("加价Name7");
			good7.setGoodsMarketPrice(22.5f);

			GoodsBean good8 = new GoodsBean();
			good8.setGoodsId("008");
			good8.setGoodsName("加价Name8");
			good8.setGoodsMarketPrice(22.5f);

			GoodsBean good9 = new GoodsBean();
			good9.setGoodsId("009");
			good9.setGoodsName("加价Name9");
			good9.setGoodsMarketPrice(22.5f);

			swapList.add(good6);
			swapList.add(good7);
			swapList.add(good8);
			swapList.add(good9);

		} else {

			GoodsBean good6 = new GoodsBean();
			good6.setGoodsId("006");
			good6.setGoodsName("加价Name6");
			good6.setGoodsMarketPrice(22.5f);

			GoodsBean good7 = new GoodsBean();
			good7.setGoodsId("007");
			good7.setGoodsName("加价Name7");
			good7.setGoodsMarketPrice(22.5f);

			GoodsBean good8 = new GoodsBean();
			good8.setGoodsId("008");
			good8.setGoodsName("加价Name8");
			good8.setGoodsMarketPrice(22.5f);

			GoodsBean good9 = new GoodsBean();
			good9.setGoodsId("009");
			good9.setGoodsName("加价Name9");
			good9.setGoodsMarketPrice(22.5f);

			swapList.add(good6);
			swapList.add(good7);
			swapList.add(good8);
			swapList.add(good9);

		}

	}

	/**
	 * 列表数据适配器
	 * 
	 */
	private class SwapListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count and items both come from the static SwapBuyActivityLogic.apmList, so the
			// list shows whatever that list holds when the adapter asks.
			return SwapBuyActivityLogic.apmList.size();
		}

		@Override
		public Object getItem(int position) {
			return SwapBuyActivityLogic.apmList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets its own radio button and listener.
			View itemView = getLayoutInflater().inflate(
					R.layout.swapbuy_list_item, null);

			final APM goods = SwapBuyActivityLogic.apmList.get(position);

			// 显示图片
			ImageView goodspic_imgView = (ImageView) itemView
					.findViewById(R.id.swapgoods_img_id);
			// The picture URL is RequestServerUtil.imgBasicURL followed by the item's skupic_
			// value.
			String url = RequestServerUtil.imgBasicURL + goods.getSkupic_();
			System.out.println("加价换购picurl: "+ url);
			loadImage(url, goodspic_imgView);

			// 显示名称
			TextView swapgoods_name_id = (TextView) itemView
					.findViewById(R.id.swapgoods_name_id);
			swapgoods_name_id.setText(goods.getMer_name_());

			// 显示加价
			TextView swapgoods_price_label_id = (TextView) itemView
					.findViewById(R.id.swapgoods_price_label_id);

			swapgoods_price_label_id.setText("商品加价:" + goods.getAddmoney_());

			final RadioButton radioButton = (RadioButton) itemView
					.findViewById(R.id.swapgoods_radio_id);
			// Using the position as the view id lets the listener find the previously checked
			// button later with findViewById(temp).
			radioButton.setId(position);

			radioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {

							// Only the checking event does work. The uncheck triggered below fires
							// its own button's listener with isChecked false, which does nothing.
							if (isChecked) {
								// 先把原先选中的取消
								if (temp != -1) {
									// findViewById returns null when no view with that id is in
									// the current layout, and the null check then skips the
									// uncheck.
									RadioButton tempButton = (RadioButton) findViewById(temp);
									if (tempButton != null)
										tempButton.setChecked(false);
								}

								temp = buttonView.getId();

								// 进入结算中心
								Intent intent = new Intent(
										SwapBuyActivity.this,
										SettlementCenterActivity.class);
								// The selection goes to SettlementCenterActivity as flag swapgoods
								// plus the item's mersku, trimmed name and addmoney_. The page is
								// started in ShopcarActivityGroup under the id SwapBuyActivity,
								// and its decor view becomes the group content.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								// 把选中的换购商品传到结算中心界面
								Bundle bundle = new Bundle();
								bundle.putString("flag", "swapgoods");
								bundle.putString("goodsid", goods.getMersku());
								bundle.putString("goodsname", goods.getMer_name_().trim());
								bundle.putString("addmoney", goods.getAddmoney_());
								intent.putExtras(bundle);
								Window window = ShopcarActivityGroup.shopcarGroup
										.getLocalActivityManager().startActivity(
												"SwapBuyActivity", intent);

								View view = window.getDecorView();
								ShopcarActivityGroup.shopcarGroup
										.setContentView(view);
							}

						}
					});

			// Restores the check when the selected row is rebuilt. Because the listener is already
			// set, this setChecked call also fires it and opens the settlement page again.
			if (temp == position) {
				radioButton.setChecked(true);
			}

			return itemView;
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
	 * 通过异步加载器，加载绑定图片
	 * 
	 * @param url
	 * @param imgView
	 */
	private void loadImage(final String url, final ImageView imgView) {

		CallbackImpl callbackImpl = new CallbackImpl(imgView);

		// 从缓存中获取图片
		Drawable cacheImage = loader.loadDrawable(url, callbackImpl,
				defaultDrawable);

		// 从缓存中获取到图片，直接为imageView控件绑定图片
		if (cacheImage != null) {
			imgView.setImageDrawable(cacheImage);
		}

	}

	/**
	 * 监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean status = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 进入结算中心
			Intent intent = new Intent(SwapBuyActivity.this,
					SettlementCenterActivity.class);
			// Back sends only flag swapgoods, with no goods fields, and starts the page under the
			// id SettlementCenterActivity; returning true consumes the key.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// 把换购标志传到结算中心界面
			Bundle bundle = new Bundle();
			bundle.putString("flag", "swapgoods");
			intent.putExtras(bundle);
			Window window = ShopcarActivityGroup.shopcarGroup
					.getLocalActivityManager().startActivity(
							"SettlementCenterActivity", intent);

			View view = window.getDecorView();
			ShopcarActivityGroup.shopcarGroup.setContentView(view);

			status = true;
		} else {
			status = super.onKeyDown(keyCode, event);
		}

		return status;
	}

}
