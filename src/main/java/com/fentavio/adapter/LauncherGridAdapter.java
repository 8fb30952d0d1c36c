/*
 * Adapter for one page of the editable launcher grid, sizing each cell so the grid holds two
 * columns and three rows. Images load through the shared ImageLoader from a URL built by UrlCache,
 * and CropImageListener switches them to center-crop once loaded. Deletion goes through
 * DeleteClickListener back to the grid. During a drag, the cell at LauncherConfig.lastTouchedIndex
 * is hidden when this adapter's page is LauncherConfig.dragPage.
 */
package com.fentavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.ImageOptions;
import com.fentavio.data.Item;
import com.fentavio.util.UrlCache;
import com.fentavio.view.laucher.widget.DragGridView;
import com.fentavio.view.laucher.widget.LauncherConfig;
import com.fentavio.view.laucher.widget.ScrollLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LauncherGridAdapter extends BaseAdapter {

    /**
     * Raw list of Item objects; getView casts each entry.
     */
    public ArrayList items;
    LayoutInflater inflater;
    Context context;
    AbsListView.LayoutParams layoutParams;
    /**
     * Page index given at construction, compared with LauncherConfig.dragPage.
     */
    int activePage;
    DragGridView grid;
    ScrollLayout scrollLayout;
    /**
     * Shared by all instances and reset from ImageOptions.launcherOptions() by each constructor.
     */
    static DisplayImageOptions imageOptions;

    public LauncherGridAdapter(ArrayList items, Context ctx, ScrollLayout scrollLayout, DragGridView grid, int position) {
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        imageOptions = ImageOptions.launcherOptions();
        this.scrollLayout = scrollLayout;
        this.grid = grid;
        this.activePage = position;
    }

    /**
     * Only replaces the reference, so the caller must call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so no cell carries over
        // an earlier item's state.
        convertView = inflater.inflate(R.layout.item_edit, null);
        LauncherViewHolder holder = new LauncherViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.item_img);
        holder.title = (TextView) convertView.findViewById(R.id.item_txt);
        holder.deleteButton = (ImageView) convertView
                .findViewById(R.id.item_del);
        convertView.setTag(holder);

        final Item item = (Item) items.get(position);
        // Item types other than 0 and 2 mark the holder's type as -1.
        if (item.getType() != 0 && item.getType() != 2) {
            holder.type = -1;
        }

        ArrayList<String> listIds = new ArrayList<String>();
        listIds.clear();
        listIds.add(item.getId() + "");
        holder.title.setText(item.getName());
        if (item.getType() == 0 || item.getType() == -1 || item.getType() == 2) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The listener captures this position, so removal targets the index the cell had when it
        // was built.
        holder.deleteButton
                .setOnClickListener(new DeleteClickListener(this, position));

        // Type -1 shows the bundled guide image stretched to fill and hides the title; other types
        // load from the URL built from the item id.
        if (item.getType() == -1) {
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setImageResource(R.drawable.launch_guide);
            holder.title.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(UrlCache.getInstance(context).getFilledUrl("luancher_src", null, listIds), holder.image,
                    imageOptions, new CropImageListener(this));
        }
        // Two columns share one spacing gap and three rows share two: a 700x1000 grid with spacing
        // 20 gives cells (700-20)/2 = 340 wide and (1000-40)/3 = 320 tall.
        int width = (grid.getWidth() - DragGridView.itemSpacing) / 2;
        int height = (grid.getHeight()
                - DragGridView.itemSpacing * 2) / 3;

        layoutParams = new AbsListView.LayoutParams(width, height);
        convertView.setLayoutParams(layoutParams);
        // Hides the cell at lastTouchedIndex, but only on the page that matches
        // LauncherConfig.dragPage.
        if (LauncherConfig.dragPage == activePage) {
            if (position == LauncherConfig.lastTouchedIndex) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
