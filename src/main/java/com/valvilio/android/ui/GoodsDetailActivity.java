/*
 * Shows one product group's details inside a tabbed ActivityGroup host, and lets the user add the
 * chosen variant to the shopping cart or to the collection. onCreate reads the group and
 * merchandise ids from the intent extras, and initData fetches the group profile on a worker
 * thread. initDataHandler then parses the pictures, variants and gifts into the instance lists,
 * picks which variant to show, and calls showAll. The static navigation helpers rely on shared
 * static state: goToGoodsDetail records groupFrom and groupFromClass, which backToSrc,
 * goToGoodsDesc and goToGoodsComment later read to decide where to go. Images load on plain
 * threads and reach the UI through imgHandler.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.MerchandiseBean;
import com.valvilio.android.db.CollectionDB;
import com.valvilio.android.db.ShopcarDB;
import com.valvilio.android.util.ApiUtil;
import com.valvilio.android.util.AsyncImageLoader;
import com.valvilio.android.util.CallbackImpl;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */

public class GoodsDetailActivity extends Activity
{
    // 来源页面标识
	public static String PREV_INDEX_COLLECT = "PREV_INDEX_COLLECT";
	/**
	 * backToSrc compares groupFrom against these values with equals, so a caller of
	 * goToGoodsDetail must pass one of them as groupName for the back key to navigate anywhere.
	 */
	public static String PREV_INDEX_ORDER = "PREV_INDEX_ORDER";
	public static String PREV_INDEX_GROUP_DETAIL = "PREV_INDEX_GROUP_DETAIL";
	public static String PREV_INDEX = "PREV_INDEX";
	public static String PREV_SEARCH = "PREV_SEARCH";
	public static String PREV_CATALOG = "PREV_CATALOG";
	public static String PREV_SHOPCART = "PREV_SHOPCART";
	public static String PREV_MORE = "PREV_MORE";
	public static String PREV_INDEX_PROMOTION = "PREV_INDEX_PROMOTION";
	
	// 最近一次来源activity
	public static String groupFrom = null;
	/**
	 * Set by goToGoodsDetail. goToGoodsDesc and goToGoodsComment read it to find the hosting
	 * group, so they require an earlier goToGoodsDetail call in the same process.
	 */
	public static Class groupFromClass;
	
	// 获取商品信息页面所需数据
	// 商品分组ID
	public static String goodsGroupID = "";
	// 设为分组主打商品的商品ID
	public static int goodsMainIndex = 0;
	/**
	 * Filled from the merlist entry whose ismain is 1, whether or not it is in stock. When several
	 * entries carry the flag, the last one in response order wins.
	 */
	public static String goodsMainID = "";
	// 从其他页面传递过来用于显示该商品详情
	public static String currGoodsId = null;

	/**
	 * After a successful load, holds every merchandise_id of the group joined by commas in
	 * response order; ids 11, 12 and 13 give "11,12,13".
	 */
	public static String goodsIDS = "";
	private ListView largessListView; //赠品列表视图
	/**
	 * Gift SKU stored with the cart row on add or update. It stays "-1" until the gift adapter
	 * renders or a gift radio button is checked.
	 */
	private String selLargess_sku="-1";
	private LinearLayout largess_layout;//赠品布局节点
	private TextView activitiesContent_id;//活动优惠内容节点
	private LinearLayout activitiesContent_layout;//activitiesContent_layout
	/**
	 * Relative image paths read from the response's pics entries; showPic prefixes them with
	 * RequestServerUtil.imgBasicURL.
	 */
	public List<String> goodsPicsList = new ArrayList<String>();
	/**
	 * One bean per merchandise entry of the group, in response order. currGoodsIndex and
	 * allGoodsSpeciArr index into this list.
	 */
	public List<MerchandiseBean> goodsList = new ArrayList<MerchandiseBean>();
	private int currGoodsIndex = 0;
	/**
	 * Position in goodsPicsList. The arrow handlers clamp it to 0..size-1 and never wrap around.
	 */
	private int currPicsIndex = 0;
	/**
	 * Parallel to goodsList: entry i is the specinfo of goodsList.get(i), in stock or not.
	 */
	private String[] allGoodsSpeciArr;
	/**
	 * Only the specinfo strings of in-stock variants (sku_count > 0); these are the choices
	 * offered in the specification dialog.
	 */
	private String[] goodsSpeciArr;
	private ProgressDialog progressDialog;
	
	// 赠品信息列表
	public List<MerchandiseBean> largessList =new ArrayList<MerchandiseBean>();
	
	/**
	 * Created in onCreate before initData runs, so it exists when the worker thread posts the API
	 * result.
	 */
	private Handler initDataHandler;
	private Drawable defaultDrawable;
	/**
	 * Used only by loadImage for gift pictures; the main picture goes through showPic instead.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader(); 
	
	private LinearLayout speciLinearLayout;
	
	private LinearLayout goods_detail_rightarrow;
	private LinearLayout goods_detail_leftarrow;
	private ImageView goods_detail_mainImage;
	
	private TextView goodsDetailTitleTxt;                    //商品标题
	
	private TextView goods_detail_merchandise_kw;
	private TextView goods_detail_merchandise_point;//积分节点
	private TextView goods_detail_merchandise_unit; //商品单位
	private TextView goods_detail_merchandise_currentprice; //商品原价
	private Button goods_detail_merchandise_specinfo; // 商品规格
	private TextView goods_detail_merchandise_zhekouprice;//商品价格
	private LargessListAdapter largessListAdapter;
	
	private TextView goods_detail_mer_kw_title;  //关键字title
	private TextView goods_detail_zhehoujia_label;   //折后价label
	
	private EditText goods_detail_buy_count_Etxt; // 购买数量
	private Button goods_detail_car_button;
	private Button goods_detail_collect_button;
	private RadioButton good_description_radiobutton;
	private RadioButton good_comment_radiobutton;
	private static final int IMG_LOAD_OK = 10001;
	/**
	 * View id of the checked gift radio button, which equals its list position because getView
	 * sets ids that way. It is -1 until the adapter first renders a row.
	 */
	private int temp=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Every findViewById below depends on setContentView having inflated goods_detail first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		good_description_radiobutton = (RadioButton) findViewById(R.id.good_description_radiobutton);
		good_comment_radiobutton = (RadioButton)findViewById(R.id.good_comment_radiobutton);
		goods_detail_leftarrow = (LinearLayout)findViewById(R.id.goods_detail_leftarrow);
		goods_detail_mainImage = (ImageView)findViewById(R.id.goods_detail_mainImage);
		goods_detail_rightarrow = (LinearLayout)findViewById(R.id.goods_detail_rightarrow);
		goods_detail_merchandise_kw = (TextView)findViewById(R.id.goods_detail_merchandise_kw);
		goods_detail_merchandise_point =(TextView)findViewById(R.id.goods_detail_merchandise_point);
		goods_detail_merchandise_unit = (TextView)findViewById(R.id.goods_detail_merchandise_unit);
		goods_detail_merchandise_currentprice = (TextView)findViewById(R.id.goods_detail_merchandise_currentprice);
		goods_detail_merchandise_specinfo = (Button)findViewById(R.id.goods_detail_merchandise_specinfo);
		goods_detail_merchandise_zhekouprice = (TextView)findViewById(R.id.goods_detail_merchandise_normalprice);
		goods_detail_car_button = (Button)findViewById(R.id.goods_detail_car_button);
		goods_detail_collect_button = (Button)findViewById(R.id.goods_detail_collect_button);
		goods_detail_buy_count_Etxt = (EditText)findViewById(R.id.goods_detail_buy_count);
		goodsDetailTitleTxt = (TextView)findViewById(R.id.goodsDetailTitleTxt); 
		speciLinearLayout = (LinearLayout)findViewById(R.id.goods_specinfo_linearlayout);

