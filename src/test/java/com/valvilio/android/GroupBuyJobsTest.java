/*
 * Drives the group-buying screens under Robolectric against the ShopServer data that App.host()
 * returns, from the home tab's list through the detail page and the confirm page to the order it
 * places. The list helper switches to the index tab, backs out to IndexActivity if another page
 * sits on top, and returns the list only once it holds two rows. The confirm helper builds on that
 * and returns the page once the receiver data is filled in. Tests that change the server's JSON
 * put the old value back in a finally block, because other tests read the same data.
 */
package com.valvilio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvilio.android.host.App;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.GoodsDetailActivity;
import com.valvilio.android.ui.GroupBuyingConfirmActivity;
import com.valvilio.android.ui.GroupBuyingDetailsActivity;
import com.valvilio.android.ui.GroupBuyingListActivity;
import com.valvilio.android.ui.IndexActivity;
import com.valvilio.android.ui.IndexActivityGroup;
import com.valvilio.android.ui.LoginActivity;
import com.valvilio.android.ui.MyOrderActivity;
import com.valvilio.android.ui.SelDirectAreaActivity;
import com.valvilio.android.ui.SettlementCenterSuccessActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** Group-buying jobs: the list, the detail, confirming and ordering. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobsTest {

	/**
	 * Opens the group-buy list from the home screen and returns its ListView through App.until.
	 * The callable returns null until the adapter exists and reports exactly two rows, so a
	 * partial load never reaches the caller.
	 */
	private static ListView list() throws Exception {
		Constant.tabHost.setCurrentTabByTag("index");
		// A previous step can leave another page on top of the index group, so one back is made
		// before looking for the home screen's ib2 button.
		if (!(App.current(IndexActivityGroup.indexGroup) instanceof IndexActivity)) {
			App.back(IndexActivityGroup.indexGroup);
		}
		App.click(App.shown(IndexActivityGroup.indexGroup, IndexActivity.class).findViewById(R.id.ib2));
		GroupBuyingListActivity page = App.shown(IndexActivityGroup.indexGroup, GroupBuyingListActivity.class);
		final ListView list = (ListView) page.findViewById(R.id.group_buying_list_listview);
		return App.until(10000, new Callable<ListView>() {
			public ListView call() {
				// Two is the number of group buys the server data offers. A null adapter or any
				// other count yields null rather than the list.
				return list.getAdapter() != null && list.getAdapter().getCount() == 2 ? list : null;
			}
		});
	}

	/**
	 * Reads the text of a TextView under root. It throws if the id is missing under root or if the
	 * view is not a TextView.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsPriceJoinersAndCountdownAndItsImageOpensTheDetail() throws Exception {
		ShopServer server = App.host();
		App.main();
		ListView list = list();
		View row = App.row(list, 0);
		assertEquals("红富士苹果", text(row, R.id.group_buying_goodsName));
		// Only checks that 9.9 appears somewhere in the price text, so a currency sign or other
		// text around the figure is allowed.
		assertTrue(text(row, R.id.group_buying_price).contains("9.9"));
		// The joiners and the days come from the server's group buy, which another test may have joined;
		// it ends at 23:59:59 on the day "end" days from today.
		JSONObject groupBuy = server.data().getJSONArray("groupbuys").getJSONObject(0);
		assertEquals(String.valueOf(groupBuy.getInt("groupbuy_number")), text(row, R.id.group_buying_number));
		// The days view must show the group buy's end field as a plain integer string, so end 3
		// must show "3".
		assertEquals(String.valueOf(groupBuy.getInt("end")), text(row, R.id.group_buying_days));

		// Tapping the row's image, not its join button, opens the detail page.
		App.click(row.findViewById(R.id.group_buying_list_img_id));
		final GroupBuyingDetailsActivity detail = App.shown(IndexActivityGroup.indexGroup, GroupBuyingDetailsActivity.class);
		// The detail page fills its name view after loading, so the test waits for a non-empty
		// name before it goes back.
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return text(detail.getWindow().getDecorView(), R.id.group_buying_goodsName).length() > 0;
			}
		});
		// Back must land on the list again, which shows the detail page was stacked on top of it
		// in the same group.
		App.back(IndexActivityGroup.indexGroup);
		App.shown(IndexActivityGroup.indexGroup, GroupBuyingListActivity.class);
	}

	@Test
	public void detailCountsDownShowsTheAttentionAndOpensTheGoods() throws Exception {
		App.main();
		App.click(App.row(list(), 0).findViewById(R.id.group_buying_list_img_id));
		final GroupBuyingDetailsActivity detail = App.shown(IndexActivityGroup.indexGroup, GroupBuyingDetailsActivity.class);
		final View root = detail.getWindow().getDecorView();
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "红富士苹果".equals(text(root, R.id.group_buying_goodsName));
			}
		});
		assertEquals("原价：￥12.5", text(root, R.id.group_buying_market_price));
		// The seconds text is captured once, and the callable then reports true only when the view
		// shows something different, which shows the countdown is ticking.
		final String seconds = text(root, R.id.group_buying_seconds);
		App.until(5000, new Callable<Boolean>() {
			public Boolean call() {
				return !seconds.equals(text(root, R.id.group_buying_seconds));
			}
		});
		// The attention text opens an alert, and its message must state the limit of two group
		// buys per person.
		App.click(root.findViewById(R.id.group_buying_attention_text));
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("每人仅限2次团购机会"));
		// The large image opens the goods page, and the merchandise group id 100 must travel in
		// the intent extra.
		App.click(root.findViewById(R.id.group_buying_img_id));
		GoodsDetailActivity goods = App.shown(IndexActivityGroup.indexGroup, GoodsDetailActivity.class);
		assertEquals("100", goods.getIntent().getStringExtra("merchandisegroup_id"));
		// The countdown left behind stops ticking.
		App.threadsEnded(5000, GroupBuyingDetailsActivity.class);
	}

	@Test
	public void aGroupBuyThatHasNotStartedShowsNoCountdown() throws Exception {
		// The server's first group buy is edited in place. Setting start to 1 gives a group buy
		// that has not started, and the finally block puts back -1 so later tests see a running
		// one.
		JSONObject groupbuy = App.host().data().getJSONArray("groupbuys").getJSONObject(0);
		groupbuy.put("start", 1);
		try {
			App.main();
			App.click(App.row(list(), 0).findViewById(R.id.group_buying_list_img_id));
			final View root = App.shown(IndexActivityGroup.indexGroup, GroupBuyingDetailsActivity.class).getWindow().getDecorView();
			App.until(10000, new Callable<Boolean>() {
				public Boolean call() {
					return "红富士苹果".equals(text(root, R.id.group_buying_goodsName));
				}
			});
			// The name check only proves that loading finished. The extra 1500 ms settle gives any
			// countdown time to appear before the seconds view is checked for being empty.
			App.settle(1500);
			assertEquals("", text(root, R.id.group_buying_seconds));
		} finally {
			groupbuy.put("start", -1);
		}
	}

	@Test
	public void notLoggedInJoiningSendsToLogin() throws Exception {
		App.main();
		// Without a session, the row's join button leads to LoginActivity and shows a toast asking
		// the user to log in first.
		App.click(App.row(list(), 0).findViewById(R.id.group_buying_list_btn));
		App.shown(IndexActivityGroup.indexGroup, LoginActivity.class);
		assertEquals("你还未登录，请登录后再参加团购！", App.toast());
	}

	/** The confirm screen, once its loading thread has filled in the receiver. */
	private GroupBuyingConfirmActivity confirm(int row) throws Exception {
		// The row index picks which group buy to join. Row 1 is refused as out of stock, so
		// callers pass 0 to reach this screen.
		App.click(App.row(list(), row).findViewById(R.id.group_buying_list_btn));
		final GroupBuyingConfirmActivity page = App.shown(IndexActivityGroup.indexGroup, GroupBuyingConfirmActivity.class);
		return App.until(10000, new Callable<GroupBuyingConfirmActivity>() {
			public GroupBuyingConfirmActivity call() {
				// The name field is part of the receiver data that the loading thread fills, so a
				// non-empty name means the page is ready.
				return text(page.getWindow().getDecorView(), R.id.cusinfo_name_id).length() > 0 ? page : null;
			}
		});
	}

	@Test
	public void loggedInTheConfirmScreenPlacesTheOrderListedInMyOrders() throws Exception {
		ShopServer server = App.host();
		App.main();
		// The login must come before confirm, because without a session the join button sends the
		// user to the login page instead.
		App.login("demo", "123456");
		GroupBuyingConfirmActivity page = confirm(0);
		assertEquals("张三", text(page.getWindow().getDecorView(), R.id.cusinfo_name_id));

		// The station button opens SelDirectAreaActivity. Its list must hold two communities
		// before the first one is picked.
		App.click(page.findViewById(R.id.btn_seldirect_id));
		final SelDirectAreaActivity stations = App.shown(IndexActivityGroup.indexGroup, SelDirectAreaActivity.class);
		final ListView communities = (ListView) stations.findViewById(R.id.cabinet_listview);
		App.rows(communities, 2);
		App.click(App.row(communities, 0));
		App.shown(IndexActivityGroup.indexGroup, GroupBuyingConfirmActivity.class);
		// The station's send times come from the screen's worker thread, and its message resets the date spinner.
		App.threadsEnded(10000, GroupBuyingConfirmActivity.class);
		// The group's current page is read again, so that the spinner and the submit button come
		// from the screen that is on top now.
		page = App.current(IndexActivityGroup.indexGroup);
		((Spinner) page.getWindow().getDecorView().findViewById(R.id.deliveryDateSpinner)).setSelection(1);
		// The short settle sits between selecting date 1 and pressing submit.
		App.settle(100);
		App.click(page.getWindow().getDecorView().findViewById(R.id.btn_sub_id));
		App.shown(IndexActivityGroup.indexGroup, SettlementCenterSuccessActivity.class);
		// The last order on the server is the one just placed. Its buytype must be 2, and its rvo
		// object must carry the community picked on the stations page.
		JSONObject order = server.orders().get(server.orders().size() - 1);
		assertEquals(2, order.getInt("orders_buytype"));
		assertEquals("阳光小区", order.getJSONObject("rvo").getString("sendcommunity_name_"));

		// Back from the success page returns to home, where ib3 opens My Orders. The wait ends
		// when a view showing the new order code appears in the order list.
		App.back(IndexActivityGroup.indexGroup);
		App.click(App.shown(IndexActivityGroup.indexGroup, IndexActivity.class).findViewById(R.id.ib3));
		final MyOrderActivity orders = App.shown(IndexActivityGroup.indexGroup, MyOrderActivity.class);
		final String code = String.valueOf(order.getLong("orders_code"));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return App.text(orders.findViewById(R.id.my_order_linearlayout_id), code) != null;
			}
		});
	}

	@Test
	public void theConfirmScreensChecksAndASoldOutGroupBuyAreRefused() throws Exception {
		App.main();
		App.login("demo", "123456");
		// Row 1 is refused straight from the list. The server's stock error arrives as code and
		// message joined in one toast.
		App.click(App.row(list(), 1).findViewById(R.id.group_buying_list_btn));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "2802:库存不足".equals(App.toast());
			}
		});
		GroupBuyingConfirmActivity page = confirm(0);
		View root = page.getWindow().getDecorView();
		((EditText) root.findViewById(R.id.cusinfo_name_id)).setText("");
		// Each empty required field gets its own toast. The name is checked first, and then the
		// phone once the name is filled in again.
		App.click(root.findViewById(R.id.btn_sub_id));
		assertEquals("请填写收货者姓名", App.toast());
		((EditText) root.findViewById(R.id.cusinfo_name_id)).setText("张三");
		((EditText) root.findViewById(R.id.cusinfo_tel_id)).setText("");
		App.click(root.findViewById(R.id.btn_sub_id));
		assertEquals("请填写收货者联系电话", App.toast());
	}

	@Test
	public void aFailedRegionLoadIsReportedAndSubmitStillChecksTheFields() throws Exception {
		ShopServer server = App.host();
		App.main();
		App.login("demo", "123456");
		// Removing regions from the server data makes the confirm page's region load fail. The
		// removed value is kept so the finally block can restore it for later tests.
		Object regions = server.data().remove("regions");
		try {
			App.click(App.row(list(), 0).findViewById(R.id.group_buying_list_btn));
			GroupBuyingConfirmActivity page = App.shown(IndexActivityGroup.indexGroup, GroupBuyingConfirmActivity.class);
			App.until(10000, new Callable<Boolean>() {
				public Boolean call() {
					return String.valueOf(App.toast()).contains("请求服务器失败");
				}
			});
			// Even after the failed load, submit still checks the empty receiver name first.
			App.click(page.getWindow().getDecorView().findViewById(R.id.btn_sub_id));
			assertEquals("请填写收货者姓名", App.toast());
		} finally {
			server.data().put("regions", regions);
		}
	}
}
