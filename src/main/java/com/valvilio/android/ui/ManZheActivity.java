/*
 * Shows discounted goods for the order total passed in the intent, one checkbox per row, pages in
 * more rows on request, and hands the checked goods to SettlementCenterActivity inside
 * ShopcarActivityGroup. onCreate resets the static paging state in ManZheActivityLogic and starts
 * initData. initData's worker thread posts a result code to enterHandler, which builds the list.
 * The adapter reads its rows straight from the shared static ManZheActivityLogic.manzheList. The
 * "load more" row calls loadMoreData, whose result goes to handler. Checked rows are kept in
 * isSelected by list position, and the finish button turns them into selManZheList and returnStrs.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.logic.ManZheActivityLogic;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ManZheActivity extends Activity implements AbsListView.OnScrollListener {

	/**
	 * Shared image loader: loadImage passes it a callback bound to each row's image view, plus the
	 * default drawable.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();
	private Drawable defaultDrawable;

	private ListView listView;
	private BaseAdapter listViewAdapter;

	private Handler enterHandler;
	private ProgressDialog enterProgressDialog;
	private Handler handler;

	private View listItemView;


	private static final int MAX_DATANUM = 9;

	private Button btnBottom;

	private ProgressBar pg;
	/**
	 * Position of the row whose is_more is 1, recorded in getView each time that row is drawn; the
	 * success handler removes the list entry at this index.
	 */
	private int moreButtonIndex;

	private int balanceIndex;

	private int lastVisibleIndex;

	private int temp = -1;

	/**
	 * Static, and replaced by a new list on each finish click, so it holds only the last set of
	 * checked goods.
	 */
	public static List<MerchandiseBean> selManZheList = new ArrayList<MerchandiseBean>();

	/**
	 * Maps list position to checked state; it is created by the adapter constructor, so it stays
	 * null until the first load succeeds with data.
	 */
	private HashMap<Integer, Boolean> isSelected;

	/**
	 * Order total from the intent extras; it stays 0.0 without extras and is sent with both the
	 * first request and every page request.
	 */
	private double orders_total_price;

	private Button finishButton;

	/**
	 * Rebuilt by listToStringList from selManZheList; it is the payload sent to the settlement
	 * screen.
	 */
	private ArrayList<String> returnStrs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manzhe_layout);

		// The paging state is static, so it is reset on each opening: the first request starts at
		// page 1, and IS_MORE is read after that load to tell "no data" (0) from a list to show.
		ManZheActivityLogic.PAGE_NO = 1;
		ManZheActivityLogic.IS_MORE = 1;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orders_total_price = bundle.getDouble("orders_total_price");
		}

		// 按资源名、类型和包名取得默认商品图片

		int resID = getResources().getIdentifier("default_goods", "drawable",
				"com.valvilio.android");
		defaultDrawable = getResources().getDrawable(resID);

		// 页面显示时数据加载
		enterHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before branching, so the dialog closes on success and on every error
				// code alike.
				enterProgressDialog.dismiss();
				// A result code of 0 means success; any other code is turned into a message by
				// ErrorMsgUtil.
				if (msg.what == 0) {
					if (ManZheActivityLogic.IS_MORE == 0) {
						Toast.makeText(ManZheActivity.this, "暂无数据",
								Toast.LENGTH_LONG).show();
					} else {
						initListView();
					}
				} else {
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg,
							Toast.LENGTH_LONG).show();
				}
			}
		};

		// 处理加载更多数据后的结果
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {

					// The "load more" entry is removed here, on the UI thread; the rows the worker
					// thread appended show with the refresh.
					ManZheActivityLogic.manzheList.remove(moreButtonIndex);
					listViewAdapter.notifyDataSetChanged();
					if (ManZheActivityLogic.IS_MORE == 0) {// 参数控制是否还有更多数据
						Toast.makeText(ManZheActivity.this, "数据全部加载完成，没有更多数据！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg,
							Toast.LENGTH_LONG).show();
					// The "load more" entry stays; drawn again, it shows its button.
					listViewAdapter.notifyDataSetChanged();
				}
			};
		};

		// Runs only after both handlers exist, because its worker thread posts to enterHandler.
		initData();
		finishButton = (Button) this.findViewById(R.id.select_id);
		finishButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				selManZheList = null;
				selManZheList = new ArrayList<MerchandiseBean>();
				// isSelected is null when the list was never built (no data or a failed load); the
				// else branch then returns with flag "manzhe" and no list.
				if (isSelected != null) {
					// HashMap iteration order is not position order, so selManZheList can come out
					// in a different order than the rows on screen.
					Iterator iter = isSelected.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) iter
								.next();
						if (entry.getValue()) {
							// Keys are positions in manzheList. The "load more" row never gets an
							// entry, because isSelected is only filled for rows with is_more 0.
							MerchandiseBean tmpMBean = ManZheActivityLogic.manzheList
									.get(entry.getKey());
							selManZheList.add(tmpMBean);
						}
					}

					listToStringList();

					// Starts the settlement screen under the id "SettlementCenterActivity" in the
					// shop-car group and shows its decor view as the group's content, replacing
					// this screen within the same tab.
					Intent intent = new Intent(ManZheActivity.this,
							SettlementCenterActivity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// 返回给上一个activity的值

					Bundle bundle = new Bundle();
					// The flag "manzhegoods" tells the receiver that a "manzhelist" entry comes
					// with it.
					bundle.putString("flag", "manzhegoods");
					bundle.putStringArrayList("manzhelist", returnStrs);
					intent.putExtras(bundle);

					Window w = ShopcarActivityGroup.shopcarGroup
							.getLocalActivityManager().startActivity(
									"SettlementCenterActivity", intent);

					View view = w.getDecorView();
					ShopcarActivityGroup.shopcarGroup.setContentView(view);

				} else {

					Intent intent = new Intent(ManZheActivity.this,
							SettlementCenterActivity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					Bundle bundle = new Bundle();
					bundle.putString("flag", "manzhe");
					intent.putExtras(bundle);

					Window w = ShopcarActivityGroup.shopcarGroup
							.getLocalActivityManager().startActivity(
									"SettlementCenterActivity", intent);

					View view = w.getDecorView();
					ShopcarActivityGroup.shopcarGroup.setContentView(view);

				}

			}
		});

	}


	/**
	 * Builds one string per selected item as sku_name_price_discount. The price is currentprice *
	 * zhekou_ / 100 with one decimal, so 200 at a zhekou_ of 85 gives "SKU_Name_170.0_85.0".
	 */
	public void listToStringList(){

		returnStrs = new ArrayList<String>();

		for (int i = 0; i < selManZheList.size(); i++) {
			MerchandiseBean mbean = selManZheList.get(i);

			String sku = mbean.getMerchandise_sku();
			String mname = mbean.getMerchandise_name();
			// The pattern "0.0" keeps at least one integer digit and exactly one decimal;
			// DecimalFormat rounds half-even, so 7.25 becomes "7.2".
			DecimalFormat df = new DecimalFormat("0.0");
			String mprice = df.format(mbean.getMerchandise_currentprice()
					* mbean.getZhekou_() / 100);
			// Double.toString writes whole numbers with a trailing ".0", e.g. 85 becomes "85.0".
			String zhekou_ = Double.toString(mbean.getZhekou_());

			returnStrs.add(sku + "_" + mname + "_" + mprice + "_" + zhekou_);

		}

	}

	// 初始化ListVew
	private void initListView() {

		// Called only after a first load that returned data. The scroll listener it sets has empty
		// callbacks.
		listView = (ListView) findViewById(R.id.manzheListView);
		listView.setDivider(new ColorDrawable(0xffd9d9d9));
		listView.setDividerHeight(1);

		// A new adapter also replaces isSelected, so every build starts with no rows checked.
		listViewAdapter = new ManzheListAdapter();

		listView.setAdapter(listViewAdapter);
		listView.setOnScrollListener(this);

	}

	private void initData() {

		// Indeterminate and not cancelable (last argument false), so the user waits until
		// enterHandler dismisses it.
		enterProgressDialog = ProgressDialog.show(Constant.mainContext,
				"系统提示", "请稍候...", true, false);

		new Thread() {
			public void run() {

				ManZheActivityLogic mzac = new ManZheActivityLogic();
				Message msg = new Message();

				// The network call runs on this worker thread; only its result code goes to
				// enterHandler, which does the UI work on the main thread.
				msg.what = mzac.getManzheList(orders_total_price);

				enterHandler.sendMessage(msg);
			}
		}.start();

	}

	// 加载图片
	private void loadImage(final String url, final ImageView imgView) {
		// The callback holds the image view for a later async delivery; a non-null drawable
		// returned at once is set right away.
		CallbackImpl callbackImpl = new CallbackImpl(imgView);

		Drawable cacheImage = loader.loadDrawable(url, callbackImpl,
				defaultDrawable);

		if (cacheImage != null) {
			imgView.setImageDrawable(cacheImage);
		}
	}

	/**
	 * Draws two kinds of rows, chosen by the item's is_more: 0 is a goods row with a checkbox, 1
	 * is the "load more" row.
	 */
	private class ManzheListAdapter extends BaseAdapter {

		public ManzheListAdapter() {
			isSelected = new HashMap<Integer, Boolean>();
		}

		// The list view sees the rows counted at the last notify: a page that the worker thread
		// appends shows once the handler has notified, on the UI thread.
		private int count = ManZheActivityLogic.manzheList.size();

		@Override
		public int getCount() {

			return count;
		}

		@Override
		public void notifyDataSetChanged() {
			// The count is refreshed before the base notify, so the list view reads the new size
			// when it redraws.
			count = ManZheActivityLogic.manzheList.size();
			super.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int arg0) {
			return ManZheActivityLogic.manzheList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 获取手机信息，创建一个填充器
			LayoutInflater inflater = (LayoutInflater) getSystemService(ManZheActivity.this.LAYOUT_INFLATER_SERVICE);
			// 获取每个item的数据

			MerchandiseBean mbean = ManZheActivityLogic.manzheList
					.get(position);

			// convertView is not reused: each call inflates a new row into the shared listItemView
			// field and returns it.
			if (mbean.getIs_more() == 0) {
				listItemView = inflater.inflate(R.layout.manzhe_list_item,
						null);

				// 商品的图像、名称、现价
				ImageView goodspic_imgView = (ImageView) listItemView
						.findViewById(R.id.manzhegoods_img_id);

				RequestServerUtil requestserverutil = RequestServerUtil
						.getInstance();

				// The image URL is the server's image base URL with the item's picture path
				// appended.
				String url = requestserverutil.imgBasicURL
						+ mbean.getMerchandise_pic_();

				loadImage(url, goodspic_imgView);

				TextView manzhegoods_name_id = (TextView) listItemView
						.findViewById(R.id.manzhegoods_name_id);
				manzhegoods_name_id.setText(mbean.getMerchandise_name());

				TextView manzhegoods_price_label_id = (TextView) listItemView
						.findViewById(R.id.manzhegoods_price_label_id);
				DecimalFormat df = new DecimalFormat("0.0");
				// Same price formula as listToStringList, so the price shown matches the price
				// sent on.
				String d = df.format(mbean.getMerchandise_currentprice()
						* mbean.getZhekou_() / 100);

				manzhegoods_price_label_id.setText("￥" + d);

				// 单选按钮的监听
				final CheckBox ckBox = (CheckBox) listItemView
						.findViewById(R.id.manzhegoods_radio_id);

				// The first draw of a position stores false, so the click listener below always
				// finds an entry to read.
				if (isSelected.get(position) != null) {
					ckBox.setChecked(isSelected.get(position));

				} else {
					isSelected.put(position, false);
					ckBox.setChecked(false);
				}

				ckBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Toggles the stored state rather than reading the checkbox, then redraws
						// every row from isSelected.
						if (isSelected.get(position)) {

							isSelected.put(position, false);

						} else {

							isSelected.put(position, true);

						}

						notifyDataSetChanged();
					}
				});

			} else if (mbean.getIs_more() == 1) {
				moreButtonIndex = position;
				listItemView = inflater.inflate(
						R.layout.catalog_goodslist_moredata_bottom, null);
				btnBottom = (Button) listItemView.findViewById(R.id.bt_load);
				pg = (ProgressBar) listItemView.findViewById(R.id.pg);

				btnBottom.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Hides the button while the page loads so it can't be clicked twice; if
						// the load fails, the handler's notify redraws a new row with the button
						// shown.
						pg.setVisibility(View.VISIBLE);
						btnBottom.setVisibility(View.GONE);
						loadMoreData();
					}
				});
			}

			return listItemView;

		}

	}

	// 点击返回按钮跳转
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the settlement screen with flag "manzhe" and no selection, and consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ManZheActivity.this,
					SettlementCenterActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// 返回给上一个activity的值

			Bundle bundle = new Bundle();
			bundle.putString("flag", "manzhe");
			intent.putExtras(bundle);

			Window w = ShopcarActivityGroup.shopcarGroup
					.getLocalActivityManager().startActivity(
							"SettlementCenterActivity", intent);

			View view = w.getDecorView();
			ShopcarActivityGroup.shopcarGroup.setContentView(view);

			return true;

		} else {
			return super.onKeyDown(keyCode, event);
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
	 * 点击"更多"加载列表数据
	 */
	private void loadMoreData() {

		new Thread() {

			public void run() {

				ManZheActivityLogic mzac = new ManZheActivityLogic();
				Message msg = new Message();
				// PAGE_NO is static and advanced on the worker thread before the request, so after
				// the first page, 1 becomes 2 for getManzheListByPage.
				ManZheActivityLogic.PAGE_NO++;
				msg.what = mzac.getManzheListByPage(orders_total_price);
				// The handler removes the "load more" entry on success. A failed page keeps it,
				// and the page number, for a retry.
				if (msg.what != 0) {
					ManZheActivityLogic.PAGE_NO--;
				}
				handler.sendMessage(msg);
			}

		}.start();

	}
}
