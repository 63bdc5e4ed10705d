/*
 * Displays the details and picture of one asset, looked up by its code, and shows only the fields
 * that a per-user column mapping asks for. When the view is created, every field card is hidden
 * and a request loads that mapping into assetIdentificationModelList. The search button then calls
 * loadDetails, whose response loads the image with Glide and passes the record to loadData, which
 * reveals and fills the card for each mapped column. loadImage does an image-only lookup against
 * the same endpoint. All three requests share one loading dialog, and the mapping must have
 * arrived before loadData can reveal anything.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.caldelia.tagitams.holders.AssetIdentificationModel;
import com.caldelia.tagitams.holders.AssetIdentificationResponseModel;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.holders.ImageUrlHolder;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.NetworkController;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UserUtils;

import cz.msebera.android.httpclient.Header;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment keeps its widgets in fields bound once in onViewCreated, and the network callbacks
 * later read and write them. Every request goes to the address stored in Preferences, and each
 * request carries the stored user name.
 */
public class GetAssetDetailsFragment extends Fragment {
    /**
     * The button that starts a details search. It is only wired to a click listener and is never
     * put into a progress state here.
     */
    private ProcessButton search_data;
    /**
     * The single image target for every Glide load in this fragment. It is cleared to the
     * placeholder before each lookup and then filled from the server's reply.
     */
    private ImageView assetcodeimage;
    /**
     * The input holding the asset code the user types. Its text is read when the search button is
     * clicked.
     */
    private MaterialEditText descrText;

    /**
     * A single loading dialog shared by getMappingClient, loadImage and loadDetails. Each of them
     * shows it before sending and dismisses it in its callbacks. If two requests overlap, the
     * first one to finish dismisses it for both.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;

    /**
     * These are the text boxes for the fixed asset fields and the 35 generic columns. loadData
     * fills each one with the record's value and uses the mapped column name as its hint.
     */
    private MaterialEditText edtSerial, edtQty, edtdesc, edtprice, edtDelDate, edtAsgnDate, edtCol1,
            edtCol2, edtCol3, edtCol4, edtCol5, edtCol6, edtCol7, edtCol8, edtCol9, edtCol10, edtCol11, edtCol12, edtCol13, edtCol14, edtCol15,
            edtCol16, edtCol17, edtCol18, edtCol19, edtCol20, edtCol21, edtCol22, edtCol23, edtCol24, edtCol25, edtCol26, edtCol27, edtCol28,
            edtCol29, edtCol30, edtCol31, edtCol32, edtCol33, edtCol34, edtCol35;

    /**
     * These are the text boxes for the named lookup fields (location, building, category and so
     * on). Each one is paired with a card in the group below, which is shown only when the mapping
     * lists that column.
     */
    private MaterialEditText edtloc, edtbuild, edtfloor, edtcat, edtsubcat, edtdept, edtcustodian, edtsupplier, edttagtype;

    /**
     * These are the cards that wrap each text box. All of them are set to GONE in onViewCreated.
     * loadData is the only code that makes one visible again, and nothing here hides a card after
     * that, so a card stays visible for the rest of the view's life.
     */
    private CardView layoutTagType, layoutCategory, layoutSubCat, layoutLocation, layoutBuilding, layoutFloor, layoutDept, layoutCustodian,
            layoutSupplier, layoutSerial, layoutQty, layoutDesc, layoutPrice, layoutDeliveryDate, layoutAssignDate, layoutCol1,
            layoutCol2, layoutCol3, layoutCol4, layoutCol5, layoutCol6, layoutCol7, layoutCol8, layoutCol9, layoutCol10, layoutCol11, layoutCol12,
            layoutCol13, layoutCol14, layoutCol15, layoutCol16, layoutCol17, layoutCol18, layoutCol19, layoutCol20, layoutCol21,
            layoutCol22, layoutCol23, layoutCol24, layoutCol25, layoutCol26, layoutCol27, layoutCol28, layoutCol29, layoutCol30, layoutCol31,
            layoutCol32, layoutCol33, layoutCol34, layoutCol35;

    /**
     * Supplies the server base address and the user name. Both are read on every request rather
     * than cached.
     */
    private Preferences preferences = new Preferences();
    /**
     * Parses the replies of loadImage and loadDetails. getMappingClient builds its own local Gson
     * instead.
     */
    private Gson gson = new Gson();

