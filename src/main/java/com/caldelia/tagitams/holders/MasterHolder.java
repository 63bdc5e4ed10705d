/*
 * Bundles master lookup data: lists of ValueHolder entries for category, subcategory, location,
 * building and floor, plus single name strings for location, building, floor and dispose. The
 * lists are not created here, so each getter returns null until its setter has run. The setters
 * store the caller's list reference rather than a copy.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class MasterHolder {
	private List<ValueHolder> Category,SubCategory, Location, Building, Floor ;
	/**
	 * These four strings are single names kept apart from the lists above; setting location_name
	 * does not touch the Location list.
	 */
	private String location_name,building_name,floor_name, dispose_name;

	public List<ValueHolder> getCategory() {
		return Category;
	}

	public void setCategory(List<ValueHolder> category) {
		Category = category;
	}

	public List<ValueHolder> getSubCategory() {
		return SubCategory;
	}

	public void setSubCategory(List<ValueHolder> sub) {
		SubCategory = sub;
	}

	public List<ValueHolder> getLocation() {
		return Location;
	}

	public void setLocation(List<ValueHolder> location) {
		Location = location;
	}

	public List<ValueHolder> getBuilding() {
		return Building;
	}

	public void setBuilding(List<ValueHolder> building) {
		Building = building;
	}

	public List<ValueHolder> getFloor() {
		return Floor;
	}

	public void setFloor(List<ValueHolder> floor) {
		Floor = floor;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public String getBuilding_name() {
		return building_name;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}

	public String getFloor_name() {
		return floor_name;
	}

	public void setFloor_name(String floor_name) {
		this.floor_name = floor_name;
	}

	public String getDispose_name() {
		return dispose_name;
	}

	public void setDispose_name(String dispose_name) {
		this.dispose_name = dispose_name;
	}
}
