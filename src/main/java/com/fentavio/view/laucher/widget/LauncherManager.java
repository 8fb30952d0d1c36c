/*
 * Builds the launcher's page views and holds the static page grid registry that the drag code
 * works through. getPageGrid creates one grid per page index, while getItemView and getChoiceView
 * inflate cell layouts, bind Item data and attach listeners that report a slot index. The static
 * swap methods exchange Items between adapter slots while each slot keeps its order value. They do
 * not refresh, so callers swap first and then call notifyPage or notifyPages.
 */
package com.fentavio.view.laucher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.ImageOptions;
import com.fentavio.adapter.LauncherGridAdapter;
import com.fentavio.data.Item;
import com.fentavio.util.UrlCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton (made anew for each launcher screen) that builds and caches one DragGridView per page
 * and does item swaps on the page adapters.
 */
public class LauncherManager {
	private static LauncherManager instance;

	/**
	 * Keyed by page index and replaced whenever a new instance is made, so grids built for an
	 * earlier Context are dropped.
	 */
	public static HashMap grids;
	/**
	 * Indexed by type: 0 uses format0, odd types format1 and even types from 2 format2; the even
	 * types 2 to 10 get a sixth slot in getItemView.
	 */
	int[] layoutIds = { R.layout.layout_launcher_format0, R.layout.layout_launcher_format1, R.layout.layout_launcher_format2,
			R.layout.layout_launcher_format1, R.layout.layout_launcher_format2, R.layout.layout_launcher_format1, R.layout.layout_launcher_format2,
			R.layout.layout_launcher_format1, R.layout.layout_launcher_format2, R.layout.layout_launcher_format1, R.layout.layout_launcher_format2 };
	int pageSize = 5;

	static DisplayImageOptions imageOptions;
	static int currentPage = 0;

	/**
	 * Twelve ids, indexed by item position in getChoiceView, so it handles at most twelve items.
	 */
	int[] choiceIds = { R.id.choice0, R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4, R.id.choice5,
			R.id.choice6, R.id.choice7, R.id.choice8, R.id.choice9, 
			R.id.choice10, R.id.choice11,};

	/**
	 * One inflated view per type, so a later call with the same type rebinds and returns the same
	 * view.
	 */
	HashMap viewCache = new HashMap(); 
	LayoutInflater inflater;
	Context context;

	@SuppressLint("UseSparseArrays")
	private LauncherManager(Context context) {
		this.grids = new HashMap();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		imageOptions = ImageOptions.launcherOptions();
	}

	public static DragGridView getGrid(int page) {
		return (DragGridView) grids.get(page);
	}

	public static LauncherManager getInstance(Context context) {
		// Compared by reference, so any other Context gets a fresh instance and an empty grid
		// registry.
		if (instance == null || instance.context != context) {
			instance = new LauncherManager(context);
		}
		return instance;
	}

