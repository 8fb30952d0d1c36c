/*
 * Row view references that MessageAdapter caches in each row's tag.
 */
package com.fentavio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    ImageView avatar;
    TextView introTitle;
    TextView introContent;
    TextView time;
}
