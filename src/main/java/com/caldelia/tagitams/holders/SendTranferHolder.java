/*
 * Packs remarks, a request id, a list of asset codes and two byte arrays, a signature and an asset
 * image. The accessors keep the references they are given rather than copies.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class SendTranferHolder {
	private String Remarks, ReqId;
	private List<String> AssetCode;
	private byte[] Signatrure;

	public String getRemarks() {
		return Remarks;
	}
	private byte[] assetimg;
	public byte[] getAssetimg() {
		return assetimg;
	}

	public void setAssetimg(byte[] assetimg) {
		this.assetimg = assetimg;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getReqId() {
		return ReqId;
	}

	public void setReqId(String reqId) {
		ReqId = reqId;
	}

	public List<String> getAssetCode() {
		return AssetCode;
	}

	public void setAssetCode(List<String> assetCode) {
		AssetCode = assetCode;
	}

	/**
	 * getSignimg and setSignimg read and write the field named Signatrure.
	 */
	public byte[] getSignimg() {
		return Signatrure;
	}

	public void setSignimg(byte[] signimg) {
		this.Signatrure = signimg;
	}
}
