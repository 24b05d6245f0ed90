/*
 * Shows the shopping cart as one inflated row per item read from the local ShopcarDB, followed by
 * a bottom bar with the total and the settle, continue and clear buttons. onCreate loads the items
 * into list, init builds the rows and sums total, and then initBottom adds the bar, so the bar is
 * the last child of the shopcar layout. Count edits, deletions and settlement write back to
 * ShopcarDB and keep total, buyingCountList and etCountList aligned with list by row index.
 * Settlement fills the static shopCartList and switches ShopcarActivityGroup to the settlement
 * screen, while a delete clears the rows and reruns init.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.bean.ShopCart;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.logic.LoginActivityLogic;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.RequestServerUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopcarActivity extends Activity {
	// 该程序的上下文对象
	public static Context context;
	/**
	 * Container for every item row followed by the bottom bar; the clear button relies on the bar
	 * being added last.
	 */
	private LinearLayout shopcar;

	private TextView totalPrice, totalLabel;
	private Button btnSettlement, btnContinue, btnClear;
	private LayoutInflater inflater;
	private AsyncImageLoader loader = new AsyncImageLoader();

	/**
	 * Running cart total: summed per row in init, shifted by count deltas in the row listeners,
	 * and reset to zero before a delete rebuilds the rows.
	 */
	private double total;
	/**
	 * etCountList, list and buyingCountList are parallel, so index i in each refers to the same
	 * cart row; a delete clears or shortens all three together.
	 */
	private List<EditText> etCountList = new ArrayList<EditText>();
	private List<MerchandiseBean> list = new ArrayList<MerchandiseBean>();
	private List<Integer> buyingCountList = new ArrayList<Integer>();
	/**
	 * Static, so it outlives this activity; it is cleared before each settlement refill so rows
	 * from an earlier click are not carried over.
	 */
	public static List<ShopCart> shopCartList = new ArrayList<ShopCart>();

	// 默认的商品图片
	private Drawable defaultDrawable;

	// 判断购物车是否删除某个商品
	private boolean isDel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopcar);
		// The application context is stored statically so clearShopCart can open ShopcarDB without
		// an instance, which means onCreate must have run before clearShopCart is called.
		context = getApplicationContext();
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shopcar = (LinearLayout) findViewById(R.id.shopcar_linearlayout_id);

		ShopcarDB db = new ShopcarDB(this);
		// Items are read from the database once here; later edits are written to the database and
		// to list directly instead of reloading.
		list = db.getShopcarBean();
		db.close();

		init();
	}

	/**
	 * Builds the bottom bar after the rows exist, since it reads the total that init summed; for
	 * example, a total of 37.96 is shown as ￥38.0元. With an empty list it shows the not-added text
	 * and hides the total, settle and clear controls.
	 */
	private void initBottom() {
		View bottomItem = inflater.inflate(
				R.layout.shopcar_bottom_item, null);

		totalPrice = (TextView) bottomItem
				.findViewById(R.id.shopcar_total_price);
		BigDecimal b = new BigDecimal(this.total);
		totalPrice.setText("￥" + b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()
				+ "元");

		totalLabel = (TextView) bottomItem
				.findViewById(R.id.shopcar_total_label);

		btnSettlement = (Button) bottomItem.findViewById(R.id.shopcar_btn1);
		btnSettlement.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 已经登录
				if (LoginActivityLogic.userBean != null) {
					// shopCartList对象使用前先释放，这是由于static所致
					shopCartList.clear();
					// Each ShopCart is built from list[i] plus the count typed into
					// etCountList[i], so the two lists must share indexes.
					for (int i = 0; i < list.size(); i++) {
						MerchandiseBean mBean = list.get(i);
						ShopCart sc = new ShopCart();
						sc.setShopcart_memberid(LoginActivityLogic.userBean.getMember_id());
						// 组合
						if (mBean.getMerchandise_mark() == 8) {
							// Mark 8 overrides the merchandise type and gives cart type 3;
							// otherwise merchandise type 1 gives 2, and any other type gives 1.
							sc.setShopcart_type((short)3);
						} else {
							if (mBean.getMerchandise_type() == 0) {
								sc.setShopcart_type((short)1);
							} else if (mBean.getMerchandise_type() == 1) {
								sc.setShopcart_type((short)2);
							} else if (mBean.getMerchandise_type() == 3) {
								sc.setShopcart_type((short)1);
							} else {
								sc.setShopcart_type((short)1);
							}
						}
						sc.setShopcart_merchandiseid(Long.valueOf(mBean
								.getMerchandise_id()));

						// Empty or "0" text is settled as one unit.
						String etCountStr = etCountList.get(i).getText()
								.toString().trim();
						if ("".equals(etCountStr) || "0".equals(etCountStr))
							etCountStr = "1";
						int count = Integer.parseInt(etCountStr);

						// 商品数量与原来不一致
						if (count != mBean.getMerchandise_buying_count()) {
							// A count that differs from the bean's stored count is written to
							// ShopcarDB first, so the database matches what is settled.
							ShopcarDB db = new ShopcarDB(ShopcarActivity.this);
							db.update("shopcar_GOODS_ID",
									new String[] { mBean.getMerchandise_id() },
									new String[] { "shopcar_GOODS_BUYING_COUNT" },
									new String[] { String.valueOf(count) });
							db.close();
							sc.setShopcart_count(count);
						} else {
							sc.setShopcart_count(mBean
									.getMerchandise_buying_count());
						}
						// 购物车应该有一个商品售价<br>
						// 该商品如没有折扣则售价==市场价<br>
						// 该商品如有折扣则售价==折扣价
						if (mBean.getMerchandise_percent_() == 0
								|| mBean.getMerchandise_percent_() == 10) {
							// Percents 0 and 10 both mean no discount, so the current price is
							// used; any other percent uses the discount price.
							sc
									.setShopcart_price(BigDecimal
											.valueOf(mBean
													.getMerchandise_currentprice()));
						} else {
							sc
									.setShopcart_price(BigDecimal
											.valueOf(mBean
													.getMerchandise_zhekouprice_()));
						}

						sc.setShopcart_percent(mBean.getMerchandise_percent_());
						// 购物车也需要保存商品的积分
						sc.setShopcart_point(mBean.getMerchandise_point());
						
						// 买一赠一属性
						sc.setShopcart_largess_sku(mBean.getMerchandise_sku());
						shopCartList.add(sc);
					}

					// Recording the settlement screen as lastActivity makes
					// ShopcarActivityGroup.onResume reopen it when the cart tab returns.
					ShopcarActivityGroup.lastActivity = SettlementCenterActivity.class;
					ShopcarActivityGroup.lastString = "SettlementCenterActivity";
					Intent intent = new Intent(
							ShopcarActivity.this,
							SettlementCenterActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The settlement screen is started inside the cart group, and its decor view
					// replaces the group's content, so it appears within the same tab.
					Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager()
							.startActivity("SettlementCenterActivity", intent);
					View view = w.getDecorView();
					ShopcarActivityGroup.shopcarGroup.setContentView(view);
				}
				// 未登录，进入登录界面
				else {
					// Without a logged-in user, the index tab is selected and LoginActivity is
					// shown inside IndexActivityGroup; backFlag carries the cart child's name.
					Toast.makeText(Constant.mainContext, "你还未登录，请登录后再进行结算！", Toast.LENGTH_LONG).show();
					Constant.tabHost.setCurrentTabByTag("index");
					
					Intent intent = new Intent(
							ShopcarActivity.this,
							LoginActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("backFlag", ShopcarActivityGroup.SUBACTIVITY_NAME);
					Window w = IndexActivityGroup.indexGroup
							.getLocalActivityManager()
							.startActivity("LoginActivity", intent);
					View view = w.getDecorView();
					IndexActivityGroup.indexGroup.setContentView(view);
				}
			}
		});
		// Added after all rows, which makes the bar the layout's last child.
		shopcar.addView(bottomItem);

		btnContinue = (Button) bottomItem.findViewById(R.id.shopcar_btn2);
		btnContinue.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Switches to the catalog tab and leaves the cart untouched.
				Constant.tabHost.setCurrentTabByTag("catalog");
			}
		});
		btnClear = (Button) bottomItem.findViewById(R.id.shopcar_btn3);
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 设置购物车计数为不可见
				Constant.shopcarCountTV.setVisibility(View.GONE);

				// 清空购物车
				clearShopCart();

				// Removes every child except the last, meaning all item rows, and keeps the bottom
				// bar, whose labels are then switched to the empty state.
				shopcar.removeViews(0, shopcar.getChildCount() - 1);
				totalLabel.setText(getResources().getString(
						R.string.shopcar_unadd));
				totalPrice.setVisibility(View.GONE);
				btnSettlement.setVisibility(View.GONE);
				btnClear.setVisibility(View.GONE);

			}
		});

		if (list.size() == 0) {
			totalLabel.setText(getResources().getString(R.string.shopcar_unadd));
			totalPrice.setVisibility(View.GONE);
			btnSettlement.setVisibility(View.GONE);
			btnClear.setVisibility(View.GONE);
		}

	}

	/**
	 * Inflates one row per item, wires its image, count field and delete button, and adds each
	 * row's count times unit price to total before calling initBottom.
	 */
	private void init() {

		for (int i = 0; i < list.size(); i++) {
			View listView = inflater.inflate(
					R.layout.shopcar_listview_item, null);

			RelativeLayout item = (RelativeLayout) listView
					.findViewById(R.id.shopcar_listview_id);
			// The first row gets the top background and the rest get the middle one.
			if (i == 0) {
				item.setBackgroundResource(R.drawable.shopcar_listview_top_bg);
			} else {
				item
						.setBackgroundResource(R.drawable.shopcar_listview_middle_bg);
			}
			
			// position is final so the listeners below capture this row's index.
			final int position = i;
			ImageView image = (ImageView)listView.findViewById(R.id.shopcar_icon);
			//加载商品图片
			String imgURL = RequestServerUtil.imgBasicURL + list.get(i).getMerchandise_pic_();
			loadImage(imgURL, image);
			
			//跳转到商品详情界面
			final String groupId = list.get(i).getMerchandisegroup_id();
			final String merId = list.get(i).getMerchandise_id();
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GoodsDetailActivity.goToGoodsDetail(ShopcarActivityGroup.class, ShopcarActivity.this, GoodsDetailActivity.PREV_SHOPCART, groupId, merId);
				}
			});
			

			// After a delete, counts are queried from ShopcarDB, which the edit listeners kept
			// current, because list's beans still carry their load-time counts.
			if (isDel) {
				ShopcarDB db = new ShopcarDB(this);

				int tempBuyingCount = db.queryMerchandiseCount(list.get(position).getMerchandise_id());
				buyingCountList.add(tempBuyingCount);

				db.close();
			} else {
				buyingCountList.add(list.get(position)
						.getMerchandise_buying_count());
			}

			LinearLayout bottomItem = (LinearLayout) listView
					.findViewById(R.id.shopcar_bottomItem);
			TextView tv = (TextView) listView
					.findViewById(R.id.shopcar_bottomItem_price);
			// The row subtotal shows only for counts above 1; for example, 3 units at a discount
			// price of 12.5 show ￥37.5元.
			if (buyingCountList.get(position) > 1) {
				double total;
				double zk = list.get(position).getMerchandise_percent_();
				if (zk != 0 && zk != 10) {
					total = buyingCountList.get(position)
							* list.get(position).getMerchandise_zhekouprice_();
				} else {
					total = buyingCountList.get(position)
							* list.get(position)
									.getMerchandise_currentprice();
				}

				BigDecimal b = new BigDecimal(total);
				tv.setText("￥" + b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()
						+ "元");

				bottomItem.setVisibility(View.VISIBLE);
			} else {
				bottomItem.setVisibility(View.GONE);

			}

			TextView tvName = (TextView) listView
					.findViewById(R.id.shopcar_name);
			tvName.setText(list.get(i).getMerchandisegroup_name());

			final EditText etCount = (EditText) listView
					.findViewById(R.id.shopcar_count);
			// The numeric input type restricts the keyboard to digits.
			etCount.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCount.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {

					 // A "0" is replaced with "1" in the field, which runs this watcher again with
					 // "1"; an empty field is treated as 1 without changing the text.
					 if(etCount.getText() != null){
					String input = etCount.getText().toString().trim();
					if ("0".equals(input)) {
						input = "1";
						etCount.setText(input);
					} else if ("".equals(input)) {
						input = "1";
					}
					int count;
					try {
						count = Integer.parseInt(input);
					} catch (NumberFormatException e) {
						// A count too long for an int is not taken; the row keeps its last count.
						return;
					}
					// Only a real change goes further, so the setText below at row creation, which
					// matches the stored count, does nothing here.
					int currentBuyingCount = buyingCountList.get(position);

					if (count != currentBuyingCount) {
						buyingCountList.set(position, count);

						// 如果数量与原来变化，更新sqlite
						ShopcarDB db = new ShopcarDB(ShopcarActivity.this);
						db.update("shopcar_GOODS_ID",
								new String[] { list.get(position)
										.getMerchandise_id() },
								new String[] { "shopcar_GOODS_BUYING_COUNT" },
								new String[] { String.valueOf(count) });
						db.close();

						if (count > 1) {
							// This local total holds only the row subtotal; the adjustments after
							// this block change the activity-wide total field.
							double total;
							double zk = list.get(position)
									.getMerchandise_percent_();
							if (zk != 0 && zk != 10) {
								total = count
										* list.get(position)
												.getMerchandise_zhekouprice_();
							} else {
								total = count
										* list.get(position)
												.getMerchandise_currentprice();
							}
							BigDecimal b = new BigDecimal(total);
							tv.setText("￥"
									+ b.setScale(1, BigDecimal.ROUND_HALF_UP)
											.doubleValue() + "元");
							bottomItem.setVisibility(View.VISIBLE);
						} else {
							bottomItem.setVisibility(View.GONE);
						}

						// The grand total moves by the count delta times the unit price instead of
						// being summed again; for example, going from 2 to 5 at price 10 adds 30.
						if (count > currentBuyingCount) {
							double zk = list.get(position)
									.getMerchandise_percent_();
							total += (zk != 0 && zk != 10) ? (count - currentBuyingCount)
									* list.get(position)
											.getMerchandise_zhekouprice_()
									: (count - currentBuyingCount)
											* list
													.get(position)
													.getMerchandise_currentprice();
						} else {
							double zk = list.get(position)
									.getMerchandise_percent_();
							total -= (zk != 0 && zk != 10) ? (currentBuyingCount - count)
									* list.get(position)
											.getMerchandise_zhekouprice_()
									: (currentBuyingCount - count)
											* list
													.get(position)
													.getMerchandise_currentprice();
						}
						BigDecimal b = new BigDecimal(total);
						totalPrice.setText("￥"
								+ b.setScale(1, BigDecimal.ROUND_HALF_UP)
										.doubleValue() + "元");
					}
				 }
				}
			});
			
			// Set after the watcher is attached; because the value equals
			// buyingCountList[position], no database write or total change follows.
			etCount.setText("" + buyingCountList.get(position));

			etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					// On losing focus, an empty field is read as 0 and corrected to 1, then the
					// same database write and total update as in the watcher follow.
					if (!hasFocus) {

						String str = etCount.getText().toString().trim()
								.equals("") ? "0" : etCount
								.getText().toString().trim();
						int count = Integer.parseInt(str);
						if (count == 0) {
							count = 1;
							etCount.setText("1");
						}

						int currentBuyingCount = buyingCountList
								.get(position);

						if (count != currentBuyingCount) {

							buyingCountList.set(position, count);

							// 如果数量与原来变化，更新sqlite
							ShopcarDB db = new ShopcarDB(ShopcarActivity.this);
							db
									.update("shopcar_GOODS_ID",
											new String[] { list
													.get(position)
													.getMerchandise_id() },
											new String[] { "shopcar_GOODS_BUYING_COUNT" },
											new String[] { String
													.valueOf(count) });
							db.close();

							if (count > 1) {
								double total;
								double zk = list.get(position)
										.getMerchandise_percent_();
								if (zk != 0 && zk != 10) {
									total = count
											* list
													.get(position)
													.getMerchandise_zhekouprice_();
								} else {
									total = count
											* list
													.get(position)
													.getMerchandise_currentprice();
								}

								BigDecimal b = new BigDecimal(total);
								tv
										.setText("￥"
												+ b
														.setScale(
																1,
																BigDecimal.ROUND_HALF_UP)
														.doubleValue() + "元");

								bottomItem.setVisibility(View.VISIBLE);
							} else {
								bottomItem.setVisibility(View.GONE);
							}

							if (count > currentBuyingCount) {
								double zk = list.get(position)
										.getMerchandise_percent_();
								total += (zk != 0 && zk != 10) ? (count - currentBuyingCount)
										* list
												.get(position)
												.getMerchandise_zhekouprice_()
										: (count - currentBuyingCount)
												* list
														.get(position)
														.getMerchandise_currentprice();
							} else {
								double zk = list.get(position)
										.getMerchandise_percent_();
								total -= (zk != 0 && zk != 10) ? (currentBuyingCount - count)
										* list
												.get(position)
												.getMerchandise_zhekouprice_()
										: (currentBuyingCount - count)
												* list
														.get(position)
														.getMerchandise_currentprice();
							}
							BigDecimal b = new BigDecimal(
									total);
							totalPrice.setText("￥"
									+ b.setScale(1,
											BigDecimal.ROUND_HALF_UP)
											.doubleValue() + "元");
						}
					}
				}
			});

			// Kept in row order so settlement can read each row's typed count.
			etCountList.add(etCount);

			TextView marketPrice = (TextView) listView
					.findViewById(R.id.shopcar_market_price);
			marketPrice.setText("￥"
					+ list.get(i).getMerchandise_currentprice() + "元" + "/"
					+ list.get(i).getMerchandise_unit_());

			// The discount label and price show only for a positive percent other than 10,
			// formatted with one decimal, so 12.5 shows as ￥12.5元.
			if (list.get(position).getMerchandise_percent_() > 0 && list.get(position).getMerchandise_percent_() != 10) {
				TextView tvOfPriceLabel = (TextView) listView
						.findViewById(R.id.shopcar_off_price_label);
				tvOfPriceLabel.setVisibility(View.VISIBLE);

				TextView discountPriced = (TextView) listView
						.findViewById(R.id.shopcar_off_price);
				discountPriced.setText("￥"
						+ new DecimalFormat("0.0").format(
								list.get(position).getMerchandise_zhekouprice_())
						+ "元");
				discountPriced.setVisibility(View.VISIBLE);
			}

			Button delBtn = (Button) listView.findViewById(R.id.shopcar_del_btn);
			delBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Makes later init passes read counts from the database.
					isDel = true;
					// 全部清除，重新初始化
					shopcar.removeAllViews();
					shopcar.invalidate();

					// Zeroed because init sums the total again from the remaining rows.
					total = 0;

					// 从sqlite中删除那一条数据
					ShopcarDB db = new ShopcarDB(ShopcarActivity.this);
					db.delete("shopcar_GOODS_ID",
							new String[] { String.valueOf(list.get(position)
									.getMerchandise_id()) });
					db.close();

					// 清空冗余数据
					etCountList.clear();
					// Both parallel lists are emptied before list loses this row, so init can
					// refill them in step with the shorter list.
					buyingCountList.clear();
					// 重要的是这行
					list.remove(position);

					// 购物车有商品，设置个数
					if (list.size() > 0) {
						// The tab badge shows the number of distinct items left, not the number of
						// units.
						Constant.shopcarCountTV.setText(String.valueOf(list
								.size()));

					}
					// 购物车空了
					else {
						totalLabel.setText(getResources().getString(
								R.string.shopcar_unadd));
						totalPrice.setVisibility(View.GONE);
						btnSettlement.setVisibility(View.GONE);
						btnClear.setVisibility(View.GONE);

						// 设置购物车计数为不可见
						Constant.shopcarCountTV.setVisibility(View.GONE);
					}

					// Rebuilds every row and a new bottom bar from the shortened list.
					init();

				}

			});

			shopcar.addView(listView);
			double zk = list.get(position).getMerchandise_percent_();
			// Adds this row's count times its effective unit price to the running total.
			total += buyingCountList.get(i)
					* ((zk != 0 && zk != 10) ? list.get(position)
							.getMerchandise_zhekouprice_() : list.get(
							i).getMerchandise_currentprice());

		}

		initBottom();

	}

	/**
	 * The back key selects the index tab and is consumed, so the activity is not finished.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Constant.tabHost.setCurrentTabByTag("index");

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 清除购物车<br>
	 * 首先清空数据库<br>
	 * 接着置空购物车数量
	 */
	public static void clearShopCart() {

		// 删除所有购物车内容
		ShopcarDB db = new ShopcarDB(context);
		// Deletes every stored item and hides the tab badge; the cart views are reset separately
		// by the clear button handler.
		db.deleteAll();
		db.close();
		
		// 设置购物车个数为0
		Constant.shopcarCountTV.setText("0");
		Constant.shopcarCountTV.setVisibility(View.GONE);
	}
	
	// 加载商品图片
	private void loadImage(String imgURL, ImageView imageView) {
		// The default drawable is looked up by name once and reused for later rows. When the
		// loader returns a drawable right away it is set here; on null nothing is set here and the
		// view is left to callbackImpl.
		CallbackImpl callbackImpl = new CallbackImpl(imageView);
		// 设置默认的商品图片
		if (defaultDrawable == null) {
			int resID = getResources().getIdentifier("default_goods",
					"drawable", "com.valvilio.android");
			defaultDrawable = getResources().getDrawable(resID);
		}
		Drawable cacheImage = loader.loadDrawable(imgURL, callbackImpl,
				defaultDrawable);
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		}
	}
}
