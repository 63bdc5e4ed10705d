/*
 * Reports four separate counts in one call: found, attention, broken and disposed.
 */
package com.caldelia.tagitams.interfaces;

public interface SetFABCount {
    void setFabCount(int foundCount, int attentionCount, int brokenCount, int disposedCount);
}
