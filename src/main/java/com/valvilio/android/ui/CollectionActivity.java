/*
 * Shows the saved favourites read from CollectionDB as a list, and lets the user open an item's
 * detail page, remove it from favourites, put it in the shopping cart, or share it. onCreate loads
 * the list once, and MyAdapter renders rows from that same list field. Each row's button calls
 * createDialog, which rebinds the one shared dialog's buttons to the chosen item. Removing an item
 * changes the list in place and refreshes the adapter; when the list becomes empty the list view
 * is swapped for the empty-state layout. Back navigation replaces this screen inside
 * IndexActivityGroup with IndexActivity.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.db.CollectionDB;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.RequestServerUtil;
import com.umeng.api.sns.UMSnsService;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends Activity{

	private ListView listView;

	private Button btnAddCar, btnShare, btnCelFav;//收藏
	private Button btnCanel;
	/**
	 * Loaded once in onCreate; the adapter, the row click listener and the dialog handlers all
	 * read positions against this same list, so it is only changed in place.
	 */
	private List<MerchandiseBean> list = new ArrayList<MerchandiseBean>();
	private MyAdapter adapter;
	/**
	 * Shared by all rows of the list.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();
	/**
	 * Built once by initDialog and reused for every row; createDialog replaces the button
	 * listeners each time the dialog is shown.
	 */
	private View dialogView;
	private Dialog dialog;

	/**
	 * Empty-state layout, shown in place of the list when there are no favourites.
	 */
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);

		linearLayout = (LinearLayout) findViewById(R.id.collection_no);
		listView = (ListView) findViewById(R.id.collection_listview);
		// The database is only needed to read the list, so it is closed right after.
		CollectionDB db = new CollectionDB(this);
		list = db.getCollectionBean();
		db.close();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's group id and item id select the detail page, passed along with
				// the PREV_INDEX_COLLECT tag.
				GoodsDetailActivity.goToGoodsDetail(IndexActivityGroup.class, CollectionActivity.this, GoodsDetailActivity.PREV_INDEX_COLLECT, list.get(position).getMerchandisegroup_id(), list.get(position).getMerchandise_id());
			}
		});
		// The dialog is only built when there are rows, since only a row button can open it.
		if(list.size()>0)
		{
			adapter = new MyAdapter();
			listView.setAdapter(adapter);

			initDialog();
		}
		else
		{
			listView.setVisibility(View.GONE);
			linearLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Back is consumed here: instead of finishing, the group's last-activity fields are pointed at
	 * IndexActivity, which is then started in the group's local activity manager with CLEAR_TOP,
	 * and its decor view becomes the group's content.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IndexActivityGroup.lastActivity = IndexActivity.class;
			IndexActivityGroup.lastString = "IndexActivity";
			Intent intent = new Intent(this, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity("IndexActivity", intent);
			View view = window.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Drawable defaultDrawable;
	/**
	 * Resolves the placeholder drawable once by name and reuses it for every row. A non-null
	 * result from loadDrawable is shown at once; otherwise the image view is left to CallbackImpl.
	 */
	private void loadImage(String imgURL,ImageView imageView){
		CallbackImpl callbackImpl=new CallbackImpl(imageView);
		if(defaultDrawable==null)
		{

			int resID = getResources().getIdentifier("default_goods", "drawable", "com.valvilio.android");
			defaultDrawable = getResources().getDrawable(resID);
		}
		Drawable cacheImage = loader.loadDrawable(imgURL,callbackImpl,defaultDrawable);
		if(cacheImage!=null){
			imageView.setImageDrawable(cacheImage);
		}
	}

	/**
	 * Builds the single action dialog reused by every row. The dialog is created on
	 * Constant.mainContext rather than on this activity, so it relies on that field being set
	 * first.
	 */
	private void initDialog()
	{
		dialogView = getLayoutInflater().inflate(R.layout.catalog_goodslist_dialog, null);

		this.dialog = new Dialog(Constant.mainContext, R.style.catalog_goodslist_dialog);

		btnCelFav = (Button)dialogView.findViewById(R.id.addFav_id);
		// The dialog layout is shared with the goods list, so the favourite button is relabelled
		// here as a remove-from-favourites action.
		btnCelFav.setText("取消收藏");
		btnAddCar = (Button)dialogView.findViewById(R.id.addCar_id);
		btnShare = (Button)dialogView.findViewById(R.id.addShare_id);
		btnCanel = (Button)dialogView.findViewById(R.id.canel_id);
		btnCanel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});

		dialog.setContentView(dialogView);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		LayoutParams lp = dialog.getWindow().getAttributes();

		// Width is 70% of the screen width, e.g. a 480 px wide display gives 336 px; alpha 0.8
		// makes the window slightly translucent.
		lp.width = (int)(display.getWidth()*0.7);
		lp.alpha = 0.8f;

		dialog.getWindow().setAttributes(lp);

	}

	/**
	 * Rebinds the three action buttons to the item at position and shows the dialog. Listeners are
	 * replaced on each call, so the buttons act on the last chosen item.
	 */
	protected void createDialog(final int position)
	{
		final MerchandiseBean bean = list.get(position);
		// Items with more than one group hide the add-to-cart button, so the cart handler below
		// runs only for single-group items.
		if(bean.getGroups_count() > 1)
		{
			this.btnAddCar.setVisibility(View.GONE);
		}
		else
		{
			this.btnAddCar.setVisibility(View.VISIBLE);
		}

		btnCelFav.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Deletes the favourite by item id, then removes it from the in-memory list and
				// refreshes the adapter, so the row disappears without reloading from the
				// database.
				CollectionDB db = new CollectionDB(CollectionActivity.this);
				db.delete("collection_GOODS_ID", new String[]{String.valueOf(bean.getMerchandise_id())});
				Toast.makeText(CollectionActivity.this, "商品【"+bean.getMerchandisegroup_name()+"】取消收藏成功！", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				list.remove(position);
				adapter.notifyDataSetChanged();
				listView.invalidate();
				db.close();
				// Last favourite removed: switch to the empty-state layout, as onCreate does for
				// an empty list.
				if(list.size() == 0)
				{
					listView.setVisibility(View.GONE);
					linearLayout.setVisibility(View.VISIBLE);
				}
			}

		});

		btnAddCar.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Searches the cart for the same item id. A match gets its buying count raised by
				// one (a count of 2 becomes 3) and ends the search; with no match a new row with
				// count 1 is inserted.
				ShopcarDB db = new ShopcarDB(CollectionActivity.this);
				List<MerchandiseBean> shopcarBeanList = db.getShopcarBean();
				boolean isAdd = true;
				for(int i = 0; i < shopcarBeanList.size(); i++)
				{
					MerchandiseBean shopcarBean = shopcarBeanList.get(i);
					if(bean.getMerchandise_id().equals(shopcarBean.getMerchandise_id()))
					{
						db.update("shopcar_GOODS_ID", new String[]{String.valueOf(shopcarBean.getMerchandise_id())}, new String[]{"shopcar_GOODS_BUYING_COUNT"}, new String[]{String.valueOf(shopcarBean.getMerchandise_buying_count()+1)});
						isAdd = false;
						break;
					}
					else
					{
						isAdd = true;
					}
				}
				if(isAdd)
				{
					db.insert(new String[]{"shopcar_GOODS_ID","shopcar_GOODS_GROUP_ID","shopcar_GOODS_NAME","shopcar_GOODS_BUYING_COUNT","shopcar_GOODS_MARK","shopcar_GOODS_TYPE","shopcar_GOODS_CURRENT_PRICE","shopcar_GOODS_SHOP_PRICE","shopcar_GOODS_UNIT","shopcar_GOODS_ZHEKOU","shopcar_GOODS_ZHEKOU_PRICE","shopcar_GOODS_POINT","shopcar_GOODS_IMAGE_URL"}, 
							new String[]{bean.getMerchandise_id(),bean.getMerchandisegroup_id(),bean.getMerchandisegroup_name(),"1",String.valueOf(bean.getMerchandise_mark()),String.valueOf(bean.getMerchandise_type()),String.valueOf(bean.getMerchandise_currentprice()),String.valueOf(bean.getMerchandise_marketprice()),bean.getMerchandise_unit_(),String.valueOf(bean.getMerchandise_percent_()),String.valueOf(bean.getMerchandise_zhekouprice_()),String.valueOf(bean.getMerchandise_point()),bean.getMerchandise_pic_()});
					// The cart badge shows the number of cart rows, so it changes only when a new
					// row is inserted, not when a count is raised.
					int size = db.getShopcarBean().size();

					Constant.shopcarCountTV.setText(String.valueOf(size));
					if(Constant.shopcarCountTV.getVisibility() == View.GONE)
					{
						Constant.shopcarCountTV.setVisibility(View.VISIBLE);
					}
				}
				// The same success toast is shown whether the item was inserted or its count
				// raised.
				Toast.makeText(CollectionActivity.this, "商品【"+bean.getMerchandisegroup_name()+"】加入购物车成功！", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				db.close();
			}
		});

		btnShare.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Shares the group name together with a product link built from the group id.
				UMSnsService.share(CollectionActivity.this, "【"+bean.getMerchandisegroup_name()+"】http://www.shop.example/merchandise/"+bean.getMerchandisegroup_id()+"?req=list  示例生鲜速递.传递健康生活", null);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Renders rows straight from the activity's list, so any change to that list followed by
	 * notifyDataSetChanged updates the view; item ids are just positions.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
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
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = convertView;
			// Recycled row views are reused; listeners are set again on every bind so they refer
			// to the current position.
			if(view == null){
				view =  inflater.inflate(R.layout.collection_listview_item, null);
			}

			ImageView image = (ImageView) view.findViewById(R.id.collection_icon);
			String imgURL = RequestServerUtil.imgBasicURL + list.get(position).getMerchandise_pic_();
			loadImage(imgURL, image);
			final String merGrpId = list.get(position).getMerchandisegroup_id();
			final String merId = list.get(position).getMerchandise_id();
			image.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					GoodsDetailActivity.goToGoodsDetail(IndexActivityGroup.class, CollectionActivity.this, GoodsDetailActivity.PREV_INDEX_COLLECT, merGrpId, merId);
				}
			});

			TextView name = (TextView) view.findViewById(R.id.collection_name);
			name.setText(list.get(position).getMerchandisegroup_name());

			TextView price = (TextView) view.findViewById(R.id.collection_price);
			// Shows current price and unit, e.g. price 12.5 with unit kg gives ￥12.5元/kg.
			price.setText("￥"+list.get(position).getMerchandise_currentprice()+"元/"+list.get(position).getMerchandise_unit_());

			TextView goods = (TextView) view.findViewById(R.id.collection_goods);
			// Stock reads as unavailable only for single-group items with a count of zero or less;
			// multi-group items always read as in stock.
			if(list.get(position).getCount_() <= 0 && list.get(position).getGroups_count() == 1)
			{
				goods.setText("暂无");
			}
			else
			{
				goods.setText("现货");
			}

			Button btn = (Button) view.findViewById(R.id.collection_btn);
			final int index = position;
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					createDialog(index);

				}
			});

			return view;

		}

	}

}
