/*
 * Groups the results of one verification into found, missing, mismatched and extra AMSHolder
 * collections, along with selected filters, a GPS string and the time taken. Every field starts
 * null and is replaced whole by its setter. Getters return the stored collection itself, so edits
 * to a returned list or set change this holder.
 */
package com.caldelia.tagitams.holders;

import java.util.ArrayList;
import java.util.HashSet;

public class AssetVerificationWebHolder {
    private ArrayList<AMSHolder> Found;

    public ArrayList<AMSHolder> getFound() {
        return Found;
    }

    public void setFound(ArrayList<AMSHolder> found) {
        Found = found;
    }

    public ArrayList<AMSHolder> getMissing() {
        return Missing;
    }

    public void setMissing(ArrayList<AMSHolder> missing) {
        Missing = missing;
    }

    public HashSet<AMSHolder> getExtra() {
        return Extra;
    }

    public void setExtra(HashSet<AMSHolder> extra) {
        Extra = extra;
    }

    private ArrayList<AMSHolder> Missing;
    /**
     * Extra is a HashSet, so adding an AMSHolder equal to one already present (by its equals and
     * hashCode) leaves the set unchanged. Its iteration order is not insertion order.
     */
    private HashSet<AMSHolder> Extra;

    public ArrayList<AMSHolder> getMismatch() {
        return Mismatch;
    }

    public void setMismatch(ArrayList<AMSHolder> mismatch) {
        Mismatch = mismatch;
    }

    private ArrayList<AMSHolder> Mismatch;

    public ArrayList<SelectedFilterHolder> getFilters() {
        return Filters;
    }

    public void setFilters(ArrayList<SelectedFilterHolder> filters) {
        Filters = filters;
    }

    private ArrayList<SelectedFilterHolder> Filters;
    private String gps;

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getTimeTaken() {
        return TimeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        TimeTaken = timeTaken;
    }

    private String TimeTaken;
}
