/*
 * Holds four strings (location_nos, building_nos, user_nos and asset_nos) plus a list of
 * permission strings. Every field starts null and is replaced whole by its setter. getPermissions
 * returns the stored list itself, so changes made to it change this holder.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class ControlParameterHolder {
    private String location_nos;
    private String building_nos;
    private String user_nos;
    private List<String> permissions;
    private String asset_nos;

    public String getLocation_nos() {
        return location_nos;
    }

    public void setLocation_nos(String location_nos) {
        this.location_nos = location_nos;
    }

    public String getBuilding_nos() {
        return building_nos;
    }

    public void setBuilding_nos(String building_nos) {
        this.building_nos = building_nos;
    }

    public String getUser_nos() {
        return user_nos;
    }

    public void setUser_nos(String user_nos) {
        this.user_nos = user_nos;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public String getAsset_nos() {
        return asset_nos;
    }

    public void setAsset_nos(String asset_nos) {
        this.asset_nos = asset_nos;
    }
}
