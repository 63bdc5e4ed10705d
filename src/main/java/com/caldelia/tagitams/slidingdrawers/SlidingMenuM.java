package com.caldelia.tagitams.slidingdrawers;

import android.content.Context;

/**
 * The SlidingMenu of the transfer-only screens (SlidingFragmentActivityM).
 */
public class SlidingMenuM extends SlidingMenu {

    public SlidingMenuM(Context context) {
        super(context);
    }

    /**
     * Told 1 when the menu opens and 0 when it closes.
     */
    public void setGetSlidingOffsetM(final GetSlidingOffsetM getSlidingOffsetM) {
        setGetSlidingOffset(getSlidingOffsetM == null ? null : getSlidingOffsetM::onSlide);
    }
}
