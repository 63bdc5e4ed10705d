/*
 * Shows found tags as a paged list. Each resume loads the first PAGE_SIZE rows on a background
 * thread into tempfoundList and a fresh FoundAdapter. Scrolling to the bottom then pulls the next
 * page until the adapter holds the count stored in Preferences. The scroll listener asks load()
 * whether to page, sets loading, adds footerView and calls loadPaginatedData(), which appends rows
 * at an offset equal to the adapter count and clears loading. A long press opens a dialog that
 * shows the pressed row's status value as an image through Glide.
 */
package com.caldelia.tagitams.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.FoundAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.utils.Preferences;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class FoundAllFragment extends Fragment {

    private ListView found_list;
    private ViewGroup container;
    private FoundAdapter foundAdapter;
    private SpotsDialog spotAlertDialogLoadDataFromCloud;
    /**
     * Backing list shared by every FoundAdapter this fragment creates; resume refills it in place
     * and paging appends to it.
     */
    private ArrayList<AMSHolder> tempfoundList =
            new ArrayList<>();
    /**
     * Rows fetched per query, used for both the first page and each later page.
     */
    int PAGE_SIZE = 200;
    /**
     * Upper bound on rows to page in, read from Preferences when the view is created; load() stops
     * paging once the adapter count reaches it.
     */
    private int TOTAL_COUNT;
    private Preferences preferences = new Preferences();
    private AlertDialog imgAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        this.container = container;
        return inflater.inflate(R.layout.found_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TOTAL_COUNT = preferences.getFoundListCount(getActivity());
        // Looked up through the container kept in onCreateView rather than through the view
        // argument.
        found_list = (ListView) container.findViewById(R.id.found_listview);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.footer, null, false);

        foundAdapter = new FoundAdapter(getActivity(),
                R.id.all_found_tag_id,
                tempfoundList);
        found_list.setAdapter(foundAdapter);

        spotAlertDialogLoadDataFromCloud = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);

        found_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    // Set before fetching so that further onScroll calls during the load see it
                    // and get false from load().
                    loading = true;
                    found_list.addFooterView(footerView, null, false);
                    loadPaginatedData();

                }
            }

        });

        found_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View arg1,
                                           int position, long arg3) {
                // The position indexes tempfoundList directly; the row's status string is passed
                // as the image path, and the two zeros fill the type and position parameters.
                loadPhoto(tempfoundList.get(position).getStatus(), 0, 0);

                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Guards against overlapping page loads; set by the scroll listener and cleared at the end of
     * loadPaginatedData().
     */
    protected boolean loading = false;

    protected boolean load(int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        // Example: with 200 rows and 12 visible from index 188, 188 + 12 == 200, so the last row
        // is on screen; the next check also requires that row's bottom edge to lie within the list
        // height, meaning it is fully shown.
        boolean isBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
        if (isBottom && found_list.getChildAt(visibleItemCount - 1) != null
                && found_list.getChildAt(visibleItemCount - 1).getBottom() <= found_list
                .getHeight()) {
            isBottom = true;
        } else {
            isBottom = false;
        }
        // Paging happens only when fewer than TOTAL_COUNT rows are loaded, the last row is fully
        // visible and no load is running; with TOTAL_COUNT 350 and 200 rows loaded it fires once,
        // and the resulting 350 rows stop it.
        return (foundAdapter.getCount() < TOTAL_COUNT) && isBottom && !loading;
    }

    protected View footerView;

    @Override
    public void onResume() {
        super.onResume();
        spotAlertDialogLoadDataFromCloud.show();
        // The first page is read off the UI thread; the list and adapter changes are posted back
        // with runOnUiThread.
        Thread t = new Thread() {

            public void run() {

                final ArrayList<AMSHolder> rows = new ArrayList<>();
                rows.addAll(AMSValueDAO.getInstance()
                        .getFoundListByLimitOffset(0, PAGE_SIZE));
                final Activity activity = getActivity();
                // The fragment may have been detached during the query; then there is no activity
                // to post to and the result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding makes each resume start again at the first page,
                        // dropping rows paged in earlier.
                        tempfoundList.clear();
                        tempfoundList.addAll(rows);
                        foundAdapter = new FoundAdapter(activity,
                                R.id.all_found_tag_id,
                                tempfoundList);
                        found_list.setAdapter(foundAdapter);
                        spotAlertDialogLoadDataFromCloud.dismiss();
                    }
                });

            }
        };

        t.start();
    }

    public void loadPaginatedData() {

        // The footer added by the scroll listener is taken off here, before the query runs in this
        // same call.
        found_list.removeFooterView(footerView);
        tempfoundList.addAll(AMSValueDAO.getInstance()
                .getFoundListByLimitOffset(foundAdapter.getCount(), PAGE_SIZE));
        foundAdapter.notifyDataSetChanged();
        loading = false;
    }

    private void loadPhoto(String path, int type, int position) {
        AlertDialog.Builder imgDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_fullimage_dialog,
                (ViewGroup) getActivity().findViewById(R.id.layout_root));

        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);

        Glide.with(getActivity())
                .load(path).override(500, 500)
                .centerCrop().placeholder(R.drawable.placeholders).crossFade()
                .into(image);

        imgDialog.setView(layout);
        imgDialog.setPositiveButton(getActivity().getResources()
                        .getString(R.string.ok_button),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        imgAlertDialog = imgDialog.create();

        imgAlertDialog.show();
        // The width is set after show() so it applies to the dialog window that show() created,
        // stretching it to full width.
        imgAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
