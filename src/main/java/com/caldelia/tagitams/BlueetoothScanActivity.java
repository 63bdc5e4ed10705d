/*
 * Lists Bluetooth RFID readers for the user to pick and hands the chosen one to a reader screen,
 * while fetching the user's permissions in the background. onCreate wires the scan button, the
 * list and the transfer button, then calls validateUser. A successful validateUser starts the
 * chain getModules, getpostModules and saveAMSPermission, each step issued from the previous
 * step's success callback and all sharing one loading dialog that the back key cannot dismiss.
 * onResume rebuilds the list from paired devices, and discovery callbacks add to it, with
 * bluetoothList holding addresses so no device is listed twice. Picking a name containing RFD8500
 * goes through setZebra and connectionCall, which connect through the Zebra API in the background;
 * any other pick opens MainActivity with the device address.
 */
package com.caldelia.tagitams;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ValidAsyncHttpClient;
import com.caldelia.tagitams.adapters.BlueToothDevicesListAdapter;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.holders.BluetoothDevicesHolder;
import com.caldelia.tagitams.holders.PermissionHolder;
import com.caldelia.tagitams.holders.SaveAndGetPermissionHolder;
import com.caldelia.tagitams.libr900.BluetoothActivity;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.NetworkController;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UnCaughtException;
import com.uk.tsl.rfid.asciiprotocol.OnBtEventListener;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDResults;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.RegulatoryConfig;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueetoothScanActivity extends BluetoothActivity implements OnBtEventListener{
    private View alertLayout;
    private AlertDialog alertTHSDialog;
    private ListView bluetooth_listview;
    private BlueToothDevicesListAdapter blueToothDevicesListAdapter;
    /**
     * Backing list for the adapter; it changes only together with bluetoothList and is followed by
     * notifyDataSetChanged so the ListView stays in step.
     */
    private ArrayList<BluetoothDevicesHolder> bluetoothDevicesList=new ArrayList<BluetoothDevicesHolder>();
    /**
     * Addresses already shown, kept parallel to bluetoothDevicesList so a device listed as paired
     * is not added again when discovery finds it.
     */
    private List<String> bluetoothList=new ArrayList<String>();
    private ActionProcessButton scanforbluetoothbutton;
    private Button assetTransfer;
    private Preferences preferences = new Preferences();
    private Gson gson = new Gson();
    private TagitApp mApp;
    /**
     * One loading dialog shared by getModules, getpostModules and saveAMSPermission; each show
     * relies on a dismiss in a later success or failure callback.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    public Readers readers; // telling zebra to initialize :)
    /**
     * Filled by setZebra and filled again inside connectionCall's background work.
     */
    public ArrayList<ReaderDevice> availableRFIDReaderList;
    /**
     * Set in connectionCall to the last listed reader whose name matches RFD8500_NAME, ignoring
     * case; keeps its previous value if none matches.
     */
    public ReaderDevice readerDevice;
    private AlertDialog spotAlertDialogScanBluetooth;
    /**
     * Set by Task_SaveRegionConfiguration only after the reader accepts the configuration.
     */
    public RegulatoryConfig regulatory;
    /**
     * Comma-joined channel list built in the Task_SaveRegionConfiguration constructor and split
     * again into the enabled channels.
     */
    public String selectedChannels = "";


    /**
     * Wires views and listeners, refreshes the adapter, calls turnGPSOn and starts the permission
     * chain with validateUser; onResume runs after this and fills the list with paired devices.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_layout);
        mApp = TagitApp.getInstance();

        // Created once here and reused by every network step.
        spotAlertDialogsyncsrdBT = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);

        // Registers this activity for the Bluetooth callbacks below, such as onBtFoundNewDevice
        // and onBtScanCompleted.
        setOnBtEventListener(this);

        // Replaces the process-wide default handler, so an uncaught exception on any thread goes
        // to UnCaughtException with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(BlueetoothScanActivity.this));

        scanforbluetoothbutton =  findViewById(R.id.login_button);
        // Endless mode animates indefinitely; setProgress(1) starts the animation and
        // setProgress(0) stops it.
        scanforbluetoothbutton.setMode(ActionProcessButton.Mode.ENDLESS);
        bluetooth_listview=findViewById(R.id.bluetooth_listview);
        blueToothDevicesListAdapter=new BlueToothDevicesListAdapter(BlueetoothScanActivity.this,R.id.bluetooth_name,bluetoothDevicesList);
        bluetooth_listview.setAdapter(blueToothDevicesListAdapter);
        assetTransfer = (Button) findViewById(R.id.assetTransfer);

        // Swallow the back key so the loading dialog cannot be dismissed
        spotAlertDialogsyncsrdBT.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Only the release of a back press that was not cancelled is consumed; every other
                // key event returns false and keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    return true;
                }

                return false;
            }
        });


        scanforbluetoothbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onBtScanCompleted re-enables it, so a second scan cannot
                // start while one is running.
                scanforbluetoothbutton.setEnabled(false);
                scanforbluetoothbutton.setProgress(1);
                // scanBluetoothDevice is inherited; its results arrive through onBtFoundNewDevice
                // and the scan ends with onBtScanCompleted.
                scanBluetoothDevice();
            }
        });
        assetTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlueetoothScanActivity.this, MainActivityM.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from
                // MainActivityM does not return here.
                finish();
            }
        });
        bluetooth_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The name is checked for null first; a name containing RFD8500 takes the Zebra
                // path, which stays on this screen until the connection attempt ends.
                if (bluetoothDevicesList.get(position).getName() != null && bluetoothDevicesList.get(position).getName().contains("RFD8500")){

                    setZebra(bluetoothDevicesList.get(position).getName());

                }
                else {
                    // The "Not Found" placeholder row has a null address, so tapping it does
                    // nothing.
                    if (bluetoothDevicesList.get(position).getAddress() != null) {
                        scanforbluetoothbutton.setProgress(0);
                        mR900Manager.stopDiscovery();
                        // The summary holds the address as well, because every real row is built
                        // with the address passed as both address and summary.
                        String address = bluetoothDevicesList.get(position).getSummary();
                        Intent connectIntent = new Intent(BlueetoothScanActivity.this, MainActivity.class);
                        // MainActivity receives the address under the RFID_ADDR extra.
                        connectIntent.putExtra("RFID_ADDR", address);
                        startActivity(connectIntent);
                        finish();
                    }
                }
            }
        });
        blueToothDevicesListAdapter.notifyDataSetChanged();
        turnGPSOn();
        validateUser();
    }

    /**
     * Called for each discovered device. The device is listed only if its address is new and its
     * Bluetooth class string equals "1f00", the same filter onResume applies to paired devices.
     * For example, a paired reader already in bluetoothList is skipped when discovery finds it
     * again.
     */
    public void onBtFoundNewDevice(BluetoothDevice btDevice) {
        // Built before the checks and discarded when either check fails.
        BluetoothDevicesHolder	bluetoothDevicesHolder=new BluetoothDevicesHolder(btDevice.getName(),btDevice.getAddress(),btDevice.getAddress(),"",0);
        if (!bluetoothList.contains(btDevice.getAddress())&&btDevice.getBluetoothClass().toString().equals("1f00")) {
            bluetoothList.add(btDevice.getAddress());
            bluetoothDevicesList.add(bluetoothDevicesHolder);
        }
        // Runs even when nothing was added.
        blueToothDevicesListAdapter.notifyDataSetChanged();
    }

    /**
     * If neither paired devices nor discovery produced a row, a single "Not Found" row with a null
     * address is added, and the click listener ignores it. The button animation then stops and the
     * button is enabled again.
     */
    public void onBtScanCompleted() {
        if (bluetoothDevicesList.size()==0){
            BluetoothDevicesHolder	bluetoothDevicesHolder=new BluetoothDevicesHolder("Not Found",null,"","",0);
            bluetoothDevicesList.add(bluetoothDevicesHolder);
            blueToothDevicesListAdapter.notifyDataSetChanged();
        }
        scanforbluetoothbutton.setProgress(0);
        scanforbluetoothbutton.setEnabled(true);
    }
    /**
     * Clears the rows and the address set together, so duplicate checks start from empty.
     */
    private void resetBtDeviceList() {
        bluetoothDevicesList.clear();
        bluetoothList.clear();
        blueToothDevicesListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from paired devices each time the screen becomes visible, so rows from an
     * earlier discovery are dropped. The addresses go into bluetoothList so a later discovery does
     * not repeat them, and these rows carry the "paired" label.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Set<BluetoothDevice> pairedDevices = mR900Manager.queryPairedDevices();
        resetBtDeviceList();
        new ArrayList<>();
        for (final BluetoothDevice device : pairedDevices) {
            // Keep only paired devices whose Bluetooth class is 1f00
            if (device.getBluetoothClass().toString().equals("1f00")) {
                BluetoothDevicesHolder	bluetoothDevicesHolder=new BluetoothDevicesHolder(device.getName(),device.getAddress(),device.getAddress(),"paired",0);
                bluetoothDevicesList.add(bluetoothDevicesHolder);
                bluetoothList.add(device.getAddress());
            }
        }
        blueToothDevicesListAdapter.notifyDataSetChanged();
    }


    /**
     * Looks up the client UID for the saved user name and stores it only when Status is true and
     * ClientUID is non-empty. getModules is called first in onSuccess, before any parsing, so the
     * permission chain starts on every success response even if parsing fails or Status is false.
     * On failure nothing happens, and the chain never starts.
     */
    private void validateUser() {
        // trim applies to the whole URL, and only spaces are encoded, as %20; other characters in
        // the user name are sent as they are.
        final String url = ("http://ams-service.example/AndroidTestWebApp1/Service1.svc/ValidateUserClientUID?username="
                + preferences.getUserName(this)).trim().replaceAll(" ", "%20");
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                getModules();
                Log.d("Client_UID", response.toString() + " -- " + url);
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    // getBoolean throws JSONException when Status is missing or not a boolean;
                    // that exception is caught below, so nothing is stored.
                    Boolean status = jsonObject.getBoolean("Status");
                    if (status) {
                        String clientUID = jsonObject.getString("ClientUID");
                        Log.d("Client_UIDss", clientUID + " -- " + url);
                        if (!TextUtils.isEmpty(clientUID)) {
                            preferences.putClientUID(BlueetoothScanActivity.this, clientUID);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
            }
        });
    }

    /**
     * Reads the allowed location providers as one string and, when "gps" does not appear in it as
     * a substring, sends a broadcast to the settings widget provider class named below with the
     * fixed data value shown.
     */
    private void turnGPSOn() {
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) {
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings",
                    "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    /**
     * Second step of the chain. It fetches permission data for the user, with the text from
     * NetworkController.appendAppNameForPermission appended, parses it with Gson into a
     * PermissionHolder and passes that to getpostModules. The dialog shown here stays up on
     * success and is dismissed in getpostModules' callbacks; only the failure path dismisses it
     * here.
     */
    private void getModules() {
        String url = "http://ams-service.example/AndroidTestWebApp1/Service1.svc/GetPermissionAMS?username=" +
                preferences.getUserName(BlueetoothScanActivity.this)+NetworkController.appendAppNameForPermission();
        // Encodes spaces across the whole URL, including the appended app name.
        url = url.trim().replaceAll(" ", "%20");
        System.out.println("URL=" + url);
        spotAlertDialogsyncsrdBT.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                System.out.println("respose=" + new String(response));
                PermissionHolder moduls = gson.fromJson(new String(response), PermissionHolder.class);
                getpostModules(moduls);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                spotAlertDialogsyncsrdBT.dismiss();
                System.out.println("respose=" + (errorResponse != null ? new String(errorResponse) : ""));
                System.out.println("error=" + e.getLocalizedMessage());
                System.out.println("error=" + e.getMessage());
            }
        });
    }

    /**
     * Last step of the chain. It posts the four counts from the permission data as query
     * parameters to the SaveAppParameters endpoint under the stored connection string, with no
     * body. A missing value, or the literal text null in any letter case, becomes "0": Location
     * null, Building "NULL", Users "5" and Assets "12" give
     * Locations=0&Buildings=0&Users=5&Assets=12.
     */
    private void saveAMSPermission(PermissionHolder moduls){

        String Location= moduls.getLocation_nos();
        String Building = moduls.getBuilding_nos();
        String Users = moduls.getUser_nos();
        String Assets = moduls.getAsset_nos();

        if (Location==null || Location.equalsIgnoreCase("null")){
            Location="0";
        }
        if (Building==null || Building.equalsIgnoreCase("null")){
            Building="0";
        }
        if (Users==null || Users.equalsIgnoreCase("null")){
            Users="0";
        }
        if (Assets==null || Assets.equalsIgnoreCase("null")){
            Assets="0";
        }

        String url= preferences.getConnectionString(BlueetoothScanActivity.this)
                +"/api/AssetManagement/SaveAppParameters?Locations="+Location+"&Buildings="+Building+
                "&Users="+Users+"&Assets="+Assets;

        url = url.trim().replaceAll(" ", "%20");
        System.out.println("URL=" + url);
        // Shown again because getpostModules dismisses the dialog just before calling this method;
        // both callbacks below dismiss it.
        spotAlertDialogsyncsrdBT.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Commons.testLog("respomse:",new String(response));
                spotAlertDialogsyncsrdBT.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                spotAlertDialogsyncsrdBT.dismiss();
                System.out.println("respose=" + (errorResponse != null ? new String(errorResponse) : ""));
                System.out.println("error=" + e.getLocalizedMessage());
                System.out.println("error=" + e.getMessage());
            }
        });
    }

    /**
     * Third step of the chain. It serialises the permission list from getModules to JSON and posts
     * it as the request body to SaveAndGetPermissionWithTransferType for the user. On success the
     * returned permissions and transfer type are stored, the dialog is dismissed, and
     * saveAMSPermission continues with the same holder; on failure the chain stops after the
     * dialog is dismissed.
     */
    private void getpostModules(final PermissionHolder moduls) {
        StringBuffer strb = new StringBuffer();
        String json = gson.toJson(moduls.getPermissions());
        strb.append(json);
        System.out.println("@@@param="+strb.toString());
        // If the encoding is unsupported, params stays null and null is passed to post.
        StringEntity params = null;
        try {
            params = new StringEntity(strb.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String connectionString = preferences.getConnectionString(BlueetoothScanActivity.this) +
                "/api/AssetManagement/SaveAndGetPermissionWithTransferType?username=" +
                preferences.getUserName(BlueetoothScanActivity.this).trim().replaceAll(" ", "%20");
        Commons.testLog(TAG, "Params "+connectionString);
        System.out.println("URL=" + connectionString);
        new ValidAsyncHttpClient().post(this, connectionString, params, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                System.out.println("@@@response="+new String(response));
                SaveAndGetPermissionHolder holder = gson.fromJson(new String(response),  SaveAndGetPermissionHolder.class);
                Set<String> permissionList = new HashSet<>();
                // Copying into a HashSet drops repeated permission names and does not keep their
                // order.
                for (String permission : holder.getPermission()) {
                    permissionList.add(permission);
                }
                preferences.putPemissionSet(BlueetoothScanActivity.this, permissionList);
                // Concatenating with "" stores the transfer type as text, whatever its type.
                preferences.putPermissionType(BlueetoothScanActivity.this, holder.getTransferType()+"");
                spotAlertDialogsyncsrdBT.dismiss();
                saveAMSPermission(moduls);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                Commons.testLog(TAG, "onFailure "+e.getLocalizedMessage());
                System.out.println("respose=" + (response != null ? new String(response) : ""));
                System.out.println("error=" + e.getLocalizedMessage());
                System.out.println("error=" + e.getMessage());
                spotAlertDialogsyncsrdBT.dismiss();
            }

        });
    }

    /**
     * Starts a Zebra connection for the chosen device. The name is stored in the app as
     * RFD8500_NAME, which connectionCall later matches against the reader list, and a connecting
     * dialog is shown. Readers are first built over the serial service transport; only when that
     * throws InvalidUsageException are they disposed and rebuilt over Bluetooth, and only then is
     * connectionCall invoked.
     */
    public void setZebra(String rfid){
        mApp.RFD8500_NAME=rfid;

        spotAlertDialogScanBluetooth = new SpotsDialog(this, "Connecting to Bluetooth Device", R.style.SpotsDialogDefault);
        spotAlertDialogScanBluetooth.show();

        InvalidUsageException invalidUsageException = null;

        try {
            readers = new Readers(this, ENUM_TRANSPORT.SERVICE_SERIAL); //testing first with SERIAL
            availableRFIDReaderList = readers.GetAvailableRFIDReaderList();

        } catch (InvalidUsageException e) {
            invalidUsageException = e;
            e.printStackTrace();
        }
        if (invalidUsageException != null){
            readers.Dispose();
            readers = null;
            readers = new Readers(this, ENUM_TRANSPORT.BLUETOOTH); //serial failed, fall back to Bluetooth
            connectionCall();
        }
    }

    /**
     * Runs the Zebra connection off the main thread. The background step picks the reader whose
     * name matches RFD8500_NAME, hands it to the app, and connects and configures it when it is
     * not yet connected, returning true. An already connected reader, an empty list or a caught
     * exception returns false. An OperationFailureException is kept in exception so that
     * onPostExecute, on the main thread, can start region configuration.
     */
    private void connectionCall() {
        AsyncTask<Void, Void, Boolean> asyncTaskConnectZebra = new AsyncTask<Void, Void, Boolean>() {
            // Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
            // background step has finished.
            OperationFailureException exception;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // setZebra has already shown this dialog, so this call leaves it showing.
                spotAlertDialogScanBluetooth.show();

            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    if (readers != null) {
                        Log.e(TAG, readers.GetAvailableRFIDReaderList().size() + " 77");
                        if (readers.GetAvailableRFIDReaderList() != null) {
                            availableRFIDReaderList = readers.GetAvailableRFIDReaderList();

                            int readerCount = availableRFIDReaderList.size();
                            if (!(readerCount == 0))
                            {
                                // The loop has no break, so when several names match, the last one
                                // wins.
                                for (ReaderDevice readerDevice1 : availableRFIDReaderList) {
                                    String device_readerDevice = readerDevice1.getName();
                                    if (device_readerDevice.equalsIgnoreCase(TagitApp.getInstance().RFD8500_NAME)) {
                                        readerDevice = readerDevice1;
                                    }
                                }
                                mApp.setReaderDevice(readerDevice);
                                if (!mApp.getReader().isConnected()) {

                                    mApp.getReader().connect();

                                    if (mApp.getReader().isConnected())
                                        Log.e(TAG,"connected ");

                                    // configureReader runs whenever connect returns without
                                    // throwing; only the log line depends on the isConnected check
                                    // above.
                                    mApp.configureReader();
                                    return true;

                                } else {
                                    return false;
                                }
                            }
                        }

                    }
                } catch (InvalidUsageException e) {
                    e.printStackTrace();
                } catch (OperationFailureException e) {
                    e.printStackTrace();
                    exception = e;
                    Log.e(TAG, "OperationFailureException " + e.getVendorMessage());
                }
                return false;
            }


            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // When the reader reports that its region is not configured,
                // Task_SaveRegionConfiguration is started. The background step returned false in
                // that case, so the can't-connect dialog below is shown as well.
                if (exception != null) {
                    if (exception.getResults() == RFIDResults.RFID_READER_REGION_NOT_CONFIGURED) {
                        callTaskSaveRegionConfig();
                        Log.e("Region", "Region is not Configured");
                    }
                }
                Log.e("Region", "Region is Configured");
                spotAlertDialogScanBluetooth.dismiss();
                if (aBoolean) {
                    // On success the user must confirm. Only then is the app timer started,
                    // MainActivity opened without an address extra, and this screen finished.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BlueetoothScanActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog
                            .setTitleText("Connected!")
                            .setContentText("Connected to RFID Reader!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    TagitApp.getInstance().startTimer();

                                    sDialog.dismissWithAnimation();
                                    Intent intent = new Intent(BlueetoothScanActivity.this, MainActivity.class);
                                    startActivity(intent);

                                    finish();
                                }
                            })
                    ;
                    sweetAlertDialog.show();

                } else {
                    //Connection Failed
                    try {
                        // Any exception raised while building or showing the failure dialog is
                        // ignored.
                        displayCantConnectAlertDialog();
                    } catch (Exception e) {
                    }
                }

            }
        };


        asyncTaskConnectZebra.execute();

    }

    /**
     * Builds the connection-failure dialog with QustomDialogBuilder, using a red title and divider
     * and the device-connect layout as its body. It closes on a touch outside, on the back key or
     * on OK. The OK listener is empty because the dialog dismisses itself when that button is
     * pressed.
     */
    public void displayCantConnectAlertDialog() {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_device_connect_dialog, null);
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(this);
        final AlertDialog alertDialogConnectionFailed = qustomDialogBuilder.create();
        qustomDialogBuilder.setTitle("RFID Scanner Connection Failed!");
        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.red_topbottom));
        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.red_topbottom));
        qustomDialogBuilder.setCustomView(viewGroup, this);
        alertDialogConnectionFailed.setCancelable(true);
        alertDialogConnectionFailed.setCanceledOnTouchOutside(true);
        alertDialogConnectionFailed.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // On release of the back key the dialog is dismissed directly, and true is
                // returned so the key is not handled again.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    alertDialogConnectionFailed.dismiss();
                    alertDialogConnectionFailed.cancel();
                    return true;
                }

                return false;
            }
        });
        alertDialogConnectionFailed.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        alertDialogConnectionFailed.show();


    }

    /**
     * Creates a new task on every call, because an AsyncTask instance can be executed only once.
     */
    public void callTaskSaveRegionConfig() {

        new Task_SaveRegionConfiguration().execute();
    }
    /**
     * Writes a fixed regulatory configuration to the app's reader in the background behind a
     * progress dialog. On success it stores the configuration in regulatory and shows a toast. The
     * configuration is built in the constructor, on the calling thread, so it is complete before
     * doInBackground runs.
     */
    private class Task_SaveRegionConfiguration extends AsyncTask<Void, Void, Boolean> {
        private InvalidUsageException invalidUsageException;
        private OperationFailureException operationFailureException;

        private final RegulatoryConfig regulatoryConfig;
        private SpotsDialog progressDialog;

        public Task_SaveRegionConfiguration() {

            // Builds "865700,866300,866900,867500", which the split below turns back into four
            // channel strings; this also overwrites the activity's selectedChannels.
            selectedChannels = new StringBuilder().append(865700).append(",").append(866300).append(",").append
                    (866900).append(",").append(867500).toString();
            regulatoryConfig = new RegulatoryConfig();
            // The region code comes from the ARE string resource.
            regulatoryConfig.setRegion(getString(R.string.ARE));
            regulatoryConfig.setEnabledChannels(selectedChannels.split(","));
            regulatoryConfig.setIsHoppingOn(true);

        }



        @Override
        protected void onPreExecute() {
            progressDialog = new SpotsDialog(BlueetoothScanActivity.this, getString(R.string.regulatory_progress_title));

            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                TagitApp.getInstance().getReader().Config.setRegulatoryConfig(regulatoryConfig);
                // Assigned only after setRegulatoryConfig returns without throwing.
                regulatory = regulatoryConfig;
                return true;

            } catch (InvalidUsageException e) {
                e.printStackTrace();
                invalidUsageException = e;

            } catch (OperationFailureException e) {
                e.printStackTrace();
                operationFailureException = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressDialog.dismiss();
            boolean status= aBoolean;
            // Both exception fields are null exactly when doInBackground returned true, so the
            // status check repeats that condition. A failure shows no message; only the stack
            // trace is printed.
            if (invalidUsageException == null && operationFailureException == null) {
                if (status) {
                    Toast.makeText(BlueetoothScanActivity.this, R.string.status_success_message, Toast.LENGTH_SHORT).show();
                }

            }
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * The remaining OnBtEventListener callbacks are empty, so connection and data events are not
     * acted on in this screen.
     */
    @Override
    public void onBtDataSent(byte[] bytes) {

    }

    @Override
    public void onNotifyBtDataRecv() {

    }

    @Override
    public void onBtConnected(BluetoothDevice btDevice) {

    }

    @Override
    public void onBtDataTransException(BluetoothDevice btDevice, String reason) {

    }

    @Override
    public void onBtConnectFail(BluetoothDevice btDevice, String reason) {

    }

    @Override
    public void onBtDisconnected(BluetoothDevice btDevice) {

    }
}
