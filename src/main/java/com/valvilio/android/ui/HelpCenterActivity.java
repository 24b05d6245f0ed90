/*
 * Shows a help center as an expandable list of help columns, each holding article titles, loaded
 * from the columnsrv/querycolumnes API on a worker thread. The handler parses the JSON reply into
 * the parallel groups and childs lists and refreshes HelpAdapter, which reads them by index. Only
 * one group stays expanded at a time, groups without articles don't expand, and tapping an article
 * opens its URL with an ACTION_VIEW intent. Back returns to MoreActivity inside MoreActivityGroup.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.HelpBean;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpCenterActivity extends Activity {
	
	ExpandableListView helpListView;

	private ProgressDialog progressDialog;

	private HelpAdapter adapter;

	/**
	 * childs.get(i) holds the articles of groups.get(i); the handler appends to both together to
	 * keep indexes aligned.
	 */
	private List<HelpBean> groups = new ArrayList<HelpBean>();
	private List<List<HelpBean>> childs = new ArrayList<List<HelpBean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center);
		
		// The reply reaches handler through the main looper after onCreate returns, so adapter is
		// assigned before the handler uses it.
		initData();
		
		helpListView = (ExpandableListView) this.findViewById(R.id.ExpandableListView01);
		adapter = new HelpAdapter();
		helpListView.setAdapter(adapter);

		helpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group so only the one just expanded stays open.
				for (int i = 0; i < groups.size(); i++) {
					if (groupPosition != i) {
						helpListView.collapseGroup(i);
					}
				}
			}
		});
		helpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so a group with no articles never expands.
				return childs.get(groupPosition).isEmpty();
			}
		});
		helpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				HelpBean bean = childs.get(groupPosition).get(childPosition);
				// Hands the article URL to whatever app handles ACTION_VIEW; returning false
				// leaves the click unconsumed.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(bean.getUrl()));
				startActivity(intent);
				return false;
			}
			
		});
	}
	private void initData(){
		// Dismissed in the handler on both the success and error paths.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		new Thread(){
			public void run() {
				// A GET with no parameters; a what of 0 carries the parsed JSONObject in obj.
				Message msg = ApiUtil.executeApi("columnsrv/querycolumnes",	ApiUtil.HTTP_GET, "", null);
				handler.sendMessage(msg);
			}
		}.start();
	}
	private Handler handler =  new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch(msg.what){
			case 0:
				JSONObject json = (JSONObject)msg.obj;
				// Without a "list" array nothing is added and the adapter is not notified.
				JSONArray lvOneArr = json.optJSONArray("list");
				if(lvOneArr != null){
					for(int i=0;i<lvOneArr.length();i++){
						JSONObject lvOne = lvOneArr.optJSONObject(i);
						HelpBean lvOneBean = new HelpBean(lvOne.optString("columns_name"),lvOne.optString("columns_id"));
						groups.add(lvOneBean);
					
						List<HelpBean> lvTwoList = new ArrayList<HelpBean>();
						JSONArray lvTwoArr = lvOne.optJSONArray("articlesList");
						// A missing articlesList still adds an empty child list, keeping groups
						// and childs aligned.
						for(int j=0;lvTwoArr != null && j<lvTwoArr.length();j++){
							JSONObject lvTwo = lvTwoArr.optJSONObject(j);
							// Child beans take the title, id and an article URL made of a fixed
							// site prefix plus articles_htmlurl.
							HelpBean lvTwoBean = new HelpBean(lvTwo.optString("articles_title"),
											lvTwo.optString("articles_id"),
											"http://www.helpsite.example"+lvTwo.optString("articles_htmlurl"),true);
							lvTwoList.add(lvTwoBean);
						}
						childs.add(lvTwoList);
					}
					adapter.notifyDataSetChanged();
				}
			break;
			default:
				// Any non-zero code is shown as its ErrorMsgUtil text.
				Toast.makeText(HelpCenterActivity.this, ErrorMsgUtil.getErrorMsg(msg.what), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back restarts MoreActivity in its group and swaps in its view instead of finishing
			// this activity.
			Intent intent = new Intent(this, MoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = MoreActivityGroup.moreGroup.getLocalActivityManager().startActivity("MoreActivity", intent);
			View view = window.getDecorView();
			MoreActivityGroup.moreGroup.setContentView(view);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 继承BaseExpandableListAdapter  
	 *覆写它的所有的抽象方法
	 *来实现该适配器
	 */
	class HelpAdapter extends BaseExpandableListAdapter {

		public Object getChild(int groupPosition, int childPosition) {
			return childs.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates a new view on every call rather than reusing convertView.
			View childView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.help_center_group_child, null);
			
			TextView childName = (TextView)childView.findViewById(R.id.childName);
			childName.setText(childs.get(groupPosition).get(childPosition)
					.getTitle());
			return childView;
		}

		public int getChildrenCount(int groupPosition) {
			return childs.get(groupPosition).size();
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View grpView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.help_center_group, null);

			TextView grpName = (TextView)grpView.findViewById(R.id.groupName);
			grpName.setText(groups.get(groupPosition).getTitle());
			
			ImageView arrowImg = (ImageView) grpView.findViewById(R.id.list_indicate_arrow);
			// Only the expanded state sets an arrow; collapsed groups keep the layout's default.
			if (isExpanded){
				arrowImg.setBackgroundResource(R.drawable.arrow_down);
			}
			return grpView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
}
