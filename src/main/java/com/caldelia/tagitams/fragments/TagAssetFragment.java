/*
 * Runs an RFID asset-tagging screen. On start it loads the server's list of assets awaiting
 * tagging into a map keyed by asset code. Each EPC the host activity passes to passEpcForTagging
 * becomes a single untagged list row if it is a loaded code, is absent from the locally stored tag
 * set and is not already listed. The user confirms the row, adds a required tag photo and an
 * optional asset photo, and Save writes them as one image record to the local database on a worker
 * thread. Sync uploads stored records one per request: startWS and saveImagesToServerRecursive
 * call each other through the success callback until no records remain, while a power slider
 * drives either a TSL commander or a Zebra reader.
 */
package com.caldelia.tagitams.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.adapters.TagListAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;
import com.caldelia.tagitams.holders.ImageHolding;
import com.caldelia.tagitams.holders.TagListHolder;
import com.caldelia.tagitams.interfaces.PassTagEPC;
import com.caldelia.tagitams.inventory.InventoryModel;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.RunTimePermissionImpl;
import com.uk.tsl.rfid.asciiprotocol.DeviceProperties;
import com.uk.tsl.rfid.asciiprotocol.commands.AlertCommand;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import dmax.dialog.LoadSpotsDialog;
import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

public class TagAssetFragment extends Fragment implements PassTagEPC {

