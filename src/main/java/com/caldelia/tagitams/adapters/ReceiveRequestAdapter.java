/*
 * Reuses the request-list rows for received transfers; only the fragment opened on a tap and its
 * tag differ.
 */
package com.caldelia.tagitams.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.caldelia.tagitams.fragments.ReceiveFragment;
import com.caldelia.tagitams.holders.RequestDetailHolder;

import java.util.List;

/**
 * The same rows as SendTransferRequestAdapter; a tap opens ReceiveFragment for the request.
 */
public class ReceiveRequestAdapter extends SendTransferRequestAdapter {

    public ReceiveRequestAdapter(Context context, List<RequestDetailHolder> holderList) {
        super(context, holderList);
    }

    @Override
    protected Fragment newRequestFragment() {
        return new ReceiveFragment();
    }

    @Override
    protected String requestFragmentTag() {
        return "receive_asset_request";
    }
}
