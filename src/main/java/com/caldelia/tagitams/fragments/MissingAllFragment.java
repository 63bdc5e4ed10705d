/*
 * Lists rows of the missing list read from AMSValueDAO and lets the user search them, attach
 * remarks, select some or all, and then either copy the selected asset codes into the saved search
 * text or move them to the found side with a reason. The main list gets its first PAGE_SIZE rows
 * in onResume, and the scroll listener reads one more page whenever the last row is fully visible.
 * A second ListView shows text-search results built by filterList. Both lists, the remarks dialog
 * and the select-all logic share the missingAdapter field, which is rebuilt whenever the shown
 * data set changes, and the selected_tags list of asset codes. Remarks are kept in an asset-code
 * map and saved to Preferences as JSON after each change.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.activities.MissingTabsActivity;
import com.caldelia.tagitams.adapters.MissingAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.holders.ManualMoveHolder;
import com.caldelia.tagitams.interfaces.AddToSearch;
import com.caldelia.tagitams.interfaces.MissingCount;
import com.caldelia.tagitams.interfaces.SelectAllData;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UserUtils;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Passes itself twice to each MissingAdapter it builds and registers itself with
 * MissingTabsActivity as the select-all listener.
 */
public class MissingAllFragment extends Fragment implements AddToSearch, MissingCount, SelectAllData {


    /**
     * missing_list shows the paged rows of tempmissingList and search_listview shows the rows of
     * tempList; selectAllStatus uses search_listview's visibility to tell which one is on screen.
     */
    private ListView missing_list, search_listview;
    /**
     * Parent passed to onCreateView; onViewCreated finds both ListViews through it rather than
     * through the fragment's own view.
     */
    private ViewGroup container;
    /**
     * The first is the loading dialog shared by onResume and filterList; the second is shown while
     * moveTagsToSearch runs.
     */
    private SpotsDialog spotAlertDialogLoadDataFromCloud, spotAlertSearch;
    private AlertDialog imgAlertDialog;

    /**
     * Adapter in current use; onResume and filterList rebuild it, so the remarks dialog and
     * selectAllStatus act on whichever list was bound last.
     */
    private MissingAdapter missingAdapter;
    /**
     * Rows behind the main list; grows page by page and shrinks as items are moved to found.
     */
    private ArrayList<AMSHolder> tempmissingList = new ArrayList<>();
    /**
     * Results of the last non-empty text search.
     */
    private ArrayList<AMSHolder> tempList = new ArrayList<>();

    /**
     * Row count the main list may reach; read from Preferences on view creation and decremented
     * for each item moved to found. Paging stops once the adapter holds this many rows.
     */
    private int TOTAL_COUNT;
    /**
     * Limit passed to each getMissingListByLimitOffset call.
     */
    int PAGE_SIZE = 200;
    private Preferences preferences = new Preferences();

    /**
     * True from the moment the scroll listener starts a page load until loadPaginatedData finishes
     * it, so repeated onScroll calls do not start a second load.
     */
    protected boolean loading = false;

    /**
     * footer shown at the bottom of the ListView while more rows are loaded
     */
    protected View footerView;

