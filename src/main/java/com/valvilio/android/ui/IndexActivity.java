/*
 * Runs the home screen inside the group host. A Timer task advances the picture gallery every five
 * seconds, and a watcher thread plus the lifecycle methods pause and wake that task through a
 * shared flag and the task's monitor. A background fetch of articles starts a thread that rotates
 * their titles into a text view through main-looper handlers. Buttons and gallery clicks record
 * this screen as the one to restore, start the target in the group's local activity manager and
 * show its decor view. The back key asks for confirmation and then ends the process.
 */
package com.valvilio.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilio.android.R;
import com.valvilio.android.bean.Pictureinfo;
import com.valvilio.android.logic.GroupBuyingListActivityLogic;
import com.valvilio.android.logic.IndexActivityLogic;
import com.valvilio.android.logic.IndexImageAdapter;
import com.valvilio.android.logic.IndexPromotionGoodsLogic;
import com.valvilio.android.logic.IndexTextAdapter;
import com.valvilio.android.logic.MyOrderActivityLogic;
import com.valvilio.android.util.ErrorMsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.ViewFlow;

/**
 * 主窗口第一个项目界面
 */
public class IndexActivity extends Activity {

	/**
	 * Delay in milliseconds between promotion text changes in startAutoPromotionTimer: 3000 gives
	 * one change every 3 s.
	 */
	private long timeSpan = 3000;

	private ViewFlow viewFlow;

	/**
	 * Index into tvList of the promotion text now shown; snapToScreen advances it by one and wraps
	 * it.
	 */
	private int mCurrentScreen = 0;

	private Handler handler;

	private Handler picHandler;

	/**
	 * Promotion text views built by initPromotionArea, which adds all of them; snapToScreen later
	 * shows them one at a time.
	 */
	private ArrayList<TextView> tvList;

	private LinearLayout promotionLayout;

	private LinearLayout.LayoutParams promotionLinerLayoutParames;

	/**
	 * Static, and written only from ArticleHandler on the main looper.
	 */
	private static TextView txt_view;

	private Button myCollection;
	private HorizontalScrollView hscrollview;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;

	private Button groupBuying;

	private Button myOrder;

	private ImageView login;

	/**
	 * Receives the result code of the article fetch: 0 starts title rotation, any other code is
	 * shown as a toast.
	 */
	private Handler articlesHandler;

	// 存放图片的容器
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();

	private NewIndexImageAdapter imageAdapter;

	public GuideGallery images_ga;

	// 图片地址
	public List<String> urls;

	IndexImageAdapter imgAdapter;

	/**
	 * Watcher thread that turns a resume into a wake-up of the gallery task.
	 */
	private Thread timeThread = null;

	/**
	 * onResume sets this to false, and the watcher resets it to true on each pass; seeing false is
	 * the signal to wake the task. It is read and written under the timeTask monitor.
	 */
	public boolean timeFlag = true;

	/**
	 * Set only by onDestroy to end the watcher loop; volatile so the watcher thread sees the
	 * change.
	 */
	private volatile boolean isExit = false;

