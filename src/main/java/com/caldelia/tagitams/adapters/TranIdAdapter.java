/*
 * Binds TidLocHolder items to two-text rows, filling the tran_id view with getTid() and the
 * tid_loc view with getLoc(). Rows are recycled: a new layout is inflated only when no convertView
 * is offered, and the Holder stored in the view tag keeps the two TextViews so reuse skips the
 * lookups.
 */
package com.caldelia.tagitams.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.TidLocHolder;

import java.util.ArrayList;

public class TranIdAdapter extends ArrayAdapter<TidLocHolder> {

    public class Holder {
        public TextView tid, loc;
    }

    private Activity activity;
    private Holder holder;
    private ArrayList<TidLocHolder> tags_list;
    private AlertDialog imgAlertDialog;

    public TranIdAdapter(Activity a, int assetResourceId,
                       ArrayList<TidLocHolder> assets) {
        super(a, assetResourceId, assets);
        this.activity = a;
        this.tags_list = assets;

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final View view;
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(activity, R.layout.tran_id_holders, null);

            holder.tid = (TextView) view.findViewById(R.id.tran_id);
            holder.loc = (TextView) view.findViewById(R.id.tid_loc);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        // Concatenating with an empty string turns any value into text, so a null appears as the
        // word null.
        holder.tid.setText("" + tags_list.get(position).getTid());
        holder.loc.setText("" + tags_list.get(position).getLoc());

        return view;
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the item id, so ids follow list order and change when items
        // move.
        return arg0;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public TidLocHolder getItem(int position) {
        return tags_list.get(position);
    }

}
