/*
 * Helpers shared by the launcher tests: launcher builds a LauncherActivity from a given intent and
 * runs it through setup, and tiles reads the titles the launcher shows. CELLS lists the six cell
 * ids of a page and is also used by EditModeTest.
 */
package com.fentavio.view.laucher;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavio.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The launcher built from the splash's intent, and what it shows. */
public class Launch {

	public static LauncherActivity launcher(Intent intent) {
		return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
	}

	/** Titles of the launcher's tiles, page by page. */
	public static List<String> tiles(LauncherActivity launcher) {
		// Walks every page and all six cells of each; a cell counts only when both the cell and
		// its item_txt are VISIBLE, so hidden or empty slots are skipped.
		List<String> titles = new ArrayList<String>();
		ViewGroup pages = launcher.findViewById(R.id.scrollview_layout);
		for (int p = 0; p < pages.getChildCount(); p++)
			for (int i = 0; i < 6; i++) {
				// A cell id missing from a page gives null, which the next check skips.
				View cell = pages.getChildAt(p).findViewById(CELLS[i]);
				if (cell != null && cell.getVisibility() == View.VISIBLE
						&& cell.findViewById(R.id.item_txt).getVisibility() == View.VISIBLE)
					titles.add(((TextView) cell.findViewById(R.id.item_txt)).getText().toString());
			}
		return titles;
	}

	/**
	 * Six ids in screen order, one for each slot of a page.
	 */
	static final int[] CELLS = { R.id.launcheritem0, R.id.launcheritem1, R.id.launcheritem2,
			R.id.launcheritem3, R.id.launcheritem4, R.id.launcheritem5 };
}
