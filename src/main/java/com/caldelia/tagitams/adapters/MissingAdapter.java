/*
 * Lists missing asset records with code, serial, category, description, quantity, price,
 * subcategory, a thumbnail and a checkbox that marks the asset for search. Each checkbox starts
 * from the record's movedToSearch flag and is also checked when the record's asset code is in the
 * caller's selected_tags list. Toggling a box updates the record's flag and that shared list in
 * place, then reports the list's new size through MissingCount and the list itself through
 * AddToSearch. Thumbnails load through Glide, and a tap opens the image in a dialog.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.interfaces.AddToSearch;
import com.caldelia.tagitams.interfaces.MissingCount;
import com.caldelia.tagitams.utils.SmoothCheckBox;

import java.util.ArrayList;

public class MissingAdapter extends ArrayAdapter<AMSHolder> {
    /**
     * Caches the row's views, including the SmoothCheckBox that marks the asset for search.
     */
    public class Holder {
        public TextView category;
        public TextView description;
        public ImageView image;
        public TextView price;
        public TextView quantity;
        SmoothCheckBox scbMoveToSearch;
        public TextView subcategory;
        public TextView tag_id;
    }

    private Activity activity;
    private AddToSearch addToSearch;
    private AlertDialog imgAlertDialog;
    private Holder holder;
    private ArrayList<AMSHolder> tags_list;
    boolean selectAll;
    /**
     * Asset codes chosen for search; the caller owns this list, and the checkbox listener changes
     * it in place, so the caller sees every change.
     */
    private ArrayList<String> selected_tags;
    private MissingCount missingCount;

    /**
     * The products list is shared with ArrayAdapter; selected_tags and both callbacks are kept for
     * the checkbox listener in getView.
     */
    public MissingAdapter(Activity activity, int textViewResourceId, ArrayList<AMSHolder> products, MissingCount missingCount, AddToSearch addToSearch, ArrayList<String> selected_tags, boolean selectAll) {
        super(activity, textViewResourceId, products);
        this.activity = activity;
        this.tags_list = products;
        this.missingCount = missingCount;
        this.selectAll = selectAll;
        this.selected_tags = selected_tags;
        this.addToSearch = addToSearch;
    }

    public int getCount() {
        return this.tags_list.size();
    }

    public AMSHolder getItem(int i) {
        return this.tags_list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.found_items_holder, null);
            this.holder = new Holder();
            this.holder.tag_id = (TextView) convertView.findViewById(R.id.tag_id);
            this.holder.category = (TextView) convertView.findViewById(R.id.mcategory);
            this.holder.description = (TextView) convertView.findViewById(R.id.description);
            this.holder.quantity = (TextView) convertView.findViewById(R.id.qty);
            this.holder.price = (TextView) convertView.findViewById(R.id.price);
            this.holder.subcategory = (TextView) convertView.findViewById(R.id.subcategory);
            this.holder.image = (ImageView) convertView.findViewById(R.id.image);
            this.holder.scbMoveToSearch = (SmoothCheckBox) convertView.findViewById(R.id.scb_move_to_search);
            // The checkbox is made visible only on first inflation; a recycled view keeps it
            // visible because nothing here hides it again.
            this.holder.scbMoveToSearch.setVisibility(View.VISIBLE);
            convertView.setTag(this.holder);
        } else {
            this.holder = (Holder) convertView.getTag();
            // The old listener is detached before any setChecked on a recycled row; otherwise it
            // would fire for the previous row's position and change that record and selected_tags.
            this.holder.scbMoveToSearch.setOnCheckedChangeListener(null);
        }
        // Same rule as the mismatch rows: a serial shorter than two characters, or a null one,
        // shows the asset code alone.
        if (this.tags_list.get(position).getSerialNo() != null) {
            if (this.tags_list.get(position).getSerialNo().length() > 1) {
                Holder holder = this.holder;
                holder.tag_id.setText(this.tags_list.get(position).getAssetCode() + " / " + this.tags_list.get(position).getSerialNo());
            } else {
                this.holder.tag_id.setText(this.tags_list.get(position).getAssetCode());
            }
        } else {
            this.holder.tag_id.setText(this.tags_list.get(position).getAssetCode());
        }
        this.holder.category.setText(this.tags_list.get(position).getCategory() + "");
        this.holder.description.setText(this.tags_list.get(position).getAssetDescription() + "");
        this.holder.quantity.setText(this.tags_list.get(position).getQuantity() + "");
        this.holder.price.setText(this.tags_list.get(position).getPrice() + "");
        this.holder.subcategory.setText(this.tags_list.get(position).getSubCategory() + "");
        holder.scbMoveToSearch.setChecked(tags_list.get(position).isMovedToSearch());
        // Both branches set the image and its listener, so a recycled row never keeps the previous
        // record's picture or tap action.
        if (this.tags_list.get(position).getImage() != null) {
            Glide.with(this.activity).load(this.tags_list.get(position).getImage()).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(this.holder.image);
            this.holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (MissingAdapter.this.tags_list.get(position).getImage() != null) {
                        MissingAdapter.this.loadPhoto(MissingAdapter.this.tags_list.get(position).getImage(), 0, 0);
                    }
                }
            });
        } else {
            Glide.clear(this.holder.image);
            this.holder.image.setImageDrawable(null);
            this.holder.image.setOnClickListener(null);
        }

        // The row starts from the item's movedToSearch flag. It is then forced to checked if its
        // asset code equals any selected tag.
        holder.scbMoveToSearch.setChecked(tags_list.get(position).isMovedToSearch());
        // Example: if selected_tags holds "A100" and this record's code is "A100", the box is
        // checked even when movedToSearch is false. The size check only skips the loop when the
        // list is empty.
        if (selected_tags.size() > 0) {
            for (int i = 0; i < selected_tags.size(); i++) {
                if (tags_list.get(position).getAssetCode().equals(selected_tags.get(i))) {
                    holder.scbMoveToSearch.setChecked(true);
                }
            }
        }
        // The new listener is attached after every setChecked call for this bind, so setting the
        // initial state does not trigger it.
        holder.scbMoveToSearch.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox scbMove, boolean isChecked) {
                // Example: checking the box for code "A100" with selected_tags empty sets
                // movedToSearch to true, adds "A100" and reports a count of 1; unchecking removes
                // it and reports 0. A code already in the list is not added again.
                tags_list.get(position).setMovedToSearch(scbMove.isChecked());
                if (!selected_tags.contains(tags_list.get(position).getAssetCode()) && isChecked)
                    selected_tags.add(tags_list.get(position).getAssetCode());
                if (selected_tags.contains(tags_list.get(position).getAssetCode()) && !isChecked)
                    selected_tags.remove(tags_list.get(position).getAssetCode());
                // Both callbacks fire on every toggle: the count first, then the whole list.
                missingCount.selectedTagsCount(selected_tags.size());
                addToSearch.passArrayListData(selected_tags);
            }
        });
        return convertView;
    }

    /**
     * Inflates the full-image dialog layout, has Glide load path at 500 by 500 with centre crop
     * and a placeholder, and adds an OK button that only dismisses.
     */
    private void loadPhoto(String path, int width, int height) {
        AlertDialog.Builder imgDialog = new AlertDialog.Builder(this.activity);
        View layout = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_fullimage_dialog, (ViewGroup) this.activity.findViewById(R.id.layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
        Glide.with(this.activity).load(path).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(image);
        imgDialog.setView(layout);
        imgDialog.setPositiveButton(this.activity.getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        this.imgAlertDialog = imgDialog.create();
        this.imgAlertDialog.show();
        // Applied after show(), once the dialog window exists, so the dialog spans the screen
        // width and wraps its content height.
        this.imgAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
