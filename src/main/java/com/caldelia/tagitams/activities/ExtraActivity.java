/*
 * Lists the extra tags from AMSValueDAO in pages of PAGE_SIZE rows, appending more as the user
 * scrolls to the bottom. onResume reloads the first page on a background thread behind a loading
 * dialog and replaces the adapter. The scroll listener asks load() whether the last row is fully
 * shown, fewer rows than TOTAL_COUNT are loaded, and no page is being added. If so, it sets
 * loading, shows the footer and calls loadPaginatedData. That method appends the next page at an
 * offset equal to the current count and clears loading again.
 */
package com.caldelia.tagitams.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.FoundAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.utils.Preferences;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class ExtraActivity extends FragmentActivity {
    private ListView extra_list;
    private FoundAdapter extraAdapter;
    private ArrayList<AMSHolder> tagList = new ArrayList<AMSHolder>();
    /**
     * Row limit for every DAO query, both the first page and each appended page.
     */
    int PAGE_SIZE=200;

    //Variable Decalaration
    private String header;
    private TextView actionbar_heading_Text;
    private SpotsDialog spotAlertDialogLoadDataFromCloud;
    /**
     * Upper bound read from Preferences; paging stops once the adapter holds this many rows.
     */
    private int TOTAL_COUNT=0;
    protected View footerView;
    private Preferences preferences=new Preferences();
    protected boolean loading=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setup dynamic
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused; it is added when a page starts loading and removed at the
        // start of loadPaginatedData.
        footerView = inflater.inflate(R.layout.footer, null, false);

        setContentView(R.layout.extra_list);
        spotAlertDialogLoadDataFromCloud = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);
        TOTAL_COUNT=preferences.getExtraListCount(this);

        header="EXTRA";
        actionbar_heading_Text = (TextView) findViewById(R.id.actionbar_heading_Text);
        setHeadingText(header);

        extra_list=(ListView)findViewById(R.id.extra_listview);
        // onResume replaces this adapter with one built over the freshly loaded first page.
        extraAdapter=new FoundAdapter(this, R.id.extra_tag,tagList);
        extra_list.setAdapter(extraAdapter);

        extra_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll step, so load() plus the loading flag keep one
                // page from being requested many times.
                if(load(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    loading=true;
                    extra_list.addFooterView(footerView, null, false);
                    loadPaginatedData();
                }
            }
        });
    }

    /**
     * The end counts only when the last visible item is the last in the list and its bottom lies
     * within the list's height. For example, firstVisibleItem 190 + visibleItemCount 10 =
     * totalItemCount 200 with the last row fully shown counts as the end, and with TOTAL_COUNT 450
     * a new page is loaded.
     */
    protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean isTheEnd = false;
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && (extra_list.getChildAt(visibleItemCount - 1) != null && extra_list.getChildAt(visibleItemCount - 1).getBottom() <= extra_list.getHeight())) {
            isTheEnd = true;
        }
        return ((extraAdapter.getCount() < TOTAL_COUNT) && isTheEnd) && !loading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        spotAlertDialogLoadDataFromCloud.show();
        // The DAO query runs off the UI thread; the list and adapter are changed only inside
        // runOnUiThread.
        new Thread() {
            public void run() {
                final ArrayList<AMSHolder> loaded = new ArrayList<AMSHolder>(AMSValueDAO.getInstance().getExtraListByLimitOffset(0,PAGE_SIZE));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means returning to the activity starts again from the
                        // first page instead of adding rows twice.
                        tagList.clear();
                        tagList.addAll(loaded);
                        extraAdapter=new FoundAdapter(ExtraActivity.this, R.id.all_found_tag_id,tagList);
                        extra_list.setAdapter(extraAdapter);
                        spotAlertDialogLoadDataFromCloud.dismiss();
                    }
                });
            }
        }.start();
    }

    public void setHeadingText(String heading) {
        actionbar_heading_Text.setText(heading);
    }

    public void loadPaginatedData() {
        extra_list.removeFooterView(footerView);
        // The offset is the number of rows already shown, so with 200 loaded this fetches rows 200
        // to 399. It runs directly inside the scroll callback.
        tagList.addAll(AMSValueDAO.getInstance().getExtraListByLimitOffset(extraAdapter.getCount(), PAGE_SIZE));
        extraAdapter.notifyDataSetChanged();
        // Cleared only after the rows are added, so the next end-of-list scroll can request
        // another page.
        loading = false;
    }
}
