/*
 * Exercises the home tab and parts of the More tab under Robolectric: splash launch with the cart
 * badge, the version check and download, the banner gallery and its dots, promotion goods pages,
 * rotating headlines, About, the hotline, tab switching and sharing. Most tests start from
 * App.main() and reach each page through App.shown on an activity group. They read views, dialogs
 * from ShadowAlertDialog, and static state such as Constant and IndexPromotionGoodsLogic. The test
 * that changes the server's version data restores it in finally, because other tests read the same
 * data.
 */
package com.valvilio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilio.android.db.DBOpenHelper;
import com.valvilio.android.host.App;
import com.valvilio.android.logic.IndexPromotionGoodsLogic;
import com.valvilio.android.ui.AboutActivity;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.GoodsDetailActivity;
import com.valvilio.android.ui.IndexActivity;
import com.valvilio.android.ui.IndexActivityGroup;
import com.valvilio.android.ui.IndexPromotionGoodsListActivity;
import com.valvilio.android.ui.MainTabActivity;
import com.valvilio.android.ui.MoreActivity;
import com.valvilio.android.ui.MoreActivityGroup;
import com.valvilio.android.ui.SearchActivity;
import com.valvilio.android.ui.SearchActivityGroup;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home tab jobs: splash, update, banner, headlines, promotion goods; About, hotline, tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Test
	public void splashHandsOverToHomeWithCartBadge() throws Exception {
		// Two distinct cart rows with quantities 1 and 3 go in before launch. The badge must show
		// 2, the number of rows, not 4, the sum of the quantities.
		App.cartRow("1001", "100", "红富士苹果", 12.5, 1);
		App.cartRow("2001", "200", "西红柿", 4.5, 3);
		App.launch();
		App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		assertEquals(View.VISIBLE, Constant.shopcarCountTV.getVisibility());
		assertEquals("2", Constant.shopcarCountTV.getText().toString());
		// The splash must leave four banner pictures in Constant.picInfoList.
		assertEquals(4, Constant.picInfoList.size());
		// The cart's table made the database file first; the splash still adds its picture table.
		assertEquals(3, DatabaseUtils.queryNumEntries(RuntimeEnvironment.getApplication().openOrCreateDatabase(DBOpenHelper.DATABASE_NAME, 0, null), DBOpenHelper.TABLE_DEFAULT_PIC));
	}

	/**
	 * Switches to the more tab and returns its root MoreActivity once it is shown.
	 */
	private MoreActivity more() throws Exception {
		Constant.tabHost.setCurrentTabByTag("more");
		return App.shown(MoreActivityGroup.moreGroup, MoreActivity.class);
	}

	/**
	 * Returns the latest alert dialog once its message contains text. The callable yields null
	 * while there is no dialog or while a different dialog is the latest.
	 */
	private static AlertDialog dialog(final String text) throws Exception {
		return App.until(10000, new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && String.valueOf(shadowOf(d).getMessage()).contains(text) ? d : null;
			}
		});
	}

	@Test
	public void newerVersionIsOfferedAndAFileThatIsNotThisAppsPackageIsRefused() throws Exception {
		App.main();
		// Row 9 on the More page starts the version check.
		App.click(more().findViewById(R.id.more_tablerow9));
		AlertDialog offer = dialog("发现新版本");
		// Accepting the offer starts the download. The expected failure dialog comes from a file
		// that is not this app's package.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog("下载失败");
	}

	@Test
	public void noNewerVersionSaysUpToDate() throws Exception {
		// Version_id 1 on the server makes the app's own version the newest one. The finally block
		// restores 2 so the newer-version test still gets its offer.
		App.host().data().getJSONObject("version").put("version_id", 1);
		try {
			App.main();
			App.click(more().findViewById(R.id.more_tablerow9));
			App.until(10000, new Callable<Boolean>() {
				public Boolean call() {
					return "已经是最新版本！".equals(App.toast());
				}
			});
		} finally {
			App.host().data().getJSONObject("version").put("version_id", 2);
		}
	}

	private IndexActivity home() throws Exception {
		App.main();
		return App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
	}

	/**
	 * Clicks the gallery item, using position as its id too, and then settles 100 ms before the
	 * caller looks for the page that opens.
	 */
	private void tapBanner(IndexActivity home, int position) throws Exception {
		home.images_ga.performItemClick(null, position, position);
		App.settle(100);
	}

	@Test
	public void bannerDotsFollowThePictureAndTapsOpenGoodsOrPromotion() throws Exception {
		IndexActivity home = home();
		android.widget.LinearLayout dots = (android.widget.LinearLayout) home.findViewById(R.id.gallery_point_linear);
		// There is one dot per banner picture, so four pictures give four dots.
		assertEquals(4, dots.getChildCount());
		// Left and shown again, the screen starts again with one dot a picture.
		LocalActivityManager children = IndexActivityGroup.indexGroup.getLocalActivityManager();
		children.dispatchPause(false);
		children.dispatchStop();
		children.dispatchResume();
		assertEquals(4, dots.getChildCount());
		// Selecting position 6 must mark dot 2 with the current-point drawable and leave dot 0
		// with the plain one.
		home.images_ga.setSelection(6);
		App.settle(100);
		assertEquals(shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId(), R.drawable.feature_point_cur);
		assertEquals(shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId(), R.drawable.feature_point);

		tapBanner(home, 5); // picture 2, pictype 2
		GoodsDetailActivity detail = App.shown(IndexActivityGroup.indexGroup, GoodsDetailActivity.class);
		assertEquals("100", detail.getIntent().getStringExtra("merchandisegroup_id"));
		// Back from the goods page makes a new home screen; the old one ends its gallery watcher.
		Field watcher = IndexActivity.class.getDeclaredField("timeThread");
		watcher.setAccessible(true);
		// The watcher thread is read from the private timeThread field by reflection and captured
		// before going back.
		final Thread thread = (Thread) watcher.get(home);
		App.back(IndexActivityGroup.indexGroup);
		App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		// The old instance's thread must stop within the 5000 limit, which shows the watcher does
		// not outlive its screen.
		App.until(5000, new Callable<Boolean>() {
			public Boolean call() {
				return !thread.isAlive();
			}
		});
	}

	@Test
	public void promotionListsLoadMoreUntilAllIsLoaded() throws Exception {
		IndexActivity home = home();
		tapBanner(home, 3); // pictype 4: five goods by code, four a page
		final IndexPromotionGoodsListActivity list = App.shown(IndexActivityGroup.indexGroup, IndexPromotionGoodsListActivity.class);
		final ListView goods = (ListView) list.findViewById(R.id.goodslist_id);
		// Five rows are expected: four goods from the first page plus the load-more row at index
		// 4.
		App.rows(goods, 5);
		assertEquals("今日特价", ((TextView) list.findViewById(R.id.title_id)).getText().toString());
		// A failed page keeps its load-more row.
		App.clickFailing("groups", goods.getAdapter().getView(4, null, goods).findViewById(R.id.bt_load));
		// After the failed page there are still five rows, so the load-more row at index 4 is
		// still there to click.
		App.rows(goods, 5);
		View more = goods.getAdapter().getView(4, null, goods);
		// The second attempt loads the fifth good. The wait needs both five beans in the static
		// list and the toast saying everything is loaded.
		App.click(more.findViewById(R.id.bt_load));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return IndexPromotionGoodsLogic.merchandiseBeanList.size() == 5 && "数据全部加载完成，没有更多数据！".equals(App.toast());
			}
		});
		// Once everything is loaded, none of the five beans may be flagged as a load-more entry.
		for (int i = 0; i < 5; i++) {
			assertEquals(0, IndexPromotionGoodsLogic.merchandiseBeanList.get(i).getIs_more());
		}

		App.back(IndexActivityGroup.indexGroup);
		home = App.shown(IndexActivityGroup.indexGroup, IndexActivity.class);
		// The catalogue banner fills the same static list, so the wait for five entries is
		// followed by a check that the first entry belongs to catalogue 11.
		tapBanner(home, 2); // pictype 3: the goods of catalogue 11
		App.shown(IndexActivityGroup.indexGroup, IndexPromotionGoodsListActivity.class);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				return IndexPromotionGoodsLogic.merchandiseBeanList != null && IndexPromotionGoodsLogic.merchandiseBeanList.size() == 5;
			}
		});
		assertEquals("雪花梨", IndexPromotionGoodsLogic.merchandiseBeanList.get(0).getMerchandisegroup_name());
	}

	@Test
	public void headlinesRotateAndATapOpensTheArticle() throws Exception {
		home();
		// The headline view is read from whichever home page is current at each call. The view is
		// returned only once the rotation shows the wanted headline.
		TextView title = App.until(10000, new Callable<TextView>() {
			public TextView call() {
				IndexActivity home = App.current(IndexActivityGroup.indexGroup);
				TextView title = (TextView) home.findViewById(R.id.textView1);
				return title.getText().toString().equals("满50元减5元") ? title : null;
			}
		});
		// Tapping the headline starts an ACTION_VIEW intent, which is read back as the
		// application's next started activity.
		App.click(title);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shop.example/news/2.html", view.getDataString());
	}

	@Test
	public void aboutShowsVersionAndSite() throws Exception {
		App.main();
		App.click(more().findViewById(R.id.more_tablerow6));
		AboutActivity about = App.shown(MoreActivityGroup.moreGroup, AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_versionStrTxt)).getText().toString());
		assertEquals("http://www.shop.example", ((TextView) about.findViewById(R.id.about_jsyUrlTxt)).getText().toString());
		// Back from About must return to the More root in the same group.
		App.back(MoreActivityGroup.moreGroup);
		App.shown(MoreActivityGroup.moreGroup, MoreActivity.class);
	}

	@Test
	public void hotlineDials() throws Exception {
		App.main();
		// Row 2 starts an ACTION_DIAL intent carrying a tel: URI, so the dialer opens without
		// placing the call.
		App.click(more().findViewById(R.id.more_tablerow2));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());
	}

	@Test
	public void tabBarSwitchesTabsBackReturnsHomeAndHomeAsksBeforeExit() throws Exception {
		MainTabActivity main = App.main();
		// rb02 selects the search tab, and back from SearchActivityGroup returns to the index tab.
		App.click(main.findViewById(R.id.rb02));
		assertEquals("search", Constant.tabHost.getCurrentTabTag());
		App.shown(SearchActivityGroup.searchGroup, SearchActivity.class);
		App.back(SearchActivityGroup.searchGroup);
		assertEquals("index", Constant.tabHost.getCurrentTabTag());
		App.click(main.findViewById(R.id.rb05));
		// More row 4 jumps to the catalog tab.
		App.click(more().findViewById(R.id.more_tablerow4));
		assertEquals("catalog", Constant.tabHost.getCurrentTabTag());
		// The second back on the index group must raise the question that asks before exiting.
		App.back(IndexActivityGroup.indexGroup);
		App.back(IndexActivityGroup.indexGroup);
		assertEquals("确定退出吗?", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void shareNamesTheGoods() throws Exception {
		IndexActivity home = home();
		tapBanner(home, 3);
		IndexPromotionGoodsListActivity list = App.shown(IndexActivityGroup.indexGroup, IndexPromotionGoodsListActivity.class);
		final ListView goods = (ListView) list.findViewById(R.id.goodslist_id);
		App.rows(goods, 5);
		// The funcBtn on row 0 opens a dialog whose share entry must pass the goods name to
		// App.shared().
		App.click(goods.getAdapter().getView(0, null, goods).findViewById(R.id.funcBtn));
		App.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.addShare_id));
		assertTrue(App.shared().contains("红富士苹果"));
	}
}
