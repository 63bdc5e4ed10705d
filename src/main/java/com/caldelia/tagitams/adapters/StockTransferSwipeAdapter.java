/*
 * Backs a swipe-menu list of StockHolderProcess items with sticky headers, showing each item's ID
 * and location value. Rows are grouped by status: status 0 under "Selected Location" and status 1
 * under "Other Locations". It extends the swipe-menu base adapter rather than ArrayAdapter, so
 * everything it shows is read from the tags_list reference passed to the constructor. Row views
 * are recycled through a Holder kept in each view's tag.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.StockHolderProcess;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StockTransferSwipeAdapter extends BaseSwipListAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private Activity activity;
    private ArrayList<StockHolderProcess> tags_list = new ArrayList<StockHolderProcess>();

    private List<String> headers = new ArrayList<>();
    /**
     * Holder of the last row bound; reassigned on every getView call.
     */
    private Holder holder;

    public StockTransferSwipeAdapter(Activity a, int resourse, ArrayList<StockHolderProcess> objects) {
        this.activity = a;
        this.tags_list = objects;
        // Index 0 holds "Selected Location" and index 1 "Other Locations"; an item's status is
        // used directly as the index.
        headers = buildHeaders();
    }

    private List<String> buildHeaders() {
        List<String> temp_headers = new ArrayList<>();
        temp_headers.add("Selected Location");
        temp_headers.add("Other Locations");
        return temp_headers;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only new rows pay for inflating and findViewById; recycled rows bring their Holder back
        // through the view tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.stock_transfer_id_holder, null);

            holder = new Holder();

            holder.stocktransfer_id_tag = (TextView) view.findViewById(R.id.stocktransfer_id_tag);
            holder.stocktransfer_qty = (TextView) view.findViewById(R.id.stocktransfer_qty);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.stocktransfer_id_tag.setText(tags_list.get(position).getID());
        // The empty-string concatenation converts the location value to a String before it is set.
        holder.stocktransfer_qty.setText("" + tags_list.get(position).getLoc());

        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = View.inflate(activity, R.layout.grid_header, null);

            holder.header_text = (TextView) view.findViewById(R.id.text1);
            view.setTag(holder);

        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        // For example, an item with status 0 is labelled "Selected Location"; a status other than
        // 0 or 1 makes headers.get throw.
        holder.header_text.setText(headers.get(getSectionId(tags_list.get(position).getStatus())));


        return view;
    }

    class HeaderViewHolder {
        TextView header_text;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public StockHolderProcess getItem(int i) {
        return tags_list.get(i);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids equal the status, so consecutive rows with the same status sit under one
        // sticky header; sorting tags_list by status keeps each header to a single run.
        return getSectionId(tags_list.get(position).getStatus());
    }

    // The status value is used directly as the header index
    private int getSectionId(int status) {
        return status;
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // No section index is provided: getSections is empty and both position lookups give 0.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Caches a row's ID and location text views for reuse through the view tag.
     */
    public class Holder {
        public TextView stocktransfer_id_tag;
        public TextView stocktransfer_qty;
    }
}
