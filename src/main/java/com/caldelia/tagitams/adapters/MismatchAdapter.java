/*
 * Shows asset records as rows with the code, an optional serial number, category, description,
 * quantity, price, subcategory, location, building, floor, room and a thumbnail. getView recycles
 * row views through a Holder stored as each view's tag and rebinds every field for the current
 * position. When a record has an image, Glide loads a thumbnail and a tap calls loadPhoto, which
 * shows the image in an AlertDialog; without an image, the view is cleared.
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

import java.util.ArrayList;

public class MismatchAdapter extends ArrayAdapter<AMSHolder> {
    /**
     * Caches the row's child views; several fields are bound to ids with other names: category to
     * mcategory, quantity to qty, location to loc, building to build, floor to flo and room to
     * tvRoom.
     */
    public class Holder {
        public TextView building;
        public TextView category;
        public TextView description;
        public TextView floor;
        public ImageView image;
        public TextView location;
        public TextView price;
        public TextView quantity;
        public TextView subcategory;
        public TextView tag_id;
        public TextView room;
    }

    private Activity activity;
    private AlertDialog imgAlertDialog;
    private Holder holder;
    private ArrayList<AMSHolder> tags_list;

    /**
     * The list is shared with ArrayAdapter and read in place by getCount, getItem and getView.
     */
    public MismatchAdapter(Activity activity, int textViewResourceId, ArrayList<AMSHolder> products) {
        super(activity, textViewResourceId, products);
        this.activity = activity;
        this.tags_list = products;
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

    /**
     * position is final because the image click listener created below captures it to find the
     * record when tapped.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.mismatch_items_holder, null);
            this.holder = new Holder();
            this.holder.tag_id = (TextView) convertView.findViewById(R.id.tag_id);
            this.holder.category = (TextView) convertView.findViewById(R.id.mcategory);
            this.holder.description = (TextView) convertView.findViewById(R.id.description);
            this.holder.quantity = (TextView) convertView.findViewById(R.id.qty);
            this.holder.price = (TextView) convertView.findViewById(R.id.price);
            this.holder.subcategory = (TextView) convertView.findViewById(R.id.subcategory);
            this.holder.location = (TextView) convertView.findViewById(R.id.loc);
            this.holder.building = (TextView) convertView.findViewById(R.id.build);
            this.holder.floor = (TextView) convertView.findViewById(R.id.flo);
            this.holder.image = (ImageView) convertView.findViewById(R.id.image);
            this.holder.room = (TextView) convertView.findViewById(R.id.tvRoom);
            convertView.setTag(this.holder);
        } else {
            this.holder = (Holder) convertView.getTag();
        }
        // The serial number is appended only when it is longer than one character: code "A100"
        // with serial "S7" shows "A100 / S7", while serial "X", "" or null shows "A100" alone.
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
        // These values are concatenated with "", so null fields show as the text "null"; floor and
        // room are passed as returned.
        this.holder.category.setText(this.tags_list.get(position).getCategory() + "");
        this.holder.description.setText(this.tags_list.get(position).getAssetDescription() + "");
        this.holder.quantity.setText(this.tags_list.get(position).getQuantity() + "");
        this.holder.price.setText(this.tags_list.get(position).getPrice() + "");
        this.holder.subcategory.setText(this.tags_list.get(position).getSubCategory() + "");
        this.holder.location.setText(this.tags_list.get(position).getLocation() + "");
        this.holder.building.setText(this.tags_list.get(position).getBuilding() + "");
        this.holder.floor.setText(this.tags_list.get(position).getFloor());
        this.holder.room.setText(this.tags_list.get(position).getRoom());
        // A recycled row may still hold the previous record's image and click listener, so both
        // branches set them. With an image, the code loads it and attaches a listener; without
        // one, it cancels any pending Glide request, blanks the view and removes the listener.
        if (this.tags_list.get(position).getImage() != null) {
            Glide.with(this.activity).load(this.tags_list.get(position).getImage()).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(this.holder.image);
            this.holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Re-reads the record at tap time, so the dialog opens only if the image is
                    // still non-null then.
                    if (MismatchAdapter.this.tags_list.get(position).getImage() != null) {
                        MismatchAdapter.this.loadPhoto(MismatchAdapter.this.tags_list.get(position).getImage(), 0, 0);
                    }
                }
            });
        } else {
            Glide.clear(this.holder.image);
            this.holder.image.setImageDrawable(null);
            this.holder.image.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Inflates custom_fullimage_dialog and has Glide load path into its fullimage view at 500 by
     * 500 with centre crop and a placeholder until it loads. It then adds an OK button that only
     * dismisses the dialog.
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
        // Sizing is applied after show(), once the dialog window exists, so the dialog spans the
        // screen width and wraps its content height.
        this.imgAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
