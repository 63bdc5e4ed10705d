/*
 * Shows mismatch records in a list that fills page by page. Each resume fetches the first page of
 * up to PAGE_SIZE rows on a background thread behind a loading dialog, then rebuilds the adapter
 * on the main thread. Scrolling to the bottom appends the next page at an offset equal to the rows
 * already shown, until that count reaches the total read from preferences. A long press opens a
 * dialog that loads an image from the row's status string.
 */
package com.caldelia.tagitams.activities;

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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.MismatchAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.utils.Preferences;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class MissmatchActivity extends FragmentActivity {

    private String header;
    private TextView actionbar_heading_Text;

    /**
     * Loading row attached to the list only while a further page is being appended.
     */
    protected View footerView;
    private ListView missmatch_list;
    private MismatchAdapter missmatchAdapter;
    private ArrayList<AMSHolder> tagList=new ArrayList<>();
    private AlertDialog imgAlertDialog;
    /**
     * Upper bound on rows to load, read once in onCreate; paging stops once the adapter count
     * reaches it.
     */
    private int TOTAL_COUNT;
    private SpotsDialog spotAlertDialogLoadDataFromCloud;

    int PAGE_SIZE=200;
    private Preferences preferences=new Preferences();

    /**
     * Set when a page load starts and cleared when it ends, so repeated scroll callbacks at the
     * bottom do not start the same page twice.
     */
    protected boolean loading = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        footerView = ((LayoutInflater)this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null, false);
        setContentView(R.layout.missmatch_list);
        spotAlertDialogLoadDataFromCloud = new SpotsDialog(MissmatchActivity.this,"Loading",R.style.SpotsDialogDefault);
        TOTAL_COUNT=preferences.getMissmatchListCount(MissmatchActivity.this);
        header="MISMATCH";
        actionbar_heading_Text = (TextView) findViewById(R.id.actionbar_heading_Text);
        setHeadingText(header);
        missmatch_list=(ListView)findViewById(R.id.extra_listview);
        missmatchAdapter = new MismatchAdapter(this, R.id.extra_tag, tagList);
        missmatch_list.setAdapter(missmatchAdapter);
        missmatch_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(load(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    loading = true;
                    missmatch_list.addFooterView(footerView, null, false);
                    loadPaginatedData();
                }
            }
        });
        missmatch_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's status string is what loadPhoto receives as the image address.
                loadPhoto(tagList.get(position).getStatus(),0,0);
                return true;
            }
        });

    }
    /**
     * True only when the last row is fully on screen, fewer rows are loaded than TOTAL_COUNT, and
     * no load is running. For example, 190 first plus 10 visible equals 200 items, and with 200
     * loaded out of 450 a new page is due.
     */
    protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean reachedBottom = firstVisibleItem + visibleItemCount == totalItemCount && missmatch_list
                .getChildAt(visibleItemCount - 1) != null
                && missmatch_list.getChildAt(visibleItemCount - 1).getBottom() <= missmatch_list.getHeight();

        boolean stillHaveMorePages = missmatchAdapter.getCount() < TOTAL_COUNT;
        return (stillHaveMorePages && reachedBottom && !loading);
    }
    @Override
    protected void onResume() {
        super.onResume();
        spotAlertDialogLoadDataFromCloud.show();
        new Thread() {
            @Override
            public void run() {
                // The list is reloaded from offset 0 each time the screen resumes.
                final ArrayList<AMSHolder> rows = new ArrayList<AMSHolder>(AMSValueDAO.getInstance().getMismatchListByLimitOffset(0, PAGE_SIZE));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tagList.clear();
                        // Replacing the contents keeps tagList as the one list that both the
                        // adapter and the long-press handler read from.
                        tagList.addAll(rows);
                        missmatchAdapter = new MismatchAdapter(MissmatchActivity.this, R.id.all_found_tag_id, tagList);
                        missmatch_list.setAdapter(missmatchAdapter);
                        spotAlertDialogLoadDataFromCloud.dismiss();
                    }
                });
            }
        }.start();
    }

    public void setHeadingText(String heading) {
        actionbar_heading_Text.setText(heading);
    }

    public void loadPaginatedData(){
        missmatch_list.removeFooterView(footerView);
        // The offset is the current adapter count, so with 200 rows loaded the next query starts
        // at row 200 and is limited to PAGE_SIZE. The footer is removed first and loading is
        // cleared afterwards, letting the next scroll fetch the following page.
        tagList.addAll(AMSValueDAO.getInstance().getMismatchListByLimitOffset(missmatchAdapter.getCount(), PAGE_SIZE));
        missmatchAdapter.notifyDataSetChanged();
        this.loading = false;
    }

    private void loadPhoto(String url,int imageWidth,int imageHeight) {

        final AlertDialog.Builder loadImageDialog = new AlertDialog.Builder(this);
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_fullimage_dialog,(ViewGroup) findViewById(R.id.layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
        // Glide requests a 500 by 500 center-cropped image and shows the placeholder drawable
        // until it arrives.
        Glide.with(this).load(url).override(500, 500).centerCrop().placeholder(R.drawable.placeholders).crossFade().into(image);
        loadImageDialog.setView(layout);
        loadImageDialog.setPositiveButton(getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        imgAlertDialog = loadImageDialog.create();
        imgAlertDialog.show();
        // The layout is set after show so the dialog spans the full screen width and takes the
        // height of its content.
        imgAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
