/*
 * Callback that hands the implementer a single int consignment count.
 */
package com.caldelia.tagitams.interfaces;

public interface SetConsignment {
    void setConsignment(int count);
}
