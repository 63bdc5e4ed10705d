/*
 * Lists the categories of found tags and opens FoundCategoyDetailActivity for the tapped one. Each
 * resume fetches the categories on a background thread. On the UI thread it then replaces
 * categorizedTagListmiss with the result, builds a new FoundCategoryAdapter over it and sets that
 * adapter on the list. The click listener reads the field at tap time, so taps index into the
 * latest list.
 */
package com.caldelia.tagitams.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.activities.FoundCategoyDetailActivity;
import com.caldelia.tagitams.adapters.FoundCategoryAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.CategoryHolder;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class FoundCategoryFragment extends Fragment {

    private ListView found_list;
    private ViewGroup container;
    private FoundCategoryAdapter foundAdapter;
    private ArrayList<CategoryHolder> categorizedTagListmiss = new ArrayList<>();
    private SpotsDialog spotAlertDialogLoadDataFromCloud;

    public FoundCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        this.container = container;

        return inflater.inflate(R.layout.found_category_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found through the container stored in onCreateView; the adapter starts over the empty
        // initial list until onResume delivers data.
        found_list = (ListView) container.findViewById(R.id.found_category_listview);
        foundAdapter = new FoundCategoryAdapter(getActivity(), R.id.found_category_tag,
                categorizedTagListmiss);

        found_list.setAdapter(foundAdapter);

        spotAlertDialogLoadDataFromCloud = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        found_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), FoundCategoyDetailActivity.class);
                Bundle bundle = new Bundle();
                // The category name is sent under "header" and its quantity under "count" for the
                // detail screen to read.
                bundle.putString("header", categorizedTagListmiss.get(position).getCategory());
                bundle.putInt("count", categorizedTagListmiss.get(position).getQty());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog stays up until the UI-thread runnable below dismisses it.
        spotAlertDialogLoadDataFromCloud.show();
        Thread t = new Thread() {

            public void run() {

                final ArrayList<CategoryHolder> found = AMSValueDAO.getInstance().getFoundCategories();
                final FragmentActivity activity = getActivity();
                // The query may finish after the fragment is detached; without an activity the
                // result is discarded.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        categorizedTagListmiss.clear();
                        // The field now points at the fetched list, so later clicks and the new
                        // adapter both read this same list.
                        categorizedTagListmiss = found;
                        foundAdapter = new FoundCategoryAdapter(activity,
                                R.id.all_found_tag_id,
                                categorizedTagListmiss);

                        found_list.setAdapter(foundAdapter);
                        spotAlertDialogLoadDataFromCloud.dismiss();
                    }
                });

            }
        };

        t.start();
    }
}
