/*
 * Records whether something was found along with an integer rssi reading. The only constructor
 * requires both, and isfound returns the flag.
 */
package com.caldelia.tagitams.holders;

public class FindHolder {

    private boolean isfound;
    private int rssi;

    public FindHolder(boolean isfound, int rssi) {
        this.isfound = isfound;
        this.rssi = rssi;
    }

    public boolean isfound() {
        return isfound;
    }

    public void setIsfound(boolean isfound) {
        this.isfound = isfound;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }


}
