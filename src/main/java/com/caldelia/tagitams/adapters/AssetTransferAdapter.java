/*
 * Shows asset item codes with their quantities, one row per entry of the list handed to the
 * constructor. getView reuses a recycled row when the list view passes one, taking its two text
 * views from the row's tag. Otherwise it inflates the row layout and stores those views in the
 * tag, then writes the code and quantity of the item at that position. getCount, getItem and
 * getItemId all read that same list, so rows follow what it holds whenever the list view asks
 * again.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.AssetListHolder;

import java.util.ArrayList;

public class AssetTransferAdapter extends ArrayAdapter<AssetListHolder> {
    private Activity activity;
    /**
     * Kept by reference; the superclass is built on the same list object.
     */
    private ArrayList<AssetListHolder> tags_list;
    private AlertDialog imgAlertDialog;
    private Holder holder;

    public AssetTransferAdapter(Activity activity, int textViewResourceId,
                                ArrayList<AssetListHolder> tags_list) {
        super(activity, textViewResourceId, tags_list);
        this.activity = activity;
        this.tags_list = tags_list;

    }

    /**
     * Caches a row's text views in its tag so a recycled row needs no new findViewById lookups.
     */
    public class Holder {
        public TextView tag_id, quantity;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public View getView(final int position, View view, ViewGroup parent) {

        // A null view means no row is free for reuse, so one is inflated without a parent and its
        // views are looked up once.
        if (view == null) {
            view = View.inflate(activity, R.layout.asset_transfer_holders,
                    null);
            holder = new Holder();
            holder.tag_id = (TextView) view.findViewById(R.id.at_tag);
            holder.quantity = (TextView) view.findViewById(R.id.at_qty);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tag_id.setText(""
                + this.tags_list.get(position).getItemCode());
        // Joining with "" turns the quantity into text. If it is an int, this keeps setText from
        // reading it as a string resource id, and a null value shows as "null".
        holder.quantity.setText(""
                + this.tags_list.get(position).getQuantity());


        return view;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public AssetListHolder getItem(int position) {
        return tags_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }
}
