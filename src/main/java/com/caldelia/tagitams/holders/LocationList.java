/*
 * Wraps a list of LocationHolder entries. The getter returns the stored list itself, which is null
 * until set.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class LocationList {
    private List<LocationHolder> location_list;

    public List<LocationHolder> getLocation_list() {
        return location_list;
    }

    public void setLocation_list(List<LocationHolder> location_list) {
        this.location_list = location_list;
    }
}
