/*
 * Binds a list of comparison detail records to rows that show date, status, remark and user name.
 * getView inflates the row layout only when no recycled view is given, caches the four text views
 * in a Holder stored as the view's tag, and fills them from the record at the given position.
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
import com.caldelia.tagitams.holders.MisComparisonDetails;

import java.io.File;
import java.util.List;

public class MisComapreDetailsAdapter extends ArrayAdapter<MisComparisonDetails> {
    /**
     * Caches the row's four TextViews; miscomp_remark is bound to the layout view whose id is
     * miscomp_reason.
     */
    public class Holder {
        public TextView miscomp_date;
        public TextView miscomp_remark;
        public TextView miscomp_status;
        public TextView miscomp_uname;
    }

    private Activity activity;
    private AlertDialog imgAlertDialog;
    private List<MisComparisonDetails> tags_list;
    /**
     * Holder of the row currently being bound; it is replaced on every getView call.
     */
    private Holder holder;

    /**
     * The superclass and tags_list refer to the same caller-owned list, so counts and items come
     * straight from it.
     */
    public MisComapreDetailsAdapter(Activity activity, int textViewResourceId, List<MisComparisonDetails> tag_list2) {
        super(activity, textViewResourceId, tag_list2);
        this.activity = activity;
        this.tags_list = tag_list2;
    }

    public int getCount() {
        return this.tags_list.size();
    }

    public MisComparisonDetails getItem(int i) {
        return this.tags_list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * The Holder either is new and set as the tag of a fresh view, or comes from the recycled
     * view's tag, so each bind writes only into that row's own widgets.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.miss_compare_details, null);
            this.holder = new Holder();
            this.holder.miscomp_date = (TextView) convertView.findViewById(R.id.miscomp_date);
            this.holder.miscomp_status = (TextView) convertView.findViewById(R.id.miscomp_status);
            this.holder.miscomp_remark = (TextView) convertView.findViewById(R.id.miscomp_reason);
            this.holder.miscomp_uname = (TextView) convertView.findViewById(R.id.miscomp_uname);
            convertView.setTag(this.holder);
        } else {
            this.holder = (Holder) convertView.getTag();
        }
        // Date, remark and user name are concatenated with "" so any value, including null,
        // becomes text; the status is passed to setText as returned.
        this.holder.miscomp_date.setText(this.tags_list.get(position).getDate() + "");
        this.holder.miscomp_status.setText(this.tags_list.get(position).getStatus());
        this.holder.miscomp_remark.setText(this.tags_list.get(position).getRemarks() + "");
        this.holder.miscomp_uname.setText(this.tags_list.get(position).getUname() + "");
        return convertView;
    }

    private void loadPhoto(String path, int width, int height) {
        AlertDialog.Builder imgDialog = new AlertDialog.Builder(this.activity);
        View layout = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_fullimage_dialog, (ViewGroup) this.activity.findViewById(R.id.layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
        Glide.with(this.activity).load(new File(path)).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(image);
        imgDialog.setView(layout);
        imgDialog.setPositiveButton(this.activity.getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        this.imgAlertDialog = imgDialog.create();
        this.imgAlertDialog.show();
        this.imgAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
