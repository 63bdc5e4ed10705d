/*
 * Wraps a single location name string, which starts null.
 */
package com.caldelia.tagitams.holders;

public class LocationHolder {

    private String Location_Name;

    public String getLocation_Name() {
        return Location_Name;
    }

    public void setLocation_Name(String location_Name) {
        Location_Name = location_Name;
    }
}
