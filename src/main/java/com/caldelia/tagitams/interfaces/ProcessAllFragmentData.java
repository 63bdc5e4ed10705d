/*
 * Single callback with no argument and no result; the implementer decides what processing it runs.
 */
package com.caldelia.tagitams.interfaces;

public interface ProcessAllFragmentData {
    void procesAllQuotData();
}
