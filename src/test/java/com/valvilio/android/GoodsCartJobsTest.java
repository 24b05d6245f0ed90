/*
 * Drives the goods, favourites and cart screens of the Robolectric-hosted app. Goods pages are
 * reached from search results, the home screen's buttons, the promotion gallery, the cart or an
 * order line, and each test checks which screen its tab group returns to on back. The local cart
 * and favourites tables are read or filled directly through ShopcarDB and CollectionDB, and the
 * shared badge Constant.shopcarCountTV is checked against them. Pages that load over the network
 * are awaited with App.until before they are read.
 */
package com.valvilio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.db.CollectionDB;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.host.App;
import com.valvilio.android.ui.CollectionActivity;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.GoodsCommentActivity;
import com.valvilio.android.ui.GoodsDescriptionActivity;
import com.valvilio.android.ui.GoodsDetailActivity;
import com.valvilio.android.ui.IndexActivity;
import com.valvilio.android.ui.IndexActivityGroup;
import com.valvilio.android.ui.IndexPromotionGoodsListActivity;
import com.valvilio.android.ui.MyOrderActivity;
import com.valvilio.android.ui.OrderDetailsActivity;
import com.valvilio.android.ui.SearchActivity;
import com.valvilio.android.ui.SearchActivityGroup;
import com.valvilio.android.ui.SearchResultActivity;
import com.valvilio.android.ui.ShopcarActivity;
import com.valvilio.android.ui.ShopcarActivityGroup;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Goods, favourites and cart jobs. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartJobsTest {

	/** The goods page of the first search result for the words, opened from the result row. */
	private GoodsDetailActivity detailFromSearch(final String words) throws Exception {
		// The helper starts the app itself, so tests that begin here do not call App.main. The
		// wait lets the result list fill before row 0 is clicked.
		App.main();
		Constant.tabHost.setCurrentTabByTag("search");
		SearchActivity page = App.shown(SearchActivityGroup.searchGroup, SearchActivity.class);
		((EditText) page.findViewById(R.id.search_edittext)).setText(words);
		App.click(page.findViewById(R.id.search_btn));
		final SearchResultActivity result = App.shown(SearchActivityGroup.searchGroup, SearchResultActivity.class);
		final ListView list = (ListView) result.findViewById(R.id.search_result_listview);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// performItemClick with row 0's view and position 0 acts as a tap on the first result.
		list.performItemClick(App.row(list, 0), 0, 0);
		return loaded(App.shown(SearchActivityGroup.searchGroup, GoodsDetailActivity.class));
	}

	/**
	 * Returns the page once its title text is filled, which is the sign that its data has arrived.
	 */
	private static GoodsDetailActivity loaded(final GoodsDetailActivity detail) throws Exception {
		return App.until(10000, new Callable<GoodsDetailActivity>() {
			public GoodsDetailActivity call() {
				return ((TextView) detail.findViewById(R.id.goodsDetailTitleTxt)).getText().length() > 0 ? detail : null;
			}
		});
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens, reads and closes the cart table on each call, so every call sees the rows as they are
	 * now.
	 */
	private static List<MerchandiseBean> cart() {
		ShopcarDB db = new ShopcarDB(RuntimeEnvironment.getApplication());
		List<MerchandiseBean> rows = db.getShopcarBean();
		db.close();
		return rows;
	}

	/**
	 * The 1kg spec shows the zhehoujia label and a normal price, and the 500g spec shows neither.
	 * The cart row records the spec chosen last, together with the checked gift.
	 */
	@Test
	public void goodsPageShowsPicturesSpecsAndGiftsAndBackReturns() throws Exception {
		GoodsDetailActivity detail = detailFromSearch("红富士");
		assertEquals("红富士苹果", text(detail, R.id.goodsDetailTitleTxt));
		assertEquals("￥12.5元/袋", text(detail, R.id.goods_detail_merchandise_currentprice));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.largess_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_detail_merchandise_kw).getVisibility());
		// The picture's loading thread ends once the picture is in.
		App.threadsEnded(5000, GoodsDetailActivity.class);

		// The spec dialog lists the specs in stock in the order 500g, then 1kg.
		App.click(detail.findViewById(R.id.goods_detail_merchandise_specinfo));
		AlertDialog specs = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, specs.getListView().getAdapter().getCount()); // the 5kg box has no stock
		shadowOf(specs).clickOnItem(1);
		assertEquals("1kg", text(detail, R.id.goods_detail_merchandise_specinfo));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_detail_zhehoujia_label).getVisibility());
		assertEquals("￥18.4元/袋", text(detail, R.id.goods_detail_merchandise_normalprice));
		App.click(detail.findViewById(R.id.goods_detail_merchandise_specinfo));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 500g, without a discount
		assertEquals(View.GONE, detail.findViewById(R.id.goods_detail_zhehoujia_label).getVisibility());
		assertEquals("", text(detail, R.id.goods_detail_merchandise_normalprice));
		App.click(detail.findViewById(R.id.goods_detail_merchandise_specinfo));
		// The spec is set back to 1kg, so the cart row below carries that spec's sku, G002.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		ListView gifts = (ListView) detail.findViewById(R.id.largess_listview_id);
		((RadioButton) App.row(gifts, 1).findViewById(1)).setChecked(true);
		App.click(detail.findViewById(R.id.goods_detail_car_button));
		assertEquals("G002", cart().get(0).getMerchandise_sku());
		assertEquals("1002", cart().get(0).getMerchandise_id());

		App.back(SearchActivityGroup.searchGroup);
		App.shown(SearchActivityGroup.searchGroup, SearchResultActivity.class);
	}

	/**
	 * A blank count counts as one, and later quantities add onto the existing cart row, so 1 + 3 =
	 * 4. A count over the stock of 40 is refused, and the row stays at 4.
	 */
	@Test
	public void addToCartCountsBlankAsOneAndStaysWithinStock() throws Exception {
		GoodsDetailActivity detail = detailFromSearch("香梨");
		EditText count = (EditText) detail.findViewById(R.id.goods_detail_buy_count);
		count.setText("");
		App.click(detail.findViewById(R.id.goods_detail_car_button));
		assertEquals("1", count.getText().toString());
		assertEquals(1, cart().get(0).getMerchandise_buying_count());
		assertEquals("1", Constant.shopcarCountTV.getText().toString());
		count.setText("3");
		App.click(detail.findViewById(R.id.goods_detail_car_button));
		assertEquals(4, cart().get(0).getMerchandise_buying_count());
		count.setText("41");
		App.click(detail.findViewById(R.id.goods_detail_car_button));
		assertEquals("您输入的商品数量超出库存数量【40】！", App.toast());
		assertEquals(4, cart().get(0).getMerchandise_buying_count());
	}

	@Test
	public void aFavouriteFromTheDetailKeepsItsStock() throws Exception {
		GoodsDetailActivity detail = detailFromSearch("西红柿");
		App.click(detail.findViewById(R.id.goods_detail_collect_button));
		assertEquals("商品【西红柿】加入收藏成功！", App.toast());
		App.click(detail.findViewById(R.id.goods_detail_collect_button));
		assertEquals("商品【西红柿】已经加入过收藏了！", App.toast());

		Constant.tabHost.setCurrentTabByTag("index");
		IndexActivity home = App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		// Favourites open from the home screen's ib1 button.
		App.click(home.findViewById(R.id.ib1));
		CollectionActivity favourites = App.shown(IndexActivityGroup.indexGroup, CollectionActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.collection_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertNotEquals("暂无", ((TextView) App.row(list, 0).findViewById(R.id.collection_goods)).getText().toString());
	}

	@Test
	public void descriptionAndCommentsWithRatingsAndLoadMore() throws Exception {
		GoodsDetailActivity detail = detailFromSearch("红富士");
		App.click(detail.findViewById(R.id.good_description_radiobutton));
		final GoodsDescriptionActivity desc = App.shown(SearchActivityGroup.searchGroup, GoodsDescriptionActivity.class);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return text(desc, R.id.good_comment_merchandise_content).contains("红富士苹果");
			}
		});
		App.click(desc.findViewById(R.id.good_comment_radiobutton));
		final GoodsCommentActivity comments = App.shown(SearchActivityGroup.searchGroup, GoodsCommentActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.commentListView);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				// Five rows are expected, and the fifth carries the load-more button used below.
				return list.getAdapter().getCount() == 5;
			}
		});
		assertEquals("3人", text(comments, R.id.rateCnt5Txt));
		assertEquals("1人", text(comments, R.id.rateCnt1Txt));
		assertEquals("很好50%", text(comments, R.id.totalRateTxt));
		// Load more adds one row, so the count goes from 5 to 6.
		App.click(App.row(list, 4).findViewById(R.id.bt_load));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 6;
			}
		});
		App.back(SearchActivityGroup.searchGroup);
		App.shown(SearchActivityGroup.searchGroup, SearchResultActivity.class);
	}

	@Test
	public void goodsWithoutCommentsSayNone() throws Exception {
		GoodsDetailActivity detail = detailFromSearch("西红柿");
		App.click(detail.findViewById(R.id.good_comment_radiobutton));
		final GoodsCommentActivity comments = App.shown(SearchActivityGroup.searchGroup, GoodsCommentActivity.class);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "暂无".equals(text(comments, R.id.totalRateTxt));
			}
		});
		assertEquals(View.VISIBLE, comments.findViewById(R.id.commentInfoTxt).getVisibility());
	}

	/**
	 * Returns a favourites screen opened from home. If one is already shown, it is left first, so
	 * each call opens a new screen that reads the table again.
	 */
	private CollectionActivity favourites() throws Exception {
		Constant.tabHost.setCurrentTabByTag("index");
		if (App.current(IndexActivityGroup.indexGroup) instanceof CollectionActivity) {
			App.back(IndexActivityGroup.indexGroup);
		}
		IndexActivity home = App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		App.click(home.findViewById(R.id.ib1));
		return App.shown(IndexActivityGroup.indexGroup, CollectionActivity.class);
	}

	@Test
	public void favouritesOpenRemoveAndMoveToCart() throws Exception {
		App.main();
		CollectionActivity page = favourites();
		assertEquals(View.VISIBLE, page.findViewById(R.id.collection_no).getVisibility());

		CollectionDB db = new CollectionDB(RuntimeEnvironment.getApplication());
		for (String[] g : new String[][] { { "2001", "200", "西红柿" }, { "2011", "201", "黄瓜" } }) {
			// Column names and values are paired by position, fourteen of each.
			db.insert(new String[] { "collection_GOODS_ID", "collection_GOODS_GROUP_ID", "collection_GOODS_NAME", "collection_GOODS_MARK",
					"collection_GOODS_TYPE", "collection_GOODS_CURRENT_PRICE", "collection_GOODS_MARKET_PRICE", "collection_GOODS_UNIT",
					"collection_GOODS_OFF", "collection_GOODS_OFF_PRICE", "shopcar_GOODS_POINT", "collection_GOODS_COUNT",
					"collection_GOODS_GROUPS_COUNT", "collection_GOODS_IMAGE_URL" },
					new String[] { g[0], g[1], g[2], "0", "0", "4.5", "5.4", "份", "0.0", "0.0", "1", "100", "1", "goods/200_1.jpg" });
		}
		db.close();
		page = favourites();
		ListView list = (ListView) page.findViewById(R.id.collection_listview);
		assertEquals(2, list.getAdapter().getCount());

		// collection_btn opens the row's dialog, and its addCar_id button puts those goods in the
		// cart.
		App.click(App.row(list, 0).findViewById(R.id.collection_btn));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.addCar_id));
		// The first favourite, 西红柿 with id 2001, becomes the only cart row.
		assertEquals("2001", cart().get(0).getMerchandise_id());
		assertEquals("1", Constant.shopcarCountTV.getText().toString());

		App.click(App.row(list, 0).findViewById(R.id.collection_btn));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.addShare_id));
		assertTrue(App.shared().contains("西红柿"));

		App.click(App.row(list, 0).findViewById(R.id.collection_btn));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.addFav_id));
		assertEquals("商品【西红柿】取消收藏成功！", App.toast());
		// Removing 西红柿 leaves one row, so row 0 is now 黄瓜, which the item click below opens.
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(App.row(list, 0), 0, 0);
		GoodsDetailActivity detail = loaded(App.shown(IndexActivityGroup.indexGroup, GoodsDetailActivity.class));
		assertEquals("黄瓜", text(detail, R.id.goodsDetailTitleTxt));
		App.back(IndexActivityGroup.indexGroup);
		App.shown(IndexActivityGroup.indexGroup, CollectionActivity.class);
	}

	private ShopcarActivity cartTab() throws Exception {
		Constant.tabHost.setCurrentTabByTag("shopcar");
		return App.shown(ShopcarActivityGroup.shopcarGroup, ShopcarActivity.class);
	}

	/**
	 * The starting total is 4.5 × 1 + 3.0 × 2 = 10.5. Raising the first row to 3 gives 13.5 for
	 * that line and 13.5 + 6.0 = 19.5 in all, saved to the table at once, and a count of 0 is
	 * turned back to 1.
	 */
	@Test
	public void cartQuantitiesTotalsRemoveAndClearWorkOffline() throws Exception {
		App.cartRow("2001", "200", "西红柿", 4.5, 1);
		App.cartRow("2011", "201", "黄瓜", 3.0, 2);
		App.main();
		ShopcarActivity page = cartTab();
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.shopcar_linearlayout_id);
		assertEquals(3, rows.getChildCount()); // two goods and the bottom
		assertEquals("￥10.5元", text(page, R.id.shopcar_total_price));

		// Typing into a row's count field updates the line price, the total and the table without
		// pressing any button.
		EditText count = (EditText) rows.getChildAt(0).findViewById(R.id.shopcar_count);
		count.setText("3");
		assertEquals("￥13.5元", ((TextView) rows.getChildAt(0).findViewById(R.id.shopcar_bottomItem_price)).getText().toString());
		assertEquals("￥19.5元", text(page, R.id.shopcar_total_price));
		assertEquals(3, cart().get(0).getMerchandise_buying_count());
		count.setText("0");
		assertEquals("1", count.getText().toString());

		App.click(rows.getChildAt(1).findViewById(R.id.shopcar_del_btn));
		assertEquals(1, cart().size());
		assertEquals("1", Constant.shopcarCountTV.getText().toString());

		// shopcar_btn3 clears the whole cart and hides the badge. Afterwards, shopcar_btn2 on the
		// empty cart moves to the catalog tab.
		App.click(page.findViewById(R.id.shopcar_btn3));
		assertEquals(0, cart().size());
		assertEquals(View.GONE, Constant.shopcarCountTV.getVisibility());
		page = cartTab();
		assertEquals(page.getString(R.string.shopcar_unadd), text(page, R.id.shopcar_total_label));
		App.click(page.findViewById(R.id.shopcar_btn2));
		assertEquals("catalog", Constant.tabHost.getCurrentTabTag());
	}

	/**
	 * Tapping a cart row's picture opens that goods page inside the shopcar group, and back
	 * returns to the cart.
	 */
	@Test
	public void cartImageOpensTheGoodsAndBackReturnsToTheCart() throws Exception {
		App.cartRow("2001", "200", "西红柿", 4.5, 1);
		App.main();
		ShopcarActivity page = cartTab();
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.shopcar_linearlayout_id);
		App.click(rows.getChildAt(0).findViewById(R.id.shopcar_icon));
		GoodsDetailActivity detail = loaded(App.shown(ShopcarActivityGroup.shopcarGroup, GoodsDetailActivity.class));
		assertTrue(text(detail, R.id.goodsDetailTitleTxt).contains("西红柿"));
		App.back(ShopcarActivityGroup.shopcarGroup);
		App.shown(ShopcarActivityGroup.shopcarGroup, ShopcarActivity.class);
	}

	@Test
	public void goodsFromThePromotionListAndFromAnOrderLineGoBackWhereTheyCameFrom() throws Exception {
		App.main();
		IndexActivity home = App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		// A click on gallery position 3 with a null view opens the promotion goods list, and the
		// settle lets the click's work run before the list is awaited.
		home.images_ga.performItemClick(null, 3, 3);
		App.settle(100);
		final ListView goods = (ListView) App.shown(IndexActivityGroup.indexGroup, IndexPromotionGoodsListActivity.class).findViewById(R.id.goodslist_id);
		App.rows(goods, 5);
		goods.performItemClick(App.row(goods, 1), 1, 1);
		assertEquals("国光苹果", text(loaded(App.shown(IndexActivityGroup.indexGroup, GoodsDetailActivity.class)), R.id.goodsDetailTitleTxt));
		App.back(IndexActivityGroup.indexGroup);
		App.shown(IndexActivityGroup.indexGroup, IndexPromotionGoodsListActivity.class);

		App.back(IndexActivityGroup.indexGroup);
		// The login comes before My Orders is opened from home.
		App.login("demo", "123456");
		App.click(App.shown(IndexActivityGroup.indexGroup, IndexActivity.class).findViewById(R.id.ib3));
		final MyOrderActivity orders = App.shown(IndexActivityGroup.indexGroup, MyOrderActivity.class);
		// has_complted_order_id switches to finished orders, where the row for code 2025000001 is
		// awaited.
		App.click(orders.findViewById(R.id.has_complted_order_id));
		TextView code = App.until(10000, new Callable<TextView>() {
			public TextView call() {
				return App.text(orders.findViewById(R.id.my_order_linearlayout_id), "2025000001");
			}
		});
		// The code's text view sits two levels inside its row, so the click goes to its
		// grandparent to open the order.
		App.click((View) code.getParent().getParent());
		final OrderDetailsActivity detail = App.shown(IndexActivityGroup.indexGroup, OrderDetailsActivity.class);
		// The order line's icon is polled until findViewById returns it, because the details fill
		// in after the screen is shown.
		View icon = App.until(10000, new Callable<View>() {
			public View call() {
				return detail.findViewById(R.id.order_details_icon);
			}
		});
		App.click(icon);
		assertEquals("红富士苹果", text(loaded(App.shown(IndexActivityGroup.indexGroup, GoodsDetailActivity.class)), R.id.goodsDetailTitleTxt));
		App.back(IndexActivityGroup.indexGroup);
		App.shown(IndexActivityGroup.indexGroup, OrderDetailsActivity.class);
	}
}
