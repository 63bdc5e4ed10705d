/*
 * Shows the assets identified so far, taken from the app-wide TagitApp store, and lets the user
 * add, open, clear and save them. The adapter shares encode_list by reference, so setData refills
 * that list in place and notifies the adapter on every resume and after every clear. Saving is a
 * chain of steps. displayAlertDialog asks for a file name, a worker thread writes an .xls report
 * with saveExcelData, uploadImage and callApis send images when any asset has one, and
 * updateToServer posts the assets as JSON under the transaction id from the launching intent. One
 * Saving dialog spans the chain, and a confirmed success clears the store.
 */
package com.caldelia.tagitams.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.iml.ActionProcessButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.adapters.AssetListActivityAdapter;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
import com.caldelia.tagitams.fragments.AssetTranidDescriptionFragment;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.holders.EncodeListHolderHelper;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.NetworkController;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.SingleMediaScanner;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Add and Save buttons itself through View.OnClickListener. The Clear button and the
 * list rows get their own listeners in init.
 */
public class AssetIdentificationFragmentActivity extends Activity implements View.OnClickListener {
    private FloatingActionButton btnAdd;
    private ActionProcessButton btnUpdate;
    private TextView count_tags;
    private ActionProcessButton btnClear;
    private ListView encode_list_view;
    /**
     * Backing list passed to encodeListAdapter by reference. It must be changed in place with
     * clear and addAll rather than replaced, or the adapter would keep drawing the old list
     * object. It holds the store's items as of the last setData.
     */
    private ArrayList<EncodeListHolder> encode_list = new ArrayList<>();
    private AssetListActivityAdapter encodeListAdapter;
    /**
     * Built in init with the Loading label. successDialog dismisses it when the user confirms a
     * successful update.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    /**
     * Saving dialog used across the whole save chain. displayAlertDialog, uploadImage and
     * getTransactionId show it. The network callbacks and the missing-image path in uploadImage
     * dismiss it.
     */
    private SpotsDialog spotAlertDialogSaving;
    /**
     * Timestamp suffix, "_" plus the formatted time plus ".xls". displayAlertDialog rebuilds it
     * each time the save dialog opens, and saveExcelData appends it to the typed name, so
     * saveExcelData depends on displayAlertDialog having run first.
     */
    private String systemDatefilename = new String();
    /**
     * Static, so one Preferences instance serves every instance of this activity. It supplies the
     * user name that is placed in each request URL.
     */
    private static final Preferences preferences = new Preferences();
    /**
     * Transaction id read from the launching intent under "TID". It is used as the id when saved
     * assets are posted, and it is passed back when the user presses Back.
     */
    private String TID = new String();
    /**
     * Reads "TID" before anything else. getExtras returns null for an intent without extras, so
     * this screen must be started with that extra. init comes after setContentView because it
     * looks views up. addSavedData is called on the store before the first onResume reads the
     * store through setData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        TID = bundle.getString("TID");
        setContentView(R.layout.fragment_assest_identification_activity);
        init();
        TagitApp.getInstance().addSavedData();
    }

    /**
     * Reloads on every resume, so changes made to the store while another screen was open show up
     * when the user returns here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Clears the shared list, refills it from TagitApp.getIdentifyAssets, notifies the adapter,
     * then writes the size into the counter. For example, a store holding 3 assets gives 3 rows
     * and the label "3". The empty-string prefix turns the int into text for setText. onResume and
     * clearAssets both call it.
     */
    public void setData() {
        encode_list.clear();
        encode_list.addAll(TagitApp.getInstance().getIdentifyAssets());
        encodeListAdapter.notifyDataSetChanged();
        count_tags.setText("" + encode_list.size());
    }


