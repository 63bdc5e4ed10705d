/*
 * An AutoCompleteTextView that shows suggestions without any typing: filtering is allowed at any
 * text length and starts when the view gains focus.
 */
package com.caldelia.tagitams.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

@SuppressLint("AppCompatCustomView")
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning true lets even empty text run the filter, so the full suggestion list can show.
	 */
	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Filters the current text when focus arrives, so the dropdown opens without a keystroke;
		// the null check skips the call when no filterable adapter is set.
		if (focused && getFilter() != null) {
			performFiltering(getText(), 0);

		}
	}

}
