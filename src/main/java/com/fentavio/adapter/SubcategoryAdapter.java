/*
 * Adapter for a second-level category list. Like LauncherAdapter, each Item row shows a name,
 * description and picture, plus an add button whose icon follows the level. It uses the caller's
 * list and a SubcategoryAddClickListener, which changes AppState's sorted items in memory only.
 * Type -1 items show a local guide picture with FIT_XY. Others load from the "luancher_src"
 * template filled with the item id, and SubcategoryImageListener switches them to centre-crop when
 * loading completes.
 */
package com.fentavio.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * 二级栏目适配器
 *
 */
public class SubcategoryAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as passed in. The click listener changes item levels and then
     * calls notifyDataSetChanged, so rows redraw from this same list.
     */
    public ArrayList items;
    LayoutInflater inflater;
    Context context;
    Drawable selectedDrawable, addDrawable;
    ColorDrawable placeholder;
    DisplayImageOptions imageOptions;
    int type;

    /**
     * The constructor takes the list and type from the caller and builds the drawables and display
     * options once.
     */
    public SubcategoryAdapter(Context context, ArrayList items, int type) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        imageOptions = ImageOptions.launcherOptions();
        selectedDrawable = context.getResources().getDrawable(R.drawable.subscribeminor_selected);
        addDrawable = context.getResources().getDrawable(R.drawable.subscribeminor_add);
        placeholder = new ColorDrawable(android.R.color.transparent);
        this.type = type;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list directly.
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

        ImageView image = (ImageView) view.findViewById(R.id.item_img);

        ImageView addButton = (ImageView) view.findViewById(R.id.item_add);
        // A new listener on each bind ties the click to the item now shown in this recycled row.
        addButton.setOnClickListener(new SubcategoryAddClickListener(this,item,addButton));

        // Level 0 shows the add icon; any other level shows the selected icon.
        if (item.getLevel() == 0) {
            addButton.setImageResource(R.drawable.subscribeminor_add);
        } else {
            addButton.setImageResource(R.drawable.subscribeminor_selected);
        }
        
        // Holds the single URL parameter, the id as a string. Example: id 7 → ["7"].
        ArrayList para = new ArrayList();
        para.clear();
        para.add(item.getId()+"");
        // Type -1 rows never request a URL; their scale type is set here because the load listener
        // only runs for remote pictures.
        if (item.getType() == -1) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(R.drawable.wizard_guide);
        } else {
                ImageLoader.getInstance().displayImage(UrlCache.getInstance(context).getFilledUrl("luancher_src", null, para), image, imageOptions, new SubcategoryImageListener(this));   
        }
        return view;
    }
}
