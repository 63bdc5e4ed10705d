package com.caldelia.tagitams.holders;

import java.util.List;

/**
 * CompareItemHistory reply: the dates of the last five stock takes (d1 to d5) and, for each item
 * code, its status on those dates.
 */
public class MisCompareMainHolder {
    private String d1, d2, d3, d4, d5;
    private List<MissingComparisonHolder> list;

    public String getD1() {
        return d1;
    }

    public String getD2() {
        return d2;
    }

    public String getD3() {
        return d3;
    }

    public String getD4() {
        return d4;
    }

    public String getD5() {
        return d5;
    }

    public List<MissingComparisonHolder> getList() {
        return list;
    }
}
