/*
 * List adapter that shows one row per Category from the caller's list, with its name, description
 * and picture. Ids -1 and 0 get fixed local drawables. Any other id loads its picture with
 * ImageLoader from the "major_src" URL that UrlCache fills with the id, using the launcher display
 * options. getItem returns null and getItemId returns 0 for every position.
 */
package com.fentavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.ImageOptions;
import com.fentavio.data.Category;
import com.fentavio.util.UrlCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页Item适配器
 *
 */
public class CategoryAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to Category in getView. The caller's reference is kept, so
     * changes to that list show after notifyDataSetChanged.
     */
    ArrayList items;
    LayoutInflater inflater;
    Context context;
    DisplayImageOptions imageOptions;

    public CategoryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        imageOptions = ImageOptions.launcherOptions();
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
        Category category = (Category) items.get(position);
        // Recycled rows are reused as they are; the name, description and image are all set again
        // below, so no text from the previous row remains.
        if (view == null) {
            view = inflater.inflate(R.layout.item_category1, null);
        }

        TextView textName = (TextView) view.findViewById(R.id.item_name);
        textName.setText(category.getName());

        TextView textDes = (TextView) view.findViewById(R.id.item_describe);
        textDes.setText(category.getDescription());

        ImageView image = (ImageView) view.findViewById(R.id.item_img);
        // Holds the single URL parameter, the id as a string. Example: id 12 → ["12"], passed to
        // getFilledUrl with the "major_src" key.
        ArrayList para = new ArrayList();
        para.clear();
        para.add(category.getId()+"");
        // The two local cases come before the network load, so ids -1 and 0 never request a URL.
        if (category.getId() == -1) {
            image.setImageResource(R.drawable.subscribenindex_guide);
        } else if (category.getId() == 0) {
            image.setImageResource(R.drawable.subscribenindex_avatar);
        } else {
            ImageLoader.getInstance().displayImage(UrlCache.getInstance(context).getFilledUrl("major_src", null, para), image, imageOptions, null);
        }
        return view;
    }

}
