/*
 * Stores five filter strings: category, subcategory, location, building and floor. Each is null
 * until set, and the accessors only read and assign.
 */
package com.caldelia.tagitams.holders;

public class SelectedFilterHolder {
	private String Category, SubCategory, Location, Building, Floor;

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getSubCategory() {
		return SubCategory;
	}

	public void setSubCategory(String subCategory) {
		SubCategory = subCategory;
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
