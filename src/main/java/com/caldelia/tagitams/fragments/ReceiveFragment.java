/*
 * Shows the asset lines of one transfer request being received, lets the user mark them by
 * scanning tags, and posts the receipt with an optional photo, remarks and a signature.
 * onViewCreated reads the request id, registers with MainActivity so that scanned tags arrive in
 * passScanTags, and loads the request lines into tagList, keyed by asset code. Saving is a chain
 * of dialogs: clickImage, then onActivityResult when a photo is taken, then displayDialog for
 * remarks, then displaySignaturePad, then sendStockTransfer. Each step stores its piece in a
 * field, and the final post reads those fields. The only asset codes sent are the ones
 * passScanTags accepted into scannedTags.
 */
package com.caldelia.tagitams.fragments;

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

import androidx.annotation.NonNull;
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
import com.caldelia.tagitams.adapters.ReceiveAssetAdapter;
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
 * Implements SendScanTag so the host activity can forward each scanned tag to passScanTags.
 */
public class ReceiveFragment extends Fragment implements SendScanTag {

    /**
     * Links the image chooser result in onActivityResult back to the request made in clickImage.
     */
    private static final int REQUEST_CAMERA_CODE = 201;
    private EternalAsyncHttpClient client;
    private AlertDialog spotAlertDialog;
    private SpotsDialog spotAlertDialogSave;
    private AlertDialog alertsignDialog;
    private Gson gson;
    private ListView assettransfer_listview;
    private ReceiveAssetAdapter assetTransferAdapter;
    /**
     * Maps asset code to request line for this request. The server response fills it, the adapter
     * displays it, and passScanTags uses it to check whether a scanned tag belongs to the request.
     */
    private HashMap<String , AMSTransferDetailHolder> tagList;
    ProcessButton saveTransfer;
    /**
     * Holds the tags accepted during this visit, with no duplicates because passScanTags checks
     * contains first. sendStockTransfer copies it as the asset code list.
     */
    List<String> scannedTags;
    private View alertSignLayout;
    private String reqId;
    private boolean isTransferClicked;
    /**
     * Written by the worker thread in sendStockTransfer and read afterwards on the UI thread to
     * decide whether to post.
     */
    private StringBuilder jsonStockTransferStringBuilder;
    /**
     * Built on the worker thread and handed to the post on the UI thread.
     */
    private StringEntity entity = null;
    private static final Preferences preferences = new Preferences();
    /**
     * PNG bytes of the asset photo and of the signature. assetImgByte is null when the photo step
     * is skipped, and both are cleared after a failed post.
     */
    private byte[] assetImgByte, signByte;
    private String remarkText;
    ViewGroup container;
    private Bitmap assetphoto;

