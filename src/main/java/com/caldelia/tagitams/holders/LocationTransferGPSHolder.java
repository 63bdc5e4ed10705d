/*
 * Carries one location transfer: a reason, the origin and destination location, building, floor,
 * room and custodian as strings, a GPS string, a list of TransferAssets and a signature image as
 * bytes. Every accessor is a plain read or write of one field with no checks, so null and empty
 * values pass through unchanged.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class LocationTransferGPSHolder {

	/**
	 * These eleven fields are public, so code can set them directly as well as through the setters
	 * below; both routes touch the same storage.
	 */
	public String Reason,From_Location,From_Building,From_Floor,To_Location,To_Building,To_Floor,From_Room,To_Room,From_Custodian,To_Custodian;

	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}

	public String getFrom_Location() {
		return From_Location;
	}

	public void setFrom_Location(String from_Location) {
		From_Location = from_Location;
	}

	public String getFrom_Building() {
		return From_Building;
	}

	public void setFrom_Building(String from_Building) {
		From_Building = from_Building;
	}

	public String getFrom_Floor() {
		return From_Floor;
	}

	public void setFrom_Floor(String from_Floor) {
		From_Floor = from_Floor;
	}

	public String getTo_Location() {
		return To_Location;
	}

	public void setTo_Location(String to_Location) {
		To_Location = to_Location;
	}

	public String getTo_Building() {
		return To_Building;
	}

	public void setTo_Building(String to_Building) {
		To_Building = to_Building;
	}

	public String getTo_Floor() {
		return To_Floor;
	}

	public void setTo_Floor(String to_Floor) {
		To_Floor = to_Floor;
	}


	public String getFrom_Room() {
		return From_Room;
	}
	public void setFrom_Room(String from_Room) {
		From_Room = from_Room;
	}

	public String getTo_Room() {
		return To_Room;
	}

	public void setTo_Room(String to_Room) {
		To_Room = to_Room;
	}

	public String getFrom_Custodian() {
		return From_Custodian;
	}

	public void setFrom_Custodian(String from_Custodian) {
		From_Custodian = from_Custodian;
	}


	public String getTo_Custodian() {
		return To_Custodian;
	}

	public void setTo_Custodian(String to_Custodian) {
		To_Custodian = to_Custodian;
	}

	private String gps;
	private List<TransferAssets> list;
	/**
	 * getSignimg and setSignimg hand over the array reference itself, so a caller that edits the
	 * returned array changes the bytes this holder carries.
	 */
	private byte[] signimg;
	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public List<TransferAssets> getList() {
		return list;
	}

	public void setList(List<TransferAssets> list) {
		this.list = list;
	}

	public byte[] getSignimg() {
		return signimg;
	}

	public void setSignimg(byte[] signimg) {
		this.signimg = signimg;
	}
}
