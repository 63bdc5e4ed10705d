/*
 * Lists the transfer requests waiting for the current user to receive. The RecyclerView gets an
 * adapter over an empty list when the view is created. Each onResume then fetches the pending
 * requests and installs a new ReceiveRequestAdapter over the returned list, so coming back to this
 * screen shows the current state.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.adapters.ReceiveRequestAdapter;
import com.caldelia.tagitams.holders.RequestDetailHolder;
import com.caldelia.tagitams.holders.TransferRequestDetailHolder;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.Preferences;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRequestAssetFragment extends Fragment{

    private ViewGroup request_container;
    /**
     * One client and parser per fragment instance, shared by every reload.
     */
    private EternalAsyncHttpClient client = new EternalAsyncHttpClient();
    private Gson gson = new Gson();
    private static final Preferences preferences = new Preferences();
    private AlertDialog spotAlertDialog;

    List<RequestDetailHolder> holderList = new ArrayList<>();
    private RecyclerView rvRequestData;
    private ReceiveRequestAdapter adapter;

    public ReceiveRequestAssetFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        request_container = container;
        View view = inflater.inflate(R.layout.fragment_receive_request_asset,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spotAlertDialog = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        // The list is looked up through the saved container, not through the inflated view.
        rvRequestData = request_container.findViewById(R.id.rv_receive_data);
        rvRequestData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReceiveRequestAdapter(getContext(),holderList);
        rvRequestData.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from another screen.
        getReceiveData();
    }
    private void getReceiveData(){
        spotAlertDialog.show();
        String url = preferences.getConnectionString(getActivity()) +
                "/api/AssetManagement/GetTransferRequest?username="+ Uri.encode(preferences.getUserName(getActivity()))+"&Type="+"Recieve";
        System.out.println("URL="+url);
        client.get(url,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        spotAlertDialog.dismiss();
                        // The response can arrive after the fragment is detached. getContext()
                        // would then be null, so the update is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        Commons.volleyLog(Commons.TAG, new String(response));
                        TransferRequestDetailHolder requestDetailHolder = gson.fromJson(new String(response), TransferRequestDetailHolder.class);
                        Commons.volleyLog(Commons.TAG,gson.toJson(requestDetailHolder));
                        // The field now points to the server's list, and a new adapter is
                        // installed over it instead of updating the previous one.
                        holderList = requestDetailHolder.getRequestDetails();
                        adapter = new ReceiveRequestAdapter(getContext(),holderList);
                        rvRequestData.setAdapter(adapter);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // On failure only the loading dialog closes, and the previously shown list
                        // stays in place.
                        spotAlertDialog.dismiss();
                        System.out.println("Data" + e.getLocalizedMessage());
                        System.out.println("Datas" + e.getMessage());

                    }
                });
    }
}
