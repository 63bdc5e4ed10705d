/*
 * Lists StockHolderProcess items in a sticky-header list, each row showing the item's ID and its
 * location value. An item's status chooses both its header id and its header label: status 0 is
 * shown under "Selected Location" and status 1 under "Other Locations". Row views are reused
 * through a holder stored in each view's tag. The list given to the three-argument constructor is
 * kept as tags_list, which every count, item and header lookup reads.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.StockHolderProcess;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StockTransferAdapter extends ArrayAdapter<StockHolderProcess> implements StickyListHeadersAdapter, SectionIndexer {


    private Activity activity;
    /**
     * Stays empty when the two-argument constructor is used, which also leaves activity unset, so
     * in that case getCount is zero.
     */
    private ArrayList<StockHolderProcess> tags_list = new ArrayList<StockHolderProcess>();

    private List<String> headers = new ArrayList<>();
    /**
     * Refers to the holder of the row most recently bound; getView reassigns it on every call.
     */
    private StockTransferAdapter.Holder holder;

    public StockTransferAdapter(Context context, int red_stock_transfer_id_holder) {
        super(context, red_stock_transfer_id_holder);
    }

    /**
     * Caches a row's two text views so a recycled row skips findViewById.
     */
    public class Holder {
        public TextView stocktransfer_id_tag;
        public TextView stocktransfer_qty;
    }

    public StockTransferAdapter(Activity a, int resourse, ArrayList<StockHolderProcess> objects) {
        super(a, resourse, objects);
        this.activity = a;
        this.tags_list = objects;
        // Index 0 is "Selected Location" and index 1 is "Other Locations"; getSectionId maps
        // status straight onto these indexes, so status must be 0 or 1.
        headers = buildHeaders();
    }

    private List<String> buildHeaders() {
        List<String> temp_headers = new ArrayList<>();
        temp_headers.add("Selected Location");
        temp_headers.add("Other Locations");
        return temp_headers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means a new row, which gets a new holder stored in its tag; otherwise
        // the holder is read back from the tag set here.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.stock_transfer_id_holder, null);

            holder = new StockTransferAdapter.Holder();

            holder.stocktransfer_id_tag = (TextView) convertView.findViewById(R.id.stocktransfer_id_tag);
            holder.stocktransfer_qty = (TextView) convertView.findViewById(R.id.stocktransfer_qty);
            convertView.setTag(holder);
        } else {
            holder = (StockTransferAdapter.Holder) convertView.getTag();
        }

        holder.stocktransfer_id_tag.setText(tags_list.get(position).getID());
        // Concatenating with an empty string turns the location value into a String for setText.
        holder.stocktransfer_qty.setText("" + tags_list.get(position).getLoc());


        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        StockTransferAdapter.HeaderViewHolder holder;
        if (convertView == null) {
            holder = new StockTransferAdapter.HeaderViewHolder();
            convertView = View.inflate(activity, R.layout.grid_header, null);

            holder.header_text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);

        } else {
            holder = (StockTransferAdapter.HeaderViewHolder) convertView.getTag();
        }
        // The status of the item at this position picks the label; for example, status 1 gives
        // headers.get(1), "Other Locations", and any status outside 0 to 1 throws
        // IndexOutOfBoundsException.
        holder.header_text.setText(headers.get(getSectionId(tags_list.get(position).getStatus())));


        return convertView;
    }

    class HeaderViewHolder {
        TextView header_text;
    }

    @Override
    public int getCount() {
        return tags_list.size();
    }

    @Override
    public StockHolderProcess getItem(int position) {
        return tags_list.get(position);
    }

    @Override
    public Object[] getSections() {
        // Reports no sections, and both lookups below always return 0, so section indexing has
        // nothing to jump to.
        return new Object[0];
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal status share a header id, so the sticky list draws one header above
        // each run of same-status rows; tags_list must be sorted by status for each header to
        // appear only once.
        return getSectionId(tags_list.get(position).getStatus());
    }

    // The status value is used directly as the header index
    private int getSectionId(int status) {
        return status;
    }


    @Override
    public long getItemId(int position) {
        // The row position is used as its id.
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