    /**
     * The client, parser and collections belong to the instance rather than the view, so tagList
     * and scannedTags keep their entries if the view is rebuilt.
     */
    public ReceiveFragment() {
        client = new EternalAsyncHttpClient();
        gson = new Gson();
        tagList = new HashMap<>();
        scannedTags = new ArrayList<>();
        isTransferClicked = false;
        entity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because onViewCreated looks up the list and button through this container instead
        // of through the inflated view.
        this.container = container;
        View view = inflater.inflate(R.layout.fragment_receive, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller must pass the request id as the "id" argument. Without arguments,
        // getArguments() returns null and this line throws.
        reqId = getArguments().getString("id");
        ((MainActivity)getActivity()).setReceiveTagListener(this);
        spotAlertDialogSave = new SpotsDialog(getActivity(), "Updating to Server", R.style.SpotsDialogDefault);
        spotAlertDialog = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        assettransfer_listview = container.findViewById(R.id.receive_listView);
        saveTransfer = container.findViewById(R.id.receive_save_button);
        saveTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save chain starts only after at least one tag has been accepted by
                // passScanTags. Otherwise only a warning is shown.
                if(scannedTags.size()>0){
                    clickImage();
                }else{
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Transfer")
                            .setContentText("Please scan some assets to transfer!")
                            .show();
                }
            }
        });
        // The request is only started here. The adapter below is set right away over the
        // still-empty map, and the response later installs a new adapter over the same map.
        getRequestedData(reqId);
        assetTransferAdapter = new ReceiveAssetAdapter(getActivity(),tagList);
        assettransfer_listview.setAdapter(assetTransferAdapter);
    }

    private void getRequestedData(String reqId){
        spotAlertDialog.show();
        // The query carries the raw request id, the URI-encoded user name and a fixed Type value
        // of "Recieve", spelled as written.
        String url = preferences.getConnectionString(getActivity())+
                "/api/AssetManagement/GetTransferRequestDetails?ReqId="+reqId+"&username="+  Uri.encode(preferences.getUserName(getActivity()))+"&Type=Recieve";
        System.out.println("URL="+url);
        client.get(url,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        spotAlertDialog.dismiss();
                        Commons.volleyLog(Commons.TAG, new String(response));
                        // The whole body is parsed as a SendHolder, and its detail list supplies
                        // the lines.
                        SendHolder sendHolder = gson.fromJson(new String(response), SendHolder.class);
                        Commons.volleyLog(Commons.TAG,gson.toJson(sendHolder));
                        List<AMSTransferDetailHolder> amsTransferDetailHolders = sendHolder.getAmsTransferDetailHolders();
                        Commons.volleyLog(Commons.TAG,""+amsTransferDetailHolders.size());
                        for (int i=0;i<amsTransferDetailHolders.size();i++){
                            // Lines the server already marks as received (IsRcvd 1) start checked.
                            // They show as done but never enter scannedTags, so they are not sent
                            // again.
                            if(amsTransferDetailHolders.get(i).getIsRcvd()==1){
                                amsTransferDetailHolders.get(i).setIschecked(true);
                            }
                            // Keyed by asset code, so if two lines share a code, the later one
                            // replaces the earlier.
                            tagList.put(amsTransferDetailHolders.get(i).getAssetCode(),amsTransferDetailHolders.get(i));
                        }
                        Commons.volleyLog(Commons.TAG, ""+tagList.size());
                        System.out.println(scannedTags.size());
                        System.out.println(scannedTags);
                        // A fresh adapter over the same tagList makes the list show the loaded
                        // lines.
                        assetTransferAdapter = new ReceiveAssetAdapter(getActivity(),tagList);
                        assettransfer_listview.setAdapter(assetTransferAdapter);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // On failure only the loading dialog is closed, and the list keeps what it
                        // had, which is empty on the first load.
                        spotAlertDialog.dismiss();

                    }
                });
    }
    /**
     * First step of saving. Skip clears assetImgByte and goes straight to remarks. Ok
     * opens the chooser, and the chain continues in onActivityResult.
     */
    private void clickImage() {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getActivity());
        qustomDialogBuilder.setTitle("Asset Image");
        qustomDialogBuilder.setMessage("Take Asset Image");
        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setCancelable(true);
        qustomDialogBuilder.setNegativeButton("Skip",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                assetImgByte = null;
                displayDialog();
            }
        });
        qustomDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The chooser intent comes from Commons. Its result returns to onActivityResult
                // under REQUEST_CAMERA_CODE.
                startActivityForResult(Commons.getPickImageChooserIntent(), REQUEST_CAMERA_CODE);
            }
        });
        qustomDialogBuilder.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Commons.volleyLog(Commons.TAG,""+requestCode+" "+resultCode);
        // Any other request code, or a cancelled result, skips the chain, so saving stops there
        // and must be restarted from the save button.
        if (requestCode == REQUEST_CAMERA_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // When the result resolves to a URI, the image is read from it, rotated by
                // Commons.rotateImageIfRequired, and then passed through getResizedBitmap with
                // 400.
                if (Commons.getPickImageResultUri(data) != null) {
                    Uri resultUri = Commons.getPickImageResultUri(data);
                    Commons.testLog("Image Capture","In here "+resultUri);
                    try {
                        assetphoto = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(),resultUri);
                        Bitmap rotatedBitmap = Commons.rotateImageIfRequired(assetphoto, resultUri);
                        // If rotation yields null, the unrotated bitmap is kept.
                        if(rotatedBitmap!=null){
                            assetphoto = rotatedBitmap;
                        }
                        assetphoto = Commons.getResizedBitmap(assetphoto,400);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed read returns before displayDialog and before the super call,
                        // which ends the save chain.
                        return;
                    }

                } else {
                    Commons.testLog("Image Capture","Out there");
                    // Without a URI, the bitmap is taken from the intent's "data" extra.
                    assetphoto = (Bitmap) data.getExtras().get("data");
                }
                // The photo is stored as PNG bytes for the post, then the remarks step opens.
                assetImgByte = UserUtils.bitmapToPngBytes(assetphoto);
                displayDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reuses the to_approver_dialog layout and hides its recipient, location, building and floor
     * parts, so only the remarks field remains.
     */
    private void displayDialog() {
        final QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.to_approver_dialog, null);
        qustomDialogBuilder.setCustomView(dialogView, getActivity());
        qustomDialogBuilder.setTitle("Send");
        final TextView toText = dialogView.findViewById(R.id.dialog_tv_to);
        CardView loc  =  dialogView.findViewById(R.id.dialog_cv_location);
        CardView building =dialogView.findViewById(R.id.dialog_cv_building);
        CardView floor =  dialogView.findViewById(R.id.dialog_cv_floor);
        final MaterialEditText remarks = dialogView.findViewById(R.id.reasonEditText);
        remarks.setHint("Remarks");
        toText.setVisibility(View.GONE);
        loc.setVisibility(View.GONE);
        building.setVisibility(View.GONE);
        floor.setVisibility(View.GONE);
        // Ok is given a placeholder listener here. The real handler is installed in onShow so that
        // Ok can check the remarks. Cancel closes the dialog and ends the chain.
        qustomDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        qustomDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        qustomDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A completed Back press is consumed on key-up, so the dialog stays open, and
                // isTransferClicked is reset.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    isTransferClicked = false;
                    return true;
                }
                return false;
            }
        });
        // The Ok button can only be fetched once the dialog is shown, so its listener is replaced
        // in the show callback.
        final AlertDialog alertDialog = qustomDialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Overrides the default click so the dialog stays open while remarks are empty
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Empty remarks keep the dialog open and show an error. Text containing
                        // only spaces counts as non-empty.
                        if(TextUtils.isEmpty(""+remarks.getText().toString())){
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
                        }else{
                            // The remarks are saved for the post, and this dialog is closed before
                            // the signature pad opens.
                            remarkText = ""+remarks.getText().toString();
                            dialog.dismiss();
                            displaySignaturePad();
                        }
                    }
                });
            }
        });

        // Opens the soft keyboard together with the dialog, so remarks can be typed at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();

    }
    /**
     * The pad can't be cancelled and Back is consumed, so the tick is the only way forward. The
     * cross only clears the strokes.
     */
    public void displaySignaturePad() {
        final QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        alertSignLayout = inflater.inflate(R.layout.signature_view, null);
        qustomDialogBuilder.setCustomView(alertSignLayout, getActivity());
        RelativeLayout crossSign = (RelativeLayout) alertSignLayout.findViewById(R.id.cancelsign);
        RelativeLayout tickSign = (RelativeLayout) alertSignLayout.findViewById(R.id.savesign);
        final SignaturePad signaturePad = (SignaturePad) alertSignLayout.findViewById(R.id.signature_pad);

        qustomDialogBuilder.setTitle("Signature");
        qustomDialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        qustomDialogBuilder.setDividerColor(getResources().getColor(R.color.red_but_light_red));
        qustomDialogBuilder.setCancelable(false);
        qustomDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    return true;
                }
                return false;
            }
        });
        crossSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signaturePad.clear();
            }
        });

        tickSign.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Converts the drawn signature to PNG bytes for the post, closes the pad and
                // starts the upload.
                byte[] signatureimage = UserUtils.bitmapToPngBytes(signaturePad.getSignatureBitmap());
                signByte = signatureimage;
                // The dialog is reached through a field because this listener is created before
                // the dialog exists.
                alertsignDialog.dismiss();
                sendStockTransfer();
            }
        });
        alertsignDialog = qustomDialogBuilder.create();
        alertsignDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        alertsignDialog.show();
        // The width is set after show so the pad fills the screen width.
        alertsignDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Builds the JSON body on a background thread, then returns to the UI thread to post it and
     * show the outcome. It depends on reqId, remarkText, signByte and assetImgByte being set by
     * the earlier steps.
     */
    public void sendStockTransfer() {
        spotAlertDialogSave.show();
        // Copied so that tags scanned while the upload runs do not change the list being sent.
        final List<String> assetCodes = new ArrayList<>(scannedTags);
        // Taken here, while the fragment is attached: the worker below may run after it is left.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The holder takes the values stored by the earlier steps. The asset image is null
                // when the photo was skipped.
                SendTranferHolder sendTranferHolder = new SendTranferHolder();
                sendTranferHolder.setSignimg(signByte);
                sendTranferHolder.setAssetCode(assetCodes);
                sendTranferHolder.setRemarks(remarkText);
                sendTranferHolder.setReqId(reqId);
                sendTranferHolder.setAssetimg(assetImgByte);
                try {
                    // Gson writes each byte array as a JSON array of numbers, so the photo and
                    // signature travel inside the JSON body.
                    jsonStockTransferStringBuilder = new StringBuilder(gson.toJson(sendTranferHolder));
                    System.out.println("stockTdata="+jsonStockTransferStringBuilder.toString());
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
                    entity = new StringEntity(jsonStockTransferStringBuilder.toString(), "UTF-8");
                }catch (Exception e){
                    spotAlertDialogSave.dismiss();
                    e.printStackTrace();
                }
                // Same base address and encoded user name as the load, with Type again fixed to
                // "Recieve".
                String url = preferences.getConnectionString(activity)+
                        "/api/AssetManagement/SendOrRecieveTransferRequest?username="+  Uri.encode(preferences.getUserName(activity))+"&Type=Recieve";
                System.out.println("URL="+url);
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // The post, its callbacks and the dialogs are started on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty JSON string skips the post and shows the same warning as an
                        // empty scan list.
                        if(jsonStockTransferStringBuilder.toString().length()!=0){
                            client.post(getActivity(), url, entity, "application/json",
                                    new AsyncHttpResponseHandler() {

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            Commons.testLog(Commons.TAG, new String(response));
                                            spotAlertDialogSave.dismiss();
                                            // The response can arrive after the fragment is
                                            // detached. In that case getActivity() is null and no
                                            // dialog is shown.
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText("Success")
                                                    .setContentText("Successfully transferred assets!")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                            // Confirming success pops the back stack and leaves
                                                            // this screen.
                                                            getActivity().getSupportFragmentManager().popBackStack();
                                                        }
                                                    }).show();

                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                            System.out.println("Data" + e.getLocalizedMessage());
                                            System.out.println("Datas" + e.getMessage());
                                            // Failure discards the photo, signature and remarks
                                            // but keeps scannedTags, so a retry from the save
                                            // button runs the whole dialog chain again for the
                                            // same assets.
                                            assetImgByte = null;
                                            signByte = null;
                                            remarkText="";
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
                        }else{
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

    /**
     * Accepts a tag only if it is in the request, not already scanned, and marked sent (IsSent 1).
     * Example: code A with IsSent 1 and IsRcvd 0 is checked and added on the first scan, and a
     * second scan of A is ignored. With IsRcvd 1, A is not added, but the list is still refreshed.
     * With IsSent 0, nothing happens.
     */
    @Override
    public void passScanTags(String tag) {
        Commons.volleyLog(Commons.TAG, tag);
        if (tagList.containsKey(tag)) {
            if (!scannedTags.contains(tag)) {
                if(tagList.get(tag).getIsSent()==1){
                    if (tagList.get(tag).getIsRcvd()!=1) {
                        tagList.get(tag).setIschecked(true);
                        scannedTags.add(tag);
                    }
                    // Refreshes for any sent line, including already-received ones, so the row
                    // reflects its checked state.
                    assetTransferAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
