/*
 * No-argument callback that asks the implementer to run its clear action.
 */
package com.caldelia.tagitams.interfaces;

public interface clearEncodeList {

    void clearEncode();

}