    /**
     * Container handed to onCreateView; onActivityCreated finds most views through it, so those
     * lookups rely on the fragment's inflated view having been added to this container by then.
     */
    private ViewGroup tag_asset_container;
    private ActionProcessButton savereport, synctoserver, clearreport;
    private ProcessButton takeassetBtn, taketagBtn;
    private ListView asset_listview;
    private TagListAdapter tagAssetAdapter;
    private boolean selectAll = false;
    HashMap<String, AMSTransferDetailHolder> restrictedtagList = new HashMap<>();
    private RunTimePermissionImpl permission;
    private ImageView takeassetImg, taketagImg;
    private LinearLayout takeassetimgRLayout;
    /**
     * Request code for the asset photo chooser; onActivityResult matches it to decide that the
     * picture goes to takeassetImg and assetImgByte.
     */
    private static final int ASSET_IMAGE = 0X1B;
    /**
     * Request code for the tag photo chooser; its result fills taketagImg and tagImgByte, the
     * image that Save requires.
     */
    private static final int TAG_IMAGE = 0X24;
    private Bitmap assetphoto, tagphoto;
    /**
     * Rows shown by asset_listview. In this class rows are only added by passEpcForTagging, at
     * index 0, and only while scan_tag_asset is empty, so at most one row waits between clears;
     * the Save button always reads index 0.
     */
    private ArrayList<TagListHolder> tagassetList = new ArrayList<>();
    /**
     * Codes returned by getTagListFromDB in onActivityCreated; a scanned code found here is
     * ignored by passEpcForTagging.
     */
    private Set<String> tagSet = new HashSet<>();
    /**
     * Server assets keyed by asset code, filled by loadTagAssetsFile; its size is what count_tags
     * shows, and a code is removed once its save is confirmed.
     */
    private HashMap<String, TagListHolder> stock_tag_asset_list_map = new HashMap<>();
    /**
     * Gate for scanning: while it holds a code, passEpcForTagging ignores every further EPC until
     * a save or a clear empties it.
     */
    private HashSet<String> scan_tag_asset = new HashSet<>();
    private TagListHolder tagListHolder;
    private TextView count_tags;
    /**
     * Counts rows switched from untagged to tagged in showtagged; confirming the same row twice
     * adds only once.
     */
    private int tag_assetcount = 0;
    private SpotsDialog spotAlertDialogSave;
    private AlertDialog spotAlertDialogsyncsrdBT;
    private LoadSpotsDialog loadSpotsDialog;
    /**
     * PNG bytes of the tag photo; Save refuses to run while this is null, and it is reset after a
     * save or a clear.
     */
    private byte[] tagImgByte;
    /**
     * PNG bytes of the optional asset photo, stored alongside the tag photo in the same image
     * record.
     */
    private byte[] assetImgByte;
    private ImageHolding imgholdList = new ImageHolding();
    /**
     * Number of pending image records when sync started; startWS combines it with the remaining
     * count to show progress.
     */
    private int total_count;
    private int encode_total_qty;
    private StringEntity entity = null;
    private DiscreteSeekBar power_seek;
    /**
     * Last slider value; onResume clamps it to the reader's limits and puts it back on the slider.
     */
    private int seek_value;
    /**
     * Created only when no connected Zebra reader exists, so every use of it sits behind the same
     * reader check.
     */
    InventoryModel mModel;
    private String MASTER_URL = new String();
    private ImageView tagImagephoto;
    private Gson gson = new Gson();
    /**
     * Row index chosen in showtagged, kept in a field because the dialog's Yes handler runs later
     * and reads it then.
     */
    private int posi;
    private Preferences preferences = new Preferences();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container is kept here for the view
        // lookups in onActivityCreated.
        tag_asset_container = container;
        View rootView = inflater.inflate(R.layout.asset_tag, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers this fragment with MainActivity so scanned EPCs arrive through
        // passEpcForTagging; the cast requires the host activity to be MainActivity.
        permission = new RunTimePermissionImpl(getActivity());
        ((MainActivity) getActivity()).setPassTagEPC(this);

        // count_tags is looked up in the activity's view hierarchy, unlike the other views, which
        // are looked up in the container.
        count_tags = getActivity().findViewById(R.id.count_tags);
        power_seek = tag_asset_container.findViewById(R.id.power_seeks);
        asset_listview = tag_asset_container.findViewById(R.id.asset_listview);
        savereport = tag_asset_container.findViewById(R.id.savereport);
        synctoserver = tag_asset_container.findViewById(R.id.synctoserver);
        clearreport = tag_asset_container.findViewById(R.id.clearreport);
        takeassetimgRLayout = tag_asset_container.findViewById(R.id.takeassetimgRLayout);
        tagAssetAdapter = new TagListAdapter(getActivity(), R.id.tag_ids, tagassetList);
        takeassetImg = tag_asset_container.findViewById(R.id.tagassetimagev);
        taketagImg = tag_asset_container.findViewById(R.id.taketagimagev);
        takeassetBtn = tag_asset_container.findViewById(R.id.tagassetimagebtn);
        taketagBtn = tag_asset_container.findViewById(R.id.taketagimagebtn);
        asset_listview.setAdapter(tagAssetAdapter);
        // The photo area stays hidden until a row is confirmed in showtagged.
        takeassetimgRLayout.setVisibility(View.INVISIBLE);
        tagSet.clear();
        // Replaces the set with the one from the database; the clear just before only affects the
        // previous set object.
        tagSet = AMSValueDAO.getInstance().getTagListFromDB();
        spotAlertDialogSave = new SpotsDialog(getActivity(), "Updating to Server", R.style.SpotsDialogDefault);
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        loadSpotsDialog = new LoadSpotsDialog(getActivity(), R.style.SpotsDialogDefault);

        // With no reader or a disconnected one, the TSL path is used: a model wraps
        // EncodeCameraFragment's commander and the slider starts at 10. A connected Zebra reader
        // starts the slider at 30 instead, and onResume clamps either value.
        if (TagitApp.getInstance().getReader() == null || !TagitApp.getInstance().getReader().isConnected()) {
            mModel = new InventoryModel();
            mModel.setCommander(EncodeCameraFragment.getCommander());
            power_seek.setProgress(10);
            seek_value = 10;
        } else {
            power_seek.setProgress(30);
            seek_value = 30;
        }
        // The same reader check picks the slider listener. On the TSL path power is pushed on
        // every change, while on the Zebra path it is applied only when the touch is released.
        if (TagitApp.getInstance().getReader() == null || !TagitApp.getInstance().getReader().isConnected()) {

            power_seek.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    seekBar.setProgress(value);
                    seek_value = value;
                    // Sends the new output power through the model and applies it right away;
                    // mModel was created above under the same reader condition.
                    mModel.getCommand().setOutputPower(value);
                    mModel.updateConfiguration();
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // Sounds an alert on the TSL device when the user lets go of the slider, as
                    // feedback that the level was set.
                    AlertCommand alertCommand = new AlertCommand();
                    EncodeCameraFragment.getCommander().executeCommand(alertCommand);

                }
            });
        } else {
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
                    try {
                        // Writes seek_value to the Zebra antenna; on either exception the trace is
                        // printed and the slider keeps its value even though the reader may not
                        // have changed.
                        setZebraPowerLevel(seek_value);
                    } catch (InvalidUsageException e) {
                        e.printStackTrace();
                    } catch (OperationFailureException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        asset_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row asks for confirmation before it is marked tagged.
                showtagged(position);
            }
        });

        synctoserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive count is saved as total_count before the upload chain starts, so
                // progress can be shown as a position out of that total.
                int count = AMSValueDAO.getInstance().getTagImageListCount();
                if (count > 0) {
                    total_count = count;
                    startWS();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("No available data to sync")
                            .setContentText("All tagged data has been synced with server.")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });

        savereport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save runs through three checks in turn: a row must exist, the first row must be
                // confirmed as tagged, and a tag photo must be present. The asset photo is not
                // checked.
                if (tagassetList.size() > 0) {
                    if (tagassetList.get(0).getIsTagged()) {
                        if (tagImgByte != null) {
                            saveTaggedListToDBWithImage(0);
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Tag image is mandatory")
                                    .setContentText("Please add a tag image and then save.")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Found Item not tagged")
                                .setContentText("Please tag asset to send!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Item not found")
                            .setContentText("Please scan an item to tag.")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });
        clearreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearDialogTagAsset();

            }
        });

        takeassetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permissions are checked first, then the camera; a click that triggers a
                // request does not open the chooser, so the user taps again after granting.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    permission.requestStoragePermission();
                } else {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        permission.requestCameraPermission();
                    } else {
                        // The chooser result comes back to onActivityResult under ASSET_IMAGE.
                        startActivityForResult(Commons.getPickImageChooserIntent(), ASSET_IMAGE);
                    }
                }
            }
        });

        taketagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    permission.requestStoragePermission();
                } else {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        permission.requestCameraPermission();
                    } else {
                        // The same permission chain as the asset button, but the result is routed
                        // under TAG_IMAGE.
                        startActivityForResult(Commons.getPickImageChooserIntent(), TAG_IMAGE);
                    }
                }
            }
        });

        // Fetches the server list only after every listener and dialog above exists, because its
        // callbacks use them.
        loadTagAssetsFile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the slider on resume. The TSL path takes its bounds from the device properties,
        // and the Zebra path from TagitApp's constants.
        if (TagitApp.getInstance().getReader() == null || !TagitApp.getInstance().getReader().isConnected()) {
            setPowerBarLimits(seek_value);
        } else {
            setPowerBarLimitsZebra(power_seek, seek_value, TagitApp.POWER_MAX, TagitApp.POWER_MIN);
        }

    }

    /**
     * Reads antenna 1's RF config, sets its transmit power index to the slider value, resets the
     * RF mode table index and tari to 0, and writes the config back; the reader exceptions
     * propagate to the caller.
     */
    private void setZebraPowerLevel(int power) throws InvalidUsageException, OperationFailureException {
        Antennas.AntennaRfConfig config = TagitApp.getInstance().getReader().Config.Antennas.getAntennaRfConfig(1);
        config.setTransmitPowerIndex(power);
        config.setrfModeTableIndex(0);
        config.setTari(0);
        TagitApp.getInstance().getReader().Config.Antennas.setAntennaRfConfig(1, config);
    }

    /**
     * Sets the slider maximum to the device's maximum carrier power and clamps the level into the
     * device range. For example, with a range of 10 to 29, a level of 35 becomes 29 and a level of
     * 5 becomes 10.
     */
    private void setPowerBarLimits(int level) {
        DeviceProperties deviceProperties = EncodeCameraFragment.getCommander().getDeviceProperties();
        power_seek.setMax(deviceProperties.getMaximumCarrierPower());
        if (level > deviceProperties.getMaximumCarrierPower()) {
            level = deviceProperties.getMaximumCarrierPower();
        } else if (level < deviceProperties.getMinimumCarrierPower()) {
            level = deviceProperties.getMinimumCarrierPower();
        }
        power_seek.setProgress(level);
    }

    /**
     * Clamps the level into min..max before showing it. Only the maximum is applied to the slider
     * itself; min only affects the clamp.
     */
    public void setPowerBarLimitsZebra(DiscreteSeekBar seekBar, int level, int max, int min) {
        seekBar.setMax(max);
        if (level > max) {
            level = max;
        } else if (level < min) {
            level = min;
        }
        seekBar.setProgress(level);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Yes clears the scanned rows and the taken photos only. The loaded map stays, so the counter
     * does not change.
     */
    public void clearDialogTagAsset() {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getActivity());
        qustomDialogBuilder.setTitle("Tagit AMS");
        qustomDialogBuilder.setMessage("Confirm Clear !");
        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setCancelable(true);
        // No does nothing, and because the dialog is cancelable, dismissing it also leaves every
        // list and photo untouched.
        qustomDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        qustomDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Emptying the gate lets the next matching scan create a row; the cleared row's
                // code stays in the map, so it can be scanned again.
                scan_tag_asset.clear();
                tagassetList.clear();
                tagImgByte = null;
                assetImgByte = null;
                taketagImg.setImageResource(android.R.color.transparent);
                takeassetImg.setImageResource(android.R.color.transparent);
                tagAssetAdapter.notifyDataSetChanged();
                count_tags.setText("" + stock_tag_asset_list_map.size());
                takeassetimgRLayout.setVisibility(View.INVISIBLE);

            }
        });
        qustomDialogBuilder.show();

    }

    /**
     * Stores the index in posi for the Yes handler; confirming marks both the list row and its map
     * entry as tagged.
     */
    public void showtagged(int posi) {
        this.posi = posi;
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getActivity());
        qustomDialogBuilder.setTitle("Tag Assets");
        qustomDialogBuilder.setMessage("Confirm!");
        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setCancelable(true);
        qustomDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        qustomDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The counter rises only on the first confirmation of a row, because a row already
                // tagged is skipped.
                if (!tagassetList.get(TagAssetFragment.this.posi).getIsTagged()) {
                    tag_assetcount++;
                }

                tagassetList.get(TagAssetFragment.this.posi).setIsTagged(true);
                // The row's code was a key of the map when passEpcForTagging created the row,
                // which is what this lookup by code relies on.
                stock_tag_asset_list_map.get(tagassetList.get(TagAssetFragment.this.posi).getAssetCode()).setIsTagged(true);
                tagAssetAdapter.notifyDataSetChanged();
                // Shows the size of the loaded map, which confirming a row does not change.
                count_tags.setText("" + stock_tag_asset_list_map.size());
                // Shows the photo buttons only now, so photos are attached to a confirmed row.
                takeassetimgRLayout.setVisibility(View.VISIBLE);
            }
        });
        qustomDialogBuilder.show();
    }

    /**
     * Re-reads the pending count on every call, and is called again after each upload succeeds.
     * While records remain it shows progress and uploads the next one. At zero it resets
     * total_count, reports success, and on confirm clears everything and swaps in a new instance
     * of this fragment.
     */
    public void startWS() {
        int count = AMSValueDAO.getInstance().getTagImageListCount();
        System.out.println("Count=" + count);

        if (count > 0) {
            loadSpotsDialog.show();
            // Position shown is total_count + 1 - count: with a total of 3 and 3 left it shows 1
            // of 3, and after one deletion 2 of 3.
            loadSpotsDialog.setRecievedTotal(total_count + 1 - count, total_count);
            saveImagesToServerRecursive();
        } else {
            loadSpotsDialog.dismiss();
            total_count = 0;
            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Success")
                    .setContentText("Successfully updated to server!")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            if (TagitApp.getInstance().getReader() == null || !TagitApp.getInstance().getReader().isConnected()) {
                                // mModel exists only on the TSL path, so the same reader check
                                // guards its use here.
                                mModel.setMenuName("");
                            }
                            clearTaggedList();
                            // A fresh instance runs onActivityCreated again, which reloads the tag
                            // set from the database and the asset list from the server.
                            TagAssetFragment fragInfo = new TagAssetFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragInfo, "Tag Assets").commit();

                        }
                    })
                    .show();

        }
    }

    /**
     * Unlike clearSavedTaggedList, this also empties the asset map and drops both photos; it
     * leaves the counter and image views alone because the fragment is replaced right after.
     */
    public void clearTaggedList() {
        stock_tag_asset_list_map.clear();
        tagImgByte = null;
        assetImgByte = null;
        scan_tag_asset.clear();
        tagassetList.clear();

        tagAssetAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the asset map, so the counter then shows the map size after the saved code was
     * removed.
     */
    public void clearSavedTaggedList() {

        scan_tag_asset.clear();
        tagassetList.clear();

        tagAssetAdapter.notifyDataSetChanged();
        count_tags.setText("" + stock_tag_asset_list_map.size());
        takeassetimgRLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * On a worker thread, copies the row's asset id and code into a new image record with the
     * current photo bytes and blanks the row's own image fields. The record is inserted only if it
     * carries an image, and the success dialog is shown either way.
     */
    public void saveTaggedListToDBWithImage(final int position) {
        spotAlertDialogSave.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                TagListHolder tagListHolder = tagassetList.get(position);
                ImageHolding imageHolding = new ImageHolding();
                imageHolding.setAssetId("" + tagListHolder.getAssetId());
                imageHolding.setAssetCode("" + tagListHolder.getAssetCode());
                System.out.println("tagid=" + tagListHolder.getAssetId());
                // Captured as final because the confirm handler, which runs later, removes this
                // code from the map.
                final String assetcodes = tagListHolder.getAssetCode();
                if (tagImgByte != null) {
                    tagListHolder.setTagimg(new byte[0]);
                    imageHolding.setTagimg(tagImgByte);
                } else {
                    tagListHolder.setTagimg(new byte[0]);
                }

                if (assetImgByte != null) {
                    tagListHolder.setAssetimg(new byte[0]);
                    imageHolding.setAssetimg(assetImgByte);
                } else {
                    tagListHolder.setAssetimg(new byte[0]);
                }
                System.out.println("Started");
                // Inserts only when at least one image is set; the Save button already ensures the
                // tag image is present on that path.
                if (imageHolding.getAssetimg() != null || imageHolding.getTagimg() != null) {
                    AMSValueDAO.getInstance().insertImage(imageHolding);
                }
                // Dialogs must be created on the UI thread, so the result is posted back from the
                // worker thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spotAlertDialogSave.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success")
                                .setContentText("Successfully updated to DB!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();

                                        // Removing the saved code keeps it from being scanned
                                        // again this session and lowers the counter, for example
                                        // from 5 to 4.
                                        stock_tag_asset_list_map.remove(assetcodes);
                                        if (TagitApp.getInstance().getReader() == null || !TagitApp.getInstance().getReader().isConnected()) {
                                            mModel.setMenuName("");
                                        }
                                        tagImgByte = null;
                                        assetImgByte = null;
                                        // Resetting the photos and the gate here, and not before
                                        // the dialog, means nothing changes until the user
                                        // confirms the success message.
                                        clearSavedTaggedList();
                                        takeassetimgRLayout.setVisibility(View.INVISIBLE);
                                        taketagImg.setImageResource(android.R.color.transparent);
                                        takeassetImg.setImageResource(android.R.color.transparent);
                                    }
                                })
                                .show();
                    }
                });
            }
        }).start();
    }

    public void loadTagAssetsFile() {
        spotAlertDialogsyncsrdBT.show();

        // The username is URI-encoded before it is appended as a query parameter to the connection
        // string from preferences.
        MASTER_URL = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/GetAssetsForTagging?username=" + Uri.encode(preferences.getUserName(getActivity()));
        System.out.println("URL=" + MASTER_URL);
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.get(MASTER_URL, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println("res=" + (responseBody == null ? "" : new String(responseBody)));
                try {
                    // Each load starts from an empty map, so a reload replaces the previous list
                    // and does not merge with it.
                    encode_total_qty = 0;
                    stock_tag_asset_list_map.clear();
                    if (responseBody != null) {
                        // Parses the body as a JSON array of assets; Gson returns null for an
                        // empty body, which leads to the "No Assets for Tagging" branch below.
                        final TagListHolder[] mTagListHolder = gson.fromJson(new String(responseBody), TagListHolder[].class);
                        if (mTagListHolder != null) {
                            if (mTagListHolder.length > 0) {
                                for (int i = 0; i < mTagListHolder.length; i++) {
                                    // Entries sharing an asset code overwrite earlier ones. Each
                                    // entry is put before it is checked, so entries up to an
                                    // invalid one stay in the map when the error dialog appears.
                                    stock_tag_asset_list_map.put(mTagListHolder[i].getAssetCode(), mTagListHolder[i]);
                                    if (mTagListHolder[i].getAssetCode().length() < 1 ||
                                            mTagListHolder[i].getQuantity() < 1) {
                                            // Deliberately throws so an invalid entry ends in the server error dialog
                                            int value = 1 / 0;
                                    }
                                }
                                // Null body, null parse and empty array each end in the same
                                // warning; only a non-empty valid list reports success.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        spotAlertDialogsyncsrdBT.dismiss();
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Success")
                                                .setContentText("Successfully loaded AssetTag File!")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        // Refreshes the list and, if no row has been scanned
                                                        // yet, prompts the user to scan.
                                                        tagAssetAdapter.notifyDataSetChanged();
                                                        if (tagassetList.size() < 1) {
                                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                                    .setTitleText("Tag Assets")
                                                                    .setContentText("Please scan assets to tag!")
                                                                    .show();
                                                        }
                                                        try {
                                                            // The counter is set inside a try that swallows any
                                                            // error.
                                                            count_tags.setText("" + stock_tag_asset_list_map.size());
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                })
                                                .show();
                                    }
                                });

                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        spotAlertDialogsyncsrdBT.dismiss();
                                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("No Assets for Tagging")
                                                .setContentText("Please try again!")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            }
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    spotAlertDialogsyncsrdBT.dismiss();
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("No Assets for Tagging")
                                            .setContentText("Please try again!")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                            });
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                spotAlertDialogsyncsrdBT.dismiss();
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("No Assets for Tagging")
                                        .setContentText("Please try again!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                } catch (Exception e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            spotAlertDialogsyncsrdBT.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Server Error")
                                    .setContentText("Server encountered a problem.\nPlease try again!")
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A detached fragment has no activity to show dialogs on, so the handler returns
                // without dismissing the loading dialog.
                if (getActivity() == null) {
                    return;
                }
                // HTTP 417 is shown as "no assets" rather than as a server error; every other
                // failure gets the generic server error.
                if (statusCode == 417) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            spotAlertDialogsyncsrdBT.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No Assets for Tagging")
                                    .setContentText("Please try again!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            spotAlertDialogsyncsrdBT.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Server Error")
                                    .setContentText("Server encountered a problem.\nPlease try again!")
                                    .show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Uploads one pending image record. On a worker thread it fetches the record, wraps it in a
     * one-element list, serialises that with Gson into a UTF-8 JSON body, and posts it from the UI
     * thread. Success deletes the record and calls startWS, which either sends the next record or
     * finishes; failure stops the chain and keeps the record, so the next sync resends it.
     */
    public void saveImagesToServerRecursive() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("db started");
                // Kept in a field because the success callback, which runs later, needs the
                // record's asset id to delete it.
                imgholdList = new ImageHolding();
                imgholdList = AMSValueDAO.getInstance().getImageListOneByOne();
                ArrayList<ImageHolding> imgList = new ArrayList<ImageHolding>();
                imgList.add(imgholdList);
                System.out.println("db finish");
                System.out.println("json started");
                // The server receives a JSON array, even though it always holds just one record.
                StringBuilder json = new StringBuilder(gson.toJson(imgList));
                JSONObject object = new JSONObject();
                try {
                    object.put("", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                entity = null;
                try {
                    // Stored in a field because the UI-thread runnable below reads it when
                    // posting.
                    entity = new StringEntity(json.toString(), "UTF-8");
                } catch (Exception e) {
                    loadSpotsDialog.dismiss();
                    e.printStackTrace();
                }
                System.out.println("json finish");
                final String SAVE_ENCODE_LIST = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/UpdateAssetsTaggedImage?username=" +
                        preferences.getUserName(getActivity());
                System.out.println("@@@@URL=" + SAVE_ENCODE_LIST);
                // The content type is set on the entity and also passed to post.
                entity.setContentType((Header) new BasicHeader("Content-Type", "application/json"));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EternalAsyncHttpClient mClient = new EternalAsyncHttpClient();
                        mClient.post(getActivity(),
                                SAVE_ENCODE_LIST, entity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        System.out.println("status" + statusCode);
                                        // Deleting before calling startWS lowers the pending
                                        // count; without it the same record would be sent again on
                                        // every round.
                                        AMSValueDAO.getInstance().deleteImagelistitem(imgholdList.getAssetId());
                                        startWS();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        System.out.println("status" + statusCode);
                                        System.out.println("Data" + (responseBody == null ? "" : new String(responseBody)));
                                        System.out.println("Data" + error.getLocalizedMessage());
                                        // A failure ends the chain here, dismissing the progress
                                        // dialog before checking that the fragment is still
                                        // attached.
                                        loadSpotsDialog.dismiss();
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
                });

            }
        }).start();
    }

    @Override
    public void passEpcForTagging(String data) {
        System.out.println("EPc=" + data);
        // A scan is accepted only if no row is pending, the code is a loaded asset, it is absent
        // from the database tag set and it is not already in the list. For example, with A1 and A2
        // loaded, scanning A1 adds a row and scanning A2 is then ignored until a save or a clear.
        if (scan_tag_asset.size() < 1 && stock_tag_asset_list_map.containsKey(data)
                && !tagSet.contains(data) && !myContains(tagassetList, data)) {
            scan_tag_asset.add(data);
            tagListHolder = new TagListHolder();
            // Builds a separate holder from the map entry field by field, using the scanned code
            // as the asset code, so marking it tagged later goes through setIsTagged on both
            // objects.
            tagListHolder.setAssetId(stock_tag_asset_list_map.get(data).getAssetId());
            tagListHolder.setAssetCode(data);
            tagListHolder.setSerialNo(stock_tag_asset_list_map.get(data).getSerialNo());
            tagListHolder.setCategory(stock_tag_asset_list_map.get(data).getCategory());
            tagListHolder.setDescription(stock_tag_asset_list_map.get(data).getDescription());
            tagListHolder.setSubCategory(stock_tag_asset_list_map.get(data).getSubCategory());
            tagListHolder.setImg(stock_tag_asset_list_map.get(data).getImg());
            tagListHolder.setLocation(stock_tag_asset_list_map.get(data).getLocation());
            tagListHolder.setBuilding(stock_tag_asset_list_map.get(data).getBuilding());
            tagListHolder.setFloor(stock_tag_asset_list_map.get(data).getFloor());
            tagListHolder.setCustodian(stock_tag_asset_list_map.get(data).getCustodian());
            tagListHolder.setPrice(stock_tag_asset_list_map.get(data).getPrice());
            tagListHolder.setQuantity(stock_tag_asset_list_map.get(data).getQuantity());
            tagListHolder.setIsTagged(false);
            // Inserted at the top, which is the index the Save button reads.
            tagassetList.add(0, tagListHolder);
            tagAssetAdapter.notifyDataSetChanged();
            try {
                // The counter update is wrapped in a try that swallows any error.
                count_tags.setText("" + stock_tag_asset_list_map.size());
            } catch(Exception e) {

            }
            // Posting defers the scroll until after the list has handled the data change.
            asset_listview.post(new Runnable() {
                @Override
                public void run() {
                    // Scroll to the newly added first row
                    asset_listview.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * Builds a probe holder from the code and relies on TagListHolder's equals, so the result
     * depends on how that class compares holders.
     */
    public boolean myContains(List<TagListHolder> list, String code) {
        return list.contains(new TagListHolder(code));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled. A result with a picture URI loads the full bitmap,
        // keeps the original if rotateImageIfRequired returns null, and passes it to
        // getResizedBitmap with 400. Otherwise the bitmap comes from the intent's "data" extra.
        if ((requestCode == ASSET_IMAGE) && (resultCode == Activity.RESULT_OK)) {
            if (Commons.getPickImageResultUri(data) != null) {
                Uri picUri = Commons.getPickImageResultUri(data);
                Commons.testLog("Image Capture", "In here " + picUri);
                try {
                    assetphoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);

                    Bitmap bt = Commons.rotateImageIfRequired(assetphoto, picUri);
                    assetphoto = bt == null ? assetphoto : bt;
                    assetphoto = Commons.getResizedBitmap(assetphoto, 400);

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read error the earlier asset photo and bytes are kept, and the method
                    // returns after handing the result to the superclass.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            } else {
                Commons.testLog("Image Capture", "Out there");
                assetphoto = (Bitmap) data.getExtras().get("data");
            }

            takeassetImg.setImageBitmap(assetphoto);
            // The PNG bytes, not the bitmap, are what Save stores in the image record.
            assetImgByte = bitmapToPngBytes(assetphoto);

        } else if ((requestCode == TAG_IMAGE) && (resultCode == Activity.RESULT_OK)) {
            if (Commons.getPickImageResultUri(data) != null) {
                Uri picUri = Commons.getPickImageResultUri(data);
                Commons.testLog("Image Capture", "In here " + picUri);
                try {
                    tagphoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                    Bitmap bt = Commons.rotateImageIfRequired(tagphoto, picUri);
                    tagphoto = bt == null ? tagphoto : bt;
                    tagphoto = Commons.getResizedBitmap(tagphoto, 400);

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read error the earlier tag bytes are kept, so a previously taken tag
                    // photo still satisfies Save.
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            } else {
                Commons.testLog("Image Capture", "Out there");
                tagphoto = (Bitmap) data.getExtras().get("data");
            }

            taketagImg.setImageBitmap(tagphoto);
            tagImgByte = bitmapToPngBytes(tagphoto);

        }

        // Reached for unmatched codes, non-OK results and both successful branches, so the
        // superclass always sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the bitmap as PNG, a lossless format that ignores the quality value of 100, and
     * returns the bytes that are stored locally and later uploaded.
     */
    public byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();

    }
}
