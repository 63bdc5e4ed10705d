/*
 * Lets the user enter a server base address and checks it with a GET request before saving it. The
 * button starts the request only when the field is not empty. The response handler clears the
 * button progress and the connecting dialog in every outcome. Only a 200 reply leads to a success
 * dialog, whose confirmation stores the address and moves on to the Bluetooth scan screen.
 */
package com.caldelia.tagitams.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.BlueetoothScanActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

public class TestConnectionActivity extends FragmentActivity {
    private ProcessButton test_conn;
    private MaterialEditText urlstring_materialEditText;
    private SpotsDialog spotAlertDialogLoad;
    private Preferences preferences=new Preferences();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_connection);
        spotAlertDialogLoad = new SpotsDialog(TestConnectionActivity.this,"Connecting",R.style.SpotsDialogDefault);
        urlstring_materialEditText=(MaterialEditText)findViewById(R.id.urlstring_materialEditText);
        test_conn=(ProcessButton)findViewById(R.id.test_conn);
        test_conn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored; the button shows progress 1 while the request runs,
                // and either callback resets it to 0.
                if(!TextUtils.isEmpty(urlstring_materialEditText.getText().toString())) {
                    test_conn.setProgress(1);
                    testConnection();
                }
            }
        });
    }

    public void testConnection(){
        spotAlertDialogLoad.show();
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        // The stored user name is percent-encoded with Uri.encode, so a space in it becomes %20 in
        // the query; the base text is used exactly as typed, with the API path appended to it.
        String url=urlstring_materialEditText.getText().toString()+"/api/AssetManagement/"+"TestConnection?username="+Uri.encode(preferences.getUserName(TestConnectionActivity.this));
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode,Header[] headers, byte[] responseBody) {
                // A null body becomes an empty string so building the logged response text does
                // not fail.
                String response = responseBody == null ? "" : new String(responseBody);
                System.out.println("status"+responseCode);
                System.out.println("response"+response);
                test_conn.setProgress(0);
                spotAlertDialogLoad.dismiss();
                // Any other success status, such as 204, falls through to the failure dialog.
                if(responseCode==200){
                    new SweetAlertDialog(TestConnectionActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Established Connection")
                            .setContentText("Successfully connected to server!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // The address is saved only once the user confirms, and finish
                                    // removes this screen so going back does not return to it.
                                    preferences.putConnectionString(TestConnectionActivity.this,urlstring_materialEditText.getText().toString());
                                    Intent intent = new Intent(TestConnectionActivity.this, BlueetoothScanActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .show();
                }
                else{
                    new SweetAlertDialog(TestConnectionActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Connection Failed")
                            .setContentText("Failed to connect\nPlease try again with different URL!")
                            .show();
                }

            }
            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-success statuses both end here and show the same failure
                // dialog as a non-200 success reply.
                System.out.println("Error"+error);
                test_conn.setProgress(0);
                spotAlertDialogLoad.dismiss();
                new SweetAlertDialog(TestConnectionActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Connection Failed")
                        .setContentText("Failed to connect\nPlease try again with different URL!")
                        .show();
            }
        });

    }
}