		goods_detail_mer_kw_title = (TextView)findViewById(R.id.goods_detail_mer_kw_title); 
		goods_detail_zhehoujia_label = (TextView)findViewById(R.id.goods_detail_zhehoujia_label);
		
		activitiesContent_layout = (LinearLayout)findViewById(R.id.activitiesContent_layout);
		activitiesContent_id =(TextView)findViewById(R.id.activitiesContent_id);
		largess_layout =(LinearLayout) findViewById(R.id.largess_layout);
		largessListView = (ListView)findViewById(R.id.largess_listview_id);
		
		// 点击规格弹出选择列表
		goods_detail_merchandise_specinfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// With fewer than two variants there is nothing to switch to, so no dialog is
				// shown.
				if (goodsList == null || goodsList.size() < 2)
				{
					// 只有0个或1个商品时不弹出
					return;
				}

				// Maps the current variant's spec to its row among the in-stock choices. If the
				// current variant is out of stock the result is -1, and the dialog then opens with
				// no row checked.
				int index = findIndexInStrArray(goodsSpeciArr, allGoodsSpeciArr[currGoodsIndex]);
				new AlertDialog.Builder(Constant.mainContext).setTitle("请选择商品规格")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(goodsSpeciArr, index,
								new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								// Converts the picked in-stock row back to a goodsList index by
								// comparing spec text. If two variants share a spec string, the
								// first one in goodsList is chosen.
								int index = findIndexInStrArray(allGoodsSpeciArr, goodsSpeciArr[which]);
								showGoodsInfo(index);
								// currGoodsIndex is updated after showGoodsInfo, and the static
								// currGoodsId follows it, so the cart and collection buttons act
								// on the newly chosen variant.
								currGoodsIndex = index;
								currGoodsId = goodsList.get(currGoodsIndex).getMerchandise_id();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		good_description_radiobutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToGoodsDesc(GoodsDetailActivity.this);
			}
		});
		good_comment_radiobutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToGoodsComment(GoodsDetailActivity.this);
			}
		});
		
		// 图片前一张
		goods_detail_leftarrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Before the pictures load, or when none were returned, the arrow does nothing.
				if (goodsPicsList == null || goodsPicsList.size() < 1)
				{
					return;
				}

				// Clamping at 0 keeps the first picture showing; showPic still reloads it from the
				// network.
				currPicsIndex--;
				if (currPicsIndex < 0)
				{
					currPicsIndex = 0;
				}

				showPic();
			}
		});

		// 图片后一张
		goods_detail_rightarrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (goodsPicsList == null || goodsPicsList.size() < 1)
				{
					return;
				}

				currPicsIndex++;
				if (currPicsIndex >= goodsPicsList.size())
				{
					currPicsIndex = goodsPicsList.size() - 1;
				}

				showPic();
			}
		});

		// 添加购物车
		goods_detail_car_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The whole cart is read so this variant can be matched against existing rows by
				// merchandise_id.
				ShopcarDB db = new ShopcarDB(GoodsDetailActivity.this);
				List<MerchandiseBean> shopcarBeanList = db.getShopcarBean();
				MerchandiseBean goods = goodsList.get(currGoodsIndex);

				// 购买数量
				String buyCountStri = goods_detail_buy_count_Etxt.getText().toString();
				// An empty or "0" amount is treated as 1, and the field is rewritten so the user
				// sees the amount that was used.
				if (buyCountStri.trim().equals("") || buyCountStri.trim().equals("0"))
				{
					buyCountStri = "1";
					goods_detail_buy_count_Etxt.setText("1");
				}

				int buyCount = Integer.parseInt(buyCountStri);
				// The entered amount must not exceed the variant's sku_count; with a stock of 5,
				// an entry of 6 takes the else branch and nothing is written.
				if (buyCount <= goods.getSku_count())
				{
					// 判断商品是否已经存在购物车中
					boolean isAdd = true;
					for (int i = 0; i < shopcarBeanList.size(); i++)
					{
						MerchandiseBean shopcarBean = shopcarBeanList.get(i);
						// On a match the row is updated rather than duplicated. The stored count
						// becomes the old count plus buyCount (2 already in the cart plus 3
						// entered gives 5), and the gift SKU is replaced with the current choice.
						if (goods.getMerchandise_id().equals(shopcarBean.getMerchandise_id()))
						{
							// 存在，更新数量
							db.update("shopcar_GOODS_ID", new String[]
							{ String.valueOf(shopcarBean.getMerchandise_id()) }, new String[]
							{ "shopcar_GOODS_BUYING_COUNT", "shopcart_largess_sku" }, new String[]
							{ String.valueOf(shopcarBean.getMerchandise_buying_count() + buyCount),selLargess_sku });
							isAdd = false;
							break;
						}
						else
						{
							// Non-matching rows keep isAdd true. The break after a match stops
							// later rows from turning it back to true.
							isAdd = true;
						}
					}

					// 若不存在，则添加
					if (isAdd)
					{
						// The column array and the value array are paired by position, so any
						// column added or moved needs its value at the same index.
						db.insert(new String[]
						{ "shopcar_GOODS_ID","shopcar_GOODS_GROUP_ID", "shopcar_GOODS_NAME",
								"shopcar_GOODS_BUYING_COUNT", "shopcar_GOODS_MARK",
								"shopcar_GOODS_TYPE", "shopcar_GOODS_CURRENT_PRICE",
								"shopcar_GOODS_SHOP_PRICE", "shopcar_GOODS_UNIT",
								"shopcar_GOODS_ZHEKOU", "shopcar_GOODS_ZHEKOU_PRICE",
								"shopcar_GOODS_POINT", "shopcar_GOODS_IMAGE_URL","shopcart_largess_sku" }, new String[]
						{ goods.getMerchandise_id(),goods.getMerchandisegroup_id(),
								goods.getMerchandisegroup_name(), "" + buyCount,
								String.valueOf(goods.getMerchandise_mark()),
								String.valueOf(goods.getMerchandise_type()),
								String.valueOf(goods.getMerchandise_currentprice()),
								String.valueOf(goods.getMerchandise_marketprice()),
								goods.getMerchandise_unit_(),
								String.valueOf(goods.getMerchandise_percent_()),
								String.valueOf(goods.getMerchandise_zhekouprice_()),
								String.valueOf(goods.getMerchandise_point()),
								goods.getMerchandise_pic_(),selLargess_sku});

						// 购物车数量设置
						int size = db.getShopcarBean().size();
						// The badge is refreshed only after an insert, because an update changes a
						// quantity but not the number of rows.
						Constant.shopcarCountTV.setText(String.valueOf(size));
						if (Constant.shopcarCountTV.getVisibility() == TextView.GONE)
						{
							Constant.shopcarCountTV.setVisibility(TextView.VISIBLE);
						}
					}

					Toast.makeText(GoodsDetailActivity.this, "商品【" + goods.getMerchandise_name() + "】加入购物车成功！",
							Toast.LENGTH_LONG).show();
					// Both branches close the database, since each click opens a new ShopcarDB.
					db.close();
				}
				else
				{
					Toast.makeText(GoodsDetailActivity.this, "您输入的商品数量超出库存数量【" + goods.getSku_count() + "】！",
							Toast.LENGTH_SHORT).show();
					db.close();
				}
			}
		});

		// 商品加入收藏
		goods_detail_collect_button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				CollectionDB db = new CollectionDB(GoodsDetailActivity.this);
				List<MerchandiseBean> collectionBeanList = db.getCollectionBean();
				MerchandiseBean goods = goodsList.get(currGoodsIndex);
				// An existing entry with the same merchandise_id blocks the insert, so each
				// variant appears at most once in the collection.
				boolean isAdd = true;
				for (int i = 0; i < collectionBeanList.size(); i++)
				{
					MerchandiseBean collectionBean = collectionBeanList.get(i);
					if (goods.getMerchandise_id().equals(collectionBean.getMerchandise_id()))
					{
						Toast.makeText(GoodsDetailActivity.this, "商品【" + goods.getMerchandise_name() + "】已经加入过收藏了！",
								Toast.LENGTH_LONG).show();
						isAdd = false;
						break;
					}
				}

				if (isAdd)
				{
					// Columns and values are matched by index, as in the cart insert; here the
					// stock count and group count are stored as well.
					db.insert(new String[]
					{ "collection_GOODS_ID", "collection_GOODS_GROUP_ID", "collection_GOODS_NAME",
							"collection_GOODS_MARK", "collection_GOODS_TYPE",
							"collection_GOODS_CURRENT_PRICE", "collection_GOODS_MARKET_PRICE",
							"collection_GOODS_UNIT", "collection_GOODS_OFF",
							"collection_GOODS_OFF_PRICE", "shopcar_GOODS_POINT",
							"collection_GOODS_COUNT", "collection_GOODS_GROUPS_COUNT",
							"collection_GOODS_IMAGE_URL" }, new String[]
					{ goods.getMerchandise_id(), goods.getMerchandisegroup_id(),
							goods.getMerchandisegroup_name(),
							String.valueOf(goods.getMerchandise_mark()),
							String.valueOf(goods.getMerchandise_type()),
							String.valueOf(goods.getMerchandise_currentprice()),
							String.valueOf(goods.getMerchandise_marketprice()),
							goods.getMerchandise_unit_(),
							String.valueOf(goods.getMerchandise_percent_()),
							String.valueOf(goods.getMerchandise_zhekouprice_()),
							String.valueOf(goods.getMerchandise_point()),
							String.valueOf(goods.getSku_count()),
							String.valueOf(goods.getGroups_count()), goods.getMerchandise_pic_() });
					Toast.makeText(GoodsDetailActivity.this,
							"商品【" + goods.getMerchandise_name() + "】加入收藏成功！", Toast.LENGTH_LONG)
							.show();
				}

				// Closed on both the duplicate path and the insert path.
				db.close();
			}
		});

		// 初始化handler方法
		initDataHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Every result, success or error, closes the loading dialog first, so initData
				// must always have shown it before a message arrives.
				progressDialog.dismiss();

				// what 0 means ApiUtil returned data. Any other code is turned into text by
				// ErrorMsgUtil.
				switch (msg.what)
				{
					case 0 :
						JSONObject response = (JSONObject) msg.obj;
						System.out.println(msg.obj); 
						JSONObject json_data = null;
						try {
							// Without a data object nothing else can be parsed, so the case ends
							// early and the screen stays empty.
							json_data = response.getJSONObject("data");
						} catch (Exception e1) {
							e1.printStackTrace();
							String showMsg = "没有得到数据";
							Toast.makeText(GoodsDetailActivity.this, showMsg, Toast.LENGTH_LONG)
							.show();
							// Without the data block there is nothing to show.
							break;
						} 
						
						// 组装图片URL
						try
						{
							// The server may send pics as a single object or as an array. Both are
							// normalised into one JSONArray so the loop handles either shape.
							Object picsObj = json_data.opt("pics");
							JSONArray arr = new JSONArray();
							if (picsObj != null)
							{
								if (picsObj instanceof JSONObject)
								{
									arr.put(picsObj);
								}
								else if (picsObj instanceof JSONArray)
								{
									arr = (JSONArray) picsObj;
								}

								// A picture entry missing picpre_mobile_ aborts the rest of the
								// loop, keeping the paths already added, and shows a "no pictures"
								// toast.
								for (int i = 0; i < arr.length(); i++)
								{
									JSONObject onePic = arr.getJSONObject(i);
									String picsPath = onePic.getString("picpre_mobile_");
									goodsPicsList.add(picsPath);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							String showMsg = "该商品暂无图片";
							Toast.makeText(GoodsDetailActivity.this, showMsg, Toast.LENGTH_LONG)
									.show();
						}
						try
						{
							// merlist gets the same single-object-or-array normalisation as pics.
							Object merObj = json_data.opt("merlist");
							JSONArray merArr = new JSONArray();
							if (merObj != null)
							{
								if (merObj instanceof JSONObject)
								{
									merArr.put(merObj);
								}
								else if (merObj instanceof JSONArray)
								{
									merArr = (JSONArray) merObj;
								}
							}

							// 主打商品索引
							int mainGoodsIndex = -1;
							// 第一个有货的商品
							int firstIndex = -1;
							// 根据跳转页面指定要显示的商品
							int indicateIndex = -1;

							// Built in the loop and published to goodsIDS only after the gift
							// parsing also succeeds.
							String idsTmp = "";
							for (int i = 0; i < merArr.length(); i++)
							{
								JSONObject merJson = merArr.getJSONObject(i);
								MerchandiseBean mbean = new MerchandiseBean();

								// Fields read with get* are required, and a missing one throws
								// JSONException, which drops the remaining entries and every later
								// step. Fields read with opt* fall back to defaults.
								String id = merJson.getString("merchandise_id");
								mbean.setMerchandise_id(id);
								mbean.setMerkw_(merJson.getString("merkw_"));
								mbean.setMerchandise_point(merJson.getInt("merchandise_point"));
								

								mbean.setMerchandise_unit(merJson.getString("merchandise_unit"));
								mbean.setMerchandise_unit_(merJson.getString("merchandise_unit_"));
								mbean.setMerchandise_currentprice(merJson.getDouble("merchandise_currentprice"));
								mbean.setMerchandise_specinfo(merJson.getString("merchandise_specinfo"));
								mbean.setMerchandise_zhekouprice_(merJson.getDouble("merchandise_zhekouprice_"));
								mbean.setMerchandise_mertimer(merJson.optString("merchandise_mertimer"));
								mbean.setMerchandise_mertimerday(merJson.optString("merchandise_mertimerday"));
								
								String merName = merJson.getString("merchandise_name");
								if (merName != null)
								{
									merName = merName.trim();
								}
								mbean.setMerchandise_name(merName);
								mbean.setMerchandise_mark(merJson.optInt("merchandise_mark"));
								mbean.setMerchandise_type(merJson.optInt("merchandise_type"));
								mbean.setMerchandisegroup_id(merJson.getString("merchandisegroup_id"));
								mbean.setGroups_count(merJson.optInt("groups_count"));
								// The stored picture path comes from the key merchandise_picp_,
								// which is also what the cart and collection rows receive.
								mbean.setMerchandise_pic_(merJson.optString("merchandise_picp_"));

								// 对后台取回的数据中的一些字段信息做补充
								mbean.setMerchandisegroup_name(merName);
								// sku_count drives stock checks everywhere: in-stock means greater
								// than 0.
								mbean.setSku_count(merJson.getInt("sku_count"));
								mbean.setZhekou_(merJson.getDouble("merchandise_percent_"));
								mbean.setZhekou_price(merJson.getDouble("merchandise_zhekouprice_"));

								// 是否为主打推荐商品
								mbean.setIsmain(merJson.getInt("ismain")); 
								
												
								// 活动内容
								String activitiesContent = merJson.optString("activitiesContent");
								// optString returns "" for a missing key, so only a non-empty
								// activity text is stored, after trimming.
								if(activitiesContent != null && !activitiesContent.equals(""))
								{
									mbean.setActivitiesContent(activitiesContent.trim());
								}
								// 折扣
								double zk = merJson.optDouble("merchandise_percent_");
								// optDouble yields NaN for a missing or non-numeric value; it is
								// mapped to 0, which counts as no discount.
								if (Double.isNaN(zk))
								{
									zk = 0;
								}
								mbean.setMerchandise_percent_(zk);
								
								// The discount is on a 10-point scale. A price of 50.0 with zk 8
								// gives 50.0 * 8 / 10 = 40.0. A zk of 0 or 10 means no discount,
								// and the discounted price is stored as 0.00, overwriting the
								// value set from merchandise_zhekouprice_.
								if(zk != 0 && zk != 10)
								{
									mbean.setMerchandise_zhekouprice_(mbean.getMerchandise_currentprice() * zk / 10);								
								}else
								{
									mbean.setMerchandise_zhekouprice_(0.00);
								}
								
								System.out.println("折扣:"+zk);
								
								goodsList.add(mbean);

								// 设置主打商品索引
								if (mbean.getIsmain() == 1)
								{
									// The static main id and index are kept even for an
									// out-of-stock main variant, but mainGoodsIndex is only set
									// when stock is positive.
									goodsMainID = id;
									goodsMainIndex = i;
									if (mbean.getSku_count() > 0)
									{
										mainGoodsIndex = i;
									}
								}

								// 设置第一个有货的商品
								if (mbean.getSku_count() > 0 && firstIndex == -1)
								{
									// Keeps only the first in-stock entry, because firstIndex is
									// no longer -1 after that.
									firstIndex = i;
								}

								// 查找并指定当前显示的商品
								if (currGoodsId != null && currGoodsId.equals(id) && indicateIndex == -1 && mbean.getSku_count() > 0)
								{
									// The variant requested by the caller is honoured only if it
									// is in stock; otherwise the later fallbacks choose.
									indicateIndex = i;
								}

								// A comma is added after every id except the last.
								idsTmp += id;
								if (i < merArr.length() - 1)
								{
									idsTmp += ",";
								}
							}
							// Looked up by resource name and package; this drawable is the
							// placeholder loadImage passes for gift pictures.
							int resID = getResources().getIdentifier("default_goods","drawable",
									"com.valvilio.android");
								defaultDrawable = getResources().getDrawable(resID);
							// 取出并组装赠品信息
							Object merObj2 = json_data.opt("merlargess");
							JSONArray largessArr = new JSONArray();
							// merlargess is normalised like pics and merlist. Each gift keeps only
							// its name, picture path and SKU.
							if (merObj2 != null)
							{
								if (merObj2 instanceof JSONObject)
								{
									largessArr.put(merObj2);
								}
								else if (merObj2 instanceof JSONArray)
								{
									largessArr = (JSONArray) merObj2;
								}
							}
							for (int i=0;i<largessArr.length();i++){
								JSONObject largessJson = largessArr.getJSONObject(i);
								MerchandiseBean mbean = new MerchandiseBean();
								String merName = largessJson.getString("merchandise_name");
								if (merName != null)
								{
									merName = merName.trim();
								}
								mbean.setMerchandise_name(merName);
								mbean.setMerchandise_pic_(largessJson.optString("merchandise_pic_"));
								//商品赠品SKU
								mbean.setMerchandise_sku(largessJson.optString("merchandise_sku"));
								largessList.add(mbean);
							}
							goodsIDS = idsTmp;

							// 设置要显示的商品
							if (indicateIndex != -1)
							{
								// Priority is the requested in-stock variant, then the in-stock
								// main variant, then the first in-stock one, then index 0. With
								// ids A (no stock), B (main, stock 3) and C (stock 1), and no
								// requested id, B at index 1 is shown.
								currGoodsIndex = indicateIndex;
							}
							else if (mainGoodsIndex != -1)
							{
								currGoodsIndex = mainGoodsIndex;
							}
							else if (firstIndex != -1)
							{
								currGoodsIndex = firstIndex;
							}
							else
							{
								currGoodsIndex = 0;
							}
							// Both spec arrays are rebuilt from goodsList here, after parsing, so
							// the dialog choices match the list that was just loaded.
							ArrayList<String> goodsSpeciList = new ArrayList<String>();
							allGoodsSpeciArr = new String[goodsList.size()];
							for (int i = 0; i < goodsList.size(); i++)
							{
								allGoodsSpeciArr[i] = goodsList.get(i).getMerchandise_specinfo();
								if (goodsList.get(i).getSku_count() > 0)
								{
									goodsSpeciList.add(goodsList.get(i).getMerchandise_specinfo());
								}
							}

							goodsSpeciArr = new String[goodsSpeciList.size()];
							goodsSpeciList.toArray(goodsSpeciArr);

							// 显示图文信息
							showAll(currGoodsIndex);

						}
						catch (JSONException e)
						{
							// A parse failure leaves goodsList partly filled but skips showAll, so
							// no variant is displayed.
							e.printStackTrace();
							String showMsg = "获取商品数据错误";
							Toast.makeText(GoodsDetailActivity.this, showMsg, Toast.LENGTH_LONG)
									.show();
						}
						break;

					default :
						// Non-zero what values are error codes, and their text comes from
						// ErrorMsgUtil.
						String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
						Toast.makeText(GoodsDetailActivity.this, showMsg, Toast.LENGTH_LONG)
								.show();
				}
			}
		};

		// 加载商品信息
		Bundle bundle = getIntent().getExtras();
		// The ids come only from the extras that goToGoodsDetail puts in; without extras no
		// request is sent and no progress dialog is shown.
		if (bundle != null )
		{
			String merchandisegroup_id = bundle.getString("merchandisegroup_id");
			goodsGroupID = merchandisegroup_id; 
			// Stored statically before the request, because the handler compares each
			// merchandise_id against it to pick the variant to show.
			currGoodsId = bundle.getString("merchandiseId"); 
			initData();
			
			
		}
		else
		{
			String showMsg = "启动参数异常";
			Toast.makeText(this, showMsg, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Loads the current picture and fills the text fields for the chosen variant; the picture load
	 * finishes later on its own thread.
	 */
	private void showAll(int goodsIndex) throws JSONException
	{
		showPic();
		showGoodsInfo(goodsIndex); 
	}

	/**
	 * goodsIndex must be a valid position in goodsList. The method only updates views and does not
	 * change currGoodsIndex.
	 */
	private void showGoodsInfo(int goodsIndex)
	{
		MerchandiseBean mbean = goodsList.get(goodsIndex);
		// The keyword row is hidden when merkw_ is empty or the literal "无"; otherwise the title
		// and value are shown together.
		if(!("".equals(mbean.getMerkw_())) && !("无".equals(mbean.getMerkw_()))){
		goods_detail_merchandise_kw.setText(mbean.getMerkw_());
		goods_detail_mer_kw_title.setVisibility(View.VISIBLE); 
		goods_detail_merchandise_kw.setVisibility(View.VISIBLE); 
		}
		else
		{
		goods_detail_mer_kw_title.setVisibility(View.GONE);
		goods_detail_merchandise_kw.setVisibility(View.GONE);
		}
		
		goods_detail_merchandise_point.setText(mbean.getMerchandise_point()+"积分");//积分
		goods_detail_merchandise_unit.setText(mbean.getMerchandise_unit());//商品单位
		goods_detail_merchandise_currentprice.setText("￥"+mbean.getMerchandise_currentprice()+"元/"+mbean.getMerchandise_unit());//原价价格
		goods_detail_merchandise_specinfo.setText(mbean.getMerchandise_specinfo()); // 商品规格
		
		// Uses the same 0-or-10 rule as the parser, so the discounted line appears exactly when a
		// discounted price was computed.
		if(mbean.getMerchandise_percent_() != 0 && mbean.getMerchandise_percent_() != 10)//判断是否有折扣，若有则显示折扣
		{
		// Formats to one decimal place, so 40.0 prints as "40.0" and 37.45 prints as "37.5" or
		// "37.4" depending on DecimalFormat's rounding.
		goods_detail_merchandise_zhekouprice.setText("￥"+new DecimalFormat("0.0").format(mbean.getMerchandise_zhekouprice_())+"元/"+mbean.getMerchandise_unit());//设置折扣价

		goods_detail_zhehoujia_label.setVisibility(View.VISIBLE); 
		}
		else
		{
		goods_detail_merchandise_zhekouprice.setText("");
		goods_detail_zhehoujia_label.setVisibility(View.GONE);
		}
		String merchName = mbean.getMerchandise_name();
		// A null name leaves the title as it was.
		if (merchName != null)
		{
		goodsDetailTitleTxt.setText(merchName.trim()); 
		}
		
		//优惠提醒
		System.out.println("优惠提醒内容:"+mbean.getActivitiesContent());
		// The promotion block is shown only for a non-empty activitiesContent, which the parser
		// stores only when present.
		if(mbean.getActivitiesContent() != null && !mbean.getActivitiesContent().equals(""))
		{
			activitiesContent_layout.setVisibility(View.VISIBLE);
			activitiesContent_id.setText(mbean.getActivitiesContent());
		}else
		{
			activitiesContent_layout.setVisibility(View.GONE);
		}
		
		//赠品信息
		if(largessList != null && largessList.size() > 0)
		{
			// The gift adapter is recreated on every variant switch, but largessList belongs to
			// the group, so each variant shows the same gifts.
			largess_layout.setVisibility(View.VISIBLE); 
			largessListAdapter = new LargessListAdapter();  	
			largessListView.setAdapter(largessListAdapter);
			// A ListView inside a scrolling layout needs a fixed height to show every row, so the
			// height is computed from its children.
			Utility u = new Utility();
			u.setListViewHeightBasedOnChildren(largessListView);
		}
	}

	// 显示商品图片
	private void showPic()
	{
		// Returns before touching currPicsIndex, so an empty list never causes an index error.
		if (goodsPicsList == null || goodsPicsList.size() == 0)
		{
			return;
		}

		// Built on the calling thread, so the worker thread loads the index that was current at
		// the moment of the click.
		final String url = RequestServerUtil.imgBasicURL + goodsPicsList.get(currPicsIndex);
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				// A failed load still sends the message. Its what stays 0, so imgHandler ignores
				// it and the previous image remains. Nothing is posted to this thread's looper, so
				// it is quit before the loop and the thread ends.
				Looper.prepare();
				// A fresh Message leaves what at 0 and obj at null, which is what imgHandler
				// receives when the load throws.
				Message msg = new Message();
				try
				{
					InputStream is = new URL(url).openStream();
					Drawable drawable = Drawable.createFromStream(is, "src");
					is.close();
					msg.obj = drawable;
					msg.what = IMG_LOAD_OK;
				}
				catch (Exception e)
				{
					Log.e("GoodsDetailActivity","图片加载错误，url:" + url);
				}
				imgHandler.sendMessage(msg);
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		t.start();
	}
	/**
	 * Created during instance initialisation on the thread that builds the activity, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	private Handler imgHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only successful loads replace the image; messages with any other what value are
			// dropped.
			if (msg.what == IMG_LOAD_OK)
			{
				Drawable d = (Drawable) msg.obj;
				goods_detail_mainImage.setImageDrawable(d);
			}
		};
	};
	// 显示加载进度条并请求商品数据
	private void initData()
	{
		// Shown on Constant.mainContext, the host window. Cancelable is false, so it stays up
		// until initDataHandler dismisses it.
		progressDialog = ProgressDialog.show(Constant.mainContext, "系统提示", "请稍候...", true, false);
		// The network call runs off the UI thread, and its Message is handed back through
		// initDataHandler.
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				System.out.println("商品组ID:"+goodsGroupID);
				// Sends goodsGroupID as the request parameter; the Message it returns carries the
				// what code and JSON object that the handler expects.
				Message msg = ApiUtil.executeApi("merchandisesrv/getMerchandiseProfile", ApiUtil.HTTP_GET,goodsGroupID, null );
				System.out.println("initHandler... " + msg);
				initDataHandler.sendMessage(msg);
			}
		};
		t.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed here. If groupFrom matches no known source, nothing happens and
		// the screen stays put.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backToSrc(this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	// -------------------------------下面是返回和跳转相关函数--------------------------------
	// 返回到目录商品列表
		public static void backToCatalogList(Context ctx)
		{
			// CLEAR_TOP makes the group's LocalActivityManager reuse or reset the list activity,
			// and its decor view becomes the group's content.
			Intent intent = new Intent(ctx, CatalogGoodsListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = CatalogActivityGroup.catalogGroup.getLocalActivityManager().startActivity(
					"CatalogGoodsListActivity", intent);
			View view = w.getDecorView();
			CatalogActivityGroup.catalogGroup.setContentView(view);
		}

		// 返回到搜索结果
		public static void backToSearchResult(Context ctx)
		{
			// Same pattern as the catalog case, using the search group and its result screen.
			Intent intent = new Intent(ctx, SearchResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = SearchActivityGroup.searchGroup.getLocalActivityManager().startActivity(
					"SearchResultActivity", intent);
			View view = w.getDecorView();
			SearchActivityGroup.searchGroup.setContentView(view);
		}
		
		// 返回到购物车
		public static void backToShopcart(Context ctx)
		{
			// Same pattern, using the shopping cart group.
			Intent intent = new Intent(ctx, ShopcarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = ShopcarActivityGroup.shopcarGroup.getLocalActivityManager().startActivity(
					"ShopcarActivity", intent);
			View view = w.getDecorView();
			ShopcarActivityGroup.shopcarGroup.setContentView(view);
		}

		// 返回到收藏
		public static void backToCollection(Context ctx)
		{
			Intent intent = new Intent(ctx, CollectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The collection, promotion, index, order detail and group-buying detail screens all
			// live in IndexActivityGroup, so these returns share its manager.
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
					"CollectionActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
		}
		
		// 返回到首页促销商品列表
		public static void backToIndexPromotion(Context ctx)
		{
			Intent intent = new Intent(ctx, IndexPromotionGoodsListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
					"IndexPromotionGoodsListActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
		}

		// 返回到首页
		public static void backToIndex(Context ctx)
		{
			Intent intent = new Intent(ctx, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
					"IndexActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
		}

		// 返回到订单详情
		public static void backToOrderDetail(Context ctx)
		{
			Intent intent = new Intent(ctx, OrderDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
					"OrderDetailsActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
		}
		
		// 返回到团购详情
		public static void backToGroupDetail(Context ctx)
		{
			Intent intent = new Intent(ctx, GroupBuyingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
					"GroupBuyingDetailsActivity", intent);
			View view = w.getDecorView();
			IndexActivityGroup.indexGroup.setContentView(view);
		}

		/**
		 * 通用跳转函数
		 * 
		 * @param groupClass
		 *            父Group类
		 * @param ctx
		 *            当前上下文
		 * @param groupName
		 *            来源的Group名称，如CatalogActivityGroup的groupName为PREV_CATALOG， 可以在本类静态变量里面查询
		 * @param groupId
		 *            商品分组ID
		 * @param merchandiseId
		 *            跳转后待显示的商品ID
		 */
		public static void goToGoodsDetail(Class groupClass, Context ctx,
				String groupName,String groupId, String merchandiseId)
		{
			// Recorded before navigating, so the back key and the description and comment tabs
			// later know which group hosts this screen.
			groupFrom = groupName;
			groupFromClass = groupClass;
			
			
			// 找出父Group类中activityGroup的类域 
			Field[] fieldArr = groupClass.getDeclaredFields();
			// Finds the static ActivityGroup field of the host class, skipping lastActivity and
			// lastString. Only fields declared exactly as ActivityGroup match, and if several do,
			// the last one wins.
			Field activityGroupField = null;
			for (Field field : fieldArr)
			{
				if (Modifier.isStatic(field.getModifiers()))
				{
					if (!field.getName().equals("lastActivity") && !field.getName().equals("lastString"))
					{
						if (field.getType() == ActivityGroup.class)
						{
							activityGroupField = field;
						}
					}
				}
			}
			
			// CLEAR_TOP together with the fixed id "GoodsDetailActivity" makes the group manager
			// reuse that slot for each product opened.
			Intent intent = new Intent(ctx, GoodsDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("merchandisegroup_id",groupId);
			bundle.putString("merchandiseId", merchandiseId);
			intent.putExtras(bundle);
			Method getLocalActManagerMethod;
			try
			{
				// Resolved from ActivityGroup itself, so any host class holding an ActivityGroup
				// instance in the static field works the same way.
				getLocalActManagerMethod = ActivityGroup.class.getMethod("getLocalActivityManager", null);
				// For a static field the object passed to Field.get is ignored, so passing the
				// Class works. If no field matched, activityGroupField is null and the exception
				// lands in the catch.
				Object groupInstace = activityGroupField.get(groupClass);
				LocalActivityManager lam = (LocalActivityManager) getLocalActManagerMethod.invoke(groupInstace);
				// The started activity's decor view replaces the group's content, so the detail
				// screen shows inside the host tab.
				View view = lam.startActivity("GoodsDetailActivity", intent).getDecorView();

				Method setContentViewMethod = ActivityGroup.class.getMethod("setContentView", View.class);
				setContentViewMethod.invoke(groupInstace, view);
			}
			catch (Exception e)
			{
				// Any reflection or lookup failure is only printed, and the current screen stays
				// in place.
				e.printStackTrace();
			}
		}
		/**
		 * 通用跳转到商品说明方法
		 * 
		 */
		public static void goToGoodsDesc(Context ctx)
		{
			//准备新的Intent
			Class groupClass = groupFromClass;
			
			// 找出父Group类中activityGroup的类域 
			Field[] fieldArr = groupClass.getDeclaredFields();
			// groupFromClass is read outside the try, so it must already be set by
			// goToGoodsDetail; the field search matches the one in goToGoodsDetail.
			Field activityGroupField = null;
			for (Field field : fieldArr)
			{
				if (Modifier.isStatic(field.getModifiers()))
				{
					if (!field.getName().equals("lastActivity") && !field.getName().equals("lastString"))
					{
						if (field.getType() == ActivityGroup.class)
						{
							activityGroupField = field;
						}
					}
				}
			}
			// No extras are attached, so the description screen gets no ids through this intent.
			Intent intent = new Intent(ctx, GoodsDescriptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Method getLocalActManagerMethod;
			try
			{
				getLocalActManagerMethod = ActivityGroup.class.getMethod("getLocalActivityManager", null);
				Object groupInstace = activityGroupField.get(groupClass);
				LocalActivityManager lam = (LocalActivityManager) getLocalActManagerMethod.invoke(groupInstace);
				View view = lam.startActivity("GoodsDescriptionActivity", intent).getDecorView();

				Method setContentViewMethod = ActivityGroup.class.getMethod("setContentView", View.class);
				setContentViewMethod.invoke(groupInstace, view);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * 通用跳转到商品评论方法
		 * @param ctx
		 */
		public static void goToGoodsComment(Context ctx)
		{
			//准备新的Intent
			Class groupClass = groupFromClass;
			
			// 找出父Group类中activityGroup的类域 
			Field[] fieldArr = groupClass.getDeclaredFields();
			Field activityGroupField = null;
			for (Field field : fieldArr)
			{
				if (Modifier.isStatic(field.getModifiers()))
				{
					if (!field.getName().equals("lastActivity") && !field.getName().equals("lastString"))
					{
						if (field.getType() == ActivityGroup.class)
						{
							activityGroupField = field;
						}
					}
				}
			}
			// Same reflective steps as goToGoodsDesc, starting the comment screen under the id
			// "GoodsCommentActivity"; here too no extras are passed.
			Intent intent = new Intent(ctx, GoodsCommentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Method getLocalActManagerMethod;
			try
			{
				getLocalActManagerMethod = ActivityGroup.class.getMethod("getLocalActivityManager", null);
				Object groupInstace = activityGroupField.get(groupClass);
				LocalActivityManager lam = (LocalActivityManager) getLocalActManagerMethod.invoke(groupInstace);
				View view = lam.startActivity("GoodsCommentActivity", intent).getDecorView();

				Method setContentViewMethod = ActivityGroup.class.getMethod("setContentView", View.class);
				setContentViewMethod.invoke(groupInstace, view);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * 通用返回方法
		 * 
		 * @param groupClass
		 *            父Group类
		 * @param activityClass
		 *            要返回的Activity类
		 * @param activityName
		 *            要返回的Activity类的名称
		 * @param ctx
		 *            当前上下文
		 */
		public static void backToTarget(Class groupClass, Class activityClass, String activityName,Context ctx)
		{ 
			// A general version of the backTo* helpers for any host group class and target
			// activity, using the same field search.
			Field[] fieldArr = groupClass.getDeclaredFields();
			Field activityGroupField = null;
			for (Field field : fieldArr)
			{
				// 类域为静态的
				if (Modifier.isStatic(field.getModifiers()))
				{
					// 排除lastActivity和lastString
					if (!field.getName().equals("lastActivity") && !field.getName().equals("lastString"))
					{
						// 类型为ActivityGroup
						if (field.getType() == ActivityGroup.class)
						{
							activityGroupField = field;
						}
					}
				}
			}

			Intent intent = new Intent(ctx, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Method getLocalActManagerMethod;
			try
			{
				getLocalActManagerMethod = ActivityGroup.class.getMethod("getLocalActivityManager", null);
				Object groupInstace = activityGroupField.get(groupClass);
				// Passing null as the varargs array means no arguments, which fits the no-argument
				// getLocalActivityManager.
				LocalActivityManager lam = (LocalActivityManager) getLocalActManagerMethod.invoke(groupInstace, null);
				View view = lam.startActivity(activityName, intent).getDecorView();

				Method setContentViewMethod = ActivityGroup.class.getMethod("setContentView", View.class);
				setContentViewMethod.invoke(groupInstace, view);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		
		/**
		 * 通用返回方法
		 * 
		 * @param ctx
		 *            当前Activity类
		 */
		public static void backToSrc(Context ctx)
		{
			// A null source happens when this screen was not opened through goToGoodsDetail; the
			// back key is then only logged.
			if (groupFrom == null)
			{
				System.out.println("未知组来源");
			}
			else if (groupFrom.equals(PREV_CATALOG))
			{
				backToCatalogList(ctx);
			}
			else if (groupFrom.equals(PREV_SEARCH))
			{
				backToSearchResult(ctx);
			}
			else if (groupFrom.equals(PREV_SHOPCART))
			{
				backToShopcart(ctx);
			}
			else if (groupFrom.equals(PREV_INDEX_COLLECT))
			{
				backToCollection(ctx);
			}
			else if(groupFrom.equals(PREV_INDEX_PROMOTION))
			{
				backToIndexPromotion(ctx);
			}
			else if (groupFrom.equals(PREV_INDEX))
			{
				backToIndex(ctx);
			}
			else if (groupFrom.equals(PREV_INDEX_ORDER))
			{
				backToOrderDetail(ctx);
			}
			else if(groupFrom.equals(PREV_INDEX_GROUP_DETAIL)) {
				backToGroupDetail(ctx);
			}
		}

		

		/**
		 * Linear search by equals that returns the first match or -1. str must be non-null, while
		 * null entries in arr are allowed.
		 */
		private int findIndexInStrArray(String[] arr, String str)
		{
			int index = -1;
			for (int i = 0; i < arr.length; i++)
			{
				if (str.equals(arr[i]))
				{
					index = i;
					break;
				}
			}
			return index;
		}
		
		/**
		 * A non-null drawable from AsyncImageLoader is applied at once; otherwise setting the
		 * image is left to the CallbackImpl wrapped around the view.
		 */
		private void loadImage(String url,ImageView imgView)
		{
			CallbackImpl callbackImpl = new CallbackImpl(imgView);
			Drawable cacheImage = loader.loadDrawable(url, callbackImpl,defaultDrawable);
			if (cacheImage != null)
			{
				imgView.setImageDrawable(cacheImage);
			}
		}
		
		
	//----------------内部类-----------------------
		private class LargessListAdapter extends BaseAdapter
		{
	 
			/**
			 * Renders largessList as single-choice rows; the outer temp and selLargess_sku hold
			 * the selection across rows.
			 */
			@Override
			public int getCount() {
				return largessList.size();
			}
	 
			@Override
			public Object getItem(int arg0) {
				return largessList.get(arg0);
			}
	 
			@Override
			public long getItemId(int arg0) {
				return arg0;
			}
	 
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = null;
				// convertView is not reused, so every call inflates a new row.
				// setListViewHeightBasedOnChildren relies on this when it calls getView with null.
				view = getLayoutInflater().inflate(R.layout.goods_detail_largess_listview_item, null);
				MerchandiseBean largessgoods = largessList.get(position);
				ImageView goodspic_imgView = (ImageView)view.findViewById(R.id.largessgoods_img_id);
				
				// The gift picture path is relative and is resolved against the server image base
				// URL.
				String url = RequestServerUtil.getInstance().imgBasicURL+largessgoods.getMerchandise_pic_();
				loadImage(url,goodspic_imgView);
				
				//设置文字属性
				TextView largessgoods_name_id = (TextView)view.findViewById(R.id.largessgoods_name_id);
				largessgoods_name_id.setText(largessgoods.getMerchandise_name());
				RadioButton radioButton = (RadioButton)view.findViewById(R.id.largessgoods_radio_id);
				// The radio's id becomes its position, so the listener can find the previously
				// checked button with findViewById(temp).
				radioButton.setId(position); 
				System.out.println("Rb..."+radioButton.getId());
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){ 
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						if(arg1){ 
							// Unchecks the previous gift so only one stays checked across rows;
							// findViewById may return null if that row is no longer in the
							// hierarchy.
							if(temp!=-1){ 
								RadioButton tempButton = (RadioButton)findViewById(temp); 
								if(tempButton!=null){
									tempButton.setChecked(false);
								}
							}
							temp = arg0.getId(); 
							// The checked position is mapped to its gift SKU, which the cart
							// button saves.
							selLargess_sku = largessList.get(temp).getMerchandise_sku();
						}
					
					}
				});
				// On the first rendered row, gift 0 becomes the default, so a cart add after
				// loading carries the first gift's SKU.
				if(temp == -1)
				{
					temp = 0;//默认选择第一个赠品
					selLargess_sku = largessList.get(temp).getMerchandise_sku();
				}
				// Each new row's checked state is restored from temp, so the selection is
				// repainted correctly.
				if(temp==position)
					radioButton.setChecked(true);
				else
					radioButton.setChecked(false);
				
				return view;
			}
		}
		
		/**
		 * Helper that sizes a ListView so all of its rows fit without internal scrolling.
		 */
		class Utility {
			 
		    /**
		     * 动态设置ListView的高度
		     * @param listView
		     */
		    public void setListViewHeightBasedOnChildren(ListView listView) { 
		        ListAdapter listAdapter = listView.getAdapter(); 
		        // Without an adapter there are no rows to measure, so the height is left
		        // unchanged.
		        if (listAdapter == null) {
		            // pre-condition
		            return;
		        } 
		        int totalHeight = 0;
		        int len = listAdapter.getCount();
		        int itemHeight = 0;
		        for (int i = 0; i < len; i++) {
		            View listItem = listAdapter.getView(i, null, listView);
		            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
		            // height regardless of the list's width.
		            listItem.measure(0, 0);
		            itemHeight = listItem.getMeasuredHeight();
		            totalHeight += itemHeight;
		            
		        }
		        // Height is the row sum plus a divider between each pair of rows. Three rows of 60
		        // px with a 2 px divider give 180 + 2 * 2 = 184.
		        ViewGroup.LayoutParams params = listView.getLayoutParams();
		        //分割线的高度DividerHeight
		        params.height = totalHeight
		                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		        listView.setLayoutParams(params);
		        
		    }
		}
	}
//---------------内部类结束--------------------
