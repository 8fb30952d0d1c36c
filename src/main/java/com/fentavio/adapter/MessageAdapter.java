/*
 * List adapter for left messages, each row showing an avatar, title, content and time. Rows are
 * reused through a MessageViewHolder kept in the view tag. Every bound field is rewritten on each
 * call, so a reused row never shows the previous message. Avatars come from the image loader when
 * a URL is given, otherwise from a bundled default chosen by gender.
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
import com.fentavio.data.LeaveMessage;
import com.fentavio.util.UrlCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    /**
     * Raw list of LeaveMessage objects; the caller's list is kept, not copied, and addItems grows
     * it.
     */
    ArrayList items;
    LayoutInflater inflater;
    Context context;
    /**
     * "2" picks the second entry; "1" and any other gender pick the first.
     */
    int[] defaultAvatars = { R.drawable.btn_userhead_man, R.drawable.btn_userhead_woman };

    public MessageAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Appends to the same list without notifying; call notifyDataSetChanged afterwards.
     */
    public void addItems(ArrayList items) {
        this.items.addAll(items);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveMessage message = (LeaveMessage) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, null);
            MessageViewHolder holder = new MessageViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_img);
            holder.introTitle = (TextView) convertView.findViewById(R.id.txt_interduce);
            holder.introContent = (TextView) convertView.findViewById(R.id.item_interduce);
            holder.time = (TextView) convertView.findViewById(R.id.item_time);
            convertView.setTag(holder);
        }

        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
        String avatarUrl = message.getAvatarUrl();
        String gender = message.getGender();
        // An empty URL or the literal "default" selects the bundled avatar; a null URL passes both
        // checks and goes to the loader.
        if (!"".equals(avatarUrl) && !"default".equals(avatarUrl)) {
            ImageLoader.getInstance().displayImage(UrlCache.fillPlaceholders(avatarUrl, null, null), holder.avatar, ImageOptions.userOptions(), null);
        } else {
            holder.avatar.setImageResource(defaultAvatars["2".equals(gender) ? 1 : 0]);
        }

        holder.introTitle.setText(message.getTitle());
        holder.introContent.setText(message.getContent());
        holder.time.setText(message.getTime());
        return convertView;
    }
}
