/*
 * Mutable record of one asset's transfer: a numeric id and code, matching from and to location,
 * building and floor text, a reason, and a destination room. Each field starts at the Java
 * default, 0 for the id and null for the strings, and changes only through its setter. No method
 * checks or links values, so callers must fill the from and to sides consistently themselves
 * before handing the record on.
 */
package com.caldelia.tagitams.holders;

public class StockTransferHolder {

    private int AssetId;
    private String AssetCode;
    /**
     * Six place strings share one declaration; each From value pairs with the To value of the same
     * level.
     */
    private String From_Location,To_Location,From_Building,To_Building,From_Floor,To_Floor;
    private String Reason;
    /**
     * Only the destination has a room field here; there is no From_Room to compare it with.
     */
    private  String To_Room;

    public int getAssetId() {
        return AssetId;
    }

    public void setAssetId(int assetId) {
        AssetId = assetId;
    }

    public String getAssetCode() {
        return AssetCode;
    }

    public void setAssetCode(String assetCode) {
        AssetCode = assetCode;
    }

    public String getFrom_Location() {
        return From_Location;
    }

    public void setFrom_Location(String from_Location) {
        From_Location = from_Location;
    }

    public String getTo_Location() {
        return To_Location;
    }

    public void setTo_Location(String to_Location) {
        To_Location = to_Location;
    }

    public String getFrom_Building() {
        return From_Building;
    }

    public void setFrom_Building(String from_Building) {
        From_Building = from_Building;
    }

    public String getTo_Building() {
        return To_Building;
    }

    public void setTo_Building(String to_Building) {
        To_Building = to_Building;
    }

    public String getFrom_Floor() {
        return From_Floor;
    }

    public void setFrom_Floor(String from_Floor) {
        From_Floor = from_Floor;
    }

    public String getTo_Floor() {
        return To_Floor;
    }

    public void setTo_Floor(String to_Floor) {
        To_Floor = to_Floor;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getTo_Room() {
        return To_Room;
    }

    public void setTo_Room(String to_Room) {
        To_Room = to_Room;
    }

}
