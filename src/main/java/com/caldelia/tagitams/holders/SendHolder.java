/*
 * Holds a message, a status flag and a list of AMSTransferDetailHolder entries. The list starts as
 * an empty ArrayList, so its getter is non-null unless the setter is given null.
 */
package com.caldelia.tagitams.holders;

import java.util.ArrayList;
import java.util.List;

public class SendHolder {
	private String Message;
	private boolean Status;
	private List<AMSTransferDetailHolder> RequestDetails = new ArrayList<>();

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public boolean isStatus() {
		return Status;
	}

	public void setStatus(boolean status) {
		Status = status;
	}

	/**
	 * The accessors are named for amsTransferDetailHolders, but both use the RequestDetails field.
	 */
	public List<AMSTransferDetailHolder> getAmsTransferDetailHolders() {
		return RequestDetails;
	}

	public void setAmsTransferDetailHolders(List<AMSTransferDetailHolder> amsTransferDetailHolders) {
		this.RequestDetails = amsTransferDetailHolders;
	}
}
