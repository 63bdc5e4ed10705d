/*
 * Binds EncodeListHolder items to the same two-text row layout used for transaction ids, placing
 * each item's description in the tran_id view and its quantity in the tid_loc view. Views are
 * recycled through a Holder kept in each row's tag, and count and items come straight from the
 * list given to the constructor.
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
import com.caldelia.tagitams.holders.EncodeListHolder;

import java.util.ArrayList;

public class TranIdDescriptionAdapter extends ArrayAdapter<EncodeListHolder> {

    public class Holder {
        public TextView tid, loc;
    }

    private Activity activity;
    private Holder holder;
    private ArrayList<EncodeListHolder> tags_list;
    private AlertDialog imgAlertDialog;

    public TranIdDescriptionAdapter(Activity a, int assetResourceId,
                         ArrayList<EncodeListHolder> assets) {
        super(a, assetResourceId, assets);
        this.activity = a;
        this.tags_list = assets;

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final View view;
        // A new row is inflated only when there is no recycled view; otherwise the stored Holder
        // supplies the TextViews.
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

        holder.tid.setText("" + tags_list.get(position).getDescription());
        // The empty-string prefix converts the quantity, whatever its type, to text before
        // display.
        holder.loc.setText("" + tags_list.get(position).getQuantity());

        return view;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public EncodeListHolder getItem(int position) {
        return tags_list.get(position);
    }

}
