/*
 * Groups found and missing CloudHolder lists with an extra list that holds only strings, not full
 * records. All three start null and are replaced whole by their setters. The getters return the
 * stored lists themselves.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class JsonCloudHolder {


    private List<CloudHolder> found;

    public List<CloudHolder> getFound() {
        return found;
    }

    public void setFound(List<CloudHolder> found) {
        this.found = found;
    }

    public List<CloudHolder> getMissing() {
        return missing;
    }

    public void setMissing(List<CloudHolder> missing) {
        this.missing = missing;
    }

    public List<String> getExtra() {
        return extra;
    }

    public void setExtra(List<String> extra) {
        this.extra = extra;
    }

    private List<CloudHolder> missing;
    private List<String> extra;
}
