/*
 * Callback that reports a slide offset as a float.
 */
package com.caldelia.tagitams.slidingdrawers;

public interface GetSlidingOffset {
    void onSlide(float offset);
}
