/*
 * Mutable request for moving assets. It holds from and to location, building, floor, room and
 * custodian strings, a reason, and a list of per-asset AMSTransferDetailHolder rows. Unlike
 * StockTransferHolder, it keeps both rooms and both custodians, and it carries many assets in one
 * list instead of a single asset id. The list begins null, not empty, so code reading getList must
 * check for null before iterating. No method relates the from and to fields, so any rule that they
 * differ is up to the callers.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class TranferRequestHolder {

    private String To_Location, To_Building;
    private String To_Floor, Reason;
    private String From_Location;
    private String From_Building;
    private String From_Floor;
    private String To_Room;
    private String From_Room;
    private String From_Custodian;
    private String To_Custodian;
    /**
     * Explicitly null, the same as the default; a request built without setList therefore has no
     * detail rows at all.
     */
    private List<AMSTransferDetailHolder> list = null;



    public String getFrom_Custodian() {
        return From_Custodian;
    }

    public void setFrom_Custodian(String from_Custodian) {
        From_Custodian = from_Custodian;
    }

    public String getTo_Custodian() {
        return To_Custodian;
    }

    public void setTo_Custodian(String to_Custodian) {
        To_Custodian = to_Custodian;
    }

    public String getFrom_Room() {
        return From_Room;
    }

    public void setFrom_Room(String from_Room) {
        From_Room = from_Room;
    }

    public List<AMSTransferDetailHolder> getList() {
        return list;
    }

    /**
     * Stores the given list itself, so the caller and this holder share one list, and later
     * additions by either side are seen by both.
     */
    public void setList(List<AMSTransferDetailHolder> list) {
        this.list = list;
    }

    public String getTo_Location() {
        return To_Location;
    }

    public void setTo_Location(String to_Location) {
        To_Location = to_Location;
    }

    public String getTo_Building() {
        return To_Building;
    }

    public void setTo_Building(String to_Building) {
        To_Building = to_Building;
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

    public String getFrom_Location() {
        return From_Location;
    }

    public void setFrom_Location(String from_Location) {
        From_Location = from_Location;
    }

    public String getFrom_Building() {
        return From_Building;
    }

    public void setFrom_Building(String from_Building) {
        From_Building = from_Building;
    }

    public String getFrom_Floor() {
        return From_Floor;
    }

    public void setFrom_Floor(String from_Floor) {
        From_Floor = from_Floor;
    }

    public String getTo_Room() {
        return To_Room;
    }

    public void setTo_Room(String to_Room) {
        To_Room = to_Room;
    }
}