    /**
     * The column mapping that drives loadData. It starts empty and is replaced as a whole by
     * getMappingClient only when the server reports success. While it is empty, a details search
     * fills nothing.
     */
    List<AssetIdentificationModel> assetIdentificationModelList = new ArrayList<>();

    /**
     * The parent passed to onCreateView. It is kept because onViewCreated looks up all widgets
     * through it rather than through the view argument.
     */
    private ViewGroup container;
    /**
     * Inflates the layout without attaching it (attachToRoot is false). Attaching is left to the
     * fragment machinery, which adds the returned view to the container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved for onViewCreated. If the fragment were created with no parent, this would be null
        // and every lookup there would fail.
        this.container=container;
        return inflater.inflate(R.layout.get_asset_details, container, false);
    }

    /**
     * Binds every widget, hides all field cards, wires the search button, and then starts the
     * mapping request. Because of this order, the cards are already hidden when the mapping
     * arrives, and loadData can only ever add cards to a blank form.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog is created here rather than as a field initializer because it needs the
        // activity, which is available once the view exists.
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        // The cast is needed only for the button. The other lookups rely on the generic
        // findViewById to infer their target type from the field.
        search_data= (ProcessButton) container.findViewById(R.id.search_data);
        assetcodeimage=container.findViewById(R.id.assetcodeimage);
        descrText=container.findViewById(R.id.descrText);

        // Binds the cards for the fixed fields. The custodian, quantity and description cards use
        // shorter or different ids than their field names.
        layoutTagType= container.findViewById(R.id.layoutTagType);
        layoutCategory= container.findViewById(R.id.layoutCategory);
        layoutSubCat= container.findViewById(R.id.layoutSubCat);
        layoutLocation= container.findViewById(R.id.layoutLocation);
        layoutBuilding= container.findViewById(R.id.layoutBuilding);
        layoutFloor= container.findViewById(R.id.layoutFloor);
        layoutDept= container.findViewById(R.id.layoutDept);
        layoutCustodian= container.findViewById(R.id.layoutCust);
        layoutSupplier= container.findViewById(R.id.layoutSupplier);
        layoutSerial= container.findViewById(R.id.layoutSerial);
        layoutQty= container.findViewById(R.id.layoutQuantity);
        layoutDesc= container.findViewById(R.id.layoutDescription);
        layoutPrice= container.findViewById(R.id.layoutPrice);
        layoutDeliveryDate= container.findViewById(R.id.layoutDeliveryDate);
        layoutAssignDate= container.findViewById(R.id.layoutAssignDate);

        // Binds the cards for the 35 generic columns. These line up one-to-one with the Column1 to
        // Column35 cases in loadData.
        layoutCol1= container.findViewById(R.id.layoutCol1);
        layoutCol2= container.findViewById(R.id.layoutCol2);
        layoutCol3= container.findViewById(R.id.layoutCol3);
        layoutCol4= container.findViewById(R.id.layoutCol4);
        layoutCol5= container.findViewById(R.id.layoutCol5);
        layoutCol6= container.findViewById(R.id.layoutCol6);
        layoutCol7= container.findViewById(R.id.layoutCol7);
        layoutCol8= container.findViewById(R.id.layoutCol8);
        layoutCol9= container.findViewById(R.id.layoutCol9);
        layoutCol10= container.findViewById(R.id.layoutCol10);
        layoutCol11= container.findViewById(R.id.layoutCol11);
        layoutCol12= container.findViewById(R.id.layoutCol12);
        layoutCol13= container.findViewById(R.id.layoutCol13);
        layoutCol14= container.findViewById(R.id.layoutCol14);
        layoutCol15= container.findViewById(R.id.layoutCol15);
        layoutCol16= container.findViewById(R.id.layoutCol16);
        layoutCol17= container.findViewById(R.id.layoutCol17);
        layoutCol18= container.findViewById(R.id.layoutCol18);
        layoutCol19= container.findViewById(R.id.layoutCol19);
        layoutCol20= container.findViewById(R.id.layoutCol20);
        layoutCol21= container.findViewById(R.id.layoutCol21);
        layoutCol22= container.findViewById(R.id.layoutCol22);
        layoutCol23= container.findViewById(R.id.layoutCol23);
        layoutCol24= container.findViewById(R.id.layoutCol24);
        layoutCol25= container.findViewById(R.id.layoutCol25);
        layoutCol26= container.findViewById(R.id.layoutCol26);
        layoutCol27= container.findViewById(R.id.layoutCol27);
        layoutCol28= container.findViewById(R.id.layoutCol28);
        layoutCol29= container.findViewById(R.id.layoutCol29);
        layoutCol30= container.findViewById(R.id.layoutCol30);
        layoutCol31= container.findViewById(R.id.layoutCol31);
        layoutCol32= container.findViewById(R.id.layoutCol32);
        layoutCol33= container.findViewById(R.id.layoutCol33);
        layoutCol34= container.findViewById(R.id.layoutCol34);
        layoutCol35= container.findViewById(R.id.layoutCol35);

        // Binds the text boxes that loadData writes into. Each one must sit inside its matching
        // card, or revealing the card would not reveal the value.
        edtloc = container.findViewById(R.id.edtloc);
        edtbuild = container.findViewById(R.id.edtbuild);
        edtfloor = container.findViewById(R.id.edtfloor);
        edtcat = container.findViewById(R.id.edtcat);
        edtsubcat = container.findViewById(R.id.edtsubcat);
        edtdept = container.findViewById(R.id.edtdept);
        edtcustodian = container.findViewById(R.id.edtcustodian);
        edtsupplier = container.findViewById(R.id.edtsupplier);
        edttagtype = container.findViewById(R.id.edttagtype);
        edtSerial = container.findViewById(R.id.edtSerial);
        edtQty = container.findViewById(R.id.edtQty);

        edtdesc = container.findViewById(R.id.edtdesc);
        edtprice = container.findViewById(R.id.edtprice);
        edtDelDate = container.findViewById(R.id.edtDelDate);
        edtAsgnDate = container.findViewById(R.id.edtAsgnDate);
        edtCol1 = container.findViewById(R.id.edtCol1);
        edtCol2 = container.findViewById(R.id.edtCol2);
        edtCol3 = container.findViewById(R.id.edtCol3);
        edtCol4 = container.findViewById(R.id.edtCol4);
        edtCol5 = container.findViewById(R.id.edtCol5);
        edtCol6 = container.findViewById(R.id.edtCol6);
        edtCol7 = container.findViewById(R.id.edtCol7);
        edtCol8 = container.findViewById(R.id.edtCol8);
        edtCol9 = container.findViewById(R.id.edtCol9);
        edtCol10 = container.findViewById(R.id.edtCol10);
        edtCol11 = container.findViewById(R.id.edtCol11);
        edtCol12 = container.findViewById(R.id.edtCol12);
        edtCol13 = container.findViewById(R.id.edtCol13);
        edtCol14 = container.findViewById(R.id.edtCol14);
        edtCol15 = container.findViewById(R.id.edtCol15);
        edtCol16 = container.findViewById(R.id.edtCol16);
        edtCol17 = container.findViewById(R.id.edtCol17);
        edtCol18 = container.findViewById(R.id.edtCol18);
        edtCol19 = container.findViewById(R.id.edtCol19);
        edtCol20 = container.findViewById(R.id.edtCol20);
        edtCol21 = container.findViewById(R.id.edtCol21);
        edtCol22 = container.findViewById(R.id.edtCol22);
        edtCol23 = container.findViewById(R.id.edtCol23);
        edtCol24 = container.findViewById(R.id.edtCol24);
        edtCol25 = container.findViewById(R.id.edtCol25);
        edtCol26 = container.findViewById(R.id.edtCol26);
        edtCol27 = container.findViewById(R.id.edtCol27);
        edtCol28 = container.findViewById(R.id.edtCol28);
        edtCol29 = container.findViewById(R.id.edtCol29);
        edtCol30 = container.findViewById(R.id.edtCol30);
        edtCol31 = container.findViewById(R.id.edtCol31);
        edtCol32 = container.findViewById(R.id.edtCol32);
        edtCol33 = container.findViewById(R.id.edtCol33);
        edtCol34 = container.findViewById(R.id.edtCol34);
        edtCol35 = container.findViewById(R.id.edtCol35);

        // Starts every card hidden, so that only the columns the mapping names will later appear.
        // A card left out of this block would show with an empty box even when it is not mapped.
        layoutTagType.setVisibility(View.GONE);
        layoutCategory.setVisibility(View.GONE);
        layoutSubCat.setVisibility(View.GONE);
        layoutLocation.setVisibility(View.GONE);
        layoutBuilding.setVisibility(View.GONE);
        layoutFloor.setVisibility(View.GONE);
        layoutDept.setVisibility(View.GONE);
        layoutCustodian.setVisibility(View.GONE);
        layoutSupplier.setVisibility(View.GONE);
        layoutSerial.setVisibility(View.GONE);
        layoutQty.setVisibility(View.GONE);
        layoutDesc.setVisibility(View.GONE);
        layoutPrice.setVisibility(View.GONE);
        layoutDeliveryDate.setVisibility(View.GONE);
        layoutAssignDate.setVisibility(View.GONE);
        layoutCol1.setVisibility(View.GONE);
        layoutCol2.setVisibility(View.GONE);
        layoutCol3.setVisibility(View.GONE);
        layoutCol4.setVisibility(View.GONE);
        layoutCol5.setVisibility(View.GONE);
        layoutCol6.setVisibility(View.GONE);
        layoutCol7.setVisibility(View.GONE);
        layoutCol8.setVisibility(View.GONE);
        layoutCol9.setVisibility(View.GONE);
        layoutCol10.setVisibility(View.GONE);
        layoutCol11.setVisibility(View.GONE);
        layoutCol12.setVisibility(View.GONE);
        layoutCol13.setVisibility(View.GONE);
        layoutCol14.setVisibility(View.GONE);
        layoutCol15.setVisibility(View.GONE);
        layoutCol16.setVisibility(View.GONE);
        layoutCol17.setVisibility(View.GONE);
        layoutCol18.setVisibility(View.GONE);
        layoutCol19.setVisibility(View.GONE);
        layoutCol20.setVisibility(View.GONE);
        layoutCol21.setVisibility(View.GONE);
        layoutCol22.setVisibility(View.GONE);
        layoutCol23.setVisibility(View.GONE);
        layoutCol24.setVisibility(View.GONE);
        layoutCol25.setVisibility(View.GONE);
        layoutCol26.setVisibility(View.GONE);
        layoutCol27.setVisibility(View.GONE);
        layoutCol28.setVisibility(View.GONE);
        layoutCol29.setVisibility(View.GONE);
        layoutCol30.setVisibility(View.GONE);
        layoutCol31.setVisibility(View.GONE);
        layoutCol32.setVisibility(View.GONE);
        layoutCol33.setVisibility(View.GONE);
        layoutCol34.setVisibility(View.GONE);
        layoutCol35.setVisibility(View.GONE);

        // The search runs only for a non-empty code. Otherwise an error dialog explains what is
        // missing, and no request or loading dialog is started.
        search_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged by UserUtils.isEmpty on the raw text. The code is not
                // trimmed here, so it is passed on exactly as typed.
                if(UserUtils.isEmpty(descrText.getText().toString())){
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Asset Code not found")
                            .setContentText("Please enter an asset code to search image.")
                            .show();
                }else{
                    // Fetches both the details and the image. loadImage is not called from this
                    // button.
                    loadDetails(descrText.getText().toString());
                }

            }
        });

        // Requested once per view creation. The mapping is therefore not refreshed between
        // searches, and every search reveals the same set of cards.
        getMappingClient();
    }

    /**
     * Looks up only the image URL for an asset code and shows it in assetcodeimage, or shows an
     * error dialog when the reply has no URL. The asset code is appended to the query without
     * encoding, while the user name is encoded.
     */
    public void loadImage(String assetCode){
        // Loading an empty model shows the placeholder, which clears the previous asset's image
        // before the new request is made. The timestamp signature gives each load a new cache key,
        // so Glide does not reuse a result cached under an earlier key.
        Glide.with(getActivity()).load("")
                .override(500, 500)
                .centerCrop()
                .placeholder(R.drawable.placeholders)
                .crossFade()
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .into(assetcodeimage);
        // Shown before the request and dismissed at the end of onSuccess or at the start of
        // onFailure.
        spotAlertDialogsyncsrdBT.show();
        // Built from the stored base address plus a fixed path. For example, code A1 and user bob
        // give the path /api/AssetManagement/getAssetCodeImage?AssetCode=A1&username=bob.
        String url = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/getAssetCodeImage?AssetCode=" + assetCode + "&username=" + Uri.encode(preferences.getUserName(getActivity()));
        // A new client is created per call, so separate requests do not share client state here.
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and mapped onto
                // ImageUrlHolder. Only its image URL is used.
                ImageUrlHolder imageUrlHolder = gson.fromJson(new String(responseBody), ImageUrlHolder.class);
                String img_url = imageUrlHolder.getImage_Url();
                // A null URL and an empty URL both lead to the same "Image Not Found" dialog. Only
                // a non-empty URL is passed to Glide.
                if (img_url != null) {
                    // Loads the returned URL with the same size, crop, placeholder and fresh
                    // signature as the clearing load above, so the image shows in the same frame.
                    if (img_url.toString().length() > 0) {
                        Glide.with(getActivity()).load(img_url)
                                .override(500, 500)
                                .centerCrop()
                                .placeholder(R.drawable.placeholders)
                                .crossFade()
                                .signature(new StringSignature("" + System.currentTimeMillis()))
                                .into(assetcodeimage);
                    } else {
                        // Here the server answered but returned an empty URL. This is reported
                        // differently from a transport failure, which gets the "Server Error"
                        // dialog.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Image Not Found")
                                .setContentText("No image found for this asset code.\nPlease try another assetcode.")
                                .show();
                    }

                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Image Not Found")
                            .setContentText("No image found for this asset code.\nPlease try another assetcode.")
                            .show();
                }

                // Dismissed after the image or dialog has been set up. Glide's load continues in
                // the background after this point.
                spotAlertDialogsyncsrdBT.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Dismissed before the activity check, so the dialog is closed even if the
                // fragment has already left its activity.
                spotAlertDialogsyncsrdBT.dismiss();
                // With no activity there is nothing to build an alert on, so the failure is
                // dropped silently.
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

    /**
     * Searches for an asset's details by code. On a reply that carries an asset code, it shows the
     * reply's image and fills the mapped cards through loadData. Otherwise it shows a "Details Not
     * Found" or "Server Error" dialog.
     */
    public void loadDetails(String assetCode){
        // Clears the image to the placeholder, as in loadImage. This prevents an earlier asset's
        // picture from staying on screen during a failed search.
        Glide.with(getActivity()).load("")
                .override(500, 500)
                .centerCrop()
                .placeholder(R.drawable.placeholders)
                .crossFade()
                .signature(new StringSignature("" + System.currentTimeMillis()))
                .into(assetcodeimage);
        // Covers the whole request. Every path through both callbacks ends by dismissing it.
        spotAlertDialogsyncsrdBT.show();
        // The address is built as in loadImage, with the asset code and user name encoded, but the
        // body is read as an EncodeListHolder. Details count as found only when its asset code is present.
        String url = preferences.getConnectionString(getActivity()) + "/api/AssetManagement/getAssetCodeImage?AssetCode=" + Uri.encode(assetCode) + "&username=" + Uri.encode(preferences.getUserName(getActivity()));
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A single reply supplies both the image name and every field that loadData reads,
                // so the image and the fields always come from the same record.
                EncodeListHolder encodeListHolder = gson.fromJson(new String(responseBody), EncodeListHolder.class);
                // The image name is passed straight to Glide as the load model. No base address is
                // added to it here.
                String img_url = encodeListHolder.getImageName();
                String encodedString = encodeListHolder.getAssetCode();
                // The presence of the returned asset code, not of the image name, decides success.
                // A record without an image still fills the fields, and Glide then shows the
                // placeholder.
                if(encodedString!=null){
                    if (encodedString.toString().length() > 0) {
                        // Same options as the clearing load, so the new image replaces the
                        // placeholder in place.
                        Glide.with(getActivity()).load(img_url)
                                .override(500, 500)
                                .centerCrop()
                                .placeholder(R.drawable.placeholders)
                                .crossFade()
                                .signature(new StringSignature("" + System.currentTimeMillis()))
                                .into(assetcodeimage);

                        // Fills the cards from this reply according to whatever mapping has
                        // arrived so far. If getMappingClient has not succeeded yet, the list is
                        // empty and no card changes.
                        loadData(encodeListHolder);

                    } else {
                        // Here the reply parsed but its asset code was empty. Null takes the
                        // branch below with the same message.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Details Not Found")
                                .setContentText("No Details found for this asset code.\nPlease try another assetcode.")
                                .show();
                    }
                }else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Details Not Found")
                            .setContentText("No Details found for this asset code.\nPlease try another assetcode.")
                            .show();
                }
                // Dismissed on every success path, whether details were found or not.
                spotAlertDialogsyncsrdBT.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Closed first so that the spinner does not stay up when the fragment has detached
                // and the method returns early below.
                spotAlertDialogsyncsrdBT.dismiss();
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

    /**
     * Fetches the per-user list of columns that loadData should reveal, and stores it only when
     * the reply's status is true. Any exception while parsing or reading the reply ends in the
     * same "Server Error" dialog as a transport failure.
     */
    private void getMappingClient() {
        // Shown as soon as the view is created. A user who searches quickly may therefore start a
        // second request while this one is still pending.
        spotAlertDialogsyncsrdBT.show();
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        // The request address comes from NetworkController for the stored user name rather than
        // from the connection string used by the search requests.
        client.get(NetworkController.getClientMapping(preferences.getUserName(getActivity())), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Logs the raw body through Commons.testLog before parsing, so a reply that
                    // fails to parse can still be inspected in the log.
                    Commons.testLog("TAG", "Params Status=" + new String(responseBody));
                    Gson gson = new Gson();
                    // Parsing happens inside the try block, so malformed JSON is caught below and
                    // reported to the user.
                    AssetIdentificationResponseModel responseModel = gson.fromJson(new String(responseBody), AssetIdentificationResponseModel.class);
                    // When status is false, the old list is kept. On first load this means it
                    // stays empty, and later searches reveal no cards.
                    if (responseModel.isStatus()) {
                        Commons.testLog("TAG", "Params Size=" + responseModel.getLstData().size());
                        // Replaces the list reference rather than copying into it. loadData reads
                        // whatever list is current when a reply arrives.
                        GetAssetDetailsFragment.this.assetIdentificationModelList = responseModel.getLstData();
                    }
                    // Dismissed inside the try block and again in the catch block, so the dialog
                    // closes whether parsing succeeded or threw.
                    spotAlertDialogsyncsrdBT.dismiss();
                } catch (Exception e) {
                    // The exception is only printed. The user sees a generic server error, and the
                    // mapping stays as it was.
                    e.printStackTrace();
                    spotAlertDialogsyncsrdBT.dismiss();
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Server Error").setContentText("Server encountered a problem.\nPlease try again!").show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Closed before logging and before the activity check, matching the order in the
                // other failure handlers.
                spotAlertDialogsyncsrdBT.dismiss();
                // Written to standard output rather than through Commons.testLog.
                System.out.println("Params Err=" + error);
                // Skips the alert once the fragment has no activity, as in the search handlers.
                if (getActivity() == null) {
                    return;
                }
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Server Error").setContentText("Server encountered a problem.\nPlease try again!").show();
            }
        });
    }

    // Shows and fills the card of every column mapped for this client.
    public void loadData(EncodeListHolder data) {
        // Walks the mapping in order, and each entry reveals at most one card. A name that matches
        // no case is ignored, and a repeated name writes the same card again with the same value.
        // A null column name would make the string switch throw a NullPointerException.
        for(AssetIdentificationModel identificationModel : assetIdentificationModelList){
            // The name is compared exactly and with case sensitivity against the case labels, so
            // for example "categoryname" would match nothing.
            String columnName = identificationModel.getColumnName();
            // Each case shows the card, copies the matching field from the record, and uses the
            // raw column name as the hint. For "CategoryName" the hint text is literally
            // CategoryName.
            switch (columnName) {
                case "CategoryName":
                    toggleViews(layoutCategory);
                    edtcat.setText(data.getCategory());
                    // The hint is the mapped name itself rather than a display label, so what the
                    // user sees depends on what the server sends.
                    edtcat.setHint(identificationModel.getColumnName());
                    break;
                case "SubCategoryName":
                    toggleViews(layoutSubCat);
                    edtsubcat.setText(data.getSubCategory());
                    edtsubcat.setHint(identificationModel.getColumnName());
                    break;
                case "LocationName":
                    toggleViews(layoutLocation);
                    edtloc.setText(data.getLocation());
                    edtloc.setHint(identificationModel.getColumnName());
                    break;
                case "BuildingName":
                    toggleViews(layoutBuilding);
                    edtbuild.setText(data.getBuilding());
                    edtbuild.setHint(identificationModel.getColumnName());
                    break;
                case "FloorName":
                    toggleViews(layoutFloor);
                    edtfloor.setText(data.getFloor());
                    edtfloor.setHint(identificationModel.getColumnName());
                    break;
                case "DepartmentName":
                    toggleViews(layoutDept);
                    edtdept.setText(data.getDepartment());
                    edtdept.setHint(identificationModel.getColumnName());
                    break;
                case "CustodianName":
                    toggleViews(layoutCustodian);
                    edtcustodian.setText(data.getCustodian());
                    edtcustodian.setHint(identificationModel.getColumnName());
                    break;
                case "SupplierName":
                    toggleViews(layoutSupplier);
                    edtsupplier.setText(data.getSupplierName());
                    edtsupplier.setHint(identificationModel.getColumnName());
                    break;
                case "SerialNo":
                    toggleViews(layoutSerial);
                    edtSerial.setText(data.getSerialNo());
                    edtSerial.setHint(identificationModel.getColumnName());
                    break;
                case "Quantity":
                    toggleViews(layoutQty);
                    // Concatenating with an empty string turns the value into text for setText.
                    // For example, a quantity of 3 becomes "3".
                    edtQty.setText(data.getQuantity() + "");
                    edtQty.setHint(identificationModel.getColumnName());
                    break;
                case "Description":
                    toggleViews(layoutDesc);
                    edtdesc.setText(data.getDescription());
                    edtdesc.setHint(identificationModel.getColumnName());
                    break;
                case "Price":
                    toggleViews(layoutPrice);
                    // Converted to text the same way as quantity. For example, 12.5 is shown as
                    // "12.5" without currency formatting.
                    edtprice.setText(data.getPrice() + "");
                    edtprice.setHint(identificationModel.getColumnName());
                    break;
                case "DeliveryDate":
                    toggleViews(layoutDeliveryDate);
                    edtDelDate.setText(data.getDeliveryDate());
                    edtDelDate.setHint(identificationModel.getColumnName());
                    break;
                case "AssignDate":
                    toggleViews(layoutAssignDate);
                    edtAsgnDate.setText(data.getAssignDate());
                    edtAsgnDate.setHint(identificationModel.getColumnName());
                    break;
                // Each ColumnN case targets only its own card and text box, so the value of
                // Column1 always appears in the first generic card.
                case "Column1":
                    toggleViews(layoutCol1);
                    edtCol1.setText(data.getColumn1());
                    edtCol1.setHint(identificationModel.getColumnName());
                    break;
                case "Column2":
                    toggleViews(layoutCol2);
                    edtCol2.setText(data.getColumn2());
                    edtCol2.setHint(identificationModel.getColumnName());
                    break;
                case "Column3":
                    toggleViews(layoutCol3);
                    edtCol3.setText(data.getColumn3());
                    edtCol3.setHint(identificationModel.getColumnName());
                    break;
                case "Column4":
                    toggleViews(layoutCol4);
                    edtCol4.setText(data.getColumn4());
                    edtCol4.setHint(identificationModel.getColumnName());
                    break;
                case "Column5":
                    toggleViews(layoutCol5);
                    edtCol5.setText(data.getColumn5());
                    edtCol5.setHint(identificationModel.getColumnName());
                    break;
                case "Column6":
                    toggleViews(layoutCol6);
                    edtCol6.setText(data.getColumn6());
                    edtCol6.setHint(identificationModel.getColumnName());
                    break;
                case "Column7":
                    toggleViews(layoutCol7);
                    edtCol7.setText(data.getColumn7());
                    edtCol7.setHint(identificationModel.getColumnName());
                    break;
                case "Column8":
                    toggleViews(layoutCol8);
                    edtCol8.setText(data.getColumn8());
                    edtCol8.setHint(identificationModel.getColumnName());
                    break;
                case "Column9":
                    toggleViews(layoutCol9);
                    edtCol9.setText(data.getColumn9());
                    edtCol9.setHint(identificationModel.getColumnName());
                    break;
                case "Column10":
                    toggleViews(layoutCol10);
                    edtCol10.setText(data.getColumn10());
                    edtCol10.setHint(identificationModel.getColumnName());
                    break;
                case "Column11":
                    toggleViews(layoutCol11);
                    edtCol11.setText(data.getColumn11());
                    edtCol11.setHint(identificationModel.getColumnName());
                    break;
                case "Column12":
                    toggleViews(layoutCol12);
                    edtCol12.setText(data.getColumn12());
                    edtCol12.setHint(identificationModel.getColumnName());
                    break;
                case "Column13":
                    toggleViews(layoutCol13);
                    edtCol13.setText(data.getColumn13());
                    edtCol13.setHint(identificationModel.getColumnName());
                    break;
                case "Column14":
                    toggleViews(layoutCol14);
                    edtCol14.setText(data.getColumn14());
                    edtCol14.setHint(identificationModel.getColumnName());
                    break;
                case "Column15":
                    toggleViews(layoutCol15);
                    edtCol15.setText(data.getColumn15());
                    edtCol15.setHint(identificationModel.getColumnName());
                    break;
                case "Column16":
                    toggleViews(layoutCol16);
                    edtCol16.setText(data.getColumn16());
                    edtCol16.setHint(identificationModel.getColumnName());
                    break;
                case "Column17":
                    toggleViews(layoutCol17);
                    edtCol17.setText(data.getColumn17());
                    edtCol17.setHint(identificationModel.getColumnName());
                    break;
                case "Column18":
                    toggleViews(layoutCol18);
                    edtCol18.setText(data.getColumn18());
                    edtCol18.setHint(identificationModel.getColumnName());
                    break;
                case "Column19":
                    toggleViews(layoutCol19);
                    edtCol19.setText(data.getColumn19());
                    edtCol19.setHint(identificationModel.getColumnName());
                    break;
                case "Column20":
                    toggleViews(layoutCol20);
                    edtCol20.setText(data.getColumn20());
                    edtCol20.setHint(identificationModel.getColumnName());
                    break;
                case "Column21":
                    toggleViews(layoutCol21);
                    edtCol21.setText(data.getColumn21());
                    edtCol21.setHint(identificationModel.getColumnName());
                    break;
                case "Column22":
                    toggleViews(layoutCol22);
                    edtCol22.setText(data.getColumn22());
                    edtCol22.setHint(identificationModel.getColumnName());
                    break;
                case "Column23":
                    toggleViews(layoutCol23);
                    edtCol23.setText(data.getColumn23());
                    edtCol23.setHint(identificationModel.getColumnName());
                    break;
                case "Column24":
                    toggleViews(layoutCol24);
                    edtCol24.setText(data.getColumn24());
                    edtCol24.setHint(identificationModel.getColumnName());
                    break;

                case "Column25":
                    toggleViews(layoutCol25);
                    edtCol25.setText(data.getColumn25());
                    edtCol25.setHint(identificationModel.getColumnName());
                    break;
                case "Column26":
                    toggleViews(layoutCol26);
                    edtCol26.setText(data.getColumn26());
                    edtCol26.setHint(identificationModel.getColumnName());
                    break;
                case "Column27":
                    toggleViews(layoutCol27);
                    edtCol27.setText(data.getColumn27());
                    edtCol27.setHint(identificationModel.getColumnName());
                    break;
                case "Column28":
                    toggleViews(layoutCol28);
                    edtCol28.setText(data.getColumn28());
                    edtCol28.setHint(identificationModel.getColumnName());
                    break;
                case "Column29":
                    toggleViews(layoutCol29);
                    edtCol29.setText(data.getColumn29());
                    edtCol29.setHint(identificationModel.getColumnName());
                    break;
                case "Column30":
                    toggleViews(layoutCol30);
                    edtCol30.setText(data.getColumn30());
                    edtCol30.setHint(identificationModel.getColumnName());
                    break;
                case "Column31":
                    toggleViews(layoutCol31);
                    edtCol31.setText(data.getColumn31());
                    edtCol31.setHint(identificationModel.getColumnName());
                    break;

                case "Column32":
                    toggleViews(layoutCol32);
                    edtCol32.setText(data.getColumn32());
                    edtCol32.setHint(identificationModel.getColumnName());
                    break;
                case "Column33":
                    toggleViews(layoutCol33);
                    edtCol33.setText(data.getColumn33());
                    edtCol33.setHint(identificationModel.getColumnName());
                    break;
                case "Column34":
                    toggleViews(layoutCol34);
                    edtCol34.setText(data.getColumn34());
                    edtCol34.setHint(identificationModel.getColumnName());
                    break;

                // Fills the text before revealing the card, unlike the other cases. Both happen in
                // the same call, so the user sees the same final result.
                case "Column35":
                    edtCol35.setText(data.getColumn35());
                    edtCol35.setHint(identificationModel.getColumnName());
                    toggleViews(layoutCol35);
                    break;
            }
        }
    }


    /**
     * Only ever makes a view visible. Hiding is done once, in onViewCreated, so calling this again
     * on a card that is already visible has no effect.
     */
    public void toggleViews(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
