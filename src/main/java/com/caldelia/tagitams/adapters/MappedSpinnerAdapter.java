/*
 * Feeds a spinner with asset identification models, showing each model's mapping column. The
 * superclass is built with the layout only, so its own item store is empty. getCount and getItem
 * read the list passed to the constructor instead, and items added through ArrayAdapter's add
 * methods do not appear. Both getView and getDropDownView inflate a new row on every call. They
 * use separate layouts for the closed spinner and its drop-down, with the same text.
 */
package com.caldelia.tagitams.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.AssetIdentificationModel;

import java.util.List;

public class MappedSpinnerAdapter extends ArrayAdapter<AssetIdentificationModel> {
    private Context mContext;
    /**
     * Kept by reference; spinner size and items are read from it live.
     */
    private List<AssetIdentificationModel> lstMasters;

    public MappedSpinnerAdapter(@NonNull Context context, List<AssetIdentificationModel> list) {
        super(context, R.layout.item_spinner);
        this.lstMasters = list;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return lstMasters.size();
    }

    @Nullable
    @Override
    public AssetIdentificationModel getItem(int position) {
        // Reads the constructor's list directly; ArrayAdapter's own storage is not consulted.
        return lstMasters.get(position);
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // A recycled convertView is ignored, so every call inflates a fresh view.
        View view = layoutInflater.inflate(R.layout.item_spinner, parent, false);
        TextView label = (TextView) view.findViewById(R.id.textView);
        label.setText(getItem(position).getMappingColumn());

        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The drop-down rows use their own layout but look up the same textView id.
        View view = layoutInflater.inflate(R.layout.item_spinner_dropdown, parent, false);
        TextView label = (TextView) view.findViewById(R.id.textView);
        label.setText(getItem(position).getMappingColumn());

        return view;
    }
}
