/*
 * Callback that takes an EPC string and an int list position and returns nothing.
 */
package com.caldelia.tagitams.interfaces;

public interface EncodeInterface {
    void encodeTag(String epc,int position);
}
