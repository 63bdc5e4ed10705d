/*
 * One-method callback that passes an EPC string over for tagging.
 */
package com.caldelia.tagitams.interfaces;

public interface PassTagEPC {
    public void passEpcForTagging(String epc);

}
