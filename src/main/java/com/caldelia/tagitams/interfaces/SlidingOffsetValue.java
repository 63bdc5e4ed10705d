/*
 * Callback that receives a float offset and returns nothing to the caller.
 */
package com.caldelia.tagitams.interfaces;

public interface SlidingOffsetValue {

    public void getslidingoffsetvalue(float offset);

}
