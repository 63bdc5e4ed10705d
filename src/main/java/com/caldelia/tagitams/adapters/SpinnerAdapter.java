/*
 * Shows MasterModel entries in a spinner, using item_spinner for the closed spinner and
 * item_spinner_dropdown for the open list. Each row shows the model's tag name when its tag type
 * is 1 and its plain name otherwise.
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
import com.caldelia.tagitams.holders.MasterModel;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<MasterModel> {
    /**
     * The adapter reads from this list, not from ArrayAdapter's own storage, which the constructor
     * leaves empty; getCount and getItem both go here.
     */
    private List<MasterModel> lstMasters;
    private Context mContext;

    public SpinnerAdapter(@NonNull Context context, List<MasterModel> lstMasters) {
        super(context, R.layout.item_spinner);
        this.lstMasters = lstMasters;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return lstMasters.size();
    }

    @Nullable
    @Override
    public MasterModel getItem(int position) {
        return lstMasters.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new view is inflated each time, and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        // Tag type 1 selects getTagName; any other value, for example 0 or 2, falls through to
        // getName.
        if(getItem(position).getTagType()==1){
            textView.setText(getItem(position).getTagName());
        }else {
            textView.setText(getItem(position).getName());
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Same label rule as getView, applied to the drop-down row layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_dropdown, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        if(getItem(position).getTagType()==1){
            textView.setText(getItem(position).getTagName());
        }else {
            textView.setText(getItem(position).getName());
        }
        return view;
    }
}
