/*
 * Callback taking an EPC string and an int position, to verify a tag that was read.
 */
package com.caldelia.tagitams.interfaces;

public interface VerifyInterface {
    void verifyReadTag(String epc, int position);
}
