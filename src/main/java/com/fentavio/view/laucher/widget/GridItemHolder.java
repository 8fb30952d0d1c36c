/*
 * Tag of a cached page view; items holds its item cells in slot order.
 */
package com.fentavio.view.laucher.widget;

import java.util.ArrayList;
import java.util.HashMap;

class GridItemHolder {
	GridItemHolder() {
		items = new ArrayList();
		viewsByKey = new HashMap();
		extras = new ArrayList();
	}
	ArrayList items;
	HashMap viewsByKey;
	ArrayList extras;
}
