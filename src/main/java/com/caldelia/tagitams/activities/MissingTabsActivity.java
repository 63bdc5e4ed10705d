/*
 * Hosts the two-tab screen of missing items, an All list and a Category view, and routes the
 * footer buttons, the filter box and a select-all checkbox to the tab fragment the pager currently
 * holds. onCreate binds the views and builds the pager. It then starts a background read of the
 * missing totals for the footer and registers listeners that look up the live fragment on each
 * event. The public methods setSelectAllListener, updateSelectAll and useViewFlipper let other
 * code drive the select-all state, the control visibility and the action slider. The shared count
 * field lets the slider be restored when the user returns to the All tab.
 */
package com.caldelia.tagitams.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.fragments.MissingAllFragment;
import com.caldelia.tagitams.fragments.CategoryFragment;
import com.caldelia.tagitams.holders.CloudHolder;
import com.caldelia.tagitams.holders.DatabaseTotalColumn;
import com.caldelia.tagitams.interfaces.SelectAllData;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.SmoothCheckBox;
import com.caldelia.tagitams.utils.UserUtils;

import java.util.ArrayList;

public class MissingTabsActivity extends FragmentActivity {

    private TextView actionbar_heading_Text;
    private TextView total_qty_textview, total_price_textview;
    String assetverification_code;
    private FloatingActionButton compare_btn;
    MaterialEditText editTextFilter;
    ImageView search_icon;
    LinearLayout edit_text_filter_background;

    private ProcessButton moveToSearchButton,moveToFoundButton;
    private ViewFlipper viewFlipperSlider;
    TextView tvSelectAll;
    SmoothCheckBox selectAllSCB;

    /**
     * Last selection count passed to useViewFlipper; onPageSelected reads it to bring back the
     * action slider when the user switches back to the All tab while items are still selected.
     */
    private int count = 0;
    /**
     * Receiver of select-all toggles, set through setSelectAllListener; the checkbox listener
     * expects it to be set before the box is toggled.
     */
    SelectAllData selectAllData;

    private DatabaseTotalColumn databaseTotalColumn;
    private ArrayList<CloudHolder> tagList = new ArrayList<>();

    private String header;
    /**
     * Gives the totals field a non-null holder before setFooter replaces it with the result read
     * from the database.
     */
    public MissingTabsActivity() {
        databaseTotalColumn = new DatabaseTotalColumn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missing_layout);
        header="MISSING";
        // Read from the launching intent; getStringExtra yields null when the extra is absent, and
        // getAssetverification_code returns the value as is.
        assetverification_code = getIntent().getStringExtra("verification_code");

        actionbar_heading_Text = (TextView) findViewById(R.id.actionbar_heading_Text);

        total_qty_textview = (TextView) findViewById(R.id.total_missing_qty);
        total_price_textview = (TextView) findViewById(R.id.total_missing_price);

        editTextFilter = (MaterialEditText) findViewById(R.id.edit_text_filter);

        compare_btn = (FloatingActionButton) findViewById(R.id.compare_btn);

        search_icon = (ImageView) findViewById(R.id.search_icon);
        edit_text_filter_background=(LinearLayout) findViewById(R.id.edit_text_filter_background);

