/*
 * Callback that hands the implementer a single int custodian transfer count.
 */
package com.caldelia.tagitams.interfaces;

public interface SetCustodianTransfer {
    void setCustodianTransfer(int count);
}
