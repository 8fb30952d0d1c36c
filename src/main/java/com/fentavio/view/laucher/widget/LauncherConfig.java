/*
 * Holds launcher-wide state as public static fields that any class can read or write, covering
 * paging, dragging, scrolling and tag display. It also rebuilds the shared sorted item list from
 * the page grids. There is no instance and no locking, so each value is global to the process and
 * lasts until something overwrites it.
 */
package com.fentavio.view.laucher.widget;

import android.content.Context;

import com.fentavio.adapter.LauncherGridAdapter;
import com.fentavio.data.AppState;

public class LauncherConfig {

    public static boolean isTurningPage = false;
    public static boolean isEnabled;
    public static int columnIndex = 0;
    public static int rowIndex = 0;
    public static int turnDirection = 0;
    public static int screenMode;
    public static int pageCount = 0;
    public static int pageIndex = 0;
    public static int tagsPerRow = 5;
    public static int pagesScrolled;
    public static boolean showTags = true;
    public static boolean isDragging = false;
    public static boolean isPageTurned = false;
    public static boolean autoPlay = true;
    public static boolean isDirty = false;
    public static boolean channelsChanged;
    public static int dragPage = 0;
    public static int editPage = 0;

    /**
     * These four start at -1, a value outside any non-negative position or id.
     */
    public static int lastTouchedIndex = -1;
    public static int dragPosition = -1;
    public static int selectedId = -1;
    public static boolean isPressed = false;

    public static int scrollX = 0;
    public static int scrollY = 0;
    public static boolean scrollEnabled = true;

    public static int lastEditPageIndex = 0;
    public static int lastPageIndex = 0;

    /**
     * Rebuilds the sorted item list by concatenating each grid adapter's items in grid order. It
     * reads pageCount grids, so LauncherManager.grids must hold at least that many DragGridView
     * entries.
     */
    public static void rebuildSortedItems(Context context) {
        AppState appState = AppState.getInstance(context);
        // Clearing first leaves the list holding only the current grid contents, in page order;
        // when pageCount is 0 it stays empty.
        appState.getSortedItems().clear();
        for (int i = 0; i < pageCount; i++) {
            LauncherGridAdapter adapter = (LauncherGridAdapter) ((DragGridView) LauncherManager.grids.get(i)).getAdapter();
            appState.getSortedItems().addAll(adapter.items);
        }
    }
}
