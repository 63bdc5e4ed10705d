/*
 * Runs the custodian asset-transfer screen: it inflates the stocktransfer layout, wires its
 * buttons to transfer actions that live in MainActivity, and shows the running tag count. On
 * creation it registers itself with MainActivity as the SetCustodianTransfer receiver and opens
 * the from-location dialog, using the RFID variant when the client UID contains "DMS". When the
 * local AMSValueDAO column table is empty, it also fetches the column mapping from the server. The
 * istransferProcessed flag is raised by the process button and cleared by reset, and it decides
 * whether tapping the center image opens the custodian dialog. Each onResume refreshes the count
 * from Preferences and hands any stored tag to the activity.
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
import com.caldelia.tagitams.interfaces.SetCustodianTransfer;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

public class CustodianTransferFragment extends Fragment implements SetCustodianTransfer {

    /**
     * Parent view group captured in onCreateView. Every findViewById in onActivityCreated searches
     * it, so those lookups depend on the fragment's inflated view having been added to this
     * container by then.
     */
    private ViewGroup stocktransfer_container;
    private TextView stocktransfer_tag_count;
    private ProcessButton stocktransfer_reset_button;
    private ProcessButton stocktransfer_save_button;
    private ProcessButton stocktransfer_process_button;
    private Preferences preferences = new Preferences();
    /**
     * Loading indicator for the mapping request. It is only created in onActivityCreated, so
     * loadCustodianStock must not run before that.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    private Gson gson = new Gson();

    private RippleBackground rippleBackground;
    FloatingActionButton camerae;
    private RelativeLayout centerImage;
    FloatingActionButton manual;

    /**
     * Only true after the process button has been pressed since the last reset or since the
     * fragment was created; read by the center-image click handler.
     */
    private boolean istransferProcessed = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the super call, the fragment passes itself to MainActivity as its
        // SetCustodianTransfer callback, which lets the activity update the count through
        // setCustodianTransfer.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setSetCustodianStockTransfer(this);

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
                // Dropping the flag makes the center image show the error alert again until the
                // next process press.
                istransferProcessed = false;
                ((MainActivity) getActivity()).clearCustodianTransferDialog();
            }
        });
        stocktransfer_process_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).processWSCustodianTransferData();
                // The flag is raised once the activity's processing call has returned, and it
                // stays raised until reset.
                istransferProcessed = true;
            }
        });


        camerae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the barcode scanner; its outcome is picked up in onResume through the tag
                // stored in Preferences.
                Intent i = new Intent(getActivity(), CaptureActivity.class);
                startActivity(i);
            }
        });

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) getActivity()).displayManualCustodianTransferDialog();

            }
        });

        // The manual-entry button appears only for users whose permission set contains "MANUAL
        // TRANSFER". INVISIBLE still keeps its space in the layout.
        if (preferences.getPermissionSet(getActivity()).contains("MANUAL TRANSFER")){
            manual.setVisibility(View.VISIBLE);
        }
        else {
            manual.setVisibility(View.INVISIBLE);

        }

        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assets can be viewed only after processing; otherwise an error alert that the
                // user dismisses is shown instead.
                if(istransferProcessed) {
                    ((MainActivity)getActivity()).showCustodiandialog();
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

        // Clients whose UID contains "DMS" get the RFID version of the from-location dialog; all
        // others get the plain one.
        if (preferences.getClientUID(getActivity()).contains("DMS")) {
            ((MainActivity) getActivity()).displayCustodianFromLocationDialogRFID();

        } else
            ((MainActivity) getActivity()).displayCustodianFromLocationDialog();

        // The mapping is downloaded only when the local column table holds no rows. A stored
        // mapping is reused without a network call.
        if (AMSValueDAO.getInstance().getColumnsListsCount() <= 0) {
            loadCustodianStock();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stocktransfer_container = container;
        // Inflated without a parent, so the Fragment machinery attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.stocktransfer, null);
    }

    @Override
    public void onResume() {
        // Appending "" turns the int count into text; setText(int) would instead treat the number
        // as a string resource id.
        stocktransfer_tag_count.setText(preferences.getCustodianTransferCount(getActivity()) + "");

        // A null or empty stored tag means there is nothing to apply. The null check must come
        // first because length() is called on the same preference value.
        if ((preferences.getTagToEncode(getActivity()) != null) && (preferences.getTagToEncode(getActivity()).length() > 0)) {
            System.out.println("onResume Asset Transfer" + preferences.getTagToEncode(getActivity()));
            ((MainActivity) getActivity()).setCameraCustodianTransferCode();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setCustodianTransfer(int transferCount) {
        // Same int-to-text conversion as in onResume; for example, 7 is shown as "7" and is not
        // looked up as a resource id.
        stocktransfer_tag_count.setText(transferCount + "");
    }

    public void loadCustodianStock() {
        spotAlertDialogsyncsrdBT.show();
        // Issues a GET to the stored connection string plus the mapping path. The user name is
        // percent-encoded by Uri.encode, so "field user" is sent as "field%20user".
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.get(preferences.getConnectionString(getActivity()) + "/api/AssetManagement/GetMapping?username=" + Uri.encode(preferences.getUserName(getActivity())), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform default charset and parsed as a JSON
                    // array of ColumnIdHolder.
                    ColumnIdHolder[] list = gson.fromJson(new String(responseBody), ColumnIdHolder[].class);
                    // The old list is deleted only after parsing has succeeded, so a malformed
                    // response leaves the stored mapping untouched.
                    AMSValueDAO.getInstance().deleteColumnList();
                    AMSValueDAO.getInstance().insertColumnsList(list);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } finally {
                    // The loading dialog is dismissed whether parsing succeeded or threw.
                    spotAlertDialogsyncsrdBT.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spotAlertDialogsyncsrdBT.dismiss();
                // If the fragment has already been detached there is no Activity to host the
                // alert, so the handler stops after hiding the spinner.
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