	public static void notifyPages(int p1, int p2) {
		// -1 skips that page, so one call can refresh one or two pages.
		if (p1 != -1) {
			DragGridView gv = (DragGridView) grids.get(p1);
			LauncherGridAdapter adapter = ((LauncherGridAdapter) gv.getAdapter());
			adapter.notifyDataSetChanged();
		}
		if (p2 != -1) {
			DragGridView gv = (DragGridView) grids.get(p2);
			LauncherGridAdapter adapter = ((LauncherGridAdapter) gv.getAdapter());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each slot keeps its order value: slot 1 with A (order 3) and slot 2 with B (order 7) become
	 * slot 1 holding B with order 3 and slot 2 holding A with order 7.
	 */
	public static void swapItems(int pageIdx, int i1, int i2) {
		DragGridView gv = (DragGridView) grids.get(pageIdx);
		LauncherGridAdapter adapter = ((LauncherGridAdapter) gv.getAdapter());
		Item d1 = (Item) adapter.items.get(i1);
		int o1 = d1.getOrder();
		Item d2 = (Item) adapter.items.get(i2);
		int o2 = d2.getOrder();
		adapter.items.set(i1, d2.withOrder(o1));
		adapter.items.set(i2, d1.withOrder(o2));
	}

	/**
	 * The same exchange between two pages' adapters, keeping the order value of each slot.
	 */
	public static void swapItemsAcrossPages(int pageIdx1, int pageIdx2, int i1, int i2) {
		LauncherGridAdapter adapter1 = ((LauncherGridAdapter) ((DragGridView) grids.get(pageIdx1)).getAdapter());
		LauncherGridAdapter adapter2 = ((LauncherGridAdapter) ((DragGridView) grids.get(pageIdx2)).getAdapter());

		Item d1 = (Item) adapter1.items.get(i1);
		int o1 = d1.getOrder();
		Item d2 = (Item) adapter2.items.get(i2);
		int o2 = d2.getOrder();
		adapter1.items.set(i1, d2.withOrder(o1));
		adapter2.items.set(i2, d1.withOrder(o2));
	}

	public static void notifyPage(int pageIdx) {
		notifyPages(pageIdx, -1);
	}

	public View getItemView(int type, ArrayList<Item> items, ItemActionCallback callback, boolean firstLoad) {
		// Cells are looked up once and tagged with their views, so rebinding needs no
		// findViewById.
		View cacheView = (View) viewCache.get(type);
		if (cacheView == null) {
			cacheView = LayoutInflater.from(context).inflate(layoutIds[type], null);
			GridItemHolder viewHolder = new GridItemHolder();
			cacheView.setTag(viewHolder);

			RelativeLayout item0 = (RelativeLayout) cacheView.findViewById(R.id.launcheritem0);
			ItemViews views0 = new ItemViews();
			views0.icon = (ImageView) item0.findViewById(R.id.item_img);
			views0.title = (TextView) item0.findViewById(R.id.item_txt);
			views0.progress = (ProgressBar) item0.findViewById(R.id.item_progress);
			item0.setTag(views0);
			viewHolder.items.add(item0);

			RelativeLayout item1 = (RelativeLayout) cacheView.findViewById(R.id.launcheritem1);
			ItemViews views1 = new ItemViews();
			views1.icon = (ImageView) item1.findViewById(R.id.item_img);
			views1.title = (TextView) item1.findViewById(R.id.item_txt);
			views1.progress = (ProgressBar) item1.findViewById(R.id.item_progress);
			item1.setTag(views1);
			viewHolder.items.add(item1);

			RelativeLayout item2 = (RelativeLayout) cacheView.findViewById(R.id.launcheritem2);
			ItemViews views2 = new ItemViews();
			views2.icon = (ImageView) item2.findViewById(R.id.item_img);
			views2.title = (TextView) item2.findViewById(R.id.item_txt);
			views2.progress = (ProgressBar) item2.findViewById(R.id.item_progress);
			item2.setTag(views2);
			viewHolder.items.add(item2);

			RelativeLayout item3 = (RelativeLayout) cacheView.findViewById(R.id.launcheritem3);
			ItemViews views3 = new ItemViews();
			views3.icon = (ImageView) item3.findViewById(R.id.item_img);
			views3.title = (TextView) item3.findViewById(R.id.item_txt);
			views3.progress = (ProgressBar) item3.findViewById(R.id.item_progress);
			item3.setTag(views3);
			viewHolder.items.add(item3);

			RelativeLayout item4 = (RelativeLayout) cacheView.findViewById(R.id.launcheritem4);
			ItemViews views4 = new ItemViews();
			views4.icon = (ImageView) item4.findViewById(R.id.item_img);
			views4.title = (TextView) item4.findViewById(R.id.item_txt);
			views4.progress = (ProgressBar) item4.findViewById(R.id.item_progress);
			item4.setTag(views4);
			viewHolder.items.add(item4);

			// Only these types find and bind launcheritem5.
			if (type == 2 || type == 4 || type == 6 || type == 8 || type == 10) {
				RelativeLayout item5 = (RelativeLayout) cacheView.findViewById(R.id.launcheritem5);
				ItemViews views5 = new ItemViews();
				views5.icon = (ImageView) item5.findViewById(R.id.item_img);
				views5.title = (TextView) item5.findViewById(R.id.item_txt);
				views5.progress = (ProgressBar) item5.findViewById(R.id.item_progress);
				item5.setTag(views5);
				viewHolder.items.add(item5);
			}
			viewCache.put(type, cacheView);
		}

		GridItemHolder holder = (GridItemHolder) cacheView.getTag();
		// 设置pageItem数据
		for (int i = 0; i < holder.items.size(); i++) {
			ViewGroup item = (ViewGroup) holder.items.get(i);
			ViewGroup parent = (ViewGroup) item.getParent();
			ItemViews views = (ItemViews) item.getTag();
			if (i < items.size()) {
				Item guiitemData = (Item) items.get(i);
				item.setVisibility(View.VISIBLE);

				// 用于item点击和长按的回调
				item.setOnClickListener(new ItemClickListener(this, callback, i));
				item.setOnLongClickListener(new ItemLongClickListener(this, callback, i));
				// 设置相关ui
				if (guiitemData.getType() == -2) {
					views.title.setVisibility(View.GONE);
					views.icon.setScaleType(ScaleType.FIT_XY);
					views.icon.setImageResource(R.drawable.btn_launch_item_add);
					
				} else if (guiitemData.getType() == -1) {
					views.title.setVisibility(View.GONE);
					views.icon.setScaleType(ScaleType.FIT_XY);
					views.icon.setImageResource(R.drawable.btn_launch_item_guid);
					LauncherConfig.columnIndex ++;
				} else {
					ArrayList<String> kv = new ArrayList<String>();
					kv.clear();
					kv.add(guiitemData.getId() + "");
					views.title.setText(guiitemData.getName());
					views.title.setVisibility(View.VISIBLE);
					// The icon URL is the luancher_src template filled with the item id as its
					// only value; firstLoad is passed on to the loader.
					String imgurl = UrlCache.getInstance(context).getFilledUrl("luancher_src", null, kv);
					ImageLoader.getInstance().displayImage(imgurl, views.icon, imageOptions, new ProgressImageListener(views.progress, type, context), firstLoad);
				}
			} else {
				// 没有数据的位置为空，用来占位的
				item.setVisibility(View.INVISIBLE);
				item.setOnClickListener(new ItemClickListener(this, callback, -1));
				item.setOnLongClickListener(new ItemLongClickListener(this, callback, -1));
			}
		}

		return cacheView;
	}

	public View getPageGrid(Context context, ScrollLayout scrollLayout, int page, ArrayList<Item> items) {
		// A grid is built once per page and reused; later calls only replace its items.
		DragGridView gridview = (DragGridView) grids.get(page);
		if (gridview == null) {
			gridview = new DragGridView(context);
			LauncherGridAdapter adapter = new LauncherGridAdapter(items, context, scrollLayout, gridview, page);
			gridview.setAdapter(adapter);
			gridview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			gridview.setNumColumns(2);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setHorizontalSpacing(DragGridView.itemSpacing);
			gridview.setVerticalSpacing(DragGridView.itemSpacing);
			grids.put(page, gridview);
		}
		LinearLayout tempParent = (LinearLayout) gridview.getParent();
		if (tempParent != null) {
			// Detaches the grid from a previous parent by clearing every child of that parent.
			tempParent.removeAllViews();
		}
		LauncherGridAdapter adapter = (LauncherGridAdapter) gridview.getAdapter();

		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		return gridview;
	}

	public View getChoiceView(ArrayList<Item> items, ItemActionCallback callback) {
		// Inflated anew on each call, with no caching.
		final View choiceView = inflater.inflate(R.layout.layout_laucher_choice, null);
		for (int i = 0; i < items.size(); i++) {
			Item guiitemData = (Item) items.get(i);
			View view = choiceView.findViewById(choiceIds[i]);
			ImageView mItemImg = (ImageView) view.findViewById(R.id.item_img);
			TextView mItemTxt = (TextView) view.findViewById(R.id.item_txt);
			ImageView mItemChoice = (ImageView) view.findViewById(R.id.item_choice);
			mItemChoice.setImageResource(R.drawable.wizard_selected);
			ImageView mItemguding = (ImageView) view.findViewById(R.id.item_guding);
			mItemguding.setImageResource(R.drawable.wizard_guding);
			mItemguding.setVisibility(View.VISIBLE);
			// Type 0 hides both marks and type 2 shows only the choice mark; other types show the
			// guding mark and leave the choice mark as the layout sets it.
			if(guiitemData.getType() == 0){
				mItemguding.setVisibility(View.GONE);
				mItemChoice.setVisibility(View.GONE);
			}
			if(guiitemData.getType() == 2){
				mItemguding.setVisibility(View.GONE);
				mItemChoice.setVisibility(View.VISIBLE);
			}
			mItemTxt.setText(guiitemData.getName());
			// Type -1 shows the guide image; others load the URL built from the item id and switch
			// to center crop once loaded.
			if(guiitemData.getType() == -1){
				mItemImg.setScaleType(ScaleType.FIT_XY);
				mItemImg.setImageResource(R.drawable.wizard_guide);
			}
			else {
				ArrayList<String> kv = new ArrayList<String>();
				kv.clear();
				kv.add(guiitemData.getId() + "");
				String imgurl = UrlCache.getInstance(context).getFilledUrl("luancher_src", null, kv);
				ImageLoader.getInstance().displayImage(imgurl, mItemImg, imageOptions, new ImageCenterCropListener(this));
			}
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new ItemClickListener(this, callback, i));
		}
		return choiceView;
	}
}
