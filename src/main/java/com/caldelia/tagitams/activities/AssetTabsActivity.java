/*
 * Shows the assets that can and cannot be transferred on two pager tabs and lets the user confirm
 * a selection from the first tab. MyAsyncTask reads both lists from AMSValueDAO off the UI thread.
 * It then fills the activity's tagList and restrictedtagList and pushes the matching map into
 * whichever tab is visible. onPageSelected pushes the same maps into a tab when it becomes
 * current. The save button reads the transferrable fragment's state, stores its tag map as JSON in
 * Preferences, and finishes with the selected count through callIntent. The select-all checkbox
 * forwards its state to whatever SelectAllData was registered through setSelectAllListener.
 */
package com.caldelia.tagitams.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.fragments.NonTransferrableFragment;
import com.caldelia.tagitams.fragments.TransferrableFragment;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;
import com.caldelia.tagitams.holders.ToLocationMasterHolder;
import com.caldelia.tagitams.holders.TransferAssets;
import com.caldelia.tagitams.interfaces.MissingCount;
import com.caldelia.tagitams.interfaces.SelectAllData;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.SmoothCheckBox;

import cz.msebera.android.httpclient.entity.StringEntity;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AssetTabsActivity extends FragmentActivity implements MissingCount {
    ViewPager viewPager;
    TextView tvSelectAll;
    private TextView actionbar_heading_Text;
    ActionProcessButton stocktransfer_save_button;
    SelectAllData selectAllData;
    SmoothCheckBox selectAllSCB;
    private ToLocationMasterHolder toLocationMasterHolder;

    //variable declaration
    private ArrayList<TransferAssets> stockTransferHolderArrayListTransferAssets = new ArrayList<>();
    private StringEntity entity = null;
    private EternalAsyncHttpClient client = new EternalAsyncHttpClient();
    private StringBuilder jsonStockTransferStringBuilder;
    private AlertDialog spotAlertDialogsyncsrdBT;
    private String header;
    Preferences preferences = new Preferences();
    /**
     * Assets loaded with flag 1, shown on tab 0; restrictedtagList holds flag 0 assets for tab 1.
     * Both are refilled in place by MyAsyncTask.onPostExecute.
     */
    HashMap<String, AMSTransferDetailHolder> tagList = new HashMap<>();
    HashMap<String, AMSTransferDetailHolder> restrictedtagList = new HashMap<>();
    /**
     * Taken from the "process" intent extra; Bundle.getInt yields 0 when the key is absent. Only
     * the value 2 changes what callIntent returns.
     */
    int processid = 0;
    StringBuffer locs = new StringBuffer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_tabs_layout);
        if (getIntent() != null) {
          processid = getIntent().getExtras().getInt("process");
          Log.e("Process2:",""+processid);
        }
        header = getResources().getString(R.string.asset_transfer);
        actionbar_heading_Text = (TextView) findViewById(R.id.actionbar_heading_Text);
        selectAllSCB = (SmoothCheckBox) findViewById(R.id.missing_scb_move_to_search);
        tvSelectAll = (TextView) findViewById(R.id.missing_textview_select_all);
        stocktransfer_save_button = (ActionProcessButton) findViewById(R.id.assetTransfer);
        spotAlertDialogsyncsrdBT = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);

        stocktransfer_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only applies to tab 0; onPageSelected also disables the button while tab
                // 1 is showing.
                if (viewPager.getCurrentItem() == 0) {
                    // Asks the adapter for the fragment at position 0 so its current tag map and
                    // selection can be read.
                    TransferrableFragment missingfragment = (TransferrableFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    // If the tab is not on screen yet, the click does nothing and nothing is
                    // stored.
                    if (missingfragment == null || !missingfragment.isVisible()) {
                        return;
                    }
                    // The whole tag map of the tab is copied and stored as JSON, not only the
                    // selected tags, so it is still available after this activity finishes below.
                    HashMap<String, AMSTransferDetailHolder> copytagList = new HashMap<>();
                    copytagList.putAll(missingfragment.getTagList());
                    preferences.putAssetTransferList(AssetTabsActivity.this, new Gson().toJson(copytagList));

                    ArrayList<String> copy_selected_tag = new ArrayList<>();
                    copy_selected_tag.addAll(missingfragment.getSelected_tags());
                    // A non-empty selection ends the activity with its count; an empty one shows
                    // an error dialog and keeps the user here.
                    if (copy_selected_tag.size() > 0) {
                        callIntent(copy_selected_tag.size());
                    }else {
                        SweetAlertDialog alertDialog=new SweetAlertDialog(AssetTabsActivity.this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText("Error").setContentText("Please select an asset to transfer!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
                    }
                }
             }
        });
        setHeadingText(header);
        // The click listener above only reads viewPager when clicked, after onCreate has assigned
        // it here.
        viewPager = findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        HashSet<String> hashset = new HashSet<String>();
        hashset.add(getResources().getString(R.string.allowed));
        hashset.add(getResources().getString(R.string.notallowed));

        // The order of these pages fixes the positions checked throughout: 0 is the allowed tab
        // (TransferrableFragment), 1 is the not-allowed tab (NonTransferrableFragment).
        FragmentPagerItems pages = new FragmentPagerItems(AssetTabsActivity.this);
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.allowed), TransferrableFragment.class));
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.notallowed), NonTransferrableFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
        selectAllSCB
                .setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox,
                                                 boolean isChecked) {
                        selectAllData.selectAllStatus(isChecked);
                        Log.e("selectAllData", "selectAllData");
                    }
                });
        // Starts the background load; its onPostExecute fills the visible tab, and the other tab
        // is filled when it is selected.
        new MyAsyncTask().execute();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each time a tab becomes current, it is handed the shared map again and its list
                // refreshed, so data loaded while the tab was off screen still appears.
                if (viewPager.getCurrentItem() == 0) {
                    TransferrableFragment missingfragment = (TransferrableFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (missingfragment != null && missingfragment.isVisible()) {
                        missingfragment.setTagList(tagList);
                        missingfragment.notifyList();
                    }
                    selectAllSCB.setVisibility(View.VISIBLE);
                    tvSelectAll.setVisibility(View.VISIBLE);
                    // The save button is enabled only while the transferrable tab is current.
                    stocktransfer_save_button.setEnabled(true);
                } else if (viewPager.getCurrentItem() == 1) {
                    selectAllSCB.setVisibility(View.GONE);
                    tvSelectAll.setVisibility(View.GONE);
                    stocktransfer_save_button.setEnabled(false);
                    Log.e("viewpager 1", "");
                    NonTransferrableFragment foundfragment = (NonTransferrableFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    // A restricted tab that is not yet visible is skipped; it receives the map on
                    // a later selection or load.
                    if (foundfragment == null || !foundfragment.isVisible()) {
                        return;
                    }
                    foundfragment.setRestrictedtagList(restrictedtagList);
                    foundfragment.notifyList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Finishes with RESULT_OK and the selected count under "size"; when processid is 2 the result
     * also carries "process". For example, 3 selected assets in process 2 give size=3 and
     * process=2, while in any other process only size=3 is returned.
     */
    private void callIntent(int size) {
        if (processid==2) {
            Intent in = new Intent();
            in.putExtra("size", size);
            in.putExtra("process",processid);
            setResult(RESULT_OK, in);
            finish();
        }else {
            Intent in = new Intent();
            in.putExtra("size", size);
            setResult(RESULT_OK, in);
            finish();
        }
    }
    public void setHeadingText(String text) {
        actionbar_heading_Text.setText(text);
    }

    /**
     * Set from outside; the select-all checkbox calls whatever listener was stored here last.
     */
    public void setSelectAllListener(SelectAllData data) {
        this.selectAllData = data;
        Log.e("Listener is set", "");
    }

    /**
     * Required by MissingCount; the save button reads the selection straight from the fragment, so
     * this count is not used.
     */
    @Override
    public void selectedTagsCount(int count) {

    }

    /**
     * Loads into the task's own maps in doInBackground, then copies them into the activity maps in
     * onPostExecute, so the maps handed to the fragments are only changed on the UI thread.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        private final HashMap<String, AMSTransferDetailHolder> loadedTagList = new HashMap<>();
        private final HashMap<String, AMSTransferDetailHolder> loadedRestrictedTagList = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Flag 1 fills the transferrable list and flag 0 the restricted list, matching the
            // tabs each map is later given to.
            loadedTagList.putAll(AMSValueDAO.getInstance().getAssetTransferList(1));
            loadedRestrictedTagList.putAll(AMSValueDAO.getInstance().getAssetTransferList(0));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing and refilling keeps the same map objects the fragments were given earlier,
            // instead of swapping in new ones.
            tagList.clear();
            tagList.putAll(loadedTagList);
            restrictedtagList.clear();
            restrictedtagList.putAll(loadedRestrictedTagList);

            // Only the tab visible now is updated; the other tab gets its data from onPageSelected
            // when the user moves to it.
            if (viewPager.getCurrentItem() == 0) {
                TransferrableFragment missingfragment = (TransferrableFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if (missingfragment != null && missingfragment.isVisible()) {
                    missingfragment.setTagList(tagList);
                    missingfragment.notifyList();
                }
                selectAllSCB.setVisibility(View.VISIBLE);
                tvSelectAll.setVisibility(View.VISIBLE);
             } else if (viewPager.getCurrentItem() == 1) {
                selectAllSCB.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                Log.e("viewpager 1", "");
                NonTransferrableFragment foundfragment = (NonTransferrableFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if (foundfragment != null && foundfragment.isVisible()) {
                    foundfragment.setRestrictedtagList(restrictedtagList);
                    foundfragment.notifyList();
                }
            }
            Log.e("Act: size: ",tagList.size()+"/restr "+restrictedtagList.size());
        }
    }

    /**
     * Sizes a ListView tall enough to show every row at once by measuring each row the adapter
     * produces.
     */
    public class ListUtils {
        public void setDynamicHeight(ListView mListView) {
            ListAdapter mListAdapter = mListView.getAdapter();
            if (mListAdapter == null) {
                // when adapter is null
                return;
            }
            int height = 0;
            // UNSPECIFIED mode ignores the width passed in, so each row is measured at its own
            // preferred size.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(
                    mListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                // A fresh row view is built for every position with no recycled view, so this
                // costs one inflation per row.
                View listItem = mListAdapter.getView(i, null, mListView);
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                height += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            // Row heights plus one divider between each pair; for example, 3 rows of 50 px with 2
            // px dividers give 150 + 2 × 2 = 154 px.
            params.height = height
                    + (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));
            mListView.setLayoutParams(params);
            mListView.requestLayout();
        }
    }
}
