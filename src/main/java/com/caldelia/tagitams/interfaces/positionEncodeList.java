/*
 * No-argument callback; any position it involves is held by the implementer rather than passed in.
 */
package com.caldelia.tagitams.interfaces;

public interface positionEncodeList {

    void positionEncode();
}
