/*
 * Shows the assets of one transfer request, lets the user tick them off by scanning tags, and then
 * posts a send to the server with an optional photo, required remarks and a signature.
 * onViewCreated reads the request id, registers this fragment with MainActivity as the scan
 * listener, and loads the request details into tagList, keyed by asset code. passScanTags marks
 * each matching asset that is not yet sent and records its code in scannedTags. The save button
 * then runs clickImage, onActivityResult when a photo is taken, displayDialog, displaySignaturePad
 * and sendStockTransfer in that order. Each step fills a field (assetImgByte, remarkText,
 * signByte) that the final POST reads.
 */
package com.caldelia.tagitams.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.SendAssetAdapter;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;
import com.caldelia.tagitams.holders.SendHolder;
import com.caldelia.tagitams.holders.SendTranferHolder;
import com.caldelia.tagitams.interfaces.SendScanTag;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UserUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SendScanTag so that MainActivity can push each scanned code into passScanTags.
 */
public class SendFragment extends Fragment implements SendScanTag{
    /**
     * Request code that onActivityResult matches to recognise the result of the image chooser
     * started in clickImage.
     */
    private static final int REQUEST_CAMERA_CODE = 201;
    ViewGroup container;
    ProcessButton saveTransfer;
    private static final Preferences preferences = new Preferences();
    private EternalAsyncHttpClient client = new EternalAsyncHttpClient();
    private Gson gson = new Gson();
    private AlertDialog alertsignDialog;
    private View alertSignLayout;
    private StringBuilder jsonStockTransferStringBuilder;
    private boolean isTransferClicked = false;
    /**
     * PNG bytes of the signature and of the optional asset photo. assetImgByte is null when the
     * photo step is skipped, and both arrays are cleared after a failed POST.
     */
    private byte[] signByte, assetImgByte;
    private Bitmap assetphoto;
    private AlertDialog spotAlertDialog;
    private SpotsDialog spotAlertDialogSave;
    /**
     * Maps asset code to its detail holder, filled by getRequestedData. The adapter gets this same
     * map, so changes to a holder's checked flag show up after notifyDataSetChanged.
     */
    private HashMap<String,AMSTransferDetailHolder> tagList = new HashMap<>();
    private SendAssetAdapter assetTransferAdapter;
    /**
     * Codes accepted by passScanTags in this session, in scan order. A code is added at most once
     * and only for an asset that is not already sent, and the save button needs at least one
     * entry.
     */
    List<String> scannedTags = new ArrayList<>();
    private ListView assettransfer_listview;
    /**
     * reqId comes from the "id" argument; remarkText is set when the remarks dialog is confirmed
     * and is read by the upload.
     */
    private String reqId,remarkText;
    /**
     * Built on the worker thread in sendStockTransfer and read later by the POST that runs on the
     * UI thread.
     */
    private StringEntity entity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept because onViewCreated looks up the list and the save button through this container
        // rather than through the inflated view.
        this.container = container;
        View view = inflater.inflate(R.layout.fragment_send, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments that hold the request id under "id", because
        // the call below reads them without a null check.
        reqId = getArguments().getString("id");
        ((MainActivity)getActivity()).setSendTagListener(this);
        // Two separate progress dialogs are used: this one for the upload, and the "Loading" one
        // below for the initial fetch.
        spotAlertDialogSave=new SpotsDialog(getActivity(),"Updating to Server", R.style.SpotsDialogDefault);
        spotAlertDialog=new SpotsDialog(getActivity(),"Loading", R.style.SpotsDialogDefault);
        assettransfer_listview=(ListView) container.findViewById(R.id.send_listView);
        saveTransfer=(ProcessButton)container.findViewById(R.id.send_save_button);
        saveTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo, remarks and signature flow starts only after at least one scan has
                // been accepted; otherwise a warning is shown and nothing else happens.
                if(scannedTags.size()>0)
                {
                    clickImage();
                }
                else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Transfer")
                            .setContentText("Please scan some assets to transfer!")
                            .show();
                }
            }
        });

        // The fetch is asynchronous, so its handler runs after this method returns. The adapter
        // below is first bound to the still-empty map, and onSuccess later replaces it with a
        // filled one.
        getRequestedData(reqId);
        assetTransferAdapter = new SendAssetAdapter(getActivity(),tagList);
        assettransfer_listview.setAdapter(assetTransferAdapter);
    }

    /**
     * Skip clears assetImgByte and goes straight to remarks.
     */
    private void clickImage() {

        QustomDialogBuilder builder = new QustomDialogBuilder(getActivity());
        builder.setTitle("Asset Image");
        builder.setMessage("Take Asset Image");
        builder.setTitleColor(getResources().getColor(R.color.red));
        builder.setDividerColor(getResources().getColor(R.color.red));
        builder.setCancelable(true);

        builder.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                assetImgByte = null;
                displayDialog();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The chooser result returns through onActivityResult with REQUEST_CAMERA_CODE,
                // which then opens the remarks dialog. If the user backs out of the chooser, the
                // flow stops until save is pressed again.
                Intent getCameraImage = Commons.getPickImageChooserIntent();
                startActivityForResult(getCameraImage, REQUEST_CAMERA_CODE);
            }
        });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Commons.volleyLog(Commons.TAG, requestCode+" "+resultCode);
        // Only a successful result for this request continues. A cancelled or foreign result skips
        // straight to super without opening the remarks dialog.
        if (requestCode==REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK) {

            // When the result carries a URI, the full image is decoded from the content resolver,
            // rotated when Commons.rotateImageIfRequired returns a bitmap, and resized through
            // getResizedBitmap with 400.
            if (Commons.getPickImageResultUri(data) != null) {
                Uri picUri = Commons.getPickImageResultUri(data);
                Commons.testLog("Image Capture", "In here " + picUri);
                try {
                    assetphoto = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                    Bitmap bm = Commons.rotateImageIfRequired(assetphoto, picUri);
                    assetphoto = (bm != null) ? bm : assetphoto;
                    Bitmap bitmap = Commons.getResizedBitmap(assetphoto, 400);
                    assetphoto = bitmap;

                } catch (IOException e) {
                    e.printStackTrace();
                    // A decode failure returns early, so neither the remarks dialog nor
                    // super.onActivityResult runs, and the send flow ends there.
                    return;
                }
            } else {
                Commons.testLog("Image Capture", "Out there");
                // Without a URI, the bitmap is taken from the "data" extra of the returned intent.
                assetphoto = (Bitmap) data.getExtras().get("data");
            }
                // The photo is turned into PNG bytes here, and the upload later sends those bytes
                // rather than the Bitmap.
                assetImgByte = UserUtils.bitmapToPngBytes(assetphoto);
                displayDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void displayDialog() {

        final QustomDialogBuilder builder = new QustomDialogBuilder(getActivity());
        // Reuses the approver dialog layout and hides its destination, location, building and
        // floor views, so that only the remarks field remains.
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.to_approver_dialog, null);
        builder.setCustomView(dialogLayout, getActivity());
        builder.setTitle("Send");
        TextView dialog_tv_to = (TextView) dialogLayout.findViewById(R.id.dialog_tv_to);
        CardView dialog_cv_location = (CardView) dialogLayout.findViewById(R.id.dialog_cv_location);
        CardView dialog_cv_building = (CardView) dialogLayout.findViewById(R.id.dialog_cv_building);
        CardView dialog_cv_floor = (CardView) dialogLayout.findViewById(R.id.dialog_cv_floor);
        final MaterialEditText remarks = (MaterialEditText) dialogLayout.findViewById(R.id.reasonEditText);
        remarks.setHint("Remarks");
        dialog_tv_to.setVisibility(View.GONE);
        dialog_cv_location.setVisibility(View.GONE);
        dialog_cv_building.setVisibility(View.GONE);
        dialog_cv_floor.setVisibility(View.GONE);

        // Placeholder listeners make both buttons appear. The positive one is overridden in
        // onShow, and Cancel keeps the default behaviour of dismissing the dialog, which ends the
        // flow.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consuming the uncanceled ACTION_UP of Back keeps the dialog open, since Back
                // dismisses a dialog on key release. ACTION_DOWN still returns false.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                    if ((event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())) {
                        isTransferClicked = false;
                        return true;
                    }
                }
                return false;
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                // Replace the default listener so the dialog stays open when remarks are empty
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // TextUtils.isEmpty only tests for length zero. For example, remarks of "
                        // " have length 2 and pass this check.
                        if (TextUtils.isEmpty("" + remarks.getText().toString())) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Asset Transfer")
                                    .setContentText("Remarks field can't be empty!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();

                                        }
                                    })
                                    .show();
                        } else {
                            remarkText = "" + remarks.getText().toString();
                            // The remarks dialog is closed before the signature pad opens, so the
                            // two dialogs are never shown together.
                            dialog.dismiss();
                            displaySignaturePad();
                        }

                    }
                });

            }
        });
        // Opens the soft keyboard with the dialog so the remarks can be typed at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    private void getRequestedData(String requestId) {
        spotAlertDialog.show();
        // GET with the request id, the URL-encoded user name and Type=Send, built on the stored
        // connection string.
        String url = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/" +
                "GetTransferRequestDetails?ReqId=" +requestId + "&username=" + Uri.encode(preferences.getUserName(getActivity()))+"&Type=Send";
        System.out.println("URL=" + url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                spotAlertDialog.dismiss();
                Commons.volleyLog(Commons.TAG,new String(responseBody));
                SendHolder sendHolder = gson.fromJson(new String(responseBody),SendHolder.class);
                Commons.volleyLog(Commons.TAG,gson.toJson(sendHolder));
                List<AMSTransferDetailHolder> transferDetailHolders = sendHolder.getAmsTransferDetailHolders();
                Commons.volleyLog(Commons.TAG,""+transferDetailHolders.size());
                for(int i=0; i<transferDetailHolders.size(); i++)
                {
                    // An asset whose isSent is 1 is shown ticked from the start. passScanTags
                    // never adds such an asset to scannedTags.
                    if(transferDetailHolders.get(i).getIsSent()==1) {
                        transferDetailHolders.get(i).setIschecked(true);
                    }
                    // Entries are keyed by asset code, so a later detail with the same code
                    // replaces an earlier one.
                    tagList.put(transferDetailHolders.get(i).getAssetCode(),transferDetailHolders.get(i));
                }
                Commons.volleyLog(Commons.TAG,""+tagList.size());
                // A new adapter is bound instead of notifying the old one. The map is the same, so
                // either adapter shows the same data.
                assetTransferAdapter = new SendAssetAdapter(getActivity(),tagList);
                assettransfer_listview.setAdapter(assetTransferAdapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On failure only the loading dialog is closed, and the list stays empty.
                spotAlertDialog.dismiss();
            }
        });
    }

    @Override
    public void passScanTags(String code) {
        Commons.volleyLog(Commons.TAG,code);
        // Codes not in the request and repeat scans are ignored. For example, scanning A adds it,
        // scanning A again does nothing, and scanning an already-sent B adds nothing, so save
        // stays blocked if only B was scanned.
        if(tagList.containsKey(code) && !scannedTags.contains(code))
        {
            if(tagList.get(code).getIsSent()!=1) {
                tagList.get(code).setIschecked(true);
                scannedTags.add(code);
            }
            // The list is refreshed for any code found in the request, including an already-sent
            // one whose state has not changed.
            assetTransferAdapter.notifyDataSetChanged();
        }
    }

    public void displaySignaturePad() {

        final QustomDialogBuilder builder = new QustomDialogBuilder(getActivity());

        alertSignLayout = getActivity().getLayoutInflater().inflate(R.layout.signature_view, null);
        builder.setCustomView(alertSignLayout, getActivity());
        RelativeLayout cancel = (RelativeLayout) alertSignLayout.findViewById(R.id.cancelsign);
        RelativeLayout save = (RelativeLayout) alertSignLayout.findViewById(R.id.savesign);
        final SignaturePad signature = (SignaturePad) alertSignLayout.findViewById(R.id.signature_pad);

        builder.setTitle("Signature");
        builder.setTitleColor(getResources().getColor(R.color.red));
        builder.setDividerColor(getResources().getColor(R.color.red_but_light_red));
        // The dialog cannot be cancelled by touch, and the key listener below consumes Back, so
        // Save is the only way out.
        builder.setCancelable(false);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                    if ((event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())) {
                        return true;
                    }
                }
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel control only wipes the pad so the user can sign again; it does not
                // close the dialog.
                signature.clear();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = signature.getSignatureBitmap();
                byte[] sign = UserUtils.bitmapToPngBytes(bitmap);
                signByte = sign;
                // The pad is dismissed before the upload starts, and the upload shows its own
                // progress dialog.
                alertsignDialog.dismiss();
                sendStockTransfer();

            }

        });

        alertsignDialog = builder.create();
        alertsignDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        alertsignDialog.show();
        // The width is set after show() so that the window fills the screen width while its height
        // follows the content.
        alertsignDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
    }

    public void sendStockTransfer()
    {
        spotAlertDialogSave.show();
        // A copy is taken so that scans accepted while the upload runs do not change the list
        // being serialized.
        final List<String> assetCodes = new ArrayList<>(scannedTags);
        // Taken here, while the fragment is attached: the worker below may run after it is left.
        final Activity activity = getActivity();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The payload holds the signature bytes, the copied codes, the remarks, the
                // request id and the photo bytes, which may be null. Gson writes byte arrays as
                // JSON number arrays, so the JSON is built off the main thread.
                SendTranferHolder sendTranferHolder = new SendTranferHolder();
                sendTranferHolder.setSignimg(signByte);
                sendTranferHolder.setAssetCode(assetCodes);
                sendTranferHolder.setRemarks(remarkText);
                sendTranferHolder.setReqId(reqId);
                sendTranferHolder.setAssetimg(assetImgByte);
                try {
                    // The JSON is kept in a field because the UI-thread runnable below reads it
                    // again for its length check.
                    jsonStockTransferStringBuilder = new StringBuilder(gson.toJson(sendTranferHolder));
                    System.out.println("stockTdata=" + jsonStockTransferStringBuilder.toString());

                } catch (Exception e) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            spotAlertDialogSave.dismiss();
                        }
                    });
                    e.printStackTrace();
                }

                entity = null;
                try {
                    // The body is encoded as UTF-8, and the content type is set to JSON just
                    // below.
                    entity = new StringEntity(jsonStockTransferStringBuilder.toString(), "UTF-8");
                } catch (Exception e) {

                    spotAlertDialogSave.dismiss();
                    e.printStackTrace();
                }

                // The user name is URL-encoded, and Type=Send chooses the send side of the
                // endpoint.
                String url = preferences.getConnectionString(activity) + "/api/AssetManagement/SendOrRecieveTransferRequest?username="
                        + Uri.encode(preferences.getUserName(activity)) + "&Type=Send";

                System.out.println("URL=" + url);

                entity.setContentType(new BasicHeader("Content-Type", "application/json"));

                // The HTTP call is issued from the UI thread, so its response handlers also touch
                // the dialogs from there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonStockTransferStringBuilder.toString().length() != 0) {

                            client.post(getActivity(), url, entity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                    Commons.testLog(Commons.TAG, new String(responseBody));

                                    spotAlertDialogSave.dismiss();
                                    // The fragment may have been detached while the request was in
                                    // flight. In that case the progress dialog is closed and no
                                    // result dialog is shown.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("Success")
                                            .setContentText("Successfully transferred assets!")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    // Confirming success pops the back stack and leaves
                                                    // this screen.
                                                    getActivity().getSupportFragmentManager().popBackStack();
                                                }
                                            })
                                            .show();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    System.out.println("Data" + error.getLocalizedMessage());
                                    System.out.println("Datas" + error.getMessage());

                                    // After a failure the photo, signature and remarks are
                                    // cleared, but scannedTags is kept. Pressing save again
                                    // repeats the photo, remarks and signature steps with the same
                                    // assets.
                                    assetImgByte = null;
                                    signByte = null;
                                    remarkText = "";
                                    spotAlertDialogSave.dismiss();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Server Error")
                                            .setContentText("Server encountered a problem.\nPlease try again!")
                                            .show();
                                }
                            });

                        } else {
                            spotAlertDialogSave.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Transfer")
                                    .setContentText("Please scan some assets to transfer!")
                                    .show();
                        }
                    }
                });
            }
        }).start();
    }
}
