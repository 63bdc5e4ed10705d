/*
 * Binds a list of TagHolder items to rows that show the asset code and a button coloured by tagged
 * state: green "TAGGED" when isTagged() is 1, red "TAG" otherwise. Pressing a red button calls
 * showtagged, which records the row position in posi and opens a confirmation dialog. Its Yes
 * handler marks that item tagged and calls notifyDataSetChanged, so the list re-renders the row as
 * tagged. The adapter reads and writes the same ArrayList passed to the constructor, so the caller
 * sees the tagged flag change.
 */
package com.caldelia.tagitams.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.holders.TagHolder;

import java.util.ArrayList;

public class TagAssetAdapter extends ArrayAdapter<TagHolder> {

    public class Holder {
        public ActionProcessButton assign;
        public TextView tag_id;
    }

    private Activity activity;
    /**
     * Reassigned on every getView call, so it refers to the row currently being bound and holds
     * nothing meaningful between calls.
     */
    private Holder holder;
    private ArrayList<TagHolder> tags_list;
    private AlertDialog imgAlertDialog;
    private int posi;

    public TagAssetAdapter(Activity a, int assetResourceId,
                          ArrayList<TagHolder> assets) {
        super(a, assetResourceId, assets);
        this.activity = a;
        this.tags_list = assets;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final View view;
        // Inflates a new row only when the list has no recycled view to offer; the Holder stored
        // in the view's tag saves repeated findViewById lookups on reuse.
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(activity, R.layout.tag_asset_holder, null);

            holder.tag_id = (TextView) view.findViewById(R.id.tagassetid);
            holder.assign = (ActionProcessButton) view.findViewById(R.id.assign);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        holder.tag_id.setText(""+tags_list.get(position).getAssetCode());
        if (tags_list.get(position).isTagged() == 1) {
            holder.assign.setBackgroundColor(activity.getResources().getColor(R.color.green_complete));
            holder.assign.setText("TAGGED");
        } else {
            holder.assign.setBackgroundColor(activity.getResources().getColor(R.color.red));
            holder.assign.setText("TAG");
        }

        // The listener is set again on every bind because a recycled view still carries the
        // listener, and captured position, of the row it last showed.
        holder.assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the label rather than the item means an already-tagged row, whose text
                // is TAGGED, ignores taps.
                if(((ActionProcessButton) v).getText().toString().equalsIgnoreCase("TAG")) {
                    showtagged(position);
                }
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
    public TagHolder getItem(int position) {
        return tags_list.get(position);
    }

    public void showtagged(final int posi) {

        // The Yes handler reads this field at click time rather than the parameter, so if
        // showtagged is called again before the answer, the newest position is the one marked.
        this.posi=posi;
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(activity);
        qustomDialogBuilder.setTitle("Tag Assets");
        qustomDialogBuilder.setMessage("Confirm tag asset!");
        qustomDialogBuilder.setTitleColor(activity.getResources().getColor(R.color.red));
        qustomDialogBuilder.setDividerColor(activity.getResources().getColor(R.color.red));
        qustomDialogBuilder.setCancelable(true);

        qustomDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        qustomDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                tags_list.get(TagAssetAdapter.this.posi).setTagged(1);
                notifyDataSetChanged();

            }
        });
        qustomDialogBuilder.show();
    }

}
