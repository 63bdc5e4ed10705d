/*
 * The menu screen of the asset app: it takes tag reads from a Zebra reader (through the callbacks
 * TagitApp calls) or a TSL reader (through mModel and InventoryHandler), turns each into an asset
 * code with toAssetCode, and routeTag passes it to whichever fragment sits in content_frame. Stock
 * verification keeps its reads in scanMap and the Scan_Holder table, and processDataWeb sorts the
 * loaded stock into found, missing, extra and mismatch rows. Encoding and verifying a tag share
 * pendingEncode and verifyString between encodeTag, verifyReadTag and the reader callbacks
 * passEpcForVerification, passNoTransponderFound, passWriteSuccess and passWriteFailed. Transfer
 * requests collect codes in requestCodes, while location and custodian transfers run through the
 * nested Transfers. Every server call builds its address with url and saves through postJson, and
 * these helpers are static so MainActivityM can use them too.
 */
package com.caldelia.tagitams;

import android.app.Activity;
import android.net.Uri;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.fragments.AssetEncodeFragment;
import com.caldelia.tagitams.fragments.AssetIdentificationFragment;
import com.caldelia.tagitams.fragments.AssetTransferFragment;
import com.caldelia.tagitams.fragments.AssetVerificationFragment;
import com.caldelia.tagitams.fragments.CustodianTransferFragment;
import com.caldelia.tagitams.fragments.EncodeCameraFragment;
import com.caldelia.tagitams.fragments.FilterHolder;
import com.caldelia.tagitams.fragments.GetAssetDetailsFragment;
import com.caldelia.tagitams.fragments.LoadStockFragment;
import com.caldelia.tagitams.fragments.LoadTransferFragment;
import com.caldelia.tagitams.fragments.ReceiveFragment;
import com.caldelia.tagitams.fragments.ReceiveRequestAssetFragment;
import com.caldelia.tagitams.fragments.SendFragment;
import com.caldelia.tagitams.fragments.SendRequestedAssetFragment;
import com.caldelia.tagitams.fragments.TagAssetFragment;
import com.caldelia.tagitams.fragments.TransferRequestFragment;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;
import com.caldelia.tagitams.holders.AssetVerificationWebHolder;
import com.caldelia.tagitams.holders.CustodHolder;
import com.caldelia.tagitams.holders.CustodianTransferGPSHolder;
import com.caldelia.tagitams.holders.CustodianTransferHolder;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.holders.LocationTransferGPSHolder;
import com.caldelia.tagitams.holders.MasterHolder;
import com.caldelia.tagitams.holders.SelectedFilterHolder;
import com.caldelia.tagitams.holders.TranferRequestHolder;
import com.caldelia.tagitams.holders.TransferAssets;
import com.caldelia.tagitams.interfaces.PassTagEPC;
import com.caldelia.tagitams.interfaces.RunTimePermissionInterface;
import com.caldelia.tagitams.interfaces.SendScanTag;
import com.caldelia.tagitams.interfaces.SendStockCount;
import com.caldelia.tagitams.interfaces.SetCustodianTransfer;
import com.caldelia.tagitams.interfaces.SetFABCount;
import com.caldelia.tagitams.interfaces.SetStockTransfer;
import com.caldelia.tagitams.interfaces.TransferRequestCount;
import com.caldelia.tagitams.interfaces.clearEncodeList;
import com.caldelia.tagitams.interfaces.positionEncodeList;
import com.caldelia.tagitams.inventory.EncodeTagCommand;
import com.caldelia.tagitams.inventory.InventoryModel;
import com.caldelia.tagitams.inventory.ModelBase;
import com.caldelia.tagitams.inventory.WeakHandler;
import com.caldelia.tagitams.libr900.ReadToVerifyCommand;
import com.caldelia.tagitams.libr900.VolumeOffCommand;
import com.caldelia.tagitams.libr900.VolumeOnCommand;
import com.caldelia.tagitams.slidingclasses.BaseActivity;
import com.caldelia.tagitams.slidingdrawers.DrawerMenuFragment;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.RunTimePermissionImpl;
import com.caldelia.tagitams.utils.TagitEncrypt;
import com.caldelia.tagitams.utils.THSEncoder;
import com.caldelia.tagitams.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.uk.tsl.rfid.asciiprotocol.commands.InventoryCommand;
import com.uk.tsl.rfid.asciiprotocol.responders.ITransponderReceivedDelegate;
import com.uk.tsl.rfid.asciiprotocol.responders.TransponderData;
import com.zebra.rfid.api3.BEEPER_VOLUME;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The menu screen: DrawerMenuFragment slides over a content frame that shows one module at a time.
 * Tags reach it from the Zebra reader through TagitApp's callbacks and from a TSL reader (the
 * address in RFID_ADDR) through mModel's handler. Both are turned into asset codes and handed to
 * the screen that is shown. Requests go to the customer's server at the stored connection string.
 */
public class MainActivity extends BaseActivity implements RunTimePermissionInterface {
    /**
     * Request code of the AssetTabsActivity launch in Transfers.showAssets;
     * Transfers.onActivityResult ignores any result that carries another code.
     */
    static final int REQUEST_TRANSFER_ASSETS = 31;
    /**
     * Matches 24 hex digits in either case (96 bits), with no anchors, so find() can pull several
     * EPCs out of one unbroken run of hex text.
     */
    private static final Pattern EPC = Pattern.compile("[0-9A-Fa-f]{24}");

    /**
     * Name of the custodian chosen in the transfer request FROM dialog.
     */
    public String p2FromCustodian;

    /**
     * Gives access to the shared preferences where counts, the client key, the user name and the
     * connection string live; one instance is reused for the life of the screen.
     */
    private Preferences preferences = new Preferences();
    private RunTimePermissionImpl permission;
    private TextView main_title, count_tags;
    private InventoryModel mModel;
    /**
     * Made once per activity and handed to mModel in connectReader, so TSL notifications come back
     * to this screen.
     */
    private final InventoryHandler mHandler = new InventoryHandler(this);
    private SpotsDialog spotAlertDialog;
    /**
     * The transfer state lives in this object rather than in the activity, so the same flow can be
     * hosted by another FragmentActivity.
     */
    final Transfers transfers = new Transfers(this);

    /**
     * Each screen registers its own listeners through the setters below, and a later registration
     * replaces an earlier one; a null listener means the matching update is skipped.
     */
    private SendStockCount sendStockCount;
    private SetFABCount setFABCount;
    private TransferRequestCount transferRequestCount;
    private SendScanTag sendTagListener, receiveTagListener;
    private PassTagEPC passTagEPC;
    private clearEncodeList clearEncode;
    private positionEncodeList positionEncode;

    /**
     * Asset codes read during stock check, with the time each was first read. They are also
     * written to Scan_Holder as they arrive, so MissingAllFragment's moves and a restart keep them.
     */
    private HashMap<String, String> scanMap = new HashMap<>();
    /**
     * Time stamp stored with each read: year_month_day hour-minute-second, with Locale.US so the
     * digits do not depend on the device language.
     */
    private final SimpleDateFormat sqlitedateformat = new SimpleDateFormat("yyyy_MM_dd HH-mm-ss", Locale.US);
    /**
     * Distinct non-empty rooms of the loaded stock; refreshRoomList refills this same list object,
     * so a screen that holds it through getRoomList sees the new rooms.
     */
    private ArrayList<String> roomList = new ArrayList<>();
    /**
     * Null until a room is chosen; refreshRoomList resets it to null whenever the stock changes.
     */
    private String roomLocation;
    /**
     * The filters of the last stock download, sent back with the verification result in
     * confirmData.
     */
    private SelectedFilterHolder stockFilter = new SelectedFilterHolder();
    /**
     * The asset code filter of the last stock download; empty until loadStockFileFromWeb runs.
     */
    private String assetVerificationCode = "";
    /**
     * Milliseconds at which the current stock finished loading; zero means none was loaded in this
     * session, and confirmData then reports a time taken of zero.
     */
    private long stockLoadTime;

    /**
     * The asset code the next TSL read is compared with in passEpcForVerification.
     */
    private String verifyString = "";
    /**
     * Value waiting to be written once the TSL reader has reported the EPC of the tag in its field.
     */
    private String pendingEncode;

