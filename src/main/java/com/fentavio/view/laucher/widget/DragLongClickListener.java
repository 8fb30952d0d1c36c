/*
 * Starts a drag when a grid cell is long-pressed. It records the cell and its position in the grid
 * fields and in LauncherConfig, measures the cell and finds where the finger sits inside it. Then
 * it draws the cell into a bitmap and asks the grid to float that bitmap over the cell's screen
 * position; returning true consumes the long press.
 */
package com.fentavio.view.laucher.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class DragLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragGridView dragGridView;

	DragLongClickListener(DragGridView dragGridView) {
		this.dragGridView = dragGridView;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int id, long arg3) {
		if (id == -1) {
			return false;
		}
		dragGridView.dragItemView = (ViewGroup) dragGridView.getChildAt(id - dragGridView.getFirstVisiblePosition());
		LauncherConfig.isDragging = true;
		LauncherConfig.dragPosition = id;
		LauncherConfig.lastTouchedIndex =  id;
		LauncherConfig.selectedId = id;
		LauncherConfig.dragPage = LauncherConfig.editPage;

		// The quarter width sets how far past a screen edge the copy must go before a page turn.
		dragGridView.itemQuarterWidth = dragGridView.dragItemView.getWidth() / 4;
		dragGridView.itemWidth = dragGridView.dragItemView.getWidth();
		dragGridView.itemHeight = dragGridView.dragItemView.getHeight();
		dragGridView.dragItemView.destroyDrawingCache();
		dragGridView.dragItemView.setDrawingCacheEnabled(true);
		dragGridView.dragItemView.setDrawingCacheBackgroundColor(0xFFFFFF);
		int x = dragGridView.dragItemView.getLeft();
		int y = dragGridView.dragItemView.getTop();

		dragGridView.touchOffsetX = dragGridView.downX - x;
		dragGridView.touchOffsetY = dragGridView.downY - y;
		// Used by updateDragPosition, where offsetX cancels out to give the copy's right edge.
		dragGridView.dragRemainWidth = dragGridView.dragItemView.getWidth() - dragGridView.offsetX;

		// 显示拖动镜像
		Bitmap dragBm = Bitmap.createBitmap(dragGridView.dragItemView.getWidth(), dragGridView.dragItemView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas dragCan = new Canvas(dragBm);
		dragGridView.dragItemView.draw(dragCan);
		// Cell left plus the grid's screen origin: a cell at 30 in a grid at screen x 10 is placed
		// at 40.
		dragGridView.showDragImage(dragBm, x + dragGridView.rawX - dragGridView.downX, y + dragGridView.rawY - dragGridView.downY);
		return true;
	}

}
