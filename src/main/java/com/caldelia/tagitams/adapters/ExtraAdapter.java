/*
 * Lists extra tags with their quantities, one row per entry in the given list. getView reuses the
 * holder kept in a recycled row's tag, or inflates a new row and caches its two text views. It
 * then writes the item code and quantity for that position. Count, item and id all come from the
 * list the constructor received, which the superclass also holds.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.ExtraHolder;

import java.util.ArrayList;

public class ExtraAdapter extends ArrayAdapter<ExtraHolder> {
    private Activity activity;
    /**
     * The constructor's list, read by position in getView and getItem.
     */
    private ArrayList<ExtraHolder> tags_list;
    private Holder holder;

    public ExtraAdapter(Activity activity, int textViewResourceId,
                        ArrayList<ExtraHolder> tags_list) {
        super(activity, textViewResourceId, tags_list);
        this.activity = activity;
        this.tags_list = tags_list;

    }

    /**
     * Caches the tag and quantity views of one row.
     */
    public class Holder {
        public TextView extra_tag, extra_qty;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public View getView(final int position, View view, ViewGroup parent) {

        // Only a null view causes inflation and view lookups; a reused row gets its holder from
        // the tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.extra_holder,
                    null);
            holder = new Holder();
            holder.extra_tag = (TextView) view.findViewById(R.id.extra_tag);
            holder.extra_qty = (TextView) view.findViewById(R.id.extra_qty);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.extra_tag.setText(this.tags_list.get(position).getItemCode());
        // The "" join makes the quantity text, so an int is not taken as a resource id, and null
        // shows as "null".
        holder.extra_qty.setText(""
                + this.tags_list.get(position).getQuantity());



        return view;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public ExtraHolder getItem(int position) {
        return tags_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id equals position.
        return position;
    }
}
