package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the assets of one transfer request from a map keyed by asset code: image, code, category,
 * subcategory, description, and a tick once the asset is checked (scanned here, or already sent).
 */
public class SendAssetAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AMSTransferDetailHolder> tags_list;
    private Holder holder;

    /**
     * The map's values are copied into a list once. Flags changed on them later show after
     * notifyDataSetChanged, but keys added to the map later do not appear.
     */
    public SendAssetAdapter(Activity activity, Map<String, AMSTransferDetailHolder> tagList) {
        this.activity = activity;
        this.tags_list = new ArrayList<>(tagList.values());
    }

    public class Holder {
        public TextView tag_id, category, description, subcategory;
        public ImageView checkImage, image;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(activity, R.layout.encode_items_holder, null);
            holder = new Holder();
            holder.tag_id = (TextView) view.findViewById(R.id.tag_ids);
            holder.category = (TextView) view.findViewById(R.id.mcategorys);
            holder.description = (TextView) view.findViewById(R.id.descriptions);
            holder.subcategory = (TextView) view.findViewById(R.id.subcategorys);
            holder.checkImage = (ImageView) view.findViewById(R.id.encodeImage);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        AMSTransferDetailHolder item = tags_list.get(position);
        holder.tag_id.setText(item.getAssetCode() + "  (" + item.getQuantity() + ")");
        holder.category.setText("" + item.getCategory());
        holder.subcategory.setText("" + item.getSubCategory());
        holder.description.setText("" + item.getAssetDescription());
        // Cleared for unchecked rows, so a recycled row does not keep another item's tick.
        holder.checkImage.setBackgroundResource(item.getIschecked() ? R.drawable.ticksss : 0);
        Glide.with(activity).load(item.getImage()).placeholder(R.drawable.placeholders).crossFade().into(holder.image);
        return view;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public AMSTransferDetailHolder getItem(int position) {
        return tags_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
