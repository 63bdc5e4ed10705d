/*
 * Shows one row per category with its quantity, reusing row views through a Holder stored as each
 * view's tag.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.CategoryHolder;

import java.util.ArrayList;

public class MissingCategoryAdapter extends ArrayAdapter<CategoryHolder> {
    /**
     * Caches the two TextViews of a row: missing_category_tag shows the category name and
     * missing_category_qty the quantity.
     */
    public class Holder {
        public TextView missing_category_qty;
        public TextView missing_category_tag;
    }

    private Activity activity;
    private Holder holder;
    private ArrayList<CategoryHolder> tags_list;

    /**
     * The list is shared with ArrayAdapter and read in place by getCount, getItem and getView.
     */
    public MissingCategoryAdapter(Activity activity, int textViewResourceId, ArrayList<CategoryHolder> products) {
        super(activity, textViewResourceId, products);
        this.activity = activity;
        this.tags_list = products;
    }

    public int getCount() {
        return this.tags_list.size();
    }

    public CategoryHolder getItem(int i) {
        return this.tags_list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.missing_category_holder, null);
            this.holder = new Holder();
            this.holder.missing_category_tag = (TextView) convertView.findViewById(R.id.missing_category_tag);
            this.holder.missing_category_qty = (TextView) convertView.findViewById(R.id.missing_category_qty);
            convertView.setTag(this.holder);
        } else {
            this.holder = (Holder) convertView.getTag();
        }
        // The category is passed as returned, while the quantity is concatenated with "" so it
        // reaches setText as text; if it were an int, setText(int) would treat it as a string
        // resource id.
        this.holder.missing_category_tag.setText(this.tags_list.get(position).getCategory());
        this.holder.missing_category_qty.setText(this.tags_list.get(position).getQty() + "");
        return convertView;
    }
}
