package com.caldelia.tagitams.adapters;

import android.app.Activity;

import com.caldelia.tagitams.holders.AMSTransferDetailHolder;

import java.util.Map;

/**
 * The receive side shows the same rows as SendAssetAdapter; a tick marks an asset scanned here or
 * already received.
 */
public class ReceiveAssetAdapter extends SendAssetAdapter {

    public ReceiveAssetAdapter(Activity activity, Map<String, AMSTransferDetailHolder> tagList) {
        super(activity, tagList);
    }
}
