/*
 * Shows a product's rating breakdown and a paged list of its comments, and switches to the detail
 * or description screens through static calls on GoodsDetailActivity. initData opens a progress
 * dialog and fetches one page on a background thread. The reply comes back as a Message to
 * initDataHandler on the thread that created it; the handler fills rateBeanArr and allCount,
 * appends the page's comments to commentBeanList and calls showInfo to redraw. The nextPage value
 * from each reply drives the next request, which is sent when the user taps the load-more row that
 * the adapter draws for a marker CommentBean whose isMore is 1.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.CommentBean;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.ErrorMsgUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCommentActivity extends Activity {
	// 这个数组，顺序不能变
	// Zero counts until a page brings them, so a reply without them still shows "暂无".
	private RateBean[] rateBeanArr = { new RateBean("很好", 0), new RateBean("好", 0), new RateBean("一般", 0),
			new RateBean("差", 0), new RateBean("很差", 0) };

	private RadioButton good_details_radiobutton;// 商品
	private RadioButton good_description_radiobutton;// 描述
	private TextView commentInfoTxt;
	private ListView commentListView;
	private CommentAdapter adapter;
	private Handler initDataHandler;
	private int allCount;
	private int avgScore;
	/**
	 * Starts at 1 so the first request asks for page 1; each successful reply overwrites it with
	 * cutPage.nextPage.
	 */
	private int nextPage = 1;
	private Button btnBottom;
	private ProgressBar pg;
	private int recordCount = 0;
	/**
	 * Grows across pages and is never cleared; while more pages remain, its last element is a
	 * marker bean with isMore 1, which is removed before the next page loads.
	 */
	private List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
	/**
	 * Created in initData and dismissed at the top of every handler message, so a request must be
	 * started before any message can arrive.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_comment);

		good_details_radiobutton = (RadioButton) findViewById(R.id.good_details_radiobutton);
		good_description_radiobutton = (RadioButton) findViewById(R.id.good_description_radiobutton);
		commentInfoTxt = (TextView) findViewById(R.id.commentInfoTxt);
		commentListView = (ListView) findViewById(R.id.commentListView);
		adapter = new CommentAdapter();
		commentListView.setAdapter(adapter);

		good_details_radiobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoodsDetailActivity.goToGoodsDetail(
						GoodsDetailActivity.groupFromClass,
						GoodsCommentActivity.this,
						GoodsDetailActivity.groupFrom,
						GoodsDetailActivity.goodsGroupID,
						GoodsDetailActivity.currGoodsId);
			}
		});

		good_description_radiobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GoodsDetailActivity
						.goToGoodsDesc(GoodsCommentActivity.this);
			}
		});

		// 处理商品评论数据的返回结果
		initDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before the switch so the dialog also closes on error codes.
				progressDialog.dismiss();

				switch (msg.what) {
				// A what of 0 means the call succeeded and obj holds the parsed reply; any other
				// code is turned into a message by ErrorMsgUtil.
				case 0:
					JSONObject response = (JSONObject) msg.obj;
					JSONObject json_data = null;
					try {
						json_data = response.getJSONObject("data");
						// count5 goes into index 0 ("很好") down to count1 in index 4; showInfo
						// reads the text views in this same order.
						rateBeanArr[0] = new RateBean("很好", json_data
								.getInt("count5"));
						rateBeanArr[1] = new RateBean("好", json_data
								.getInt("count4"));
						rateBeanArr[2] = new RateBean("一般", json_data
								.getInt("count3"));
						rateBeanArr[3] = new RateBean("差", json_data
								.getInt("count2"));
						rateBeanArr[4] = new RateBean("很差", json_data
								.getInt("count1"));
						allCount = json_data.getInt("allCount");
						avgScore = json_data.getInt("avgScore");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						JSONObject cutPageJSON = json_data
								.getJSONObject("cutPage");
						nextPage = cutPageJSON.getInt("nextPage");
						// opt returns null for an absent key; a lone object is wrapped into a
						// one-element array so both reply shapes use the same loop.
						Object resultListObj = cutPageJSON.opt("resultList");
						JSONArray arr = new JSONArray();
						if (resultListObj != null) {
							if (resultListObj instanceof JSONObject) {
								arr.put(resultListObj);
							} else if (resultListObj instanceof JSONArray) {
								arr = (JSONArray) resultListObj;
							}

							for (int i = 0; i < arr.length(); i++) {
								JSONObject json = (JSONObject) arr.get(i);
								CommentBean mbean = new CommentBean();
								mbean.setComment_title(json
										.getString("comment_title"));
								mbean.setComment_summary(json
										.getString("comment_summary"));
								mbean.setComment_createtime(json
										.getString("comment_createtime"));
								mbean.setMember_nickname(json
										.getString("member_nickname"));
								mbean.setComment_id(json.getLong("comment_id"));
								// Appended rather than replaced, so rows from earlier pages stay
								// in the list.
								commentBeanList.add(mbean);
							}
							// 最后一行显示按钮
							if (commentBeanList.size() != 0
									&& cutPageJSON.getInt("allPage") != cutPageJSON
											.getInt("currPage")) {
								// Adds the load-more marker only while pages remain, for example
								// allPage 3 and currPage 1 adds it, while currPage 3 does not.
								CommentBean mbean = new CommentBean();
								mbean.setIsMore(1);
								commentBeanList.add(mbean);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(GoodsCommentActivity.this, "没有评论",
								Toast.LENGTH_LONG).show();
					}
					// Runs even after a parse failure, so the counts and any rows already stored
					// are still drawn.
					showInfo();
					break;

				default:
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(GoodsCommentActivity.this, showMsg,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		};

		// Without goods ids, only a toast is shown and no request is made, so the counts keep
		// their zero values.
		if (GoodsDetailActivity.goodsIDS != null) {
			initData(GoodsDetailActivity.goodsIDS);
		} else {
			String showMsg = "启动参数异常";
			Toast.makeText(this, showMsg, Toast.LENGTH_LONG).show();
		}
	}

	private void initData(final String merchandise_ids) {
		// The dialog is attached to Constant.mainContext rather than this activity; it is
		// indeterminate and cannot be cancelled by the user.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示",
				"请稍候...", true, false);

		new Thread() {
			@Override
			public void run() {
				// The page is appended to the path, for example ids "12" and nextPage 2 give
				// "12/2".
				Message msg = ApiUtil.executeApi("merchandisesrv/getMerchandiseComments", ApiUtil.HTTP_GET,
						merchandise_ids + "/" + nextPage, null);
				initDataHandler.sendMessage(msg);
			}
		}.start();
	}

	private void showInfo() {
		TextView cnt5Txt = (TextView) findViewById(R.id.rateCnt5Txt);
		TextView cnt4Txt = (TextView) findViewById(R.id.rateCnt4Txt);
		TextView cnt3Txt = (TextView) findViewById(R.id.rateCnt3Txt);
		TextView cnt2Txt = (TextView) findViewById(R.id.rateCnt2Txt);
		TextView cnt1Txt = (TextView) findViewById(R.id.rateCnt1Txt);
		cnt5Txt.setText(rateBeanArr[0].getRateCnt() + "人");
		cnt4Txt.setText(rateBeanArr[1].getRateCnt() + "人");
		cnt3Txt.setText(rateBeanArr[2].getRateCnt() + "人");
		cnt2Txt.setText(rateBeanArr[3].getRateCnt() + "人");
		cnt1Txt.setText(rateBeanArr[4].getRateCnt() + "人");

		TextView totalRateTxt = (TextView) findViewById(R.id.totalRateTxt);

		// allCount is zero both before any reply and when a reply has no ratings; that case takes
		// the "暂无" branch.
		if (allCount > 0) {
			RateBean[] rateBeanArrCopy = new RateBean[5];
			System.arraycopy(rateBeanArr, 0, rateBeanArrCopy, 0,
					rateBeanArrCopy.length);

			// Sorting a copy keeps rateBeanArr in its fixed order; compareTo puts the largest
			// count first, and because Arrays.sort is stable for objects, the earlier (better)
			// label wins a tie.
			Arrays.sort(rateBeanArrCopy);

			// For example, counts 6,3,1,0,0 with allCount 10 give 60.0, shown as "很好60%".
			float percent = (rateBeanArrCopy[0].getRateCnt() * 100.0f)
					/ allCount;

			// The "#" pattern prints a whole number, so 33.3 shows as "33".
			DecimalFormat formatter = new DecimalFormat("#");
			totalRateTxt.setText(rateBeanArrCopy[0].getName()
					+ formatter.format(percent) + "%");
		} else {
			commentInfoTxt.setVisibility(View.VISIBLE);
			totalRateTxt.setText("暂无");
		}
		// Makes the list pick up rows appended by the handler.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and routed to backToSrc; other keys get the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoodsDetailActivity.backToSrc(this);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public class RateBean implements Comparable {
		private String name;
		private int rateCnt;

		public RateBean(String name, int rateCnt) {
			this.name = name;
			this.rateCnt = rateCnt;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getRateCnt() {
			return rateCnt;
		}

		public void setRateCnt(int rateCnt) {
			this.rateCnt = rateCnt;
		}

		@Override
		public int compareTo(Object another) {
			RateBean otherBean = (RateBean) another;
			int result = 0;
			if (this.getRateCnt() > otherBean.getRateCnt()) {
				result = -1;
			} else if (this.getRateCnt() < otherBean.getRateCnt()) {
				result = 1;
			}
			return result;
		}
	}

	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return commentBeanList.get(position).getComment_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = null;
			CommentBean cb = commentBeanList.get(position);
			// isMore picks the row type: 0 is a normal comment row and 1 is the load-more row.
			if (cb.getIsMore() == 0) {
				v = inflater.inflate(R.layout.comment_list_item, null);
				TextView memberNickNameTxt = (TextView) v
						.findViewById(R.id.memberNickNameTxt);
				TextView commentTitleTxt = (TextView) v
						.findViewById(R.id.commentTitleTxt);
				TextView commentSumarryTxt = (TextView) v
						.findViewById(R.id.commentSumarryTxt);
				TextView commentTimeTxt = (TextView) v
						.findViewById(R.id.commentTimeTxt);

				memberNickNameTxt.setText(cb.getMember_nickname());
				commentTitleTxt.setText(cb.getComment_title());
				commentSumarryTxt.setText(cb.getComment_summary());
				commentTimeTxt.setText(cb.getComment_createtime());
			} else if (cb.getIsMore() == 1) {
				v = inflater.inflate(R.layout.catalog_goodslist_moredata_bottom,
						null);
				btnBottom = (Button) v.findViewById(R.id.bt_load);
				pg = (ProgressBar) v.findViewById(R.id.pg);

				// Hides the button, shows the spinner and drops the marker row before requesting
				// nextPage; the reply then appends the new page and, if pages remain, a new
				// marker.
				btnBottom.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						pg.setVisibility(View.VISIBLE);
						btnBottom.setVisibility(View.GONE);
						// 删除最后一项
						commentBeanList.remove(commentBeanList.size() - 1);
						adapter.notifyDataSetChanged();
						initData(GoodsDetailActivity.goodsIDS);
					}
				});
			}
			return v;
		}
	}
}