    /**
     * Binds views and listeners, so it must run after setContentView. The two SpotsDialog objects
     * are created once here and reused for every save on this screen.
     */
    private void init() {
        btnAdd = (FloatingActionButton) findViewById(R.id.btnAdd);
        btnUpdate = (ActionProcessButton) findViewById(R.id.btnUpdate);
        count_tags = (TextView) findViewById(R.id.count_tags);
        btnAdd.setOnClickListener(AssetIdentificationFragmentActivity.this);
        btnUpdate.setOnClickListener(AssetIdentificationFragmentActivity.this);
        btnClear = (ActionProcessButton) findViewById(R.id.clear_process_button);
        // Clear asks for confirmation only when the list has rows. With an empty list it shows a
        // toast and leaves the store untouched.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(encode_list.size()>0) {
                    clearDialog();
                }
                else {
                    Toast.makeText(AssetIdentificationFragmentActivity.this, "No data to clear!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        spotAlertDialogsyncsrdBT = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);
        spotAlertDialogSaving = new SpotsDialog(this, "Saving", R.style.SpotsDialogDefault);
        encode_list_view = (ListView) findViewById(R.id.lstIdentifiedAssets);
        // The adapter receives encode_list itself, not a copy. That is why setData changes this
        // same list in place.
        encodeListAdapter = new AssetListActivityAdapter(AssetIdentificationFragmentActivity.this, R.id.tag_id, encode_list);
        encode_list_view.setAdapter(encodeListAdapter);
        // Tapping a row opens IdentifyNAddAssetActivity with that row's holder under "Asset". The
        // Add button opens the same screen with no extra. putExtra accepts an EncodeListHolder
        // only if the holder is Serializable or Parcelable.
        encode_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EncodeListHolder assetDetailsHolder = encode_list.get(i);
                Intent intent = new Intent(AssetIdentificationFragmentActivity.this, IdentifyNAddAssetActivity.class);
                intent.putExtra("Asset", assetDetailsHolder);
                startActivity(intent);
            }
        });
        // The ListView shows this android.R.id.empty view whenever the adapter has no rows, for
        // example after a clear.
        TextView empty = (TextView) findViewById(android.R.id.empty);
        encode_list_view.setEmptyView(empty);
    }

    /**
     * Confirmation before wiping the store. Only Yes calls clearAssets, No just dismisses, and the
     * dialog can also be cancelled without clearing anything.
     */
    public void clearDialog() {
        final QustomDialogBuilder dialogBuilder = new QustomDialogBuilder(this);
        dialogBuilder.setTitle("Asset Identification");
        dialogBuilder.setMessage("Confirm Clear !");
        dialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        dialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                clearAssets();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Empties the app-wide store first, then setData rebuilds the list and counter from it. The
     * screen therefore always mirrors the store rather than being cleared on its own.
     */
    private void clearAssets() {
        TagitApp.getInstance().clearAssets();
        setData();
    }


    /**
     * Save is offered only when the list has rows. displayAlertDialog is passed false, which makes
     * the soft keyboard open with the file-name field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                callAdd();
                break;
            case R.id.btnUpdate:
                if(encode_list.size()>0) {
                    displayAlertDialog(false);
                }
                else {
                    Toast.makeText(this, "Please add assets first!", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Returns true as soon as any holder has a non-empty image name. TextUtils.isEmpty treats both
     * null and "" as no image. The result decides whether the save chain uploads images before
     * posting the asset data.
     */
    private boolean hasImage() {
        for (EncodeListHolder encodeListHolder : encode_list
                ) {
            if (!TextUtils.isEmpty(encodeListHolder.getImageName())) {
                return true;
            }
        }
        return false;
    }

    private void callAdd() {
        Intent intent = new Intent(AssetIdentificationFragmentActivity.this, IdentifyNAddAssetActivity.class);
        startActivity(intent);
    }

    /**
     * Requests a transaction id by GET for the current user name. When the "TranId" field is
     * non-empty it passes that id straight to updateToServer. An HTTP failure dismisses the Saving
     * dialog and shows an error dialog.
     */
    private void getTransactionId() {
        if (!spotAlertDialogSaving.isShowing()) {
            spotAlertDialogSaving.show();
        }
        String url = NetworkController.getTransactionIdUrl(preferences.getUserName(this));
        Commons.testLog("Params", "" + url);
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody);
                    Commons.testLog("res", "" + res);
                    // getString throws JSONException when "TranId" is missing or the body is not
                    // JSON. That exception is caught below and only printed.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    Commons.testLog("JSON", "Params Success " + new String(responseBody));
                    String tranID = jsonObject.getString("TranId");
                    // An empty id shows the server error dialog and posts nothing.
                    if (!TextUtils.isEmpty(tranID)) {
                        updateToServer(tranID);
                    } else {
                        new SweetAlertDialog(AssetIdentificationFragmentActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!").show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spotAlertDialogSaving.dismiss();
                System.out.println("Params Err=" + error);
                new SweetAlertDialog(AssetIdentificationFragmentActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Server Error")
                        .setContentText("Server encountered a problem.\nPlease try again!").show();
            }
        });
    }

    /**
     * Posts every listed asset as one JSON body. The id is appended to the manual-add URL with no
     * separator, so getManualAddAssetUrl must return a URL that ends where the id belongs. Both
     * the save chain's direct path and callApis call this with TID, and getTransactionId calls it
     * with the fetched id.
     */
    private void updateToServer(String tranID) {
        StringEntity stringEntity = null;
        try {
            // Wraps the list in EncodeListHolderHelper, so Gson serializes that helper object
            // rather than a bare array. The server sees the helper's field layout around the list.
            EncodeListHolderHelper encodeListHolder = new EncodeListHolderHelper();
            encodeListHolder.setHolder(encode_list);
            String json = new Gson().toJson(encodeListHolder);
            // UTF-8 encoding keeps non-ASCII asset text intact. The application/json content type
            // is passed separately to post.
            stringEntity = new StringEntity(json, "UTF-8");
            System.out.println("Params " + json);
            Commons.testLog("JSON", "Params " + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = NetworkController.getManualAddAssetUrl(preferences.getUserName(this)) + tranID;
        Commons.testLog("JSON", "Params URL " + url);
        System.out.println("Params URL" + url);
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.post(AssetIdentificationFragmentActivity.this, url, stringEntity, "application/json",
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The Saving dialog is closed before the body is read, whether the result
                        // turns out to be success or error.
                        spotAlertDialogSaving.dismiss();
                        Commons.testLog("JSON", "Params Success 2" + new String(responseBody));
                        System.out.println("JSONParams Success 2");
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            // When "Status" is true the success dialog appears, and the list is
                            // cleared only once the user confirms it. When false the list is kept,
                            // so the user can save again. A missing key throws JSONException and
                            // shows the same error dialog.
                            boolean status = jsonObject.getBoolean("Status");
                            if (status) {
                                successDialog();
                            } else {
                                new SweetAlertDialog(AssetIdentificationFragmentActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Server Error")
                                        .setContentText("Server encountered a problem.\nPlease try again!").show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new SweetAlertDialog(AssetIdentificationFragmentActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Server Error")
                                    .setContentText("Server encountered a problem.\nPlease try again!").show();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Connection errors and non-2xx responses arrive here. The list and store
                        // stay as they were, so the user can run the save again.
                        spotAlertDialogSaving.dismiss();
                        Commons.testLog("JSON", "Params onFailure " + error.getLocalizedMessage() +
                                " -- " + error.getMessage());
                        System.out.println("JSONParams onFailure " + error.getLocalizedMessage() +
                                " -- " + error.getMessage());
                        new SweetAlertDialog(AssetIdentificationFragmentActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!").show();
                    }

                });
    }

    /**
     * Collects every asset image into one multipart RequestParams on a worker thread, then returns
     * to the UI thread to send it through callApis. items is a snapshot of the list, so rows
     * changed on the UI thread during the scan do not affect it.
     */
    private void uploadImage() {
        spotAlertDialogSaving.show();
        final ArrayList<EncodeListHolder> items = new ArrayList<>(encode_list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                for (int i = 0; i < items.size(); i++) {
                    if (!TextUtils.isEmpty(items.get(i).getImageName())) {
                        try {
                            // Looks each image up through Commons.getImageFileToUpload, which is
                            // file work and one reason this runs off the UI thread. Each file goes
                            // into the params under its own image name.
                            File sourceFile = Commons.getImageFileToUpload(AssetIdentificationFragmentActivity.this,
                                    items.get(i).getImageName());
                            // A single missing image stops the whole save. The dialog is
                            // dismissed, a toast is shown, and neither the image upload nor the
                            // data post runs, so nothing reaches the server. The report written by
                            // saveExcelData stays on disk.
                            if (sourceFile == null) {
                                Commons.testLog("Image", "Image not found " +
                                        items.get(i).getImageName());
                                AssetIdentificationFragmentActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        spotAlertDialogSaving.dismiss();
                                        Toast.makeText(AssetIdentificationFragmentActivity.this, "There was a problem with the image.\nPlease try again!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            params.put(items.get(i).getImageName(), sourceFile);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Switches back to the UI thread before callApis, whose callbacks touch the Saving
                // dialog and may start updateToServer.
                AssetIdentificationFragmentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callApis(params);
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the collected images as multipart form data to the user's image URL. Only a
     * successful response leads on to updateToServer with the TID from the intent, so asset data
     * is never posted after a failed image upload. On failure the Saving dialog is dismissed and
     * the error goes only to the log.
     */
    private void callApis(RequestParams params) {

        String url = NetworkController.getImageUrl(preferences.getUserName(this));
        Commons.testLog("Params", "" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Commons.testLog("Image", "Success");
                System.out.println("ImageSuccess");
                updateToServer(TID);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spotAlertDialogSaving.dismiss();
                Commons.testLog("Image", "onFailure");
                System.out.println("ImageonFailure");
                System.out.println("Error=" + error.getLocalizedMessage() + "---" + error.getMessage());
            }
        });
    }

    /**
     * Builds the save dialog. A fresh timestamp suffix is made on each call, shown under the
     * file-name field, and later joined to the typed name by saveExcelData. positiveFlag chooses
     * only the soft-keyboard mode: true keeps it hidden, false keeps it visible. An empty list
     * stops here with a toast, which protects saveExcelData's reads of the first item.
     */
    public void displayAlertDialog(final boolean positiveFlag) {
        if (encode_list.size() == 0) {
            Toast.makeText(AssetIdentificationFragmentActivity.this, "Please Add Asset To Save!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new SimpleDateFormat per call, with 24-hour hours. The pattern uses '_' and '-' so the
        // suffix holds no '/' that would split the path. For a typed name "audit", the final file
        // is "audit_", then year_month_day, a space, hour-minute-second, and ".xls".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd HH-mm-ss");
        systemDatefilename = "_" + sdf.format(new Date()) + ".xls";
        final QustomDialogBuilder dialogBuilder = new QustomDialogBuilder(AssetIdentificationFragmentActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.save_custom_dialog, null);
        dialogBuilder.setCustomView(dialogView, AssetIdentificationFragmentActivity.this);
        final EditText filename = (EditText) dialogView.findViewById(R.id.file_name_materialEditText);
        final TextView timestamp = (TextView) dialogView.findViewById(R.id.time_stamp_name);
        dialogBuilder.setTitle("Asset Identification Report");
        dialogBuilder.setMessage("Will you like to save the report?\n\n(Saved as a time-stamped\n file in:'/Tagit AMS/)'");
        timestamp.setText(systemDatefilename);
        dialogBuilder.setTitleColor(getResources().getColor(R.color.red));
        dialogBuilder.setDividerColor(getResources().getColor(R.color.red));
        // setCancelable here, setCancelable on the built dialog and setCanceledOnTouchOutside
        // together keep the dialog open until Cancel or Save is pressed.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only a non-empty name starts the save. The text is not trimmed, so a name of
                // only spaces is accepted as is.
                if (filename.getText().toString().length() != 0) {
                    spotAlertDialogSaving.show();
                    // Writing the workbook is file I/O, so it runs on a new thread and the server
                    // steps are posted back to the UI thread afterwards. saveExcelData catches its
                    // own errors, so the upload and post still run even when the report could not
                    // be written.
                    new Thread() {
                        @Override
                        public void run() {
                            saveExcelData(filename.getText().toString());
                            AssetIdentificationFragmentActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Images go first when any asset has one, because callApis
                                    // posts the asset data only after the images succeed. Without
                                    // images, the data is posted at once under TID.
                                    if (hasImage()) {
                                        uploadImage();
                                    } else {
                                        updateToServer(TID);
                                    }
                                }
                            });
                        }
                    }.start();
                } else {
                    new SweetAlertDialog(AssetIdentificationFragmentActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No file name")
                            .setContentText("Please enter a filename to save!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        });
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        if (positiveFlag) {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        alertDialog.show();
    }

    /**
     * Writes the listed assets to an .xls workbook under the app's external files directory "Tagit
     * AMS", in the subfolder "Asset Identification Reports", named name plus systemDatefilename.
     * It runs on the worker thread started in displayAlertDialog, so the toast and mail hand-off
     * at the end are posted to the UI thread. It reads encode_list.get(0), so the list must be
     * non-empty, which displayAlertDialog checks first.
     */
    public void saveExcelData(String name) {
        // getExternalFilesDir gives an app-specific directory, which needs no storage permission
        // on current Android versions and is removed with the app.
        String path = getExternalFilesDir("Tagit AMS").getAbsolutePath();
        final String fileName = name + systemDatefilename;
        final String filename = path + File.separator + "Asset Identification Reports" + File.separator + fileName;
        final File folder = new File(path + File.separator + "Asset Identification Reports" + File.separator);
        // Creates the base folder and the report folder if either is missing. If they cannot be
        // made, the FileOutputStream below throws and the catch ends the method.
        folder.mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            // The stream is opened before any sheet is built, so a failure later in the method
            // still leaves a file at this path. finally closes the stream in every case.
            fileOutputStream = new FileOutputStream(filename);
            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFSheet sheet = workbook.createSheet("Assets Identified");
            // Bold style applied to the column-name row.
            CellStyle style = workbook.createCellStyle();
            Font font = workbook.createFont();
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            style.setFont(font);

            CellStyle cs = workbook.createCellStyle();
            Font f = workbook.createFont();
            f.setBoldweight(Font.BOLDWEIGHT_BOLD);
            f.setColor(Font.COLOR_RED);
            cs.setFont(f);

            // Title style: centred horizontally and vertically, 11-point bold Arial on a solid 40
            // percent grey fill.
            CellStyle headerstyle = workbook.createCellStyle();
            HSSFFont hFont = workbook.createFont();
            headerstyle.setAlignment(CellStyle.ALIGN_CENTER);
            headerstyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
            hFont.setFontName("Arial");
            hFont.setFontHeightInPoints((short) 11);
            hFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
            headerstyle.setFont(hFont);
            headerstyle.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
            headerstyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

            HSSFRow rowhead = sheet.createRow((short) 0);
            // The title spans columns 0 to 15, which is A to P, of row 0. Merging is only visual,
            // so the text and style live in cell 0.
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 15));
            rowhead.createCell(0).setCellValue(getString(R.string.header_report));
            rowhead.getCell(0).setCellStyle(headerstyle);
            // Widths are in units of 1/256 of a character, so 37500 is about 146 characters. The
            // header loop below later sets column 0 to 3000, and that value replaces this one.
            sheet.setColumnWidth(0, 37500);

            // Row 1 is left empty as a gap between the title and the column names.
            sheet.createRow((short) 1);

            // Column names go in row 2, so rowIndex starts at 3 for the first asset.
            HSSFRow row = sheet.createRow(2);
            int columnIndex = 0;
            int rowIndex = row.getRowNum() + 1;


            // Column 0 is always "Image". Each further name is taken from the first holder and
            // added only when non-empty, and columnIndex grows by one per added name, so the
            // header stays packed with no gaps. For example, a first holder with only ColumnCat
            // and ColumnDesc set gives Image, the category name, the description name, Tag Type
            // and Image ID, leaving columnIndex at 5.
            row.createCell(columnIndex++).setCellValue("Image");
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnCat())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnCat());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnSubCat())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnSubCat());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnBuild())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnBuild());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnFloor())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnFloor());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnLoc())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnLoc());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnDept())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnDept());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnCust())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnCust());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnSupp())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnSupp());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnSerial())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnSerial());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnDesc())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnDesc());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnQty())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnQty());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnPrice())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnPrice());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnDelDate())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnDelDate());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnArrDate())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnArrDate());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName1())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName1());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName2())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName2());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName3())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName3());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName4())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName4());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName5())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName5());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName6())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName6());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName7())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName7());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName8())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName8());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName9())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName9());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName10())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName10());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName11())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName11());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName12())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName12());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName13())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName13());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName14())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName14());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName15())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName15());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName16())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName16());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName17())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName17());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName18())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName18());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName19())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName19());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName20())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName20());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName21())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName21());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName22())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName22());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName23())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName23());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName24())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName24());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName25())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName25());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName26())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName26());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName27())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName27());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName28())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName28());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName29())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName29());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName30())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName30());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName31())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName31());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName32())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName32());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName33())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName33());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName34())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName34());
            }
            if (!TextUtils.isEmpty(encode_list.get(0).getColumnName35())) {
                row.createCell(columnIndex++).setCellValue(encode_list.get(0).getColumnName35());
            }

            // Tag Type and Image ID always close the header, whatever optional columns came before
            // them.
            row.createCell(columnIndex++).setCellValue("Tag Type");

            row.createCell(columnIndex++).setCellValue("Image ID");


            //for column name
            for (int i = 0; i < columnIndex; i++) {
                // Bolds header cells 0 through columnIndex minus 1 and sets each column to 3000
                // units, about 11.7 characters. Every index in that range has a cell, because the
                // header cells were created one after another from 0.
                row.getCell(i).setCellStyle(style);
                sheet.setColumnWidth(i, 3000);
            }
            //for row data
            for (EncodeListHolder assetDetailsHolder : encode_list) {
                // Each asset takes the next row after the header, so the first is row 3 and the
                // second row 4. When the loop ends, rowIndex is one past the last asset, which is
                // where the footer goes.
                HSSFRow dataRow = sheet.createRow(rowIndex++);
                Commons.testLog("Row Numebr", " Num " + dataRow.getRowNum());
                // Row height is in twips, 1/20 of a point, so 1000 gives 50-point rows tall enough
                // for the embedded picture.
                dataRow.setHeight((short) 1000);
                columnIndex = 0;

                // Cell 0 holds an empty string. The picture, if any, is drawn over this cell
                // rather than stored in it.
                dataRow.createCell(columnIndex++).setCellValue("");
                if (!TextUtils.isEmpty(assetDetailsHolder.getImageName())) {
                    // The image is looked up under Commons.getImageStoragePath. A name with no
                    // file there leaves cell 0 blank without an error.
                    File file = new File(Commons.getImageStoragePath(this), assetDetailsHolder.getImageName());
                    if (file.exists()) {
                        // IOUtils.toByteArray reads the whole file into memory before it is added
                        // to the workbook. A read failure here is caught by the outer catch, which
                        // ends the whole report.
                        InputStream my_banner_image = new FileInputStream(file.getAbsolutePath());
                        // Asset images are saved as JPEG, so they are added with the JPEG picture type.
                        int my_picture_id = workbook.addPicture(IOUtils.toByteArray(my_banner_image), Workbook.PICTURE_TYPE_JPEG);
//close the input stream
                        my_banner_image.close();

//Returns an object that handles instantiating concrete classes
                        CreationHelper helper = workbook.getCreationHelper();

//Creates the top-level drawing patriarch.
                        Drawing my_drawing = sheet.createDrawingPatriarch();

//Create an anchor that is attached to the worksheet and sized to contain the image
                        ClientAnchor my_anchor = helper.createClientAnchor();

//set the corners of the image to the first cell of the row
                        my_anchor.setCol1(0);
                        // The anchor runs from the top-left of column 0 on this row to the
                        // top-left of column 1 on the next row, so the picture fills exactly cell
                        // 0 of this row.
                        my_anchor.setRow1(dataRow.getRowNum());
                        my_anchor.setCol2(1);
                        my_anchor.setRow2(dataRow.getRowNum() + 1);

//Creates a picture
                        my_drawing.createPicture(my_anchor, my_picture_id);
                    }
                }
                // Data cells repeat the header tests but against this asset's own column names,
                // and write the matching value; for example, getColumnCat gates getCategory. Cells
                // line up under the header only when every asset has the same non-empty column
                // names as the first. An asset with an extra name shifts its later cells right,
                // and one with a missing name shifts them left.
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnCat())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getCategory());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnSubCat())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getSubCategory());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnBuild())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getBuilding());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnFloor())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getFloor());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnLoc())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getLocation());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnDept())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getDepartment());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnCust())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getCustodian());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnSupp())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getSupplierName());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnSerial())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getSerialNo());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnDesc())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getDescription());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnQty())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getQuantity());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnPrice())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getPrice());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnDelDate())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getDeliveryDate());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnArrDate())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getAssignDate());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName1())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn1());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName2())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn2());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName3())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn3());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName4())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn4());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName5())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn5());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName6())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn6());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName7())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn7());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName8())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn8());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName9())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn9());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName10())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn10());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName11())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn11());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName12())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn12());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName13())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn13());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName14())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn14());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName15())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn15());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName16())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn16());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName17())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn17());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName18())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn18());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName19())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn19());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName20())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn20());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName21())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn21());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName22())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn22());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName23())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn23());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName24())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn24());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName25())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn25());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName26())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn26());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName27())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn27());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName28())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn28());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName29())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn29());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName30())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn30());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName31())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn31());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName32())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn32());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName33())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn33());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName34())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn34());
                }
                if (!TextUtils.isEmpty(assetDetailsHolder.getColumnName35())) {
                    dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getColumn35());
                }

                // Tag type and image name always fill the last two cells, matching the fixed Tag
                // Type and Image ID headers.
                dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getTagType());
                dataRow.createCell(columnIndex++).setCellValue(assetDetailsHolder.getImageName());

                sheet.setColumnWidth(columnIndex, 3500);
            }

            // The footer goes in the row right after the last asset, for example row 5 for two
            // assets. It holds the disclaimer text in cell 0, at a height of 500 twips, which is
            // 25 points.
            HSSFRow fotterRow = sheet.createRow(rowIndex);
            fotterRow.setHeight((short) 500);
            fotterRow.createCell(0).setCellValue(getString(R.string.lbl_disclaimer));

            CellStyle styleFotter = workbook.createCellStyle();
            Font fFotter = workbook.createFont();
            fFotter.setBoldweight(Font.BOLDWEIGHT_BOLD);
            styleFotter.setAlignment(CellStyle.ALIGN_RIGHT);
            styleFotter.setFont(fFotter);

            CellStyle csFotter = workbook.createCellStyle();
            Font fontFotter = workbook.createFont();
            fontFotter.setBoldweight(Font.BOLDWEIGHT_BOLD);
            csFotter.setAlignment(CellStyle.ALIGN_RIGHT);
            fontFotter.setColor(Font.COLOR_RED);
            csFotter.setFont(fontFotter);

            // Serializes the whole workbook into the stream opened earlier. finally then flushes
            // and closes that stream.
            workbook.write(fileOutputStream);
            System.out.println("CSV file was created successfully !!!");
            final String filenameCap = filename;
            new SingleMediaScanner(this, new File(filenameCap));
            // The toast and the mail hand-off must run on the UI thread, because this method runs
            // on a worker thread. stockSendAllMail receives the full path of the finished report.
            AssetIdentificationFragmentActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AssetIdentificationFragmentActivity.this,
                            "Saved in " + folder + File.separator + fileName,
                            Toast.LENGTH_SHORT).show();
                    Commons.stockSendAllMail(AssetIdentificationFragmentActivity.this,
                            filenameCap);
                }
            });
            // These explicit returns do not skip finally, which still flushes and closes the
            // stream on both the success path and the error path.
            return;
        } catch (Exception e) {
            // Any failure ends the method here with only a log, for example an empty list at
            // get(0) or an unreadable image. The worker thread in displayAlertDialog still goes on
            // to the upload and post.
            System.out.println("Error in CsvFileWriter !!!");
            e.printStackTrace();
            return;
        } finally {
            // Flush and close errors are logged but not rethrown, so they never reach the thread
            // that called this method.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                System.out.println("Error while flushing/closing fileWriter !!!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached only when the server answers with Status true. The list and store are cleared in the
     * Ok handler, not when the dialog first appears.
     */
    private void successDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Asset Identification")
                .setContentText("Updated Successfully.")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // clearAssets empties the store and then refreshes the list and counter
                        // through setData.
                        spotAlertDialogsyncsrdBT.dismiss();
                        clearAssets();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Back does not simply return to the screen below. It starts AssetTranidDescriptionFragment
     * with the same "TID" and finishes this activity, so the transaction id is carried back to
     * that screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AssetIdentificationFragmentActivity.this, AssetTranidDescriptionFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("TID", TID);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
