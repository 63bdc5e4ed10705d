package com.caldelia.tagitams.libr900;

import com.caldelia.tagitams.slidingdrawers.SlidingActivityBase;
import com.caldelia.tagitams.slidingdrawers.SlidingFragmentActivityM;

/**
 * The sliding-menu activity under BaseActivity. It is SlidingFragmentActivityM seen through
 * SlidingActivityBase: its SlidingMenuM is a SlidingMenu.
 */
public class BluetoothsActivity extends SlidingFragmentActivityM implements SlidingActivityBase {
}
