/*
 * Shows one list row per comparison entry: an item code followed by five status icons, one for
 * each of the first five detail records of that entry. getView reuses row views through a Holder
 * stored as each view's tag, reads each detail's status into the sta fields, and maps each status
 * to a cross, tick or minus drawable. An entry with fewer than five details shows the minus icon
 * in its remaining slots.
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
import com.caldelia.tagitams.holders.MissingComparisonHolder;

import java.io.File;
import java.util.ArrayList;

public class MisComapreAdapter extends ArrayAdapter<MissingComparisonHolder> {
    /**
     * Caches the six child views of a row so a recycled row skips the findViewById lookups; st1 to
     * st5 are bound to status1 to status5 in the layout.
     */
    public class Holder {
        public TextView itemcode;
        public ImageView st1;
        public ImageView st2;
        public ImageView st3;
        public ImageView st4;
        public ImageView st5;
    }

    private Activity activity;
    private AlertDialog imgAlertDialog;
    /**
     * Points at the Holder of the row being bound by the latest getView call and is overwritten on
     * every call, so it is only meaningful inside one getView.
     */
    private Holder holder;
    private ArrayList<MissingComparisonHolder> tags_list;
    /**
     * Status text of details 0 to 4 for the row being bound; an empty string means no status and
     * renders as the minus icon.
     */
    private String sta1 = "";
    private String sta2 = "";
    private String sta3 = "";
    private String sta4 = "";
    private String sta5 = "";

    /**
     * The same list goes to ArrayAdapter and into tags_list, so getCount and getItem read the
     * caller's list directly.
     */
    public MisComapreAdapter(Activity activity, int textViewResourceId, ArrayList<MissingComparisonHolder> products) {
        super(activity, textViewResourceId, products);
        this.activity = activity;
        this.tags_list = products;
    }

    public int getCount() {
        return this.tags_list.size();
    }

    public MissingComparisonHolder getItem(int i) {
        return this.tags_list.get(i);
    }

    /**
     * Item ids are just positions, so an id does not follow its item when the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates and caches the views on first use; otherwise takes the cached Holder from the
     * recycled view's tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = View.inflate(this.activity, R.layout.miss_compare, null);
            this.holder = new Holder();
            this.holder.itemcode = (TextView) vi.findViewById(R.id.itemcode);
            this.holder.st1 = (ImageView) vi.findViewById(R.id.status1);
            this.holder.st2 = (ImageView) vi.findViewById(R.id.status2);
            this.holder.st3 = (ImageView) vi.findViewById(R.id.status3);
            this.holder.st4 = (ImageView) vi.findViewById(R.id.status4);
            this.holder.st5 = (ImageView) vi.findViewById(R.id.status5);
            vi.setTag(this.holder);
        } else {
            this.holder = (Holder) vi.getTag();
        }
        // All five statuses are reset before lookup because the fields are shared across calls;
        // without this, a slot with no detail would keep the status of whichever row was bound
        // before.
        this.sta1 = "";
        this.sta2 = "";
        this.sta3 = "";
        this.sta4 = "";
        this.sta5 = "";
        // Concatenation with "" turns whatever getIc returns into text, so a null shows as "null"
        // rather than failing.
        this.holder.itemcode.setText(this.tags_list.get(position).getIc() + "");
        // Each lookup has its own try, so a missing detail only affects its own slot: with two
        // details, get(2) throws IndexOutOfBoundsException, it is ignored, and sta3 to sta5 stay
        // empty. A null details list fails the same way for all five.
        try {
            this.sta1 = this.tags_list.get(position).getDetails().get(0).getStatus() + "";
        } catch (Exception e) {
        }
        try {
            this.sta2 = this.tags_list.get(position).getDetails().get(1).getStatus() + "";
        } catch (Exception e2) {
        }
        try {
            this.sta3 = this.tags_list.get(position).getDetails().get(2).getStatus() + "";
        } catch (Exception e3) {
        }
        try {
            this.sta4 = this.tags_list.get(position).getDetails().get(3).getStatus() + "";
        } catch (Exception e4) {
        }
        try {
            this.sta5 = this.tags_list.get(position).getDetails().get(4).getStatus() + "";
        } catch (Exception e5) {
        }
        // Matching ignores case: "Missing" or "MISSING" gives the cross, "found" gives the green
        // tick, and anything else, including "", "null" and other words, gives the minus. Example:
        // details [Found, Missing] draw tick, cross, minus, minus, minus.
        if (this.sta1.equalsIgnoreCase("Missing")) {
            this.holder.st1.setBackgroundResource(R.drawable.crosss);
        } else if (this.sta1.equalsIgnoreCase("Found")) {
            this.holder.st1.setBackgroundResource(R.drawable.ic_green_tick);
        } else {
            this.holder.st1.setBackgroundResource(R.drawable.minuss);
        }
        if (this.sta2.equalsIgnoreCase("Missing")) {
            this.holder.st2.setBackgroundResource(R.drawable.crosss);
        } else if (this.sta2.equalsIgnoreCase("Found")) {
            this.holder.st2.setBackgroundResource(R.drawable.ic_green_tick);
        } else {
            this.holder.st2.setBackgroundResource(R.drawable.minuss);
        }
        if (this.sta3.equalsIgnoreCase("Missing")) {
            this.holder.st3.setBackgroundResource(R.drawable.crosss);
        } else if (this.sta3.equalsIgnoreCase("Found")) {
            this.holder.st3.setBackgroundResource(R.drawable.ic_green_tick);
        } else {
            this.holder.st3.setBackgroundResource(R.drawable.minuss);
        }
        if (this.sta4.equalsIgnoreCase("Missing")) {
            this.holder.st4.setBackgroundResource(R.drawable.crosss);
        } else if (this.sta4.equalsIgnoreCase("Found")) {
            this.holder.st4.setBackgroundResource(R.drawable.ic_green_tick);
        } else {
            this.holder.st4.setBackgroundResource(R.drawable.minuss);
        }
        if (this.sta5.equalsIgnoreCase("Missing")) {
            this.holder.st5.setBackgroundResource(R.drawable.crosss);
        } else if (this.sta5.equalsIgnoreCase("Found")) {
            this.holder.st5.setBackgroundResource(R.drawable.ic_green_tick);
        } else {
            this.holder.st5.setBackgroundResource(R.drawable.minuss);
        }
        return vi;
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
