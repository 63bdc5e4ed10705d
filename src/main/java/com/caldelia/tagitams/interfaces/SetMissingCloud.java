/*
 * Delivers a HashSet of CloudHolder items, so no two items in it are equal under CloudHolder's
 * equals.
 */
package com.caldelia.tagitams.interfaces;

import com.caldelia.tagitams.holders.CloudHolder;

import java.util.HashSet;

public interface SetMissingCloud {
    void setMissingCloud(HashSet<CloudHolder> missingCloudCarts);
}
