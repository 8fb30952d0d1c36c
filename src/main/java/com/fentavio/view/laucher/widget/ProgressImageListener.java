/*
 * Image-loading callback that toggles an optional progress bar and drives the launcher's
 * first-load bookkeeping. onLoadingStarted wraps the incoming bitmap as cachedDrawable.
 * onLoadingComplete later uses that drawable as the first layer of a cross-fade and then detaches
 * it. A failed load swaps in the launch_default image, centered. While LauncherConfig.isEnabled is
 * false, each completed load increments LauncherConfig.columnIndex; once it reaches
 * LauncherConfig.rowIndex, the launcher is enabled and a refresh action is broadcast.
 */
package com.fentavio.view.laucher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.fentavio.R;
import com.fentavio.util.BroadcastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class ProgressImageListener extends SimpleImageLoadingListener {
	Context context;
	ProgressBar progressBar;
	/**
	 * Page this image belongs to; the cross-fade runs only when it matches
	 * LauncherConfig.pageIndex.
	 */
	int page;
	BitmapDrawable cachedDrawable;

	public ProgressImageListener(ProgressBar progressBar, int page,
			Context context) {
		this.progressBar = progressBar;
		this.page = page;
		this.context = context;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view,
			Bitmap loadedBitmap) {
		super.onLoadingStarted(imageUri, view, loadedBitmap);
		cachedDrawable = new BitmapDrawable(context.getResources(),
				loadedBitmap);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		((ImageView) view).setScaleType(ScaleType.CENTER);
		((ImageView) view).setImageResource(R.drawable.launch_default);
	}

	// Shows the loaded bitmap; on the current page it cross-fades from the previous drawable.
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		ImageView iv = (ImageView) view;
		// Captured before the next line forces CENTER_CROP, so the check below sees the view's
		// earlier scale type; for example, a view left at CENTER by onLoadingFailed gets no fade
		// on its next load.
		ScaleType rawScalType = iv.getScaleType();
		iv.setScaleType(ScaleType.CENTER_CROP);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!LauncherConfig.isEnabled) {
			// Counts completions until startup is done: with rowIndex 3, the third completion sets
			// isEnabled and sends the refresh broadcast, and later loads take the other branch.
			LauncherConfig.columnIndex++;
			if (LauncherConfig.columnIndex >= LauncherConfig.rowIndex) {
				LauncherConfig.isEnabled = true;
				BroadcastUtil.sendAction(context, "com.ibfen.action.reflash");
			}
		} else if (page == LauncherConfig.pageIndex
				&& rawScalType.compareTo(ScaleType.CENTER_CROP) == 0) {
			Drawable[] layers = new Drawable[] {
					cachedDrawable,
					new BitmapDrawable(context.getResources(), loadedBitmap) };
			TransitionDrawable transDra = new TransitionDrawable(layers);	
			iv.setImageDrawable(transDra);
			transDra.startTransition(1000);
		}
		if (cachedDrawable != null) {
			cachedDrawable.setCallback(null);
		}
	}
}
