/*
 * Holds five strings for category, subcategory, location, building and floor. Each starts null,
 * and the accessors only read and assign.
 */
package com.caldelia.tagitams.holders;

public class StockHolder {
	private String Category, Subcategory,Location, Building,Floor;

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getSubcategory() {
		return Subcategory;
	}

	public void setSubcategory(String subcategory) {
		Subcategory = subcategory;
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

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}
}
