/*
 * Shows an asset verification run: the scanned tag count, the found, missing, extra and mismatch
 * counts in a circular bubble menu, and found items against the selected room's expected total on
 * an arc. User actions are handed to the host MainActivity, and counts come back through the two
 * callbacks this fragment registers while its view exists. Counts are kept in fields and redrawn
 * from Preferences on each resume. A power slider drives a connected Zebra reader's antenna or
 * else the commander shared by EncodeCameraFragment. On Android 10 and later, data files come from
 * a user-picked folder that is read on a worker thread.
 */
package com.caldelia.tagitams.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.activities.ExtraActivity;
import com.caldelia.tagitams.activities.FoundTabsActivity;
import com.caldelia.tagitams.activities.MissingTabsActivity;
import com.caldelia.tagitams.activities.MissmatchActivity;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.CloudHolder;
import com.caldelia.tagitams.interfaces.RunTimePermissionInterface;
import com.caldelia.tagitams.interfaces.SendStockCount;
import com.caldelia.tagitams.interfaces.SetFABCount;
import com.caldelia.tagitams.inventory.InventoryModel;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.SearchableSpinner;
import com.uk.tsl.rfid.asciiprotocol.DeviceProperties;
import com.uk.tsl.rfid.asciiprotocol.commands.AlertCommand;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The instance is given to MainActivity as the target of both callbacks in onActivityCreated and
 * withdrawn in onDestroyView, so sendStockCount and setFabCount only reach it while its views
 * exist.
 */
public class AssetVerificationFragment extends Fragment implements SendStockCount, SetFABCount {
    /**
     * Parent view passed to onCreateView; every findViewById in onActivityCreated searches from
     * here, which finds the inflated layout's views once the fragment's view has been added to it.
     */
    private ViewGroup container;
    private RelativeLayout foundLayout, missinglayout, missmatchlayout, extraLayout;
    private Button stock_send_mail, process_button, reset_scan_inventory;
    private TextView stock_found_count, stock_missing_count, stock_extra_count, stock_missmatch_count;
    private TextView stock_tag_count, stock_found_arc_count, found_cloud_arc_count;
    private ArcProgress stock_found_arc_progress;
    private FloatingActionMenu leftCenterMenu;
    private View alertLayout;
    /**
     * Screen density, not a metrics object; pixel dimension resources are divided by it so
     * setTextSize receives the dp value of the resource.
     */
    private float displayMetrics;
    private AlertDialog alertTHSDialog;
    private ArrayList<CloudHolder> miss_tags = new ArrayList<>();
    /**
     * Last counts shown on screen; onResume reloads them from Preferences and the callbacks
     * overwrite them.
     */
    private int count, found_count, missing_count, extra_count, missmatch_count;
    private RunTimePermissionInterface permissionInterface;
    private boolean yesno;
    /**
     * cloud_data_size is the expected record total that sets the arc's maximum; seek_value holds
     * the last slider value on the Zebra path.
     */
    private int cloud_data_size, seek_value;
    /**
     * Gate for the four count bubbles; it starts false for each new fragment instance, only the
     * process button, the file sync button or changeProcess set it, and nothing in this class
     * clears it.
     */
    private boolean isProcessPressed = false;
    private Preferences preferences = new Preferences();
    private DiscreteSeekBar power_seek;
    /**
     * Static, so one model is shared by every instance of this fragment; each onActivityCreated
     * replaces it and binds it to the commander from EncodeCameraFragment.
     */
    private static InventoryModel mModel;
    /**
     * Request code that ties the folder picker started in storageAccessFramework to its result in
     * onActivityResult.
     */
    public static final int OPEN_FOLDER_REQUEST_CODE = 2;
    private FloatingActionButton syncSRD, syncSRDBt;
    private ArrayAdapter roomAdapter;
    SearchableSpinner roomSpinner;

    /**
     * Data files found in the chosen folder; the worker threads rebuild and read it while
     * synchronized on the list itself, so two sync runs cannot interleave a clear with a read.
     */
    private ArrayList<DocumentFile> folderlist_download = new ArrayList<>();

