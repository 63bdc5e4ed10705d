/*
 * Shows the assets gathered for identification, lets the user add, open or clear them, and saves
 * them both as a spreadsheet report on the device and to a server. The list mirrors the identify
 * assets held by TagitApp and is reloaded on every resume and after each clear. Saving runs as a
 * chain. A dialog takes a file name, then a worker thread writes the .xls report. If any asset has
 * an image name, the images are posted next. After that a transaction id is fetched and the assets
 * are posted as JSON under it. One Saving dialog stays up across the chain, each end point
 * dismisses it, and only a server Status of true leads to clearing the list.
 */
package com.caldelia.tagitams.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.iml.ActionProcessButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.caldelia.tagitams.MainActivity;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.activities.IdentifyNAddAssetActivity;
import com.caldelia.tagitams.adapters.AssetListAdapter;
import com.caldelia.tagitams.dialogs.QustomDialogBuilder;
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
 * Implements View.OnClickListener itself, so btnAdd and btnUpdate share one onClick switch, while
 * the clear button gets its own anonymous listener in init.
 */
public class AssetIdentificationFragment extends Fragment implements View.OnClickListener {

    /**
     * Backing list of the adapter built in init. setData empties and refills this same instance
     * instead of replacing it, because the adapter keeps a reference to it. The report writer, the
     * image upload and the JSON post all read from it.
     */
    private ArrayList<EncodeListHolder> encode_list = new ArrayList<>();
    /**
     * Static, so every instance of the fragment shares one; here it only supplies the user name
     * that each request URL is built from.
     */
    private static final Preferences preferences = new Preferences();
    /**
     * Loading dialog; in this class it is only dismissed, in successDialog, when the user confirms
     * the saved result.
     */
    private AlertDialog spotAlertDialogsyncsrdBT;
    /**
     * Saving dialog that spans the save chain. It is shown when the report starts, shown again by
     * uploadImage or getTransactionId, and dismissed at each point where the chain stops, whether
     * on success or failure.
     */
    private SpotsDialog spotAlertDialogSaving;
    private AssetListAdapter encodeListAdapter;
    private FloatingActionButton btnAdd;
    private ActionProcessButton btnClear, btnUpdate;
    private ListView encode_list_view;
    /**
     * Time-stamp suffix written by displayAlertDialog when the save dialog opens and read later by
     * saveExcelData. The report name therefore carries the time the dialog was opened, not the
     * time the file was written.
     */
    private String systemDatefilename = new String();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assest_identification, container, false);

        // init must run before onResume, because setData calls notifyDataSetChanged on the adapter
        // that init creates.
        init(view);

        // Called on each creation of the view, before onResume reloads the list from TagitApp.
        TagitApp.getInstance().addSavedData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which includes coming back from IdentifyNAddAssetActivity after
        // the add button or a row tap started it.
        setData();
    }

    /**
     * Copies the current assets from TagitApp into encode_list and redraws the list. The cast
     * assumes the host is MainActivity; any other host throws ClassCastException. The count goes
     * over as text, so three assets give "3".
     */
    public void setData(){
        encode_list.clear();
        encode_list.addAll(TagitApp.getInstance().getIdentifyAssets());
        encodeListAdapter.notifyDataSetChanged();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setCount("" + encode_list.size());
    }

    /**
     * Binds the views and listeners once per view. The adapter is given encode_list itself, so
     * later in-place changes to that list show after notifyDataSetChanged.
     */
    private void init(View view) {

        btnAdd = view.findViewById(R.id.btnAdd);
        btnUpdate = view.findViewById(R.id.btnUpdate);
        btnAdd.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

        btnClear = view.findViewById(R.id.clear_process_button);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation appears only when there is something to clear; an empty list
                // just gets a toast.
                if (encode_list.size() > 0)
                    clearDialog();
                else
                    Toast.makeText(getActivity(),"No data to clear!",Toast.LENGTH_SHORT).show();
            }
        });

        // Both progress dialogs are built once here and reused for every save in this view's life.
        spotAlertDialogsyncsrdBT = new SpotsDialog(getActivity(), "Loading", R.style.SpotsDialogDefault);
        spotAlertDialogSaving = new SpotsDialog(getActivity(), "Saving", R.style.SpotsDialogDefault);


        encode_list_view = (ListView)view.findViewById(R.id.lstIdentifiedAssets);
        encodeListAdapter = new AssetListAdapter(getActivity(), R.id.tag_id, encode_list ,this);
        encode_list_view.setAdapter(encodeListAdapter);
        encode_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes encode_list directly. This matches the adapter's rows because
                // the adapter was built on the same list.
                EncodeListHolder ele = encode_list.get(position);
                Intent intent = new Intent(getActivity(), IdentifyNAddAssetActivity.class);
                // The chosen holder goes under the "Asset" key, which IdentifyNAddAssetActivity
                // must read with the same key. callAdd starts the same activity with no extra.
                intent.putExtra("Asset", ele);
                startActivity(intent);
            }
        });


        // When the adapter has no rows, the list view hides and this TextView shows instead.
        TextView emptyView = (TextView)view.findViewById(android.R.id.empty);
        encode_list_view.setEmptyView(emptyView);
    }

    /**
     * Asks before wiping. Only Yes clears; No, or cancelling since the dialog is cancelable,
     * leaves the list as it is.
     */
    public void clearDialog() {
        QustomDialogBuilder qdb = new QustomDialogBuilder(getActivity());
        qdb.setTitle("Asset Identification");
        qdb.setMessage("Confirm Clear !");
        qdb.setTitleColor(getResources().getColor(R.color.red));
        qdb.setDividerColor(getResources().getColor(R.color.red));
        qdb.setCancelable(true);
        qdb.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        qdb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAssets();
            }
        });
        qdb.show();
    }

    /**
     * Clears TagitApp's stored assets first and then reloads, so the list and the count in
     * MainActivity both drop to zero.
     */
    private void clearAssets(){
        TagitApp.getInstance().clearAssets();
        setData();
    }

    @Override
    public void onClick(View view) {
        // btnUpdate starts the save flow only when there is at least one asset. Passing false
        // makes displayAlertDialog force the keyboard up for the file name.
        switch (view.getId()) {
            case R.id.btnAdd:
                callAdd();
                break;
            case R.id.btnUpdate:
                if(encode_list.size() > 0)
                    displayAlertDialog(false);
                else Toast.makeText(getActivity(),"Please add assets first!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true as soon as one asset has a non-empty image name; an empty list returns false.
     * The result decides whether the image upload runs before the transaction id request.
     */
    private boolean hasImage(){
        for (EncodeListHolder h : encode_list) {
            if(!TextUtils.isEmpty(h.getImageName()))
                return true;
        }
        return false;
    }

    /**
     * Opens the add screen with no extra, unlike a row tap, which passes the chosen asset.
     */
    private void callAdd() {
        startActivity(new Intent(getActivity(), IdentifyNAddAssetActivity.class));
    }

    /**
     * Second-to-last step of the save chain. It asks the server for a transaction id for the
     * current user and hands it to updateToServer. The Saving dialog is shown only if it is not
     * already up, as it is when arriving from the image upload, and on success it stays up until
     * updateToServer's response.
     */
    private void getTransactionId() {
        if (!spotAlertDialogSaving.isShowing())
            spotAlertDialogSaving.show();

        String url = NetworkController.getTransactionIdUrl(preferences.getUserName(getActivity()));
        Commons.testLog("Params", "" + url);
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        // A null RequestParams sends the GET with no added query parameters.
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String r = new String(responseBody);
                    Commons.testLog("res", "" + r);
                    // A body that is not a JSON object throws JSONException and ends in the same
                    // error dialog as a missing id.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    Commons.testLog("JSON", "Params Success " + (new String(responseBody)));
                    // getString throws when "TranId" is missing. That exception shows the error
                    // dialog, and so does an empty TranId.
                    String tranId = jsonObject.getString("TranId");

                    // A non-empty id goes straight to the data post, with the Saving dialog left
                    // showing for it.
                    if (!TextUtils.isEmpty(tranId))
                        updateToServer(tranId);
                    else {
                        spotAlertDialogSaving.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!")
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    spotAlertDialogSaving.dismiss();
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server Error")
                            .setContentText("Server encountered a problem.\nPlease try again!")
                            .show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Dismisses first, so the dialog closes even if the fragment has been detached.
                // The getActivity check then skips the alert, since there is no context left to
                // show it in.
                spotAlertDialogSaving.dismiss();
                System.out.println("Params Err=" + error);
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
     * Last step of the save chain. It serialises all of encode_list, wrapped in
     * EncodeListHolderHelper, to JSON and posts it to the user's add-asset URL. The transaction id
     * string is concatenated directly onto that URL.
     */
    private void updateToServer(String transactionId) {

        StringEntity entity = null;

        // If building the JSON or the entity throws, the exception is only printed, entity stays
        // null, and the post below still goes out.
        try {
            EncodeListHolderHelper file = new EncodeListHolderHelper();
            file.setHolder(encode_list);

            // Gson writes the wrapper's fields, so the JSON shape follows EncodeListHolderHelper
            // and EncodeListHolder.
            String json = new Gson().toJson(file);
            entity = new StringEntity(
                    json,
                    "UTF-8");
            System.out.println("Params " + json);
            Commons.testLog("JSON", "Params " + json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = NetworkController.getAddAssetUrl(preferences.getUserName(getActivity())) + transactionId;
        Commons.testLog("JSON", "Params URL " + url);
        System.out.println("Params URL" + url);
        EternalAsyncHttpClient client = new EternalAsyncHttpClient();
        client.post(getActivity(), url, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before any parsing, so every outcome below leaves the Saving dialog
                // closed.
                spotAlertDialogSaving.dismiss();

                Commons.testLog("JSON", "Params Success 2" + (new String(responseBody)));
                System.out.println("JSONParams Success 2");
                try {

                    // A body that is not JSON throws here and shows the same error dialog as a
                    // false Status.
                    JSONObject res = new JSONObject(new String(responseBody));
                    // getBoolean throws when "Status" is missing, which shows the error dialog. Only a
                    // true Status reaches successDialog, which is the one place the list is
                    // cleared after a save.
                    boolean status = res.getBoolean("Status");

                    if(status)
                        successDialog();
                    else new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server Error")
                            .setContentText("Server encountered a problem.\nPlease try again!")
                            .show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server Error")
                            .setContentText("Server encountered a problem.\nPlease try again!")
                            .show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The async client reports both network errors and non-2xx statuses here. The
                // chain ends with the report already written and the list left unchanged.
                spotAlertDialogSaving.dismiss();
                Commons.testLog("JSON", "Params onFailure " + error.getLocalizedMessage() + " -- " + error.getMessage());
                System.out.println("JSONParams onFailure " + error.getLocalizedMessage() + " -- " + error.getMessage());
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
     * First network step when any asset has an image. It gathers each image file on a worker
     * thread and then passes them all to callApis on the UI thread, which sends them in a single
     * request.
     */
    private void uploadImage(){
        spotAlertDialogSaving.show();
        // Snapshot of the list, so the worker thread walks a copy that setData or clearAssets on
        // the UI thread cannot change while it runs.
        final ArrayList<EncodeListHolder> items = new ArrayList<>(encode_list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                for (int i = 0; i < items.size(); i++) {

                    // Assets without an image name are skipped. Each file is stored under its
                    // image name as the form key, so two assets with the same image name leave one
                    // entry, the later replacing the earlier.
                    if(!TextUtils.isEmpty(items.get(i).getImageName())) {
                        File file = null;
                        try {
                            file = Commons.getImageFileToUpload(getContext(), items.get(i).getImageName());
                            // A missing file aborts the whole upload. Nothing is posted, the
                            // Saving dialog closes and the chain stops, although the report has
                            // already been written.
                            if (file == null) {

                                Commons.testLog("Image", "Image not found " + items.get(i).getImageName());
                                // Toasts must be shown on the UI thread
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        spotAlertDialogSaving.dismiss();
                                        Toast.makeText(getActivity(), "There was a problem with the image.\nPlease try again!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            params.put(items.get(i).getImageName(), file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Hands the collected params to callApis on the UI thread, where the rest of the
                // chain and its dialogs run.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callApis(params);
                    }
                });
            }
        }).start();
    }

    /**
     * Posts every collected image in one request to the user's image URL; with file params the
     * client sends it as multipart. Success moves on to getTransactionId with the Saving dialog
     * still up. Failure closes the dialog and only logs, so the user sees no message and the
     * assets are not sent.
     */
    private void callApis(RequestParams params){
        String url = NetworkController.getImageUrl(preferences.getUserName(getActivity()));
        Commons.testLog("Params", "" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Commons.testLog("Image", "Success");
                System.out.println("ImageSuccess");
                getTransactionId();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spotAlertDialogSaving.dismiss();
                Commons.testLog("Image", "onFailure");
                System.out.println("ImageonFailure");
                System.out.println("Error="+error.getLocalizedMessage() + "---"+error.getMessage());
            }
        });
    }

    /**
     * Opens the save dialog that starts the whole save chain. Only its two buttons can close it.
     * flag picks the keyboard mode: true keeps the keyboard hidden, false forces it visible.
     */
    public void displayAlertDialog(boolean flag) {

        // An empty list stops here, which saveExcelData relies on, since it reads
        // encode_list.get(0) for its headers.
        if( encode_list.size() == 0){
            Toast.makeText(getActivity(),"Please Add Asset To Save!", Toast.LENGTH_SHORT).show();
        }
        else {
            // The suffix is an underscore, then date and time in the pattern yyyy_MM_dd HH-mm-ss,
            // then ".xls". A space separates date from time and dashes separate the time parts. A
            // typed name "audit" then gives "audit_" followed by that stamp and ".xls".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd HH-mm-ss");
            Date resultdate = new Date(System.currentTimeMillis());
            // Kept in the field so saveExcelData, running later on another thread, uses the same
            // suffix that tsname shows to the user.
            systemDatefilename = "_" + sdf.format(resultdate) + ".xls";
            QustomDialogBuilder qdb = new QustomDialogBuilder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View without = inflater.inflate(R.layout.save_custom_dialog, null);
            qdb.setCustomView(without, getActivity());
            final EditText filename = (EditText) without.findViewById(R.id.file_name_materialEditText);
            TextView tsname = (TextView) without.findViewById(R.id.time_stamp_name);
            qdb.setTitle("Asset Identification Report");
            qdb.setMessage("Will you like to save the report?\n\n(Saved as a time-stamped\n file in:'/Tagit AMS/)'");
            tsname.setText(systemDatefilename);
            qdb.setTitleColor(getResources().getColor(R.color.red));
            qdb.setDividerColor(getResources().getColor(R.color.red));
            qdb.setCancelable(false);

            qdb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            qdb.setPositiveButton("Save", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only a name with at least one character starts the save; a name of just
                    // spaces counts. An empty field shows a warning instead and nothing is
                    // written.
                    if (filename.getText().toString().length() != 0) {
                        spotAlertDialogSaving.show();
                        // The report is written off the UI thread, and the chain goes on only
                        // after it finishes. A failed write is caught inside saveExcelData, so the
                        // upload steps run either way. The Saving dialog is dismissed here and
                        // then shown again by uploadImage or getTransactionId.
                        new Thread() {
                            public void run() {
                                saveExcelData(filename.getText().toString());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        spotAlertDialogSaving.dismiss();
                                        if (hasImage())
                                            uploadImage();
                                        else
                                            getTransactionId();
                                    }
                                });
                            }
                        }.start();
                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("No file name")
                                .setContentText("Please enter a filename to save!")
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
            // After create, both outside touches and the back key are disabled, so only Cancel or
            // Save closes the dialog.
            AlertDialog alertdialog = qdb.create();
            alertdialog.setCanceledOnTouchOutside(false);
            alertdialog.setCancelable(false);
            if (flag) {
                alertdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } else {
                alertdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            alertdialog.show();
        }
    }


    /**
     * Writes encode_list as an .xls workbook with a title row, a blank row, a header row, one row
     * per asset with its picture in the first column, and a closing disclaimer row. It runs on the
     * Save worker thread, so its UI work goes through runOnUiThread. Exceptions inside the try are
     * printed and swallowed, and the caller is not told.
     */
    public void saveExcelData(String filename){
        FileOutputStream fileOut = null;
        // With external files dir D for the "Tagit AMS" type, the report goes to D/Tagit AMS/Asset
        // Identification Reports/ followed by the typed name and the suffix. D already ends in
        // "Tagit AMS", so the folder name appears twice in the path.
        String extstore = getContext().getExternalFilesDir("Tagit AMS").getAbsolutePath();
        String fileNAme = filename + systemDatefilename;
        String path = extstore + File.separator + "Tagit AMS" + File.separator + "Asset Identification Reports" + File.separator;
        File fileDir = new File(path);
        // The mkdirs result is not checked. If the folders cannot be made, opening the stream
        // below throws, and the catch handles it.
        fileDir.mkdirs();
        try{
            fileOut = new FileOutputStream(fileDir+File.separator+fileNAme);


            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFSheet sheet1 = workbook.createSheet("Assets Identified");

            // Bold style applied to every header cell in the loop after the headers.
            CellStyle boldStyle = workbook.createCellStyle();
            Font boldFont = workbook.createFont();
            boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
            boldStyle.setFont(boldFont);

            CellStyle error_Style = workbook.createCellStyle();
            Font error_Font = workbook.createFont();
            error_Font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            error_Font.setColor(IndexedColors.RED.getIndex());
            error_Style.setFont(error_Font);

            // Title style: centred both ways, bold 11-point Arial on a solid 40 percent grey fill.
            CellStyle sheet1_style = workbook.createCellStyle();
            sheet1_style.setAlignment(CellStyle.ALIGN_CENTER);
            sheet1_style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

            Font sheet1_Font = workbook.createFont();
            sheet1_Font.setFontName(HSSFFont.FONT_ARIAL);
            sheet1_Font.setFontHeightInPoints((short) 11);
            sheet1_Font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            sheet1_style.setFont(sheet1_Font);
            sheet1_style.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
            sheet1_style.setFillPattern(CellStyle.SOLID_FOREGROUND);

            HSSFRow rowTest = sheet1.createRow(0);
            // The title cell spans columns 0 to 15, sixteen columns, whatever the real column
            // count is.
            sheet1.addMergedRegion(new CellRangeAddress(0, 0, 0, 15));
            rowTest.createCell(0).setCellValue(getString(R.string.header_report));
            rowTest.getCell(0).setCellStyle(sheet1_style);
            // Width units are 1/256 of a character, so 150*250 = 37500 is about 146 characters.
            // The header loop below resets column 0 to 3000, so this width does not last.
            sheet1.setColumnWidth(0, 150*250);
            // Empty row 1 separates the title from the headers.
            sheet1.createRow(1);

            // ROW2 for Report Column Headers
            HSSFRow row2 = sheet1.createRow(2);
            // Data rows start right below the headers: row 2 gives j = 3.
            int j = row2.getRowNum()+1;
            // Counts the header cells written so far, so it is always the index of the next cell.
            int columnNumbering = 0;

            // Column 0 is always Image; data rows leave it blank and draw the picture over it.
            row2.createCell(columnNumbering).setCellValue("Image");
            columnNumbering+=1;

            // Each optional column appears only if the first asset has a non-empty name for it,
            // and that name is the label. Data rows apply the same test to their own holder, so
            // they line up with these headers only when every asset has the same non-empty column
            // names as the first.
            if(!TextUtils.isEmpty(encode_list.get(0).getColumnCat())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnCat());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnSubCat())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnSubCat());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnBuild())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnBuild());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnFloor())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnFloor());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnLoc())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnLoc());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnDept())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnDept());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnCust())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnCust());
                columnNumbering+=1;
            }

            if (!TextUtils.isEmpty(encode_list.get(0).getColumnSupp())) {
            row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnSupp());
            columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnSerial())){
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnSerial());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnDesc())){
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnDesc());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnQty())){
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnQty());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnPrice())){
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnPrice());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnDelDate())){
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnDelDate());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnArrDate())){
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnArrDate());
                columnNumbering+=1;
            }


            // The fifteen custom columns follow in order, under the same rule.
            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName1())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName1());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName2())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName2());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName3())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName3());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName4())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName4());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName5())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName5());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName6())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName6());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName7())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName7());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName8())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName8());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName9())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName9());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName10())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName10());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName11())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName11());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName12())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName12());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName13())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName13());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName14())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName14());
                columnNumbering+=1;
            }

            if(!TextUtils.isEmpty(encode_list.get(0).getColumnName15())) {
                row2.createCell(columnNumbering).setCellValue(encode_list.get(0).getColumnName15());
                columnNumbering+=1;
            }

            // Tag Type and Image ID are always the last two headers, whatever optional columns
            // came before.
            row2.createCell(columnNumbering).setCellValue("Tag Type");
            columnNumbering+=1;

            row2.createCell(columnNumbering).setCellValue("Image ID");
            columnNumbering+=1;

            // Worked count: if only the category and location names are set, the headers are
            // Image, category, location, Tag Type and Image ID. columnNumbering is then 5, and
            // columns 0 to 4 get the bold style and a width of 3000.
            for(int k=0;k<columnNumbering;k++){
                row2.getCell(k).setCellStyle(boldStyle);
                sheet1.setColumnWidth(k,3000);
            }

            // Each asset gets the next row from j upward, in list order.
            for( EncodeListHolder ele: encode_list){
                //Iterate through each rows one by one
                HSSFRow row = sheet1.createRow(j++);
                Commons.testLog("Row Numebr", " Num "+row.getRowNum());
                // Row height is in twentieths of a point, so 1000 is 50 points, tall enough for
                // the picture.
                row.setHeight((short) 1000);
                columnNumbering=0;
                //For each row, iterate through all the columns
                row.createCell(columnNumbering).setCellValue("");
                columnNumbering+=1;

                if(!TextUtils.isEmpty(ele.getImageName())) {
                    // The image is looked up by name under Commons.getImageStoragePath.
                    // uploadImage finds the same name later through Commons.getImageFileToUpload.
                    File imgFile = new File(Commons.getImageStoragePath(getContext()),  ele.getImageName());
                    if (imgFile.exists()) {
                        InputStream my_banner_image = new FileInputStream(imgFile.getAbsolutePath());
                        // Asset images are saved as JPEG, so the bytes are registered with the
                        // workbook as a JPEG picture, and the
                        // returned index links the drawing to them. An image name whose file is
                        // not on disk adds no picture and leaves the cell blank.
                        int pictureIdx = workbook.addPicture(IOUtils.toByteArray(my_banner_image), Workbook.PICTURE_TYPE_JPEG);
                        my_banner_image.close();

                        CreationHelper helper = workbook.getCreationHelper();
                        Drawing drawing = sheet1.createDrawingPatriarch();
                        // The anchor runs from column 0 to 1 and from this row to the next, so the
                        // picture fills this row's Image cell.
                        ClientAnchor anchor = helper.createClientAnchor();
                        anchor.setCol1(0);
                        anchor.setRow1(row.getRowNum());
                        anchor.setCol2(1);
                        anchor.setRow2(row.getRowNum()+1);
                        drawing.createPicture(anchor, pictureIdx);
                    }
                }

                // Cells follow the same tests and order as the headers, with columnNumbering
                // restarting at 1 after the Image cell.
                if(!TextUtils.isEmpty(ele.getColumnCat())) {
                    row.createCell(columnNumbering).setCellValue(ele.getCategory());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnSubCat())) {
                    row.createCell(columnNumbering).setCellValue(ele.getSubCategory());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnBuild())) {
                    row.createCell(columnNumbering).setCellValue(ele.getBuilding());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnFloor())) {
                    row.createCell(columnNumbering).setCellValue(ele.getFloor());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnLoc())) {
                    row.createCell(columnNumbering).setCellValue(ele.getLocation());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnDept())) {
                    row.createCell(columnNumbering).setCellValue(ele.getDepartment());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnCust())) {
                    row.createCell(columnNumbering).setCellValue(ele.getCustodian());
                    columnNumbering+=1;
                }

                if (!TextUtils.isEmpty(ele.getColumnSupp())) {
                    row.createCell(columnNumbering).setCellValue(ele.getSupplierName());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnSerial())) {
                    row.createCell(columnNumbering).setCellValue(ele.getSerialNo());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnDesc())) {
                    row.createCell(columnNumbering).setCellValue(ele.getDescription());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnQty())) {
                    row.createCell(columnNumbering).setCellValue(ele.getQuantity());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnPrice())) {
                    row.createCell(columnNumbering).setCellValue(ele.getPrice());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnDelDate())) {
                    row.createCell(columnNumbering).setCellValue(ele.getDeliveryDate());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnArrDate())) {
                    row.createCell(columnNumbering).setCellValue(ele.getAssignDate());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName1())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn1());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName2())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn2());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName3())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn3());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName4())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn4());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName5())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn5());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName6())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn6());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName7())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn7());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName8())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn8());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName9())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn9());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName10())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn10());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName11())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn11());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName12())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn12());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName13())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn13());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName14())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn14());
                    columnNumbering+=1;
                }

                if(!TextUtils.isEmpty(ele.getColumnName15())) {
                    row.createCell(columnNumbering).setCellValue(ele.getColumn15());
                    columnNumbering+=1;
                }





                // The tag type and the image name fill the last two cells, matching the two fixed
                // headers.
                row.createCell(columnNumbering).setCellValue(ele.getTagType());
                columnNumbering+=1;


                row.createCell(columnNumbering).setCellValue(ele.getImageName());
                columnNumbering+=1;

                // Sets the last column written, Image ID, to width 3500. Each row repeats this for
                // the same index when all rows have the same columns.
                sheet1.setColumnWidth(columnNumbering - 1,3500);
            }

            // The disclaimer goes in the row right after the last asset, so four assets in rows 3
            // to 6 put it in row 7.
            HSSFRow row1 = sheet1.createRow(j++);
            row1.setHeight((short) 500);
            row1.createCell(0).setCellValue(getString(R.string.lbl_disclaimer));
            CellStyle boldStyle1 = workbook.createCellStyle();
            Font boldFont1 = workbook.createFont();
            boldFont1.setBoldweight(Font.BOLDWEIGHT_BOLD);
            boldStyle1.setAlignment(CellStyle.ALIGN_RIGHT);
            boldStyle1.setFont(boldFont1);

            CellStyle error_Style1 = workbook.createCellStyle();
            Font error_Font1 = workbook.createFont();
            error_Font1.setBoldweight(Font.BOLDWEIGHT_BOLD);
            error_Style1.setAlignment(CellStyle.ALIGN_RIGHT);
            error_Font1.setColor(IndexedColors.RED.getIndex());
            error_Style1.setFont(error_Font1);


            // Bytes reach the file only here. An exception before this point leaves the file
            // opened above empty.
            workbook.write(fileOut);
            System.out.println("CSV file was created successfully !!!");

            // The full path is passed to SingleMediaScanner and, on the UI thread, to
            // Commons.stockSendAllMail.
            String para=fileDir+File.separator+fileNAme;
            new SingleMediaScanner(getActivity(), new File(para));

            // The toast and the mail call go through runOnUiThread because this method runs on the
            // Save worker thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "Saved in " + fileDir + File.separator + fileNAme,Toast.LENGTH_SHORT).show();
                    Commons.stockSendAllMail(getActivity(), para);
                }
            });
        }catch (Exception e){
            // Any failure is only printed; the caller still goes on to the upload steps.
            System.out.println("Error in CsvFileWriter !!!");
            e.printStackTrace();
        } finally {
            // Flush and close run on success and failure alike. A null stream means opening failed
            // and there is nothing to close.
            try {
                if (fileOut != null) {
                    fileOut.flush();
                    fileOut.close();
                }
            } catch (IOException e) {
                System.out.println("Error while flushing/closing fileWriter !!!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached only when the server returns a true Status. The list is cleared only when the user
     * taps Ok, so it stays on screen until then. Clearing goes through clearAssets, which wipes
     * TagitApp's copy as well.
     */
    private void successDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Asset Identification")
                .setContentText("Updated Successfully.")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        spotAlertDialogsyncsrdBT.dismiss();
                        clearAssets();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

}
