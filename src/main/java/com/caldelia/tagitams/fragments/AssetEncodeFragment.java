/*
 * Drives a screen for choosing assets and starting RFID tag encoding, working with either a
 * connected Zebra reader or the commander supplied by EncodeCameraFragment. When the view is
 * created, getMappingClient fetches the mapping columns, then getCompleteMasterDownload fetches
 * master data, then displayEncodeFilerDialog shows cascading filter spinners. Pressing CONTINUE
 * hands those choices to MainActivity.loadEncodeFileWebservice together with the two encode lists.
 * Tapping a row asks MainActivity to encode it at the slider's power. MainActivity calls back
 * through clearEncode and positionEncode, so it needs this fragment registered before encoding
 * finishes.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.net.Uri;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.adapters.EncodeListAdapter;
import com.caldelia.tagitams.adapters.MappedSpinnerAdapter;
import com.caldelia.tagitams.dialogs.QustomDialogBuilders;
import com.caldelia.tagitams.holders.AssetIdentificationModel;
import com.caldelia.tagitams.holders.AssetIdentificationResponseModel;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.holders.MasterModel;
import com.caldelia.tagitams.interfaces.clearEncodeList;
import com.caldelia.tagitams.interfaces.positionEncodeList;
import com.caldelia.tagitams.inventory.InventoryModel;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.NetworkController;
import com.caldelia.tagitams.utils.Preferences;
import com.uk.tsl.rfid.asciiprotocol.DeviceProperties;
import com.uk.tsl.rfid.asciiprotocol.commands.AlertCommand;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetEncodeFragment extends Fragment implements positionEncodeList,clearEncodeList, AdapterView.OnItemSelectedListener {

    /**
     * Static and empty here; displayEncodeFilerDialog copies it into custodiantransfer_code each
     * time the dialog is built.
     */
    private static String startPrefix = new String();
    private DiscreteSeekBar power_seek;
    private MaterialEditText descrText;
    private ProcessButton report_buttons;
    /**
     * Rows the list view shows, and the exact list that the report button and the filter dialog
     * hand to MainActivity. filterByValues empties it and refills it from tencode_list.
     */
    private ArrayList<EncodeListHolder> encode_list = new ArrayList<EncodeListHolder>();
    private ListView encode_list_view;
    private EncodeListAdapter encodeListAdapter;
    private String verifystring = new String();
    ProcessButton search_data;
    /**
     * Index into encode_list of the last tapped row. positionEncode marks whichever row sits at
     * this index when the user confirms, so re-filtering between the tap and the confirm changes
     * which row is marked.
     */
    private int encodetaglistposition = 0;
    /**
     * Full set used as the source for the description search. It is passed to MainActivity
     * alongside encode_list, and filterByValues only ever reads from it.
     */
    private ArrayList<EncodeListHolder> tencode_list = new ArrayList<EncodeListHolder>();
    private Preferences preferences = new Preferences();
    /**
     * Captured in onCreateView and used by onViewCreated for every findViewById, so it must be set
     * before those lookups run.
     */
    private ViewGroup container;
    /**
     * Last power value from the slider: 30 or 10 at view creation, then updated by both progress
     * listeners. onResume clamps it into range and displayEncode receives it.
     */
    private int seek_value;
    /**
     * Only created when no Zebra reader is connected. The non-Zebra slider listener dereferences
     * it on each change.
     */
    private InventoryModel mModel;


    private View calertLayout;
    private AlertDialog custodian_alertDialog;
    Spinner building_spinner,loc_spinner,floor_spinner,cat_spinner,subCat_spinner,dept_spinner;
    Spinner tagtype_spinner,mapped_spinner;

    /**
     * The "MasterDownload" object from the server. The cascade methods re-read its arrays each
     * time a parent spinner changes.
     */
    private JSONObject masterData;
    SpinnerAdapter mapped_Adapter,tagType_Adapter,building_Adapter,floor_Adapter,location_Adapter,category_Adapter,subCat_Adapter,dept_Adapter;

    /**
     * Loading indicator shared by both network calls. getMappingClient shows it, and it stays up
     * across the chained master download until one of the handlers dismisses it.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    private String custodiantransfer_code = new String();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so onViewCreated can look up child views through the container rather than through
        // the returned view.
        this.container = container;
        View view = inflater.inflate(R.layout.encode_list, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs only while a Zebra reader is connected. It pairs with the dpoZebra call that
        // onResume makes under the same condition.
        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            TagitApp.getInstance().dpoEnabledZebra();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // onViewCreated runs before the first onResume, so seek_value already holds 30 or 10 here.
        // The Zebra branch clamps it to the app's fixed POWER_MAX and POWER_MIN. The other branch
        // uses the limits the commander's device reports.
        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            TagitApp.getInstance().dpoZebra();
            setPowerBarLimitsZebra(power_seek, seek_value, TagitApp.POWER_MAX, TagitApp.POWER_MIN);
        } else {
            setPowerBarLimits(seek_value);
        }

    }

    /**
     * Sets the slider maximum to the device's maximum carrier power and clamps the value into
     * [minimum, maximum]. For example, a value of 40 with a device maximum of 30 becomes 30, and 5
     * with a minimum of 10 becomes 10. It only changes the slider; seek_value is not updated here.
     */
    private void setPowerBarLimits(int power) {
        // Initialised the UI with the current values
        final DeviceProperties deviceProperties = EncodeCameraFragment.getCommander().getDeviceProperties();
        power_seek.setMax(deviceProperties.getMaximumCarrierPower());
        // Ensure the current value is in range
        if (power > deviceProperties.getMaximumCarrierPower()) {
            power = deviceProperties.getMaximumCarrierPower();
        } else if (power < deviceProperties.getMinimumCarrierPower()) {
            power = deviceProperties.getMinimumCarrierPower();
        }
        power_seek.setProgress(power);
    }

    /**
     * Same clamping as setPowerBarLimits but with the limits passed in. For example, power 35 with
     * limits 30 and 0 sets progress 30. Only the slider changes, not seek_value.
     */
    public void setPowerBarLimitsZebra(DiscreteSeekBar seekBar, int power, int maximumCarrierPower, int minimumCarrierPower) {
        // Initialised the UI with the current values

        seekBar.setMax(maximumCarrierPower);
        // Ensure the current value is in range
        if (power > maximumCarrierPower) {
            power = maximumCarrierPower;
        } else if (power < minimumCarrierPower) {
            power = minimumCarrierPower;
        }
        seekBar.setProgress(power);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).setClearEncode(this);
        ((MainActivity) getActivity()).setPsoitionEncode(this);

        // These lookups go through the captured container, so the encode_list layout must already
        // be reachable from it.
        power_seek = (DiscreteSeekBar) container.findViewById(R.id.power_seeks);
        descrText = (MaterialEditText) container.findViewById(R.id.descrText);
        report_buttons = (ProcessButton) container.findViewById(R.id.report_buttons);
        search_data = (ProcessButton) container.findViewById(R.id.search_data);


        // The reader state is checked once here. The starting power, whether mModel exists, and
        // which slider listener is installed all depend on this check, and none of them change
        // later if the reader connects or disconnects.
        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            power_seek.setProgress(30);
            seek_value = 30;
        } else {
            // Wraps the commander from EncodeCameraFragment. The slider listener below pushes each
            // power change through this model's command.
            mModel = new InventoryModel();
            mModel.setCommander(EncodeCameraFragment.getCommander());
            power_seek.setProgress(10);
            seek_value = 10;
        }

        // Built before getMappingClient runs at the end of this method, because both network calls
        // show and dismiss this dialog.
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(),
                "Loading", com.caldelia.tagitams.R.style.SpotsDialogDefault);


        if (TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected()) {
            // Zebra path: dragging only records the value, and the reader is configured once, when
            // the touch ends, through setZebraPowerLevel.
            power_seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    seekBar.setProgress(value);
                    seek_value = value;
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                    // Reader configuration errors are only printed, so the slider can show a level
                    // the reader did not accept.
                    try {
                        setZebraPowerLevel(seek_value);
                    } catch (InvalidUsageException e) {
                        e.printStackTrace();
                    } catch (OperationFailureException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // Commander path: every progress change writes the output power and calls
            // updateConfiguration at once, not only when the drag ends.
            power_seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    seekBar.setProgress(value);
                    seek_value = value;
                    mModel.getCommand().setOutputPower(value);
                    mModel.updateConfiguration();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // Sends an AlertCommand through the shared commander when the user lets go of
                    // the slider.
                    AlertCommand alertCommand = new AlertCommand();
                    EncodeCameraFragment.getCommander().executeCommand(alertCommand);
                }
            });

        }


        encode_list_view = (ListView) container.findViewById(R.id.encode_listview);

        // Also rebuilt by filterByValues. positionEncode notifies whichever instance is current.
        encodeListAdapter = new EncodeListAdapter(getActivity(), R.id.tag_id, encode_list);
        encode_list_view.setAdapter(encodeListAdapter);
        encode_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, final View view, final int position, long id) {
                // Hands the row's asset code to MainActivity as the verify string and remembers
                // the position for positionEncode. The value passed to displayEncode is the client
                // key followed by the asset code; for example, key "AB" and code "0012" give
                // "AB0012". It goes out with the current seek_value.
                verifystring = encode_list.get(position).getAssetCode();
                ((MainActivity) getActivity()).setVerifyString(verifystring);
                encodetaglistposition = position;
                System.out.println("AC=" + preferences.getClientKey(getActivity()) + encode_list.get(position).getAssetCode());
                ((MainActivity) getActivity()).displayEncode(preferences.getClientKey(getActivity()) + encode_list.get(position).getAssetCode(), seek_value);
            }

        });

        // Sends encode_list as it stands, so after a search only the rows that matched are passed
        // to SaveEncodeToserver.
        report_buttons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).SaveEncodeToserver(encode_list);
            }
        });

        search_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters from the full tencode_list using the search text. An empty search text
                // matches every row, because every string contains "".
                filterByValues(tencode_list, descrText.getText().toString());
            }
        });

        // Starts the chain of mapping request, then master download, then filter dialog. Without
        // connectivity nothing is requested and no dialog appears.
        getMappingClient();

    }

    /**
     * Second step of the chain, called from getMappingClient's success handler with the already
     * filtered mapping columns. On success it passes masterData and those columns to
     * displayEncodeFilerDialog.
     */
    private void getCompleteMasterDownload(final List<AssetIdentificationModel> datas) {
        // The loader is usually already showing from getMappingClient. Every handler below
        // dismisses it.
        spotAlertDialogsyncsrdBT.show();
        if (NetworkController.isConnectingToInternet(getActivity())) {
            System.out.println("URL="+preferences.getConnectionString(getActivity())+"/api/AssetManagement/EncodeMasterdownload?username=" + Uri.encode(preferences.getUserName(getActivity())));
            EternalAsyncHttpClient client = new EternalAsyncHttpClient();
            // The user name is URI-encoded so that spaces or reserved characters do not break the
            // query string.
            client.get(preferences.getConnectionString(getActivity())+"/api/AssetManagement/EncodeMasterdownload?username=" + Uri.encode(preferences.getUserName(getActivity())), null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    try {
                        spotAlertDialogsyncsrdBT.dismiss();
                        Commons.testLog("TAG", "Params Ststus=" + new String(responseBody));
                        // Expects a JSON body with a boolean "Status". A false status, a parse
                        // error, or a missing "MasterDownload" all end in the same error alert,
                        // and the dialog is not shown.
                        JSONObject responseMainFeed = new JSONObject(new String(responseBody));
                        boolean status = responseMainFeed.getBoolean("Status");
                        if (status) {
                            masterData = responseMainFeed.getJSONObject("MasterDownload");
                            displayEncodeFilerDialog(masterData, datas);
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Server Error")
                                    .setContentText("Server encountered a problem.\nPlease try again!")
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        spotAlertDialogsyncsrdBT.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!")
                                .show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    spotAlertDialogsyncsrdBT.dismiss();
                    System.out.println("Params Err=" + error);
                    // If the fragment has been detached by the time the request fails, there is no
                    // context for an alert, so the handler returns after dismissing the loader.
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

    /**
     * Writes antenna 1's RF config. The value is used directly as a transmit power index into the
     * reader's table, not as a dBm figure. The RF mode table index and tari are reset to 0 on
     * every call. Both reader exceptions go to the caller, and the slider listener prints them.
     */
    private void setZebraPowerLevel(int zebraPowerLevell) throws InvalidUsageException, OperationFailureException {
        Antennas.AntennaRfConfig config = TagitApp.getInstance().getReader().Config.Antennas.getAntennaRfConfig(1);
        config.setTransmitPowerIndex(zebraPowerLevell);
        config.setrfModeTableIndex(0);
        config.setTari(0);
        TagitApp.getInstance().getReader().Config.Antennas.setAntennaRfConfig(1, config);
    }

    /**
     * First network step. A successful response leads into getCompleteMasterDownload, which owns
     * dismissing the loader from then on. Failures dismiss it here.
     */
    private void getMappingClient() {
        if (NetworkController.isConnectingToInternet(getActivity())) {
            spotAlertDialogsyncsrdBT.show();
            // NetworkController builds the URL from the stored user name.
            final String URL = NetworkController.getClientMapping(preferences.getUserName(getActivity()));
            Commons.testLog("TAG URL: ", URL);
            EternalAsyncHttpClient client = new EternalAsyncHttpClient();
            client.get(URL, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // called when response HTTP status is "200 OK"
                    try {
                        Commons.testLog("TAG", "Params Status=" + new String(responseBody));

                        // The body is parsed with Gson. If Gson returns null or the body is
                        // malformed, the resulting exception is caught below and shown as a server
                        // error.
                        AssetIdentificationResponseModel responseModel = new Gson().fromJson(new String(responseBody), AssetIdentificationResponseModel.class);

                        if (responseModel.isStatus()) {
                            Commons.testLog("TAG", "Params Size=" + responseModel.getLstData().size());

                            List<AssetIdentificationModel> asset = new ArrayList<>();
                            // Keeps only entries whose column name contains "Column",
                            // case-sensitive. For example, "Column3" is kept while "column3" and
                            // "AssetCode" are dropped. The kept entries fill the mapped spinner.
                            for (AssetIdentificationModel column : responseModel.getLstData()) {
                                if (column.getColumnName().contains("Column")) {
                                    asset.add(column);
                                }
                            }

                            // The loader is deliberately not dismissed here; the master download
                            // reuses it and dismisses it.
                            getCompleteMasterDownload(asset);

                        } else {
                            spotAlertDialogsyncsrdBT.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Server Error")
                                    .setContentText("Server encountered a problem.\nPlease try again!")
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        spotAlertDialogsyncsrdBT.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!")
                                .show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    spotAlertDialogsyncsrdBT.dismiss();
                    System.out.println("Params Err=" + error);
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

    /**
     * Rebuilds encode_list as the case-insensitive substring matches of filter_word against each
     * row's description. For example, "lap" matches "Laptop Dell". A row with a null description
     * throws inside the loop; the catch then leaves the list empty, so no rows show at all.
     */
    public void filterByValues(ArrayList<EncodeListHolder> tencode_list, String filter_word) {
        encode_list.clear();
        try {
            for (final EncodeListHolder encodeList : tencode_list) {

                // Both sides are lower-cased, so the match ignores case in the default locale.
                if (encodeList.getDescription().toLowerCase().contains(filter_word.toLowerCase())) {

                    encode_list.add(encodeList);
                }

            }

            // A fresh adapter is created and attached instead of only notifying the old one, and
            // encodeListAdapter is replaced so positionEncode updates the current one.
            encodeListAdapter = new EncodeListAdapter(getActivity(), R.id.tag_id, encode_list);
            encode_list_view.setAdapter(encodeListAdapter);
            encodeListAdapter.notifyDataSetChanged();

        } catch (Exception e) {

            // Failure path: leaves the view showing an empty list rather than a partially filtered
            // one.
            encode_list.clear();
            encodeListAdapter = new EncodeListAdapter(getActivity(), R.id.tag_id, encode_list);
            encode_list_view.setAdapter(encodeListAdapter);
            encodeListAdapter.notifyDataSetChanged();
        }

    }




    /**
     * Backing lists for the filter spinners, filled from masterData. onItemSelected reads them by
     * spinner position, so each list's index must line up with what its spinner shows, with the
     * "All" entry at index 0.
     */
    List<MasterModel> lstLocations = new ArrayList<>(),lstBuilding = new ArrayList<>(),lstFloors = new ArrayList<>(),lstCategories = new ArrayList<>(),
            lstSubCategories = new ArrayList<>(), lstDepartments = new ArrayList<>(),
            lstTagTypes = new ArrayList<>();

    /**
     * Builds and shows the filter dialog. It parses seven master arrays into lists, attaches one
     * adapter per spinner, and puts an "All" entry first in each list. CONTINUE turns the
     * selections into filter strings for MainActivity.loadEncodeFileWebservice. Location, building
     * and category selections rebuild their dependent spinners through onItemSelected.
     */
    public void displayEncodeFilerDialog(JSONObject masterData, final List<AssetIdentificationModel> asset) {
        QustomDialogBuilders alertDialogBuilder = new QustomDialogBuilders(getActivity());
        calertLayout = getActivity().getLayoutInflater().inflate(R.layout.encode_filter_dialog, null);
        alertDialogBuilder.setCustomView(calertLayout, getActivity());
        alertDialogBuilder.setCancelable(true);


        tagtype_spinner = calertLayout.findViewById(R.id.type_spinner);
        building_spinner = calertLayout.findViewById(R.id.building_spinner);
        loc_spinner = calertLayout.findViewById(R.id.location_spinner);
        floor_spinner = calertLayout.findViewById(R.id.floor_spinner);
        cat_spinner = calertLayout.findViewById(R.id.category_spinner);
        subCat_spinner = calertLayout.findViewById(R.id.subcategory_spinner);
        dept_spinner = calertLayout.findViewById(R.id.department_spinner);
        tagtype_spinner = calertLayout.findViewById(R.id.type_spinner);
        mapped_spinner = calertLayout.findViewById(R.id.mapped_spinner);

        final MaterialEditText mappedText = calertLayout.findViewById(R.id.mappedText);


        // Cleared first because the lists are fields and the dialog can be built again; without
        // this, a second download would append duplicates.
        lstBuilding.clear();
        lstFloors.clear();
        lstSubCategories.clear();
        lstLocations.clear();
        lstCategories.clear();
        lstDepartments.clear();
        lstTagTypes.clear();


        // Only these three spinners drive cascades: location refilters buildings, building
        // refilters floors, and category refilters sub-categories.
        loc_spinner.setOnItemSelectedListener(this);
        building_spinner.setOnItemSelectedListener(this);
        cat_spinner.setOnItemSelectedListener(this);

        // Each record must have string Id, Mapping, Name and Type. A missing array or key throws,
        // and the catch then skips all remaining parsing, adapter setup and the "All" insertion,
        // leaving the later spinners without adapters.
        try {
            JSONArray buildingjson = masterData.getJSONArray("Building");
            for (int x = 0; x < buildingjson.length(); x++) {
                JSONObject data = buildingjson.getJSONObject(x);
                String id = data.getString("Id");
                String mapping = data.getString("Mapping");
                String name = data.getString("Name");
                String type = data.getString("Type");

                MasterModel model = new MasterModel(id, mapping, name, type);
                Commons.testLog("TAG", "Params Master=" + model.getName());
                lstBuilding.add(model);
            }

            JSONArray floorjson = masterData.getJSONArray("Floor");
            for (int x = 0; x < floorjson.length(); x++) {
                JSONObject data = floorjson.getJSONObject(x);
                String id = data.getString("Id");
                String mapping = data.getString("Mapping");
                String name = data.getString("Name");
                String type = data.getString("Type");

                MasterModel model = new MasterModel(id, mapping, name, type);
                Commons.testLog("TAG", "Params Master=" + model.getName());
                lstFloors.add(model);
            }

            JSONArray subcategoryjson = masterData.getJSONArray("SubCategory");
            for (int x = 0; x < subcategoryjson.length(); x++) {
                JSONObject data = subcategoryjson.getJSONObject(x);
                String id = data.getString("Id");
                String mapping = data.getString("Mapping");
                String name = data.getString("Name");
                String type = data.getString("Type");

                MasterModel model = new MasterModel(id, mapping, name, type);
                Commons.testLog("TAG", "Params Master=" + model.getName());
                lstSubCategories.add(model);
            }


            JSONArray locationjson = masterData.getJSONArray("Location");
            for (int x = 0; x < locationjson.length(); x++) {
                JSONObject data = locationjson.getJSONObject(x);
                String id = data.getString("Id");
                String mapping = data.getString("Mapping");
                String name = data.getString("Name");
                String type = data.getString("Type");

                MasterModel model = new MasterModel(id, mapping, name, type);
                Commons.testLog("TAG", "Params Master=" + model.getName());
                lstLocations.add(model);
            }

            JSONArray categoryjson = masterData.getJSONArray("Category");
            for (int x = 0; x < categoryjson.length(); x++) {
                JSONObject data = categoryjson.getJSONObject(x);
                String id = data.getString("Id");
                String mapping = data.getString("Mapping");
                String name = data.getString("Name");
                String type = data.getString("Type");

                MasterModel model = new MasterModel(id, mapping, name, type);
                Commons.testLog("TAG", "Params Master=" + model.getName());
                lstCategories.add(model);
            }

            JSONArray departmentjson = masterData.getJSONArray("Department");
            for (int x = 0; x < departmentjson.length(); x++) {
                JSONObject data = departmentjson.getJSONObject(x);
                String id = data.getString("Id");
                String mapping = data.getString("Mapping");
                String name = data.getString("Name");
                String type = data.getString("Type");

                MasterModel model = new MasterModel(id, mapping, name, type);
                Commons.testLog("TAG", "Params Master=" + model.getName());
                lstDepartments.add(model);
            }


            JSONArray tagTypejson = masterData.getJSONArray("TagType");
            for (int x = 0; x < tagTypejson.length(); x++) {
                JSONObject data = tagTypejson.getJSONObject(x);
                String id = data.getString("Id");
                String mapping = data.getString("Mapping");
                String name = data.getString("Name");
                String type = data.getString("Type");

                MasterModel model = new MasterModel(id, mapping, name, type);
                Commons.testLog("TAG", "Params Master=" + model.getName());
                lstTagTypes.add(model);
            }

            // The adapters are attached before "All" is inserted below, so they are built from
            // lists that do not yet start with "All".
            location_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstLocations);
            loc_spinner.setAdapter(location_Adapter);

            building_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstBuilding);
            building_spinner.setAdapter(building_Adapter);


            floor_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstFloors);
            floor_spinner.setAdapter(floor_Adapter);

            category_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstCategories);
            cat_spinner.setAdapter(category_Adapter);

            subCat_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstSubCategories);
            subCat_spinner.setAdapter(subCat_Adapter);

            dept_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstDepartments);
            dept_spinner.setAdapter(dept_Adapter);


            mapped_Adapter = new MappedSpinnerAdapter(getActivity(), asset);
            mapped_spinner.setAdapter(mapped_Adapter);

            tagType_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstTagTypes);
            tagtype_spinner.setAdapter(tagType_Adapter);

            // A single MasterModel instance is inserted at index 0 of all seven lists. Its name
            // "All" is the value that CONTINUE and the cascades test for.
            MasterModel master = new MasterModel("","","All","");
            lstCategories.add(0,master);
            lstSubCategories.add(0,master);
            lstLocations.add(0,master);
            lstBuilding.add(0,master);
            lstFloors.add(0,master);
            lstDepartments.add(0,master);
            lstTagTypes.add(0,master);

        } catch (JSONException e) {

        }

        // Cancelling closes the dialog and calls MainActivity.toggle; no filter request is made.
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        custodian_alertDialog.dismiss();
                        ((MainActivity) getActivity()).toggle();
                    }
                });

        // Copies the empty static prefix. Nothing else in this class reads the field.
        custodiantransfer_code = startPrefix;

        alertDialogBuilder.setPositiveButton("CONTINUE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Each value starts as null and stays null if its spinner has no selection
                        // or no adapter, because the exception is swallowed. Text values come from
                        // the selected item's toString.
                        String cat = null,subCat = null,loc = null,building = null,floor = null
                                ,dept = null,tType = null,mapped = null,mapValues = null;

                        try {
                            cat = cat_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            subCat = subCat_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            loc = loc_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            building = building_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            floor = floor_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            dept = dept_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            tType = tagtype_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            tType = tagtype_spinner.getSelectedItem().toString();
                        }catch (Exception e){}
                        try {
                            mapValues = mappedText.getText().toString();
                        }catch (Exception e){}
                        try {
                            mapped = ((AssetIdentificationModel)mapped_spinner.getSelectedItem()).getColumnName().toString();
                        }catch (Exception e){}

                        // Normalizes each spinner value: null or "All" becomes "". For example,
                        // leaving the category on "All" sends cat as "". mapped is not normalized
                        // and can reach MainActivity as null.
                        if (cat == null || cat.equals("All"))
                            cat = "";
                        if (subCat == null || subCat.equals("All"))
                            subCat = "";
                        if (loc == null || loc.equals("All"))
                            loc = "";
                        if (building == null || building.equals("All"))
                            building = "";
                        if (floor == null || floor.equals("All"))
                            floor = "";
                        if (dept == null || dept.equals("All"))
                            dept = "";
                        if (tType == null || tType.equals("All"))
                            tType = "";
                        // The typed mapping value can be empty; only null is replaced.
                        if (mapValues == null)
                            mapValues = "";

                        ((MainActivity) getActivity()).loadEncodeFileWebservice(encode_list,tencode_list,
                                cat,subCat,loc,building,floor,dept,tType,mapValues,mapped);
                    }
                });

        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consume the back key release so the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });

        // The dialog is stored in a field so the CANCEL listener can dismiss it.
        custodian_alertDialog = alertDialogBuilder.create();

        // Asks for the soft keyboard to be shown with the dialog, for the mapped-value text field.
        custodian_alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Window features can only be requested before the dialog is shown, so this must stay
        // ahead of show().
        custodian_alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        custodian_alertDialog.show();

    }

    /**
     * Routes by the parent spinner's view id and passes the name at that position in the matching
     * list to the cascade method. Other spinners fall through without doing anything.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.building_spinner:
                Commons.testLog("Ids","Building "+id);
                setFloorBasedOnBuilding(lstBuilding.get(position).getName());
                break;
            case R.id.location_spinner:
                Commons.testLog("Ids","Location "+id);
                setBuildingBasedOnLoc(lstLocations.get(position).getName());
                break;
            case R.id.category_spinner:
                Commons.testLog("Ids","Category "+id);
                setSubCatBasedOnCat(lstCategories.get(position).getName());
            break;
        }
    }

    /**
     * Rebuilds the building list from masterData, keeping only rows whose Mapping equals the
     * location name, ignoring case. Selecting "All" keeps every row; otherwise rows with an empty
     * Mapping are never kept. Floors stay empty until a building is picked. The rebuilt list
     * starts with an "All" entry. This runs only from the
     * dialog's spinners, which exist only after masterData was assigned.
     */
    private void setBuildingBasedOnLoc(String selectedItem) {
        try{
            System.out.println("@@@@@@@@1");
            lstBuilding.clear();
            lstFloors.clear();
            JSONArray buildingjson = masterData.getJSONArray("Building");
            for (int x = 0; x < buildingjson.length(); x++) {
                JSONObject data = buildingjson.getJSONObject(x);
                String mapping = data.getString("Mapping");
                // Keeps a row when the parent choice is "All", or when its non-empty Mapping
                // equals the choice ignoring case. For example, choosing "North Wing" keeps a
                // building mapped "north wing" and drops one with an empty Mapping.
                if("All".equals(selectedItem) || (!TextUtils.isEmpty(data.getString("Mapping")) && data.getString("Mapping").equalsIgnoreCase(selectedItem))) {
                    String id = data.getString("Id");
                    String name = data.getString("Name");
                    String type = data.getString("Type");

                    MasterModel model = new MasterModel(id, mapping, name, type);
                    Commons.testLog("TAG", "Adding Building=" + model.getName());
                    lstBuilding.add(model);
                }
            }
            // The "All" entry is inserted after filtering, so it sits at index 0 and the other
            // rows shift by one to match the spinner positions.
            lstBuilding.add(0, new MasterModel("","","All",""));

            building_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstBuilding);
            building_spinner.setAdapter(building_Adapter);

            // A new adapter is attached over the now empty floor list, so no stale floors from the
            // previous location remain selectable.
            floor_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstFloors);
            floor_spinner.setAdapter(floor_Adapter);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Narrows floors the same way against the selected building name. Selecting "All" keeps every
     * floor row; otherwise rows with an empty Mapping are dropped. An "All" entry is put first.
     */
    private void setFloorBasedOnBuilding(String selectedItem) {
        try{
            System.out.println("@@@@@@@@2");
            lstFloors.clear();
            JSONArray buildingjson = masterData.getJSONArray("Floor");
            for (int x = 0; x < buildingjson.length(); x++) {
                JSONObject data = buildingjson.getJSONObject(x);
                String mapping = data.getString("Mapping");
                // Same rule as for buildings, applied to the Floor array with the building name as
                // the key.
                if("All".equals(selectedItem) || (!TextUtils.isEmpty(data.getString("Mapping")) && data.getString("Mapping").equalsIgnoreCase(selectedItem))) {
                    String id = data.getString("Id");
                    String name = data.getString("Name");
                    String type = data.getString("Type");

                    MasterModel model = new MasterModel(id, mapping, name, type);
                    Commons.testLog("TAG", "Adding Building=" + model.getName());
                    lstFloors.add(model);
                }
            }
            // Puts "All" at index 0 after filtering, keeping positions aligned with onItemSelected
            // lookups.
            lstFloors.add(0, new MasterModel("","","All",""));

            floor_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstFloors);
            floor_spinner.setAdapter(floor_Adapter);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Narrows sub-categories the same way against the selected category name, with an "All" entry first.
     */
    private void setSubCatBasedOnCat(String selectedItem) {
        try{
            System.out.println("@@@@@@@@3");
            lstSubCategories.clear();
            JSONArray buildingjson = masterData.getJSONArray("SubCategory");
            for (int x = 0; x < buildingjson.length(); x++) {
                JSONObject data = buildingjson.getJSONObject(x);

                String mapping = data.getString("Mapping");
                // Same rule, applied to the SubCategory array with the category name as the key.
                // Choosing category "All" keeps every sub-category row.
                if("All".equals(selectedItem) || (!TextUtils.isEmpty(data.getString("Mapping")) && data.getString("Mapping").equalsIgnoreCase(selectedItem))) {
                    String id = data.getString("Id");
                    String name = data.getString("Name");
                    String type = data.getString("Type");

                    MasterModel model = new MasterModel(id, mapping, name, type);
                    Commons.testLog("TAG", "Adding Building=" + model.getName());
                    lstSubCategories.add(model);
                }
            }
            // Puts "All" first, as in the other cascades.
            lstSubCategories.add(0, new MasterModel("","","All",""));

            subCat_Adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(getActivity(), lstSubCategories);
            subCat_spinner.setAdapter(subCat_Adapter);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called by MainActivity through the clearEncodeList callback. It empties the displayed list
     * only; tencode_list is untouched, so a later search can fill the view again.
     */
    @Override
    public void clearEncode() {
        encode_list.clear();
    }

    /**
     * Called by MainActivity through the positionEncodeList callback. The row is marked encoded
     * only when the user confirms the success alert, not when the alert appears.
     */
    @Override
    public void positionEncode() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Encode")
                .setContentText("Tag encoded successfully!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Uses the index remembered from the last row tap. If encode_list has
                        // fewer rows by then, get throws.
                        encode_list.get(encodetaglistposition).setIsEncoded(true);
                        encodeListAdapter.notifyDataSetChanged();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }
}
