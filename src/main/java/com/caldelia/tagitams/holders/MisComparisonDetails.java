package com.caldelia.tagitams.holders;

/**
 * The state of an item on one stock-take date: the date, "Found" or "Missing", the remarks and
 * the user name.
 */
public class MisComparisonDetails {
    private String date, status, remarks, uname;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUname() {
        return uname;
    }
}
