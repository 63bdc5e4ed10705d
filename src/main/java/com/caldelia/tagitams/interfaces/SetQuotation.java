/*
 * Delivers an ArrayList of CloudHolder items, which, unlike a set, may contain duplicates.
 */
package com.caldelia.tagitams.interfaces;

import com.caldelia.tagitams.holders.CloudHolder;

import java.util.ArrayList;

public interface SetQuotation {
    void setQuotation(ArrayList<CloudHolder> custodianCloudCarts);
}
