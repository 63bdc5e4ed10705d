package com.caldelia.tagitams.holders;

/**
 * One asset identification transaction: its transaction id and location, as the server sends them.
 */
public class TidLocHolder {
    private String tid, loc;

    public String getTid() {
        return tid;
    }

    public String getLoc() {
        return loc;
    }
}
