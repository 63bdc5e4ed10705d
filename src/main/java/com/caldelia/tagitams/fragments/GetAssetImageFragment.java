/*
 * Looks up the image of an asset by its code. The search button checks that the code field is
 * filled, then loadImage() sends a GET request to the server address from Preferences, with the
 * code and the stored user name as query parameters. The JSON reply is parsed into ImageUrlHolder,
 * and a non-empty image URL is loaded into assetcodeimage with Glide. A missing or empty URL shows
 * an "Image Not Found" alert, and a failed request shows a "Server Error" alert. A spinner dialog
 * covers the request and is dismissed in the callbacks or when the view is destroyed.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.dd.processbutton.ProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.holders.ImageUrlHolder;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

public class GetAssetImageFragment extends Fragment {

    private ViewGroup container;
    private ProcessButton search_data;
    private MaterialEditText descrText;

    private AlertDialog spotAlertDialogsyncsrdBT;

    private ImageView assetcodeimage;


    private Preferences preferences = new Preferences();
    /**
     * Shared parser for the server's JSON reply.
     */
    private Gson gson = new Gson();

    public GetAssetImageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.container = container;
        return inflater.inflate(R.layout.image_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);

        // Views are found through the container stored in onCreateView.
        search_data = (ProcessButton) container.findViewById(R.id.search_data);

        assetcodeimage = (ImageView) container.findViewById(R.id.assetcodeimage);

        descrText = (MaterialEditText) container.findViewById(R.id.descrText);

        search_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code field stops here with an alert, and no request is sent.
                if (UserUtils.isEmpty(descrText.getText().toString())) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Asset Code not found")
                            .setContentText("Please enter an asset code to search image.")
                            .show();
                } else {
                    loadImage(descrText.getText().toString());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the spinner from outliving the view when the fragment leaves
        // during a request.
        spotAlertDialogsyncsrdBT.dismiss();
        super.onDestroyView();
    }

    public void loadImage(String assetcode) {
        // Runs before each request, so the image view is reloaded at every search; the time-based
        // signature gives each load a new cache key so Glide does not reuse an earlier result.
        Glide.with(getActivity())
                .load("")
                .override(500, 500)
                .centerCrop()
                .placeholder(R.drawable.placeholders)
                .crossFade()
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .into(assetcodeimage);
        spotAlertDialogsyncsrdBT.show();
        // Uri.encode escapes the code and the user name, so a code such as "A B&C" is sent as
        // "A%20B%26C" and cannot break the query string.
        String assetCodeImageAPI = preferences.getConnectionString(getActivity())
                + "/api/AssetManagement/getAssetCodeImage?AssetCode=" + Uri.encode(assetcode) + "&username="
                + Uri.encode(preferences.getUserName(getActivity()));

        EternalAsyncHttpClient assetCodeImageClient = new EternalAsyncHttpClient();

        assetCodeImageClient.get(assetCodeImageAPI, null,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The reply can arrive after the fragment was detached or its view
                        // destroyed; in that case nothing is touched and the callback returns.
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        // Decoded with the platform default charset.
                        String responseString = new String(responseBody);
                        ImageUrlHolder imageUrls = gson.fromJson(responseString, ImageUrlHolder.class);
                        // Gson yields null for an empty body, so a null holder and a null URL are
                        // both treated as no image.
                        String imageUrl = imageUrls == null ? null : imageUrls.getImage_Url();
                        if (imageUrl != null) {
                            // A present but empty URL gets the same alert as a null one.
                            if (imageUrl.toString().length() > 0) {

                                Glide.with(getActivity())
                                        .load(imageUrl)
                                        .override(500, 500)
                                        .centerCrop()
                                        .placeholder(R.drawable.placeholders)
                                        .crossFade()
                                        .signature(new StringSignature("" + System.currentTimeMillis()))
                                        .into(assetcodeimage);

                            } else {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Image Not Found")
                                        .setContentText("No image found for this asset code.\n" +
                                                "Please try another assetcode.")
                                        .show();
                            }

                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Image Not Found")
                                    .setContentText("No image found for this asset code.\n" +
                                            "Please try another assetcode.")
                                    .show();
                        }

                        spotAlertDialogsyncsrdBT.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        // The spinner is dismissed before the error alert is built, so only the
                        // alert remains on screen.
                        spotAlertDialogsyncsrdBT.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\n" +
                                        "Please try again!")
                                .show();
                    }
                });
    }
}
