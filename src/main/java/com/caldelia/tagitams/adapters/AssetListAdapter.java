/*
 * Binds each identified asset to a reused row view, loads its photo with Glide, and wires the
 * row's cross to remove that asset from the app-wide store. After a removal, refresh asks the
 * hosting screen to rebuild the list, and subclasses can change which screen that is. getCount and
 * getItem read the list the adapter was given.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.fragments.AssetIdentificationFragment;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.utils.Commons;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the identified assets kept in TagitApp: photo, description, category, subcategory and
 * location. The cross on a row removes that asset from the store, and the screen then reloads its
 * list and count.
 */
public class AssetListAdapter extends ArrayAdapter<EncodeListHolder> {
    protected Activity activity;
    private ArrayList<EncodeListHolder> tags_list;
    private AssetIdentificationFragment fragment;
    /**
     * Reassigned on every getView call; it refers only to the row currently being bound.
     */
    private Holder holder;

    public AssetListAdapter(Activity activity, int textViewResourceId,
                            ArrayList<EncodeListHolder> tags_list, AssetIdentificationFragment fragment) {
        super(activity, textViewResourceId, tags_list);
        this.activity = activity;
        this.tags_list = tags_list;
        this.fragment = fragment;
    }

    public class Holder {
        public TextView description, category, subcategory, location;
        public ImageView remove, image;
    }

    @NonNull
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row view is inflated and its subviews are looked up once; a recycled row gets them
        // back from its tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.encode_items_holder, null);
            holder = new Holder();
            holder.description = (TextView) view.findViewById(R.id.tag_ids);
            holder.category = (TextView) view.findViewById(R.id.mcategorys);
            holder.subcategory = (TextView) view.findViewById(R.id.subcategorys);
            holder.location = (TextView) view.findViewById(R.id.descriptions);
            holder.remove = (ImageView) view.findViewById(R.id.encodeImage);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Final so the click listener below keeps this row's asset, not whatever the recycled view
        // shows later.
        final EncodeListHolder item = tags_list.get(position);
        // Prefixing with "" turns a null field into the text "null" instead of throwing.
        holder.description.setText("" + item.getDescription());
        holder.category.setText("" + item.getCategory());
        holder.subcategory.setText("" + item.getSubCategory());
        holder.location.setText("" + item.getLocation());
        // The photo is a file in the app's image folder, named by ImageName.
        if (item.getImageName() != null) {
            // For an ImageName of "a1.jpg", the file loaded is the image storage path followed by
            // "/a1.jpg"; the placeholder shows while it loads or if it fails.
            Glide.with(activity).load(new File(Commons.getImageStoragePath(activity) + "/" + item.getImageName()))
                    .placeholder(R.drawable.placeholders).into(holder.image);
        } else {
            // Set explicitly so a recycled row does not keep the previous asset's photo.
            holder.image.setImageResource(R.drawable.placeholders);
        }
        holder.remove.setBackgroundResource(R.drawable.crosss);
        // Re-attached on each bind so the listener always removes this row's asset.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagitApp.getInstance().removeAsset(item);
                refresh();
            }
        });
        return view;
    }

    /**
     * Reloads the hosting screen's list and count from the store.
     */
    protected void refresh() {
        // The fragment is null when the adapter is built by AssetListActivityAdapter, which
        // overrides this method.
        fragment.setData();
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
