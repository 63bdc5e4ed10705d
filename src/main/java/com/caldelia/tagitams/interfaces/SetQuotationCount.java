/*
 * Callback that reports one int size to the implementer and returns nothing.
 */
package com.caldelia.tagitams.interfaces;

public interface SetQuotationCount {
    void setQuotationCount(int size);
}
