/*
 * One-method callback that hands an EPC string over for encoding.
 */
package com.caldelia.tagitams.interfaces;

public interface PassEncodeEPC {

    public void passEpcForEncode(String epc);

}
