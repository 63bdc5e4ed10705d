/*
 * Holds one request's id and its total, sent and received quantities, all as strings, so a caller
 * must parse them before doing arithmetic.
 */
package com.caldelia.tagitams.holders;

public class RequestDetailHolder {
	private String Reqid, TotalQty, SentQty, RecievedQty;

	public String getReqid() {
		return Reqid;
	}

	public void setReqid(String reqid) {
		Reqid = reqid;
	}

	public String getTotalQty() {
		return TotalQty;
	}

	/**
	 * The parameter named qty is stored in TotalQty.
	 */
	public void setTotalQty(String qty) {
		TotalQty = qty;
	}

	public String getSentQty() {
		return SentQty;
	}

	public void setSentQty(String sentQty) {
		SentQty = sentQty;
	}

	public String getRecievedQty() {
		return RecievedQty;
	}

	public void setRecievedQty(String recievedQty) {
		RecievedQty = recievedQty;
	}
}
