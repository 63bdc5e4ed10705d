package com.caldelia.tagitams.holders;

import java.util.List;

/**
 * One item code of the CompareItemHistory reply with its per-date details, first date first.
 */
public class MissingComparisonHolder {
    private String ic;
    private List<MisComparisonDetails> details;

    public String getIc() {
        return ic;
    }

    public List<MisComparisonDetails> getDetails() {
        return details;
    }
}
