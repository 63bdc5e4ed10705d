/*
 * Callback that hands the implementer a single int asset stock count.
 */
package com.caldelia.tagitams.interfaces;

public interface SetAssetStock {
    void setAssetStock(int count);
}