    /**
     * Codes read for a transfer request, in the order they were first read; LinkedHashSet.add
     * returns false for a repeat, so duplicates neither enter nor change the count.
     */
    private final LinkedHashSet<String> requestCodes = new LinkedHashSet<>();
    /**
     * Prefix every request read must start with; the empty string matches any code.
     */
    private String requestCodePrefix = "";

    public MainActivity() {
        // Passes the title resource to BaseActivity, whose sliding menu this screen uses.
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below fill in the views and state that the reader routing depends on, so they
        // run before connectReader can start delivering reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_title = (TextView) findViewById(R.id.main_title);
        count_tags = (TextView) findViewById(R.id.count_tags);
        findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        permission = new RunTimePermissionImpl(this);
        spotAlertDialog = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);
        // TagitApp gets this activity and its fragment manager so its Zebra callbacks can see
        // which screen is shown and call the matching method here.
        TagitApp.getInstance().setFragmentManager(this, getSupportFragmentManager());
        // Reads from an earlier run come back from the database, so a stock check survives a
        // restart of the screen.
        scanMap = AMSValueDAO.getInstance().getScanList();
        refreshRoomList();
        // RFID_ADDR is an optional extra of the launching intent; without it the commander is set
        // up but not connected here.
        connectReader(getIntent().getStringExtra("RFID_ADDR"));
        // The masters are downloaded again every time the screen is created, so the filter dialogs
        // see current server data.
        loadMasters(this);
    }

    /**
     * With a connected Zebra reader TagitApp delivers the tags. Otherwise a TSL commander is set
     * up, so the screens that read its device properties have one, and it is connected to the
     * reader at the given address when there is one.
     */
    private void connectReader(String address) {
        // Returning here leaves mModel null, which is why onDestroy checks it before use.
        if (isZebraConnected()) {
            return;
        }
        // The commander is kept in TagitApp, so a connection made before this screen opened is
        // reused instead of opening a second one.
        AsciiCommander commander = TagitApp.getInstance().getCommander();
        if (commander == null) {
            commander = new AsciiCommander();
            TagitApp.getInstance().setCommander(commander);
        }
        mModel = new InventoryModel();
        mModel.setCommander(commander);
        mModel.setHandler(mHandler);
        mModel.setEnabled(true);
        // Connecting needs an address, a commander not yet connected and a Bluetooth adapter on
        // the device; when any of these is missing the commander stays as it is.
        if (address != null && !commander.isConnected() && BluetoothAdapter.getDefaultAdapter() != null) {
            commander.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        }
    }

    @Override
    protected void onDestroy() {
        // The commander outlives this screen, so its trigger reads must stop coming here.
        if (mModel != null) mModel.setEnabled(false);
        super.onDestroy();
    }

    /**
     * Assets that MissingAllFragment moved to found are reads now (it writes them to Scan_Holder),
     * so the result is worked out again when the verification screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Preferences.getMovedToFound(this)) {
            preferences.putMovedToFound(this, false);
            processDataWeb();
        }
    }

    private boolean isZebraConnected() {
        // The reader is read from TagitApp on each call, so a reader that connects or drops later
        // is seen at once.
        return TagitApp.getInstance().getReader() != null && TagitApp.getInstance().getReader().isConnected();
    }

    private AsciiCommander getCommander() {
        return TagitApp.getInstance().getCommander();
    }

    private boolean isCommanderConnected() {
        return getCommander() != null && getCommander().isConnected();
    }

    private Fragment getCurrentFragment() {
        // The fragment now in content_frame; routeTag and the write callbacks pick their target by
        // its class, and it is null before any screen has been shown.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Receives the notifications of mModel: decoded tag text, "BC: " barcodes, "ER:" errors and
     * "No transponders seen".
     */
    private static class InventoryHandler extends WeakHandler<MainActivity> {
        /**
         * As a static nested class it holds no hidden reference to the activity; the activity
         * comes in as a parameter of handleMessage.
         */
        InventoryHandler(MainActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, MainActivity activity) {
            // Only notification messages with a text are used; every other message kind is
            // ignored.
            if (msg.what == ModelBase.MESSAGE_NOTIFICATION && msg.obj != null) {
                String message = (String) msg.obj;
                if (message.startsWith("BC: ")) {
                    // A barcode on the asset label holds the asset code itself.
                    activity.routeTag(message.substring(4).trim());
                } else if (!message.startsWith("ER:") && !message.equals("No transponders seen")) {
                    // Error lines and the no-tag notice are dropped; any other notification is
                    // taken as decoded tag text, and a foreign tag becomes null, which routeTag
                    // then ignores.
                    activity.routeTag(activity.toAssetCode(message));
                }
            }
        }
    }

    /**
     * Decoded tag text is the client key, the asset code and '?' padding. A tag that does not
     * start with the stored client key belongs to someone else and gives null.
     */
    String toAssetCode(String decoded) {
        // Example: with client key "AB", the text "AB1234??" loses the key to give "1234??", and
        // trimPadding cuts it to "1234"; "XY1234" gives null, and with no stored key the text is
        // only trimmed.
        if (decoded == null) {
            return null;
        }
        String key = preferences.getClientKey(this);
        if (key != null) {
            if (!decoded.startsWith(key)) {
                return null;
            }
            decoded = decoded.substring(key.length());
        }
        return trimPadding(decoded);
    }

    private static String trimPadding(String text) {
        // Everything from the first '?' onward is dropped: "1234??" gives "1234", and text without
        // '?' comes back whole.
        int end = text.indexOf('?');
        return end < 0 ? text : text.substring(0, end);
    }

    private String epcToAssetCode(String epc) {
        // The raw EPC is decoded first and then checked against the client key, so Zebra and file
        // reads pass the same test as TSL reads.
        return toAssetCode(new TagitEncrypt().PerformDecodeOperation(epc));
    }

    /**
     * Hands a TSL read to the screen that is shown, as TagitApp does for Zebra reads.
     */
    private void routeTag(String code) {
        // A null code (foreign tag) or no shown screen drops the read; a screen not named below
        // drops it too.
        Fragment current = getCurrentFragment();
        if (code == null || current == null) {
            return;
        }
        if (current instanceof AssetVerificationFragment) {
            // On the verification screen the read becomes a stock check scan with its time.
            addStockScan(code);
        } else if (current instanceof TagAssetFragment) {
            if (passTagEPC != null) passTagEPC.passEpcForTagging(code);
        } else if (current instanceof TransferRequestFragment) {
            // On the request screen the read must pass the category prefix set by setAssetCode.
            addRequestTag(code);
        } else if (current instanceof SendFragment) {
            if (sendTagListener != null) sendTagListener.passScanTags(code);
        } else if (current instanceof ReceiveFragment) {
            if (receiveTagListener != null) receiveTagListener.passScanTags(code);
        } else if (current instanceof CustodianTransferFragment) {
            // Transfer reads go to Transfers, which keeps location and custodian codes apart.
            transfers.addCustodianCode(code);
        } else if (current instanceof AssetTransferFragment) {
            transfers.addStockCode(code);
        }
    }

    // Zebra callbacks. TagitApp calls them on the reader's event thread with the raw tag id, after
    // choosing them by the shown screen's tag; routeTag hands the code to that same screen.

    public void stockcheckZebra(String tagId) {
        routeZebraTag(tagId);
    }

    public void zebraTagAssetsScanning(String tagId) {
        routeZebraTag(tagId);
    }

    public void requesTransferZebrap2(String tagId) {
        routeZebraTag(tagId);
    }

    public void sendAssetRequestZebra(String tagId) {
        routeZebraTag(tagId);
    }

    public void receiveAssetRequestZebra(String tagId) {
        routeZebraTag(tagId);
    }

    public void assetTransferRequestZebraP1(String tagId) {
        routeZebraTag(tagId);
    }

    private void routeZebraTag(final String tagId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reader thread must not touch fragments or views, so the decode and routing
                // run on the UI thread.
                routeTag(epcToAssetCode(tagId));
            }
        });
    }

    // Menu

    /**
     * Opens the screen for a menu index and closes the menu. The fragment tags are the names
     * TagitApp routes Zebra reads by.
     */
    public void switchContent(Fragment fragment, int position) {
        // The menu's own back stack is cleared first, so a screen pushed with back set does not
        // stay under the new one.
        if (fragment instanceof DrawerMenuFragment) {
            ((DrawerMenuFragment) fragment).clearBackStack();
        }
        // Positions without a case (such as 6, 9 and 10) replace nothing; the menu is still closed
        // by showContent.
        switch (position) {
            case 0:
                showScreen(new LoadStockFragment(), "Load Stock", "Asset Verification", false);
                break;
            case 1:
                showScreen(new LoadTransferFragment(), "Load Transfer", "Asset Transfer", false);
                break;
            case 2:
                showScreen(new AssetIdentificationFragment(), "Asset Identification", "Asset Identification", false);
                break;
            case 3:
                showScreen(new AssetEncodeFragment(), "Encode Assets", "Encode Assets", false);
                break;
            case 4:
                showScreen(new EncodeCameraFragment(), "CameraEncode", "Encode Tags", false);
                break;
            case 5:
                showScreen(new TagAssetFragment(), "Tag Assets", "Tag Assets", false);
                break;
            case 7:
                showSettings();
                break;
            case 8:
                showScreen(new GetAssetDetailsFragment(), "Get Asset Image", "Get Asset Image", false);
                break;
            case 11:
                showScreen(new TransferRequestFragment(), "Request Transfer", "Transfer Request", false);
                break;
            case 12:
                showScreen(new SendRequestedAssetFragment(), "Send Requests", "Send", false);
                break;
            case 13:
                showScreen(new ReceiveRequestAssetFragment(), "Receive Requests", "Receive", false);
                break;
        }
        showContent();
    }

    private void showScreen(Fragment fragment, String tag, String title, boolean back) {
        // With back set, the Back key returns to the screen that was shown before, for example
        // from Stock Check to Load Stock; menu screens replace each other without history.
        if (back) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
        }
        main_title.setText(title);
        // The count belongs to the old screen, so it is blanked until the new one calls setCount.
        count_tags.setText("");
    }

    public void setCount(String count) {
        count_tags.setText(count);
    }

    /**
     * Reader sound (TagitApp sets the Zebra beeper from it when a reader is configured) and
     * whether missing assets may be moved to found.
     */
    private void showSettings() {
        LinearLayout layout = column(this);
        final CheckBox sound = new CheckBox(this);
        sound.setText("Reader sound");
        // The dialog opens with the stored values; nothing is written until Save is pressed, and
        // Cancel keeps them.
        sound.setChecked(preferences.getSoundSetting(this));
        layout.addView(sound);
        final CheckBox move = new CheckBox(this);
        move.setText("Allow moving missing assets to found");
        move.setChecked(Preferences.getMoveSwitchStatus(this));
        layout.addView(move);
        new AlertDialog.Builder(this).setTitle("Settings").setView(layout)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.putSoundSetting(MainActivity.this, sound.isChecked());
                        preferences.setMoveSwitchStatus(MainActivity.this, move.isChecked());
                        // The new sound setting reaches a connected reader at once instead of
                        // waiting for the next connection.
                        applySound(sound.isChecked());
                    }
                }).show();
    }

    private void applySound(boolean on) {
        try {
            // The Zebra volume is also kept in TagitApp.beeperVolume; with neither reader
            // connected only the stored preference changes.
            if (isZebraConnected()) {
                TagitApp.beeperVolume = on ? BEEPER_VOLUME.HIGH_BEEP : BEEPER_VOLUME.QUIET_BEEP;
                TagitApp.getInstance().getReader().Config.setBeeperVolume(TagitApp.beeperVolume);
            } else if (isCommanderConnected()) {
                if (on) {
                    getCommander().executeCommand(VolumeOnCommand.synchronousCommand());
                } else {
                    getCommander().executeCommand(VolumeOffCommand.synchronousCommand());
                }
            }
        } catch (Exception e) {
            // A reader error is only logged, so the saved preferences stay and the dialog closes
            // normally.
            e.printStackTrace();
        }
    }

    // Listener registration by the screens

    public void setStockCountListener(SendStockCount sendStockCount) {
        this.sendStockCount = sendStockCount;
    }

    public void setFABCount(SetFABCount setFABCount) {
        this.setFABCount = setFABCount;
    }

    public void setSetStockTransfer(SetStockTransfer setStockTransfer) {
        // The transfer listeners live in Transfers, because its count updates call them directly.
        transfers.stockListener = setStockTransfer;
    }

    public void setSetCustodianStockTransfer(SetCustodianTransfer setCustodianTransfer) {
        transfers.custodianListener = setCustodianTransfer;
    }

    public void setTransferRequest(TransferRequestCount transferRequestCount) {
        this.transferRequestCount = transferRequestCount;
    }

    public void setSendTagListener(SendScanTag sendScanTag) {
        this.sendTagListener = sendScanTag;
    }

    public void setReceiveTagListener(SendScanTag receiveScanTag) {
        this.receiveTagListener = receiveScanTag;
    }

    public void setPassTagEPC(PassTagEPC passTagEPC) {
        this.passTagEPC = passTagEPC;
    }

    public void setClearEncode(clearEncodeList clearEncode) {
        this.clearEncode = clearEncode;
    }

    public void setPsoitionEncode(positionEncodeList positionEncode) {
        this.positionEncode = positionEncode;
    }

    // Asset verification

    public ArrayList<String> getRoomList() {
        // The live list, not a copy; callers see it refilled after each stock download.
        return roomList;
    }

    /**
     * The room processDataWeb verifies; null verifies the whole loaded stock.
     */
    public void setRoomLocation(String room) {
        // Takes effect on the next processDataWeb run, which narrows found and missing to this
        // room.
        this.roomLocation = room;
    }

    public String getAssetVerification() {
        return assetVerificationCode;
    }

    private void refreshRoomList() {
        // A LinkedHashSet keeps rooms in the order of their first stock row and drops repeats;
        // rows with an empty room add nothing.
        LinkedHashSet<String> rooms = new LinkedHashSet<>();
        for (AMSHolder holder : AMSValueDAO.getInstance().getTotalStockList()) {
            if (!UserUtils.isEmpty(holder.getRoom())) rooms.add(holder.getRoom());
        }
        roomList.clear();
        roomList.addAll(rooms);
        // A new stock list starts with the whole stock as the verification target.
        roomLocation = null;
    }

    private void addStockScan(String code) {
        // A code already read keeps its first time, so reading a tag again changes neither its
        // date nor the count.
        if (code == null || scanMap.containsKey(code)) {
            return;
        }
        // A one-entry map is written, so only the new read is inserted rather than every read
        // again.
        HashMap<String, String> scan = new HashMap<>();
        scan.put(code, sqlitedateformat.format(new Date()));
        scanMap.putAll(scan);
        AMSValueDAO.getInstance().insertScanList(scan);
        // The count is stored as well as sent, so a screen opened later can show it without a
        // listener.
        preferences.putScanCount(this, scanMap.size());
        if (sendStockCount != null) sendStockCount.sendStockCount(scanMap.size());
    }

    /**
     * Downloads the stock for the chosen filters into Total_Stock_Holder, starting a new
     * verification, and opens the verification screen.
     */
    public void loadStockFileFromWeb(String id, String val, final TextView stockcount, String categoryid,
                                     String subcategoryid, String locationid, String buildingid, String category,
                                     String subcategory, String location, String building, String codes,
                                     String floor, String floorid) {
        // A fresh holder is built on each download, so filters of an earlier download are not
        // carried into confirmData.
        stockFilter = new SelectedFilterHolder();
        stockFilter.setCategory(category);
        stockFilter.setSubCategory(subcategory);
        stockFilter.setLocation(location);
        stockFilter.setBuilding(building);
        stockFilter.setFloor(floor);
        assetVerificationCode = codes;
        RequestParams params = new RequestParams();
        params.put("Location", location);
        params.put("Building", building);
        params.put("Floor", floor);
        params.put("AssetCode", codes);
        // An empty value filters nothing, so the column goes only with a value.
        if (id != null && !UserUtils.isEmpty(val)) {
            params.put("Column", id);
            params.put("Value", val);
        }
        spotAlertDialog.show();
        // The request runs asynchronously; the loading dialog stays up until one of the handlers
        // dismisses it.
        new EternalAsyncHttpClient().get(url(this, "GetStockFile"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                spotAlertDialog.dismiss();
                try {
                    // The body is parsed before anything is deleted, so a response Gson cannot
                    // read throws here and leaves the earlier stock and reads in place.
                    AMSHolder[] stock = new Gson().fromJson(new String(responseBody), AMSHolder[].class);
                    // A new stock list starts a new verification, so the reads and results of the
                    // old one are dropped before the new rows go in.
                    clearVerification();
                    AMSValueDAO.getInstance().deleteAllTotalStockRows();
                    AMSValueDAO.getInstance().insertTotalStockList(new ArrayList<>(Arrays.asList(stock)));
                    preferences.putCloudCount(MainActivity.this, stock.length);
                    refreshRoomList();
                    // The clock for the verification's time taken starts once the stock is stored.
                    stockLoadTime = System.currentTimeMillis();
                    stockcount.setText("" + stock.length);
                    // Pushed with back set, so Back returns to the filter screen.
                    showScreen(new AssetVerificationFragment(), "Stock Check", "Asset Verification", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    serverError(MainActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spotAlertDialog.dismiss();
                serverError(MainActivity.this);
            }
        });
    }

    /**
     * Drops the reads and every result of the current verification; the loaded stock stays.
     */
    private void clearVerification() {
        AMSValueDAO dao = AMSValueDAO.getInstance();
        // All six read and result tables are emptied, and the matching counts and stored flags are
        // reset below, so every screen shows zero.
        dao.deleteAllScanRows();
        dao.deleteAllFoundRows();
        dao.deleteAllMissingRows();
        dao.deleteAllExtraRows();
        dao.deleteAllMissmatchRows();
        dao.deleteAllMovedRows();
        scanMap.clear();
        // Remarks of the old missing assets and a pending moved-to-found flag would otherwise
        // carry over to the next verification.
        preferences.putMissingRemarks(this, null);
        preferences.putMovedToFound(this, false);
        putResultCounts(0, 0, 0, 0);
        preferences.putScanCount(this, 0);
        if (sendStockCount != null) sendStockCount.sendStockCount(0);
        if (setFABCount != null) setFABCount.setFabCount(0, 0, 0, 0);
    }

    /**
     * Each result kind has two stored counts, the total and the list count, and both get the same
     * value.
     */
    private void putResultCounts(int found, int missing, int extra, int mismatch) {
        preferences.putFoundCount(this, found);
        preferences.putFoundListCount(this, found);
        preferences.putMissingCount(this, missing);
        preferences.putMissingListCount(this, missing);
        preferences.putExtraCount(this, extra);
        preferences.putExtraListCount(this, extra);
        preferences.putMissmatchCount(this, mismatch);
        preferences.putMissmatchListCount(this, mismatch);
    }

    /**
     * Compares the reads with the loaded stock of the chosen room: stock read there is found,
     * stock not read is missing, stock of another room that was read is a mismatch, and a read
     * that is not in the stock at all is extra.
     */
    public void processDataWeb() {
        AMSValueDAO dao = AMSValueDAO.getInstance();
        // The reads are loaded again from the database because other screens may have added rows
        // there, such as assets moved to found.
        scanMap = dao.getScanList();
        ArrayList<AMSHolder> found = new ArrayList<>(), missing = new ArrayList<>(), mismatch = new ArrayList<>();
        HashSet<AMSHolder> extra = new HashSet<>();
        HashSet<String> stockCodes = new HashSet<>();
        for (AMSHolder holder : dao.getTotalStockList()) {
            stockCodes.add(holder.getAssetCode());
            // With no room chosen every stock row counts as in the room, so nothing can be a
            // mismatch.
            boolean inRoom = roomLocation == null || roomLocation.equals(holder.getRoom());
            String date = scanMap.get(holder.getAssetCode());
            if (date != null) {
                // Example with room R1, stock A and B in R1 and C in R2, and reads A, C and X: A
                // is found, B missing, C a mismatch, and X becomes extra in the loop below.
                holder.setDate(date);
                (inRoom ? found : mismatch).add(holder);
            } else if (inRoom) {
                // Unread stock of another room is neither missing nor mismatched; it is left out
                // of the result.
                missing.add(holder);
            }
        }
        for (Map.Entry<String, String> scan : scanMap.entrySet()) {
            if (!stockCodes.contains(scan.getKey())) {
                // A read that matches no stock row gets a new holder with quantity 1 and its read
                // time, since the stock has no data for it.
                AMSHolder holder = new AMSHolder();
                holder.setAssetCode(scan.getKey());
                holder.setQuantity(1);
                holder.setDate(scan.getValue());
                extra.add(holder);
            }
        }
        // The four result tables are rewritten as a whole, so running this twice with the same
        // reads gives the same rows rather than doubling them.
        dao.deleteAllFoundRows();
        dao.deleteAllMissingRows();
        dao.deleteAllExtraRows();
        dao.deleteAllMissmatchRows();
        dao.insertFoundList(found);
        dao.insertMissingList(missing);
        dao.insertExtraList(extra);
        dao.insertMismatchList(mismatch);
        putResultCounts(found.size(), missing.size(), extra.size(), mismatch.size());
        preferences.putScanCount(this, scanMap.size());
        if (sendStockCount != null) sendStockCount.sendStockCount(scanMap.size());
        // Both the read count and the four result counts go to the shown screen, and they match
        // what was just written.
        if (setFABCount != null) setFABCount.setFabCount(found.size(), missing.size(), extra.size(), mismatch.size());
    }

    /**
     * Sends the processed result of the verification to the server.
     */
    public void confirmData() {
        // The result is worked out again first, so what is sent matches the current reads and
        // room.
        processDataWeb();
        AMSValueDAO dao = AMSValueDAO.getInstance();
        AssetVerificationWebHolder holder = new AssetVerificationWebHolder();
        holder.setFound(dao.getFoundList());
        holder.setMissing(dao.getMissingList());
        // Extra and mismatch rows are asked for from offset 0 with Integer.MAX_VALUE as the limit,
        // so the window covers the whole table.
        holder.setExtra(new HashSet<>(dao.getExtraListByLimitOffset(0, Integer.MAX_VALUE)));
        holder.setMismatch(dao.getMismatchListByLimitOffset(0, Integer.MAX_VALUE));
        holder.setFilters(new ArrayList<>(Arrays.asList(stockFilter)));
        holder.setGps("");
        // Time from stock load to confirmation in milliseconds, handed to covertTimestamp; with no
        // load in this session it is zero.
        holder.setTimeTaken(UserUtils.covertTimestamp(stockLoadTime == 0 ? 0 : System.currentTimeMillis() - stockLoadTime));
        // No success action is passed, so the reads and results stay on the device after the save.
        postJson(this, url(this, "SaveStockVerification"), holder, "Asset Verification", "Stock verification saved to server!", null);
    }

    public void clearDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Asset Verification")
                .setContentText("Clear all scanned assets?")
                .setCancelText("No").showCancelButton(true)
                .setConfirmText("Yes")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Only the reads and results are cleared; the loaded stock stays for a new
                        // count.
                        clearVerification();
                    }
                }).show();
    }

    /**
     * Reads the SRD.txt and MRD.txt exports of a handheld reader from the Downloads folder, for
     * Android versions without the storage access framework.
     */
    public void readSRDAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread because it reads files; the scans are added on the
                // UI thread by SrdMrdAndroidQ.
                File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                SrdMrdAndroidQ(null, readFile(new File(downloads, "SRD.txt")), readFile(new File(downloads, "MRD.txt")));
            }
        }).start();
    }

    private static String readFile(File file) {
        try {
            // A missing or unreadable file gives null, which SrdMrdAndroidQ skips, so one file may
            // be absent.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds the EPCs held in the SRD and MRD texts to the stock check reads. The texts may hold
     * them run together, so every 24 hex digits make one EPC.
     */
    public void SrdMrdAndroidQ(ArrayList<DocumentFile> files, String srd, String mrd) {
        final ArrayList<String> epcs = new ArrayList<>();
        // Example: a run of 48 hex digits gives two EPCs, a run of 30 gives one and leaves 6
        // digits unused, and shorter runs give none.
        for (String text : new String[]{srd, mrd}) {
            if (text == null) continue;
            Matcher matcher = EPC.matcher(text);
            while (matcher.find()) epcs.add(matcher.group());
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scans go through addStockScan on the UI thread, so repeats and foreign tags
                // are dropped as for live reads.
                for (String epc : epcs) addStockScan(epcToAssetCode(epc));
            }
        });
    }

    /**
     * Runs one inventory round on the TSL reader and adds what it reads to the stock check.
     */
    public void doSyncBt() {
        if (isCommanderConnected()) {
            InventoryCommand command = InventoryCommand.synchronousCommand();
            // The delegate is called once for each transponder the command reports, and each read
            // is passed to the UI thread before it touches scanMap.
            command.setTransponderReceivedDelegate(new ITransponderReceivedDelegate() {
                @Override
                public void transponderReceived(final TransponderData transponder, boolean moreAvailable) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addStockScan(epcToAssetCode(transponder.getEpc()));
                        }
                    });
                }
            });
            // The command runs synchronously on the calling thread; the scans arrive as posted UI
            // tasks.
            getCommander().executeCommand(command);
        } else {
            Toast.makeText(this, "Reader is not connected", Toast.LENGTH_SHORT).show();
        }
    }

    // Encoding

    public void setVerifyString(String verifyString) {
        this.verifyString = verifyString;
    }

    /**
     * Asks for the tag to be put on the reader before writing the value to it.
     */
    public void displayEncode(final String value, final int power) {
        // Nothing is written until the user confirms, which gives time to place the tag; Cancel
        // drops the value.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Encode")
                .setContentText("Place the tag on the reader to encode " + value)
                .setCancelText("Cancel").showCancelButton(true)
                .setConfirmText("Encode")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        encodeTag(value, power);
                    }
                }).show();
    }

    /**
     * A Zebra reader writes to the last tag it read. A TSL reader first reads the tag in its field
     * at the given power; passEpcForVerification then writes to that EPC.
     */
    public void encodeTag(String value, int power) {
        if (isZebraConnected()) {
            TagitApp.getInstance().encodeAssetsClicked(this, value);
        } else if (isCommanderConnected()) {
            // The value waits here until the read reply names the tag's EPC;
            // passEpcForVerification then writes it or passNoTransponderFound drops it.
            pendingEncode = value;
            getCommander().executeCommand(ReadToVerifyCommand.synchronousCommand(this, power));
        } else {
            Toast.makeText(this, "Reader is not connected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the tag in the field and checks that it holds the given asset code.
     */
    public void verifyReadTag(String assetId, int power) {
        verifyString = assetId;
        // Clearing the pending value makes the coming read a check, not a write.
        pendingEncode = null;
        if (isZebraConnected()) {
            // On a Zebra reader the last tag it read is checked, with no new read; an empty value
            // is reported as no tag found.
            if (TagitApp.tagToEncodeZebra.isEmpty()) passNoTransponderFound();
            else passEpcForVerification(TagitApp.tagToEncodeZebra);
        } else if (isCommanderConnected()) {
            getCommander().executeCommand(ReadToVerifyCommand.synchronousCommand(this, power));
        } else {
            Toast.makeText(this, "Reader is not connected", Toast.LENGTH_SHORT).show();
        }
    }

    public void passEpcForVerification(final String epc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The value is taken and cleared before the write starts, so a later read reply
                // verifies instead of writing the same value again.
                if (pendingEncode != null) {
                    String value = pendingEncode;
                    pendingEncode = null;
                    // A null encoding means the value cannot be turned into tag data, and no write
                    // is attempted.
                    String newHex = new THSEncoder().EncodeTheTag(value);
                    if (newHex == null) {
                        alert(MainActivity.this, SweetAlertDialog.ERROR_TYPE, "Encode", "Error in Encoding!");
                    } else {
                        getCommander().executeCommand(EncodeTagCommand.synchronousCommand(MainActivity.this, newHex, epc));
                    }
                    return;
                }
                // The decoded text is trimmed of '?' padding but keeps any client key, hence the
                // second comparison below.
                String decoded = new TagitEncrypt().PerformDecodeOperation(epc);
                String text = decoded == null ? "" : trimPadding(decoded);
                String key = preferences.getClientKey(MainActivity.this);
                // Example: key "AB" and verify string "1234" pass with the tag text "1234" or
                // "AB1234"; any other text is reported back with what the tag holds.
                if (text.equals(verifyString) || text.equals(key + verifyString)) {
                    alert(MainActivity.this, SweetAlertDialog.SUCCESS_TYPE, "Verify", "Tag holds " + verifyString);
                } else {
                    alert(MainActivity.this, SweetAlertDialog.ERROR_TYPE, "Verify", "Tag holds " + text + ", not " + verifyString);
                }
            }
        });
    }

    public void passNoTransponderFound() {
        // A failed read also cancels a pending write, so the next successful read verifies rather
        // than writing.
        pendingEncode = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The camera encode screen handles the outcome itself; other screens get a dialog.
                if (getCurrentFragment() instanceof EncodeCameraFragment) {
                    ((EncodeCameraFragment) getCurrentFragment()).passNoTransponderFound();
                } else {
                    alert(MainActivity.this, SweetAlertDialog.WARNING_TYPE, "No Tags Found", "Please adjust the power or place the tag closer to the reader!");
                }
            }
        });
    }

    public void passWriteSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Camera encoding gets the result, list encoding moves on to its next row through
                // the position listener, and any other screen gets a dialog.
                Fragment current = getCurrentFragment();
                if (current instanceof EncodeCameraFragment) {
                    ((EncodeCameraFragment) current).passWriteSuccess();
                } else if (current instanceof AssetEncodeFragment && positionEncode != null) {
                    positionEncode.positionEncode();
                } else {
                    alert(MainActivity.this, SweetAlertDialog.SUCCESS_TYPE, "Encode", "Tag encoded successfully!");
                }
            }
        });
    }

    public void passWriteFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentFragment() instanceof EncodeCameraFragment) {
                    ((EncodeCameraFragment) getCurrentFragment()).passWriteFailed();
                } else {
                    alert(MainActivity.this, SweetAlertDialog.ERROR_TYPE, "Encode", "Tag not encoded.Please try again!");
                }
            }
        });
    }

    /**
     * Loads the assets to encode for the chosen filters into both lists of AssetEncodeFragment:
     * encode_list, which it shows, and tencode_list, which its search filters.
     */
    public void loadEncodeFileWebservice(final ArrayList<EncodeListHolder> encode_list, final ArrayList<EncodeListHolder> tencode_list,
                                         String category, String subCategory, String location, String building, String floor,
                                         String department, String tagType, String mapValue, String mapped) {
        RequestParams params = new RequestParams();
        params.put("Category", category);
        params.put("SubCategory", subCategory);
        params.put("Location", location);
        params.put("Building", building);
        params.put("Floor", floor);
        params.put("Department", department);
        params.put("TagType", tagType);
        // The mapping filter goes only with a non-empty value, as in loadStockFileFromWeb.
        if (mapped != null && !UserUtils.isEmpty(mapValue)) {
            params.put("Column", mapped);
            params.put("Value", mapValue);
        }
        spotAlertDialog.show();
        new EternalAsyncHttpClient().get(url(this, "GetAssetsForEncoding"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                spotAlertDialog.dismiss();
                try {
                    EncodeListHolder[] assets = new Gson().fromJson(new String(responseBody), EncodeListHolder[].class);
                    // The screen's own state is reset first so a selection or position does not
                    // point into the old rows.
                    if (clearEncode != null) clearEncode.clearEncode();
                    encode_list.clear();
                    tencode_list.clear();
                    // Both lists get the same holder objects, so a flag set through one list is
                    // seen through the other.
                    encode_list.addAll(Arrays.asList(assets));
                    tencode_list.addAll(Arrays.asList(assets));
                    // The shown list is found in the activity's views and refreshed only when its
                    // adapter is a BaseAdapter; if the screen is gone, only the count changes.
                    ListView listView = (ListView) findViewById(R.id.encode_listview);
                    if (listView != null && listView.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                    setCount("" + assets.length);
                } catch (Exception e) {
                    e.printStackTrace();
                    serverError(MainActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spotAlertDialog.dismiss();
                serverError(MainActivity.this);
            }
        });
    }

    /**
     * Sends the rows encoded in this session to the server.
     */
    public void SaveEncodeToserver(ArrayList<EncodeListHolder> encode_list) {
        ArrayList<EncodeListHolder> encoded = new ArrayList<>();
        // Only rows marked as encoded are sent; with none the server is not called.
        for (EncodeListHolder holder : encode_list) {
            if (holder.getIsEncoded()) encoded.add(holder);
        }
        if (encoded.isEmpty()) {
            alert(this, SweetAlertDialog.WARNING_TYPE, "Encode", "No encoded assets to save!");
        } else {
            postJson(this, url(this, "SaveEncode"), encoded, "Encode", "Encoded assets saved to server!", null);
        }
    }

    // Transfer requests

    /**
     * Keeps only reads of the category chosen in the request's FROM dialog: asset codes start with
     * the category id, followed by the subcategory id unless that is "001" (no subcategory).
     */
    public void setAssetCode(String subcategoryId, String categoryId, String code, String category, String subcategory) {
        // A null category or "All" clears the prefix, so every read is kept.
        if (category == null || category.equalsIgnoreCase("All")) {
            requestCodePrefix = "";
        } else {
            // Example: with subcategory id "001" the prefix is the category id alone; otherwise it
            // is the given code, which holds both ids.
            requestCodePrefix = "001".equals(subcategoryId) ? categoryId : code;
        }
    }

    private void addRequestTag(String code) {
        // The count is updated only when a new code is added, and a code without the prefix is
        // dropped.
        if (code != null && code.startsWith(requestCodePrefix) && requestCodes.add(code) && transferRequestCount != null) {
            transferRequestCount.setStockTransfer(requestCodes.size());
        }
    }

    public void clearTransferRequestDialog() {
        confirmClear(this, new Runnable() {
            @Override
            public void run() {
                // Clearing happens only after the user confirms; the count on the screen goes to
                // zero with it.
                requestCodes.clear();
                if (transferRequestCount != null) transferRequestCount.setStockTransfer(0);
            }
        });
    }

    /**
     * Asks for the TO place and a reason, then saves the request for the assets read at the FROM
     * place chosen in TransferRequestFragment.
     */
    public void processRequestTransfer(String locid, String buildid, String floorid, final String locname,
                                       final String buildname, final String floorname, final String roomname) {
        // The TO side has no custodian picker, and the request's custodian is the one chosen in
        // the FROM dialog, or null if none was chosen.
        final LinearLayout layout = column(this);
        final PlacePicker to = new PlacePicker(layout, false);
        final EditText reason = addEditText(layout, "Reason");
        new AlertDialog.Builder(this).setTitle("Transfer Request").setMessage("Please select the TO location").setView(layout)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TranferRequestHolder holder = new TranferRequestHolder();
                        holder.setFrom_Location(locname);
                        holder.setFrom_Building(buildname);
                        holder.setFrom_Floor(floorname);
                        holder.setFrom_Room(roomname);
                        holder.setFrom_Custodian(p2FromCustodian);
                        holder.setTo_Location(PlacePicker.name(to.location));
                        holder.setTo_Building(PlacePicker.name(to.building));
                        holder.setTo_Floor(PlacePicker.name(to.floor));
                        holder.setReason(reason.getText().toString());
                        List<AMSTransferDetailHolder> list = new ArrayList<>();
                        // One detail row with quantity 1 is built for each distinct code, in read
                        // order.
                        for (String code : requestCodes) {
                            AMSTransferDetailHolder asset = new AMSTransferDetailHolder();
                            asset.setAssetCode(code);
                            asset.setQuantity(1);
                            list.add(asset);
                        }
                        holder.setList(list);
                        postJson(MainActivity.this, url(MainActivity.this, "SaveTransferRequest"), holder,
                                "Transfer Request", "Transfer request saved!", new Runnable() {
                                    @Override
                                    public void run() {
                                        // The codes are cleared only after the server accepts the
                                        // request, so a failed save can be sent again.
                                        requestCodes.clear();
                                        if (transferRequestCount != null) transferRequestCount.setStockTransfer(0);
                                    }
                                });
                    }
                }).show();
    }

    // Asset and custodian transfer (shared with MainActivityM through Transfers)

    public void goToAssetTransfer(String from) {
        showScreen(new AssetTransferFragment(), "Asset Transfer", "Asset Transfer", true);
    }

    public void goToCustodianTransfer(String from) {
        showScreen(new CustodianTransferFragment(), "Custodian Asset Transfer", "Custodian Transfer", true);
    }

    public void displayFromLocationDialog() {
        // The flag chooses the custodian form of the dialog, which adds a custodian picker.
        transfers.displayFromDialog(false);
    }

    public void displayCustodianFromLocationDialog() {
        transfers.displayFromDialog(true);
    }

    /**
     * DMS clients take the same FROM dialog.
     */
    public void displayCustodianFromLocationDialogRFID() {
        transfers.displayFromDialog(true);
    }

    public void displayManualTransferDialog() {
        transfers.displayManualDialog(false);
    }

    public void displayManualCustodianTransferDialog() {
        transfers.displayManualDialog(true);
    }

    public void setCameraAssetTransferCode() {
        transfers.takeCameraCode(false);
    }

    public void setCameraCustodianTransferCode() {
        transfers.takeCameraCode(true);
    }

    public void processWSStockTransferData() {
        transfers.process(false);
    }

    public void processWSCustodianTransferData() {
        transfers.process(true);
    }

    public void showdialog() {
        transfers.showAssets(false);
    }

    public void showCustodiandialog() {
        transfers.showAssets(true);
    }

    public void clearStockTransferDialog() {
        transfers.clear(false);
    }

    public void clearCustodianTransferDialog() {
        transfers.clear(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; Transfers keeps only the one for its own request code.
        transfers.onActivityResult(requestCode, resultCode, data);
    }

    // RunTimePermissionInterface

    public void requestPhoneStatePermission() {
        permission.requestPhoneStatePermission();
    }

    public void requestStoragePermission() {
        permission.requestStoragePermission();
    }

    public void requestCameraPermission() {
        permission.requestCameraPermission();
    }

    public void requestLocationPermission() {
        permission.requestLocationPermission();
    }

    // Helpers shared with MainActivityM

    static String url(Context context, String name) {
        // The result is the stored connection string, the API path and name, and the URL-encoded
        // user name, for example S + "/api/AssetManagement/GetMasters?username=" + the name, where
        // S is the connection string.
        Preferences preferences = new Preferences();
        // The replace turns spaces left in the connection string into %20; the user name already
        // has them encoded.
        return (preferences.getConnectionString(context) + "/api/AssetManagement/" + name
                + "?username=" + Uri.encode(preferences.getUserName(context))).replace(" ", "%20");
    }

    static void alert(Context context, int type, String title, String message) {
        new SweetAlertDialog(context, type).setTitleText(title).setContentText(message).show();
    }

    static void serverError(Context context) {
        alert(context, SweetAlertDialog.ERROR_TYPE, "Server Error", "Server encountered a problem.\nPlease try again!");
    }

    static void confirmClear(Context context, final Runnable clear) {
        // The clear runs only on Yes; No dismisses the dialog and keeps everything.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Clear").setContentText("Confirm Clear !")
                .setCancelText("No").showCancelButton(true).setConfirmText("Yes")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        clear.run();
                    }
                }).show();
    }

    /**
     * Posts body as JSON. The server answers {"Status": true|false, "Message": ...}; on true the
     * success message is shown and onSaved runs.
     */
    static void postJson(final Context context, String url, Object body, final String title, final String success, final Runnable onSaved) {
        final SpotsDialog saving = new SpotsDialog(context, "Updating to Server", R.style.SpotsDialogDefault);
        saving.show();
        // The body is the Gson JSON of the given object, sent as UTF-8.
        StringEntity entity = new StringEntity(new Gson().toJson(body), "UTF-8");
        new EternalAsyncHttpClient().post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                saving.dismiss();
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    // A missing Status or a body that is not JSON throws and is shown as a server
                    // error; false shows the server's Message, or "Not saved!" when it has none.
                    if (response.getBoolean("Status")) {
                        alert(context, SweetAlertDialog.SUCCESS_TYPE, title, success);
                        // The success action runs only after a true Status, so callers clear their
                        // data only once the server has saved it.
                        if (onSaved != null) onSaved.run();
                    } else {
                        alert(context, SweetAlertDialog.ERROR_TYPE, title, response.optString("Message", "Not saved!"));
                    }
                } catch (Exception e) {
                    serverError(context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                saving.dismiss();
                serverError(context);
            }
        });
    }

    /**
     * Downloads the masters (category, subcategory, location, building, floor, custodian) that the
     * filter dialogs offer, with the client's own names for location, building, floor and room.
     */
    static void loadMasters(final Context context) {
        // There is no loading dialog; failure only shows a short toast, so the screen stays usable
        // with the masters already stored.
        new EternalAsyncHttpClient().get(url(context, "GetMasters"), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is read twice: Gson maps the typed master lists, and JSONObject
                    // gives the optional Custodian array and room_name.
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    MasterHolder masters = gson.fromJson(json, MasterHolder.class);
                    JSONObject object = new JSONObject(json);
                    AMSValueDAO dao = AMSValueDAO.getInstance();
                    // Every master list is replaced, not merged, so entries dropped on the server
                    // disappear here too.
                    dao.deleteMasterStockList();
                    dao.insertMasterStockList(masters.getCategory(), "category");
                    dao.insertMasterStockList(masters.getSubCategory(), "subcategory");
                    dao.insertMasterStockList(masters.getLocation(), "location");
                    dao.insertMasterStockList(masters.getBuilding(), "building");
                    dao.insertMasterStockList(masters.getFloor(), "floor");
                    JSONArray custodians = object.optJSONArray("Custodian");
                    // The custodian table is emptied even when the response has no Custodian
                    // array, so old custodians are not offered.
                    dao.deleteCustodianList();
                    if (custodians != null) {
                        dao.insertCustodianList(new ArrayList<>(Arrays.asList(gson.fromJson(custodians.toString(), CustodHolder[].class))));
                    }
                    Preferences preferences = new Preferences();
                    preferences.putLocationName(context, masters.getLocation_name());
                    preferences.putBuildingName(context, masters.getBuilding_name());
                    preferences.putFloorName(context, masters.getFloor_name());
                    // The room label falls back to "Room" when the server sends none.
                    preferences.putRoomName(context, object.optString("room_name", "Room"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Could not load the masters", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(context, "Could not load the masters", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 16 is in dp and turned into pixels: at density 2.0 the padding is 32 pixels on each
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    static Spinner addSpinner(LinearLayout layout, String label) {
        TextView text = new TextView(layout.getContext());
        text.setText(label);
        layout.addView(text);
        Spinner spinner = new Spinner(layout.getContext());
        layout.addView(spinner);
        return spinner;
    }

    static EditText addEditText(LinearLayout layout, String hint) {
        EditText editText = new EditText(layout.getContext());
        editText.setHint(hint);
        layout.addView(editText);
        return editText;
    }

    static void fill(Spinner spinner, List<?> items) {
        // The adapter gets its own copy, so changes it makes do not reach the caller's list.
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(spinner.getContext(), R.layout.item_spinner, new ArrayList<Object>(items));
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spinner.setAdapter(adapter);
    }

    /**
     * Location, building and floor spinners filled from the masters. As in LoadStockFragment, a
     * location's buildings carry its code and a building's floors carry its id.
     */
    static class PlacePicker {
        final Spinner location, building, floor, custodian;

        PlacePicker(LinearLayout layout, boolean withCustodian) {
            Context context = layout.getContext();
            Preferences preferences = new Preferences();
            // The custodian spinner comes first and exists only when asked for; otherwise it stays
            // null and name() returns null for it.
            custodian = withCustodian ? addSpinner(layout, "Custodian") : null;
            if (custodian != null) fill(custodian, AMSValueDAO.getInstance().getCustodianList());
            location = addSpinner(layout, label(preferences.getLocationName(context), "Location"));
            building = addSpinner(layout, label(preferences.getBuildingName(context), "Building"));
            floor = addSpinner(layout, label(preferences.getFloorName(context), "Floor"));
            fill(location, AMSValueDAO.getInstance().getMasterStockLocationByCategory("location"));
            // Buildings and floors are filled once here for the first location; the listeners
            // below refill them when a choice changes.
            fillBuildings();
            location.setOnItemSelectedListener(new Selected() {
                @Override
                void selected() {
                    fillBuildings();
                }
            });
            building.setOnItemSelectedListener(new Selected() {
                @Override
                void selected() {
                    fillFloors();
                }
            });
        }

        private void fillBuildings() {
            // With no location chosen the building list is empty; either way the floors are
            // refilled from the building now selected.
            FilterHolder selected = (FilterHolder) location.getSelectedItem();
            fill(building, selected == null ? new ArrayList<FilterHolder>()
                    : AMSValueDAO.getInstance().getMasterStockLocationByCategory("building", selected.getFil_code()));
            fillFloors();
        }

        private void fillFloors() {
            FilterHolder selected = (FilterHolder) building.getSelectedItem();
            // Floors are looked up by the building's id, while buildings are looked up by the
            // location's code.
            fill(floor, selected == null ? new ArrayList<FilterHolder>()
                    : AMSValueDAO.getInstance().getMasterStockLocationByCategory("floor", selected.getFil_id()));
        }

        private static String label(String name, String fallback) {
            return UserUtils.isEmpty(name) ? fallback : name;
        }

        static String name(Spinner spinner) {
            Object item = spinner == null ? null : spinner.getSelectedItem();
            // Master items give their name; other items, such as custodians, give their text; a
            // null spinner or no selection gives null.
            if (item instanceof FilterHolder) return ((FilterHolder) item).getFil_name();
            return item == null ? null : item.toString();
        }
    }

    abstract static class Selected implements AdapterView.OnItemSelectedListener {
        /**
         * Lets a picker react to a new choice with one method; clearing the selection does
         * nothing.
         */
        abstract void selected();

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selected();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The location and custodian transfer flow of MainActivity and MainActivityM: choose the FROM
     * place, collect asset codes (reader, camera or by hand), let the server sort them into
     * transferrable and not, pick the assets in AssetTabsActivity, then choose the TO side and a
     * reason and save the transfer.
     */
    static class Transfers {
        final FragmentActivity host;
        final Preferences preferences = new Preferences();
        SetStockTransfer stockListener;
        SetCustodianTransfer custodianListener;
        /**
         * Location and custodian codes are kept apart, each in first-read order and without
         * duplicates.
         */
        final LinkedHashSet<String> stockCodes = new LinkedHashSet<>(), custodianCodes = new LinkedHashSet<>();
        /**
         * Set only by the FROM dialog, and null until it has been completed.
         */
        String fromLocation, fromBuilding, fromFloor, fromCustodian;

        Transfers(FragmentActivity host) {
            this.host = host;
        }

        void displayFromDialog(final boolean custodian) {
            LinearLayout layout = column(host);
            final PlacePicker from = new PlacePicker(layout, custodian);
            // The dialog cannot be dismissed and has only Continue, so a FROM side is always
            // stored before codes are collected.
            new AlertDialog.Builder(host).setTitle(custodian ? "Custodian Transfer" : "Asset Transfer")
                    .setMessage("Please select the FROM location").setView(layout).setCancelable(false)
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fromLocation = PlacePicker.name(from.location);
                            fromBuilding = PlacePicker.name(from.building);
                            fromFloor = PlacePicker.name(from.floor);
                            fromCustodian = PlacePicker.name(from.custodian);
                        }
                    }).show();
        }

        void addStockCode(String code) {
            // Empty codes and repeats are ignored; only a new code updates the stored counts and
            // the screen.
            if (!UserUtils.isEmpty(code) && stockCodes.add(code)) stockCountChanged();
        }

        void addCustodianCode(String code) {
            if (!UserUtils.isEmpty(code) && custodianCodes.add(code)) custodianCountChanged();
        }

        private void stockCountChanged() {
            // Both stored counts and the screen get the same size.
            preferences.putStockTransferCount(host, stockCodes.size());
            preferences.putStockTransferListCount(host, stockCodes.size());
            if (stockListener != null) stockListener.setStockTransfer(stockCodes.size());
        }

        private void custodianCountChanged() {
            preferences.putCustodianTransferCount(host, custodianCodes.size());
            preferences.putCustodianTransferListCount(host, custodianCodes.size());
            if (custodianListener != null) custodianListener.setCustodianTransfer(custodianCodes.size());
        }

        void displayManualDialog(final boolean custodian) {
            LinearLayout layout = column(host);
            final EditText code = addEditText(layout, "Asset code");
            new AlertDialog.Builder(host).setTitle("Manual Transfer").setView(layout)
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String value = code.getText().toString().trim();
                            // Input is trimmed, and a blank entry is ignored.
                            if (value.length() == 0) return;
                            if (custodian) addCustodianCode(value);
                            else addStockCode(value);
                        }
                    }).show();
        }

        /**
         * The camera scanner leaves its code in the tag-to-encode preference; it is taken once.
         */
        void takeCameraCode(boolean custodian) {
            String code = Preferences.getTagToEncode(host);
            // The preference is cleared right away, so the same camera code is not taken twice; an
            // empty code adds nothing.
            preferences.putTagToEncode(host, "");
            if (custodian) addCustodianCode(code);
            else addStockCode(code);
        }

        /**
         * Sends the collected codes with the FROM side; the server returns each asset with Status
         * 1 (may be transferred) or 0, stored for AssetTabsActivity.
         */
        void process(final boolean custodian) {
            LinkedHashSet<String> codes = custodian ? custodianCodes : stockCodes;
            // With no codes collected the server is not called; the warning title is the same for
            // both kinds.
            if (codes.isEmpty()) {
                alert(host, SweetAlertDialog.WARNING_TYPE, "Stock Transfer", "No Stock Found!");
                return;
            }
            LocationTransferGPSHolder holder = new LocationTransferGPSHolder();
            holder.setFrom_Location(fromLocation);
            holder.setFrom_Building(fromBuilding);
            holder.setFrom_Floor(fromFloor);
            holder.setFrom_Custodian(fromCustodian);
            holder.setList(toTransferAssets(codes));
            final SpotsDialog loading = new SpotsDialog(host, "Loading", R.style.SpotsDialogDefault);
            loading.show();
            StringEntity entity = new StringEntity(new Gson().toJson(holder), "UTF-8");
            // Type is appended as a second query parameter after the user name that url already
            // adds.
            new EternalAsyncHttpClient().post(host, url(host, "CheckTransferAssets") + "&Type=" + (custodian ? "Custodian" : "Location"),
                    entity, "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            loading.dismiss();
                            try {
                                AMSTransferDetailHolder[] assets = new Gson().fromJson(new String(responseBody), AMSTransferDetailHolder[].class);
                                // The server's answer replaces any earlier check, so
                                // AssetTabsActivity shows only these assets.
                                AMSValueDAO.getInstance().deleteAssetTransferList();
                                AMSValueDAO.getInstance().insertAssetTransferList(new ArrayList<>(Arrays.asList(assets)));
                                int allowed = 0;
                                for (AMSTransferDetailHolder asset : assets) {
                                    // Example: five assets returned, three with Status 1, show "3
                                    // of 5 assets can be transferred".
                                    if (asset.getStatus() == 1) allowed++;
                                }
                                alert(host, SweetAlertDialog.SUCCESS_TYPE, "Asset Transfer",
                                        allowed + " of " + assets.length + " assets can be transferred");
                            } catch (Exception e) {
                                e.printStackTrace();
                                serverError(host);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            loading.dismiss();
                            serverError(host);
                        }
                    });
        }

        private static List<TransferAssets> toTransferAssets(Iterable<String> codes) {
            List<TransferAssets> list = new ArrayList<>();
            for (String code : codes) {
                TransferAssets asset = new TransferAssets();
                asset.setAssetCode(code);
                list.add(asset);
            }
            return list;
        }

        /**
         * AssetTabsActivity answers with "process" 2 for a custodian transfer.
         */
        void showAssets(boolean custodian) {
            Intent intent = new Intent(host, com.caldelia.tagitams.activities.AssetTabsActivity.class);
            // The process extra tells AssetTabsActivity which kind of transfer it lists: 1 for
            // location, 2 for custodian.
            intent.putExtra("process", custodian ? 2 : 1);
            host.startActivityForResult(intent, REQUEST_TRANSFER_ASSETS);
        }

        void clear(final boolean custodian) {
            confirmClear(host, new Runnable() {
                @Override
                public void run() {
                    reset(custodian);
                }
            });
        }

        private void reset(boolean custodian) {
            // The checked asset table is shared by both kinds, so clearing either kind empties it.
            AMSValueDAO.getInstance().deleteAssetTransferList();
            if (custodian) {
                custodianCodes.clear();
                custodianCountChanged();
            } else {
                stockCodes.clear();
                stockCountChanged();
            }
        }

        /**
         * The assets checked in AssetTabsActivity are in the asset transfer list preference.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_TRANSFER_ASSETS || resultCode != Activity.RESULT_OK) {
                return;
            }
            // A missing intent or process extra counts as a location transfer.
            final boolean custodian = data != null && data.getIntExtra("process", 0) == 2;
            // The checked assets come from the stored JSON map, not from the result intent; a
            // missing map means nothing is selected.
            Map<String, AMSTransferDetailHolder> map = new Gson().fromJson(preferences.getAssetTransferList(host),
                    new TypeToken<HashMap<String, AMSTransferDetailHolder>>() {
                    }.getType());
            final ArrayList<String> selected = new ArrayList<>();
            if (map != null) {
                for (AMSTransferDetailHolder asset : map.values()) {
                    if (asset.getIschecked()) selected.add(asset.getAssetCode());
                }
            }
            // With nothing checked no TO dialog opens and nothing is saved.
            if (selected.isEmpty()) {
                return;
            }
            LinearLayout layout = column(host);
            // A custodian transfer asks only for the TO custodian; a location transfer asks for
            // the TO location, building and floor.
            final Spinner toCustodian = custodian ? addSpinner(layout, "Custodian") : null;
            if (custodian) fill(toCustodian, AMSValueDAO.getInstance().getCustodianList());
            final PlacePicker to = custodian ? null : new PlacePicker(layout, false);
            final EditText reason = addEditText(layout, "Reason");
            new AlertDialog.Builder(host).setTitle("Transfer " + selected.size() + " assets").setMessage("Please select the TO "
                    + (custodian ? "custodian" : "location")).setView(layout)
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Transfer", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (custodian) {
                                saveCustodianTransfer(selected, PlacePicker.name(toCustodian), reason.getText().toString());
                            } else {
                                saveLocationTransfer(selected, to, reason.getText().toString());
                            }
                        }
                    }).show();
        }

        private void saveLocationTransfer(List<String> codes, PlacePicker to, String reason) {
            LocationTransferGPSHolder holder = new LocationTransferGPSHolder();
            holder.setFrom_Location(fromLocation);
            holder.setFrom_Building(fromBuilding);
            holder.setFrom_Floor(fromFloor);
            // The TO values are read when Transfer is pressed, so they are the spinners' final
            // choices.
            holder.setTo_Location(PlacePicker.name(to.location));
            holder.setTo_Building(PlacePicker.name(to.building));
            holder.setTo_Floor(PlacePicker.name(to.floor));
            holder.setReason(reason);
            holder.setGps("");
            holder.setList(toTransferAssets(codes));
            // The collected codes and the checked list are cleared only after the server accepts
            // the transfer.
            postJson(host, url(host, "StockTransfer"), holder, "Asset Transfer", "Successfully transferred assets!", new Runnable() {
                @Override
                public void run() {
                    reset(false);
                }
            });
        }

        private void saveCustodianTransfer(List<String> codes, String toCustodian, String reason) {
            List<CustodianTransferHolder> list = new ArrayList<>();
            for (String code : codes) {
                CustodianTransferHolder asset = new CustodianTransferHolder();
                asset.setAssetCode(code);
                // Building and floor carry the FROM values on both sides and only the custodian
                // changes; no location is set on these rows.
                asset.setFrom_Building(fromBuilding);
                asset.setTo_Building(fromBuilding);
                asset.setFrom_Floor(fromFloor);
                asset.setTo_Floor(fromFloor);
                asset.setFrom_Custodian(fromCustodian);
                asset.setTo_Custodian(toCustodian);
                asset.setReason(reason);
                list.add(asset);
            }
            CustodianTransferGPSHolder holder = new CustodianTransferGPSHolder();
            holder.setGps("");
            holder.setList(list);
            postJson(host, url(host, "CustodianTransfer"), holder, "Custodian Transfer", "Successfully transferred assets!", new Runnable() {
                @Override
                public void run() {
                    reset(true);
                }
            });
        }
    }
}
