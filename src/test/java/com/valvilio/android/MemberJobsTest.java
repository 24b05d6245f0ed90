/*
 * Drives the member pages under Robolectric: login, remember-me, registration, the account page,
 * card recharge, password change, orders with cancel, logout, addresses, feedback and the help
 * centre. Screens are reached through Constant.tabHost and the index or more activity group.
 * Results are read from views, toasts, LoginActivityLogic.userBean and the server's shared JSON.
 * Tests that add members or orders build the names, ids or codes from System.nanoTime so they
 * differ from run to run, and the address test restores the default flags in finally.
 */
package com.valvilio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilio.android.host.App;
import com.valvilio.android.logic.LoginActivityLogic;
import com.valvilio.android.ui.BuyAddrListActivity;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.HelpCenterActivity;
import com.valvilio.android.ui.IndexActivity;
import com.valvilio.android.ui.IndexActivityGroup;
import com.valvilio.android.ui.LoginActivity;
import com.valvilio.android.ui.MoreActivity;
import com.valvilio.android.ui.MoreActivityGroup;
import com.valvilio.android.ui.MyOrderActivity;
import com.valvilio.android.ui.MyValvilioActivity;
import com.valvilio.android.ui.OrderDetailsActivity;
import com.valvilio.android.ui.RegistActivity;
import com.valvilio.android.ui.SuggestionFeedbackActivity;
import com.valvilio.android.ui.UpdatePSWActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Member jobs: log in, register, account, recharge, password, orders, log out, addresses, feedback, help. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

	/**
	 * Reads the text of a TextView in the activity. It throws if the id is missing or if the view
	 * is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the EditText's text directly, without any key events.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * Waits until App.toast() equals text exactly. The comparison calls text.equals, so a null
	 * toast counts as false instead of throwing.
	 */
	private static void toast(final String text) throws Exception {
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(App.toast());
			}
		});
	}

	private static LoginActivity loginScreen() throws Exception {
		// The login image on home opens LoginActivity inside the index group.
		App.click(App.shown(IndexActivityGroup.indexGroup, IndexActivity.class).findViewById(R.id.img_index_login));
		return App.shown(IndexActivityGroup.indexGroup, LoginActivity.class);
	}

	@Test
	public void logInFromHomeAndAWrongPasswordShowsTheServersError() throws Exception {
		App.main();
		LoginActivity login = loginScreen();
		type(login, R.id.login_user_name, "demo");
		type(login, R.id.login_password, "wrong1");
		App.click(login.findViewById(R.id.login_btn));
		// The toast joins the server's error code and message. userBean must stay null after the
		// failed attempt.
		toast("103:用户名或密码错误！");
		assertNull(LoginActivityLogic.userBean);
		type(login, R.id.login_password, "123456");
		App.click(login.findViewById(R.id.login_btn));
		IndexActivity home = App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		assertEquals("张三", LoginActivityLogic.userBean.getMember_realname());
		// After a successful login, the home login image must switch to the pressed drawable.
		assertEquals(R.drawable.index_login_press, shadowOf(((ImageView) home.findViewById(R.id.img_index_login)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rememberMeKeepsTheNameButNotThePasswordAndShowsTheBoxTicked() throws Exception {
		App.main();
		LoginActivity login = loginScreen();
		CheckBox remember = (CheckBox) login.findViewById(R.id.login_rememberMe);
		// Remember-me is ticked before logging in, so that the name is stored at login.
		App.click(remember);
		assertTrue(remember.isChecked());
		type(login, R.id.login_user_name, "demo");
		type(login, R.id.login_password, "123456");
		App.click(login.findViewById(R.id.login_btn));
		App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		login = loginScreen();
		assertEquals("demo", text(login, R.id.login_user_name));
		// The password field comes back empty: only the name is kept.
		assertEquals("", text(login, R.id.login_password));
		assertTrue(((CheckBox) login.findViewById(R.id.login_rememberMe)).isChecked());
		// Unticking and logging in again must remove UserName from the Account preferences, which
		// is checked at the end.
		App.click(login.findViewById(R.id.login_rememberMe));
		type(login, R.id.login_password, "123456");
		App.click(login.findViewById(R.id.login_btn));
		App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Account", 0).getString("UserName", null));
	}

	@Test
	public void registerChecksTheFieldsRefusesATakenNameAndReturnsToLogIn() throws Exception {
		App.main();
		App.click(loginScreen().findViewById(R.id.regist_btn));
		RegistActivity page = App.shown(IndexActivityGroup.indexGroup, RegistActivity.class);
		// Submit stays disabled until the agree box is ticked.
		assertFalse(page.findViewById(R.id.regist_btn).isEnabled());
		App.click(page.findViewById(R.id.regist_agree));
		assertTrue(page.findViewById(R.id.regist_btn).isEnabled());
		// The checks run one at a time: the empty user name first, then the mismatched passwords.
		App.click(page.findViewById(R.id.regist_btn));
		assertEquals("用户名不能为空！", App.toast());
		type(page, R.id.regist_user_name, "demo");
		type(page, R.id.regist_real_name, "王五");
		type(page, R.id.regist_phone_number, "18200182000");
		type(page, R.id.regist_password, "abcdef");
		type(page, R.id.regist_cform_password, "abcdeg");
		App.click(page.findViewById(R.id.regist_btn));
		assertEquals("两次密码不一致！", App.toast());
		type(page, R.id.regist_cform_password, "abcdef");
		App.click(page.findViewById(R.id.regist_btn));
		// The name demo is already taken, so the server's answer toast must begin with 202.
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return App.toast().startsWith("202");
			}
		});
		// The nanoTime suffix gives a fresh name on each run, so this registration is accepted.
		String name = "wang" + System.nanoTime();
		type(page, R.id.regist_user_name, name);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is captured during the accepted registration. The log must contain the new
		// name and must not contain the password abcdef, and the old stream is restored in finally
		// even if the login page never appears.
		System.setOut(new PrintStream(log, true));
		LoginActivity login;
		try {
			App.click(page.findViewById(R.id.regist_btn));
			login = App.shown(IndexActivityGroup.indexGroup, LoginActivity.class);
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString().contains(name));
		assertFalse(log.toString().contains("abcdef"));
		// Registration hands the new name to the login page's name field.
		assertEquals(name, text(login, R.id.login_user_name));
		type(login, R.id.login_password, "abcdef");
		App.click(login.findViewById(R.id.login_btn));
		App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		assertEquals("王五", LoginActivityLogic.userBean.getMember_realname());
	}

	/**
	 * Opens the account page from More row 1 and returns it once the account name is filled in. A
	 * login is needed first, because without one the row leads to LoginActivity.
	 */
	private static MyValvilioActivity account() throws Exception {
		Constant.tabHost.setCurrentTabByTag("more");
		App.click(App.shown(MoreActivityGroup.moreGroup, MoreActivity.class).findViewById(R.id.more_tablerow1));
		final MyValvilioActivity page = App.shown(MoreActivityGroup.moreGroup, MyValvilioActivity.class);
		return App.until(10000, new Callable<MyValvilioActivity>() {
			public MyValvilioActivity call() {
				return text(page, R.id.myjsyMemberAccountTxt).length() > 0 ? page : null;
			}
		});
	}

	@Test
	public void accountNeedsALogInThenShowsTheMembersDataAndLocalCounts() throws Exception {
		// One cart row makes the account page's local goods count show 1.
		App.cartRow("2001", "200", "西红柿", 4.5, 1);
		App.main();
		Constant.tabHost.setCurrentTabByTag("more");
		App.click(App.shown(MoreActivityGroup.moreGroup, MoreActivity.class).findViewById(R.id.more_tablerow1));
		// Without a login, More row 1 opens LoginActivity in the index group rather than in the
		// more group.
		LoginActivity login = App.shown(IndexActivityGroup.indexGroup, LoginActivity.class);
		type(login, R.id.login_user_name, "demo");
		type(login, R.id.login_password, "123456");
		App.click(login.findViewById(R.id.login_btn));
		// After login the app returns to the account page in the more group. The callable accepts
		// it only once the account name reads demo.
		final MyValvilioActivity page = App.until(10000, new Callable<MyValvilioActivity>() {
			public MyValvilioActivity call() {
				Activity a = App.current(MoreActivityGroup.moreGroup);
				return a instanceof MyValvilioActivity && "demo".equals(text(a, R.id.myjsyMemberAccountTxt)) ? (MyValvilioActivity) a : null;
			}
		});
		assertEquals("more", Constant.tabHost.getCurrentTabTag());
		assertTrue(text(page, R.id.myjsyMemberLvTxt).contains("金卡会员"));
		assertEquals("VIP0001", text(page, R.id.myjsyCardNumTxt));
		assertTrue(text(page, R.id.myjsyMerchanNumTxt).contains("1"));
		assertTrue(text(page, R.id.myjsyFavNumTxt).contains("0"));
	}

	@Test
	public void rechargeCreditsTheBalanceOnceAndRefusesTheUsedCard() throws Exception {
		App.main();
		App.login("demo", "123456");
		MyValvilioActivity page = account();
		// The expected balance is the shown amount without its leading ￥, plus 100, written with
		// Double's string form; for example ￥50.0 must become ￥150.0.
		final String after = "￥" + (Double.parseDouble(text(page, R.id.myjsyAmtTxt).substring(1)) + 100);
		type(page, R.id.payCardNo_id, "card001");
		type(page, R.id.payCardPwd_id, "pwd001");
		App.click(page.findViewById(R.id.payCardBtn));
		toast("您已充值成功!");
		page = App.until(10000, new Callable<MyValvilioActivity>() {
			public MyValvilioActivity call() {
				MyValvilioActivity now = App.current(MoreActivityGroup.moreGroup);
				return after.equals(text(now, R.id.myjsyAmtTxt)) ? now : null;
			}
		});
		// A successful recharge clears the card number field.
		assertEquals("", text(page, R.id.payCardNo_id));
		// The same card typed in upper case must still be refused as already used, with code 3903.
		type(page, R.id.payCardNo_id, "CARD001");
		type(page, R.id.payCardPwd_id, "PWD001");
		App.click(page.findViewById(R.id.payCardBtn));
		toast("3903:充值卡已被使用");
		// An empty card number is refused with its toast, which is read at once without waiting.
		type(page, R.id.payCardNo_id, "");
		App.click(page.findViewById(R.id.payCardBtn));
		assertEquals("请输入充值卡号", App.toast());
	}

	@Test
	public void passwordChangeChecksTheFieldsAndTheOldPassword() throws Exception {
		ShopServer server = App.host();
		String name = "pw" + System.nanoTime();
		// A copy of the first member is added with a fresh name, id and mobile, so the password
		// change does not touch demo, which other tests log in with. The id is nanoTime mod 100000
		// plus 20000, which stays between 20000 and 119999. The mobile is 139 followed by the last
		// eight characters of the name.
		server.data().getJSONArray("members").put(new JSONObject(server.data().getJSONArray("members").getJSONObject(0).toString())
				.put("member_id", System.nanoTime() % 100000 + 20000).put("member_email", name).put("member_mobile", "139" + name.substring(name.length() - 8)));
		App.main();
		App.login(name, "123456");
		App.click(account().findViewById(R.id.myjsyUpPswBtn));
		UpdatePSWActivity page = App.shown(MoreActivityGroup.moreGroup, UpdatePSWActivity.class);
		// The checks run in order: a missing old password, a new password shorter than 6, a repeat
		// that does not match, and then the server's answer to a wrong old password.
		App.click(page.findViewById(R.id.upPswBtn));
		assertEquals("请输入原密码！", App.toast());
		type(page, R.id.oldPasswordTxt, "123456");
		type(page, R.id.newPasswordTxt, "abc");
		App.click(page.findViewById(R.id.upPswBtn));
		assertEquals("新密码长度必须在6-20之间！", App.toast());
		type(page, R.id.newPasswordTxt, "654321");
		type(page, R.id.newRepPasswordTxt, "654320");
		App.click(page.findViewById(R.id.upPswBtn));
		assertEquals("两次输入的密码不一致！", App.toast());
		type(page, R.id.oldPasswordTxt, "000000");
		type(page, R.id.newRepPasswordTxt, "654321");
		App.click(page.findViewById(R.id.upPswBtn));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return App.toast().contains("原密码错误");
			}
		});
		type(page, R.id.oldPasswordTxt, "123456");
		App.click(page.findViewById(R.id.upPswBtn));
		toast("密码修改成功！");
		// Logging in again with 654321 proves the new password reached the server.
		App.main();
		App.login(name, "654321");
	}

	/**
	 * Opens My Orders through home's ib3 button. It needs a logged-in session, because without one
	 * the button leads to the login page.
	 */
	private static MyOrderActivity orders() throws Exception {
		Constant.tabHost.setCurrentTabByTag("index");
		App.click(App.shown(IndexActivityGroup.indexGroup, IndexActivity.class).findViewById(R.id.ib3));
		return App.shown(IndexActivityGroup.indexGroup, MyOrderActivity.class);
	}

	@Test
	public void myOrdersListsDetailsAndCancelsWithARemark() throws Exception {
		ShopServer server = App.host();
		// Copies the first server order with a fresh code, 2026999000 plus nanoTime mod 1000, and
		// status 1, so the detail page offers a cancel.
		JSONObject order = new JSONObject(server.orders().get(0).toString()).put("orders_code", 2026999000L + System.nanoTime() % 1000)
				.put("orders_status", 1).put("orders_statusname", "待确认");
		server.orders().add(order);
		final String code = String.valueOf(order.getLong("orders_code"));
		App.main();
		App.click(App.shown(IndexActivityGroup.indexGroup, IndexActivity.class).findViewById(R.id.ib3));
		// Without a login, ib3 shows a login hint toast and then opens LoginActivity.
		toast("你还未登录，请登录后再查看订单！");
		LoginActivity login = App.shown(IndexActivityGroup.indexGroup, LoginActivity.class);
		type(login, R.id.login_user_name, "demo");
		type(login, R.id.login_password, "123456");
		App.click(login.findViewById(R.id.login_btn));
		App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		final MyOrderActivity list = orders();
		final LinearLayout rows = (LinearLayout) list.findViewById(R.id.my_order_linearlayout_id);
		TextView codeText = App.until(10000, new Callable<TextView>() {
			public TextView call() {
				return App.text(rows, code);
			}
		});
		// The clickable row is the view two levels above the code text.
		App.click((View) codeText.getParent().getParent());
		final OrderDetailsActivity detail = App.shown(IndexActivityGroup.indexGroup, OrderDetailsActivity.class);
		final View cancel = App.until(10000, new Callable<View>() {
			public View call() {
				View v = detail.findViewById(R.id.order_details_cancel);
				// Cancel counts as ready only when its parent is visible, not merely when the view
				// exists.
				return v != null && ((View) v.getParent()).getVisibility() == View.VISIBLE ? v : null;
			}
		});
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_details_rl03).getVisibility());
		App.click(cancel);
		// The cancel dialog takes a remark. After OK, the server's order object must hold the
		// cancelled status name and the remark.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.remarks_id)).setText("不要了");
		App.click(dialog.findViewById(R.id.btn_ok_id));
		App.shown(IndexActivityGroup.indexGroup, MyOrderActivity.class);
		assertEquals("已取消", order.getString("orders_statusname"));
		assertEquals("不要了", order.getString("orders_cancel"));

		final MyOrderActivity again = App.current(IndexActivityGroup.indexGroup);
		// The completed tab must now list the cancelled order's code.
		App.click(again.findViewById(R.id.has_complted_order_id));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return App.text(again.findViewById(R.id.my_order_linearlayout_id), code) != null;
			}
		});
	}

	@Test
	public void aFinishedOrderOffersNoCancel() throws Exception {
		App.main();
		App.login("demo", "123456");
		final MyOrderActivity list = orders();
		App.click(list.findViewById(R.id.has_complted_order_id));
		TextView codeText = App.until(10000, new Callable<TextView>() {
			public TextView call() {
				// 2025000001 is a finished order in the server data. Its detail page must hide the
				// cancel layout.
				return App.text(list.findViewById(R.id.my_order_linearlayout_id), "2025000001");
			}
		});
		App.click((View) codeText.getParent().getParent());
		final OrderDetailsActivity detail = App.shown(IndexActivityGroup.indexGroup, OrderDetailsActivity.class);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.order_details_cancel) != null;
			}
		});
		assertEquals(View.GONE, detail.findViewById(R.id.order_details_cancel_LinearLayout).getVisibility());
		assertTrue(text(detail, R.id.order_details_orderStatus).contains("已完成"));
	}

	@Test
	public void logOutEndsTheSessionAndHomeShowsLoggedOut() throws Exception {
		App.main();
		App.login("demo", "123456");
		App.click(account().findViewById(R.id.myjsySaveExitBtn));
		toast("您已安全退出!");
		assertNull(LoginActivityLogic.userBean);
		// Logout switches back to the index tab.
		assertEquals("index", Constant.tabHost.getCurrentTabTag());
		IndexActivity home = App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		// The test switches to the more tab and back to index, then reads the home screen again.
		Constant.tabHost.setCurrentTabByTag("more");
		Constant.tabHost.setCurrentTabByTag("index");
		home = App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		// The nested conditional yields "pressed" only when the drawable is the pressed login
		// image. assertNull therefore passes when there is no drawable or when it is any other
		// drawable.
		assertNull(((ImageView) home.findViewById(R.id.img_index_login)).getDrawable() == null ? null
				: shadowOf(((ImageView) home.findViewById(R.id.img_index_login)).getDrawable()).getCreatedFromResId() == R.drawable.index_login_press ? "pressed" : null);
		// More row 1 must lead to LoginActivity again once the session has ended.
		App.click(App.shown(MoreActivityGroup.moreGroup, MoreActivity.class).findViewById(R.id.more_tablerow1));
		App.shown(IndexActivityGroup.indexGroup, LoginActivity.class);
	}

	@Test
	public void addressesListFromTheAccountAndSetAnotherDefault() throws Exception {
		ShopServer server = App.host();
		// The address array is the live server object, so the page's changes show up here. The
		// finally block resets it so the first address is the default and the second is not.
		JSONArray addresses = server.data().getJSONArray("members").getJSONObject(0).getJSONArray("addresses");
		App.main();
		App.login("demo", "123456");
		App.click(account().findViewById(R.id.addrTableRow));
		BuyAddrListActivity page = App.shown(MoreActivityGroup.moreGroup, BuyAddrListActivity.class);
		final ListView list = (ListView) page.findViewById(R.id.buyAddrListView);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		View first = App.row(list, 0);
		assertEquals("默认地址", ((TextView) first.findViewById(R.id.isMainTextView)).getText().toString());
		assertEquals("北京市北京城区东城区阳光小区幸福路11号", ((TextView) first.findViewById(R.id.addrDetailTextView)).getText().toString());
		try {
			// Clicking row 1 asks whether to make it the default. Confirming must set
			// buyaddress_ismain to 1 on the second address and to 0 on the first.
			list.performItemClick(App.row(list, 1), 1, 1);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("是否设为默认地址？", String.valueOf(shadowOf(ask).getMessage()));
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			toast("设置OK");
			assertEquals(1, addresses.getJSONObject(1).getInt("buyaddress_ismain"));
			assertEquals(0, addresses.getJSONObject(0).getInt("buyaddress_ismain"));
		} finally {
			addresses.getJSONObject(0).put("buyaddress_ismain", 1);
			addresses.getJSONObject(1).put("buyaddress_ismain", 0);
		}
	}

	@Test
	public void feedbackChecksContentAndMobileAndIsKept() throws Exception {
		ShopServer server = App.host();
		App.main();
		Constant.tabHost.setCurrentTabByTag("more");
		App.click(App.shown(MoreActivityGroup.moreGroup, MoreActivity.class).findViewById(R.id.more_tablerow8));
		SuggestionFeedbackActivity page = App.shown(MoreActivityGroup.moreGroup, SuggestionFeedbackActivity.class);
		App.click(page.findViewById(R.id.suggest_submitServBtn));
		// Empty content is refused first. Then a three-digit phone is refused as an invalid mobile
		// number.
		assertEquals("请输入您的意见或建议！", App.toast());
		type(page, R.id.suggest_contentETxt, "希望多些蔬菜");
		type(page, R.id.phoneText, "123");
		App.click(page.findViewById(R.id.suggest_submitServBtn));
		assertEquals("请输入正确的手机号码！", App.toast());
		type(page, R.id.phoneText, "13800138000");
		App.click(page.findViewById(R.id.suggest_submitServBtn));
		toast("意见反馈成功!");
		App.shown(MoreActivityGroup.moreGroup, MoreActivity.class);
		// The last feedback entry on the server must hold the submitted content.
		assertEquals("希望多些蔬菜", server.feedback.get(server.feedback.size() - 1).getString("messagecontent"));
	}

	@Test
	public void helpCentreColumnsAndArticles() throws Exception {
		App.main();
		Constant.tabHost.setCurrentTabByTag("more");
		App.click(App.shown(MoreActivityGroup.moreGroup, MoreActivity.class).findViewById(R.id.more_tablerow7));
		HelpCenterActivity page = App.shown(MoreActivityGroup.moreGroup, HelpCenterActivity.class);
		final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.ExpandableListView01);
		// The page must show two columns, and the first of them must have two articles.
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		assertEquals("购物指南", ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.groupName)).getText().toString());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		list.expandGroup(0);
		App.settle(50);
		View child = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
		// After expanding group 0, the flat position of its child 1 is 2: the group header is at
		// 0, child 0 at 1 and child 1 at 2.
		list.performItemClick(child, 2, list.getExpandableListAdapter().getChildId(0, 1));
		// The article opens as an intent whose data is the help page's address.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://www.helpsite.example/help/12.html", view.getDataString());
	}
}
