/*
 * Binds TagListHolder items to rows showing the asset code with an optional serial number,
 * category, description, subcategory, a tick image for tagged items and a thumbnail loaded through
 * Glide. Tapping a thumbnail whose image source is not null calls loadPhoto, which shows a larger
 * version of the same image in an AlertDialog stretched to the screen width. Rows are recycled
 * through a Holder kept in each view's tag, and all row data comes from the list passed to the
 * constructor.
 */
package com.caldelia.tagitams.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.TagListHolder;

import java.util.ArrayList;

public class TagListAdapter extends ArrayAdapter<TagListHolder> {

    public class Holder {
        public TextView tag_id, category, description, subcategory;
        public ImageView image, encodeImage;
    }

    private Activity activity;
    /**
     * Reassigned in every getView call to the row being bound.
     */
    private Holder holder;
    private ArrayList<TagListHolder> tags_list;
    private AlertDialog imgAlertDialog;

    public TagListAdapter(Activity a, int assetResourceId,
                          ArrayList<TagListHolder> assets) {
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
            view = View.inflate(activity, R.layout.encode_items_holder, null);

            holder.tag_id = (TextView) view.findViewById(R.id.tag_ids);
            holder.category = (TextView) view.findViewById(R.id.mcategorys);
            holder.description = (TextView) view.findViewById(R.id.descriptions);
            holder.subcategory = (TextView) view.findViewById(R.id.subcategorys);
            holder.encodeImage = (ImageView) view.findViewById(R.id.encodeImage);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        // The serial number is appended only when it is non-null and longer than one character:
        // code A1 with serial S9 shows "A1 / S9", while serial "X" or null shows just "A1".
        if (tags_list.get(position).getSerialNo() != null) {
            if(tags_list.get(position).getSerialNo().length() > 1) {
                holder.tag_id.setText(tags_list.get(position).getAssetCode() + " / " + tags_list.get(position).getSerialNo());
            } else {
                holder.tag_id.setText(tags_list.get(position).getAssetCode());
            }
        } else {
            holder.tag_id.setText(tags_list.get(position).getAssetCode());
        }

        // Concatenating with an empty string lets any value type be set as text, and a null value
        // appears as the text null.
        holder.category.setText("" + tags_list.get(position).getCategory());
        holder.description.setText("" + tags_list.get(position).getDescription());
        holder.subcategory.setText("" + tags_list.get(position).getSubCategory());

        // Clearing the background with resource 0 in the untagged case matters because a recycled
        // row could otherwise keep the tick from an earlier tagged item.
        if(tags_list.get(position).getIsTagged()) {
            holder.encodeImage.setBackgroundResource(R.drawable.ticksss);
        } else {
            holder.encodeImage.setBackgroundResource(0);
        }

        // Glide loads the image scaled to 500 by 500 and centre-cropped, shows the placeholder
        // until it arrives and fades it in; because it targets the recycled ImageView, a new load
        // replaces any earlier request on that view.
        Glide.with(activity)
                .load(tags_list.get(position).getImg())
                .override(500, 500)
                .centerCrop()
                .placeholder(R.drawable.placeholders)
                .crossFade()
                .into(holder.image);

        // The listener reads the list at tap time, so it uses whatever item sits at this position
        // when the image is tapped.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(tags_list.get(position).getImg() != null)
                    loadPhoto(tags_list.get(position).getImg(), 0, 0);
            }

        });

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
    public TagListHolder getItem(int position) {
        return tags_list.get(position);
    }

    /**
     * Shows the image at the given url in a popup dialog.
     *
     * @param url image url
     */
    @SuppressLint({"InlinedApi", "InflateParams"})
    private void loadPhoto(String url, int w, int h) {


        AlertDialog.Builder imageDialog = new AlertDialog.Builder(activity);

        Object object = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater inflater = (LayoutInflater) object;
        @SuppressLint("InflateParams") View layout = inflater
                .inflate(R.layout.custom_fullimage_dialog,
                        (ViewGroup) activity.findViewById(R.id.layout_root));

        // The dialog image uses the same 500 by 500 crop and placeholder as the row thumbnail.
        Glide.with(activity)
                .load(url)
                .override(500, 500)
                .centerCrop()
                .placeholder(R.drawable.placeholders)
                .crossFade()
                .into((ImageView) layout.findViewById(R.id.fullimage));

        imageDialog.setView(layout);
        imageDialog.setPositiveButton(activity.getResources().getString(R.string.ok_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        imgAlertDialog = imageDialog.create();
        imgAlertDialog.show();

        // The window size is set after show() so that it applies to the created dialog window,
        // making the dialog span the screen width while its height follows its content.
        imgAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
