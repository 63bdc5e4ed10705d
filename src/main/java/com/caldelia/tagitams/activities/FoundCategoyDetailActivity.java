/*
 * Shows the found tags of one category in a ListView, first filled in onResume and then extended
 * page by page. The scroll listener asks load whether the last row is fully on screen, fewer rows
 * than TOTAL_COUNT are held and no page is in flight. If so it sets loading, adds the footer and
 * calls loadPaginatedData, which appends the next page and clears loading. tagList is cleared and
 * refilled by onResume, appended to by loadPaginatedData, and handed to every adapter built here.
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
import com.caldelia.tagitams.adapters.FoundAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.utils.Preferences;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

/**
 * Lists the found tags of one category, named by the "header" extra. Rows are loaded in pages of
 * PAGE_SIZE as the user scrolls to the end of the list, until the category's "count" is held.
 */
public class FoundCategoyDetailActivity extends FragmentActivity {

    private String header;
    private TextView actionbar_heading_Text;
    private SpotsDialog spotsDialog;
    private ArrayList<AMSHolder> tagList = new ArrayList<>();
    private FoundAdapter foundCategoyDetailAdapter;
    private final Gson gson = new Gson();
    /**
     * Rows expected for the category, read from the "count" extra; load returns false once the
     * adapter holds this many.
     */
    private int TOTAL_COUNT;
    int PAGE_SIZE = 200;
    private Preferences preferences = new Preferences();
    protected View footerView;
    /**
     * Set before a page is fetched and cleared after, so the repeated onScroll calls do not start
     * a second fetch while one runs.
     */
    protected boolean loading = false;
    private ListView show_found_category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_category_activity_layout);
        // getExtras() is used without a null check, so the launching intent must carry both
        // "header" and "count".
        header = getIntent().getExtras().getString("header");
        TOTAL_COUNT = getIntent().getExtras().getInt("count");
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it is attached to the list only while a page is being fetched.
        footerView =  inflater.inflate(R.layout.footer, null, false);
        actionbar_heading_Text = (TextView)findViewById(R.id.category_heading_Text);
        setHeadingText(header);
        show_found_category = (ListView)findViewById(R.id.found_category_activity_listview);
        foundCategoyDetailAdapter = new FoundAdapter(this, R.id.all_found_tag_id, tagList);
        show_found_category.setAdapter(foundCategoyDetailAdapter);
        spotsDialog = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);
        show_found_category.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    loading = true;
                    // Added as a non-selectable footer; loadPaginatedData removes it again as its
                    // first step.
                    show_found_category.addFooterView(footerView, null, false);
                    loadPaginatedData();
                }
            }
        });
    }


    public void setHeadingText(String heading){
        actionbar_heading_Text.setText(heading);
    }

    protected boolean load(int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
        boolean totalCount = false;
        // True only when the last visible position reaches the item total and that row's bottom
        // lies within the list. Example: first 190, visible 10, total 200 gives 200 == 200, and a
        // last child ending at 1500 in a 1500-pixel list counts.
        boolean lastScreenList = (firstVisibleItem + visibleItemCount == totalItemCount)
                && (show_found_category.getChildAt(visibleItemCount - 1) != null)
                && (show_found_category.getChildAt(visibleItemCount - 1).getBottom() <= show_found_category
                .getHeight());

        // Example: 200 rows held with TOTAL_COUNT 450 gives true; once 450 rows are held it gives
        // false and paging ends.
        totalCount = foundCategoyDetailAdapter.getCount() < TOTAL_COUNT;


        if (totalCount && lastScreenList && !loading){
            totalCount = true;
        }else{
            totalCount = false;
        }
        return totalCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("OnREsume");
        spotsDialog.show();
        new Thread(){
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tagList.clear();
                        // The offset is the current adapter's count and the limit PAGE_SIZE; the
                        // query and the rebinding both run inside runOnUiThread, and a new adapter
                        // is built over the refilled list.
                        tagList.addAll(AMSValueDAO.getInstance().getFoundListByCategoryByLimitOffset(header, foundCategoyDetailAdapter.getCount(), PAGE_SIZE));
                        foundCategoyDetailAdapter = new FoundAdapter(FoundCategoyDetailActivity.this, R.id.all_found_tag_id, tagList);
                        show_found_category.setAdapter(foundCategoyDetailAdapter);
                        spotsDialog.dismiss();
                    }
                });
            }
        }.start();
    }

    public void loadPaginatedData() {
        show_found_category.removeFooterView(footerView);
        System.out.println("found list start size=" + tagList.size());
        // The offset is the adapter's row count, e.g. 200 after the first page, so each page
        // follows on from the rows already held.
        tagList.addAll(AMSValueDAO.getInstance().getFoundListByCategoryByLimitOffset(header, foundCategoyDetailAdapter.getCount(), PAGE_SIZE));
        System.out.println("found list stop size=" + tagList.size());
        // Redraws the list with the appended rows; loading is cleared only afterwards so the next
        // scroll to the end can fetch again.
        foundCategoyDetailAdapter.notifyDataSetChanged();
        loading = false;
    }
}