        selectAllSCB=(SmoothCheckBox) findViewById(R.id.missing_scb_move_to_search);
        moveToSearchButton =(ProcessButton)findViewById(R.id.add_to_search);
        viewFlipperSlider = (ViewFlipper) findViewById(R.id.missing_viewFlipper);
        tvSelectAll = (TextView) findViewById(R.id.missing_textview_select_all);
        moveToFoundButton=(ProcessButton)findViewById(R.id.add_allto_found);
        // The filter row starts visible because the pager opens on the All tab.
        editTextFilter.setVisibility(View.VISIBLE);
        edit_text_filter_background.setVisibility(View.VISIBLE);
        // Opens the comparison screen with no extras attached.
        compare_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MissingTabsActivity.this, MissingComparisonActivity.class);
                startActivity(intent);
            }
        });

        setHeadingText(header);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        // Page 0 is the All list and page 1 the Category view; the casts in the listeners below
        // depend on this order.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("All", MissingAllFragment.class));
        pages.add(FragmentPagerItem.of("Category", CategoryFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
        //Footer
        setFooter();
        // The pager sits on its first page right after setAdapter here, so the move buttons are
        // wired for the All list; each click then fetches the fragment currently held at the
        // pager's position.
        if (viewPager.getCurrentItem() == 0) {
            moveToSearchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // instantiateItem on a FragmentPagerItemAdapter hands back the fragment
                    // already added for that position when there is one, so this reaches the live
                    // list instead of creating a copy.
                    MissingAllFragment fragment=(MissingAllFragment)viewPager.getAdapter().instantiateItem(viewPager,viewPager.getCurrentItem());
                    if(fragment!=null && fragment.isVisible()){
                        fragment.moveTagsToSearch(MissingTabsActivity.this);
                        // Moved tags leave the selection, so the select-all box is cleared to
                        // match.
                        selectAllSCB.setChecked(false);
                    }
                }
            });
            moveToFoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moving everything to found is allowed only when the move switch stored in
                    // preferences is on; otherwise an error dialog with an empty body is shown and
                    // dismissed on confirm.
                    if (Preferences.getMoveSwitchStatus(MissingTabsActivity.this)) {
                        MissingAllFragment fragment = (MissingAllFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                        if (fragment != null && fragment.isVisible()) {
                            fragment.addAllToFound();
                        }
                    }else{
                        new SweetAlertDialog(MissingTabsActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Restricted Operation!")
                            .setContentText("")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                    }
                }
            });

        }
        // Typing alone does not filter; the query is applied when the search icon is tapped, after
        // the keyboard is hidden.
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.hideKeyboard(MissingTabsActivity.this);
                MissingAllFragment fragment=(MissingAllFragment)viewPager.getAdapter().instantiateItem(viewPager,viewPager.getCurrentItem());
                if(fragment.isVisible() && fragment!=null){
                    fragment.filterList(editTextFilter.getText().toString());
                    Commons.testLog("CAlling FIlter2: ",editTextFilter.getText().toString());
                }

            }
        });

        editTextFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box triggers filtering here, passing the empty text to
                // filterList without waiting for a tap on the search icon.
                if(s.length()==0) {
                    MissingAllFragment fragment=(MissingAllFragment)viewPager.getAdapter().instantiateItem(viewPager,viewPager.getCurrentItem());
                    if(fragment!=null && fragment.isVisible()){
                        fragment.filterList(editTextFilter.getText().toString());
                        Commons.testLog("CAlling FIlter: ",editTextFilter.getText().toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Leaving for the Category tab: the fragment's onResume is called directly to
                // refresh it, the action slider is moved off child 1, and the select-all and
                // filter controls are hidden.
                if(i==1) {
                    CategoryFragment fragment=(CategoryFragment)viewPager.getAdapter().instantiateItem(viewPager,viewPager.getCurrentItem());
                    if(fragment!=null && fragment.isVisible()){
                        fragment.onResume();
                    }
                    if (viewFlipperSlider.getDisplayedChild() == 1) {
                        viewFlipperSlider.showNext();
                    }
                    selectAllSCB.setVisibility(View.GONE);
                    tvSelectAll.setVisibility(View.GONE);
                    editTextFilter.setVisibility(View.GONE);
                    edit_text_filter_background.setVisibility(View.GONE);
                }
                if(i==0){
                    selectAllSCB.setVisibility(View.VISIBLE);
                    tvSelectAll.setVisibility(View.VISIBLE);
                    editTextFilter.setVisibility(View.VISIBLE);
                    edit_text_filter_background.setVisibility(View.VISIBLE);
                    // Back on the All tab, the slider returns to child 1 only when the last count
                    // from useViewFlipper was above zero, for example 3 selected items.
                    if(viewFlipperSlider.getDisplayedChild()==0 && count>0){
                        viewFlipperSlider.showNext();
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        selectAllSCB.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // The listener is told first, then the slider follows the box: checked moves it
                // from child 0 to 1, unchecked moves it off child 1, and any other state leaves it
                // where it is.
                selectAllData.selectAllStatus(isChecked);
                if (viewFlipperSlider.getDisplayedChild() == 0 && isChecked) {
                    viewFlipperSlider.showNext();
                }
                if (!isChecked && viewFlipperSlider.getDisplayedChild() == 1) {
                    viewFlipperSlider.showNext();
                }
            }
        });
    }

    /**
     * Stores the single receiver for select-all changes; a later call replaces the earlier one.
     */
    public void setSelectAllListener(SelectAllData selectAllData) {
        this.selectAllData = selectAllData;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setHeadingText(String heading) {
        actionbar_heading_Text.setText(heading);
    }

    /**
     * Status 0 hides the select-all and filter controls; any other value, for example 1 or -1,
     * shows them.
     */
    public void updateSelectAll(int status) {
        if (status == 0) {
            tvSelectAll.setVisibility(View.GONE);
            selectAllSCB.setVisibility(View.GONE);
            editTextFilter.setVisibility(View.GONE);
            edit_text_filter_background.setVisibility(View.GONE);
        } else {
            tvSelectAll.setVisibility(View.VISIBLE);
            selectAllSCB.setVisibility(View.VISIBLE);
            editTextFilter.setVisibility(View.VISIBLE);
            edit_text_filter_background.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the count for onPageSelected, then syncs the slider. A count of 5 on child 0 calls
     * showNext once, and a count of 0 on child 1 calls it once. A count that already matches the
     * current child, like 5 on child 1, changes nothing.
     */
    public void useViewFlipper(int count) {
        this.count = count;
        if (count > 0 && viewFlipperSlider.getDisplayedChild() == 0) {
            viewFlipperSlider.showNext();
        } else if (count == 0 && viewFlipperSlider.getDisplayedChild() == 1) {
            viewFlipperSlider.showNext();
        }
    }

    public String getAssetverification_code(){
        return assetverification_code;
    }
    /**
     * Each call starts a new plain thread for the totals query and sets the text views through
     * runOnUiThread, because Android views may only be changed on the main thread. Appending an
     * empty string turns the quantity and price into their text form.
     */
    public void setFooter(){
        new Thread() {
            @Override
            public void run() {
            tagList.clear();
            databaseTotalColumn =AMSValueDAO.getInstance().getMissingTotalQTPZ();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        total_qty_textview.setText(databaseTotalColumn.getQty()+"");
                        total_price_textview.setText(databaseTotalColumn.getPrice()+"");
                    }
                });
            }
        }.start();
    }
}
