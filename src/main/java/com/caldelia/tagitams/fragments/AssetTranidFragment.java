/*
 * A fragment listing the asset-identification transactions for the current user. It fetches them
 * from the server each time its view is created. The response is parsed into TidLocHolder entries
 * and shown through a TranIdAdapter. Tapping a row starts AssetTranidDescriptionFragment, which is
 * an Activity, passing the row's ID under "TID". That is the key the description screen reads.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.TranIdAdapter;
import com.caldelia.tagitams.holders.TidLocHolder;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class AssetTranidFragment extends Fragment {


    TranIdAdapter tranIdAdapter;
    private ListView tran_listview;
    private ViewGroup container;
    private AlertDialog spotAlertDialogsyncsrdBT;
    /**
     * Backs the adapter. Its contents are replaced on each successful load.
     */
    private ArrayList<TidLocHolder> tidlocList = new ArrayList<>();
    private Preferences preferences = new Preferences();
    private Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is kept because onViewCreated looks up the list view through it rather
        // than through the inflated view.
        this.container = container;
        return inflater.inflate(R.layout.tran_is_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        tran_listview = (ListView) container.findViewById(R.id.tran_listview);
        tranIdAdapter = new TranIdAdapter(getActivity(), R.layout.tran_id_holders, tidlocList);
        tran_listview.setAdapter(tranIdAdapter);


        tran_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), AssetTranidDescriptionFragment.class);
                Bundle bundle = new Bundle();
                // The "TID" key must match the one that AssetTranidDescriptionFragment reads in
                // onCreate. The index i addresses tidlocList, which holds the same entries the
                // adapter shows.
                bundle.putString("TID", tidlocList.get(i).getTid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Loading runs on every view creation, so returning to this fragment with a new view
        // fetches the list again.
        loadTranIdData();
    }

    public void loadTranIdData() {
        spotAlertDialogsyncsrdBT.show();
        // Only the user name is URI-encoded, so a name with a space is sent as "%20". The request
        // has no other parameters.
        String l_sURL = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/GetAssetIdentificationTransaction?username=" + Uri.encode(preferences.getUserName(getActivity()));
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.get(l_sURL, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Parsing runs on the callback's thread, unlike the description screen, which
                // parses on a worker thread.
                // An empty or unparsable body ends the load with the dialog dismissed.
                TidLocHolder[] assetTransferHolders;
                try {
                    assetTransferHolders = gson.fromJson(new String(responseBody), TidLocHolder[].class);
                } catch (JsonParseException e) {
                    assetTransferHolders = null;
                }
                if (assetTransferHolders == null) {
                    spotAlertDialogsyncsrdBT.dismiss();
                    return;
                }
                // Cleared before refilling, so a repeated load shows only the latest response with
                // no duplicates.
                tidlocList.clear();
                for (TidLocHolder id : assetTransferHolders) {

                    tidlocList.add(id);
                }
                // A new adapter is built over the refilled list on every success, using
                // getActivity() as its context.
                tranIdAdapter = new TranIdAdapter(getActivity(), R.layout.tran_id_holders, tidlocList);
                tran_listview.setAdapter(tranIdAdapter);
                tranIdAdapter.notifyDataSetChanged();
                spotAlertDialogsyncsrdBT.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The loading dialog is dismissed before the detached check, so it closes even
                // when no error dialog follows.
                spotAlertDialogsyncsrdBT.dismiss();
                // getActivity() is null once the fragment is detached; then no dialog is shown.
                if (getActivity() == null) {
                    return;
                }
                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("Server Error")
                        .setContentText("Server encountered a problem.\nPlease try again!")
                        .show();
            }
        });
    }

}
