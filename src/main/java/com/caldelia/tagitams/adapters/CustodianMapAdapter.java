/*
 * Shows the entries of a map of custodian holders, each row giving the custodian id and
 * description. The constructor copies the map's entries into a list once, in the map's iteration
 * order. Keys added to or removed from the map afterwards do not change the rows. getItem casts
 * list elements back to map entries, and getView inflates or reuses a row and fills both texts
 * from the entry's value.
 */
package com.caldelia.tagitams.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.CustodHolder;

import java.util.ArrayList;
import java.util.Map;

public class CustodianMapAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * A raw list holding only map entries copied from the constructor's map.
     */
    private final ArrayList mData;
    private AlertDialog imgAlertDialog;
    private int finalqty = 0, pluss, minuss, totalqty, rolls;
    private long nowTime;

    public CustodianMapAdapter(Map<String, CustodHolder> map) {
        mData = new ArrayList();
        mData.addAll(map.entrySet());
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Map.Entry<String, CustodHolder> getItem(int position) {
        // The unchecked cast holds because the constructor adds nothing but map entries.
        return (Map.Entry) mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position alone.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;

        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, because the list
            // view attaches the rows itself.
            result = LayoutInflater.from(parent.getContext()).inflate(R.layout.custodian_list_holder, parent, false);
        } else {
            result = convertView;
        }

        // No holder is used here, so each call looks the two text views up again. Appending ""
        // shows a null id or description as "null".
        Map.Entry<String, CustodHolder> item = getItem(position);

        ((TextView) result.findViewById(R.id.customer_id)).setText(item.getValue().getCustID() + "");
        ((TextView) result.findViewById(R.id.customer_name)).setText(item.getValue().getDescription() + "");

        return result;
    }
}
