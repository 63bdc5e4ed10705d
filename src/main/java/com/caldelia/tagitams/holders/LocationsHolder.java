/*
 * Holds one asset placement row: location, building, floor and room names, a serial number and a
 * quantity, each with a getter and setter that only read or assign.
 */
package com.caldelia.tagitams.holders;

public class LocationsHolder {
	private String Location;
	private String Building;
	private String Floor;
	private String Room;
	private String serialno;
	/**
	 * Quantity is a primitive int, so an unset holder reports 0 rather than null.
	 */
	private int Quantity;

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getBuilding() {
		return Building;
	}

	public void setBuilding(String building) {
		Building = building;
	}

	public String getRoom() {
		return Room;
	}

	public void setRoom(String room) {
		Room = room;
	}

	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}
}
