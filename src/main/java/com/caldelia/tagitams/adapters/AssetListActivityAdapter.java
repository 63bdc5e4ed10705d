/*
 * Lets the asset list run inside an activity rather than a fragment: the list is the same, but a
 * removal reloads the activity instead.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;

import com.caldelia.tagitams.activities.AssetIdentificationFragmentActivity;
import com.caldelia.tagitams.holders.EncodeListHolder;

import java.util.ArrayList;

/**
 * AssetListAdapter for AssetIdentificationFragmentActivity, which reloads itself after a removal.
 */
public class AssetListActivityAdapter extends AssetListAdapter {

    public AssetListActivityAdapter(Activity activity, int textViewResourceId,
                                    ArrayList<EncodeListHolder> tags_list) {
        // No fragment is passed; refresh is overridden below, so the base refresh, which calls the
        // fragment, is not used.
        super(activity, textViewResourceId, tags_list, null);
    }

    @Override
    protected void refresh() {
        ((AssetIdentificationFragmentActivity) activity).setData();
    }
}
