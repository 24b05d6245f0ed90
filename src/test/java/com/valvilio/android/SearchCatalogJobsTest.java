/*
 * Robolectric tests that drive the search and catalogue tabs through their views against the
 * ShopServer data, and check the row dialog that both goods lists open. Each screen is reached
 * through App.main, which resets the app's static state and builds a new tab activity. Background
 * loads are awaited with App.until, which runs the main looper between checks. Results are read
 * from the views and also from the static bean lists that SearchResultActivityLogic and
 * CatalogGoodsListLogic fill. Failure paths use App.clickFailing, which withholds the server's
 * "groups" data for one click and puts it back afterwards.
 */
package com.valvilio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilio.android.db.SearchDB;
import com.valvilio.android.host.App;
import com.valvilio.android.logic.CatalogGoodsListLogic;
import com.valvilio.android.logic.SearchResultActivityLogic;
import com.valvilio.android.ui.CatalogActivity;
import com.valvilio.android.ui.CatalogActivityGroup;
import com.valvilio.android.ui.CatalogGoodsListActivity;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.ui.GoodsDetailActivity;
import com.valvilio.android.ui.SearchActivity;
import com.valvilio.android.ui.SearchActivityGroup;
import com.valvilio.android.ui.SearchResultActivity;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search and catalogue jobs, and the list-row dialog. */
@RunWith(RobolectricTestRunner.class)
public class SearchCatalogJobsTest {

	/**
	 * Each call builds a new tab activity, so the returned page reads the search history from the
	 * database again; the test relies on this after a search.
	 */
	private SearchActivity searchTab() throws Exception {
		App.main();
		Constant.tabHost.setCurrentTabByTag("search");
		return App.shown(SearchActivityGroup.searchGroup, SearchActivity.class);
	}

	private SearchResultActivity search(SearchActivity page, String words) throws Exception {
		((EditText) page.findViewById(R.id.search_edittext)).setText(words);
		App.click(page.findViewById(R.id.search_btn));
		return results(words);
	}

