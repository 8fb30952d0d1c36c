/*
 * Adapter for the launcher's channel list. Each Item row shows a name, description and picture,
 * plus an add button whose icon follows the item's level: level 0 shows add, any other level shows
 * selected. Button clicks go to LauncherAddClickListener, which edits AppState's sorted items.
 * Type -1 items show a local guide image stretched with FIT_XY. Other pictures load through
 * ImageLoader, and LauncherImageListener switches them to centre-crop when loading completes.
 */
package com.fentavio.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.ImageOptions;
import com.fentavio.data.Item;
import com.fentavio.util.UrlCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首次启动Item适配器
 *
 */
public class LauncherAdapter extends BaseAdapter implements Filterable {

    /**
     * Public and starts empty; getCount and getView read only this list.
     */
    public ArrayList items; //所有
    ArrayList filtered;        //已过滤
    LayoutInflater inflater;
    Context context;
    Drawable selectedDrawable, addDrawable;
    ColorDrawable placeholder;
    DisplayImageOptions imageOptions;

    //初始化适配器
    public LauncherAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageOptions = ImageOptions.launcherOptions();
        // Starts empty, so the list shows no rows until a caller fills items.
        items = new ArrayList();
        selectedDrawable = context.getResources().getDrawable(R.drawable.subscribeminor_selected);
        addDrawable = context.getResources().getDrawable(R.drawable.subscribeminor_add);
        placeholder = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        Item item = (Item) items.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.item_category2, null);
        }

        TextView textName = (TextView) view.findViewById(R.id.item_name);
        textName.setText(item.getName());

        TextView textDes = (TextView) view.findViewById(R.id.item_describe);
        textDes.setText(item.getDescription());

        ImageView addButton = (ImageView) view.findViewById(R.id.item_add);
        // A new listener on each bind ties the click to the item now shown in this row, since
        // recycled rows change items.
        addButton.setOnClickListener(new LauncherAddClickListener(this,item,addButton));

        //add button状态
        if (item.getLevel() == 0) {
            addButton.setImageResource(R.drawable.subscribeminor_add);
        } else {
            addButton.setImageResource(R.drawable.subscribeminor_selected);
        }

        ImageView image = (ImageView) view.findViewById(R.id.item_img);
        ArrayList para = new ArrayList();
        para.clear();
        para.add(item.getId()+"");
        // Type -1 gets FIT_XY and a local drawable here; remote pictures get CENTER_CROP only once
        // their load completes.
        if (item.getType() == -1) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(R.drawable.launch_guide);
        } else {
            // The URL comes from the "luancher_src" template filled with the item id, e.g. id 12 →
            // ["12"].
            ImageLoader.getInstance().displayImage(UrlCache.getInstance(context).getFilledUrl("luancher_src", null, para), image, imageOptions, new LauncherImageListener(this));
        }

        return view;
    }


    /**
     * Each call returns a new JournalFilter bound to this adapter.
     */
    @Override
    public Filter getFilter() {
        return new JournalFilter(this);
    }

}
