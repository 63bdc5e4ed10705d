/*
 * Holds two AMSHolder lists, Extra and Mismatch. Both stay null until their setters run, and the
 * setters keep the passed list reference.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class MismatchHolder {
	private List<AMSHolder> Extra, Mismatch;

	public List<AMSHolder> getExtra() {
		return Extra;
	}

	public void setExtra(List<AMSHolder> extra) {
		Extra = extra;
	}

	public List<AMSHolder> getMismatch() {
		return Mismatch;
	}

	public void setMismatch(List<AMSHolder> mismatch) {
		Mismatch = mismatch;
	}
}
