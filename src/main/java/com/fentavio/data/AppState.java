/*
 * Holds reading state shared across the process in static fields, plus a singleton built on first
 * use. The singleton's constructor loads journal Items from CatalogDao, sorts them with
 * ItemComparator and stores their count in LauncherConfig.rowIndex. getInstance returns that one
 * instance until reset() drops it, so the next call reloads it from the database.
 */
package com.fentavio.data;

import android.content.Context;

import com.fentavio.database.CatalogDao;
import com.fentavio.util.AppConfig;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.ArrayList;
import java.util.Collections;

public class AppState extends AppConfig {

	public static String readTitle = "";
	/**
	 * Read by ServerApi when it loads leave messages and editor info and when it sends a leave
	 * message.
	 */
	public static String expertId = "";
	public static int pageCount = 1;
	/**
	 * Fills the alert_url template in AppUpdater and the r_id field of the install report.
	 */
	public static String recordId = "2095235817;";
	public static int sectionId = 0;// open section; its leaves are in table leaf_ + sectionId
	public static int limit = 0;// leaf batches loaded for the section
	public static boolean firstLaunch = true;
	public static boolean catalogReady = false;

	static AppState instance = null;

	public Item currentItem = null;
	public int selectedIndex = -1;

	/**
	 * Never null after construction, because a null or empty DAO result is replaced by an empty
	 * list.
	 */
	private ArrayList items = null;

	private AppState(Context context) {

		CatalogDao dao = new CatalogDao(context);
		// the channel choice (screenMode 1) lists every journal, chosen (state 1) or not
		if (AppConfig.debugMode || LauncherConfig.screenMode == 1) {
			items = (ArrayList) dao.getAllJournals();
		} else {
			items = (ArrayList) dao.getActiveJournals();
		}
		dao.close();
		if (items != null && items.size() > 0) {
			Collections.sort(items, new ItemComparator());
			// rowIndex takes the item count, so 12 journals set it to 12. An empty list leaves
			// rowIndex unchanged.
			LauncherConfig.rowIndex = (items.size());
		}else{
			items = new ArrayList();
		}
	}

	/**
	 * The Context is used only when no instance exists. Later calls return the same object
	 * whatever Context they pass.
	 */
	public static AppState getInstance(Context context) {
		if (instance == null) {
			instance = new AppState(context);
		}
		return instance;
	}

	// 重置杂志
	public static void reset() {
		instance = null;
	}

	/**
	 * Sorts in place on each call, so rank or level changes made through Item setters show up in
	 * the result. It returns the internal list itself.
	 */
	public ArrayList getSortedItems() {
		Collections.sort(items, new ItemComparator());
		return items;
	}
}