	/**
	 * The searchwords check ties the wait to this search and not to any result screen the group
	 * happens to show. The count prefix only appears once the load has finished, so both
	 * conditions must hold.
	 */
	private SearchResultActivity results(final String words) throws Exception {
		final SearchResultActivity result = App.shown(SearchActivityGroup.searchGroup, SearchResultActivity.class);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				TextView count = (TextView) result.findViewById(R.id.search_result_text);
				return words.equals(result.getIntent().getStringExtra("searchwords")) && count.getText().toString().startsWith("共找到");
			}
		});
		return result;
	}

	/**
	 * The count includes the load-more row when a list has one, so it can be one more than the
	 * number of goods.
	 */
	private static int rows(Object list) {
		return ((ListView) list).getAdapter().getCount();
	}

	@Test
	public void searchShowsCountLoadsMoreAndKeepsHistoryNewestFirst() throws Exception {
		// Dating the seeded entry one minute in the past makes the search below the newer entry,
		// so the history must list 梨 first and 水果 second.
		String earlier = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 60000);
		SearchDB db = new SearchDB(RuntimeEnvironment.getApplication());
		db.insert(new String[] { "search_TIME", "search_WORDS" }, new String[] { earlier, "水果" });
		db.close();

		// Three matches fill three rows with no load-more row, so a result that fits on one page
		// gets no extra row.
		SearchResultActivity result = search(searchTab(), "梨");
		assertEquals("共找到3件商品", ((TextView) result.findViewById(R.id.search_result_text)).getText().toString());
		assertEquals(3, rows(result.findViewById(R.id.search_result_listview)));

		SearchActivity page = searchTab();
		ListView history = (ListView) page.findViewById(R.id.search_listview);
		assertEquals("梨", ((TextView) App.row(history, 0).findViewById(R.id.name)).getText().toString());
		assertEquals("水果", ((TextView) App.row(history, 1).findViewById(R.id.name)).getText().toString());

		// Position 1 is the older 水果 entry; tapping it searches those words again without the edit
		// box.
		history.performItemClick(null, 1, 1);
		result = results("水果");
		final ListView fruit = (ListView) result.findViewById(R.id.search_result_listview);
		assertEquals("共找到6件商品", ((TextView) result.findViewById(R.id.search_result_text)).getText().toString());
		// Six goods in all with four on the first page gives 4 + 1 = 5 rows.
		assertEquals(5, rows(fruit)); // four goods and the load-more row
		// A failed page keeps the load-more row.
		App.clickFailing("groups", App.row(fruit, 4).findViewById(R.id.bt_load));
		assertEquals(5, rows(fruit));
		// A new row view is taken after the failure, so the retry clicks the load-more button the
		// adapter shows now.
		App.click(App.row(fruit, 4).findViewById(R.id.bt_load));
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				// The second page adds the remaining two goods and drops the load-more row: 4 + 2
				// = 6 rows, together with the end-of-data toast.
				return rows(fruit) == 6 && "数据全部加载完成，没有更多数据！".equals(App.toast());
			}
		});
		assertEquals("蜜梨", SearchResultActivityLogic.merchandiseBeans.get(5).getMerchandisegroup_name());

		page = searchTab();
		history = (ListView) page.findViewById(R.id.search_listview);
		// Deleting row 1 removes 水果. Reading SearchDB afterwards shows the delete reached the
		// stored history and not only the list.
		App.click(App.row(history, 1).findViewById(R.id.delete));
		assertEquals(1, rows(history));
		db = new SearchDB(RuntimeEnvironment.getApplication());
		assertEquals(1, db.getSearchDTO(20).size());
		db.close();
	}

	@Test
	public void symbolsAndEmptyKeywordsAreRefused() throws Exception {
		SearchActivity page = searchTab();
		((EditText) page.findViewById(R.id.search_edittext)).setText("苹果!");
		App.click(page.findViewById(R.id.search_btn));
		assertEquals("请勿输入特殊符号！", App.toast());
		((EditText) page.findViewById(R.id.search_edittext)).setText("  ");
		App.click(page.findViewById(R.id.search_btn));
		assertEquals("请输入搜索关键字！", App.toast());
		// Neither refusal opens a result screen; the group still shows the search page.
		assertTrue(App.current(SearchActivityGroup.searchGroup) instanceof SearchActivity);
	}

	@Test
	public void noResultIsNotKeptInHistory() throws Exception {
		search(searchTab(), "榴莲");
		// search() has already waited for the count text, so the current child can be read without
		// waiting again.
		assertEquals("共找到0件商品", ((TextView) App.<SearchResultActivity>current(SearchActivityGroup.searchGroup)
				.findViewById(R.id.search_result_text)).getText().toString());
		SearchDB db = new SearchDB(RuntimeEnvironment.getApplication());
		// A search that finds nothing must leave no history entry.
		assertEquals(0, db.getSearchDTO(20).size());
		db.close();
	}

	@Test
	public void hotKeywordsFromTheServerSearchWhenTapped() throws Exception {
		final SearchActivity page = searchTab();
		App.click(page.findViewById(R.id.search_remen));
		final ExpandableListView hot = (ExpandableListView) page.findViewById(R.id.search_remen_listview);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				// The hot-keyword list is filled from the server after the tap, so the test waits
				// for an adapter with its two groups.
				return hot.getExpandableListAdapter() != null && hot.getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		assertEquals(View.VISIBLE, hot.getVisibility());
		// Builds the first child row of the second group directly from the adapter, without
		// scrolling or expanding it.
		View words = hot.getExpandableListAdapter().getChildView(1, 0, false, null, hot);
		TextView tomato = (TextView) words.findViewById(R.id.search_remen_child_01);
		assertEquals("西红柿", tomato.getText().toString());
		App.click(tomato);
		SearchResultActivity result = results("西红柿");
		assertEquals("共找到1件商品", ((TextView) result.findViewById(R.id.search_result_text)).getText().toString());
	}

	/**
	 * Opens the catalogue tab, expands one level-one row and taps a level-two name, then waits
	 * until the goods list has an adapter. The first rows may not be loaded yet at that point.
	 */
	private CatalogGoodsListActivity catalogGoods(String lv1, String lv2) throws Exception {
		App.main();
		Constant.tabHost.setCurrentTabByTag("catalog");
		final CatalogActivity catalog = App.shown(CatalogActivityGroup.catalogGroup, CatalogActivity.class);
		final ListView tree = (ListView) catalog.findViewById(R.id.cataLogListView);
		App.rows(tree, 3);
		// Maps a level-one name to its row: 水果 → 0, 蔬菜 → 1, and any other name → 2.
		int index = lv1.equals("水果") ? 0 : lv1.equals("蔬菜") ? 1 : 2;
		assertEquals(lv1, ((TextView) App.row(tree, index).findViewById(R.id.lv01Txt)).getText().toString());
		tree.performItemClick(null, index, index);
		// The row is built again after the click so that it shows the expanded state with
		// lv02_view visible.
		View row = App.row(tree, index);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lv02_view).getVisibility());
		// The level-two cell is found by its text and receives a press and a lift through
		// App.touch.
		App.touch(App.text(row.findViewById(R.id.lv02_tablelayout), lv2));
		final CatalogGoodsListActivity list = App.shown(CatalogActivityGroup.catalogGroup, CatalogGoodsListActivity.class);
		App.until(10000, new Callable<Boolean>() {
			public Boolean call() {
				ListView goods = (ListView) list.findViewById(R.id.goodslist_id);
				return goods.getAdapter() != null;
			}
		});
		return list;
	}

	private static void waitFor(final Callable<Boolean> check) throws Exception {
		App.until(10000, check);
	}

	/**
	 * Reads the static list the logic class refills on each load, so it shows the latest load
	 * rather than the drawn rows.
	 */
	private static String name(int i) {
		return CatalogGoodsListLogic.merchandiseBeanList.get(i).getMerchandisegroup_name();
	}

	@Test
	public void categoryGoodsSortFilterAndLoadMore() throws Exception {
		final CatalogGoodsListActivity list = catalogGoods("水果", "苹果梨");
		assertEquals("苹果梨", ((TextView) list.findViewById(R.id.title_id)).getText().toString());
		assertEquals(5, CatalogGoodsListLogic.merchandiseBeanList.size()); // four by sales and load more
		assertEquals("雪花梨", name(0));

		// Price and time sorting reload from the server, so each order is awaited rather than
		// asserted at once.
		App.click(list.findViewById(R.id.price_id));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "雪花梨".equals(name(0)) && "蜜梨".equals(name(1));
			}
		});
		App.click(list.findViewById(R.id.time_id));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "香梨".equals(name(0));
			}
		});
		final ListView goods = (ListView) list.findViewById(R.id.goodslist_id);
		App.clickFailing("groups", App.row(goods, 4).findViewById(R.id.bt_load));
		assertEquals(5, rows(goods)); // a failed page keeps the load-more row
		App.click(App.row(goods, 4).findViewById(R.id.bt_load));
		// The list starts as four goods plus the load-more entry. The second page brings it to six
		// goods and removes the entry: size 6.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CatalogGoodsListLogic.merchandiseBeanList.size() == 6 && "数据全部加载完成，没有更多数据！".equals(App.toast());
			}
		});
		assertEquals("蜜梨", name(5));

		App.click(list.findViewById(R.id.select_id));
		Dialog picker = ShadowDialog.getLatestDialog();
		// The sub-category and brand cells are chosen by text inside the picker dialog; tapping
		// blank_layout applies the choice.
		App.click(App.text(picker.findViewById(R.id.lv03catalog_tablelayout), "梨"));
		TextView secondBrand = App.text(picker.findViewById(R.id.brand_tablelayout), "山乡");
		// The brand cell must have been laid out with a width before it is tapped.
		assertTrue(secondBrand.getWidth() > 0); // a cell that can be tapped
		App.click(secondBrand);
		App.click(picker.findViewById(R.id.blank_layout));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CatalogGoodsListLogic.merchandiseBeanList.size() == 2;
			}
		});
		assertEquals("雪花梨", name(0)); // by time, pears of brand 山乡 only
		assertEquals("蜜梨", name(1));

		App.click(list.findViewById(R.id.select_id));
		picker = ShadowDialog.getLatestDialog();
		App.click(App.text(picker.findViewById(R.id.brand_tablelayout), "果园"));
		// Reset clears the brand just picked and the earlier filter, so applying brings back the
		// unfiltered first page: four goods plus the load-more entry.
		App.click(picker.findViewById(R.id.pickReset_id));
		App.click(picker.findViewById(R.id.blank_layout));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CatalogGoodsListLogic.merchandiseBeanList.size() == 5;
			}
		});
	}

	@Test
	public void categoryWithoutGoodsSaysSo() throws Exception {
		App.main();
		Constant.tabHost.setCurrentTabByTag("catalog");
		CatalogActivity catalog = App.shown(CatalogActivityGroup.catalogGroup, CatalogActivity.class);
		final ListView tree = (ListView) catalog.findViewById(R.id.cataLogListView);
		// Only the adapter is awaited here, not a row count, before row 1 is expanded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tree.getAdapter() != null;
			}
		});
		tree.performItemClick(null, 1, 1);
		// 菌菇 is looked up in a freshly built row 1, which is expanded after the item click.
		App.touch(App.text(App.row(tree, 1), "菌菇"));
		App.shown(CatalogActivityGroup.catalogGroup, CatalogGoodsListActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该类别下无数据！".equals(App.toast());
			}
		});
	}

	@Test
	public void rowDialogAddsToFavouritesOnceAndToCartTwiceWithTheBadge() throws Exception {
		final CatalogGoodsListActivity list = catalogGoods("蔬菜", "茄果瓜类");
		ListView goods = (ListView) list.findViewById(R.id.goodslist_id);
		App.click(App.row(goods, 0).findViewById(R.id.funcBtn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.addCar_id).getVisibility());
		App.click(dialog.findViewById(R.id.addFav_id));
		// The first add succeeds; a second add of the same goods is refused with a toast that
		// mentions the favourites list.
		assertEquals("商品【西红柿】加入收藏成功！", App.toast());
		App.click(App.row(goods, 0).findViewById(R.id.funcBtn));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.addFav_id));
		assertTrue(App.toast().contains("已经加入过收藏列表了"));

		for (int i = 0; i < 2; i++) {
			App.click(App.row(goods, 0).findViewById(R.id.funcBtn));
			App.click(ShadowDialog.getLatestDialog().findViewById(R.id.addCar_id));
		}
		// Two adds of one goods make a single cart row with buying count 2, so the badge counts
		// rows and shows 1.
		assertEquals("1", Constant.shopcarCountTV.getText().toString());
		assertEquals(2, new com.valvilio.android.db.ShopcarDB(RuntimeEnvironment.getApplication()).getShopcarBean().get(0).getMerchandise_buying_count());

		App.click(App.row(goods, 0).findViewById(R.id.funcBtn));
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.canel_id));
		// The cancel button closes the dialog without adding anything.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		App.click(App.row(goods, 1).findViewById(R.id.goods_img_id));
		GoodsDetailActivity detail = App.shown(CatalogActivityGroup.catalogGroup, GoodsDetailActivity.class);
		// Tapping the image of row 1 opens the detail screen with that goods' group id in the
		// intent.
		assertEquals("201", detail.getIntent().getStringExtra("merchandisegroup_id")); // 黄瓜
	}

	@Test
	public void addToCartIsHiddenForAGroupOfSeveralSpecsAndShareNamesTheGoods() throws Exception {
		SearchResultActivity result = search(searchTab(), "红富士");
		ListView list = (ListView) result.findViewById(R.id.search_result_listview);
		App.click(App.row(list, 0).findViewById(R.id.search_result_btn));
		// For this result row the dialog hides the add-to-cart button.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.addCar_id).getVisibility());
		App.click(ShadowDialog.getLatestDialog().findViewById(R.id.addShare_id));
		// App.shared reads EXTRA_TEXT from the intent wrapped in the chooser the app started,
		// which must name the goods.
		assertTrue(App.shared().contains("红富士苹果"));
	}
}
