/*
 * Describes one item as strings and numbers (ic, dsc, cat, prc, qty, wt, al, img, zone, rms) and
 * implements Android Parcelable so it can be written to a Parcel and rebuilt. writeToParcel writes
 * the ten fields in one fixed order and the Parcel constructor reads them back in that same order.
 * CREATOR calls that constructor when an instance is unpacked.
 */
package com.caldelia.tagitams.holders;

import android.os.Parcel;
import android.os.Parcelable;

public class MismatchTags implements Parcelable {

	private String ic;
	private String dsc;
	private String cat;
	private float prc;
	private int qty;
	private float wt;
	private String al;
	private String img;
	private String zone;
	private String rms;

	public MismatchTags() {
		super();
	}

	/**
	 * The reads must mirror writeToParcel exactly: img first, then ic, dsc, cat, the float prc,
	 * the int qty, the float wt, al, zone and rms. Moving one read, say qty before prc, would fill
	 * fields from the wrong slots.
	 */
	protected MismatchTags(Parcel in) {
		img = in.readString();
		ic = in.readString();
		dsc = in.readString();
		cat = in.readString();
		prc = in.readFloat();
		qty = in.readInt();
		wt = in.readFloat();
		al = in.readString();
		zone = in.readString();
		rms = in.readString();
	}

	public String getIc() {
		return ic;
	}

	public void setIc(String ic) {
		this.ic = ic;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public float getPrc() {
		return prc;
	}

	public void setPrc(float prc) {
		this.prc = prc;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public float getWt() {
		return wt;
	}

	public void setWt(float wt) {
		this.wt = wt;
	}

	public String getAl() {
		return al;
	}

	public void setAl(String al) {
		this.al = al;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getRms() {
		return rms;
	}

	public void setRms(String rms) {
		this.rms = rms;
	}

	public static Creator<MismatchTags> getCREATOR() {
		return CREATOR;
	}

	/**
	 * Returning 0 declares that the flattened form holds no special objects such as file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(img);
		dest.writeString(ic);
		dest.writeString(dsc);
		dest.writeString(cat);
		dest.writeFloat(prc);
		dest.writeInt(qty);
		dest.writeFloat(wt);
		dest.writeString(al);
		dest.writeString(zone);
		dest.writeString(rms);
	}

	public static final Creator<MismatchTags> CREATOR = new Creator<MismatchTags>() {
		@Override
		public MismatchTags createFromParcel(Parcel in) {
			return new MismatchTags(in);
		}

		@Override
		public MismatchTags[] newArray(int size) {
			return new MismatchTags[size];
		}
	};
}
