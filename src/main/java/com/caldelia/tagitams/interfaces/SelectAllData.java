/*
 * Callback passing one boolean that tells whether all items are now selected.
 */
package com.caldelia.tagitams.interfaces;

public interface SelectAllData {
    void selectAllStatus(boolean allSelected);
}
