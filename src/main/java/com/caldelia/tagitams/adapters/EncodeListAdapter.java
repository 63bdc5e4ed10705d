/*
 * Builds rows for assets in an encoding list. A row shows the asset code, plus the serial when
 * there is one, along with the category, the description, the subcategory, a tick once the item is
 * encoded, and a thumbnail loaded with Glide. getView recycles rows through a holder stored in the
 * row tag and resets every view, because a recycled row still carries the previous item's picture,
 * tick and click handler. Tapping a thumbnail calls loadPhoto, which opens a dialog with an OK
 * button showing the same image.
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
import com.caldelia.tagitams.holders.EncodeListHolder;

import java.util.ArrayList;

public class EncodeListAdapter extends ArrayAdapter<EncodeListHolder> {


    private Activity activity;
    /**
     * The caller's list, shared with the superclass; click listeners read it again when tapped.
     */
    private ArrayList<EncodeListHolder> tags_list;
    private Holder holder;
    /**
     * Keeps the most recently opened photo dialog.
     */
    private AlertDialog imgAlertDialog;

    public EncodeListAdapter(Activity activity, int textViewResourceId,
                             ArrayList<EncodeListHolder> tags_list) {
        super(activity, textViewResourceId, tags_list);
        this.activity = activity;
        this.tags_list = tags_list;

    }

    /**
     * Holds the four text views and two image views of a row, found once when the row is inflated.
     */
    public class Holder {
        public TextView tag_id, category, description, subcategory;
        public ImageView encodeImage, image;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = View.inflate(activity, R.layout.encode_items_holder,
                    null);
            holder = new Holder();

            holder.tag_id = (TextView) view.findViewById(R.id.tag_ids);
            holder.category = (TextView) view.findViewById(R.id.mcategorys);
            holder.description = (TextView) view.findViewById(R.id.descriptions);
            holder.subcategory = (TextView) view.findViewById(R.id.subcategorys);
            holder.encodeImage = (ImageView) view.findViewById(R.id.encodeImage);
            holder.image = (ImageView) view.findViewById(R.id.image);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // The serial is shown only when it is non-null and longer than one character. Code "A100"
        // with serial "S7" shows "A100 / S7". With serial "X", or a null serial, it shows just
        // "A100".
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
                + this.tags_list.get(position).getDescription());
        holder.subcategory.setText(""
                + this.tags_list.get(position).getSubCategory());

        // Both branches set the background so that a recycled row does not keep a tick from the
        // item it showed before; resource 0 removes it.
        if (this.tags_list.get(position).getIsEncoded() == true) {
            holder.encodeImage.setBackgroundResource(R.drawable.ticksss);
        } else if (this.tags_list.get(position).getIsEncoded() == false) {
            holder.encodeImage.setBackgroundResource(0);
        }

        // The thumbnail is resized to 500×500, center-cropped, shows a placeholder while loading
        // and fades in.
        if (this.tags_list.get(position).getImage() != null) {
            Glide.with(activity).load(this.tags_list.get(position).getImage()).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(holder.image);
            // The listener captures this position and checks the image again at tap time before
            // opening the dialog.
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
            // Clearing cancels any pending Glide load for this view, so a request started for an
            // earlier item cannot fill it later. The drawable and listener are then removed.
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
    public EncodeListHolder getItem(int position) {
        return tags_list.get(position);
    }

    /**
     * Inflates the full-image layout, loads the URL into it with the thumbnail's Glide settings,
     * and shows it in a dialog. The two int arguments are not read.
     */
    private void loadPhoto(String image_url, int height1, int width1) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_fullimage_dialog, (ViewGroup) activity.findViewById(R.id.layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);

        Glide.with(activity).load(image_url).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(image);
        builder.setView(layout);

        // The button label comes from string resources; tapping it only dismisses the dialog.
        builder.setPositiveButton(activity.getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        imgAlertDialog = builder.create();
        imgAlertDialog.show();
        // Runs after show(), once the dialog window exists, to stretch it to full width with a
        // height that fits its content.
        imgAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }



    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
}
