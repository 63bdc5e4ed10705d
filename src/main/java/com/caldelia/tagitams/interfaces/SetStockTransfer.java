/*
 * A class implementing both this and TransferRequestCount gets a single setStockTransfer method
 * that serves both.
 */
package com.caldelia.tagitams.interfaces;

public interface SetStockTransfer {
    void setStockTransfer(int count);
}