	/**
	 * Gallery advance task, whose monitor is also the lock shared by the watcher, onResume and
	 * onDestroy.
	 */
	public ImageTimerTask timeTask = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);

		// 图片播放线程开始
		timeTask = new ImageTimerTask();
		// The first run comes after 5 s and then one every 5 s, on the Timer's own thread. For
		// that reason the task posts to autoGalleryHandler instead of touching the gallery.
		// timeTask must exist before the watcher starts, because the watcher locks on it.
		autoGallery.scheduleAtFixedRate(timeTask, 5000, 5000);
		timeThread = new Thread() {

			public void run() {
				// Polls every 1.5 s, so a resume wakes the task within about 1.5 s.
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// notifyAll needs the task's monitor, which is the same object the task waits
					// on.
					// The flag is read and reset under the same lock that onResume takes, so a resume
					// between the two is not lost.
					synchronized (timeTask) {
						if (!timeFlag) {
							timeTask.timeCondition = true;
							timeTask.notifyAll();
						}
						timeFlag = true;
					}
				}
			}

		};
		timeThread.start();

		login = (ImageView) findViewById(R.id.img_index_login);
		// The login icon shows its pressed image only while Constant.strIsLogin equals "login".
		if (Constant.strIsLogin.equals("login")) {
			login.setImageResource(R.drawable.index_login_press);
		}
		login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Records this screen in the group's static fields, so IndexActivityGroup.onResume
				// restarts it later. Each navigation path here does the same before switching.
				IndexActivityGroup.lastActivity = IndexActivity.class;
				IndexActivityGroup.lastString = "IndexActivity";
				Intent intent = new Intent(IndexActivity.this,
						LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The target runs as an embedded child, and the group replaces its own content
				// with the child's decor view instead of opening a new window.
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
						"LoginActivity", intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}
		});
		// 按钮区
		myCollection = (Button) findViewById(R.id.ib1);

		myCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IndexActivityGroup.lastActivity = IndexActivity.class;
				IndexActivityGroup.lastString = "IndexActivity";
				Intent intent = new Intent(IndexActivity.this,
						CollectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
						"CollectionActivity", intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}
		});
		// 团购按钮
		groupBuying = (Button) findViewById(R.id.ib2);
		groupBuying.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				GroupBuyingListActivityLogic.groupBuyingBeans = null;
				IndexActivityGroup.lastActivity = IndexActivity.class;
				IndexActivityGroup.lastString = "IndexActivity";
				Intent intent = new Intent(IndexActivity.this,
						GroupBuyingListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
						"GroupBuyingListActivity", intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}
		});

		// 我的订单按钮
		myOrder = (Button) findViewById(R.id.ib3);
		myOrder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MyOrderActivityLogic.orderBeans = null;
				MyOrderActivityLogic.oldOrderBeans = null;
				IndexActivityGroup.lastActivity = IndexActivity.class;
				IndexActivityGroup.lastString = "IndexActivity";
				Intent intent = new Intent(IndexActivity.this,
						MyOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
						"MyOrderActivity", intent);
				View view = w.getDecorView();
				IndexActivityGroup.indexGroup.setContentView(view);
			}
		});
		// 初始化促销区域
		newInitPromotionArea();
	}

	/**
	 * Instance field initializers run during construction, so this Timer already exists when
	 * onCreate schedules on it.
	 */
	Timer autoGallery = new Timer();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否响应了KEYCODE_BACK事件
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is built on the group activity, because this screen is an embedded child
			// and the group forwards the back key to it.
			new AlertDialog.Builder(IndexActivityGroup.indexGroup).setMessage("确定退出吗?")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 点击"取消"按钮之后关闭对话框
									dialog.dismiss();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								// 点击“确认”按钮之后退出程序
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// Confirming ends the whole process instead of finishing the
									// activity.
									System.exit(0);
								}
							}).show();
			// Back is always consumed here, so the default back handling never runs for this
			// screen.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Index of the highlighted gallery dot, updated only by changePointView.
	 */
	private int position = 0;

	/**
	 * Created while the activity is constructed on the main thread, so setSelection runs on the UI
	 * thread; message what 1 carries the target index under "pos".
	 */
	final Handler autoGalleryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// pos is the selection the task read plus one, for example a selection of 3 gives
				// 4.
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			default:
				break;
			}

		}
	};



	public void startAutoPromotionTimer() {
		// The handler re-sends message 0 to itself after each tick, so the rotation repeats every
		// timeSpan. It needs tvList and promotionLayout from initPromotionArea to be set first.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				snapToScreen(mCurrentScreen);
				Message message = handler.obtainMessage(0);
				sendMessageDelayed(message, timeSpan);
			}
		};
		Message message = handler.obtainMessage(0);
		handler.sendMessageDelayed(message, timeSpan);
	}

	private void snapToScreen(int whichScreen) {

		// Wraps to the start: with 3 views and whichScreen 2, the index becomes 3, which is at
		// least 3, so it resets to 0.
		mCurrentScreen = whichScreen + 1;

		if (mCurrentScreen >= tvList.size()) {
			mCurrentScreen = 0;
		}
		// Clearing first leaves exactly one promotion view visible.
		promotionLayout.removeAllViews();
		promotionLayout.addView((tvList.get(mCurrentScreen)), promotionLinerLayoutParames);
	}

	/**
	 * 初始化促销区域
	 */
	private void initPromotionArea() {
		promotionLayout = (LinearLayout) this
				.findViewById(R.id.linearLayoutMenu);
		promotionLayout.setOrientation(LinearLayout.HORIZONTAL);
		promotionLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		promotionLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		tvList = new ArrayList<TextView>();
		IndexTextAdapter indexTxtAdapter = new IndexTextAdapter();
		// getText fills the list that the static getTxtList then returns, so it is called first.
		indexTxtAdapter.getText();
		for (String txt : IndexTextAdapter.getTxtList()) {
			TextView tvMenu = new TextView(this);
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			tvMenu.setPadding(30, 14, 30, 10);
			tvMenu.setText(txt);
			tvMenu.setTextColor(Color.BLACK);
			tvMenu.setGravity(Gravity.CENTER_HORIZONTAL);
			tvList.add(tvMenu);
			promotionLayout.addView((tvMenu), promotionLinerLayoutParames);
		}
	}

	private void newInitPromotionArea() {
		hscrollview = (HorizontalScrollView) findViewById(R.id.scroll_layout);

		txt_view = (TextView) findViewById(R.id.textView1);
		articlesHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what != 0) {
					// A non-zero code is mapped to a message by ErrorMsgUtil and shown with
					// Constant.mainContext.
					String showMsg = ErrorMsgUtil.getErrorMsg(msg.what);
					Toast.makeText(Constant.mainContext, showMsg,
							Toast.LENGTH_LONG).show();
				} else {
					LooperThread mClockThread = new LooperThread();
					mClockThread.start();
				}
			};
		};
		// 如果全局变量articleList没有数据，就取得数据,否则就不读取数据。
		if (IndexActivityLogic.articleList == null) {

			// The fetch runs off the main thread, and only its result code crosses back through
			// articlesHandler.
			new Thread() {
				public void run() {
					IndexActivityLogic ial = new IndexActivityLogic();
					Message msg = new Message();
					msg.what = ial.getPromotion();
					articlesHandler.sendMessage(msg);
				}
			}.start();
		} else {
			// With a list already present, this branch prints a line and starts no rotation
			// thread.
			System.out.println("已经取得数据");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// init runs on every start, so the gallery, the adapter and the dots are rebuilt each time
		// the screen comes back.
		init();
	}

	/**
	 * 初始化画面
	 */
	private void init() {
		// 添加默认图片到图片容器
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.defaultpic);
		// The cache is static, so this default bitmap under "background_non_load" is shared by
		// every instance.
		imagesCache.put("background_non_load", image);

		// 画廊控件

		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);

		images_ga.setImageActivity(this);
		// 图片地址初始化

		urls = new ArrayList<String>();

		urls.add("http://fujian.xabbs.com/forum/201109/02/160646nn9hjjiimixvkxhe.jpg");
		urls.add("http://img1.cache.netease.com/catchpic/A/A9/A9D98040B397C366AE93E67871346561.jpg");
		urls.add("http://new.aliyiyao.com/UpFiles/Image/2011/01/13/nc_129393721364387442.jpg");
		urls.add("http://pic.viewpics.cn/2011/07/03/naichaMMzhangzetianzuixinzhaopian/18.jpg");
		urls.add("http://i1.sinaimg.cn/ent/m/c/2010-01-18/U1819P28T3D2847679F326DT20100118115712.jpg");
		urls.add("http://comic.sinaimg.cn/2011/0824/U5237P1157DT20110824161051.jpg");
		
		//http图片加载
		imageAdapter = new NewIndexImageAdapter(Constant.picInfoList, this);
		// 设置适配器
		images_ga.setAdapter(imageAdapter);
		//小点初始化
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);

		// An alpha of 200 out of 255 makes the dot strip partly see-through.
		pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));
		// init runs on every onStart: the dots of an earlier start are removed first.
		pointLinear.removeAllViews();
		// One dot per picture, with the first highlighted to match the gallery's start; a null
		// list leaves the strip empty.
		if (Constant.picInfoList != null) {
			for (int i = 0; i < Constant.picInfoList.size(); i++) {
				ImageView pointView = new ImageView(this);

				if (i == 0) {
					pointView.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					pointView.setBackgroundResource(R.drawable.feature_point);
				}

				pointLinear.addView(pointView);
			}
		}
		
		//点击触发
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				final int position = arg2;
				// The Handler is bound to the main looper, so the navigation runs after the click
				// callback returns.
				Handler handler = new Handler();

				handler.post(new Runnable() {
					public void run() {
						int nPosition = position;
						if (Constant.picInfoList != null) {
							// The modulo folds any gallery position onto the list: with 4
							// pictures, position 9 maps to index 1.
							Pictureinfo picinfo = Constant.picInfoList.get(nPosition
									% Constant.picInfoList.size());
							// Type "1" does nothing, and "2" opens goods detail with piccode as
							// the id. "3" and "4" both open the promotion list with piccode,
							// pictype and picname in the bundle.
							if (picinfo.getPictype().equals("1")) {
							} else if (picinfo.getPictype().equals("2")) {
								String grpid = picinfo.getPiccode();
								GoodsDetailActivity.goToGoodsDetail(IndexActivityGroup.class, IndexActivity.this,
										GoodsDetailActivity.PREV_INDEX,grpid,
										null);
							} else if (picinfo.getPictype().equals("3")) {
								String piccode = picinfo.getPiccode();
								String pictype = picinfo.getPictype();
								String picname = picinfo.getPicname();
								// Resets the static list before the promotion list screen starts.
								IndexPromotionGoodsLogic.merchandiseBeanList = null;
								Intent intent = new Intent(IndexActivity.this,
										IndexPromotionGoodsListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Bundle bundle = new Bundle();
								bundle.putString("piccode",
										piccode);
								bundle.putString("pictype",
										pictype);
								bundle.putString("picname",
										picname);
								intent.putExtras(bundle);
								Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
										"IndexPromotionGoodsListActivity", intent);
							    View view = w.getDecorView();
								IndexActivityGroup.indexGroup.setContentView(view);
								
							} else if (picinfo.getPictype().equals("4")) {
								String piccode = picinfo.getPiccode();
								String pictype = picinfo.getPictype();
								String picname = picinfo.getPicname();
								IndexPromotionGoodsLogic.merchandiseBeanList = null;
								Intent intent = new Intent(IndexActivity.this,
										IndexPromotionGoodsListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Bundle bundle = new Bundle();
								bundle.putString("piccode",
										piccode);
								bundle.putString("pictype",
										pictype);
								bundle.putString("picname",
										picname);
								intent.putExtras(bundle);
								Window w = IndexActivityGroup.indexGroup.getLocalActivityManager().startActivity(
										"IndexPromotionGoodsListActivity", intent);
							    View view = w.getDecorView();
								IndexActivityGroup.indexGroup.setContentView(view);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Moves the highlight from the dot at position to the dot at cur. If either index has no dot,
	 * nothing changes and position keeps its old value.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(position);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			position = cur;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The watcher sees the false flag within one pass, sets timeCondition to true and notifies
		// the task.
		synchronized (timeTask) {
			timeFlag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The task's next run then blocks in its wait loop on the Timer thread. Because the Timer
		// uses one thread and fixed-rate scheduling, missed runs fire back to back once it is
		// woken.
		timeTask.timeCondition = false;
	}

	@Override
	protected void onDestroy() {
		// Ends the watcher thread and the gallery timer, waking the task if a pause left it waiting.
		isExit = true;
		// Timer.cancel does not stop a run in progress, so the wake-up below lets a task blocked
		// by onPause return.
		autoGallery.cancel();
		synchronized (timeTask) {
			timeTask.timeCondition = true;
			timeTask.notifyAll();
		}
		super.onDestroy();
	}

	/**
	 * Each run first blocks while timeCondition is false, then posts the next gallery index to the
	 * main thread.
	 */
	class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		int gallerypisition = 0;

		public void run() {
			synchronized (this) {
				while (!timeCondition) {

					try {
						Thread.sleep(100);
						// wait releases the monitor, so the watcher and onDestroy can lock it and
						// notify; the sleep before it still holds the lock for 100 ms.
						this.wait();
					} catch (InterruptedException e) {
						// Clears the interrupt status, and the loop then checks the condition
						// again.
						Thread.interrupted();
					}

				}
			}

			try {
				// The catch keeps an exception here from escaping run, which would cancel the
				// Timer. One case is images_ga being unset when a run comes before onStart has
				// assigned it.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 循环文章标题的线程
	class LooperThread extends Thread {
		public void run() {
			super.run();

			int loop = 0;
			do {
				try {
					Thread.sleep(3000);

					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("loop", loop);
					msg.setData(bundle);
					// A new handler per message means each handler's loop field keeps the index of
					// its own message.
					new ArticleHandler(Looper.getMainLooper()).sendMessage(msg);
					loop++;

					if (loop == IndexActivityLogic.articleList.size()) {
						loop = 0;
					}

				} catch (java.lang.InterruptedException ex) {
					ex.printStackTrace();
					break;
				}
			} while (true);

		}
	}

	// 循环文章标题的线程句柄
	class ArticleHandler extends Handler {
		int loop;

		public ArticleHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			// process incoming messages here
			loop = msg.getData().getInt("loop");

			// An index equal to the list size shows and links the first article instead.
			if (loop == IndexActivityLogic.articleList.size()) {
				txt_view.setText(IndexActivityLogic.articleList.get(0)
						.getArticles_title());
				txt_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri
								.parse(IndexActivityLogic.articleList.get(0)
										.getArticles_htmlurl());
						intent.setData(content_url);
						startActivity(intent);
					}
				});
			} else {
				txt_view.setText(IndexActivityLogic.articleList.get(loop)
						.getArticles_title());
				txt_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						// The listener reads the loop field at click time, and that field belongs
						// to this handler only, so it still matches the shown title.
						Uri content_url = Uri
								.parse(IndexActivityLogic.articleList.get(loop)
										.getArticles_htmlurl());
						intent.setData(content_url);
						startActivity(intent);
					}
				});
			}
			super.handleMessage(msg);
		}
	}
}
