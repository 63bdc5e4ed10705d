/*
 * Bundles the choices for picking a place or classification, plus four single names. Category,
 * subcategory, location, building and floor come as ValueHolder lists; custodian and department
 * come as plain strings. List fields stay null until set, and the setters keep the caller's list
 * object rather than copying it, so later changes to that list show through the getters. Because
 * ValueHolder.toString returns its name, the ValueHolder lists can be shown wherever each item's
 * toString supplies the text.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class ToLocationMasterHolder {

    private List<ValueHolder> Category;
    private List<ValueHolder> SubCategory;
    private List<ValueHolder> Location;
    private List<ValueHolder> Building;
    private List<ValueHolder> Floor;
    /**
     * Four standalone names, declared together; nothing in this class ties them to an entry in the
     * lists above.
     */
    private String location_name,building_name,floor_name,dispose_name;
    /**
     * Custodians and departments are bare strings, without the ID, OID and code that ValueHolder
     * items carry.
     */
    private List<String> Custodian;
    private List<String> Department;

    public List<ValueHolder> getCategory() {
        return Category;
    }

    public void setCategory(List<ValueHolder> category) {
        Category = category;
    }

    public List<ValueHolder> getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(List<ValueHolder> subCategory) {
        SubCategory = subCategory;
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

    public void setFloor_name(String floor_name) {this.floor_name = floor_name;}

    public String getDispose_name() {
        return dispose_name;
    }

    public void setDispose_name(String dispose_name) {
        this.dispose_name = dispose_name;
    }

    public List<String> getCustodian() {
        return Custodian;
    }

    public void setCustodian(List<String> custodian) {
        Custodian = custodian;
    }

    public List<String> getDepartment() {
        return Department;
    }

    public void setDepartment(List<String> department) {
        Department = department;
    }
}
