/*
 * Shows the asset_transfer_filter layout and, through the SetAssetStock callback, writes a stock
 * count into its assettransfercount text view.
 */
package com.caldelia.tagitams.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dd.processbutton.ProcessButton;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.interfaces.SetAssetStock;

public class LoadAssetTransferStockFragment extends Fragment implements SetAssetStock {


    private ViewGroup container;
    private ProcessButton loaddevice;
    private ProcessButton loadcloud;
    private ProcessButton continueto;
    private TextView assettransfercount;

    public LoadAssetTransferStockFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        this.container = container;

        return inflater.inflate(R.layout.asset_transfer_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found through the inflated view, so the text view exists only after this runs; a
        // setAssetStock() call made earlier would hit a null field.
        assettransfercount = (TextView) view.findViewById(R.id.assettransfercount);
    }

    @Override
    public void setAssetStock(int count) {
        // The int becomes its decimal text, so a count of 42 shows as "42".
        assettransfercount.setText(count + "");
    }
}
