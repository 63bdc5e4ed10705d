/*
 * No-argument callback that an implementer receives when a write succeeds.
 */
package com.caldelia.tagitams.interfaces;

public interface PassWriteSuccess {
    public void passWriteSuccess();
}
