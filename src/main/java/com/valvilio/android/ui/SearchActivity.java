/*
 * Drives the search tab with two views: a list of recent searches read from SearchDB and an
 * expandable list of popular keywords grouped by type. The static SEARCH_FLAG chooses which view
 * is visible and outlives this instance, so a recreated screen reopens on the same tab. Popular
 * keywords come from the static SearchResultActivityLogic.keyWordBeans. When that is empty and the
 * popular tab is chosen, a background thread calls getPopularWords and a main-thread Handler runs
 * initData on a zero result. Every search path ends in setNextActivity, which swaps the
 * SearchActivityGroup content to SearchResultActivity with the chosen words.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.KeyWordBean;
import com.valvilio.android.bean.SearchBean;
import com.valvilio.android.db.SearchDB;
import com.valvilio.android.logic.SearchResultActivityLogic;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends Activity implements View.OnClickListener {
	/**
	 * Recent searches are loaded once in onCreate; MyAdapter reads this list directly, and the
	 * delete button removes entries from it by position.
	 */
	private List<SearchBean> list;
	private Button searchBtn;
	private Button zjSearchBtn;
	private Button rmSearchBtn;
	private EditText searchEditText;
	private ListView listView;
	private ExpandableListView exListView;
	/**
	 * Group rows for ExAdapter, one map per keyword type holding its name under GROUP_TITLE.
	 */
	private List<Map<String, String>> exList = new ArrayList<Map<String, String>>();
	/**
	 * Child rows for ExAdapter, indexed the same as exList; each map holds up to three keywords
	 * under the CHILD_TITLE keys.
	 */
	private List<List<Map<String, String>>> exChildList = new ArrayList<List<Map<String, String>>>();
	private static final String GROUP_TITLE = "groupTitle";
	private static final String CHILD_TITLE_01 = "childTitle_01";
	private static final String CHILD_TITLE_02 = "childTitle_02";
	private static final String CHILD_TITLE_03 = "childTitle_03";
	private String[] rmExData; // 第一个展开列表
	/**
	 * For each type, its keywords laid out in rows of three, with empty strings padding the last
	 * row.
	 */
	private String[][][] rmExChildData; // 第二个展开列表

	// 进度条
	private ProgressDialog progressDialog;
	/**
	 * Built in onCreate on the main thread, so the result of getPopularWords is handled where
	 * views can be changed.
	 */
	private Handler handler;

	// 当前选中的标签：0为最近搜索，1为热门搜索
	public static int SEARCH_FLAG = 0;

	// 最新搜索历史记录显示数量
	public static final int SHOW_SIZE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search);

		this.searchBtn = (Button) this.findViewById(R.id.search_btn);
		this.searchBtn.setOnClickListener(this);
		this.zjSearchBtn = (Button) this.findViewById(R.id.search_zuijin);
		this.rmSearchBtn = (Button) this.findViewById(R.id.search_remen);
		this.searchEditText = (EditText) this.findViewById(R.id.search_edittext);
		this.zjSearchBtn.setOnClickListener(this);
		this.rmSearchBtn.setOnClickListener(this);
		this.listView = (ListView) this.findViewById(R.id.search_listview);
		SearchDB db = new SearchDB(this);
		// Reads the recent searches with SHOW_SIZE passed in and closes the database straight
		// away, so each later delete opens its own SearchDB.
		this.list = db.getSearchDTO(SearchActivity.SHOW_SIZE);
		db.close();
		this.listView.setAdapter(new MyAdapter());
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The position maps straight into list because MyAdapter serves its items from it
				// in the same order.
				setNextActivity(SearchActivity.this.list.get(position).getWords());
			}

		});

		this.exListView = (ExpandableListView) this.findViewById(R.id.search_remen_listview);
		// Builds the popular list now only when keywords are already cached; otherwise it waits
		// for a fetch started from the popular tab.
		if (SearchResultActivityLogic.keyWordBeans != null && SearchResultActivityLogic.keyWordBeans.size() > 0) {
			initData();
		}

		// Restores the tab saved in SEARCH_FLAG. The selected tab gets the search_tab background
		// and red text, the other gets the unselected look, and only the matching list stays
		// visible. onClick repeats this styling, so change both places together.
		if (SEARCH_FLAG == 0) {
			this.zjSearchBtn.setBackgroundResource(R.drawable.search_tab);
			this.zjSearchBtn.setTextColor(Color.RED);
			this.rmSearchBtn.setBackgroundResource(R.drawable.search_tab_un);
			this.rmSearchBtn.setTextColor(Color.BLACK);
			if (this.exListView.getVisibility() == View.VISIBLE) {
				this.exListView.setVisibility(View.GONE);
			}
			if (this.listView.getVisibility() == View.GONE) {
				this.listView.setVisibility(View.VISIBLE);
			}
		} else {
			this.rmSearchBtn.setBackgroundResource(R.drawable.search_tab);
			this.rmSearchBtn.setTextColor(Color.RED);
			this.zjSearchBtn.setBackgroundResource(R.drawable.search_tab_un);
			this.zjSearchBtn.setTextColor(Color.BLACK);
			if (this.listView.getVisibility() == View.VISIBLE) {
				this.listView.setVisibility(View.GONE);
			}
			if (this.exListView.getVisibility() == View.GONE) {
				this.exListView.setVisibility(View.VISIBLE);
			}
		}

		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				SearchActivity.this.progressDialog.dismiss();
				// A nonzero code is an error shown through ErrorMsgUtil; zero means the popular
				// keywords are ready and the expandable list is built.
				if (msg.what != 0) {
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg, Toast.LENGTH_LONG).show();
				} else {
					initData();
				}
			}
		};
	}

	/**
	 * 初始化热门关键字的数据源
	 */
	private void initData() {
		// 热门关键字一级标题
		rmExData = new String[SearchResultActivityLogic.keyWordBeans.size()];
		// 热门关键字二级标题
		rmExChildData = new String[SearchResultActivityLogic.keyWordBeans.size()][][];
		// 添加热门关键字一级标题
		for (int i = 0; i < rmExData.length; i++) {
			// Group i takes the type name of bean i, so group and child indexes follow the order
			// of the beans.
			rmExData[i] = SearchResultActivityLogic.keyWordBeans.get(i).getTypename();
			Map<String, String> groupMap = new HashMap<String, String>();
			groupMap.put(GROUP_TITLE, rmExData[i]);
			exList.add(groupMap);
			int size = SearchResultActivityLogic.keyWordBeans.get(i).getKeywordInfo().size();
			// The row count is the keyword count divided by three, rounded up; for example 7
			// keywords give 3 rows and 6 give 2.
			rmExChildData[i] = new String[size % 3 == 0 ? size / 3 : size / 3 + 1][3];
			List<Map<String, String>> childList = new ArrayList<Map<String, String>>();
			// 添加热门关键字二级内容
			for (int j = 0; j < rmExChildData[i].length; j++) {
				// Cell k of row j takes the keyword at index j*3+k, or an empty string once that
				// index passes the end. For 7 keywords, row 2 gets the keyword at index 6 plus two
				// empty cells for indexes 7 and 8.
				List<KeyWordBean.KeyWordInfo> keyWordInfoList = SearchResultActivityLogic.keyWordBeans.get(i).getKeywordInfo();
				int subSize = keyWordInfoList.size();

				if ((j * 3 + 0) != size) {
					if ((j * 3 + 0) < subSize) {
						rmExChildData[i][j][0] = keyWordInfoList.get((j * 3 + 0)).getKeywordname();
					} else {
						rmExChildData[i][j][0] = "";
					}
				} else {
					rmExChildData[i][j][0] = "";
				}

				if ((j * 3 + 1) != size) {
					if ((j * 3 + 1) < subSize) {
						rmExChildData[i][j][1] = keyWordInfoList.get((j * 3 + 1)).getKeywordname();
					} else {
						rmExChildData[i][j][1] = "";
					}
				} else {
					rmExChildData[i][j][1] = "";
				}

				if ((j * 3 + 2) != size) {
					if ((j * 3 + 2) < subSize) {
						rmExChildData[i][j][2] = keyWordInfoList.get((j * 3 + 2)).getKeywordname();
					} else {
						rmExChildData[i][j][2] = "";
					}
				} else {
					rmExChildData[i][j][2] = "";
				}

				// ExAdapter reads this row map; the array copy is kept alongside it in
				// rmExChildData.
				Map<String, String> childMap = new HashMap<String, String>();
				childMap.put(CHILD_TITLE_01, rmExChildData[i][j][0]);
				childMap.put(CHILD_TITLE_02, rmExChildData[i][j][1]);
				childMap.put(CHILD_TITLE_03, rmExChildData[i][j][2]);
				childList.add(childMap);
			}
			exChildList.add(childList);
		}

		// Setting a new adapter makes the list show the newly built data; the null arguments
		// remove the default expand arrow and the dividers.
		this.exListView.setAdapter(new ExAdapter());
		this.exListView.setGroupIndicator(null);
		this.exListView.setDivider(null);
	}

	/**
	 * 跳转到搜索结果列表Activity
	 * 
	 * @param words 搜索关键字
	 */
	private void setNextActivity(String words) {
		// Ignores null and empty words, so tapping a blank padding cell in the popular list does
		// nothing.
		if (words != null && !words.equals("")) {
			// Stores SearchActivity and its id in the group's static fields, which
			// SearchActivityGroup.onResume uses to choose the child it starts.
			SearchActivityGroup.lastActivity = SearchActivity.class;
			SearchActivityGroup.lastString = "SearchActivity";
			Intent intent = new Intent(this, SearchResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("searchwords", words);
			// Shows the result screen under the id SearchResultActivity by making its decor view
			// the group's whole content.
			Window w = SearchActivityGroup.searchGroup.getLocalActivityManager().startActivity("SearchResultActivity", intent);
			View view = w.getDecorView();
			SearchActivityGroup.searchGroup.setContentView(view);
		}
	}

	public void onClick(View v) {
		// Hides the keyboard for any tapped view before handling the tap.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
		if (v == this.searchBtn) {
			String searchText = this.searchEditText.getText().toString().trim();
			if (searchText.length() > 0) {
				// A character class of punctuation marks; one match anywhere in the trimmed text
				// rejects the search, so abc passes and abc? is refused.
				String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?]";
				Pattern p = Pattern.compile(regEx); // 得到正则表达式实例
				Matcher m = p.matcher(searchText); // 创建本次匹配
				if (m.find()) {
					Toast.makeText(this, "请勿输入特殊符号！", Toast.LENGTH_SHORT).show();
				} else {
					setNextActivity(searchText);
				}
			} else {
				Toast.makeText(Constant.mainContext, "请输入搜索关键字！", Toast.LENGTH_SHORT).show();
			}
		} else if (v == this.zjSearchBtn) {
			// Saves the choice in the static flag so a recreated screen opens on this tab.
			SearchActivity.SEARCH_FLAG = 0;
			this.zjSearchBtn.setBackgroundResource(R.drawable.search_tab);
			this.zjSearchBtn.setTextColor(Color.RED);
			this.rmSearchBtn.setBackgroundResource(R.drawable.search_tab_un);
			this.rmSearchBtn.setTextColor(Color.BLACK);
			if (this.exListView.getVisibility() == View.VISIBLE) {
				this.exListView.setVisibility(View.GONE);
			}
			if (this.listView.getVisibility() == View.GONE) {
				this.listView.setVisibility(View.VISIBLE);
			}
		} else if (v == this.rmSearchBtn) {
			SearchActivity.SEARCH_FLAG = 1;
			this.rmSearchBtn.setBackgroundResource(R.drawable.search_tab);
			this.rmSearchBtn.setTextColor(Color.RED);
			this.zjSearchBtn.setBackgroundResource(R.drawable.search_tab_un);
			this.zjSearchBtn.setTextColor(Color.BLACK);
			if (this.listView.getVisibility() == View.VISIBLE) {
				this.listView.setVisibility(View.GONE);
			}
			if (this.exListView.getVisibility() == View.GONE) {
				this.exListView.setVisibility(View.VISIBLE);
			}

			// Fetches only when nothing is cached, so switching back to this tab does not repeat
			// the request.
			if (SearchResultActivityLogic.keyWordBeans == null || SearchResultActivityLogic.keyWordBeans.size() == 0) {
				getPopularWords();
			}
		}
	}

	private void getPopularWords() {

		// Not cancelable; the handler dismisses it whatever the result code is.
		this.progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		new Thread() {
			public void run() {
				SearchResultActivityLogic sraLogic = new SearchResultActivityLogic();
				Message msg = new Message();
				// Runs off the main thread; only the integer result goes back through the handler.
				msg.what = sraLogic.getPopularWords();
				SearchActivity.this.handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back switches the tab host to the index tab instead of finishing this child.
			Constant.tabHost.setCurrentTabByTag("index");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Serves the recent searches from list; each row shows the words and a delete button.
	 */
	private class MyAdapter extends BaseAdapter {
		public int getCount() {
			return SearchActivity.this.list.size();
		}

		public Object getItem(int position) {
			return SearchActivity.this.list.get(position).getWords();
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates only when no recycled row is offered; the text and the delete listener are
			// set again on every call because a reused row may have shown another entry.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_listview_item, null);
			}

			TextView label = (TextView) convertView.findViewById(R.id.name);
			label.setText(getItem(position).toString());
			Button delBtn = (Button) convertView.findViewById(R.id.delete);
			delBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 删除历史搜索数据源
					SearchDB db = new SearchDB(SearchActivity.this);
					// Deletes the database row by the entry's id, then drops the entry from list
					// and refreshes, so the view and the table stay in step.
					db.delete("search_ID", new String[] { String.valueOf(SearchActivity.this.list.get(position).getId()) });
					db.close();
					SearchActivity.this.list.remove(position);
					MyAdapter.this.notifyDataSetChanged();
					SearchActivity.this.listView.invalidate();
				}
			});

			return convertView;
		}
	}

	/**
	 * 适配器类
	 * 
	 */
	private class ExAdapter extends BaseExpandableListAdapter {

		/**
		 * Returns the whole row map holding three keywords, not a single word.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return exChildList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Each child row shows three keywords, and each cell gets its own listener that
			// searches for the text it currently shows.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_remen_childlistview_item, null);
			}
			final TextView tv01 = (TextView) convertView.findViewById(R.id.search_remen_child_01);
			final TextView tv02 = (TextView) convertView.findViewById(R.id.search_remen_child_02);
			final TextView tv03 = (TextView) convertView.findViewById(R.id.search_remen_child_03);
			tv01.setText(exChildList.get(groupPosition).get(childPosition).get(CHILD_TITLE_01));
			tv02.setText(exChildList.get(groupPosition).get(childPosition).get(CHILD_TITLE_02));
			tv03.setText(exChildList.get(groupPosition).get(childPosition).get(CHILD_TITLE_03));
			tv01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setNextActivity(tv01.getText().toString());
				}
			});

			tv02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setNextActivity(tv02.getText().toString());
				}
			});

			tv03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setNextActivity(tv03.getText().toString());
				}
			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Counts rows of three, not keywords.
			return exChildList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return exList.get(groupPosition).get(GROUP_TITLE).toString();
		}

		@Override
		public int getGroupCount() {
			return exList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_remen_listview_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.search_remen_title);
			tv.setText(getGroup(groupPosition).toString());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
