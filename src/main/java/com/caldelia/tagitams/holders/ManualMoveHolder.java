/*
 * A plain holder of five text fields: each setter stores its argument as given, with no checking
 * or trimming, so null or empty text is kept.
 */
package com.caldelia.tagitams.holders;

/**
 * Where a missing asset was moved by hand, and why.
 */
public class ManualMoveHolder {
    /**
     * All five start null and stay null until their setter runs.
     */
    private String Location, Building, Floor, Room, Reason;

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

    public void setRoom(String room) {
        Room = room;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
