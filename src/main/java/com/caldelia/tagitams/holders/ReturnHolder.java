/*
 * Pairs a found flag with a FilterHolder. isFound starts false and filterHolder starts null until
 * their setters run.
 */
package com.caldelia.tagitams.holders;

import com.caldelia.tagitams.fragments.FilterHolder;

public class ReturnHolder {
	private boolean isFound;
	private FilterHolder filterHolder;

	public FilterHolder getFilterHolder() {
		return filterHolder;
	}

	public void setFilterHolder(FilterHolder filterHolder) {
		this.filterHolder = filterHolder;
	}

	public boolean isFound() {
		return isFound;
	}

	public void setFound(boolean found) {
		isFound = found;
	}
}
