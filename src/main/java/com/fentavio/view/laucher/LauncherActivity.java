/*
 * Shows a launcher of channel pages in one of three modes chosen by LauncherConfig.screenMode: 0
 * is the main grid, 1 is a channel choice list in pages of 12, and 2 is a drag-to-sort grid in
 * pages of 6. Data flows one way: initData copies AppState's sorted items into allItems,
 * buildPages splits them into pages and sets LauncherConfig.pageCount, and populateLauncher,
 * showAddChannelMode or showEditPages turn each page into a view through createPageView. Views
 * must exist (initViews) before any of those display methods run. Broadcast replies handled in
 * onActionReceived drive reloads, user header updates, the tag cloud and opening the newest
 * magazine. Order changes are written through CatalogDao and, unless the user id is a fixed id,
 * announced with an upload broadcast and a "putluancher" preference flag.
 */
package com.fentavio.view.laucher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavio.ImageOptions;
import com.fentavio.R;
import com.fentavio.adapter.CategoryAdapter;
import com.fentavio.adapter.LauncherAdapter;
import com.fentavio.component.LoadingDialog;
import com.fentavio.component.OptionDialog;
import com.fentavio.component.ToastUtil;
import com.fentavio.database.CatalogDao;
import com.fentavio.database.CategoryDao;
import com.fentavio.log.Logger;
import com.fentavio.data.AppState;
import com.fentavio.data.Category;
import com.fentavio.data.Item;
import com.fentavio.data.ItemComparator;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.AppInitializer;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.FileUtil;
import com.fentavio.util.NetworkUtil;
import com.fentavio.util.UrlCache;
import com.fentavio.view.BaseActivity;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.laucher.widget.CloudTagManager;
import com.fentavio.view.laucher.widget.DragGridView;
import com.fentavio.view.laucher.widget.LauncherConfig;
import com.fentavio.view.laucher.widget.LauncherManager;
import com.fentavio.view.laucher.widget.LeftSliderLayout;
import com.fentavio.view.laucher.widget.PagerBar;
import com.fentavio.view.laucher.widget.ScrollLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LauncherActivity extends BaseActivity {

	// 自定义控件
	ScrollLayout launcherScroll, editScroll;
	PagerBar pagerBar;
	LeftSliderLayout leftSlider; // 左侧滑动框
	CloudTagManager tagCloudBuilder;

	// 布局控件
	public static boolean needGetLauncher = false;
	/**
	 * Set back to true in onResume and to false once a getsection reply opens a magazine, so at
	 * most one magazine opens per resume.
	 */
	boolean canShowSection = true;// 是否可以打开杂志
	/**
	 * Read by onLeftBtnReturn, onActivityResult and onKeyDown; in this file only the back key sets
	 * it back to false.
	 */
	boolean searchActive = false; // 是否搜索状态
	RelativeLayout titleBar, bottomBar, launchContent, displayLayout,
			editLayout, addContent;
	RelativeLayout tagCloud, labelContent, loginLayout, cleanCacheLayout,
			aboutLayout, feedbackLayout;
	ImageButton leftButton, rightButton, refreshButton, clearButton;
	TextView titleText;
	View splineView;
	ListView categoryListView, searchList;
	LoadingDialog createDialog = null, sectionDialog = null;

	ImageView userIcon;
	TextView userName, cacheText;
	ProgressBar cacheProgress;
	EditText searchInput;
	Button cancelButton;
	InputMethodManager inputMethodManager;
	LauncherAdapter searchAdapter;

	// 频道控制
	ArrayList<ArrayList<Item>> pages;
	/**
	 * A copy of AppState's sorted list, so the add entry that buildPages appends in mode 0 never
	 * reaches the shared list.
	 */
	List<Item> allItems;
	ArrayList<Category> categoryList;
	// 频道缺省定义
	int pageSize = 0;
	/**
	 * Mode 0 page capacities. buildPages stops after ten pages, so the last value is never read
	 * and at most 5+5+6+5+6+5+6+5+6+5 = 54 entries show, which is 53 channels plus the add entry.
	 */
	int[] pageCounts = { 5, 5, 6, 5, 6, 5, 6, 5, 6, 5, 6 };

	/**
	 * Index 0 is used for any gender other than "2", index 1 for "2".
	 */
	int[] defaultIcons = { R.drawable.btn_userhead_man,
			R.drawable.btn_userhead_woman };

	/**
	 * Sets a new adapter over whatever list categoryList now holds, which matters because
	 * loadSubscribedCategories assigns a new list object to the field.
	 */
	public void refreshCategoryList() {
		CategoryAdapter categoryAdapter = new CategoryAdapter(this,
				categoryList);
		categoryListView.setAdapter(categoryAdapter);
	}

	/**
	 * Must run after loadSubscribedCategories so the category list adapter gets the loaded list;
	 * it is called again after a catalog reload, creating fresh adapters and listeners each time.
	 */
	private void initSearchViews() {
		tagCloudBuilder = CloudTagManager.getInstance(this);
		clearButton = (ImageButton) findViewById(R.id.btn_clear);

		tagCloud = (RelativeLayout) findViewById(R.id.tagcloud);
		labelContent = (RelativeLayout) findViewById(R.id.labelcontent);
		searchList = (ListView) findViewById(R.id.searchliset);
		searchAdapter = new LauncherAdapter(this);
		splineView = findViewById(R.id.spline);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		searchList.setAdapter(searchAdapter);
		searchList
				.setOnItemClickListener(new SearchResultClickListener(this));
		searchInput = (EditText) findViewById(R.id.input_catagory_search);
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		categoryListView = (ListView) findViewById(android.R.id.list);
		categoryListView.setAdapter(new CategoryAdapter(LauncherActivity.this,
				categoryList));
		categoryListView
				.setOnItemClickListener(new CategoryOpenClickListener(this));
	}

	/**
	 * buildPages reads screenMode, so callers switch modes before calling this; it always returns
	 * true.
	 */
	protected boolean initData() {
		pages = new ArrayList<ArrayList<Item>>();
		// ArrayList.clone copies the list but not the items, so item objects are still shared with
		// AppState.
		allItems = (ArrayList<Item>) AppState.getInstance(LauncherActivity.this)
				.getSortedItems().clone();
		buildPages();
		return true;
	}

	/**
	 * Reads the stored user header and looks up all views and listeners; the display methods rely
	 * on these fields being set first.
	 */
	protected void initViews() {
		SharedPreferences sp = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String userNameStr = sp.getString("user_name", "");
		String iconUrlStr = sp.getString("user_icon", "");
		String gender = sp.getString("user_gender", "1");
		userIcon = (ImageView) findViewById(R.id.itemicon);// 用户头像
		userName = (TextView) findViewById(R.id.itemname);
		// The icon is only considered when a user name is stored; with no name, both views keep
		// their layout defaults.
		if (userNameStr != null && !userNameStr.equals("")) {
			userName.setText(userNameStr);
			if (iconUrlStr != null && !iconUrlStr.equals("")) {
				// "default" picks a built-in head: gender "2" uses index 1 and "1" or any other
				// value index 0.
				if (iconUrlStr.equals("default")) {
					userIcon.setImageResource(defaultIcons["2"
							.equals(gender) ? 1 : 0]);
				} else {
					ImageLoader.getInstance().displayImage(
							UrlCache.fillPlaceholders(iconUrlStr, null, null),
							userIcon, ImageOptions.userOptions(), null);
				}
			}
		}

		loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
		cleanCacheLayout = (RelativeLayout) findViewById(R.id.rl_cleancache);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);

		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		cacheProgress = (ProgressBar) findViewById(R.id.cache_progress);
		cacheText = (TextView) findViewById(R.id.txt_cache);

		// Shows the size of the image cache folder in the settings row.
		cacheText.setText(FileUtil.getBookCacheSize(
				StorageUtils.getCacheDirectory(LauncherActivity.this), this));
		loginLayout.setOnClickListener(new SettingsClickListener(this));
		cleanCacheLayout.setOnClickListener(new SettingsClickListener(this));
		aboutLayout.setOnClickListener(new SettingsClickListener(this));
		feedbackLayout.setOnClickListener(new SettingsClickListener(this));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		leftButton = (ImageButton) findViewById(R.id.leftbtn);
		rightButton = (ImageButton) findViewById(R.id.rightbtn);
		titleText = (TextView) findViewById(R.id.title);
		refreshButton = (ImageButton) findViewById(R.id.imgbtn_refresh);// 刷新按钮
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		pagerBar = (PagerBar) findViewById(R.id.pagebar);// 分页条
		addContent = (RelativeLayout) findViewById(R.id.addcontent);
		// Touching the content area hides the soft keyboard.
		addContent.setOnTouchListener(new HideKeyboardTouchListener(this));
		leftSlider = (LeftSliderLayout) findViewById(R.id.leftslider);
		leftSlider.setOnLeftSliderLayoutListener(new LauncherCallback(this));

		displayLayout = (RelativeLayout) findViewById(R.id.laucher_display);
		editLayout = (RelativeLayout) findViewById(R.id.laucher_edit);
		editLayout.setOnClickListener(new EditDoneClickListener(this));

		launcherScroll = (ScrollLayout) findViewById(R.id.scrollview_layout);
		launcherScroll.setPageListener(new ScrollCallback(this));
		editScroll = (ScrollLayout) findViewById(R.id.scrollview_edit);
		editScroll.setPageListener(new TabScrollCallback(this));
	}

	// screenMode: 0 主界面频道, 1 频道选择, 2 频道排序
	private View createPageView(int index, boolean needClean) {
		LauncherManager lm = LauncherManager.getInstance(this);
		// Returns null for any mode other than 0, 1 or 2.
		if (LauncherConfig.screenMode == 0) {
			return lm.getItemView(index, pages.get(index),
					new ItemLeafClickListener(this), needClean);
		} else if (LauncherConfig.screenMode == 1) {
			return lm.getChoiceView(pages.get(index), new ItemChoiceListener(
					this));
		} else if (LauncherConfig.screenMode == 2) {
			// Mode 2 wraps the drag grid in a plain LinearLayout that carries the grid's padding,
			// and hooks drag page turns and edit exit to this activity.
			DragGridView gv = (DragGridView) lm.getPageGrid(this, editScroll,
					index, pages.get(index));

			// 加上padding
			LinearLayout ll = new LinearLayout(this);
			ll.setPadding(DragGridView.padLeft, DragGridView.padTop,
					DragGridView.padRight, DragGridView.padBottom);
			ll.addView(gv);

			gv.setPageListener(new DragPageTurnCallback(this));
			gv.setExitListener(new EditExitCallback(this));
			return ll;
		}
		return null;
	}

	// 记录当前页, 排序界面与主界面各自保存上一页
	void setCurrentPage(int page) {
		// Sorting mode keeps its own current and previous page and does not touch the pager bar;
		// other modes also move the pager bar.
		if (LauncherConfig.screenMode == 2) {
			LauncherConfig.lastEditPageIndex = LauncherConfig.editPage;
			LauncherConfig.editPage = page;
		} else {
			LauncherConfig.lastPageIndex = LauncherConfig.pageIndex;
			LauncherConfig.pageIndex = page;
			pagerBar.setCurPage(LauncherConfig.pageIndex);
		}
	}

	/**
	 * Splits allItems into pages for the current screenMode and sets LauncherConfig.pageCount to the
	 * number of pages built; callers then create one view per page from pages.
	 */
	private void buildPages() {
		pages.clear();
		if (LauncherConfig.screenMode == 0) {
			// Appended after all channels so the add entry is always the last cell of the last
			// page; each initData makes a fresh copy, so it is never added twice.
			Item addItem = new Item(-1, "", -2, -1, "add item", "no");
			allItems.add(addItem);

			int startIndex = 0; // 起始索引
			LauncherConfig.pageCount = 0;// 重置
			// Example: 12 channels plus the add entry make 13; pages cover 0..5 (5), 5..10 (5) and
			// 10..13 (capped from 16), giving pageCount 3.
			int endIndex = pageCounts[LauncherConfig.pageCount]; // 结束索引限制
			while (startIndex < allItems.size()) {
				if (endIndex > allItems.size())
					endIndex = allItems.size();

				ArrayList<Item> page = new ArrayList<Item>(allItems.subList(
						startIndex, endIndex));
				pages.add(page);
				startIndex = endIndex;

				// 下一个页的页数
				LauncherConfig.pageCount++;

				// 设置页数最大限制
				if (LauncherConfig.pageCount >= 10)
					break;

				endIndex = startIndex
						+ pageCounts[LauncherConfig.pageCount];
			}
		} else if (LauncherConfig.screenMode == 1) {// 频道选择
			// 每一页的数量
			pageSize = 12;

			// 构建分页
			int dataSize = allItems.size();
			// Example: 25 items give 25/12 = 2 with remainder 1, so 3 pages; 24 items give exactly
			// 2; no items give 0 pages.
			int pagesize = dataSize / pageSize;
			if (dataSize % pageSize == 0)
				LauncherConfig.pageCount = pagesize;
			else
				LauncherConfig.pageCount = pagesize + 1;

			for (int i = 0; i < allItems.size(); i++) {
				Item item = allItems.get(i);
				Logger.log(item.getId() + "===>" + item.getName());
			}
			pages.clear();
			for (int sz = 0; sz < LauncherConfig.pageCount; sz++) {
				ArrayList<Item> page = new ArrayList<Item>();
				for (int pos = pageSize * sz; pos < pageSize * (sz + 1)
						&& pos < allItems.size(); pos++) {
					Item item = allItems.get(pos);
					Logger.log("org====>" + item.getName());
					// Items of type 2 are marked with level 1, and onRightBtnClick keeps only
					// level 1 items.
					if (LauncherConfig.screenMode == 1
							&& item.getType() == 2)
						item.withLevel(1);
					page.add(item);
				}
				pages.add(page);
			}
		} else if (LauncherConfig.screenMode == 2) {// 频道排序
			int startIndex = 0; // 起始索引
			LauncherConfig.pageCount = 0;// 重置
			// Fixed pages of 6 with no page limit; for example 14 items give pages of 6, 6 and 2,
			// and no items give pageCount 0.
			int endIndex = 6;// 结束索引限制
			while (startIndex < allItems.size()) {
				if (endIndex > allItems.size())
					endIndex = allItems.size();
				ArrayList<Item> page = new ArrayList<Item>(allItems.subList(
						startIndex, endIndex));
				pages.add(page);
				startIndex = endIndex;

				// 下一个页的页数
				LauncherConfig.pageCount++;

				endIndex = startIndex + 6;
			}
		}
	}

	// ----------------------------------------------------------------------
	// UI Methods
	// ----------------------------------------------------------------------
	private void showAddChannelMode() {
		// Unlike populateLauncher, this does not scroll to pageIndex; only the pager bar is set to
		// it.
		leftButton.setBackgroundResource(R.drawable.btn_left);
		rightButton.setBackgroundResource(R.drawable.btn_right);
		titleText.setText("添加你感兴趣频道");
		titleText.setTextColor(getResources().getColor(R.color.title_txt));
		findViewById(R.id.title_img).setVisibility(View.GONE);

		displayLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);

		launcherScroll.removeAllViews();
		for (int i = 0; i < LauncherConfig.pageCount; i++) {
			launcherScroll.addView(createPageView(i, false));
		}
		pagerBar.updatePages(LauncherConfig.pageCount, LauncherConfig.pageIndex);
	}

	// 显示主界面并重建频道页
	void populateLauncher(boolean needClean) {
		titleText.setText("缤纷风尚");
		findViewById(R.id.title_img).setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.btn_launch_more);
		rightButton.setBackgroundResource(R.drawable.btn_launch_add);
		findViewById(R.id.iconnew).setVisibility(View.VISIBLE);
		findViewById(R.id.titleline).setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);

		displayLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);

		launcherScroll.removeAllViews();

		// Clamps the stored page after the page count shrinks, for example pageIndex 4 with 3
		// pages becomes 2; a mode 0 build always has the add entry, so pageCount is then at least
		// 1.
		if (LauncherConfig.pageIndex > LauncherConfig.pageCount - 1)
			LauncherConfig.pageIndex = LauncherConfig.pageCount - 1;

		for (int i = 0; i < LauncherConfig.pageCount; i++) {
			View pageView = createPageView(i, needClean);
			// A page view may still be attached to an earlier parent, and ViewGroup.addView throws
			// for a view that has one, so that parent is emptied first.
			ScrollLayout parent = (ScrollLayout) pageView.getParent();
			if (parent != null)
				parent.removeAllViews();
			launcherScroll.addView(pageView);
		}
		launcherScroll.setToScreen(LauncherConfig.pageIndex);
		pagerBar.updatePages(LauncherConfig.pageCount, LauncherConfig.pageIndex);
		launcherScroll.setVisibility(View.VISIBLE);
	}

	final void showEditPages() {
		// createPageView builds drag grids only when screenMode is 2, so pages must have been
		// built in that mode before this runs.
		launcherScroll.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
		editScroll.removeAllViews();
		for (int i = 0; i < LauncherConfig.pageCount; i++) {
			editScroll.addView(createPageView(i, false));
			Logger.log("child====>" + editScroll.getChildCount());
		}
	}

	/**
	 * Leaves sorting mode. screenMode is reset first so the following buildPages and createPageView
	 * use the main launcher layout.
	 */
	final void finishEditing() {
		LauncherConfig.screenMode = 0;
		// Nothing is stored or uploaded when no channel moved; the launcher is still rebuilt.
		if (LauncherConfig.channelsChanged) {
			LauncherConfig.rebuildSortedItems(this);
			LauncherConfig.channelsChanged = false;

			// 更新数据库
			Collections.sort(AppState
					.getInstance(LauncherActivity.this).getSortedItems(),
					new ItemComparator());

			CatalogDao dao = new CatalogDao(LauncherActivity.this);
			dao.updateOrder(AppState.getInstance(LauncherActivity.this)
					.getSortedItems()); // 刷新数据库
			dao.close();
			// Upload of the channel layout and the "putluancher" flag are skipped when the user id
			// equals this fixed id.
			if (!AppState.uid
					.equals("xxxx0000xxxx0000xxxx0000xxxx0000")) {
				BroadcastUtil.sendActionWithResult(LauncherActivity.this,
						"com.ibfen.action.putluancher", true);
				SharedPreferences su = getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = su.edit();
				editor.putBoolean("putluancher", true);
				editor.commit();
			}
		}
		// Runs after the mode reset, so pages are rebuilt with the mode 0 sizes and the add entry.
		initData();
		populateLauncher(false);
	}

	private boolean loadSubscribedCategories() {
		// Returns false when the DAO gives no list; the old list is cleared before the field is
		// replaced.
		boolean result = false;
		if (categoryList != null)
			categoryList.clear();
		CategoryDao categorydao = new CategoryDao(this);
		categoryList = (ArrayList<Category>) categorydao.getAllCategories();
		categorydao.close();
		if (categoryList != null) {
			// Inserted at index 0 so the subscribed-channels entry heads the category list.
			Category subscribe = new Category(0, 0, "我的缤纷风尚", "已订阅的频道",
					-2);
			categoryList.add(0, subscribe);
			result = true;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData only needs AppState, but populateLauncher needs the views from initViews, so
		// both run before the first display.
		super.createWithLayout(savedInstanceState,
				R.layout.activity_launcher);

		initData();
		initViews();

		launchContent = (RelativeLayout) findViewById(R.id.launchcontent);
		new Handler().postDelayed(new DelayedShowRunnable(this), 400);

		// Mode 1 shows only the channel choice pages; search views, categories and the update
		// check are set up only for the other modes.
		if (LauncherConfig.screenMode == 1) {
			showAddChannelMode();
		} else {
			LauncherConfig.isEnabled = false;
			populateLauncher(false);
			loadSubscribedCategories();
			initSearchViews();
			if (NetworkUtil.isNetworkConnected(LauncherActivity.this)) {
				// The update check runs 2 seconds later and only when a network is connected at
				// start.
				new Handler().postDelayed(new UpdateCheckRunnable(this), 2000);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		canShowSection = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks result code 11 whatever the request code was.
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 11 with channelsChanged set means channels were changed in a child screen:
		// rebuild, store, refresh search results and upload.
		if (resultCode == 11) {
			if (LauncherConfig.channelsChanged) {
				LauncherConfig.channelsChanged = false;
				initData();
				populateLauncher(false);
				CatalogDao dao = new CatalogDao(LauncherActivity.this);

				dao.updateOrder(AppState.getInstance(LauncherActivity.this)
						.getSortedItems()); // 刷新数据库
				dao.close();
				if (searchActive) {
					// Search results are refreshed only while search is active.
					searchAdapter.notifyDataSetChanged();
				}
				if (!AppState.uid
						.equals("xxxx0000xxxx0000xxxx0000xxxx0000")) {
					BroadcastUtil.sendActionWithResult(LauncherActivity.this,
							"com.ibfen.action.putluancher", true);
					SharedPreferences su = getSharedPreferences("user_info",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = su.edit();
					editor.putBoolean("putluancher", true);
					editor.commit();
				}
			}
		}
	}

	@Override
	public void onActionReceived(Intent intent) {
		super.onActionReceived(intent);
		String action = intent.getAction();
		if (action.equals("com.ibfen.action.initurl.return")) {
			Logger.log("==========>you mao bing");
			// Work happens only once the URL cache is valid; the pending start state is sent once
			// and then cleared.
			if (UrlCache.getInstance(LauncherActivity.this).isCacheValid()) {
				if (startPending) {
					sendStartState();
					startPending = false;
				}
				BroadcastUtil.sendAction(LauncherActivity.this,
						"com.ibfen.action.initcategory.start");
				SharedPreferences sp = getSharedPreferences("usersetting",
						Context.MODE_PRIVATE);
				// AppInitializer.initApp runs whenever the stored clear date differs from the
				// cached clear_flag value, "date" being used when nothing is stored; storing the
				// new value makes it run once per value.
				if (!sp.getString("clear_date", "date").equals(
						UrlCache.getInstance(LauncherActivity.this).getUrl(
								"clear_flag"))) {
					AppInitializer
							.initApp(LauncherActivity.this);// 清空缓存
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("clear_date",
							UrlCache.getInstance(LauncherActivity.this)
									.getUrl("clear_flag"));
					editor.commit();
				}
			}
		}
		if (action.equals("com.ibfen.action.initcatalog.return")) {
			// Dismisses the creating dialog that onRightBtnClick shows in mode 1.
			if (createDialog != null) {
				createDialog.dismiss();
				createDialog = null;
			}
			if (LauncherConfig.screenMode == 0) {
				initData();
				populateLauncher(false);
				loadSubscribedCategories();
				refreshCategoryList();
			} else {
				// Leaving mode 1: the app asks other screens to close, switches to mode 0,
				// rebuilds everything including search views, and stores clear_flag so the next
				// URL reply does not clear caches again.
				BroadcastUtil.sendAction(LauncherActivity.this,
						"com.ibfen.action.closelauncher");
				LauncherConfig.screenMode = 0;
				initData();
				populateLauncher(false);
				loadSubscribedCategories();
				initSearchViews();
				SharedPreferences sp = getSharedPreferences("usersetting",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("clear_date",
						UrlCache.getInstance(LauncherActivity.this).getUrl(
								"clear_flag"));
				editor.commit();
			}
		} else if (action.equals("com.ibfen.action.alter.return")) {
			Bundle b = intent.getExtras();
			if (b.getBoolean("ret")) {
				String user_name = b.getString("user_name");
				userName.setText(user_name);
				String user_icon = b.getString("user_icon");
				String user_gender = b.getString("user_gender");
				// The image cache folder is switched to "user" and both caches cleared before the
				// new head loads.
				StorageUtils.cacheSubDir = "user";// 切换用户图片缓冲
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				// 在广播中使用imageloader
				if (user_icon != null && !user_icon.equals("")
						&& !user_icon.equals("default")) {
					ImageLoader.getInstance().displayImage(
							UrlCache.fillPlaceholders(user_icon, null, null),
							userIcon, ImageOptions.userOptions(), null);
				}
			}
		}
		// 登录返回在初始化加载用户图标
		else if (action.equals("com.ibfen.action.login.return")
				|| action.equals("com.ibfen.action.register.return")
				|| action.equals("com.fentavio.action.authlogin_return")) {
			Bundle b = intent.getExtras();
			if (b.getBoolean("ret")) {
				String user_name = b.getString("user_name");
				userName.setText(user_name);
				String user_icon = b.getString("user_icon");
				String user_gender = b.getString("user_gender");
				StorageUtils.cacheSubDir = "user";// 切换用户图片缓冲
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				if (user_icon != null && !user_icon.equals("")) {
					if (user_icon.equals("default")) {
						userIcon.setImageResource(defaultIcons["2"
								.equals(user_gender) ? 1 : 0]);
					} else {
						ImageLoader.getInstance().displayImage(
								UrlCache.fillPlaceholders(user_icon, null,
										null), userIcon,
								ImageOptions.userOptions(), null);
					}
				}
			} else {
				// A failed login resets the header to the login prompt and account image.
				userName.setText(getResources().getString(
						R.string.option_creatorlogin));
				userIcon.setImageResource(R.drawable.miscindex_account);
			}
		} else if (action.equals("com.ibfen.action.putluancher_return")) {// 每次修改上传频道信息
			if (needGetLauncher) {
				Bundle b = new Bundle();
				b.putString("user_id", AppState.uid);
				BroadcastUtil
						.sendActionWithExtras(this, "com.ibfen.action.getluancher", b);
			}
			needGetLauncher = false;
		} else if (action.equals("com.ibfen.action.getluancher_return")) {// 获取用户个性化自定义频道
			// 获取自定义分组后更新界面
			initData();
			populateLauncher(false);

		} else if (action.equals("com.ibfen.action.getsection.ruturn")) {// 有无最新一期
			// Opens the magazine screen with request code 1 only on the first reply since the last
			// resume.
			if (canShowSection) {
				canShowSection = false;
				ActivityNav.startActivityForResult(this,
						MagazineActivity.class, 1);// 打开最新杂志
				if (sectionDialog != null) {
					sectionDialog.dismiss();
					sectionDialog = null;
				}
			}
		} else if (action.equals("com.ibfen.action.getcloudtags_return")) {
			// Cloud tags are read from the file "clouds" in the cache folder, and the cloud is
			// rebuilt from them (none while no request has stored the file).
			ArrayList tags = (ArrayList) FileUtil
					.readObject(this, StorageUtils.getCacheDirectory(this).getAbsolutePath(),
							"clouds");
			// With no stored tag file, an empty list is used and the cloud is rebuilt empty.
			if (tags == null)
				tags = new ArrayList();
			tagCloudBuilder.setOnTagClickListener(new TextSetterCallback(this));
			tagCloud.removeAllViews();
			View cloudView = tagCloudBuilder.bindTags(tags);
			// The tag view may be reused, so it is detached from its old parent before being
			// added.
			ViewGroup parent = (ViewGroup) cloudView.getParent();
			if (parent != null)
				parent.removeAllViews();
			tagCloud.addView(cloudView);
		} else if (action.equals("com.ibfen.action.reflash")) {
			// Only redraws existing pages with needClean true; unlike onRefreshClick, it does not
			// rebuild data.
			if (NetworkUtil.isNetworkConnected(LauncherActivity.this)) {
				StorageUtils.cacheSubDir = "luancher";// 切换频道图片缓冲
				populateLauncher(true);
			}
		}
	}

	/**
	 * Mode 1 closes the activity, mode 0 toggles the side slider, and mode 2 does nothing.
	 */
	public void onLeftBtnClick(final View v) {
		if (LauncherConfig.screenMode == 1) {// 添加频道界面
			finish();
		} else if (LauncherConfig.screenMode == 0) {// 主界面
			if (leftSlider.isOpened())
				leftSlider.close();
			else
				leftSlider.open();
		}
	}

	public void onCleanTextClick(final View v) {
		searchInput.setText("");
	}

	/**
	 * Drops focus and hides the keyboard; the typed text stays.
	 */
	public void onCancelClick(View view) {
		searchInput.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(searchInput
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void onLeftBtnReturn(View view) {
		if (searchActive) {
			searchInput.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(searchInput
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else
			leftSlider.reset();
	}

	public void onRightBtnClick(View view) {
		// Mode 1 replaces the shared sorted list with every level 1 item in page order, numbered
		// from 1 and capped at 53, then writes it to the database and starts catalog creation; the
		// initcatalog reply dismisses the dialog and switches to mode 0.
		if (LauncherConfig.screenMode == 1) {
			if (NetworkUtil.isNetworkConnected(this)) {
				AppState.getInstance(this).getSortedItems().clear();
				// The rebuilt launcher opens on its first page.
				LauncherConfig.pageIndex = 0;
				int count = 1;
				for (int i = 0; i < LauncherConfig.pageCount && count <= 53; i++) {
					ArrayList<Item> items = pages.get(i);
					for (int j = 0; j < items.size(); j++) {
						Item item = items.get(j);
						if (item.getLevel() == 1) {
							AppState.getInstance(this)
									.getSortedItems()
									.add(item.withOrder(count++));// 重新设置顺序
							// This break leaves the loop over the current page; the outer
							// loop's test then stops before the next page.
							if (count > 53)
								break;
						}
					}
				}
				CatalogDao dao = new CatalogDao(this);
				dao.replaceAll(AppState.getInstance(this).getSortedItems()); // 刷新数据库
				dao.close();

				AppState.catalogReady = false;
				BroadcastUtil.sendAction(LauncherActivity.this,
						"com.ibfen.action.initcategory.start");
				// One dialog is created and reused on later taps until the catalog reply clears
				// it.
				if (createDialog == null) {
					createDialog = LoadingDialog.createLoadingDialog(this);
					createDialog.setLoadingMessage("正在为您创建爱缤纷...");
				}
				createDialog.show();
			} else {
				OptionDialog.showAlert(this,
						"网络连接错误，系统无法为您创建爱缤纷");
			}
		} else if (LauncherConfig.screenMode == 0) {// 主界面
			// In mode 0 the slider shows its right side.
			leftSlider.showRight();
		}
	}

	public void onRefreshClick(View view) {
		// Rebuilds data and redraws with needClean true; without a network only a toast is shown.
		if (NetworkUtil.isNetworkConnected(LauncherActivity.this)) {
			StorageUtils.cacheSubDir = "luancher";// 切换频道图片缓冲
			initData();
			populateLauncher(true);
		} else
			ToastUtil.showNetworkError(LauncherActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (LauncherConfig.screenMode == 2) {
				finishEditing();
				result = true;
			} else {
				if (searchActive) {
					searchActive = false;
					searchInput.clearFocus();
					// Focus moves to the content area first, so getCurrentFocus gives a window
					// token for hiding the keyboard.
					addContent.requestFocus();
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else if (LeftSliderLayout.state == 1) {
					leftSlider.reset();
				} else if (LauncherConfig.screenMode == 0) {
					AlertDialog.Builder exitChannel = new AlertDialog.Builder(
							LauncherActivity.this);
					exitChannel.setMessage("是否退出程序？");
					exitChannel.setPositiveButton("确定",
							new ExitDialogListener(this));
					exitChannel.setNegativeButton("取消",
							new DismissDialogListener(this));
					exitChannel.show();
				} else {
					return super.onKeyDown(keyCode, event);
				}
				result = true;
			}
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}
}
