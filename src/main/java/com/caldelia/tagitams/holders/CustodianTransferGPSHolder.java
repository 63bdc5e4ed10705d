/*
 * Bundles a GPS string, a list of CustodianTransferHolder records and a signimg byte array. The
 * getters return the stored list and array themselves, so changes made to them change this holder.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class CustodianTransferGPSHolder {
    private String gps;

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public List<CustodianTransferHolder> getList() {
        return list;
    }

    public void setList(List<CustodianTransferHolder> list) {
        this.list = list;
    }

    public byte[] getSignimg() {
        return signimg;
    }

    public void setSignimg(byte[] signimg) {
        this.signimg = signimg;
    }

    private List<CustodianTransferHolder> list;
    private byte[] signimg;
}
