/*
 * Drives the checkout through the app hosted by Robolectric against the ShopServer from App.host,
 * whose data the tests edit and whose recorded orders they inspect. Most tests seed the cart table
 * with App.cartRow, start the app with App.main, log in, and reach the checkout through settle().
 * Pickers hand back to the checkout, and back() then picks up whatever checkout screen the shopcar
 * group shows. Choices made on other screens are read straight from static Constant fields. A test
 * that removes a server data key puts it back in a finally block, so later tests see the full data
 * even when a wait fails.
 */
package com.valvilio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.host.App;
import com.valvilio.android.logic.ManZheActivityLogic;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.IndexActivity;
import com.valvilio.android.ui.IndexActivityGroup;
import com.valvilio.android.ui.LoginActivity;
import com.valvilio.android.ui.ManZheActivity;
import com.valvilio.android.ui.MyOrderActivity;
import com.valvilio.android.ui.SelDirectAreaActivity;
import com.valvilio.android.ui.SelNoDirectAreaActivity;
import com.valvilio.android.ui.SettlementCenterActivity;
import com.valvilio.android.ui.SettlementCenterSuccessActivity;
import com.valvilio.android.ui.SettlementCouponActivity;
import com.valvilio.android.ui.ShopcarActivity;
import com.valvilio.android.ui.ShopcarActivityGroup;
import com.valvilio.android.ui.SwapBuyActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The checkout job, with its sub-steps, checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest {

	/** The cart tab, its screen made anew from the cart table. */
	private static ShopcarActivity cart() throws Exception {
		// Moving to index first makes the switch to shopcar a real tab change; TabHost ignores a
		// request for the tab already shown, and the cart screen would not be made anew.
		Constant.tabHost.setCurrentTabByTag("index");
		Constant.tabHost.setCurrentTabByTag("shopcar");
		return App.shown(ShopcarActivityGroup.shopcarGroup, ShopcarActivity.class);
	}

	/**
	 * Opens the checkout from a freshly made cart screen and waits until the group still shows
	 * that same page with its goods total filled. The wait fails if a refusal sent the group back
	 * to the cart.
	 */
	private static SettlementCenterActivity settle() throws Exception {
		App.click(cart().findViewById(R.id.shopcar_btn1));
		final SettlementCenterActivity page = App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterActivity.class);
		return App.until(10000, new Callable<SettlementCenterActivity>() {
			public SettlementCenterActivity call() {
				SettlementCenterActivity now = App.current(ShopcarActivityGroup.shopcarGroup);
				return now == page && ((TextView) page.findViewById(R.id.goods_allprice_id)).getText().length() > 0 ? page : null;
			}
		});
	}

	/** The checkout screen again, after a picker hands back to it. */
	private static SettlementCenterActivity back() throws Exception {
		// Waits for the checkout to be shown again and lets pending UI work run for 200. It then
		// returns the group's current screen, so callers carry on with the instance now shown
		// rather than the reference they held.
		App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterActivity.class);
		App.settle(200);
		return App.current(ShopcarActivityGroup.shopcarGroup);
	}

	/**
	 * The station picker: the first district's communities, then 和平里, the second of them. The
	 * screen's worker thread fetches the station's send times, and its message shows the fee.
	 */
	private static SettlementCenterActivity pickHepingli(SettlementCenterActivity page) throws Exception {
		App.click(page.findViewById(R.id.btn_seldirect_id));
		ListView communities = (ListView) App.shown(ShopcarActivityGroup.shopcarGroup, SelDirectAreaActivity.class).findViewById(R.id.cabinet_listview);
		App.rows(communities, 2);
		App.click(App.row(communities, 1));
		back();
		return App.until(10000, new Callable<SettlementCenterActivity>() {
			public SettlementCenterActivity call() {
				SettlementCenterActivity now = App.current(ShopcarActivityGroup.shopcarGroup);
				// The screen is looked up again on every poll instead of using the page passed in.
				return "￥3.0".equals(text(now, R.id.freight_id)) ? now : null;
			}
		});
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Without a login, the settle button shows a toast, moves to the index tab and shows the login
	 * screen. Logging in there must bring the app back to the shopcar tab by itself.
	 */
	@Test
	public void notLoggedInTheSettleButtonSendsToLoginAndBackToTheCart() throws Exception {
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.click(cart().findViewById(R.id.shopcar_btn1));
		assertEquals("你还未登录，请登录后再进行结算！", App.toast());
		assertEquals("index", Constant.tabHost.getCurrentTabTag());
		LoginActivity login = App.shown(IndexActivityGroup.indexGroup, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user_name)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		App.click(login.findViewById(R.id.login_btn));
		// Only the tab tag is checked; the wait fails if the login never leads back to the cart.
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "shopcar".equals(Constant.tabHost.getCurrentTabTag());
			}
		});
	}

	/**
	 * Runs a full checkout with ten tomatoes and one discounted apple, a station, a coupon, a
	 * discount good after a page load, an add-on, a small bag, and a date and period. Everything
	 * is checked against the order the server records.
	 */
	@Test
	public void checkoutWithStationCouponDiscountGoodsAddOnAndBagPlacesTheOrder() throws Exception {
		ShopServer server = App.host();
		// The count is taken first so that the check looks for exactly one new order rather than
		// an absolute size.
		int ordersBefore = server.orders().size();
		App.cartRow("2001", "200", "西红柿", 4.5, 10);
		App.cartRow("1011", "101", "国光苹果", 8.0, 1);
		App.main();
		App.login("demo", "123456");
		SettlementCenterActivity page = settle();
		assertEquals("张三", text(page, R.id.cusinfo_name_id));
		assertEquals("13800138000", text(page, R.id.cusinfo_tel_id));
		assertTrue(((RadioButton) page.findViewById(R.id.sel_direct_id)).isChecked());
		// That is 45 + 7.2 = 52.2.
		assertEquals("￥52.2", text(page, R.id.goods_allprice_id)); // 10 x 4.5 + 8.0 x 9 / 10

		// The station picker, whose fee of 3.0 the page shows
		page = pickHepingli(page);
		assertEquals("和平里", Constant.sendcommunity_name);

		// A coupon usable for this cart
		App.click(page.findViewById(R.id.sel_coupon_no_row_layout));
		final SettlementCouponActivity coupons = App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCouponActivity.class);
		final ListView couponList = (ListView) coupons.findViewById(R.id.couponListView);
		// One coupon row is expected for this cart.
		App.rows(couponList, 1);
		((RadioButton) App.row(couponList, 0).findViewById(0)).setChecked(true);
		page = back();
		// This coupon is also the one the submitted order carries as eticket_id 1.
		assertEquals("Q001", text(page, R.id.coupon_no_id));

		// Discount goods, with load more
		App.click(page.findViewById(R.id.manzhe_row_layout));
		final ManZheActivity manzhe = App.shown(ShopcarActivityGroup.shopcarGroup, ManZheActivity.class);
		final ListView manzheList = (ListView) manzhe.findViewById(R.id.manzheListView);
		// Five rows are expected, and the fifth holds the load-more button.
		App.rows(manzheList, 5);
		App.click(App.row(manzheList, 4).findViewById(R.id.bt_load));
		// A successful load shows as the fifth entry's is_more turning 0 while the count stays 5;
		// the failing-load test checks that it stays 1.
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return manzheList.getAdapter().getCount() == 5 && ManZheActivityLogic.manzheList.get(4).getIs_more() == 0;
			}
		});
		App.click(App.row(manzheList, 0).findViewById(R.id.manzhegoods_radio_id));
		App.click(manzhe.findViewById(R.id.select_id));
		page = back();
		// The picker leaves its choice in Constant.selManzheGoods and Constant.selManzhePrice, and
		// the price, a double, is compared within 0.001.
		assertEquals(1, Constant.selManzheGoods.size());
		assertEquals(5.0, Constant.selManzhePrice, 0.001);

		// An add-on item
		App.click(page.findViewById(R.id.addPrice_row_layout));
		final SwapBuyActivity swap = App.shown(ShopcarActivityGroup.shopcarGroup, SwapBuyActivity.class);
		final ListView swapList = (ListView) swap.findViewById(R.id.swapBuyListView);
		// There are two add-on rows; the second, checked through its radio with id 1, is APM002.
		App.rows(swapList, 2);
		((RadioButton) App.row(swapList, 1).findViewById(1)).setChecked(true);
		page = back();
		assertEquals("APM002", Constant.swapGoodsId);
		// Once an add-on is chosen, its row on the checkout is visible.
		assertEquals(View.VISIBLE, page.findViewById(R.id.dyna_addPrice_layout).getVisibility());

		// The shopping bag, the delivery date and period
		((RadioButton) page.findViewById(R.id.bag_small_id)).setChecked(true);
		((Spinner) page.findViewById(R.id.deliveryDateSpinner)).setSelection(1);
		// Each spinner change is followed by a short settle so that posted selection work runs
		// before the next change. Period position 1 turns into timeo 14:00-18:00 in the order.
		App.settle(100);
		((Spinner) page.findViewById(R.id.deliveryPeriodSpinner)).setSelection(1);
		App.settle(100);

		// (i) submit
		App.click(page.findViewById(R.id.btn_sub_id));
		App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterSuccessActivity.class);
		// A successful submit empties the local cart table, which is read here through a new
		// ShopcarDB.
		assertEquals(0, new ShopcarDB(RuntimeEnvironment.getApplication()).getShopcarBean().size());
		assertEquals(ordersBefore + 1, server.orders().size());
		JSONObject order = server.orders().get(server.orders().size() - 1);
		assertEquals(1, order.getLong("eticket_id"));
		// lisCarts holds one entry per cart row, two here.
		assertEquals(2, order.getJSONArray("lisCarts").length());
		JSONArray gifts = order.getJSONArray("giftsList");
		assertEquals(2, gifts.length()); // the discount goods and the add-on item
		// Index 1 is the add-on, so the discount good comes first in giftsList.
		assertEquals("加价购牛奶", gifts.getJSONObject(1).getString("ordermerchandise_name_"));
		assertEquals("14:00-18:00", order.getString("timeo"));
		assertEquals("000298", order.getString("suoliaodai"));
		// The station picked earlier travels in the order's rvo object.
		assertEquals("和平里", order.getJSONObject("rvo").getString("sendcommunity_name_"));
	}

	/**
	 * When the second page of discount goods fails to load, the list must stay as it was: five
	 * entries, the last still a load-more row, and the page number unchanged.
	 */
	@Test
	public void aFailedDiscountGoodsPageKeepsItsLoadMoreRow() throws Exception {
		ShopServer server = App.host();
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.login("demo", "123456");
		App.click(settle().findViewById(R.id.manzhe_row_layout));
		final ManZheActivity manzhe = App.shown(ShopcarActivityGroup.shopcarGroup, ManZheActivity.class);
		final ListView list = (ListView) manzhe.findViewById(R.id.manzheListView);
		App.rows(list, 5);
		// Removing the manzhe key makes the app's request for that page fail. finally puts the
		// same object back even when the wait times out.
		Object goods = server.data().remove("manzhe");
		try {
			App.click(App.row(list, 4).findViewById(R.id.bt_load));
			App.until(10000, new Callable<Boolean>() {
				public Boolean call() {
					return App.toast() != null && App.toast().startsWith("请求服务器失败");
				}
			});
		} finally {
			server.data().put("manzhe", goods);
		}
		assertEquals(5, ManZheActivityLogic.manzheList.size());
		assertEquals(1, ManZheActivityLogic.manzheList.get(4).getIs_more());
		// PAGE_NO still being 1 shows that the failed page was not counted as loaded.
		assertEquals(1, ManZheActivityLogic.PAGE_NO);
	}

	/**
	 * A booking item cannot be submitted until its own time is chosen in the dialog. The order
	 * then carries that time in timers, and My Orders lists the order by its code.
	 */
	@Test
	public void aBookingItemNeedsItsOwnTimeAndTheOrderIsListedInMyOrders() throws Exception {
		ShopServer server = App.host();
		App.cartRow("3001", "300", "预订牛排", 58.0, 1);
		App.main();
		App.login("demo", "123456");
		SettlementCenterActivity page = settle();
		App.click(page.findViewById(R.id.btn_sub_id));
		assertEquals("您有预订类型商品尚未选择配送时间", App.toast());
		App.click(page.findViewById(R.id.sel_data_id));
		// The booking dialog is the latest one Robolectric recorded after the sel_data_id click.
		android.app.Dialog booking = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((Spinner) booking.findViewById(R.id.yuDingDateSpinner)).setSelection(2);
		App.settle(100);
		// btn_id confirms the dialog; afterwards the page's expected time begins with the date
		// text at spinner position 2.
		App.click(booking.findViewById(R.id.btn_id));
		assertTrue(text(page, R.id.expect_time).startsWith(((Spinner) booking.findViewById(R.id.yuDingDateSpinner)).getItemAtPosition(2).toString()));
		App.click(page.findViewById(R.id.btn_sub_id));
		App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterSuccessActivity.class);
		JSONObject order = server.orders().get(server.orders().size() - 1);
		// timers starts with the booked goods id and a comma, 3001 here.
		assertTrue(order.getString("timers").startsWith("3001,"));

		// orders_code is a number in the JSON and is turned into text to search the My Orders
		// rows.
		final String code = String.valueOf(order.getLong("orders_code"));
		// My Orders is reached through the home screen's ib3 button on the index tab.
		Constant.tabHost.setCurrentTabByTag("index");
		App.click(App.shown(IndexActivityGroup.indexGroup, IndexActivity.class).findViewById(R.id.ib3));
		final MyOrderActivity orders = App.shown(IndexActivityGroup.indexGroup, MyOrderActivity.class);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return App.text(orders.findViewById(R.id.my_order_linearlayout_id), code) != null;
			}
		});
	}

	/**
	 * A member copied from the first one but with no saved address gets a blank checkout form and
	 * fills it in by hand; the typed name must reach the order.
	 */
	@Test
	public void aMemberWithoutASavedAddressCanStillCheckOut() throws Exception {
		ShopServer server = App.host();
		// A nanoTime suffix keeps each new login name distinct.
		String name = "new" + System.nanoTime();
		// The first member is copied through its JSON text, so these edits leave it untouched.
		// member_id is nanoTime modulo 100000 plus 40000; for a nanoTime ending in 23456 it is
		// 63456.
		server.data().getJSONArray("members").put(new JSONObject(server.data().getJSONArray("members").getJSONObject(0).toString())
				.put("member_id", System.nanoTime() % 100000 + 40000).put("member_email", name).put("addresses", new JSONArray()));
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.login(name, "123456");
		SettlementCenterActivity page = settle();
		assertEquals("", text(page, R.id.cusinfo_name_id));
		((EditText) page.findViewById(R.id.cusinfo_name_id)).setText("李四");
		((EditText) page.findViewById(R.id.cusinfo_tel_id)).setText("13900139000");
		((EditText) page.findViewById(R.id.detailed_address_id)).setText("和平里3号");
		// A station still has to be picked, and pickHepingli also waits for its fee.
		page = pickHepingli(page);
		App.click(page.findViewById(R.id.btn_sub_id));
		App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterSuccessActivity.class);
		assertEquals("李四", server.orders().get(server.orders().size() - 1).getJSONObject("rvo").getString("orderreceive_membername"));
	}

	/**
	 * Home delivery charges 10.0 instead of the station's 3.0 and needs a district. Submit is
	 * refused until one is picked, and picking it must not leave the checkout a second time.
	 */
	@Test
	public void homeDeliveryNeedsADistrictFromThePicker() throws Exception {
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.login("demo", "123456");
		SettlementCenterActivity page = settle();
		((RadioButton) page.findViewById(R.id.sel_nodirect_id)).setChecked(true);
		// Settles so the radio's change handling updates the fee before the fee is read.
		App.settle(100);
		assertEquals("￥10.0", text(page, R.id.freight_id));
		App.click(page.findViewById(R.id.btn_sub_id));
		assertEquals("请选择送货地址", App.toast());

		App.click(page.findViewById(R.id.btn_selnodirect_id));
		SelNoDirectAreaActivity districts = App.shown(ShopcarActivityGroup.shopcarGroup, SelNoDirectAreaActivity.class);
		ListView list = (ListView) districts.findViewById(R.id.nocabinet_listview);
		App.rows(list, 3);
		((RadioButton) App.row(list, 1).findViewById(1)).setChecked(true);
		page = back();
		assertEquals("101", Constant.buyaddress_region_);
		App.row(list, 1); // the chosen district drawn again does not leave the checkout again
		assertSame(page, App.current(ShopcarActivityGroup.shopcarGroup));
		((Spinner) page.findViewById(R.id.deliveryDateSpinner)).setSelection(0);
		App.settle(100);
		App.click(page.findViewById(R.id.btn_sub_id));
		App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterSuccessActivity.class);
	}

	/**
	 * The checkout stays shown across a round trip between tabs. After cancel takes the group back
	 * to the cart, the load broadcast naming SUBACTIVITY_01 must open the checkout again.
	 */
	@Test
	public void theCartTabComesBackToTheCheckoutAndOpensItOnTheLoadBroadcast() throws Exception {
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.login("demo", "123456");
		settle();
		Constant.tabHost.setCurrentTabByTag("index");
		Constant.tabHost.setCurrentTabByTag("shopcar");
		App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterActivity.class);
		App.threadsEnded(10000, SettlementCenterActivity.class);

		App.click(App.current(ShopcarActivityGroup.shopcarGroup).findViewById(R.id.btn_cancel_id));
		App.shown(ShopcarActivityGroup.shopcarGroup, ShopcarActivity.class);
		// The broadcast is sent through the application, and the shopcar group must react to it by
		// showing the checkout.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ShopcarActivityGroup.LOAD_SUBACTIVITY)
				.putExtra(ShopcarActivityGroup.SUBACTIVITY_NAME, ShopcarActivityGroup.SUBACTIVITY_01));
		App.shown(ShopcarActivityGroup.shopcarGroup, SettlementCenterActivity.class);
	}

	/**
	 * Picking a district with no stations shows the server's 1301 message and leaves the community
	 * list empty.
	 */
	@Test
	public void aDistrictWithoutStationsSaysSo() throws Exception {
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.login("demo", "123456");
		App.click(settle().findViewById(R.id.btn_seldirect_id));
		SelDirectAreaActivity picker = App.shown(ShopcarActivityGroup.shopcarGroup, SelDirectAreaActivity.class);
		ListView communities = (ListView) picker.findViewById(R.id.cabinet_listview);
		App.rows(communities, 2);
		// The first district's reload, started with the screen, has ended, as its dialog shows.
		App.threadsEnded(10000, SelDirectAreaActivity.class);
		App.click(App.text(picker.findViewById(R.id.btnGroup_id), "朝阳区"));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "1301:列表为空或不满足".equals(App.toast());
			}
		});
		// Zero rows: the first district's two communities are cleared, not kept.
		App.rows(communities, 0);
	}

	/**
	 * Each submit has exactly one bad field: a blank name, then no phone, then a phone that is not
	 * a mobile number. Cancel then returns to the cart and leaves the cart table as it was.
	 */
	@Test
	public void submitRefusesAMissingNameOrAWrongMobile() throws Exception {
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.login("demo", "123456");
		SettlementCenterActivity page = settle();
		((EditText) page.findViewById(R.id.cusinfo_name_id)).setText(" ");
		App.click(page.findViewById(R.id.btn_sub_id));
		assertEquals("请填写收货者姓名", App.toast());
		((EditText) page.findViewById(R.id.cusinfo_name_id)).setText("李四");
		((EditText) page.findViewById(R.id.cusinfo_tel_id)).setText("");
		App.click(page.findViewById(R.id.btn_sub_id));
		assertEquals("请填写收货人联系电话", App.toast());
		((EditText) page.findViewById(R.id.cusinfo_tel_id)).setText("12345");
		App.click(page.findViewById(R.id.btn_sub_id));
		assertEquals("请输入正确的收货人手机号码！", App.toast());
		App.click(page.findViewById(R.id.btn_cancel_id));
		App.shown(ShopcarActivityGroup.shopcarGroup, ShopcarActivity.class);
		assertEquals(1, new ShopcarDB(RuntimeEnvironment.getApplication()).getShopcarBean().size());
	}

	/**
	 * Empties the cart table, adds one row of the given goods at price 1.0, and presses settle on
	 * a newly made cart screen. The wait passes once the group is back on the cart with a toast
	 * containing the text. Clearing first keeps each refusal about that one row.
	 */
	private void refused(String id, String group, int count, final String text) throws Exception {
		ShopcarDB db = new ShopcarDB(RuntimeEnvironment.getApplication());
		db.deleteAll();
		db.close();
		App.cartRow(id, group, "商品", 1.0, count);
		App.click(cart().findViewById(R.id.shopcar_btn1));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return App.current(ShopcarActivityGroup.shopcarGroup) instanceof ShopcarActivity && App.toast() != null && App.toast().contains(text);
			}
		});
	}

	/**
	 * Runs four refusals in turn under one login. A count of 6 is one over the limit of 5 in the
	 * expected text, and a count of 1 is under the minimum of 2.
	 */
	@Test
	public void theServersRefusalsShowTheirTextsAndReturnToTheCart() throws Exception {
		App.main();
		App.login("demo", "123456");
		refused("2031", "203", 1, "商品已下架"); // 1102
		refused("2001", "200", 101, "库存不足"); // 1103
		refused("1041", "104", 6, "每天限购5"); // 1104
		refused("1051", "105", 1, "最少购买2"); // a prompt code
	}

	@Test
	public void aFailedRegionLoadIsReportedAndReturnsToTheCart() throws Exception {
		ShopServer server = App.host();
		// This row is cleared by refused(), which seeds its own row.
		App.cartRow("2001", "200", "西红柿", 4.5, 2);
		App.main();
		App.login("demo", "123456");
		Object regions = server.data().remove("regions");
		try {
			refused("2001", "200", 1, "请求服务器失败");
		} finally {
			server.data().put("regions", regions);
		}
	}
}
