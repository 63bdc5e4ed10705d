package com.caldelia.tagitams.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.activities.AssetTabsActivity;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;
import com.caldelia.tagitams.interfaces.MissingCount;
import com.caldelia.tagitams.interfaces.SelectAllData;
import com.caldelia.tagitams.utils.SmoothCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * First tab of AssetTabsActivity: the assets that may be transferred. Each row has a check box;
 * a checked asset is marked Ischecked and its code is kept in selected_tags, which the activity
 * reads when the transfer button is pressed. The activity's select-all box reaches this page
 * through SelectAllData. AssetTabsActivity hands the assets in with setTagList and notifyList.
 */
public class TransferrableFragment extends Fragment implements SelectAllData {

    private HashMap<String, AMSTransferDetailHolder> tagList = new HashMap<>();
    private ArrayList<AMSTransferDetailHolder> rows = new ArrayList<>();
    private ArrayList<String> selected_tags = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isSelectable()) {
            ((AssetTabsActivity) getActivity()).setSelectAllListener(this);
        }
        return inflater.inflate(R.layout.found_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.found_listview);
        adapter = new TransferAssetAdapter();
        listView.setAdapter(adapter);
        // The activity's list may arrive before this page exists, so the page starts from the
        // stored check (Status 1 transferrable, 0 not), as the other tab pages read theirs.
        tagList = AMSValueDAO.getInstance().getAssetTransferList(isSelectable() ? 1 : 0);
        notifyList();
    }

    /**
     * False on the page whose assets may not be transferred: its rows have no check box.
     */
    protected boolean isSelectable() {
        return true;
    }

    public HashMap<String, AMSTransferDetailHolder> getTagList() {
        return tagList;
    }

    public void setTagList(HashMap<String, AMSTransferDetailHolder> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<String> getSelected_tags() {
        return selected_tags;
    }

    /**
     * Shows the current contents of the asset map. Assets checked before stay in selected_tags.
     */
    public void notifyList() {
        rows.clear();
        rows.addAll(tagList.values());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectAllStatus(boolean allSelected) {
        selected_tags.clear();
        for (AMSTransferDetailHolder holder : rows) {
            holder.setIschecked(allSelected);
            if (allSelected) {
                selected_tags.add(holder.getAssetCode());
            }
        }
        ((MissingCount) getActivity()).selectedTagsCount(selected_tags.size());
        adapter.notifyDataSetChanged();
    }

    private void select(AMSTransferDetailHolder holder, boolean isChecked) {
        holder.setIschecked(isChecked);
        if (isChecked && !selected_tags.contains(holder.getAssetCode())) {
            selected_tags.add(holder.getAssetCode());
        } else if (!isChecked) {
            selected_tags.remove(holder.getAssetCode());
        }
        ((MissingCount) getActivity()).selectedTagsCount(selected_tags.size());
    }

    private class TransferAssetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public AMSTransferDetailHolder getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.found_items_holder, null);
                view.findViewById(R.id.scb_move_to_search).setVisibility(isSelectable() ? View.VISIBLE : View.GONE);
            }
            final AMSTransferDetailHolder item = rows.get(position);
            ((TextView) view.findViewById(R.id.tag_id)).setText(item.getAssetCode());
            ((TextView) view.findViewById(R.id.mcategory)).setText(item.getCategory() + "");
            ((TextView) view.findViewById(R.id.subcategory)).setText(item.getSubCategory() + "");
            ((TextView) view.findViewById(R.id.description)).setText(item.getAssetDescription() + "");
            ((TextView) view.findViewById(R.id.qty)).setText(item.getQuantity() + "");
            ((TextView) view.findViewById(R.id.price)).setText(item.getPrice() + "");
            Glide.with(getActivity()).load(item.getImage()).placeholder(R.drawable.placeholders)
                    .crossFade().into((ImageView) view.findViewById(R.id.image));
            SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.scb_move_to_search);
            // The old listener goes before setChecked, so rebinding a recycled row changes nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.getIschecked());
            checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    select(item, isChecked);
                }
            });
            return view;
        }
    }
}
