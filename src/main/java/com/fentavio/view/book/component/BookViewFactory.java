/*
 * Builds the views of a magazine page from BookMessage data. getView picks a guide, item or info
 * builder by the message's URL type. Each builder looks its view up in the shared viewCache by a
 * type-and-position key; on a miss it inflates a fresh layout with tagged child cells. It then
 * binds the message's entries into those cells. Child cells carry InfoViewHolder or ItemViewHolder
 * tags, and the outer view carries a ViewTag listing its cells in binding order. Images load
 * through the global ImageLoader with BookImageLoadListener, which calls back the Redrawable set
 * via setListener.
 */
package com.fentavio.view.book.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.ImageOptions;
import com.fentavio.adapter.ScreenConfig;
import com.fentavio.data.ArrayMessage;
import com.fentavio.data.BookItem;
import com.fentavio.data.BookMessage;
import com.fentavio.data.Comment;
import com.fentavio.data.ListMessage;
import com.fentavio.util.UrlCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BookViewFactory {
	LayoutInflater inflater;
	Context context;
	/**
	 * Cell layouts indexed by createItemLayout's position; the order is not numeric, since index 3
	 * is info6 and indices 4 and 5 are info4 and info5.
	 */
	int[] layoutIds = new int[] { R.layout.item_book_info1,
			R.layout.item_book_info2, R.layout.item_book_info3,
			R.layout.item_book_info6, R.layout.item_book_info4,
			R.layout.item_book_info5 };
	/**
	 * Positions used to form cache keys. The info and item positions are reset from each message's
	 * priority, while guidePosition adds each priority to a running total.
	 */
	int infoPosition = 0, itemPosition = 0,unusedPosition=0,guidePosition=0;
	/**
	 * Static, so it is shared by every factory instance; keys are strings such as info_0 or
	 * item_2, and values are read back as Views.
	 */
	static HashMap viewCache = new HashMap();
	/**
	 * Notified after each image finishes loading; null until setListener is called.
	 */
	Redrawable listener;
	/**
	 * Static but reassigned by every constructor call, so the latest factory's options apply to
	 * all instances.
	 */
	static DisplayImageOptions displayOptions;

	public BookViewFactory(Context context) {
		displayOptions = ImageOptions.bookOptions();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Builds or reuses the guide view. guidePosition accumulates, so priorities 1 then 2 give the
	 * keys guide_1 then guide_3, and the same priority yields a different key on each call.
	 */
	private View createGuideView(ArrayMessage message) {
		guidePosition += message.getPriority();
		View view = (View) viewCache.get("guide_" + guidePosition);
		if (view == null) {
			view = inflater.inflate(R.layout.layout_guide,
					null);
			
			ViewTag viewTag = new ViewTag();
			viewTag.key = "guide_" + guidePosition;
			viewTag.image=(ImageView) view.findViewById(R.id.item_img);
			viewTag.title=(TextView) view.findViewById(R.id.item_title);
			viewTag.brief=(TextView) view.findViewById(R.id.item_brief);
			view.setTag(viewTag);
		}

		ViewTag tag = (ViewTag) view.getTag();
		// Only the first Comment is used: its content fills the guide_src image URL, its avatar
		// the title and its nickname the brief line.
		Comment comment=(Comment) message.getItems().get(0);
		String content=comment.getContent();
		ArrayList list = new ArrayList();
		list.add(content);
		String imageUrl=UrlCache.getInstance(context).getFilledUrl(
				"guide_src", null, list);
		ImageLoader.getInstance().displayImage(
				imageUrl,
				tag.image,
				displayOptions,
				new BookImageLoadListener(this));
		tag.title.setText(comment.getAvatar());
		tag.brief.setText(comment.getNickname());
		// A new listener instance is attached on every bind, replacing the one from any earlier
		// use of a reused view.
		view.setOnClickListener(new BookGuideClickListener(this));
		return view;
	}
	/**
	 * Inflated with no parent, so the root's XML layout attributes are not applied until the
	 * caller sets parameters.
	 */
	public View createErrorView(){
		return inflater.inflate(R.layout.layout_book_error, null);
	}
	/**
	 * Inflates the info cell for a layoutIds position from 0 to 5 and wires its InfoViewHolder.
	 * Positions 0 to 3 get a side text view and are not expanded, so bindEllipsizedText splits
	 * their text across the side and bottom views. Positions 4 and 5 stay expanded and show text
	 * only at the bottom.
	 */
	public View createItemLayout(int position) {

		LinearLayout view = (LinearLayout) inflater.inflate(
				layoutIds[position], null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		InfoViewHolder holder = new InfoViewHolder(this);
		view.setTag(holder);
		// This is the value kept for positions 4 and 5; it is set back to false below for
		// positions under 4.
		holder.expanded = true;
		// In layouts 2 and 3 the bottom area is fixed to the screen's titleHeight, and the side
		// container, a RelativeLayout in these layouts, is set to match its parent.
		if (position == 2 || position == 3) {
			LinearLayout bottom=(LinearLayout) view
					.findViewById(R.id.bottmcontent);
			bottom.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) ScreenConfig
							.getInstance(context).titleHeight));
			
			RelativeLayout side=(RelativeLayout) view.findViewById(R.id.sidecontent);
		
			
			side.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		}
		// In layouts 0 and 1 the side container is a LinearLayout fixed to the screen's
		// contentHeight; each cast must match the view type in that layout.
		if (position < 2) {
			((LinearLayout) view.findViewById(R.id.sidecontent))
					.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, (int) ScreenConfig
									.getInstance(context).contentHeight));
		}

		holder.image = (ImageView) view.findViewById(R.id.item_img);
		holder.source = (TextView) view.findViewById(R.id.item_source);
		holder.title = (TextView) view.findViewById(R.id.item_title);
		if (position < 4) {
			holder.expanded = false;
			holder.contentSide = (EllipsizingTextView) view
					.findViewById(R.id.item_content_side);
		}
		// Every cell layout has a bottom content view, so it is looked up for all six positions.
		holder.contentBottom = (EllipsizingTextView1) view
				.findViewById(R.id.item_content_bottom);

		return view;

	}

	/**
	 * Builds or reuses an info view for priorities 1 to 5, mapped to positions 0 to 4. Positions
	 * 0, 1 and 3 hold two cells and positions 2 and 4 hold one. Position 3 uses cell layouts 1 and
	 * 0, the reverse of position 0. The message must hold at least as many Comments as the view
	 * has cells, and they are bound in the order the cells were added.
	 */
	public View createInfoView(ArrayMessage message) {
		infoPosition = message.getPriority()-1;
		View view = (View) viewCache.get("info_" + infoPosition);
		if (view == null) {
			switch (infoPosition) {
			case 0:
				view = inflater.inflate(
						R.layout.layout_bookview_info1, null);
				LinearLayout contentLayout1 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView1 = createItemLayout(0);
				contentLayout1.addView(itemView1);
				LinearLayout contentLayout2 = (LinearLayout) view
						.findViewById(R.id.content2);
				View itemView2 = createItemLayout(1);
				contentLayout2.addView(itemView2);

				ViewTag viewTag = new ViewTag();
				viewTag.key = "info_" + infoPosition;
				viewTag.views.add(itemView1);
				viewTag.views.add(itemView2);
				view.setTag(viewTag);

				break;
			case 1:
				view = inflater.inflate(
						R.layout.layout_bookview_info1, null);
				LinearLayout contentLayout3 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView3 = createItemLayout(2);
				contentLayout3.addView(itemView3);
				LinearLayout contentLayout4 = (LinearLayout) view
						.findViewById(R.id.content2);
				View itemView4 = createItemLayout(3);
				contentLayout4.addView(itemView4);

				ViewTag viewTag1 = new ViewTag();
				viewTag1.key = "info_" + infoPosition;
				viewTag1.views.add(itemView3);
				viewTag1.views.add(itemView4);
				view.setTag(viewTag1);

				break;
			case 2:
				view = inflater.inflate(
						R.layout.layout_bookview_info3, null);
				LinearLayout contentLayout5 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView5 = createItemLayout(4);
				contentLayout5.addView(itemView5);

				ViewTag viewTag2 = new ViewTag();
				viewTag2.key = "info_" + infoPosition;
				viewTag2.views.add(itemView5);
				view.setTag(viewTag2);

				break;
			case 3:
				view = inflater.inflate(
						R.layout.layout_bookview_info1, null);
				LinearLayout contentLayout6 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView6 = createItemLayout(1);
				contentLayout6.addView(itemView6);
				LinearLayout contentLayout7 = (LinearLayout) view
						.findViewById(R.id.content2);
				View itemView7 = createItemLayout(0);
				contentLayout7.addView(itemView7);

				ViewTag viewTag3 = new ViewTag();
				viewTag3.key = "info_" + infoPosition;
				viewTag3.views.add(itemView6);
				viewTag3.views.add(itemView7);
				view.setTag(viewTag3);

				break;
			case 4:
				view = inflater.inflate(
						R.layout.layout_bookview_info3, null);
				LinearLayout contentLayout8 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView8 = createItemLayout(5);
				contentLayout8.addView(itemView8);

				ViewTag viewTag4 = new ViewTag();
				viewTag4.key = "info_" + infoPosition;
				viewTag4.views.add(itemView8);
				view.setTag(viewTag4);

				break;
			}
		}

		ViewTag tag = (ViewTag) view.getTag();
		ArrayList list = message.getItems();
		view.setOnClickListener(new BookInfoClickListener(this));
		// Comment fields map onto the cell as follows: the avatar goes to the title and the holder
		// content, the content to the image URL, the nickname to the ellipsized body text, and the
		// relative time to the source line.
		for (int i = 0; i < tag.views.size(); i++) {
			View item = (View) tag.views.get(i);
			InfoViewHolder infoHolder = (InfoViewHolder) item.getTag();
			Comment comment = (Comment) list.get(i);
			final String id=comment.getId();
			// The cell's listener is replaced on every bind, so it carries this comment's id and
			// not one from an earlier use of a reused view.
			item.setOnClickListener(new BookInfoCellClickListener(this, id));
			infoHolder.content = comment.getAvatar();
			infoHolder.title.setText(comment.getAvatar());
			String source = comment.getContent(),infoImageUrl;
			ArrayList imageArgs = new ArrayList();
			imageArgs.add(source);
			
			infoImageUrl = UrlCache.getInstance(context).getFilledUrl(
					"image_src_url", "info", imageArgs);
			bindEllipsizedText(comment.getNickname(), infoHolder);

			ImageLoader.getInstance().displayImage(
					infoImageUrl,
					infoHolder.image,
					displayOptions,
					new BookImageLoadListener(this));
			infoHolder.source.setText(comment
					.formatRelativeTime());
		}
		return view;
	}

	/**
	 * Builds or reuses an item view for priorities 1 to 5, mapped to positions 0 to 4, which hold
	 * 3, 4, 2, 1 and 3 product cells respectively. Titles show only in positions 1 and 3. The
	 * message's list must contain at least that many BookItems, bound in cell order.
	 */
	public View createItemView(ListMessage listMessage) {
		itemPosition = listMessage.getPriority()-1;
		View view = (View) viewCache.get("item_" + itemPosition);

		if (view == null) {
			switch (itemPosition) {
			case 0:
				view = inflater.inflate(
						R.layout.layout_bookview_item1, null);
				LinearLayout contentLayout1 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView1 = createItemCell(false);
				contentLayout1.addView(itemView1);
				LinearLayout contentLayout2 = (LinearLayout) view
						.findViewById(R.id.content2);
				View itemView2 = createItemCell(false);
				contentLayout2.addView(itemView2);
				LinearLayout contentLayout3 = (LinearLayout) view
						.findViewById(R.id.content3);
				View itemView3 = createItemCell(false);
				contentLayout3.addView(itemView3);

				ViewTag viewTag1 = new ViewTag();
				viewTag1.key = "item_" + itemPosition;
				viewTag1.views.add(itemView1);
				viewTag1.views.add(itemView2);
				viewTag1.views.add(itemView3);
				view.setTag(viewTag1);

				break;
			case 1:
				view = inflater.inflate(
						R.layout.layout_bookview_item2, null);
				LinearLayout contentLayout4 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView4 = createItemCell(true);
				contentLayout4.addView(itemView4);
				LinearLayout contentLayout5 = (LinearLayout) view
						.findViewById(R.id.content2);
				View itemView5 = createItemCell(true);
				contentLayout5.addView(itemView5);
				LinearLayout contentLayout6 = (LinearLayout) view
						.findViewById(R.id.content3);
				View itemView6 = createItemCell(true);
				contentLayout6.addView(itemView6);
				LinearLayout contentLayout7 = (LinearLayout) view
						.findViewById(R.id.content4);
				View itemView7 = createItemCell(true);
				contentLayout7.addView(itemView7);

				ViewTag viewTag2 = new ViewTag();
				viewTag2.key = "item_" + itemPosition;
				viewTag2.views.add(itemView4);
				viewTag2.views.add(itemView5);
				viewTag2.views.add(itemView6);
				viewTag2.views.add(itemView7);
				view.setTag(viewTag2);

				break;
			case 2:
				view = inflater.inflate(
						R.layout.layout_bookview_item3, null);
				LinearLayout contentLayout8 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView8 = createItemCell(false);
				contentLayout8.addView(itemView8);
				LinearLayout contentLayout9 = (LinearLayout) view
						.findViewById(R.id.content2);
				View itemView9 = createItemCell(false);
				contentLayout9.addView(itemView9);

				ViewTag viewTag3 = new ViewTag();
				viewTag3.key = "item_" + itemPosition;
				viewTag3.views.add(itemView8);
				viewTag3.views.add(itemView9);
				view.setTag(viewTag3);

				break;
			case 3:
				view = inflater.inflate(
						R.layout.layout_bookview_item4, null);
				LinearLayout contentLayout10 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView10 = createItemCell(true);
				contentLayout10.addView(itemView10);

				ViewTag viewTag4 = new ViewTag();
				viewTag4.key = "item_" + itemPosition;
				viewTag4.views.add(itemView10);
				view.setTag(viewTag4);

				break;
			case 4:
				view = inflater.inflate(
						R.layout.layout_bookview_item5, null);
				LinearLayout contentLayout12 = (LinearLayout) view
						.findViewById(R.id.content1);
				View itemView12 = createItemCell(false);
				contentLayout12.addView(itemView12);
				LinearLayout contentLayout13 = (LinearLayout) view
						.findViewById(R.id.content2);
				View itemView13 = createItemCell(false);
				contentLayout13.addView(itemView13);
				LinearLayout contentLayout14 = (LinearLayout) view
						.findViewById(R.id.content3);
				View itemView14 = createItemCell(false);
				contentLayout14.addView(itemView14);

				ViewTag viewTag5 = new ViewTag();
				viewTag5.key = "item_" + itemPosition;
				viewTag5.views.add(itemView12);
				viewTag5.views.add(itemView13);
				viewTag5.views.add(itemView14);
				view.setTag(viewTag5);

				break;
			}
		}
		view.setOnClickListener(new BookItemClickListener(this));
		ViewTag tag = (ViewTag) view.getTag();
		ArrayList list = (ArrayList) listMessage.getItems();
		for (int i = 0; i < tag.views.size(); i++) {
			View item = (View) tag.views.get(i);
			ItemViewHolder holder = (ItemViewHolder) item.getTag();
			BookItem bookItem = (BookItem) list.get(i);
			holder.title.setText(bookItem.getTitle());
			Log.e("test", "ititle==>"+bookItem.getTitle()+"=====>"+bookItem.getLink()+"=====>"+bookItem.getImageUrl());
			// The BookItem's image URL fills the item image_src_url template, and its link goes to
			// the click listener that opens the detail page.
			String source = bookItem.getImageUrl(),itemImageUrl;
			String link=bookItem.getLink();
			ArrayList imageArgs = new ArrayList();
			imageArgs.add(source);
			itemImageUrl = UrlCache.getInstance(context).getFilledUrl(
					"image_src_url", "item", imageArgs);
			ImageLoader.getInstance().displayImage(
					itemImageUrl,
					holder.image,
					displayOptions,
					new BookImageLoadListener(this));
			item.setOnClickListener(new BookItemLinkClickListener(this,link));
			
		}
		return view;
	}

	/**
	 * Dispatches on the message's URL field: guide, item or info. Any other value returns null.
	 * Guide views are returned without the match-parent layout parameters that the other two
	 * receive.
	 */
	public View getView(BookMessage message) {
		String type = message.getUrl();
		View view = null;
		if ("guide".equals(type)) {
			view = createGuideView((ArrayMessage)message);
		}else if ("item".equals(type)) {
			view = createItemView((ListMessage) message);
			view.setLayoutParams(new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else if ("info".equals(type)) {
			view = createInfoView((ArrayMessage) message);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		return view;
	}

	/**
	 * Inflates one product cell with an ItemViewHolder tag; passing false sets the title to GONE,
	 * so it takes no space in the cell layout.
	 */
	public View createItemCell(boolean visible) {

		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.item_book_item1, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ItemViewHolder holder = new ItemViewHolder();
		view.setTag(holder);
		holder.image = (ImageView) view.findViewById(R.id.item_img);
		holder.title = (TextView) view.findViewById(R.id.item_title);
		if (visible) {
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Receives redraw requests from BookImageLoadListener after each completed image load; passing
	 * null stops them.
	 */
	public void setListener(Redrawable listener) {
		this.listener = listener;
	}

	/**
	 * Expanded holders (cell positions 4 and 5) show the whole text in the bottom view. Otherwise
	 * each bind installs a new listener holding this text, because the index the listener receives
	 * is applied to that stored string.
	 */
	public void bindEllipsizedText(String source, InfoViewHolder holder) {
		if (holder.expanded) {
			holder.contentBottom.setText(source);
		} else {
			// text that does not fit the side view continues in the bottom view
			holder.contentSide.setLayoutListener(new EllipsizeTextListener(this,
					source, holder.contentBottom));
			holder.contentSide.setText(source);
		}

	}
}
