/*
 * Drives the asset transfer screen for a MainActivityM host, which performs the actual transfer
 * steps. onActivityCreated looks up the views, shows or hides the manual button by permission, and
 * binds the camera, manual, reset, process and center-image controls to activity methods. It also
 * registers this fragment so that the activity can update the tag count through setStockTransfer.
 * The process and reset buttons toggle istransferProcessed, which makes the center image open
 * either the activity's dialog or an error alert. onResume reloads the count from Preferences and
 * passes any stored tag code on, and loadCustodianStock fills an empty column mapping table from
 * the server.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.skyfishjy.library.RippleBackground;
import com.caldelia.tagitams.MainActivityM;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.ColumnIdHolder;
import com.caldelia.tagitams.interfaces.SetStockTransfer;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

public class AssetTransferFragmentM extends Fragment implements SetStockTransfer {

    /**
     * Container received in onCreateView; the view lookups in onActivityCreated all go through it.
     */
    private ViewGroup stocktransfer_container;
    private Gson gson = new Gson();
    private Preferences preferences = new Preferences();
    private ProcessButton stocktransfer_reset_button;
    private ProcessButton stocktransfer_process_button;
    private ProcessButton stocktransfer_save_button;
    private TextView stocktransfer_tag_count;
    FloatingActionButton camerae, manual;
    private RelativeLayout centerImage;
    private RippleBackground rippleBackground;
    /**
     * Loading dialog for the mapping request; both response handlers close it.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    /**
     * Switched on by the process button and off by reset; the center image checks it on every tap.
     */
    private boolean istransferProcessed = false;
    public AssetTransferFragmentM() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Stored for the findViewById calls in onActivityCreated.
        stocktransfer_container = container;

        return inflater.inflate(R.layout.stocktransfer, null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        // Casting to MainActivityM fails unless that activity hosts this fragment; the
        // registration lets it call setStockTransfer later.
        super.onActivityCreated(savedInstanceState);

        ((MainActivityM) getActivity()).setSetStockTransfer(this);

        stocktransfer_reset_button = (ProcessButton) stocktransfer_container.findViewById(R.id.stocktransfer_reset_button);

        stocktransfer_process_button = (ProcessButton) stocktransfer_container.findViewById(R.id.stocktransfer_process_button);

        stocktransfer_tag_count = (TextView) stocktransfer_container.findViewById(R.id.stocktransfer_tag_count);
        camerae = (FloatingActionButton) stocktransfer_container.findViewById(R.id.camerae);
        manual = (FloatingActionButton) stocktransfer_container.findViewById(R.id.manual);
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        centerImage = (RelativeLayout)stocktransfer_container.findViewById(R.id.centerImage);
        rippleBackground=(RippleBackground)stocktransfer_container.findViewById(R.id.content);

        // The manual button is visible only when the permission set contains "MANUAL TRANSFER";
        // otherwise it is INVISIBLE, which still reserves its space.
        if (preferences.getPermissionSet(getActivity()).contains("MANUAL TRANSFER")) {
            manual.setVisibility(View.VISIBLE);
        } else {
            manual.setVisibility(View.INVISIBLE);
        }
        camerae.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CaptureActivity is started as a plain screen with no result requested; this
                // fragment's onResume runs again when the user comes back.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        });

        manual.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivityM) getActivity()).displayManualTransferDialog();
            }
        });


        stocktransfer_reset_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset first clears the flag, so the center image shows the alert until process
                // is pressed again.
                istransferProcessed = false;
                ((MainActivityM) getActivity()).clearStockTransferDialog();
            }
        });

        stocktransfer_process_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((MainActivityM) getActivity()).processWSStockTransferData();
                // Set once the activity's processing call has returned, so the next center image
                // tap opens the activity's dialog.
                istransferProcessed = true;
            }
        });
        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Otherwise an error alert asks the user to process first, and its confirm button
                // only dismisses it.
                if(istransferProcessed) {
                    ((MainActivityM) getActivity()).showdialog();
                }else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Asset Transfer")
                            .setContentText("Please Process to view assets!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        });
        // Select Location Dialog for the asset transfer
        ((MainActivityM) getActivity()).displayFromLocationDialog();

        // Zero or fewer stored columns means the mapping must be fetched; when rows exist, no
        // request is made.
        if (AMSValueDAO.getInstance().getColumnsListsCount() <= 0) {

            loadCustodianStock();
        }
    }

    @Override
    public void onResume() {
        System.out.println("onResume Asset Transfer="+preferences.getStockTransferCount(getActivity()));
        System.out.println("onResume Asset TransferList="+preferences.getStockTransferListCount(getActivity()));
        // The int count is turned into text by concatenation with "", e.g. 7 becomes "7".
        stocktransfer_tag_count.setText("" + preferences.getStockTransferCount(getActivity()));

        // The activity is asked to apply the camera code only when getTagToEncode returns a
        // non-null, non-empty string.
        if (Preferences.getTagToEncode(getActivity()) != null && Preferences.getTagToEncode(getActivity() ).length() > 0) {

            System.out.println("onResume Asset Transfer"+Preferences.getTagToEncode(getActivity()));

            ((MainActivityM) getActivity()).setCameraAssetTransferCode();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setStockTransfer(int assetTransferCount) {
        // Shows the caller's count on the label, e.g. 12 becomes "12"; Preferences is left
        // unchanged.
        stocktransfer_tag_count.setText("" + assetTransferCount);
    }

    // Loads the column mapping for the current user
    public void loadCustodianStock() {

        // Displayed before the request so the loading indicator covers the whole round trip.
        spotAlertDialogsyncsrdBT.show();

        EternalAsyncHttpClient client = new EternalAsyncHttpClient();

        // Uri.encode escapes the user name for the query string, e.g. "a b" becomes "a%20b".
        client.get(preferences.getConnectionString(getActivity()) + "/api/AssetManagement/GetMapping?username=" + Uri.encode(preferences.getUserName(getActivity())), null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    // The body is turned into a String with the default charset and parsed as a
                    // JSON array of ColumnIdHolder.
                    ColumnIdHolder[] columnIdHolders = gson.fromJson(new String(response), ColumnIdHolder[].class);

                    // Reached only when parsing succeeded, so a bad body keeps the old table; the
                    // delete that precedes the insert makes the result a replacement, not an
                    // append.
                    AMSValueDAO.getInstance().deleteColumnList();
                    AMSValueDAO.getInstance().insertColumnsList(columnIdHolders);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the loading dialog even when parsing throws.
                    spotAlertDialogsyncsrdBT.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Closed before the activity check so it never stays open after the fragment is
                // detached.
                spotAlertDialogsyncsrdBT.dismiss();

                // Without an attached activity there is no context for the alert, so the failure
                // is not reported.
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
