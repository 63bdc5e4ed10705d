/*
 * Shows categories with a count, one row per entry of the given list. getView takes the two cached
 * text views from a recycled row's tag, or inflates a new row and stores them there. It then
 * writes the category and its count for that position. The count, items and ids all come from the
 * list handed to the constructor, which the superclass also holds.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.CategoryHolder;

import java.util.ArrayList;

public class FoundCategoryAdapter extends ArrayAdapter<CategoryHolder> {

    private Activity activity;
    /**
     * The list handed in by the caller; rows read it by position.
     */
    private ArrayList<CategoryHolder> tags_list;
    private Holder holder;

    public FoundCategoryAdapter(Activity activity, int textViewResourceId,
                                ArrayList<CategoryHolder> tags_list) {
        super(activity, textViewResourceId, tags_list);
        this.activity = activity;
        this.tags_list = tags_list;

    }

    /**
     * Caches a row's two text views; the fields map to the found_category views of the layout.
     */
    public class Holder {
        public TextView missing_category_tag, missing_category_qty;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public View getView(final int position, View view, ViewGroup parent) {

        // With a null view, a new row is inflated with no parent and its holder stored as the tag.
        // Otherwise that holder is reused.
        if (view == null) {
            view = View.inflate(activity, R.layout.found_category_holder,
                    null);
            holder = new Holder();
            holder.missing_category_tag = (TextView) view.findViewById(R.id.found_category_tag);
            holder.missing_category_qty = (TextView) view.findViewById(R.id.found_category_qty);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.missing_category_tag.setText(this.tags_list.get(position).getCategory());
        // Joining with "" turns the count into text. A null shows as "null", and an int is not
        // read as a resource id.
        holder.missing_category_qty.setText(""
                + this.tags_list.get(position).getQty());


        return view;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public CategoryHolder getItem(int position) {
        return tags_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }
}
