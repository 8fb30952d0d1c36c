/*
 * Inflates a tag-cloud layout and fills its text views with tag strings, sending clicks to one
 * registered listener. getInstance keeps a single cached manager and builds a new one, with a
 * newly inflated view, whenever a different Context object is passed. The view sits in a static
 * field, so a new instance replaces the view any earlier caller received. Callers get the manager,
 * call setOnTagClickListener and then bindTags. Each tag's click handler reads the manager's
 * listener at click time, so a listener set after binding still gets the clicks.
 */
package com.fentavio.view.laucher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.R;

import java.util.ArrayList;

public class CloudTagManager {
    /**
     * Static, so it is shared by all instances and replaced each time the constructor runs.
     */
    static View cloudTagView;
    private static CloudTagManager instance;
    OnTagClickListener listener;
    LayoutInflater inflater;

    /**
     * The context passed in is kept until another one asks, which gets an instance and view of
     * its own.
     */
    private CloudTagManager (Context context) {
        inflater = LayoutInflater.from(context);
        cloudTagView = inflater.inflate(R.layout.layout_cloudtag, null);
    }

    public static CloudTagManager getInstance(Context context) {
        // Contexts are compared by reference, so a distinct Context object always leads to a new
        // instance.
        if(instance == null || instance.inflater.getContext() != context) {
            instance = new CloudTagManager(context);
        }
        return instance;
    }

    /**
     * Fills three rows of four tag views in order, twelve at most; extra tags are ignored. Views
     * past the end of the list become invisible, and filled ones visible again.
     */
    public View bindTags(ArrayList tags) {
        LinearLayout row0 = (LinearLayout) cloudTagView.findViewById(R.id.tags0);
        LinearLayout row1 = (LinearLayout) cloudTagView.findViewById(R.id.tags1);
        LinearLayout row2 = (LinearLayout) cloudTagView.findViewById(R.id.tags2);
        // index runs on across all three loops: with 6 tags, row0 takes tags 0 to 3, row1 takes
        // tags 4 and 5 and hides its last two children, and row2 hides all four.
        int index = 0;
        for (int i = 0; i < 4; i++) {
            // Each row needs at least four TextView children, since getChildAt returns null past
            // the end.
            TextView textView = (TextView) row0.getChildAt(i);
            if (index < tags.size()) {
                String str = (String) tags.get(index);
                textView.setText(str);
                textView.setVisibility(View.VISIBLE);
                // A new click handler is set on each bind, replacing the one the view held for its
                // previous tag.
                textView.setOnClickListener(new TagClickListener(this, str));
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
            index++;
        }
        for (int i = 0; i < 4; i++) {
            TextView textView2 = (TextView) row1.getChildAt(i);
            if (index < tags.size()) {
                String str2 = (String) tags.get(index);
                textView2.setText(str2);
                textView2.setVisibility(View.VISIBLE);
                textView2.setOnClickListener(new TagClickListener(this, str2));
            } else {
                textView2.setVisibility(View.INVISIBLE);
            }
            index++;
        }
        for (int i = 0; i < 4; i++) {
            TextView textView3 = (TextView) row2.getChildAt(i);
            if (index < tags.size()) {
                String str3 = (String) tags.get(index);
                textView3.setText(str3);
                textView3.setVisibility(View.VISIBLE);
                textView3.setOnClickListener(new TagClickListener(this, str3));
            } else {
                textView3.setVisibility(View.INVISIBLE);
            }
            index++;
        }
        return cloudTagView;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }
}
