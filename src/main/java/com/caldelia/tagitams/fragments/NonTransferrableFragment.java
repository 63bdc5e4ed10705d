package com.caldelia.tagitams.fragments;

import com.caldelia.tagitams.holders.AMSTransferDetailHolder;

import java.util.HashMap;

/**
 * Second tab of AssetTabsActivity: the assets that may not be transferred, listed like the first
 * tab but without check boxes.
 */
public class NonTransferrableFragment extends TransferrableFragment {

    public void setRestrictedtagList(HashMap<String, AMSTransferDetailHolder> restrictedtagList) {
        setTagList(restrictedtagList);
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }
}
