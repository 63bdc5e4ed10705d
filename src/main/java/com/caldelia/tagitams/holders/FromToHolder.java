/*
 * Maps one from-location string to a list of to-location strings. The only constructor requires
 * both, and getTo_Loc returns the stored list itself rather than a copy.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class FromToHolder {
    public FromToHolder(String from_Loc, List<String> to_Loc) {
        From_Loc = from_Loc;
        To_Loc = to_Loc;
    }

    public String getFrom_Loc() {
        return From_Loc;
    }

    public void setFrom_Loc(String from_Loc) {
        From_Loc = from_Loc;
    }

    public List<String> getTo_Loc() {
        return To_Loc;
    }

    public void setTo_Loc(List<String> to_Loc) {
        To_Loc = to_Loc;
    }

    private String From_Loc;
    private List<String> To_Loc;
}
