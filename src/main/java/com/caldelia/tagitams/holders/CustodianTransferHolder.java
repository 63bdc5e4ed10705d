/*
 * Describes one asset's transfer: its numeric id and code, the from and to building, floor and
 * custodian, and a reason. There is no constructor with arguments, so fields are set one at a time
 * through setters; each string stays null and AssetId stays 0 until set.
 */
package com.caldelia.tagitams.holders;

public class CustodianTransferHolder {

    /**
     * Primitive int, so an unset id reads as 0 rather than null and cannot be told apart from an
     * explicit 0.
     */
    private int AssetId;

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

    /**
     * Each from/to pair is stored independently; nothing here checks that a from value differs
     * from its to value or that any field is present.
     */
    private String AssetCode;
    private String From_Building;
    private String To_Building;
    private String From_Floor;
    private String To_Floor;
    private String Reason;

    private String From_Custodian;
    private String To_Custodian;

}
