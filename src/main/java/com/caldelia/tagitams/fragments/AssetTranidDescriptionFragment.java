/*
 * Shows the asset-identification entries for a single transaction ID, which arrives in the "TID"
 * extra. When the local DAO already counts entries for that ID, they are read on a worker thread.
 * Otherwise they are fetched from the server, parsed from JSON, stored through the DAO, and then
 * shown. temp_tidlocList keeps the full set and tidlocList the filtered subset bound to the list.
 * filterByValues rebuilds the subset from the full set by a case-insensitive match on description.
 * Tapping a row opens the edit screen for that asset; the add icon opens identification for the
 * same ID.
 */
package com.caldelia.tagitams.fragments;

import android.app.Activity;
import android.net.Uri;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.ProcessButton;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.activities.AssetIdentificationFragmentActivity;
import com.caldelia.tagitams.activities.IdentifyNEditAssetActivity;
import com.caldelia.tagitams.adapters.TranIdDescriptionAdapter;
import com.caldelia.tagitams.databases.AMSValueDAO;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import org.apache.poi.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AssetTranidDescriptionFragment extends Activity {

    ProcessButton search_data;
    TranIdDescriptionAdapter tranIdAdapter;
    private ImageView manualadd;
    private MaterialEditText descrText;
    private ListView tran_listview;
    private ViewGroup container;
    private AlertDialog spotAlertDialogsyncsrdBT;
    /**
     * The filtered subset the adapter displays. Positions in the list view index into this list,
     * not into temp_tidlocList.
     */
    private ArrayList<EncodeListHolder> tidlocList = new ArrayList<>();
    /**
     * The full set of entries from the cache or the server. Filtering reads from it and never
     * changes it.
     */
    private ArrayList<EncodeListHolder> temp_tidlocList = new ArrayList<>();
    /**
     * Distinct descriptions, in the order each first appears in the server response. It is
     * refilled on each server load.
     */
    private ArrayList<String> descrList = new ArrayList<>();
    private String TID;
    private Preferences preferences = new Preferences();
    private Gson gson = new Gson();

    /**
     * Holds the most recently tapped entry, which is the one passed to the edit screen.
     */
    EncodeListHolder encodeListHolder = new EncodeListHolder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tran_is_descr_list);
        // The dialog is created before any load starts, because both the cached path and
        // loadTranIdData show and dismiss it.
        spotAlertDialogsyncsrdBT = new SpotsDialog(AssetTranidDescriptionFragment.this, "Loading", R.style.SpotsDialogDefault);
        tran_listview = (ListView) findViewById(R.id.tran_listview);
        manualadd = (ImageView) findViewById(R.id.manualadd);
        descrText = (MaterialEditText) findViewById(R.id.descrText);
        search_data = (ProcessButton) findViewById(R.id.search_data);
        search_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filtering always starts from the full set, so widening the search text brings
                // back rows that an earlier, narrower search hid.
                filterByValues(temp_tidlocList, descrText.getText().toString());
            }
        });
        // The activity must be started with extras containing "TID". getExtras() returns null when
        // there are no extras, and this line would then throw.
        TID = getIntent().getExtras().getString("TID");
        tranIdAdapter = new TranIdDescriptionAdapter(AssetTranidDescriptionFragment.this, R.layout.tran_id_holders, tidlocList);
        tran_listview.setAdapter(tranIdAdapter);

        manualadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AssetTranidDescriptionFragment.this, AssetIdentificationFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TID", TID);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The index i points into tidlocList, the filtered list, so the tapped row and the passed
        // entry match even while a filter is active.
        tran_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(AssetTranidDescriptionFragment.this, IdentifyNEditAssetActivity.class);
                encodeListHolder = tidlocList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("TID", TID);
                intent.putExtras(bundle);
                // This putExtra overload accepts only Serializable or Parcelable values, so
                // EncodeListHolder must be one of those.
                intent.putExtra("Asset", encodeListHolder);
                startActivity(intent);
                // Finishing here means that leaving the edit screen does not return to this list.
                finish();
            }
        });
        // Use the locally cached assets when present, otherwise fetch them from the server
        if (AMSValueDAO.getInstance().getCountOfIdentifyAssetList(TID) > 0) {
            System.out.println("in if");
            spotAlertDialogsyncsrdBT.show();
            // The DAO read runs off the UI thread. Its result goes into a local list, and
            // temp_tidlocList is replaced only on the UI thread, which is also where the adapter
            // is rebuilt.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<EncodeListHolder> loaded = new ArrayList<>();
                    loaded.addAll(AMSValueDAO.getInstance().getIdentifyAssetList(TID));
                    System.out.println("in if size=" + loaded.size());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            temp_tidlocList.clear();
                            temp_tidlocList.addAll(loaded);
                            // Uses whatever is already in the search box, so text typed while
                            // loading is applied, unlike the server path, which shows everything.
                            filterByValues(temp_tidlocList, descrText.getText().toString());
                            spotAlertDialogsyncsrdBT.dismiss();
                        }
                    });

                }
            });
            thread.start();
        } else {
            loadTranIdData();
        }
    }

    /**
     * Clears tidlocList before reading dataset, so passing tidlocList itself as dataset would
     * leave it empty. An empty value matches every entry, because contains("") is true. For
     * example, "CHAIR" matches the description "Office chair". A null description or value would
     * throw.
     */
    public void filterByValues(ArrayList<EncodeListHolder> dataset, String value) {
        tidlocList.clear();
        for (EncodeListHolder values : dataset) {
            if (values.getDescription().toLowerCase().contains(value.toLowerCase())) {
                tidlocList.add(values);
            }
        }
        // A new adapter is bound on every call rather than the existing one being updated. The
        // notifyDataSetChanged call that follows is the usual refresh.
        tranIdAdapter = new TranIdDescriptionAdapter(AssetTranidDescriptionFragment.this, R.layout.tran_id_holders, tidlocList);
        tran_listview.setAdapter(tranIdAdapter);
        tranIdAdapter.notifyDataSetChanged();
    }

    public void loadTranIdData() {
        spotAlertDialogsyncsrdBT.show();

        // Only the user name is URI-encoded, so "a b" is sent as "a%20b". TID is appended as
        // received.
        String l_sURL = preferences.getConnectionString(AssetTranidDescriptionFragment.this) + "/api/AssetManagement/GetAssetIdentificationTransactionDetails?TransId=" + TID + "&username=" + Uri.encode(preferences.getUserName(AssetTranidDescriptionFragment.this));
        System.out.println("URL=" + l_sURL);
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.get(l_sURL, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Parsing and the DAO insert run on a new thread, off the thread that delivered
                // the response. Any change that touches the adapter is posted back to the UI
                // thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("res=" + new String(responseBody));
                        // new String uses the default charset, which is UTF-8 on Android. An empty
                        // or unparsable body ends the load with the dialog dismissed.
                        EncodeListHolder[] assetTransferHolders;
                        try {
                            assetTransferHolders = gson.fromJson(new String(responseBody), EncodeListHolder[].class);
                        } catch (JsonParseException e) {
                            assetTransferHolders = null;
                        }
                        if (assetTransferHolders == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    spotAlertDialogsyncsrdBT.dismiss();
                                }
                            });
                            return;
                        }
                        // Both lists are cleared first, so a repeated load replaces the earlier
                        // data instead of appending duplicates.
                        descrList.clear();
                        temp_tidlocList.clear();
                        for (EncodeListHolder id : assetTransferHolders) {

                            temp_tidlocList.add(id);
                            // Keeps first occurrences only. Descriptions A, B, A give descrList
                            // [A, B], while temp_tidlocList keeps all three entries.
                            if (!descrList.contains(id.getDescription())) {
                                descrList.add(id.getDescription());
                            }
                        }
                        System.out.println("before insert to db=" + temp_tidlocList.size());
                        // Stores the parsed list under this TID, the same key that onCreate counts
                        // by when it decides between the cache and the server.
                        AMSValueDAO.getInstance().insertAssetIdentifyList(temp_tidlocList, TID);
                        System.out.println("@@@@@@insertion COMPLETED" + temp_tidlocList.size());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing "" shows every entry, whatever text is in the search
                                // box.
                                filterByValues(temp_tidlocList, "");
                                spotAlertDialogsyncsrdBT.dismiss();
                            }
                        });
                    }
                });
                thread.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The loading dialog is dismissed before the error dialog opens, so the two are
                // never on screen together.
                spotAlertDialogsyncsrdBT.dismiss();
                SweetAlertDialog pDialog = new SweetAlertDialog(AssetTranidDescriptionFragment.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("Server Error")
                        .setContentText("Server encountered a problem.\nPlease try again!")
                        .show();
            }
        });
    }

    /**
     * Copies the app's database file from its fixed data path into the app-specific external
     * directory "Tagit AMS", as tagitams.db. Any exception is logged and swallowed.
     */
    public void copyDBToSDCard() {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = new FileInputStream("/data/data/com.caldelia.tagitams/databases/tagitams.db");
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // exception is caught below and only logged.
            String outFileName = getExternalFilesDir("Tagit AMS").getAbsolutePath() + "/tagitams.db";

            File f = new File(outFileName);
            if (!f.exists()) {
                try {

                    f.createNewFile();
                } catch (IOException e) {
                    Log.i("FO", "File creation failed for " + f);
                }
            }

            myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, so the loop ends there. Only the first length bytes
            // of each buffer are written, which keeps the last partial chunk exact.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
            Log.i("FO", "copied");
        } catch (Exception e) {
            Log.i("FO", "exception=" + e);
        } finally {
            // Closing again in finally releases both files even when an exception skipped the
            // closes inside the try.
            IOUtils.closeQuietly(myOutput);
            IOUtils.closeQuietly(myInput);
        }
    }

}
