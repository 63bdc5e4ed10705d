/*
 * Runs the asset transfer screen, with the transfer work itself done by the hosting MainActivity.
 * onActivityCreated finds the views, hooks the scan, manual, reset, process and center-image
 * controls to activity methods, and registers this fragment so the activity can push tag counts
 * back through setStockTransfer. The istransferProcessed flag is set by the process button and
 * cleared by reset, and it decides whether tapping the center image opens the activity's dialog or
 * an error alert. onResume refreshes the count from Preferences and hands any stored tag code to
 * the activity. When the local column mapping table is empty, loadCustodianStock downloads the
 * mapping and replaces the table.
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
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.ColumnIdHolder;
import com.caldelia.tagitams.interfaces.SetStockTransfer;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

public class AssetTransferFragment extends Fragment implements SetStockTransfer {

    /**
     * Parent ViewGroup handed to onCreateView; every findViewById in onActivityCreated searches
     * this container rather than the view that onCreateView returns.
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
     * Loading dialog created in onActivityCreated. It is shown when the mapping request starts and
     * dismissed by both its success and failure handlers.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    /**
     * True once the process button has been pressed and false again after reset; only this flag
     * decides what a tap on the center image does.
     */
    private boolean istransferProcessed = false;

    public AssetTransferFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Kept because onActivityCreated looks up every view through it.
        stocktransfer_container = container;

        return inflater.inflate(R.layout.stocktransfer, null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        // The cast requires the host to be MainActivity; registering this fragment there is what
        // lets the activity later call setStockTransfer with a new count.
        super.onActivityCreated(savedInstanceState);

        ((MainActivity) getActivity()).setSetStockTransfer(this);

        stocktransfer_reset_button = (ProcessButton) stocktransfer_container.findViewById(R.id.stocktransfer_reset_button);

        stocktransfer_process_button = (ProcessButton) stocktransfer_container.findViewById(R.id.stocktransfer_process_button);

        stocktransfer_tag_count = (TextView) stocktransfer_container.findViewById(R.id.stocktransfer_tag_count);
        camerae = (FloatingActionButton) stocktransfer_container.findViewById(R.id.camerae);
        manual = (FloatingActionButton) stocktransfer_container.findViewById(R.id.manual);
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        centerImage = (RelativeLayout) stocktransfer_container.findViewById(R.id.centerImage);
        rippleBackground = (RippleBackground) stocktransfer_container.findViewById(R.id.content);
        camerae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CaptureActivity without asking for a result, so nothing comes back here
                // directly; onResume runs again when the user returns.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        });

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).displayManualTransferDialog();
            }
        });

        stocktransfer_reset_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared before the activity clears its transfer data, so the center image shows
                // the error alert again until the next process.
                istransferProcessed = false;
                ((MainActivity) getActivity()).clearStockTransferDialog();
            }
        });

        stocktransfer_process_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).processWSStockTransferData();
                // Set after the activity call returns, so from then on the center image opens the
                // activity's dialog.
                istransferProcessed = true;

            }
        });

        // Only users whose permission set contains the exact string "MANUAL TRANSFER" get the
        // manual button; INVISIBLE hides it but keeps its space in the layout.
        if (preferences.getPermissionSet(getActivity()).contains("MANUAL TRANSFER")) {
            manual.setVisibility(View.VISIBLE);
        } else {
            manual.setVisibility(View.INVISIBLE);
        }

        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a processed transfer, the tap only shows an error alert whose confirm
                // button dismisses it.
                if(istransferProcessed) {
                    ((MainActivity) getActivity()).showdialog();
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
        ((MainActivity) getActivity()).displayFromLocationDialog();

        // A count of zero or less means no column mapping is stored locally, so the server is
        // asked for it; a stored mapping is reused without a request.
        if (AMSValueDAO.getInstance().getColumnsListsCount() <= 0) {

            loadCustodianStock();
        }
    }

    @Override
    public void onResume() {
        System.out.println("onResume Asset Transfer=" + preferences.getStockTransferCount(getActivity()));
        System.out.println("onResume Asset TransferList=" + preferences.getStockTransferListCount(getActivity()));
        // Concatenating with "" turns the stored int into text, e.g. 3 becomes "3".
        stocktransfer_tag_count.setText("" + preferences.getStockTransferCount(getActivity()));

        // getTagToEncode is read twice, and the activity is asked to apply the camera code only
        // when that value is non-null and non-empty.
        if (Preferences.getTagToEncode(getActivity()) != null && Preferences.getTagToEncode(getActivity()).length() > 0) {

            System.out.println("onResume Asset Transfer" + Preferences.getTagToEncode(getActivity()));

            ((MainActivity) getActivity()).setCameraAssetTransferCode();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setStockTransfer(int assetTransferCount) {
        // Overwrites the count label with the value supplied by the caller, e.g. 5 shows as "5";
        // nothing is written back to Preferences.
        stocktransfer_tag_count.setText("" + assetTransferCount);
    }

    // Loads the column mapping for the current user
    public void loadCustodianStock() {

        // Shown before the request is sent, so the user sees loading while it runs.
        spotAlertDialogsyncsrdBT.show();

        EternalAsyncHttpClient client = new EternalAsyncHttpClient();

        // The user name is passed through Uri.encode so that characters such as spaces become
        // percent escapes, e.g. "a b" is sent as "a%20b".
        client.get(preferences.getConnectionString(getActivity()) + "/api/AssetManagement/GetMapping?username=" + Uri.encode(preferences.getUserName(getActivity())), null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    // Decodes the body with the platform default charset and expects a JSON array
                    // of column mappings.
                    ColumnIdHolder[] columnIdHolders = gson.fromJson(new String(response), ColumnIdHolder[].class);

                    // The delete runs only after parsing has succeeded, so a malformed body leaves
                    // the old table in place; deleting before inserting makes the new list replace
                    // the old one rather than add to it.
                    AMSValueDAO.getInstance().deleteColumnList();
                    AMSValueDAO.getInstance().insertColumnsList(columnIdHolders);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so the loading dialog closes whether or not parsing threw.
                    spotAlertDialogsyncsrdBT.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Dismissed before the activity check so the dialog closes even after the fragment
                // has been detached.
                spotAlertDialogsyncsrdBT.dismiss();

                // getActivity() is null once the fragment is detached, and the alert needs the
                // activity as its context, so in that case the error is dropped without a message.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
