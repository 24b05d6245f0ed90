package com.valvilio.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvilio.android.R;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.logic.IndexActivityLogic;
import com.valvilio.android.logic.LoginActivityLogic;
import com.valvilio.android.logic.LogoActivityLogic;
import com.valvilio.android.logic.SettlementCenterLogic;
import com.valvilio.android.ui.CatalogActivityGroup;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.IndexActivity;
import com.valvilio.android.ui.IndexActivityGroup;
import com.valvilio.android.ui.LoginActivity;
import com.valvilio.android.ui.MoreActivityGroup;
import com.valvilio.android.ui.SearchActivity;
import com.valvilio.android.ui.SearchActivityGroup;
import com.valvilio.android.ui.ShopcarActivityGroup;
import com.valvilio.android.util.RequestServerUtil;
import com.valvilio.android.ui.LogoActivity;
import com.valvilio.android.ui.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The host's part of running the app here: the shop stand-in, the system context, starting the
 * app, and letting its threads and handlers run.
 */
public class App {

	/**
	 * Starts the shop stand-in and fills the host gap of the missing system context. A new
	 * process would start with empty static state; the tests share one, so it is reset here.
	 */
	public static ShopServer host() throws Exception {
		ShopServer server = ShopServer.start();
		for (Class<?> group : new Class<?>[] { IndexActivityGroup.class, SearchActivityGroup.class, CatalogActivityGroup.class,
				ShopcarActivityGroup.class, MoreActivityGroup.class }) {
			group.getField("lastActivity").set(null, null);
			group.getField("lastString").set(null, null);
		}
		// The headline rotation of an earlier test's home screen would keep writing the shared title,
		// and a message it queued would read the list cleared below: end the threads, run what they
		// queued, then clear it.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("IndexActivity$LooperThread")) {
				t.interrupt();
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		IndexActivityLogic.articleList = null;
		SettlementCenterLogic.tmpRegionList = null;
		SearchActivity.SEARCH_FLAG = 0;
		LoginActivityLogic.userBean = null;
		Constant.strIsLogin = "";
		((DefaultHttpClient) RequestServerUtil.getInstance().client).getCookieStore().clear();
		Class<?> at = Class.forName("android.app.ActivityThread");
		Object thread = at.getMethod("currentActivityThread").invoke(null);
		at.getMethod("getSystemContext").invoke(thread);
		return server;
	}

	/** Launches the splash and returns the tab activity it hands over to. */
	public static MainTabActivity launch() throws Exception {
		host();
		final LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = until(10000, new Callable<Intent>() {
			public Intent call() {
				return shadowOf(logo).getNextStartedActivity();
			}
		});
		return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
	}

	/** Opens the tab activity after doing the splash's start-up work, without its 3 s wait. */
	public static MainTabActivity main() throws Exception {
		host();
		new LogoActivityLogic(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** Runs the main looper until the call answers non-null (or true), failing after ms. */
	public static <T> T until(long ms, Callable<T> check) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = check.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting; last toast: " + toast() + "; showing " + (Constant.tabHost == null ? null : Constant.tabHost.getCurrentTabTag() + " " + IndexActivityGroup.indexGroup.getLocalActivityManager().getCurrentActivity()));
			}
			Thread.sleep(20);
		}
	}

	/** Lets the app's threads and handlers run for ms. */
	public static void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The child activity that a tab's group shows now. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T current(ActivityGroup group) {
		return (T) group.getLocalActivityManager().getCurrentActivity();
	}

	/** Waits until the group shows an activity of the given class. */
	public static <T extends Activity> T shown(final ActivityGroup group, final Class<T> type) throws Exception {
		return until(10000, new Callable<T>() {
			public T call() {
				Activity a = group.getLocalActivityManager().getCurrentActivity();
				return type.isInstance(a) ? type.cast(a) : null;
			}
		});
	}

	/** Back pressed while the group shows its current child. */
	public static void back(ActivityGroup group) {
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(View v) {
		shadowOf(Looper.getMainLooper()).idle();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in from the home tab's login icon, as the member of the shop stand-in. */
	public static void login(String user, String password) throws Exception {
		Constant.tabHost.setCurrentTabByTag("index");
		IndexActivity home = shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		click(home.findViewById(R.id.img_index_login));
		LoginActivity login = shown(IndexActivityGroup.indexGroup, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user_name)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		click(login.findViewById(R.id.login_btn));
		// The member is read on a worker thread; the screen's handler then marks the login and shows home.
		until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "login".equals(Constant.strIsLogin);
			}
		});
	}

	/** A cart row as the app's list screens write it. */
	public static void cartRow(String id, String group, String name, double price, int count) {
		ShopcarDB db = new ShopcarDB(RuntimeEnvironment.getApplication());
		db.insert(new String[] { "shopcar_GOODS_ID", "shopcar_GOODS_GROUP_ID", "shopcar_GOODS_NAME", "shopcar_GOODS_BUYING_COUNT",
				"shopcar_GOODS_MARK", "shopcar_GOODS_TYPE", "shopcar_GOODS_CURRENT_PRICE", "shopcar_GOODS_SHOP_PRICE", "shopcar_GOODS_UNIT",
				"shopcar_GOODS_ZHEKOU", "shopcar_GOODS_ZHEKOU_PRICE", "shopcar_GOODS_POINT", "shopcar_GOODS_IMAGE_URL" },
				new String[] { id, group, name, String.valueOf(count), "0", "0", String.valueOf(price), String.valueOf(price), "份", "0.0", "0.0", "1",
						"goods/" + group + "_1.jpg" });
		db.close();
	}

	/** Waits until no worker thread of the screen runs, failing after ms, then runs what they queued. */
	public static void threadsEnded(long ms, final Class<?> screen) throws Exception {
		until(ms, new Callable<Boolean>() {
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					if (t.getClass().getName().startsWith(screen.getName() + "$")) {
						return false;
					}
				}
				return true;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view while the shop stand-in lacks its data under the key, and waits for the failure's toast. */
	public static void clickFailing(String key, View v) throws Exception {
		Object saved = ShopServer.start().data().remove(key);
		try {
			click(v);
			until(10000, new Callable<Boolean>() {
				public Boolean call() {
					return String.valueOf(toast()).startsWith("请求服务器失败");
				}
			});
		} finally {
			ShopServer.start().data().put(key, saved);
		}
	}

	/** The view under root that shows the text. */
	public static TextView text(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = text(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger pressing and lifting on the view. */
	public static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list shows count rows. */
	public static void rows(final AdapterView<?> list, final int count) throws Exception {
		until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** The row view an adapter view shows for the position. */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text the app last handed to the share service. */
	public static String shared() {
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Draws the whole window of the tab activity into a PNG file. */
	public static void picture(File file) throws Exception {
		View root = ((Activity) Constant.mainContext).getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
