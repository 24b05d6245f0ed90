/*
 * Hosts a five-tab screen in which each tab runs an ActivityGroup and five radio buttons serve as
 * the visible tab bar. onCreate shares this activity as Constant.mainContext and the TabHost as
 * Constant.tabHost, which other screens use. initTab then adds the tabs and a restyling listener,
 * and init binds the buttons and the cart badge. The listener uses the button fields, so init must
 * have set them before any tab change. Clicking a button only switches the tab; all highlighting
 * is done in the listener.
 */
package com.valvilio.android.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvilio.android.R;
import com.valvilio.android.db.ShopcarDB;

import java.util.ArrayList;

public class MainTabActivity extends TabActivity {
	/**
	 * These five buttons form the tab bar; the listener restyles all of them on every tab change.
	 */
	private RadioButton main_tab_HomePage;
	private RadioButton main_tab_Search;
	private RadioButton main_tab_Catalog;
	private RadioButton main_tab_ShopCar;
	private RadioButton main_tab_More;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		// LoginActivity and LogoActivity read this for toasts, the progress dialog and
		// DownloadManager.
		Constant.mainContext = context;

		initTab();
		init();

		// TabHost makes the first added tab, index, current inside initTab, before the listener is
		// registered. That selection never reaches the listener, so its highlight is applied here
		// by hand.
		if (Constant.tabHost.getCurrentTabTag().equals("index")) {

			main_tab_HomePage.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.index_press), null,
					null);
			main_tab_HomePage
					.setBackgroundResource(R.drawable.tab_button_press_bg);

			main_tab_Search.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.search), null, null);
			main_tab_Search.setBackgroundResource(R.drawable.tabbar_bg);

			main_tab_Catalog.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.catalog), null, null);
			main_tab_Catalog.setBackgroundResource(R.drawable.tabbar_bg);

			main_tab_ShopCar.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.shopcart), null, null);
			main_tab_ShopCar.setBackgroundResource(R.drawable.tabbar_bg);

			main_tab_More.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.more), null, null);
			main_tab_More.setBackgroundResource(R.drawable.tabbar_bg);

			// The shared tag list is reset to hold only the starting tab.
			Constant.tagList = new ArrayList<String>();
			Constant.tagList.add("index");
		}

	}

	private void initTab() {
		// The five tags added here must match the strings used by the listener, the button clicks
		// and other screens such as LoginActivity.
		Constant.tabHost = getTabHost();
		// Each tab's content is an intent for an ActivityGroup subclass, which TabHost starts as
		// an embedded activity.
		Constant.tabHost.addTab(Constant.tabHost.newTabSpec("index")
				.setIndicator("index").setContent(
						new Intent(this, IndexActivityGroup.class)));

		Constant.tabHost.addTab(Constant.tabHost.newTabSpec("search")
				.setIndicator("search").setContent(
						new Intent(this, SearchActivityGroup.class)));

		Constant.tabHost.addTab(Constant.tabHost.newTabSpec("catalog")
				.setIndicator("catalog").setContent(
						new Intent(this, CatalogActivityGroup.class)));

		Constant.tabHost.addTab(Constant.tabHost.newTabSpec("shopcar")
				.setIndicator("shopcar").setContent(
						new Intent(this, ShopcarActivityGroup.class)));

		Constant.tabHost.addTab(Constant.tabHost.newTabSpec("more").setIndicator(
				"more").setContent(new Intent(this, MoreActivityGroup.class)));

		// Every branch follows one pattern: the chosen tab's button gets its _press icon and
		// tab_button_press_bg, and the other four get their plain icon and tabbar_bg. A tab id
		// outside the five tags leaves all buttons as they are.
		Constant.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {

				// Index selected; this is the same styling onCreate applies for the starting tab.
				if (tabId.equals("index")) {
					main_tab_HomePage.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources().getDrawable(
									R.drawable.index_press), null, null);
					main_tab_HomePage
							.setBackgroundResource(R.drawable.tab_button_press_bg);

					main_tab_Search.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources().getDrawable(
									R.drawable.search), null, null);
					main_tab_Search.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_Catalog
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.catalog), null, null);
					main_tab_Catalog.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_ShopCar
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.shopcart), null, null);
					main_tab_ShopCar.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_More
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.more),
									null, null);
					main_tab_More.setBackgroundResource(R.drawable.tabbar_bg);
				}

				// Search selected: search_press goes on its button, and plain icons go on index,
				// catalog, cart and more.
				if (tabId.equals("search")) {
					main_tab_Search
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.search_press), null,
									null);
					main_tab_Search
							.setBackgroundResource(R.drawable.tab_button_press_bg);

					main_tab_HomePage.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources()
									.getDrawable(R.drawable.index), null, null);
					main_tab_HomePage.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_Catalog
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.catalog), null, null);
					main_tab_Catalog.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_ShopCar
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.shopcart), null, null);
					main_tab_ShopCar.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_More
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.more),
									null, null);
					main_tab_More.setBackgroundResource(R.drawable.tabbar_bg);
				}

				// Catalog selected: catalog_press goes on its button, and the rest return to
				// plain.
				if (tabId.equals("catalog")) {
					main_tab_Catalog
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.catalog_press), null,
									null);
					main_tab_Catalog
							.setBackgroundResource(R.drawable.tab_button_press_bg);

					main_tab_HomePage.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources()
									.getDrawable(R.drawable.index), null, null);
					main_tab_HomePage.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_Search.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources().getDrawable(
									R.drawable.search), null, null);
					main_tab_Search.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_ShopCar
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.shopcart), null, null);
					main_tab_ShopCar.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_More
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.more),
									null, null);
					main_tab_More.setBackgroundResource(R.drawable.tabbar_bg);
				}

				// Cart selected. The count badge in Constant.shopcarCountTV is a separate view and
				// isn't touched here.
				if (tabId.equals("shopcar")) {
					main_tab_ShopCar
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.shopcart_press), null,
									null);
					main_tab_ShopCar
							.setBackgroundResource(R.drawable.tab_button_press_bg);

					main_tab_HomePage.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources()
									.getDrawable(R.drawable.index), null, null);
					main_tab_HomePage.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_Search.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources().getDrawable(
									R.drawable.search), null, null);
					main_tab_Search.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_Catalog
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.catalog), null, null);
					main_tab_Catalog.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_More
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.more),
									null, null);
					main_tab_More.setBackgroundResource(R.drawable.tabbar_bg);
				}

				// More selected; this is also the tab LoginActivity switches to before it shows
				// MyValvilioActivity.
				if (tabId.equals("more")) {
					main_tab_More
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.more_press), null, null);
					main_tab_More
							.setBackgroundResource(R.drawable.tab_button_press_bg);

					main_tab_HomePage.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources()
									.getDrawable(R.drawable.index), null, null);
					main_tab_HomePage.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_Search.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources().getDrawable(
									R.drawable.search), null, null);
					main_tab_Search.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_Catalog
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.catalog), null, null);
					main_tab_Catalog.setBackgroundResource(R.drawable.tabbar_bg);

					main_tab_ShopCar
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(
											R.drawable.shopcart), null, null);
					main_tab_ShopCar.setBackgroundResource(R.drawable.tabbar_bg);
				}

			}
		});
	}

	private void init() {

		// The ids rb01 to rb05 map in order to index, search, catalog, cart and more.
		main_tab_HomePage = (RadioButton) findViewById(R.id.rb01);
		main_tab_Search = (RadioButton) findViewById(R.id.rb02);
		main_tab_Catalog = (RadioButton) findViewById(R.id.rb03);
		main_tab_ShopCar = (RadioButton) findViewById(R.id.rb04);
		main_tab_More = (RadioButton) findViewById(R.id.rb05);

		// Clicks go through Constant.tabHost instead of styling the buttons directly. A tab
		// switched from elsewhere, such as LoginActivity, gets the same styling through the
		// listener.
		main_tab_HomePage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Constant.tabHost.setCurrentTabByTag("index");
			}
		});

		main_tab_Search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Constant.tabHost.setCurrentTabByTag("search");
			}
		});

		main_tab_Catalog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("aaaaaaaaaaa");
				Constant.tabHost.setCurrentTabByTag("catalog");
			}
		});

		main_tab_ShopCar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Constant.tabHost.setCurrentTabByTag("shopcar");

			}
		});

		// The more tab hosts MoreActivityGroup, whose content LoginActivity can replace directly.
		main_tab_More.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Constant.tabHost.setCurrentTabByTag("more");
			}
		});

		setShopcarCount();
	}

	/**
	 * Reads the cart size through ShopcarDB and closes the database before touching any view. The
	 * badge view is kept in the shared Constant.shopcarCountTV field.
	 */
	private void setShopcarCount() {
		ShopcarDB db = new ShopcarDB(this);
		int size = db.getShopcarBean().size();
		db.close();

		Constant.shopcarCountTV = (TextView) this
				.findViewById(R.id.main_tab_unread_tv);
		// For example, 3 stored items show "3". An empty list hides the badge with GONE, so it
		// takes no space in the layout.
		if (size > 0) {
			Constant.shopcarCountTV.setText(String.valueOf(size));
			Constant.shopcarCountTV.setVisibility(View.VISIBLE);
		} else {
			Constant.shopcarCountTV.setVisibility(View.GONE);
		}
	}
}
