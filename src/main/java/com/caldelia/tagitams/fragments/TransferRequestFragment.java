/*
 * Collects a stock transfer request from the user. Once the view exists, a dialog opens where the
 * user picks a FROM custodian, a category and subcategory, and a location, building, floor and
 * room chain. Each pick reloads the next list from AMSValueDAO, and the rooms come from an HTTP
 * call. Continue sends the asset code choice to MainActivity and stores the chosen location ids
 * and names in fields. The process button later passes those fields to MainActivity, but only
 * after MainActivity has reported a positive item count through setStockTransfer.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.holders.AssetCodeHolder;
import com.caldelia.tagitams.holders.ReturnHolder;
import com.caldelia.tagitams.interfaces.TransferRequestCount;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.SearchableSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferRequestFragment extends Fragment implements TransferRequestCount {
    /**
     * Set to true after a request is handed to MainActivity, and back to false by the reset
     * button.
     */
    private boolean istransferProcessed = false;
    private ViewGroup request_container;
    private TextView requestTransfer_tag_count;
    private ProcessButton
            requestTransfer_process_button, requestTransfer_reset_button;
    /**
     * Backing lists for the location, building and floor spinners. The spinner listeners clear and
     * refill them in place, so an adapter built over one of these lists shows the new contents
     * after notifyDataSetChanged.
     */
    private ArrayList<FilterHolder> frmlocationList = new ArrayList<>();
    private ArrayList<FilterHolder> frmbuildingList = new ArrayList<>();
    private ArrayList<FilterHolder> frmfloorList = new ArrayList<>();
    /**
     * Rooms are loaded from the server response, or set to the single "No <room>" entry when no
     * floor is chosen, so this list starts empty.
     */
    private ArrayList<String> frmRoomList = new ArrayList<>();
    private Spinner frmlocationSpinner, frmbuildingSpinner, frmfloorSpinner, frmcategorySpinner, frmsubcategorySpinner, frmRoomSpinner;

    private SearchableSpinner frmcustodian_spinner;

    private ArrayAdapter frmlocationAdapter, frmbuildingAdapter, frmfloorAdapter, frmRoomAdapter;
    private AlertDialog alertDialog;
    private Preferences preferences = new Preferences();
    ArrayAdapter<String> categoryAdapter, subcategoryAdapter, ccustodianAdapter;

    /**
     * The chosen location, building and floor ids and names, and the room name. They are empty
     * until Continue succeeds in the dialog, and the process button passes them to MainActivity.
     */
    private String locid = new String(), buildid = new String(), floorid = new String(), locidname = new String(), buildidname = new String(), flooridname = new String(), roomname = new String();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept because onViewCreated looks up the child views through it rather
        // than through the inflated view.
        request_container = container;
        return inflater.inflate(R.layout.fragment_transfer_request, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setTransferRequest(this);
        requestTransfer_tag_count = (TextView) request_container.findViewById(R.id.requestTransfer_tag_count);
        requestTransfer_reset_button = (ProcessButton) request_container.findViewById(R.id.requestTransfer_reset_button);
        requestTransfer_process_button = (ProcessButton) request_container.findViewById(R.id.requestTransfer_process_button);
        requestTransfer_reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset clears only the local flag and asks the activity to clear its dialog;
                // the stored location fields are left as they are.
                istransferProcessed = false;
                ((MainActivity) getActivity()).clearTransferRequestDialog();
            }
        });

        requestTransfer_process_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.testLog(Commons.TAG, "" + count);
                // count comes from setStockTransfer. With zero items nothing is sent and a warning
                // is shown instead, so the location fields are used only when there is something
                // to transfer.
                if (count > 0) {
                    ((MainActivity) getActivity()).processRequestTransfer(locid, buildid, floorid, locidname, buildidname, flooridname, roomname);
                    istransferProcessed = true;
                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Stock Transfer")
                            .setContentText("No Stock Found!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });
        // The FROM-location dialog opens each time the view is created, so the location fields are
        // filled before the user can press process.
        displayFromLocationDialog();
    }

    /**
     * Last item count reported by the host activity. It stays 0 until setStockTransfer is called.
     */
    int count = 0;

    @Override
    public void setStockTransfer(int count) {
        this.count = count;
        requestTransfer_tag_count.setText(count + "");
    }

    /**
     * Category and subcategory names mapped to their code holders, with the name lists that feed
     * the spinners. Fields are used because the selection listeners and the Continue handler read
     * them after this method returns.
     */
    HashMap<String, AssetCodeHolder> categoryMap = new HashMap<>();
    ArrayList<String> categoryList = new ArrayList<>();
    HashMap<String, AssetCodeHolder> subcategoryMap = new HashMap<>();
    ArrayList<String> subcategoryList = new ArrayList<>();

    /**
     * Builds and shows the selection dialog. All spinners are wired here, and each listener
     * refills the spinner below it in the chain: location fills building, building fills floor,
     * and floor fills room over HTTP. The dialog can only be closed from inside by Continue, and
     * only after every selection is made and a real location is picked.
     */
    public void displayFromLocationDialog() {
        QustomDialogBuilder builder = new QustomDialogBuilder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.transfer_request_filter, null);
        builder.setCustomView(view, getActivity());
        builder.setTitle("Transfer Request");
        builder.setMessage("Please select the FROM location");
        builder.setTitleColor(getResources().getColor(R.color.red));
        builder.setDividerColor(getResources().getColor(R.color.red));
        builder.setCancelable(true);
        RelativeLayout continueToAssetTransfer = (RelativeLayout) view.findViewById(R.id.continuetoassettransfer);
        frmcustodian_spinner = (SearchableSpinner) view.findViewById(R.id.ccustodian_spinner);
        frmcategorySpinner = (Spinner) view.findViewById(R.id.tcategory_spinner);
        frmsubcategorySpinner = (Spinner) view.findViewById(R.id.tsubcategory_spinner);
        frmlocationSpinner = (Spinner) view.findViewById(R.id.location_spinner);
        frmbuildingSpinner = (Spinner) view.findViewById(R.id.building_spinner);
        frmfloorSpinner = (Spinner) view.findViewById(R.id.floor_spinner);
        frmRoomSpinner = (Spinner) view.findViewById(R.id.room_spinner);

        ArrayList<String> custList = new ArrayList<String>();
        custList.addAll(AMSValueDAO.getInstance().getCustodianList());

        // "No Custodian" is put first, and only when the DAO list lacks it, so the entry never
        // appears twice.
        if (!custList.contains("No Custodian")) {
            custList.add(0, "No Custodian");
        }

        ccustodianAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, custList);
        ccustodianAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        frmcustodian_spinner.setAdapter(ccustodianAdapter);


        categoryMap.clear();
        // "All" maps to a holder with empty values, so Continue can still look it up when no
        // category is chosen.
        categoryMap.put("All", new AssetCodeHolder("", ""));
        categoryMap.putAll(AMSValueDAO.getInstance().getMasterStockByCategory("category"));

        categoryList.clear();
        categoryList.add("All");
        categoryList.addAll(AMSValueDAO.getInstance().getMasterStockListByCategory("category"));

        categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, categoryList);
        categoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        frmcategorySpinner.setAdapter(categoryAdapter);

        subcategoryMap.clear();
        subcategoryMap.putAll(AMSValueDAO.getInstance().getMasterStockByCategory("subcategory"));

        subcategoryList.clear();
        // Subcategories start with the list the DAO returns for the argument "x", and are reloaded
        // once a real category is picked.
        subcategoryList.addAll(AMSValueDAO.getInstance().getMasterStockListByCategory("subcategory", "x"));


        subcategoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, subcategoryList);
        subcategoryAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        frmsubcategorySpinner.setAdapter(subcategoryAdapter);
        frmcategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking "All" disables the subcategory spinner and points it at "No
                // SubCategory". Any other category reloads the subcategories using that category's
                // code from categoryMap.
                if (categoryList.get(position).equalsIgnoreCase("All")) {
                    frmsubcategorySpinner.setEnabled(false);
                    frmsubcategorySpinner.setSelection(subcategoryList.indexOf("No SubCategory"));
                } else {
                    // The list is cleared and refilled in place, because subcategoryAdapter wraps
                    // subcategoryList and must see the same object.
                    subcategoryList.clear();
                    frmsubcategorySpinner.setEnabled(true);
                    subcategoryList.addAll(AMSValueDAO.getInstance().getMasterStockListByCategory("subcategory", categoryMap.get(categoryList.get(position)).getCODE()));
                    subcategoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        HashMap<String, AssetCodeHolder> locationMap = new HashMap<>();
        HashMap<String, AssetCodeHolder> buildingMap = new HashMap<>();
        HashMap<String, AssetCodeHolder> floorMap = new HashMap<>();

        locationMap.clear();
        locationMap.putAll(AMSValueDAO.getInstance().getMasterStockByCategory("location"));

        frmlocationList.clear();
        frmlocationList.addAll(AMSValueDAO.getInstance().getMasterStockLocationByCategory("location"));

        // A location named "Dispose", matched without regard to case, is taken out of the FROM
        // choices.
        ReturnHolder reutrnLocataion = containsName("Dispose", frmlocationList);

        if (reutrnLocataion.isFound()) {
            frmlocationList.remove(reutrnLocataion.getFilterHolder());
        }

        frmlocationAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, frmlocationList);
        frmlocationAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        frmlocationSpinner.setAdapter(frmlocationAdapter);

        buildingMap.clear();
        buildingMap.putAll(AMSValueDAO.getInstance().getMasterStockByCategory("building"));

        frmbuildingList.clear();
        // Buildings and floors start with the lists the DAO returns for "x", and their spinners
        // are disabled until a location is picked.
        frmbuildingList.addAll(AMSValueDAO.getInstance().getMasterStockLocationByCategory("building", "x"));

        frmbuildingAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, frmbuildingList);
        frmbuildingAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        frmbuildingSpinner.setAdapter(frmbuildingAdapter);

        floorMap.clear();
        floorMap.putAll(AMSValueDAO.getInstance().getMasterStockByCategory("floor"));

        frmfloorList.clear();
        frmfloorList.addAll(AMSValueDAO.getInstance().getMasterStockLocationByCategory("floor", "x"));

        frmfloorAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, frmfloorList);
        frmfloorAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        frmfloorSpinner.setAdapter(frmfloorAdapter);

        frmRoomAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, frmRoomList);
        frmRoomAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        frmRoomSpinner.setAdapter(frmRoomAdapter);

        frmbuildingSpinner.setEnabled(false);
        frmfloorSpinner.setEnabled(false);

        // The chosen custodian name is written straight into the activity field p2FromCustodian on
        // every selection.
        frmcustodian_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).p2FromCustodian = (frmcustodian_spinner.getSelectedItem().toString());
                Log.e("TAg", frmcustodian_spinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        frmlocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Buildings are reloaded by the selected location's Fil_code. When more than one
                // building exists, the "No <building>" placeholder is dropped so that a real
                // building must be picked. A single result keeps its only entry but leaves the
                // spinner disabled and dimmed.
                frmbuildingList.clear();
                frmbuildingList.addAll(AMSValueDAO.getInstance().getMasterStockLocationByCategory("building", frmlocationList.get(position).getFil_code()));
                if (frmbuildingList.size() > 1) {
                    frmbuildingSpinner.setEnabled(true);
                    frmbuildingSpinner.setAlpha(1.0f);
                    for (FilterHolder h : frmbuildingList) {
                        if (h.getFil_name().equalsIgnoreCase("No " + preferences.getBuildingName(getActivity()))) {
                            // The loop breaks right after the removal because a for-each loop that
                            // went on over an ArrayList it had just changed would throw
                            // ConcurrentModificationException. Only the first match is removed.
                            frmbuildingList.remove(h);
                            break;
                        }
                    }
                } else {
                    frmbuildingSpinner.setEnabled(false);
                    frmbuildingSpinner.setAlpha(0.5f);
                }
                // A fresh adapter is set so the spinner resets its selection. That fires the
                // building listener, which then reloads the floors.
                frmbuildingAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, frmbuildingList);
                frmbuildingAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                frmbuildingSpinner.setAdapter(frmbuildingAdapter);
                frmbuildingAdapter.notifyDataSetChanged();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        frmbuildingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With "No <building>" selected, the floor list becomes one placeholder that has
                // only a name, and the floor spinner is locked on it.
                if (frmbuildingList.get(position).getFil_name().equalsIgnoreCase("No " + preferences.getBuildingName(getActivity()))) {
                    frmfloorList.clear();
                    FilterHolder h = new FilterHolder();
                    h.setFil_name("No " + preferences.getFloorName(getActivity()));
                    frmfloorList.add(0, h);
                    // frmfloorAdapter always wraps frmfloorList, so after this notify the spinner
                    // shows the one placeholder entry.
                    frmfloorSpinner.setAdapter(frmfloorAdapter);
                    frmfloorAdapter.notifyDataSetChanged();
                    frmfloorSpinner.setSelection(frmfloorList.indexOf(h));
                    frmfloorSpinner.setEnabled(false);
                    frmfloorSpinner.setAlpha(0.5f);
                    frmfloorSpinner.setEnabled(false);
                    frmfloorSpinner.setSelection(frmfloorList.indexOf(h));
                } else {
                    frmfloorList.clear();
                    frmfloorSpinner.setEnabled(true);
                    frmfloorSpinner.setAlpha(1.0f);
                    // Floors are looked up by the building's Fil_id, whereas buildings were looked
                    // up by the location's Fil_code. Floor placeholders are removed only when more
                    // than one floor comes back.
                    frmfloorList.addAll(AMSValueDAO.getInstance().getMasterStockLocationByCategory("floor", frmbuildingList.get(position).getFil_id()));
                    if (frmfloorList.size() > 1) {
                        for (FilterHolder h : frmfloorList) {
                            if (h.getFil_name().equalsIgnoreCase("No " + preferences.getFloorName(getActivity()))) {
                                frmfloorList.remove(h);
                                break;
                            }
                        }
                    }
                    frmfloorAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, frmfloorList);
                    frmfloorAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                    frmfloorSpinner.setAdapter(frmfloorAdapter);
                    frmfloorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        frmfloorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The room spinner stays disabled until a server response with at least one entry
                // arrives.
                frmRoomSpinner.setEnabled(false);

                // Rooms for the selected location/building/floor are fetched from the server
                String url = "";
                try {

                    // The location, building, floor and user name are joined into one string. That
                    // whole string is URL-encoded as a single value and placed after "location=".
                    // If any spinner has no selection, the NullPointerException is caught and url
                    // stays empty.
                    String setupData = frmlocationSpinner.getSelectedItem().toString();
                    setupData += "&" + "building=" + frmbuildingSpinner.getSelectedItem().toString();
                    setupData += "&" + "floor=" + frmfloorSpinner.getSelectedItem().toString();
                    setupData += "&" + "username=" + preferences.getUserName(getActivity());

                    url = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/getRooms?" + "location=" + URLEncoder.encode(setupData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                String selectedFloor = frmfloorSpinner.getSelectedItem().toString();
                // A floor whose text is "no floor" in any case skips the server call, and the room
                // list becomes just the "No <room>" entry.
                if (selectedFloor.toLowerCase().equalsIgnoreCase("no floor")) {

                    frmRoomList.clear();
                    frmRoomList.add(0,"No " + preferences.getRoomName(getActivity()));
                    frmRoomAdapter.notifyDataSetChanged();
                } else {
                    Log.e("URL : ", url);

                    EternalAsyncHttpClient ahttpclient = new EternalAsyncHttpClient();
                    ahttpclient.get(url, null, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                frmRoomList.clear();
                                Gson gson = new Gson();
                                // The body is parsed as a JSON array of strings. Empty entries and
                                // any entry containing "No <room>" are dropped, and a single
                                // placeholder is then put at index 0. For example, ["", "R1"]
                                // becomes ["No <room>", "R1"].
                                String[] responseCreation = gson.fromJson(new String(responseBody), String[].class);
                                for (String s : responseCreation) {
                                    if (!s.isEmpty() && !s.contains("No " + preferences.getRoomName(getActivity())))
                                        frmRoomList.add(s);
                                }
                                if (!frmRoomList.contains("No " + preferences.getRoomName(getActivity()))) {
                                    frmRoomList.add(0,"No " + preferences.getRoomName(getActivity()));
                                }
                                // The spinner is enabled based on the raw array length, so a
                                // response whose entries were all filtered out still enables it,
                                // with only the placeholder in it.
                                if (responseCreation.length > 0) {
                                    frmRoomSpinner.setEnabled(true);
                                }

                                frmRoomAdapter.notifyDataSetChanged();
                                Log.e("Response", new String(responseBody));
                            } catch (Exception e) {
                                System.out.println("stat=" + statusCode);
                                System.out.println("err=");
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Server Error")
                                        .setContentText("Server encountered a problem.\nPlease try again!")
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            System.out.println("Err=" + error);
                            System.out.println("Err=" + error.getMessage());
                            System.out.println("Err=" + error.getLocalizedMessage());
                            // The callback can arrive after the fragment has left its activity. It
                            // then stops before building a dialog that would need a Context.
                            if (getActivity() == null) {
                                return;
                            }
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Server Error")
                                    .setContentText("Server encountered a problem.\nPlease try again!")
                                    .show();
                        }
                    });


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        continueToAssetTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setAssetCode(subcategoryMap.get(frmsubcategorySpinner.getSelectedItem().toString()).getID(), categoryMap.get(frmcategorySpinner.getSelectedItem().toString()).getID(), categoryMap.get(frmcategorySpinner.getSelectedItem().toString()).getID() + subcategoryMap.get(frmsubcategorySpinner.getSelectedItem().toString()).getID(), frmcategorySpinner.getSelectedItem().toString(), frmsubcategorySpinner.getSelectedItem().toString());
                try {
                    // If a spinner has no selection, the NullPointerException stops the
                    // assignments at that point, and the dialog stays open for a selection.
                    locid = ((FilterHolder) frmlocationSpinner.getSelectedItem()).getFil_oid();
                    buildid = ((FilterHolder) frmbuildingSpinner.getSelectedItem()).getFil_oid();
                    floorid = ((FilterHolder) frmfloorSpinner.getSelectedItem()).getFil_oid();

                    locidname = ((FilterHolder) frmlocationSpinner.getSelectedItem()).getFil_name();
                    buildidname = ((FilterHolder) frmbuildingSpinner.getSelectedItem()).getFil_name();
                    flooridname = ((FilterHolder) frmfloorSpinner.getSelectedItem()).getFil_name();
                    roomname = frmRoomSpinner.getSelectedItem().toString();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Transfer Request")
                            .setContentText("Please complete all selections")
                            .show();
                    return;
                }

                Log.e("buildid:", buildid + "Room name: " + roomname);
                // Choosing the "No <location>" placeholder is refused with an error dialog, and
                // the selection dialog stays open. Any real location dismisses it, and the stored
                // fields then feed the process button.
                if (locidname != null && locidname.equalsIgnoreCase("No " + preferences.getLocationName(getActivity()))) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(preferences.getLocationName(getActivity()) + " is mandatory")
                            .setContentText("Please select a " + preferences.getBuildingName(getActivity()))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    alertDialog.dismiss();
                }

            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Swallow the back key release so the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false; // pass on to be processed as normal
            }
        });
        alertDialog = builder.create();
        // Asks for the soft keyboard to show when the dialog window opens. The searchable
        // custodian spinner can take typed input.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();

    }

    /**
     * Searches the whole list with a case-insensitive match on Fil_name. It returns a holder with
     * found true and the last matching item, or found false with a null item when nothing matches
     * or the list is empty. For example, with "Dispose" at index 3 and nowhere else, the result
     * holds that item.
     */
    public ReturnHolder containsName(final String s, final List<FilterHolder> list) {

        ReturnHolder returnHolder = new ReturnHolder();
        returnHolder.setFilterHolder(null);
        returnHolder.setFound(false);

        for (FilterHolder object : list) {
            if (object.getFil_name().equalsIgnoreCase(s)) {
                // A fresh holder is made for each match, so a later match replaces an earlier one
                // and the last match wins.
                returnHolder = new ReturnHolder();
                returnHolder.setFilterHolder(object);
                returnHolder.setFound(true);
            }
        }
        return returnHolder;
    }
}
