/*
 * Wraps a list of EncodeListHolder; getHolder and setHolder read and write the assets field.
 */
package com.caldelia.tagitams.holders;

import java.util.List;

public class EncodeListHolderHelper {
    public List<EncodeListHolder> getHolder() {
        return assets;
    }

    public void setHolder(List<EncodeListHolder> assets) {
        this.assets = assets;
    }

    private List<EncodeListHolder> assets;
}
