/*
 * Click handler for a launcher cell's delete button that asks the adapter's grid to remove the
 * item at the position captured when the cell was built.
 */
package com.fentavio.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.fentavio.view.laucher.widget.ScrollLayout;

class DeleteClickListener implements View.OnClickListener {

    final LauncherGridAdapter adapter;
    private final int position;

    DeleteClickListener(LauncherGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Assumes the grid sits in a LinearLayout inside a ScrollLayout; either cast throws
        // otherwise.
        LinearLayout layout = (LinearLayout) adapter.grid.getParent();
        ScrollLayout scrollLayout = (ScrollLayout) layout.getParent();
        adapter.grid.removeItem(position, scrollLayout);
    }
}
