/*
 * No-argument callback that an implementer receives when a write fails.
 */
package com.caldelia.tagitams.interfaces;

public interface PassWriteFailed {
    public void passWriteFailed();
}