    /**
     * Throws ClassCastException if the host activity does not implement
     * RunTimePermissionInterface; the reference is used only when the export button finds storage
     * permission missing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.permissionInterface = (RunTimePermissionInterface) context;
    }

    /**
     * The layout is inflated without a parent, so the fragment manager attaches it to viewGroup;
     * that parent is kept for the view lookups in onActivityCreated.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.container = viewGroup;
        View inflate = layoutInflater.inflate(R.layout.stock_check, null);
        return inflate;
    }

    /**
     * Wires the whole screen: registers this fragment with MainActivity for both count callbacks,
     * finds the layout views, builds the circular menu of count bubbles, chooses the power slider
     * behaviour, attaches click handlers and seeds the arc from the stored expected total. Every
     * cast assumes the host is MainActivity.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((MainActivity) getActivity()).setStockCountListener(AssetVerificationFragment.this);
        ((MainActivity) getActivity()).setFABCount(AssetVerificationFragment.this);
        displayMetrics = getActivity().getResources().getDisplayMetrics().density;
        stock_found_arc_progress = this.container.findViewById(R.id.stock_found_arc_progress);
        reset_scan_inventory = (Button) this.container.findViewById(R.id.reset_scan_inventory);
        stock_tag_count = (TextView) this.container.findViewById(R.id.stock_tag_count);
        process_button = (Button) this.container.findViewById(R.id.process);
        stock_found_arc_count = (TextView) this.container.findViewById(R.id.stock_found_arc_count);
        found_cloud_arc_count = (TextView) this.container.findViewById(R.id.found_cloud_arc_count);
        syncSRD = (FloatingActionButton) this.container.findViewById(R.id.updateLiveTags);
        syncSRDBt = (FloatingActionButton) this.container.findViewById(R.id.send_bluetooth);
        roomSpinner = (SearchableSpinner) this.container.findViewById(R.id.roomSpinner);
        // The spinner shows MainActivity's room list, and onItemSelected below indexes
        // getRoomList() by the adapter position, which picks the right room only while that list
        // keeps the adapter's order.
        roomAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, ((MainActivity) getActivity()).getRoomList());
        roomAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        roomSpinner.setAdapter(roomAdapter);
        // Starts from the total stored by the last room selection; the room listener below
        // replaces it.
        cloud_data_size = preferences.getCloudCount(getActivity());

        Commons.testLog("sizwe", ""+((MainActivity) getActivity()).getRoomList());

        // Bubbles are spread along an arc from 20 to 160 degrees around the centre image, at the
        // radius from red_action_menu_radius.
        int startAngle = 20;
        int endAngle = 160;
        int radius = getResources().getDimensionPixelSize(R.dimen.red_action_menu_radius);
        RelativeLayout fabIconNew = (RelativeLayout) this.container.findViewById(R.id.centerImage);

        int blueSubActionButtonSize = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_size);
        int blueSubActionButtonContentMargin = getResources().getDimensionPixelSize(R.dimen.blue_sub_action_button_content_margin);

        SubActionButton.Builder blueContentBuilder;
        blueContentBuilder = new SubActionButton.Builder(getActivity());

        blueContentBuilder.setBackgroundDrawable(getResources().getDrawable(R.drawable.count_background));
        FrameLayout.LayoutParams blueContentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        blueContentParams.setMargins(blueSubActionButtonContentMargin, blueSubActionButtonContentMargin,
                blueSubActionButtonContentMargin, blueSubActionButtonContentMargin);
        blueContentBuilder.setLayoutParams(blueContentParams);
        // This replaces the params set just above, so each sub-button is a square of
        // blue_sub_action_button_size, while blueContentParams are passed again with each content
        // view to fill it inside the margin.
        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams(blueSubActionButtonSize,
                blueSubActionButtonSize);
        blueContentBuilder.setLayoutParams(blueParams);


        // Each bubble is a RelativeLayout holding a bold count centred in it and a small label
        // placed below the count through the count's view id.
        extraLayout = new RelativeLayout(getActivity());
        missinglayout = new RelativeLayout(getActivity());
        foundLayout = new RelativeLayout(getActivity());
        missmatchlayout = new RelativeLayout(getActivity());

        RelativeLayout.LayoutParams countFoundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams textFoundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        stock_found_count = new TextView(getActivity());
        stock_found_count.setId(R.id.found_id_count);
        countFoundParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        stock_found_count.setLayoutParams(countFoundParams);
        stock_found_count.setTextColor(getResources().getColor(R.color.white));
        // Dividing the pixel size by density gives back the dp value; for example a 20dp resource
        // on a density-2 screen is 40px, and 40 / 2 sets a text size of 20.
        stock_found_count.setTextSize(getResources().getDimension(R.dimen.fab_count) / displayMetrics);
        stock_found_count.setTypeface(null, Typeface.BOLD);
        foundLayout.addView(stock_found_count);

        TextView foundImage = new TextView(getActivity());
        foundImage.setText("FOUND");
        // The BELOW rule points at the id set on stock_found_count above; each of the other
        // bubbles repeats this pattern with its own count id.
        textFoundParams.addRule(RelativeLayout.BELOW, R.id.found_id_count);
        textFoundParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textFoundParams.setMargins(0, 5, 0, 0);
        foundImage.setLayoutParams(textFoundParams);
        foundImage.setTextColor(getResources().getColor(R.color.white));
        foundImage.setTextSize(getResources().getDimension(R.dimen.fab_label) / displayMetrics);
        foundLayout.addView(foundImage);

        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        stock_missing_count = new TextView(getActivity());
        countParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        stock_missing_count.setLayoutParams(countParams);
        stock_missing_count.setId(R.id.missing_id_count);
        stock_missing_count.setTextColor(getResources().getColor(R.color.white));
        stock_missing_count.setTextSize(getResources().getDimension(R.dimen.fab_count) / displayMetrics);
        stock_missing_count.setTypeface(null, Typeface.BOLD);
        missinglayout.addView(stock_missing_count);

        TextView missingImage = new TextView(getActivity());
        missingImage.setText("MISSING");
        textParams.addRule(RelativeLayout.BELOW, R.id.missing_id_count);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textParams.setMargins(0, 5, 0, 0);
        missingImage.setLayoutParams(textParams);
        missingImage.setTextColor(getResources().getColor(R.color.white));
        missingImage.setTextSize(getResources().getDimension(R.dimen.fab_label) / displayMetrics);
        missinglayout.addView(missingImage);

        RelativeLayout.LayoutParams countExtraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams textExtraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stock_extra_count = new TextView(getActivity());
        stock_extra_count.setText("1000");
        countExtraParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        stock_extra_count.setLayoutParams(countExtraParams);
        stock_extra_count.setId(R.id.extra_id_count);
        stock_extra_count.setTextColor(getResources().getColor(R.color.white));
        stock_extra_count.setTextSize(getResources().getDimension(R.dimen.fab_count) / displayMetrics);
        stock_extra_count.setTypeface(null, Typeface.BOLD);
        extraLayout.addView(stock_extra_count);

        TextView extraImage = new TextView(getActivity());
        extraImage.setText("EXTRA");
        textExtraParams.addRule(RelativeLayout.BELOW, R.id.extra_id_count);
        textExtraParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textExtraParams.setMargins(0, 5, 0, 0);
        extraImage.setLayoutParams(textExtraParams);
        extraImage.setTextColor(getResources().getColor(R.color.white));
        extraImage.setTextSize(getResources().getDimension(R.dimen.fab_label) / displayMetrics);
        extraLayout.addView(extraImage);

        RelativeLayout.LayoutParams countMissmatchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams textMissmatchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        stock_missmatch_count = new TextView(getActivity());
        stock_missmatch_count.setText("0");
        countMissmatchParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        stock_missmatch_count.setLayoutParams(countMissmatchParams);
        // Within missmatchlayout this id belongs only to the mismatch count, so the label's BELOW
        // rule further down resolves to it.
        stock_missmatch_count.setId(R.id.extra_id_count);
        stock_missmatch_count.setTextColor(getResources().getColor(R.color.white));
        stock_missmatch_count.setTextSize(getResources().getDimension(R.dimen.fab_count) / displayMetrics);
        stock_missmatch_count.setTypeface(null, Typeface.BOLD);
        missmatchlayout.addView(stock_missmatch_count);

        TextView missmatchImage = new TextView(getActivity());
        missmatchImage.setText("MISMATCH");
        textMissmatchParams.addRule(RelativeLayout.BELOW, R.id.extra_id_count);
        textMissmatchParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textMissmatchParams.setMargins(0, 5, 0, 0);
        missmatchImage.setLayoutParams(textMissmatchParams);
        missmatchImage.setTextColor(getResources().getColor(R.color.white));
        missmatchImage.setTextSize(getResources().getDimension(R.dimen.fab_label) / displayMetrics);
        missmatchlayout.addView(missmatchImage);

        // Sub-buttons are added as mismatch, extra, missing, found, and the menu places them along
        // the arc in that order; it opens and closes around fabIconNew.
        leftCenterMenu = new FloatingActionMenu.Builder(getActivity())
                .addSubActionView(blueContentBuilder.setContentView(missmatchlayout, blueContentParams).build())
                .addSubActionView(blueContentBuilder.setContentView(extraLayout, blueContentParams).build())
                .addSubActionView(blueContentBuilder.setContentView(missinglayout, blueContentParams).build())
                .addSubActionView(blueContentBuilder.setContentView(foundLayout, blueContentParams).build())
                .setRadius(radius)
                .setStartAngle(startAngle)
                .setEndAngle(endAngle)
                .attachTo(fabIconNew)
                .build();

        mModel = new InventoryModel();
        mModel.setCommander(EncodeCameraFragment.getCommander());
        power_seek = (DiscreteSeekBar) this.container.findViewById(R.id.power_seeks);

        // The slider listener is chosen once here from the reader state at this moment: a
        // connected Zebra reader gets power applied when a drag ends, otherwise the commander's
        // inventory command is reconfigured on every move.
        if (TagitApp.getInstance().getReader() != null) {
            if (TagitApp.getInstance().getReader().isConnected()) {
                power_seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                        seekBar.setProgress(value);
                        // Only the value is recorded while dragging; the reader is written once,
                        // in onStopTrackingTouch.
                        seek_value = value;
                    }

                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                        // A failure to set antenna power is only printed, and the slider keeps the
                        // new value.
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
                power_seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                        // Each step of the slider sets output power on the model's command and
                        // pushes the configuration at once.
                        mModel.getCommand().setOutputPower(value);
                        mModel.updateConfiguration();
                    }

                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                        // Releasing the slider sends an AlertCommand through the shared commander.
                        AlertCommand beep = new AlertCommand();
                        EncodeCameraFragment.getCommander().executeCommand(beep);
                    }

                });
            }
        } else {
            // Same commander behaviour when no Zebra reader object exists at all.
            power_seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {
                    mModel.getCommand().setOutputPower(value);
                    mModel.updateConfiguration();
                }

                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    AlertCommand beep = new AlertCommand();
                    EncodeCameraFragment.getCommander().executeCommand(beep);
                }

            });
        }

        stock_send_mail = (Button) this.container.findViewById(R.id.send_mail);

        // Each bubble opens its detail screen only after data has been processed; before that a
        // toast asks the user to process.
        foundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isProcessPressed) {
                    Intent intent = new Intent(getActivity(), FoundTabsActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Please Process The Data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        extraLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isProcessPressed) {
                    Intent intent = new Intent(getActivity(), ExtraActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Please Process The Data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        missinglayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isProcessPressed) {
                    Intent intent = new Intent(getActivity(), MissingTabsActivity.class);
                    // The missing-items screen also receives MainActivity's verification code
                    // under the "verification_code" extra.
                    intent.putExtra("verification_code", ((MainActivity) getActivity()).getAssetVerification());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Please Process The Data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        missmatchlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isProcessPressed) {
                    Intent intent = new Intent(getActivity(), MissmatchActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Please Process The Data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        process_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is set before processing starts, so the bubbles stay enabled even if
                // processDataWeb throws; the exception is only printed.
                isProcessPressed = true;
                if (!leftCenterMenu.isOpen()) {
                    leftCenterMenu.open(true);
                }
                try{
                    ((MainActivity) getActivity()).processDataWeb();
                }catch (Exception e){
                    System.out.println(e);
                }


            }
        });

        // Reset hands clearing to MainActivity and folds the bubbles away; isProcessPressed stays
        // true.
        reset_scan_inventory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) getActivity()).clearDialog();
                if (leftCenterMenu.isOpen()) {
                    leftCenterMenu.close(true);
                }
            }
        });

        stock_send_mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With storage permission missing, the host is asked to request it and nothing
                // else happens on this tap; only with permission granted does MainActivity's
                // confirmData run.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionInterface.requestStoragePermission();
                } else {
                    ((MainActivity) getActivity()).confirmData();
                }
            }
        });

        // The bubbles are unlocked and the menu opened right after the read is started; on Android
        // 10 and later the read runs on a thread of its own and may still be going when the menu
        // opens.
        syncSRD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isProcessPressed = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 and above use the Storage Access Framework
                    storageAccessFramework();
                } else {
                    ((MainActivity) getActivity()).readSRDAsync();
                }

                if (!leftCenterMenu.isOpen()) {
                    leftCenterMenu.open(true);
                }

            }
        });

        // Bluetooth sync goes to MainActivity without setting isProcessPressed.
        syncSRDBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).doSyncBt();

            }
        });

        System.out.println("cloud_data" + cloud_data_size);
        // Arc maximum and the "/total" label start from the stored expected total, and the tag
        // count label from the stored scan count.
        stock_found_arc_progress.setMax(cloud_data_size);
        found_cloud_arc_count.setText("/" + cloud_data_size);
        stock_tag_count.setText(preferences.getScanCount(getActivity()) + "");
        System.out.println("setStockCountinstockcheck" + preferences.getScanCount(getActivity()));
        // Selecting a room makes it MainActivity's location, counts its expected records through
        // AMSValueDAO, stores that number as the cloud count so onResume and setFabCount see it,
        // and resizes the arc; the label runs the same query again instead of reusing
        // cloud_data_size.
        roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity)getActivity()).setRoomLocation(((MainActivity)getActivity()).getRoomList().get(position));
                cloud_data_size = AMSValueDAO.getInstance().getTotalStockListByRoom(((MainActivity)getActivity()).getRoomList().get(position)).size();
                preferences.putCloudCount(getContext(), cloud_data_size);
                stock_found_arc_progress.setMax(cloud_data_size);
                found_cloud_arc_count.setText("/"+AMSValueDAO.getInstance().getTotalStockListByRoom(((MainActivity)getActivity()).getRoomList().get(position)).size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Handles the folder picker's answer: only the OPEN_FOLDER_REQUEST_CODE request with data and
     * a non-null Uri is used, and that Uri is saved so later syncs reuse it instead of showing the
     * picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == OPEN_FOLDER_REQUEST_CODE && resultData != null) {
            Uri uri = resultData.getData();
            if (uri == null) {
                return;
            }
            preferences.putDownloadTreeUri(getActivity(), uri.toString());

            // A persistable read grant keeps access to the folder across restarts;
            // storageAccessFramework depends on it when it reuses the saved Uri.
            getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            DocumentFile documentsTree = DocumentFile.fromTreeUri(getActivity(), uri);
            Log.e("TAG", "onActivityResult: " + new File(documentsTree.getUri().getPath()).getPath());
            // Folder listing and file reads run off the UI thread; readSRDAndroidQ is called while
            // the lock is still held, so another sync cannot clear the list mid-read.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (folderlist_download) {
                    folderlist_download.clear();
                    // A fresh pick collects SRD, MRD, MMD, HRD and UND text files, matched by name
                    // ignoring case; every other file is only logged.
                    for (DocumentFile file : documentsTree.listFiles()) {
                        if (file.getName().equalsIgnoreCase("SRD.txt")) {
                            folderlist_download.add(file);
                        }
                        if (file.getName().equalsIgnoreCase("MRD.txt")) {
                            folderlist_download.add(file);
                        }
                        if (file.getName().equalsIgnoreCase("MMD.txt")) {
                            folderlist_download.add(file);
                        }
                        if (file.getName().equalsIgnoreCase("HRD.txt")) {
                            folderlist_download.add(file);
                        }
                        if (file.getName().equalsIgnoreCase("UND.txt")) {
                            folderlist_download.add(file);
                        }
                        Log.e("TAG", "onActivityResult: " + file.getName());
                    }
                    readSRDAndroidQ();
                    }
                }
            }).start();

        }
    }

    /**
     * Reuses the saved folder Uri when there is one; otherwise it starts the system folder picker,
     * whose result lands in onActivityResult.
     */
    private void storageAccessFramework() {
        if (!preferences.getDownloadTreeUri(getActivity()).isEmpty()) {
            Uri uri = Uri.parse(preferences.getDownloadTreeUri(getActivity()));
            // If the saved grant can no longer be taken, the stored Uri is blanked and the method
            // calls itself once more; the blank value sends that call to the picker branch, so the
            // recursion ends there.
            try {
                getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // The saved grant is gone, so the picker is shown again.
                preferences.putDownloadTreeUri(getActivity(), "");
                storageAccessFramework();
                return;
            }
            DocumentFile documentsTree = DocumentFile.fromTreeUri(getActivity(), uri);
            Log.e("TAG", "onActivityResult: " + new File(documentsTree.getUri().getPath()).exists());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (folderlist_download) {
                    folderlist_download.clear();
                    // Unlike a fresh pick, this path keeps only SRD.txt and MRD.txt.
                    for (DocumentFile file : documentsTree.listFiles()) {
                        if (file.getName().equalsIgnoreCase("SRD.txt")) {
                            folderlist_download.add(file);
                        }
                        if (file.getName().equalsIgnoreCase("MRD.txt")) {
                            folderlist_download.add(file);
                        }
                        Log.e("TAG", "onActivityResult: " + file.getName());
                    }
                    readSRDAndroidQ();
                    }
                }
            }).start();
        } else {
            // The picker is asked for read, write and persistable grants; onActivityResult then
            // takes the persistable read grant.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            startActivityForResult(intent, OPEN_FOLDER_REQUEST_CODE);
        }
    }

    /**
     * Reads the whole document as text through the content resolver; readLine drops line breaks,
     * so lines are joined with nothing between them, for example "A\nB" comes back as "AB". A null
     * stream fails with NullPointerException from requireNonNull, which is not an IOException;
     * both streams are closed by try-with-resources.
     */
    private String readTextFromUri(Uri uri) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(Objects.requireNonNull(inputStream)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Walks the collected files, reads SRD.txt and MRD.txt as text, and calls SrdMrdAndroidQ after
     * every file with the whole list and whatever has been read so far. With the list [SRD.txt,
     * MRD.txt] that makes two calls: first with srd set and mrd null, then with both set. Both
     * callers in this class run it on a worker thread under the list's lock.
     */
    public void readSRDAndroidQ() {
        Uri srdUri = null, mrdUri = null;
        String srd = null, mrd = null;
        for (DocumentFile file : folderlist_download) {
            try {
                if (file.getName().equalsIgnoreCase("SRD.txt")) {
                    srdUri = file.getUri();
                    srd = readTextFromUri(srdUri);
                }
                if (file.getName().equalsIgnoreCase("MRD.txt")) {
                    mrdUri = file.getUri();
                    mrd = readTextFromUri(mrdUri);
                }
                // getActivity() is null once the fragment is detached, so instanceof fails and the
                // handoff is skipped instead of throwing.
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).SrdMrdAndroidQ(folderlist_download, srd, mrd);
            } catch (IOException e) {
                // A read failure is logged and the loop goes on with the next file, keeping values
                // already read.
                e.printStackTrace();
                Log.e("TAG", "readSRDAndroidQ: " + e.getLocalizedMessage());
            }
        }
    }


    /**
     * Applies the slider value to the Zebra reader's antenna 1 by reading its RF config, changing
     * it and writing it back; the value is used as a transmit power index, and the RF mode table
     * index and tari are set to 0 each time.
     */
    private void setZebraPowerLevel(int progress) throws InvalidUsageException, OperationFailureException {
        Antennas.AntennaRfConfig config = TagitApp.getInstance().getReader().Config.Antennas.getAntennaRfConfig(1);
        config.setTransmitPowerIndex(progress);
        config.setrfModeTableIndex(0);
        config.setTari(0);
        TagitApp.getInstance().getReader().Config.Antennas.setAntennaRfConfig(1, config);
    }

    /**
     * Sets the slider range from the commander's device maximum and clamps value between the
     * device minimum and maximum. For example, with a range of 10 to 29, a value of 0 becomes 10
     * and 35 becomes 29. The maximum is set before the progress so the clamped value fits the new
     * range.
     */
    private void setPowerBarLimits(int value) {
        DeviceProperties deviceProperties = EncodeCameraFragment.getCommander().getDeviceProperties();
        power_seek.setMax(deviceProperties.getMaximumCarrierPower());
        int progress = value;
        if (progress > deviceProperties.getMaximumCarrierPower())
            progress = deviceProperties.getMaximumCarrierPower();
        else if (progress < deviceProperties.getMinimumCarrierPower())
            progress = deviceProperties.getMinimumCarrierPower();
        power_seek.setProgress(progress);
    }

    /**
     * Same clamping with bounds given by the caller, and the power_seek parameter hides the field;
     * with max 300, min 0 and value 450 the bar shows 300.
     */
    public void setPowerBarLimitsZebra(DiscreteSeekBar power_seek, int value, int max_value, int min_value) {
        power_seek.setMax(max_value);
        int progress = value;
        if (progress > max_value)
            progress = max_value;
        else if (progress < min_value)
            progress = min_value;
        power_seek.setProgress(progress);
    }

    /**
     * Lets outside code unlock the count bubbles as if process had been pressed.
     */
    public void changeProcess() {
        isProcessPressed = true;
    }

    /**
     * The bubble menu is folded each time the fragment pauses, so it comes back closed.
     */
    @Override
    public void onPause() {
        leftCenterMenu.close(true);
        super.onPause();
    }

    /**
     * Clears both listener registrations made in onActivityCreated before the views go away.
     */
    @Override
    public void onDestroyView() {
        // A later stock download must not count into this screen once its views are gone.
        ((MainActivity) getActivity()).setStockCountListener(null);
        ((MainActivity) getActivity()).setFABCount(null);
        super.onDestroyView();
    }

    /**
     * Shows the scanned tag total and keeps it in count; it is not written to Preferences here.
     */
    @Override
    public void sendStockCount(int count) {
        stock_tag_count.setText(count + "");
        this.count = count;
    }

    /**
     * Writes the four results into the bubbles and the found figure onto the arc; the arc's
     * progress moves only when the stored cloud count is at least 1, while the found label under
     * the arc always updates.
     */
    @Override
    public void setFabCount(int found, int missing, int extra, int missmatch) {
        stock_found_count.setText("" + found);
        stock_missing_count.setText("" + missing);
        stock_extra_count.setText("" + extra);
        stock_missmatch_count.setText("" + missmatch);
        if (preferences.getCloudCount(getActivity()) >= 1) {
            stock_found_arc_progress.setProgress(found);
        }
        stock_found_arc_count.setText("" + found);
        this.found_count = found;
        this.missing_count = missing;
        this.extra_count = extra;
        this.missmatch_count = missmatch;
    }

    /**
     * Restores the power slider and redraws every count from Preferences, so the values shown
     * before the pause are replaced with the stored ones.
     */
    public void onResume() {
        super.onResume();
        if (TagitApp.getInstance().getReader() != null) {
            if (TagitApp.getInstance().getReader().isConnected()) {
                Log.e("POW:", TagitApp.POWER_MAX + " - " + seek_value);
                // With a Zebra reader connected, the slider is reset to TagitApp.POWER_MAX on
                // every resume, bounded by POWER_MIN and POWER_MAX; this call only moves the bar.
                seek_value = TagitApp.POWER_MAX;
                setPowerBarLimitsZebra(power_seek, seek_value, TagitApp.POWER_MAX, TagitApp.POWER_MIN);
            } else {
                // seek_value changes only through the Zebra slider and onResume, so on this path
                // it is 0 unless a Zebra reader was used earlier, and setPowerBarLimits raises 0
                // to the device minimum when that minimum is above 0.
                setPowerBarLimits(seek_value);
            }
        } else {
            setPowerBarLimits(seek_value);
        }
        count = preferences.getScanCount(getActivity());
        found_count = preferences.getFoundCount(getActivity());
        missing_count = preferences.getMissingCount(getActivity());
        extra_count = preferences.getExtraCount(getActivity());
        missmatch_count = preferences.getMissmatchCount(getActivity());
        cloud_data_size = preferences.getCloudCount(getActivity());

        stock_tag_count.setText(count + "");
        stock_found_count.setText("" + found_count);
        stock_missing_count.setText("" + missing_count);
        stock_extra_count.setText("" + extra_count);
        stock_missmatch_count.setText("" + missmatch_count);
        // Arc progress is skipped when no expected total is stored; its maximum and "/total" label
        // are then set from the same stored value.
        if (cloud_data_size > 0) {
            stock_found_arc_progress.setProgress(found_count);
        }
        stock_found_arc_count.setText("" + found_count);
        stock_found_arc_progress.setMax(cloud_data_size);
        found_cloud_arc_count.setText("/" + cloud_data_size);
    }



}
