/*
 * Shows the found-tags screen: a ViewPager with "All" and "Category" tabs, each backed by a
 * fragment class the pager adapter creates, plus the found quantity and price totals. A background
 * thread reads the totals from AMSValueDAO and posts the text updates to the UI thread, because
 * views may only be changed there.
 */
package com.caldelia.tagitams.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.fragments.FoundAllFragment;
import com.caldelia.tagitams.fragments.FoundCategoryFragment;
import com.caldelia.tagitams.holders.CloudHolder;
import com.caldelia.tagitams.holders.DatabaseTotalColumn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FoundTabsActivity extends FragmentActivity {

    private String header;
    private TextView actionbar_heading_Text;
    private ArrayList<CloudHolder> tagList = new ArrayList<CloudHolder>();
    private TextView total_qty_textview;
    private TextView total_price_textview;
    private TextView total_weight_textview;
    /**
     * Holds a default instance until the worker thread replaces it with the result of
     * getFoundTotalQTPZ.
     */
    private DatabaseTotalColumn databaseTotalColumn = new DatabaseTotalColumn();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_tabs_layout);
        header = "FOUND";
        actionbar_heading_Text = (TextView) findViewById(R.id.actionbar_heading_Text);
        total_qty_textview = (TextView) findViewById(R.id.total_found_qty);
        total_price_textview = (TextView) findViewById(R.id.total_found_price);
        setHeadingText(header);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        Set<String> strings = new HashSet<>();
        strings.add("All");
        strings.add("Category");
        FragmentPagerItems fragmentPagerItems = new FragmentPagerItems(this);
        // Tabs appear in the order added, "All" first and "Category" second, with these strings as
        // their labels.
        fragmentPagerItems.add(FragmentPagerItem.of("All", FoundAllFragment.class));
        fragmentPagerItems.add(FragmentPagerItem.of("Category", FoundCategoryFragment.class));
        FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), fragmentPagerItems);
        viewPager.setAdapter(fragmentPagerItemAdapter);
        // Binds the tab strip after the pager has its adapter, so the tabs are built from its
        // pages.
        viewPagerTab.setViewPager(viewPager);
        new Thread() {
            @Override
            public void run() {
                tagList.clear();
                // The totals query runs off the UI thread; only the setText calls below are posted
                // back.
                databaseTotalColumn = AMSValueDAO.getInstance().getFoundTotalQTPZ();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String concatenation turns the totals into text before they are set.
                        total_qty_textview.setText(""+databaseTotalColumn.getQty());
                        total_price_textview.setText(""+databaseTotalColumn.getPrice());

                    }
                });
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void setHeadingText(String heading) {
        actionbar_heading_Text.setText(heading);
    }
}
