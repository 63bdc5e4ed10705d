/*
 * Declares setStockTransfer(int), the same signature as the single method in SetStockTransfer.
 */
package com.caldelia.tagitams.interfaces;

public interface TransferRequestCount {
    void setStockTransfer(int count);
}