    /**
     * Asset code to remark text; saved to Preferences as JSON after each edit and reloaded on view
     * creation and on resume.
     */
    private HashMap<String, String> missing_remarks_map = new HashMap<>();
    private Gson gson = new Gson();
    /**
     * Select-all state handed to each new adapter.
     */
    private boolean selectAll = false;
    /**
     * Asset codes currently selected; the same list object is handed to each adapter, and
     * passArrayListData can replace it with another.
     */
    private ArrayList<String> selected_tags = new ArrayList<>();
    /**
     * Timestamp format for scan entries written by addAllToFound, with underscores in the date
     * part and hyphens in the time part.
     */
    private SimpleDateFormat sqlitedateformat = new SimpleDateFormat("yyyy_MM_dd HH-mm-ss", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Kept because onViewCreated finds the list views through this parent.
        this.container = container;
        ((MissingTabsActivity) getActivity()).setSelectAllListener(this);
        return inflater.inflate(R.layout.missing_all_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the scroll listener is set, so the paging limit is known when the first
        // onScroll arrives.
        TOTAL_COUNT = preferences.getMissingListCount(getActivity());

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused; the scroll listener adds it before a load and
        // loadPaginatedData removes it.
        footerView = layoutInflater.inflate(R.layout.footer, null, false);

        missing_list = container.findViewById(R.id.missing_listview);
        search_listview = container.findViewById(R.id.search_listview);

        spotAlertDialogLoadDataFromCloud = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        spotAlertSearch = new SpotsDialog(getActivity(), "Adding to Search", R.style.SpotsDialogDefault);

        // First adapter wraps the still-empty tempmissingList; onResume replaces it once the first
        // page arrives.
        missingAdapter = new MissingAdapter(getActivity(), R.id.tag_id, tempmissingList, MissingAllFragment.this,
                MissingAllFragment.this, selected_tags, selectAll);
        missing_list.setAdapter(missingAdapter);
        missing_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with rows 190 to 199 visible out of 200, load() returns true if the
                // adapter holds fewer than TOTAL_COUNT rows and no load is running. The flag is
                // set before the footer is added, so a nested onScroll sees it.
                if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    loading = true;
                    missing_list.addFooterView(footerView, null, false);
                    loadPaginatedData();
                }
            }
        });

        missing_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's status value is passed as the image source; loadPhoto ignores the two
                // sizes.
                loadPhoto(tempmissingList.get(i).getStatus(), 0, 0);
                return true;
            }
        });

        missing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is looked up in missingAdapter, whichever list that adapter
                // currently backs.
                showRemarksAlertDialog(i);
            }
        });

        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showRemarksAlertDialog(position);

            }
        });

        search_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Search rows come from tempList, the list the search adapter was built on.
                loadPhoto(tempList.get(position).getStatus(), 0, 0);
                return true;
            }
        });

        // Old remarks are cleared before the worker thread refills the map.
        missing_remarks_map.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> remarks = new HashMap<>();
                if (preferences.getMissingRemarks(getActivity()) != null) {
                    // Gson decodes into a plain HashMap; the stored JSON was written from a map of
                    // strings, so the values come back as strings.
                    remarks.putAll(gson.fromJson(preferences.getMissingRemarks(getActivity()), HashMap.class));
                }
                // Posting to the list view applies the merge on the UI thread, where the dialogs
                // read the map.
                missing_list.post(new Runnable() {
                    @Override
                    public void run() {
                        missing_remarks_map.putAll(remarks);
                    }
                });
            }
        }).start();

    }


    /**
     * Whether to load data
     *
     * @param firstVisibleItem  Consider data is loadable starting from first visible item of ListView
     * @param visibleItemCount  Visible item count of ListView
     * @param totalItemsCount   Total item count of ListView
     */
    protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemsCount) {
        // True only when the last adapter row is on screen and its bottom edge lies within the
        // list, so a partly hidden final row does not trigger a load. Example: first 190, visible
        // 10 and total 200 gives 200 equal to 200; the child at index 9 must then exist and end at
        // or above the list height.
        boolean lastItemVisibleFlag = (firstVisibleItem + visibleItemCount == totalItemsCount)
                && (missing_list.getChildAt(visibleItemCount - 1) != null && missing_list.getChildAt(visibleItemCount - 1).getBottom() <= missing_list.getHeight());
        /** if there's more data in db, not loading and the last item is visible, load more items **/

        return (missingAdapter.getCount() < TOTAL_COUNT) && lastItemVisibleFlag && !loading;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on every resume and dismissed on the UI thread once the first page is bound.
        spotAlertDialogLoadDataFromCloud.show();
        missing_remarks_map.clear();
        // Captured before the thread starts, so the worker uses this Activity reference
        // throughout.
        final Activity activity = getActivity();
        new Thread() {
            public void run() {

                // Reads from offset 0, so rows loaded before the fragment left the screen are
                // dropped and paging restarts at the first page.
                final ArrayList<AMSHolder> firstPage = new ArrayList<>(AMSValueDAO.getInstance().getMissingListByLimitOffset(0, PAGE_SIZE));
                final HashMap<String, String> remarks = new HashMap<>();
                if (preferences.getMissingRemarks(activity) != null) {
                    remarks.putAll(gson.fromJson(preferences.getMissingRemarks(activity), HashMap.class));
                }

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing and refilling keeps the same list object, which the new adapter
                        // then wraps.
                        tempmissingList.clear();
                        tempmissingList.addAll(firstPage);
                        missing_remarks_map.putAll(remarks);
                        // A fresh adapter is bound so that the main list and missingAdapter both
                        // point at the refreshed rows again, even after a search had replaced
                        // missingAdapter.
                        missingAdapter = new MissingAdapter(activity, R.id.tag_id, tempmissingList, MissingAllFragment.this,
                                MissingAllFragment.this, selected_tags, selectAll);
                        missing_list.setAdapter(missingAdapter);
                        spotAlertDialogLoadDataFromCloud.dismiss();

                    }
                });

            }
        }.start();
    }


    /**
     * Load more data
     */
    public void loadPaginatedData() {
        // Runs on the calling thread, which for the scroll listener is the UI thread. Example:
        // with 200 rows shown, the next read uses offset 200 and limit 200, so a TOTAL_COUNT of
        // 450 needs two more loads, the last returning 50 rows.
        missing_list.removeFooterView(footerView);
        tempmissingList.addAll(AMSValueDAO.getInstance().getMissingListByLimitOffset(missingAdapter.getCount(), PAGE_SIZE));
        missingAdapter.notifyDataSetChanged();
        // Cleared last so the next onScroll can start another page.
        loading = false;
    }

    /**
     * A non-empty text replaces the main list with search results; an empty text hides the results
     * and reloads the first page of the main list.
     */
    public void filterList(final String text) {
        Commons.testLog("*** text", text);

        // Made visible even for an empty text; the UI-thread step below hides it again in that
        // case.
        search_listview.setVisibility(View.VISIBLE);
        if (!UserUtils.isEmpty(text)) {
            missing_list.setVisibility(View.GONE);
        } else {
            missing_list.setVisibility(View.VISIBLE);
        }
        spotAlertDialogLoadDataFromCloud.show();
        new Thread() {
            public void run() {
                if (!UserUtils.isEmpty(text)) {
                    tempList.clear();
                    // Filled on the worker thread; the adapter for these rows is only built
                    // afterwards on the UI thread.
                    tempList.addAll(AMSValueDAO.getInstance().getMissingListByTextFilter(text));
                    Commons.testLog("** SIZE", tempmissingList.size() + "");
                }

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        spotAlertDialogLoadDataFromCloud.dismiss();
                        if (!UserUtils.isEmpty(text)) {
                            // The search adapter becomes missingAdapter, so remarks and select-all
                            // act on search rows until the next rebuild.
                            missingAdapter = new MissingAdapter(getActivity(), R.id.tag_id, tempList, MissingAllFragment.this,
                                    MissingAllFragment.this, selected_tags, selectAll);
                            missingAdapter.notifyDataSetChanged();
                            search_listview.setAdapter(missingAdapter);
                            missingAdapter.notifyDataSetChanged();
                            Commons.testLog("** SIZE", tempmissingList.size() + "");
                        } else {
                            search_listview.setVisibility(View.GONE);
                            // Shown again because the inner worker reads data once more; its UI
                            // step dismisses it.
                            spotAlertDialogLoadDataFromCloud.show();
                            tempmissingList.clear();
                            missingAdapter = new MissingAdapter(getActivity(), R.id.tag_id, tempmissingList, MissingAllFragment.this,
                                    MissingAllFragment.this, selected_tags, selectAll);
                            missing_list.setAdapter(missingAdapter);
                            missingAdapter.notifyDataSetChanged();
                            new Thread() {
                                public void run() {
                                    // missingAdapter was just built over the cleared list, so
                                    // getCount() is 0 here and the read starts at the first row.
                                    final ArrayList<AMSHolder> firstPage = new ArrayList<>(AMSValueDAO.getInstance().getMissingListByLimitOffset(missingAdapter.getCount(), PAGE_SIZE));
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            tempmissingList.clear();
                                            tempmissingList.addAll(firstPage);
                                            missingAdapter = new MissingAdapter(getActivity(), R.id.tag_id, tempmissingList, MissingAllFragment.this,
                                                    MissingAllFragment.this, selected_tags, selectAll);
                                            missing_list.setAdapter(missingAdapter);
                                            missingAdapter.notifyDataSetChanged();
                                            spotAlertDialogLoadDataFromCloud.dismiss();

                                        }
                                    });

                                }
                            }.start();
                        }
                    }
                });

            }
        }.start();
    }

    @Override
    public void passArrayListData(ArrayList<String> selected_tags) {
        // Only the reference is replaced; adapters built earlier were given the previous list
        // object.
        this.selected_tags = selected_tags;
    }

    @Override
    public void selectedTagsCount(int count) {
        ((MissingTabsActivity) getActivity()).useViewFlipper(count);
    }

    /**
     * Merges the selected asset codes into the comma-separated search text in Preferences and
     * skips codes already saved. Example: saved "A,B" with B and C selected stores "A,B,C"; with
     * nothing saved and C, D selected, C is stored alone and D is then appended, giving "C,D".
     */
    public void moveTagsToSearch(final Context context) {
        spotAlertSearch.show();
        String search_saved = preferences.getSearchText(getContext());
        // Line breaks are stripped before splitting so that saved codes compare equal to selected
        // ones.
        String[] result = search_saved.replace("\n", "").replace("\r", "").split(",");
        List<String> temp2 = new ArrayList<String>(Arrays.asList(result));
        // Splitting an empty string yields one empty element, which is treated as no saved codes.
        if (temp2.size() == 1 && UserUtils.isEmpty(temp2.get(0))) {
            temp2.clear();
        }

        for (int j = 0; j < selected_tags.size(); j++) {
            if (!temp2.contains(selected_tags.get(j)) && temp2.size() > 0) {
                // The stored text is read again on each pass so appends made earlier in this loop
                // are kept.
                preferences.putSearchText(context, preferences.getSearchText(getContext())
                        + "," + selected_tags.get(j));
            } else if (!temp2.contains(selected_tags.get(j)) && temp2.size() == 0) {
                preferences.putSearchText(context, selected_tags.get(j));
                // Adding the first code makes the list non-empty, so later codes take the append
                // branch.
                temp2.add(selected_tags.get(j));
            }
        }

        Commons.testLog("###", "in moveto search clear3");

        // Once the codes are saved, the selection is emptied and every loaded row is unflagged.
        selected_tags.clear();
        for (AMSHolder amsHolder : tempmissingList) {
            amsHolder.setMovedToSearch(false);
        }
        missingAdapter.notifyDataSetChanged();
        spotAlertSearch.dismiss();
        Toast.makeText(context, "Successfully Added to Search", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the remaining row count of the main list to the activity.
     */
    private void updateSelectAllVisibility() {
        ((MissingTabsActivity) getActivity()).updateSelectAll(tempmissingList.size());
    }

    /**
     * Asset code to scan timestamp; reloaded from AMSValueDAO by addAllToFound and written back in
     * full once a move completes.
     */
    HashMap<String, String> scan_data = new HashMap<>();
    /**
     * Found rows read before the dialog opens and written back after the move.
     */
    private ArrayList<AMSHolder> foundList = new ArrayList<>();

    /**
     * Asks for a reason and then moves each selected asset code from the missing list to the found
     * side. The Yes button's listener is replaced in onShow so that an empty reason shows an error
     * and leaves the dialog open, which a builder listener could not do because Android dismisses
     * the dialog after it runs.
     */
    public void addAllToFound() {
        scan_data.clear();
        foundList.clear();
        System.out.println("@@selected size=" + selected_tags.size());
        scan_data = AMSValueDAO.getInstance().getScanList();

        final QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getContext());
        qustomDialogBuilder.setTitle("Tagit AMS");
        qustomDialogBuilder.setMessage("Move selected to found tags? This is an irreversible process!");
        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        LayoutInflater factory = getActivity().getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_move_all_to_found, null);
        final MaterialEditText editTextReason = view.findViewById(R.id.dialog_editText_reason);
        foundList = AMSValueDAO.getInstance().getFoundList();
        ArrayList<String> asset_codes = new ArrayList<>();
        for (int i = 0; i < foundList.size(); i++) {
            asset_codes.add(foundList.get(i).getAssetCode());
        }

         System.out.println("###@selected size=" + selected_tags.size());

        qustomDialogBuilder.setCustomView(view, getActivity());
        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setCancelable(true);
        qustomDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        qustomDialogBuilder.setPositiveButton("Yes", null); //Set to null. We override the onclick
        final AlertDialog alertDialog = qustomDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        System.out.println("selected tags size-" + selected_tags.size());
                        HashMap<String, ManualMoveHolder> moved = new HashMap<>();
                        if (!UserUtils.isEmpty(editTextReason.getText().toString())) {
                            // Selected codes can lie beyond the pages shown so far (select all, or
                            // a search), so the rest of the missing list is read in first.
                            tempmissingList.addAll(AMSValueDAO.getInstance().getMissingListByLimitOffset(tempmissingList.size(), Integer.MAX_VALUE));
                            // Walks from the end so that removing index i leaves the rows not yet
                            // visited at their indexes.
                            for (int i = tempmissingList.size() - 1; i >= 0; i--) {
                                final AMSHolder amsHolder = tempmissingList.get(i);
                                String asset_code = amsHolder.getAssetCode();
                                if (selected_tags.contains(asset_code)) {
                                    date_new = sqlitedateformat.format(new Date());

                                    // A code that already has a scan entry keeps its earlier
                                    // timestamp.
                                    if (!scan_data.containsKey(asset_code)) {
                                        scan_data.put(asset_code, date_new);
                                    }
                                    // Records where the item was listed and the reason, keyed by
                                    // asset code, for insertMovedList below.
                                    ManualMoveHolder moveHolder = new ManualMoveHolder();
                                    moveHolder.setLocation(amsHolder.getLocation());
                                    moveHolder.setBuilding(amsHolder.getBuilding());
                                    moveHolder.setFloor(amsHolder.getFloor());
                                    moveHolder.setRoom(amsHolder.getRoom());
                                    moveHolder.setReason(editTextReason.getText().toString());
                                    moved.put(asset_code, moveHolder);

                                    // The reason also becomes the item's remark.
                                    missing_remarks_map.put(asset_code, editTextReason.getText().toString());
                                    // Each moved item adds one to the scan count and removes one
                                    // from both the stored missing count and TOTAL_COUNT. Example:
                                    // moving 3 of 450 rows leaves TOTAL_COUNT at 447 and 447 rows
                                    // in the list.
                                    preferences.putScanCount(getContext(), preferences.getScanCount(getContext()) + 1);
                                    AMSValueDAO.getInstance().updateMissingList(asset_code, 0);
                                    tempmissingList.remove(i);

                                    preferences.putMissingCount(getContext(), preferences.getMissingCount(getContext()) - 1);
                                    TOTAL_COUNT--;

                                }
                            }
                            // Remarks are saved once, after the loop.
                            StringBuffer stringBuffer = new StringBuffer(gson.toJson(missing_remarks_map));
                            preferences.putMissingRemarks(getActivity(), stringBuffer.toString());
                            dialog.dismiss();
                            // The found and scan tables are cleared and rewritten from the
                            // in-memory copies, so scan_data now carries the new entries.
                            AMSValueDAO.getInstance().deleteAllFoundRows();
                            AMSValueDAO.getInstance().insertFoundList(foundList);
                            AMSValueDAO.getInstance().deleteAllScanRows();
                            AMSValueDAO.getInstance().insertScanList(scan_data);

                            AMSValueDAO.getInstance().insertMovedList(moved);

                            preferences.putMovedToFound(getContext(), true);

                            updateSelectAllVisibility();
                            missingAdapter.notifyDataSetChanged();
                            ((MissingTabsActivity) getActivity()).setFooter();
                            Toast.makeText(getActivity(), "Successfully moved items", Toast.LENGTH_SHORT).show();
                            // selectAllStatus(false) empties selected_tags, so the view flipper
                            // below receives 0.
                            selectAllStatus(false);
                            ((MissingTabsActivity) getActivity()).useViewFlipper(selected_tags.size());
                        } else {
                            // The dialog stays open until a reason is entered.
                            editTextReason.setError("\nKindly provide the reason for moving!");
                        }

                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Timestamp of the most recently moved item, formatted with sqlitedateformat.
     */
    String date_new;

    /**
     * Selects or deselects all items of the list currently shown
     *
     * @param select_all true to select all, false to deselect all
     */
    @Override
    public void selectAllStatus(boolean select_all) {
        // Adapters receive this value only when they are built, so the change reaches adapters
        // created later.
        selectAll = select_all;
        ArrayList<String> missing_selectable = new ArrayList<>();
        // While search results are on screen, only the codes in tempList can be selected.
        if (search_listview.getVisibility() == View.VISIBLE) { //if displays search result
            for (AMSHolder amsHolder : tempList) {
                if (selectAll) {
                    missing_selectable.add(amsHolder.getAssetCode());
                    amsHolder.setMovedToSearch(true);
                } else {
                    amsHolder.setMovedToSearch(false);
                }
            }
            if (!selectAll) {
                Commons.testLog("###", "in !selctall clear1");
                selected_tags.clear();
            } else {
                Commons.testLog("###", "in selctall clear2");
                selected_tags.clear();
                selected_tags.addAll(missing_selectable);
            }
            missingAdapter.notifyDataSetChanged();
        } else {
            for (AMSHolder amsHolder : tempmissingList) {
                if (selectAll) {
                    amsHolder.setMovedToSearch(true);
                } else {
                    amsHolder.setMovedToSearch(false);
                }
            }
            if (!selectAll) {
                selected_tags.clear();
            } else {
                selected_tags.clear();
                // The selection comes from AMSValueDAO's getMissingCompList rather than from the
                // loaded rows, so it can hold more codes than tempmissingList.
                selected_tags.addAll(AMSValueDAO.getInstance().getMissingCompList());
            }
            missingAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the image in a full size dialog
     *
     * @param imgUrl the link to the image itself
     * @param width  unused
     * @param height unused
     */

    private void loadPhoto(String imgUrl, int width, int height) {
        AlertDialog.Builder imgDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View imgDialogView = factory.inflate(
                R.layout.custom_fullimage_dialog,
                (ViewGroup) getActivity().findViewById(R.id.layout_root));
        final ImageView imageView = imgDialogView.findViewById(R.id.fullimage);

        // Glide loads the image at 500 by 500, center-cropped, and shows a placeholder until it
        // arrives.
        Glide.with(getActivity())
                .load(imgUrl)
                .override(500, 500)
                .centerCrop()
                .placeholder(R.drawable.placeholders)
                .crossFade()
                .into(imageView);

        imgDialog.setView(imgDialogView);
        imgDialog.setPositiveButton(getActivity().getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        imgAlertDialog = imgDialog.create();
        imgAlertDialog.show();
        // Set after show(), when the dialog's window has been created, to stretch it to the full
        // screen width.
        imgAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Edits the remark of the row at position in the current missingAdapter and pre-fills the
     * field with any saved remark; an empty entry shows an error and leaves the dialog open.
     */
    public void showRemarksAlertDialog(final int position) {
        final QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getContext());
        qustomDialogBuilder.setTitle("Tagit AMS");
        qustomDialogBuilder.setMessage("Enter Remarks?");
        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        LayoutInflater factory = getActivity().getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_remarks_me_item, null);
        final MaterialEditText editTextRemarks = view.findViewById(R.id.remarkET);
        qustomDialogBuilder.setCustomView(view, getActivity());
        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setCancelable(true);

        if (missing_remarks_map.containsKey(missingAdapter.getItem(position).getAssetCode())) {
            editTextRemarks.setText("" + missing_remarks_map.get(missingAdapter.getItem(position).getAssetCode()));
        }
        qustomDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        qustomDialogBuilder.setPositiveButton("Yes", null); //Set to null. We override the onclick
        final AlertDialog alertDialog = qustomDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (!UserUtils.isEmpty(editTextRemarks.getText().toString())) {
                            // The whole map is saved each time, so remarks entered earlier are
                            // kept.
                            missing_remarks_map.put(missingAdapter.getItem(position).getAssetCode(), editTextRemarks.getText().toString());
                            StringBuffer stringBuffer = new StringBuffer(gson.toJson(missing_remarks_map));
                            preferences.putMissingRemarks(getActivity(), stringBuffer.toString());
                            dialog.dismiss();
                        } else {
                            editTextRemarks.setError("\nPlease enter a remark!");
                        }

                    }
                });
            }
        });
        alertDialog.show();
    }

}
