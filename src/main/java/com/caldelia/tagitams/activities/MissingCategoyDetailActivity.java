/*
 * Shows the missing tags of one category in a ListView through MissingAdapter, first filled in
 * onResume and then extended page by page. onResume fetches the first PAGE_SIZE rows on a worker
 * thread and posts the list refresh to the UI thread. The scroll listener calls load and, when it
 * returns true, sets loading, adds the footer and calls loadPaginatedData, which appends the next
 * page from the adapter's count and clears loading. The activity passes itself as both callback
 * arguments to every adapter it builds, and both callback methods have empty bodies.
 */
package com.caldelia.tagitams.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.MissingAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.interfaces.AddToSearch;
import com.caldelia.tagitams.interfaces.MissingCount;
import com.caldelia.tagitams.utils.Preferences;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

/**
 * Lists the missing tags of one category, named by the "header" extra, loaded in pages of
 * PAGE_SIZE as the user scrolls, until the category's "count" is held. It acts as the adapter's
 * AddToSearch and MissingCount callbacks.
 */
public class MissingCategoyDetailActivity extends FragmentActivity implements AddToSearch, MissingCount {

    private String header;
    private TextView actionbar_heading_Text;
    private SpotsDialog spotsDialog;
    private ArrayList<AMSHolder> tagList = new ArrayList<AMSHolder>();
    private MissingAdapter missingCategoyDetailAdapter;
    private final Gson gson = new Gson();
    /**
     * Read from the "count" extra; load returns false once the adapter holds this many rows.
     */
    private int TOTAL_COUNT;
    int PAGE_SIZE = 200;
    private Preferences preferences = new Preferences();
    protected View footerView;
    /**
     * Guards against a second fetch, since onScroll fires repeatedly while the list moves.
     */
    protected boolean loading = false;
    private ListView show_missing_category;
    private SpotsDialog spotAlertDialogLoadDataFromCloud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missing_category_activity_layout);
        // getExtras() is used without a null check, so the launching intent must carry "header"
        // and "count".
        header = getIntent().getExtras().getString("header");
        TOTAL_COUNT = getIntent().getExtras().getInt("count");
        actionbar_heading_Text = (TextView) findViewById(R.id.category_heading_Text);
        setHeadingText(header);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.footer, null, false);
        show_missing_category = (ListView) findViewById(R.id.missing_category_activity_listview);
        // Binds an adapter over the still empty tagList so the list and its scroll listener work
        // before onResume fills it.
        missingCategoyDetailAdapter = new MissingAdapter(this, R.id.tag_id, tagList, this, this, new ArrayList<String>(), false);
        show_missing_category.setAdapter(missingCategoyDetailAdapter);
        spotsDialog = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);
        show_missing_category.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    loading = true;
                    // Added as a non-selectable footer; loadPaginatedData removes it as its first
                    // step.
                    show_missing_category.addFooterView(footerView, null, false);
                    loadPaginatedData();
                }
            }
        });
    }


    public void setHeadingText(String heading) {
        actionbar_heading_Text.setText(heading);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("OnREsume");
        spotsDialog.show();
        new Thread() {
            @Override
            public void run() {
                // The query runs on the worker thread. Filling the list and attaching the adapter
                // are posted to the UI thread, and the dialog closes once it is attached.
                final ArrayList<AMSHolder> rows = AMSValueDAO.getInstance().getMissingListByCategoryByLimitOffset(header, 0, PAGE_SIZE);
                // The query result is final so the posted Runnable can read it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tagList.clear();
                        // The first page is fetched at offset 0, so each resume replaces every
                        // held page with the first PAGE_SIZE rows, and the new adapter's count
                        // restarts from there.
                        tagList.addAll(rows);
                        missingCategoyDetailAdapter = new MissingAdapter(MissingCategoyDetailActivity.this, R.id.tag_id, tagList, MissingCategoyDetailActivity.this, MissingCategoyDetailActivity.this, new ArrayList<String>(), false);
                        show_missing_category.setAdapter(missingCategoyDetailAdapter);
                        spotsDialog.dismiss();
                    }
                });
            }
        }.start();
    }


    protected boolean load(int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        boolean totalCount = false;
        // True only when the last visible position reaches the item total and that row's bottom
        // lies within the list. Example: first 195, visible 5, total 200 gives 200 == 200, and a
        // last child ending at 1200 in a 1200-pixel list counts.
        boolean lastScreenList = (firstVisibleItem + visibleItemCount == totalItemCount)
                && (show_missing_category.getChildAt(visibleItemCount - 1) != null)
                && (show_missing_category.getChildAt(visibleItemCount - 1).getBottom() <= show_missing_category
                .getHeight());

        // Example: with TOTAL_COUNT 350, 200 held rows give true; after the second page 350 rows
        // are held and it gives false.
        totalCount = missingCategoyDetailAdapter.getCount() < TOTAL_COUNT;

        if (totalCount && lastScreenList && !loading) {
            totalCount = true;
        } else {
            totalCount = false;
        }
        return totalCount;
    }

    public void loadPaginatedData() {
        show_missing_category.removeFooterView(footerView);
        System.out.println("found list start size=" + tagList.size());
        // Runs on the UI thread, since it is called from onScroll; the offset is the adapter's
        // current count, e.g. 200 after the first page.
        tagList.addAll(AMSValueDAO.getInstance().getMissingListByCategoryByLimitOffset(header, missingCategoyDetailAdapter.getCount(), PAGE_SIZE));
        System.out.println("found list stop size=" + tagList.size());
        // Redraws the list with the appended rows; clearing loading afterwards lets the next
        // scroll to the end fetch again.
        missingCategoyDetailAdapter.notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void passArrayListData(ArrayList<String> arrayList) {

    }

    @Override
    public void selectedTagsCount(int countSelectedTags) {

    }
}
