/*
 * Shows the same transfer_main menu, with buttons for asset transfer by location and by custodian,
 * but delegates to a hosting MainActivityM, calling goToAssetTransfer or goToCustodianTransfer
 * with an empty-string argument. The host must be a MainActivityM, since each click casts
 * getActivity() to it.
 */
package com.caldelia.tagitams.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dd.processbutton.ProcessButton;
import com.caldelia.tagitams.MainActivityM;
import com.caldelia.tagitams.R;

public class LoadTransferFragmentM extends Fragment {
    private ProcessButton bycustodian, bylocation;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(R.layout.transfer_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Buttons are found through the parent container saved in onCreateView rather than through
        // the view argument.
        this.bylocation = (ProcessButton) container.findViewById(R.id.bylocation);
        this.bycustodian= (ProcessButton) container.findViewById(R.id.bycustodian);

        bylocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((MainActivityM) getActivity()).goToAssetTransfer("");
            }
        });

        bycustodian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((MainActivityM) getActivity()).goToCustodianTransfer("");
            }
        });
    }

}
