/*
 * TextView that shortens its text to fit and ends a shortened text with "...". It works like
 * EllipsizingTextView: outside changes to the text or max lines, and to size or padding in
 * fit-to-height mode, set isStale, and onDraw then runs ellipsizeText. The differences are the
 * room reserved for the suffix while trimming, a ProgressListener that receives the shown length,
 * and EnabledListener entries that are told when the cut state flips.
 */
package com.fentavio.view.book.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用来显示文本的TextView, 当文本内容超过指定行数时将显示部分内容, 并在末尾加上省略号。 <br>
 * 与系统自带的ellipsize不同的是, 这里只能使用省略号 ...
 * 
 */
public class EllipsizingTextView1 extends TextView {

	private boolean isEllipsized;
	private boolean isStale;
	// setText from inside this class, so onTextChanged keeps the full text
	private boolean programmaticChange;
	private String fullText;

	private int maxLines;

	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	@SuppressWarnings("unused")
	private float unusedSpacing = 0.0f;

	private ProgressListener layoutListener = null;
	private final List listeners = new ArrayList();

	public int flag = 0;

	public EllipsizingTextView1(Context context) {
		this(context, null);
	}

	public EllipsizingTextView1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EllipsizingTextView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// We have to tell TextView we're handling the ellipsizing manually.
		super.setEllipsize(null);

		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.maxLines });
		// With no maxLines attribute the value is Integer.MAX_VALUE, which takes the line count
		// from the view's height.
		setMaxLines(a.getInt(0, Integer.MAX_VALUE));
		a.recycle();
	}

	/**
	 * Lays out at the width inside the horizontal padding, with the spacing last passed to
	 * setLineSpacing and no font padding.
	 */
	private Layout buildLayout(String text) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();

		TextPaint paint = getPaint();

		return new StaticLayout(text, paint, width,
				Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier,
				this.lineSpacingExtra, false);
	}

	/**
	 * Ellipsize the text so that it fits.
	 */
	private void ellipsizeText() {

		// Stripping from fullText itself keeps the newline gone on later passes.
		if (fullText.startsWith("\n")) {
			fullText = fullText.substring(1);
		}
		String workingText = fullText;

		Layout layout = buildLayout(workingText);
		int linesCount = getLinesCount();

		boolean ellipsized = false;
		if (layout.getLineCount() > linesCount) {
			// calculate the characters you want to delete
			int end = layout.getLineEnd(linesCount - 1);
			workingText = workingText.substring(0, end);

			// Measures with six extra wide characters appended, so when the loop stops the last
			// line has room for the three dots added next. Example: with linesCount 2, a four-line
			// text is cut at getLineEnd(1), then shortened until it fits in two lines with those
			// characters added.
			while (buildLayout(workingText + "口口口口口口").getLineCount() > linesCount) {
				int newLength = workingText.length() - 1;
				workingText = workingText.substring(0, newLength);
			}
			// Only a cut text gets the suffix. Text that fits is shown unchanged.
			workingText = workingText + "...";
			ellipsized = true;
		}

		if (!workingText.equals(getText())) {
			programmaticChange = true;
			try {
				setText(workingText);
			} finally {
				programmaticChange = false;
			}
			// 添加事件通知当前的layout node情况
			int index = workingText.length();
			if (layoutListener != null) {
				// For a cut text the reported length includes the three dots, so it is three more
				// than the characters kept from fullText.
				layoutListener.onProgressChanged(index);
			}
		}

		// Cleared so that later draws skip this work until something marks the text stale again.
		isStale = false;

		if (ellipsized != isEllipsized) {
			isEllipsized = ellipsized;
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				EnabledListener nextlistener = (EnabledListener) iterator
						.next();
				nextlistener.onEnabledChanged(ellipsized);
			}
		}
	}

	private int getFullyVisibleLinesCount() {
		Layout layout = this.buildLayout("");

		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Line height comes from an empty layout. Content height divided by it, using integer
		// division, gives the fully visible lines: for example, 300 px / 40 px = 7.
		int lineHeight = layout.getLineBottom(0);

		return height / lineHeight;
	}

	private int getLinesCount() {
		int maxLines;
		if (hasUnlimitedLines()) {
			maxLines = getFullyVisibleLinesCount();
			// At least one line is kept, even when the view is shorter than a line.
			if (maxLines < 1) {
				maxLines = 1;
			}
		} else {
			maxLines = this.maxLines;
		}

		return maxLines;
	}

	public boolean hasUnlimitedLines() {
		return this.maxLines == Integer.MAX_VALUE;
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStale) {
			ellipsizeText();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (hasUnlimitedLines()) {
			isStale = true;
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		if (!programmaticChange) {
			fullText = text.toString();
			isStale = true;
		}
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		// Ellipsize settings are not respected
	}

	// 添加layout的pageIndex监听去实现layout和TextView之间的绑定数据(e.g,ellipszel)
	public void setLayoutListener(ProgressListener indexListener) {
		layoutListener = indexListener;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;

		super.setLineSpacing(add, mult);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);

		this.maxLines = maxLines;
		isStale = true;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);

		if (hasUnlimitedLines()) {
			isStale = true;
		}
	}

}
