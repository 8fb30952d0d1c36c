/*
 * Collects the string values of the returned object, orders them with LengthComparator and
 * interleaves long and short entries. It then writes the list as "clouds" in the image loader's
 * cache directory before broadcasting "com.ibfen.action.getcloudtags_return". Empty, refused and
 * failed replies send the same broadcast without writing anything.
 */
package com.fentavio.callback;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

import com.fentavio.data.LengthComparator;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.FileUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 获取云键名回调
 * 
 */
public class CloudTagsCallback extends AbstractDataCallback {

	Context context;

	public CloudTagsCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getcloudtags_return");
	}

	@Override
	public void onFailure(String data) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getcloudtags_return");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onObject(JSONObject data) {
		super.onObject(data);
		try {
			ArrayList<String> result = new ArrayList<String>();
			Iterator<?> iterator = data.keys();
			while (iterator.hasNext()) {
				// Keys are discarded; only the text of each value is kept.
				String text = data.getString(iterator.next().toString());
				result.add(text);
			}
			Collections.sort(result, new LengthComparator());

			// 魔法：字符串长度混排
			int last = result.size() - 1;
			// Each pass moves the current last element into every second slot, starting at 1. last
			// stays valid because each remove is followed by an add, so the size does not change.
			// With five sorted items A B C D E (last=4, half=2), moving E to 1 gives A E B C D,
			// then moving D to 3 gives A E B D C.
			int half = result.size() / 2;
			int index = 1;
			for (int i = 0; i < half; i++) {
				String val = result.remove(last);
				result.add(index, val);
				index += 2;
			}
			File dir = StorageUtils.getCacheDirectory(context);
			FileUtil.writeObject(context, dir.getAbsolutePath(), "clouds",
					result);

			BroadcastUtil.sendAction(context, "com.ibfen.action.getcloudtags_return");
		} catch (Exception e) {
			// An error while reading values or writing the file is routed to onFailure, which
			// still sends the finish broadcast.
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getcloudtags_return");
	}

	@Override
	public void onException(String error) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getcloudtags_return");
	}

}
