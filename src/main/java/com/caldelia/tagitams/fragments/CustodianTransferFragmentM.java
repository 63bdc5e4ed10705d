/*
 * Runs the same custodian asset-transfer screen as the MainActivity fragment, but it is bound to
 * MainActivityM, and every cast and callback targets that activity. onCreateView stores the
 * container, and onActivityCreated then wires the reset, process, camera, manual and center-image
 * controls. That method registers the fragment as the activity's SetCustodianTransfer receiver and
 * always opens the non-RFID from-location dialog, since no client-UID branch exists here. A
 * missing local column mapping triggers loadCustodianStock, and onResume refreshes the count and
 * forwards any stored scan tag.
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
import com.caldelia.tagitams.interfaces.SetCustodianTransfer;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

public class CustodianTransferFragmentM extends Fragment implements SetCustodianTransfer {

    /**
     * Container handed to onCreateView. The view lookups in onActivityCreated search it, relying
     * on the inflated layout having been added to it first.
     */
    private ViewGroup stocktransfer_container;
    private TextView stocktransfer_tag_count;
    private ProcessButton stocktransfer_reset_button;
    private ProcessButton stocktransfer_save_button;
    private ProcessButton stocktransfer_process_button;
    private Preferences preferences = new Preferences();
    /**
     * Spinner used while the mapping downloads. It exists only after onActivityCreated, and
     * loadCustodianStock needs it.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    private Gson gson = new Gson();

    private RippleBackground rippleBackground;
    FloatingActionButton camerae;
    private RelativeLayout centerImage;
    FloatingActionButton manual;

    private boolean istransferProcessed = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the super call, the fragment hands itself to MainActivityM so the activity can
        // push new counts into setCustodianTransfer.
        super.onActivityCreated(savedInstanceState);
        ((MainActivityM) getActivity()).setSetCustodianStockTransfer(this);

        stocktransfer_reset_button = (ProcessButton) stocktransfer_container.findViewById(R.id.stocktransfer_reset_button);
        stocktransfer_process_button = (ProcessButton) stocktransfer_container.findViewById(R.id.stocktransfer_process_button);
        stocktransfer_tag_count = (TextView) stocktransfer_container.findViewById(R.id.stocktransfer_tag_count);
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);

        camerae = (FloatingActionButton)stocktransfer_container.findViewById(R.id.camerae);
        manual=(FloatingActionButton)stocktransfer_container.findViewById(R.id.manual) ;
        centerImage=(RelativeLayout) stocktransfer_container.findViewById(R.id.centerImage);
        rippleBackground=(RippleBackground)stocktransfer_container.findViewById(R.id.content);

        stocktransfer_reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the processed state before asking the activity to clear its
                // transfer dialog.
                istransferProcessed = false;
                ((MainActivityM) getActivity()).clearCustodianTransferDialog();
            }
        });
        stocktransfer_process_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivityM) getActivity()).processWSCustodianTransferData();
                // Set after processWSCustodianTransferData returns, and it stays set until reset.
                istransferProcessed = true;
            }
        });


        camerae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the scanner activity. When it closes, this fragment resumes and onResume
                // checks Preferences for a tag.
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                startActivity(i);
            }
        });

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivityM) getActivity()).displayManualCustodianTransferDialog();

            }
        });

        // The manual button is shown only when the permission set contains "MANUAL TRANSFER";
        // otherwise it is hidden but still takes up layout space.
        if (preferences.getPermissionSet(getActivity()).contains("MANUAL TRANSFER")){
            manual.setVisibility(View.VISIBLE);
        }
        else {
            manual.setVisibility(View.INVISIBLE);

        }

        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a prior process press, the user gets an error alert in place of the
                // custodian dialog.
                if(istransferProcessed) {
                    ((MainActivityM)getActivity()).showCustodiandialog();
                }else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Asset Transfer")
                            .setContentText("Please Process to view assets!")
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

        ((MainActivityM) getActivity()).displayCustodianFromLocationDialog();

        // Downloads the mapping only when the DAO reports zero or fewer rows, so an existing table
        // is not refetched on each creation.
        if (AMSValueDAO.getInstance().getColumnsListsCount() <= 0) {
            loadCustodianStock();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stocktransfer_container = container;
        // Passing null as the root returns the layout unattached, leaving the fragment system to
        // place it in the container.
        return inflater.inflate(R.layout.stocktransfer, null);
    }

    @Override
    public void onResume() {
        // The count is concatenated with "" so that setText receives text and not an int resource
        // id.
        stocktransfer_tag_count.setText(preferences.getCustodianTransferCount(getActivity()) + "");

        // Proceeds only for a non-null, non-empty tag. The value is read from Preferences again on
        // each use.
        if ((preferences.getTagToEncode(getActivity()) != null) && (preferences.getTagToEncode(getActivity()).length() > 0)) {
            System.out.println("onResume Asset Transfer" + preferences.getTagToEncode(getActivity()));
            ((MainActivityM) getActivity()).setCameraCustodianTransferCode();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setCustodianTransfer(int transferCount) {
        // The activity's callback shows the new count as text; for example, 12 becomes "12".
        stocktransfer_tag_count.setText(transferCount + "");
    }

    public void loadCustodianStock() {
        spotAlertDialogsyncsrdBT.show();
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        // Builds the mapping URL from the saved connection string, with the user name escaped by
        // Uri.encode so spaces and symbols survive the query string.
        client.get(preferences.getConnectionString(getActivity()) + "/api/AssetManagement/GetMapping?username=" + Uri.encode(preferences.getUserName(getActivity())), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Parses the response into ColumnIdHolder records. A JsonParseException skips
                    // both the delete and the insert below.
                    ColumnIdHolder[] list = gson.fromJson(new String(responseBody), ColumnIdHolder[].class);
                    // Delete-then-insert replaces the table wholesale, so rows from an earlier
                    // download do not linger.
                    AMSValueDAO.getInstance().deleteColumnList();
                    AMSValueDAO.getInstance().insertColumnsList(list);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on both the normal and the parse-error paths, so the spinner never
                    // stays up after a response arrives.
                    spotAlertDialogsyncsrdBT.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spotAlertDialogsyncsrdBT.dismiss();
                // Guards against a detached fragment, where no Activity is available to host the
                // error alert.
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
