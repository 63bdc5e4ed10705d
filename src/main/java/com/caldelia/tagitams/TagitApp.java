/*
 * Application subclass that holds app-wide state behind a static singleton: the connected Zebra
 * RFID reader, a persisted list of identified assets, and several integer selections made on
 * screens. After setReaderDevice and setFragmentManager, configureReader sets up the reader for
 * trigger-driven inventory and registers EventHandler. Pressing the handheld trigger starts
 * inventory and releasing it stops inventory. Each batch of read tags is routed to a MainActivity
 * handler chosen by the tag of the fragment shown in content_frame. encodeAssetsClicked writes a
 * new EPC to the tag captured on an Encode screen on a background thread. startTimer polls device
 * status so battery events keep updating getBatteryLevel.
 */
package com.caldelia.tagitams;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.THSEncoder;
import com.uk.tsl.rfid.asciiprotocol.AsciiCommander;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.BEEPER_VOLUME;
import com.zebra.rfid.api3.DYNAMIC_POWER_OPTIMIZATION;
import com.zebra.rfid.api3.ENUM_TRIGGER_MODE;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.INVENTORY_STATE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.RegionInfo;
import com.zebra.rfid.api3.RegulatoryConfig;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.SESSION;
import com.zebra.rfid.api3.SL_FLAG;
import com.zebra.rfid.api3.START_TRIGGER_TYPE;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;
import com.zebra.rfid.api3.TriggerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TagitApp extends Application {
    public static String RFD8500_NAME = "";
    public static int POWER_MAX, POWER_MIN;
    /**
     * Written by EventHandler on the reader's event thread and read by the background write task,
     * hence volatile; it holds the ID of the last tag read while an Encode screen was shown.
     */
    public static volatile String tagToEncodeZebra = "";
    public static BEEPER_VOLUME beeperVolume = BEEPER_VOLUME.HIGH_BEEP;
    /**
     * Index into the reader's transmit power table, not a power value; set by configureReader.
     */
    private static int MAX_POWER = 0;
    public RegulatoryConfig regulatory;
    /**
     * Cached by setReaderDevice; the status timer uses this field directly, while other methods go
     * through getReader().
     */
    public RFIDReader reader;
    public RegionInfo selectedRegionInfo = null;
    public String selectedChannels = "";
    /**
     * Latest battery level from a BATTERY_EVENT, written on the event thread and read elsewhere,
     * hence volatile.
     */
    public static volatile int getBatteryLevel;
    Preferences preferences = new Preferences();
    private static AsciiCommander commander;
    private static TagitApp mInstance;
    private FragmentManager fragmentManager;
    /**
     * In-memory asset list, mirrored to Preferences after each add, replace and remove.
     */
    private List<EncodeListHolder> mHolder = new ArrayList<>();
    /**
     * Integer selections stored here so that screens can share them through the singleton; nothing
     * in this class reads them.
     */
    private int selectedSubCat;
    private int selectedDept;
    private int selectedCust;
    private int selectedSupplier;
    private int selectedtype;
    private MainActivity activity;
    private int selectedBuilding;
    private int selectedFloor;
    private int selectedCat;
    private int selectedLoc;

    private ArrayList<String> supportedRegions = new ArrayList<String>();
    private ArrayList<String> supportedRegionDetails = new ArrayList<String>();
    private ReaderDevice readerDevice;
    private EventHandler eventHandler;
    private static ScheduledFuture<?> taskHandle;
    private static ScheduledExecutorService scheduler;

    public int getSelectedtype() {
        return selectedtype;
    }

    public void setSelectedtype(int selectedtype) {
        this.selectedtype = selectedtype;
    }

    /**
     * Must be called before any tag is read or any write finishes, because both paths look up the
     * current fragment through fragmentManager and dispatch to activity.
     */
    public void setFragmentManager(MainActivity activity,FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("tagit app");
        // getInstance() returns null until this runs, and every reader method below goes through
        // it.
        mInstance = this;
        AMSValueDAO amsValueDAO = new AMSValueDAO();
    }

    public static synchronized TagitApp getInstance() {
        return mInstance;
    }


    public AsciiCommander getCommander() {
        return commander;
    }

    public void setCommander(AsciiCommander _commander) {
        commander = _commander;
    }

    /**
     * Inserts at index 0 so the newest asset is listed first, then persists the whole list under
     * "AssetsIdentified".
     */
    public void addAsset(EncodeListHolder encodeListHolder) {
        mHolder.add( 0, encodeListHolder);
        saveAssetsInPref();
    }

    private void saveAssetsInPref() {
        Preferences.insertAssets("AssetsIdentified", mHolder);
    }

    public List<EncodeListHolder> getSavedAssets() {
        return Preferences.getAssets();
    }

    /**
     * Removes the entry whose id matches oldHolder and appends newHolder at the end, so a replaced
     * asset moves from its old position to the bottom. The list is saved twice, once inside
     * removeAsset and once here.
     */
    public void replaceAsset(EncodeListHolder oldHolder, EncodeListHolder newHolder) {
        removeAsset(oldHolder);
        mHolder.add(newHolder);
        Commons.testLog("Removing", "New " + mHolder.size());
        saveAssetsInPref();
    }

    /**
     * Replaces the in-memory list with the persisted one, so assets added before this call are
     * dropped from mHolder.
     */
    public void addSavedData() {
        mHolder = getSavedAssets();
    }

    /**
     * Matches by id, ignoring case, and removes only the first match. The break is required:
     * continuing a for-each loop after remove would throw ConcurrentModificationException. If
     * nothing matches, the list is still re-saved unchanged.
     */
    public void removeAsset(EncodeListHolder oldHolder) {
        Commons.testLog("Removing", "Old " + mHolder.size());
        for (EncodeListHolder holder : mHolder) {
            if (holder.getId().equalsIgnoreCase(oldHolder.getId())) {
                mHolder.remove(holder);
                break;
            }
        }
        saveAssetsInPref();
        Commons.testLog("Removing", "After removing " + mHolder.size());
    }

    public List<EncodeListHolder> getIdentifyAssets() {
        return mHolder;
    }

    /**
     * Clears both the in-memory list and the persisted copy, so the two stay in step.
     */
    public void clearAssets() {
        mHolder.clear();
        Preferences.clearSavedAssets();
    }

    public int getSelectedLoc() {
        return selectedLoc;
    }

    public void setSelectedLoc(int selectedLoc) {
        this.selectedLoc = selectedLoc;
    }

    public int getSelectedBuilding() {
        return selectedBuilding;
    }

    public void setSelectedBuilding(int selectedBuilding) {
        this.selectedBuilding = selectedBuilding;
    }

    public int getSelectedFloor() {
        return selectedFloor;
    }

    public void setSelectedFloor(int selectedFloor) {
        this.selectedFloor = selectedFloor;
    }

    public int getSelectedCat() {
        return selectedCat;
    }

    public void setSelectedCat(int selectedCat) {
        this.selectedCat = selectedCat;
    }

    public int getSelectedSubCat() {
        return selectedSubCat;
    }

    public void setSelectedSubCat(int selectedSubCat) {
        this.selectedSubCat = selectedSubCat;
    }

    public int getSelectedDept() {
        return selectedDept;
    }

    public void setSelectedDept(int selectedDept) {
        this.selectedDept = selectedDept;
    }

    public int getSelectedCust() {
        return selectedCust;
    }

    public void setSelectedCust(int selectedCust) {
        this.selectedCust = selectedCust;
    }

    public int getSelectedSupplier() {
        return selectedSupplier;
    }

    public void setSelectedSupplier(int selectedSupplier) {
        this.selectedSupplier = selectedSupplier;
    }

    /**
     * Requires setReaderDevice to have been called: getReader() returns null before that and the
     * first Events call would throw. Only InvalidUsageException and OperationFailureException are
     * caught; a failure midway leaves the settings applied up to that step.
     */
    public void configureReader() {
        try {
            TriggerInfo triggerInfo = new TriggerInfo();
            // Immediate start and stop triggers mean inventory runs exactly from
            // Inventory.perform() to Inventory.stop(), which EventHandler drives from the handheld
            // trigger.
            triggerInfo.StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
            triggerInfo.StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
            // Created once and reused, so later calls register the same handler object.
            if (eventHandler == null)
                eventHandler = new EventHandler();
            getInstance().getReader().Events.addEventsListener(eventHandler);// add event listener
            getInstance().getReader().Events.setHandheldEvent(true);// HH event
            getInstance().getReader().Events.setBatteryEvent(true);// battery event
            getInstance().getReader().Events.setTagReadEvent(true);// tag read event
            // Read events carry no tag data, so eventReadNotify must pull the tags with
            // getReadTags.
            getInstance().getReader().Events.setAttachTagDataWithReadEvent(false);// app will query for tags
            getInstance().getReader().Config.setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, true);// set trigger mode as rfid so scanner beam will not come
            getInstance().getReader().Config.setStartTrigger(triggerInfo.StartTrigger);// set start trigger
            getInstance().getReader().Config.setStopTrigger(triggerInfo.StopTrigger);// set stop trigger
            //power levels are index based so maximum power supported get the last one
            MAX_POWER = getInstance().getReader().ReaderCapabilities.getTransmitPowerLevelValues().length - 1;//getting the Max Power

            // The sound preference picks high or quiet beeps; the setting is applied to the reader
            // a few lines below.
            if (preferences.getSoundSetting(getApplicationContext())) {
                beeperVolume = BEEPER_VOLUME.HIGH_BEEP;
            } else {
                beeperVolume = BEEPER_VOLUME.QUIET_BEEP;
            }

            getInstance().getReader().Config.setBeeperVolume(beeperVolume);

            Antennas.AntennaRfConfig config = getInstance().getReader().Config.Antennas.getAntennaRfConfig(1);// get config settins for antenna 1
            config.setTransmitPowerIndex(MAX_POWER);//Max Power
            // Mode table index 0 and tari 0 are also set again before each write by
            // setAccessProfile.
            config.setrfModeTableIndex(0);
            config.setTari(0);
            getInstance().getReader().Config.Antennas.setAntennaRfConfig(1, config);// set Config

            // POWER_MAX and POWER_MIN are public indexes that callers can use to bound power
            // choices.
            POWER_MAX = MAX_POWER;
            // POWER_MIN is index 10 into the same level table, so it is comparable with
            // POWER_MAX. The reader must report at least 11 levels for it to be valid.
            POWER_MIN = 10;

            Antennas.SingulationControl s1_singulationControl = getInstance().getReader().Config.Antennas.getSingulationControl(1);// get singulation control for antenna 1
            // Session S1 with inventory state A and SL_ALL makes each round select all tags in
            // state A, using the standard Gen2 singulation fields.
            s1_singulationControl.setSession(SESSION.SESSION_S1); // set mode, inventory state and for SL flag
            s1_singulationControl.Action.setInventoryState(INVENTORY_STATE.INVENTORY_STATE_A);
            s1_singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
            getInstance().getReader().Config.Antennas.setSingulationControl(1, s1_singulationControl);
            //delete any prefilters
            getInstance().getReader().Actions.PreFilters.deleteAll();
            // Disabling unique reporting lets a tag be reported again on each read, not only the
            // first time.
            getInstance().getReader().Config.setUniqueTagReport(false);

            // Clears tags left in the reader's buffer so the first read event returns only new
            // tags.
            getInstance().getReader().Actions.purgeTags();

        } catch (InvalidUsageException | OperationFailureException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns null until setReaderDevice is called.
     */
    public RFIDReader getReader() {
        if (readerDevice != null)
            return readerDevice.getRFIDReader();
        else
            return null;
    }

    /**
     * Expects a non-null reader; eventStatusNotify calls it only after isConnected() is true.
     */
    public void scanningStarts() {

        try {
            getInstance().getReader().Actions.Inventory.perform();

        } catch (InvalidUsageException | OperationFailureException e) {
            e.printStackTrace();
        }


    }

    /**
     * Guarded against a missing reader, so it can be called on trigger release even after the
     * reader has been disconnected.
     */
    public void scanningStops() {
        try {
            if (getInstance().getReader() != null && getInstance().getReader().Actions != null) {
                getInstance().getReader().Actions.Inventory.stop();

            }

        } catch (InvalidUsageException | OperationFailureException e) {
            e.printStackTrace();
        }
    }

    /**
     * device must be non-null, because its reader is fetched at once and cached in reader.
     */
    public void setReaderDevice(ReaderDevice device) {
        readerDevice = device;
        reader = readerDevice.getRFIDReader();
    }

    /**
     * Does nothing if a scheduler already exists, so repeated calls never schedule a second poll.
     */
    public void startTimer() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    try {
                        // When reader is null, the task stops its own timer; stopTimer cancels
                        // this very future and shuts down the pool.
                        if (reader != null) {
                            reader.Config.getDeviceStatus(true, true, false);
                        } else {
                            stopTimer();
                        }
                    } catch (InvalidUsageException | OperationFailureException e) {
                        e.printStackTrace();
                    }


                }
            };

            // Request the device status every 60 seconds so battery events keep arriving
            taskHandle = scheduler.scheduleAtFixedRate(command, 0, 60, TimeUnit.SECONDS);
        }

    }

    /**
     * Resets both fields even when nothing was scheduled, so a later startTimer always builds a
     * new pool.
     */
    public void stopTimer() {
        if (taskHandle != null) {
            taskHandle.cancel(true);
            scheduler.shutdown();
        }
        taskHandle = null;
        scheduler = null;
    }

    /**
     * Turns dynamic power optimization off, only on a connected reader; dpoEnabledZebra below is
     * its counterpart.
     */
    public void dpoZebra() {
        try {
            if (getInstance().getReader() != null && getInstance().getReader().isConnected()) {
                getInstance().getReader().Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.DISABLE);
            }
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
    }

    public void dpoEnabledZebra() {
        try {
            if (getInstance().getReader() != null && getInstance().getReader().isConnected()) {
                getInstance().getReader().Config.setDPOState(DYNAMIC_POWER_OPTIMIZATION.ENABLE);
            }
        } catch (InvalidUsageException e) {
            e.printStackTrace();
        } catch (OperationFailureException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the encoded form of rfidAfterEncode into the EPC bank of the tag last captured in
     * tagToEncodeZebra. The checks run in order: connected, then capabilities received, then
     * non-empty input, and an empty input returns silently. context must be a MainActivity when
     * the write succeeds outside a CameraEncode screen, because of the cast further down.
     */
    public void encodeAssetsClicked(Activity context, String rfidAfterEncode) {
        if (getInstance().getReader() != null && getInstance().getReader().isConnected()) {
            if (getInstance().getReader().isCapabilitiesReceived()) {

                if (!rfidAfterEncode.isEmpty()) {
                    final TagAccess tagAccess = new TagAccess();
                    final TagAccess.WriteAccessParams accessParams = tagAccess.new WriteAccessParams();
                    try {
                        accessParams.setAccessPassword(Long.decode("0X" + "00"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                        Toast.makeText(TagitApp.this, "Password field is empty!", Toast.LENGTH_LONG).show();


                    }

                    accessParams.setMemoryBank(GetAccessRWMemoryBank());
                    // Word offset 2 in the EPC bank skips the CRC and PC words that come first in
                    // Gen2 tags, so the write starts at the EPC itself.
                    accessParams.setOffset(2);


                    THSEncoder thsEncoder = new THSEncoder();
                    // A null result means the input could not be encoded; the user gets a toast
                    // and no write is attempted.
                    String finaltoEncode = thsEncoder.EncodeTheTag(rfidAfterEncode);

                    if (finaltoEncode == null) {
                        Toast.makeText(TagitApp.this, "Error in Encoding!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("Encod Assets", tagToEncodeZebra + " - " + finaltoEncode);
                        accessParams.setWriteData(finaltoEncode);
                        // Length is given in 16-bit words of four hex characters each; for
                        // example, a 24-character string writes 6 words.
                        accessParams.setWriteDataLength(finaltoEncode.length() / 4);
                        new AsyncTask<Void, Void, Boolean>() {
                            private OperationFailureException operationFailureException;
                            private InvalidUsageException invalidUsageException;
                            Boolean bResult = false;

                            // Runs off the UI thread because writeWait blocks until the tag
                            // answers or the write fails. Each exception is kept in a field so
                            // that onPostExecute can choose a message.
                            protected Boolean doInBackground(Void... voids) {
                                try {
                                    // Resets antenna 1 to RF mode table index 0 before each write.
                                    setAccessProfile(true);
                                    String asciiValue = tagToEncodeZebra;

                                    // The target is selected by its current tag ID, so the write
                                    // fails if that tag is no longer in range.
                                    getInstance().getReader().Actions.TagAccess.writeWait(asciiValue, accessParams, null, null, true, false);


                                    bResult = true;
                                } catch (InvalidUsageException e) {
                                    invalidUsageException = e;
                                    e.printStackTrace();
                                } catch (OperationFailureException e) {
                                    operationFailureException = e;
                                    e.printStackTrace();
                                }
                                return bResult;
                            }

                            protected void onPostExecute(Boolean bTaskResult) {
                                // A dialog is shown only for an OperationFailureException whose
                                // status is RFID_ACCESS_TAG_WRITE_FAILED; the vendor message
                                // "access no response from tag" gets the power-adjust warning, and
                                // any other vendor message gets a generic retry error. Other
                                // failures show nothing.
                                if (!bTaskResult) {
                                    if (invalidUsageException == null && operationFailureException != null) {
                                        if (operationFailureException.getStatusDescription().equalsIgnoreCase("RFID_ACCESS_TAG_WRITE_FAILED")) {
                                            if (operationFailureException.getVendorMessage().equalsIgnoreCase("access no response from tag")) {
                                                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Multiple Tags Found")
                                                        .setContentText("Please adjust the RFID Scanner power!");
                                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                });
                                                pDialog.show();
                                            } else {
                                                SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                        .setTitleText("Encode")
                                                        .setContentText("Tag not encoded.Please try again!");
                                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                });
                                                pDialog.show();
                                            }
                                        }
                                    }


                                } else {
                                    Fragment currFrag = fragmentManager.findFragmentById(R.id.content_frame);


                                    // On a CameraEncode screen, success is shown here in a dialog;
                                    // on any other screen, MainActivity's passWriteSuccess handles
                                    // it.
                                    if (currFrag.getTag().contains("CameraEncode")) {
                                        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Encode")
                                                .setContentText("Tag encoded successfully!");
                                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });
                                        pDialog.show();
                                    } else {
                                        ((MainActivity)context).passWriteSuccess();
                                    }
                                }
                            }
                        }.execute();


                    }
                }

            } else {
                // Reached when the reader is connected but its capabilities have not been received
                // yet.
                Toast.makeText(context, "Error reader is not connected", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "error disconnected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a true argument has an effect, and only on a connected reader whose capabilities have
     * been received; false is a no-op.
     */
    public void setAccessProfile(boolean isAccessOn) {
        if (getInstance().getReader() != null && getInstance().getReader().isConnected() && getInstance().getReader().isCapabilitiesReceived()) {
            if (isAccessOn) {
                try {
                    Antennas.AntennaRfConfig antRFCfg = getInstance().getReader().Config.Antennas.getAntennaRfConfig(1);
                    antRFCfg.setrfModeTableIndex(0);
                    getInstance().getReader().Config.Antennas.setAntennaRfConfig(1, antRFCfg);
                } catch (InvalidUsageException e) {
                    e.printStackTrace();


                } catch (OperationFailureException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Always returns the EPC bank, which is the bank encodeAssetsClicked writes.
     */
    public MEMORY_BANK GetAccessRWMemoryBank() {
        MEMORY_BANK rwEnumVal1 = null;

        rwEnumVal1 = MEMORY_BANK.MEMORY_BANK_EPC;

        return rwEnumVal1;
    }


    /**
     * Registered by configureReader, its callbacks come from the reader library, not from the UI
     * thread.
     */
    public class EventHandler implements RfidEventsListener {

        @Override
        public void eventReadNotify(RfidReadEvents e) {

            // Pulls up to 100 buffered tags, because configureReader turned off attaching tag data
            // to the event itself.
            TagData[] myTags = getInstance().getReader().Actions.getReadTags(100);
            if (myTags != null) {
                for (TagData tag : myTags) {
                    // Route the tag to the handler of the currently shown screen
                    Fragment currFrag = fragmentManager.findFragmentById(R.id.content_frame);
                    // Branches are tested in order against the fragment tag, and the first match
                    // wins; for example, a tag "CameraEncode" contains "Encode", so it stores the
                    // tag ID and matches no later branch. A tag matching none of these strings
                    // ignores the read.
                    if (currFrag.getTag().contains("Encode")) {
                        // On encode screens the ID is only remembered as the write target; if a
                        // batch holds several tags, the last one in the array overwrites the
                        // others.
                        tagToEncodeZebra = tag.getTagID();
                    }else if (currFrag.getTag().contains("Tag Assets")) {
                        activity.zebraTagAssetsScanning(tag.getTagID());
                    }else if (currFrag.getTag().contains("Stock Check")) {
                        activity.stockcheckZebra(tag.getTagID());
                    }else if (currFrag.getTag().contains("Request Transfer")) {
                        activity.requesTransferZebrap2(tag.getTagID());
                    }else if (currFrag.getTag().contains("send_asset_request")) {
                        activity.sendAssetRequestZebra(tag.getTagID());
                    }else if (currFrag.getTag().contains("receive_asset_request")) {
                        activity.receiveAssetRequestZebra(tag.getTagID());
                    }else if(currFrag.getTag().contains("Asset Transfer")){
                        activity.assetTransferRequestZebraP1(tag.getTagID());
                    }
                }

            }

        }


        @Override
        public void eventStatusNotify(RfidStatusEvents rfidStatusEvents) {

            // Only handheld trigger and battery status events are handled; every other status type
            // is ignored.
            if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {

                if (rfidStatusEvents.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED) {
                    //trigger pressed start scanning
                    if (getInstance().getReader().isConnected()) {
                        // Inventory runs only while the trigger is held, because the start and
                        // stop triggers are immediate.
                        scanningStarts();
                    }
                }

                if (rfidStatusEvents.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED) {
                    //trigger released , stop scanning
                    scanningStops();
                }

            }

            if (rfidStatusEvents.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.BATTERY_EVENT) {
                //battery status received
                getBatteryLevel = rfidStatusEvents.StatusEventData.BatteryData.getLevel();
            }
        }
    }
}
