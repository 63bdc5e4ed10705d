/*
 * Builds rows for found assets. Each row shows the asset code with an optional serial, plus the
 * category, description, quantity, price, subcategory and a Glide thumbnail. getView recycles rows
 * through a holder in the row tag, so every field, image and click handler is reset for the new
 * position. Tapping a thumbnail passes its URL to loadPhoto, which shows the same picture in a
 * dialog with an OK button. All list methods read the list given to the constructor.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.AMSHolder;

import java.util.ArrayList;

public class FoundAdapter extends ArrayAdapter<AMSHolder> {


    private Activity activity;
    /**
     * The shared backing list, also held by the superclass; the thumbnail click reads it again at
     * tap time.
     */
    private ArrayList<AMSHolder> tags_list;
    private Holder holder;
    /**
     * Refers to the last photo dialog created by loadPhoto.
     */
    private AlertDialog imgAlertDialog;

    public FoundAdapter(Activity activity, int textViewResourceId,
                        ArrayList<AMSHolder> tags_list) {
        super(activity, textViewResourceId, tags_list);
        this.activity = activity;
        this.tags_list = tags_list;

    }

    /**
     * One row's seven views, looked up once when the row is inflated.
     */
    public class Holder {
        public TextView tag_id, category, description, quantity, price, subcategory;
        public ImageView image;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = View.inflate(activity, R.layout.found_items_holder,
                    null);
            holder = new Holder();

            holder.tag_id = (TextView) view.findViewById(R.id.tag_id);
            holder.category = (TextView) view.findViewById(R.id.mcategory);
            holder.description = (TextView) view.findViewById(R.id.description);
            holder.quantity = (TextView) view.findViewById(R.id.qty);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.subcategory = (TextView) view.findViewById(R.id.subcategory);
            holder.image = (ImageView) view.findViewById(R.id.image);

            view.setTag(holder);
        } else {

            holder = (Holder) view.getTag();
        }

        // A serial longer than one character is appended after " / ". For code "B20" and serial
        // "77" this gives "B20 / 77". A null serial, or one of length 0 or 1, leaves only "B20".
        if(this.tags_list.get(position).getSerialNo()!=null)
        {
            if(this.tags_list.get(position).getSerialNo().length()>1) {
                holder.tag_id.setText(this.tags_list.get(position).getAssetCode()+" / "+this.tags_list.get(position).getSerialNo());
            }
            else
            {
                holder.tag_id.setText(this.tags_list.get(position).getAssetCode());
            }
        }
        else
        {
            holder.tag_id.setText(this.tags_list.get(position).getAssetCode());
        }
        holder.category.setText(""
                + this.tags_list.get(position).getCategory());
        holder.description.setText(""
                + this.tags_list.get(position).getAssetDescription());
        // The "" join turns quantity and price into text, so null prints as "null" and an int is
        // not taken as a resource id.
        holder.quantity.setText(""
                + this.tags_list.get(position).getQuantity());
        holder.price.setText(""
                + this.tags_list.get(position).getPrice());
        holder.subcategory.setText(""
                + this.tags_list.get(position).getSubCategory());

        // The image is loaded at 500×500, center-cropped, with a placeholder and a cross-fade, and
        // the row becomes tappable.
        if (this.tags_list.get(position).getImage() != null) {
            Glide.with(activity).load(this.tags_list.get(position).getImage()).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(holder.image);
            // The position is fixed when the listener is made, and the image is checked again at
            // tap time.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View arg0) {
                    if (tags_list.get(position).getImage() != null) {
                        loadPhoto(tags_list.get(position).getImage(), 0, 0);
                    }

                }
            });
        } else {
            // Cancels any Glide load still bound to this recycled view, then clears the picture
            // and the click handler left from an earlier item.
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setOnClickListener(null);
        }

        return view;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public AMSHolder getItem(int position) {
        return tags_list.get(position);
    }

    /**
     * Inflates the full-image dialog layout, loads the URL into its image view with the same Glide
     * options as the rows, and shows it. The height and width arguments are not read.
     */
    private void loadPhoto(String image_url, int height1, int width1) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_fullimage_dialog, (ViewGroup) activity.findViewById(R.id.layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);

        Glide.with(activity).load(image_url).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(image);
        builder.setView(layout);

        // OK uses a string resource and simply dismisses the dialog.
        builder.setPositiveButton(activity.getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        imgAlertDialog = builder.create();
        imgAlertDialog.show();
        // Set after show() so the created window takes full width and wraps its height.
        imgAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }


    @Override
    public long getItemId(int position) {
        // Row id is the position.
        return position;
    }
}
