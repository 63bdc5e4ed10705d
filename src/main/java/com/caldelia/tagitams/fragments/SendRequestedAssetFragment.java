/*
 * Lists the user's send-type transfer requests. onViewCreated binds the RecyclerView to an adapter
 * over an empty list, and onResume fetches the requests each time the fragment resumes. When a
 * response arrives, it parses the request details, replaces holderList with them and binds a new
 * adapter.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.SendTransferRequestAdapter;
import com.caldelia.tagitams.holders.RequestDetailHolder;
import com.caldelia.tagitams.holders.TransferRequestDetailHolder;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class SendRequestedAssetFragment extends Fragment {

    private ViewGroup request_container;
    private AlertDialog spotAlertDialog;
    private RecyclerView rvRequestData;
    private EternalAsyncHttpClient client = new EternalAsyncHttpClient();
    private static final Preferences preferences = new Preferences();
    private Gson gson = new Gson();
    List<RequestDetailHolder> holderList = new ArrayList<>();
    private SendTransferRequestAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept because onViewCreated finds the RecyclerView through this container rather than
        // through the inflated view.
        this.request_container = container;
        View view = inflater.inflate(R.layout.fragment_send_requested_asset, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spotAlertDialog=new SpotsDialog(getActivity(),"Loading", R.style.SpotsDialogDefault);
        rvRequestData = (RecyclerView)request_container.findViewById(R.id.rv_send_data);
        rvRequestData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first adapter wraps the initial empty list, so the list view is bound before any
        // data arrives.
        adapter = new SendTransferRequestAdapter(getContext(),holderList);
        rvRequestData.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume reloads the list when the user returns to this screen, for
        // example after a send.
        getSendData();
    }

    private void getSendData() {
        spotAlertDialog.show();
        String url = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/" +
                "GetTransferRequest?username=" + Uri.encode(preferences.getUserName(getActivity()))+"&Type=Send";
        System.out.println("URL=" + url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                spotAlertDialog.dismiss();
                // A response that arrives after the fragment has been detached only closes the
                // dialog and updates nothing.
                if (getActivity() == null) {
                    return;
                }
                Commons.volleyLog(Commons.TAG,new String(responseBody));
                TransferRequestDetailHolder requestDetailHolder = gson.fromJson(new String(responseBody),TransferRequestDetailHolder.class);
                Commons.volleyLog(Commons.TAG,gson.toJson(requestDetailHolder));
                // holderList is replaced by a new list rather than filled in place, which is why a
                // new adapter is built and bound below.
                holderList = requestDetailHolder.getRequestDetails();
                adapter = new SendTransferRequestAdapter(getContext(),holderList);
                rvRequestData.setAdapter(adapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the list keeps whatever it showed before this fetch.
                spotAlertDialog.dismiss();
                System.out.println("Data" + error.getLocalizedMessage());
                System.out.println("Datas" + error.getMessage());
            }
        });
    }
}
