/*
 * Callback that reports a single int stock count and expects no return value.
 */
package com.caldelia.tagitams.interfaces;

public interface SendStockCount {

    void sendStockCount(int count);

}
