/*
 * One-method callback that passes an EPC string over for verification.
 */
package com.caldelia.tagitams.interfaces;

public interface PassVerifyEPC {

    public void passEpcForVerification(String epc);

}
