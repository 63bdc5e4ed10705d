/*
 * Records one asset code with its quantity and location, and optionally its building, floor and
 * serial number. The constructors fill either the first three values or the first five; SerialNo
 * is set only through setSerialNo.
 */
package com.caldelia.tagitams.holders;

public class MissmatchHolder {
	private String AssetCode,Location;
    private int Quantity;
	private String Building,Floor;
	private String SerialNo;

	public MissmatchHolder(){

	}
	public MissmatchHolder(String AssetCode, int Quantity, String Location){
		this.AssetCode =AssetCode;
		this.Quantity = Quantity;
		this.Location = Location;
	}
	public MissmatchHolder(String AssetCode, int Quantity, String Location, String Building, String Floor){
		this.AssetCode =AssetCode;
		this.Quantity = Quantity;
		this.Location = Location;
		this.Building = Building;
		this.Floor = Floor;
	}
	/**
	 * getItemCode and setItemCode read and write the AssetCode field, so the accessor name and the
	 * field name differ for the same value.
	 */
	public String getItemCode() {
		return AssetCode;
	}

	public void setItemCode(String assetCode) {
		AssetCode = assetCode;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public int getQuantity() {
		return Quantity;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public String getBuilding() {
		return Building;
	}

	public void setBuilding(String building) {
		Building = building;
	}

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}
	public String getSerialNo() {
		return SerialNo;
	}

	public void setSerialNo(String serialNo) {
		SerialNo = serialNo;
	}
}
