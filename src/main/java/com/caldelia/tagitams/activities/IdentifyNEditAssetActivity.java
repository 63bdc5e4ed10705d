/*
 * Shows a form for editing one identified asset and sends the edited record back to the server. On
 * start it loads tag types, then the field mapping that decides which cards are shown and how they
 * are labelled, then one master download that fills the location, building, floor, category, sub
 * category, department, custodian and supplier spinners and preselects the asset's saved values.
 * Picking a location, building or category filters the level below it through the rows' Mapping
 * field. Add dialogs post new master entries and re-apply the refreshed master data the server
 * returns. Saving uploads the photo first when there is one, then posts the asset with the
 * transaction id.
 */
package com.caldelia.tagitams.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.fragments.AssetTranidDescriptionFragment;
import com.caldelia.tagitams.holders.AddMasterModel;
import com.caldelia.tagitams.holders.AssetIdentificationModel;
import com.caldelia.tagitams.holders.AssetIdentificationResponseModel;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.holders.MasterModel;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.NetworkController;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.SearchableSpinner;
import com.caldelia.tagitams.utils.UnCaughtException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner-selection listener and click listener, so onItemSelected and
 * onClick both switch on the view id to find out which control fired.
 */
public class IdentifyNEditAssetActivity extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Record that addAsset fills from the form and updateToServer serialises with Gson.
     * initiateViews also stores each field's server column label on it, so those labels travel in
     * the same JSON. Only non-empty inputs are copied in, so on a second save press a field
     * cleared on screen keeps the value this object already held.
     */
    EncodeListHolder mAsset = new EncodeListHolder();
    /**
     * Shared by the whole class. It supplies the user name put into every request URL, the server
     * connection string, and the display labels used for the location, building and floor levels.
     */
    private static final Preferences preferences = new Preferences();
    private ScrollView scrollView;
    private ActionProcessButton btnAddAsset;
    /**
     * Asset passed in under the "Asset" extra. Its saved values choose the initial spinner
     * positions and field texts in setAssetData, and setData writes the current selections back
     * into it so that a master reload reselects them.
     */
    private EncodeListHolder holder;
    private AlertDialog spotAlertDialogsyncsrdBT, dialogAdding;
    /**
     * Master lists, one per spinner, each rebuilt by setAllData from the master download. The
     * building, floor and sub category lists are later narrowed in place by the Mapping filters. A
     * spinner's position is used as an index into its list, which holds because each adapter is
     * built on that same list.
     */
    private List<MasterModel> lstLocations = new ArrayList<>();
    private List<MasterModel> lstBuilding = new ArrayList<>();
    private List<MasterModel> lstFloors = new ArrayList<>();
    private List<MasterModel> lstCategories = new ArrayList<>();
    private List<MasterModel> lstSubCategories = new ArrayList<>();
    private List<MasterModel> lstDepartments = new ArrayList<>();
    private List<MasterModel> lstSuppliers = new ArrayList<>();
    private List<MasterModel> lstCustodian = new ArrayList<>();
    /**
     * Filled only by getTagType and left alone by clearAllLists, so tag types survive every master
     * reload. Each entry is flagged with tag type 1, which makes getIndexLoc, addAsset and setData
     * use its tag name rather than its name.
     */
    private List<MasterModel> lstTagTypes = new ArrayList<>();
    private TextView txtCategory, txtSubCat, txtLocation, txtBuilding, txtFloor, txtDept, txtCustodian, txtSupplier;
    private CardView layoutCategory, layoutSubCat, layoutLocation, layoutBuilding, layoutFloor, layoutDept, layoutCustodian, layoutSupplier,
            layoutSerial, layoutQty, layoutDesc, layoutPrice, layoutDeliveryDate, layoutAssignDate,
            layoutCol1, layoutCol2, layoutCol3, layoutCol4, layoutCol5, layoutCol6, layoutCol7, layoutCol8,
            layoutCol9, layoutCol10, layoutCol11, layoutCol12, layoutCol13, layoutCol14, layoutCol15, layoutCol16, layoutCol17, layoutCol18, layoutCol19,
            layoutCol20, layoutCol21, layoutCol22, layoutCol23, layoutCol24, layoutCol25, layoutCol26, layoutCol27, layoutCol28, layoutCol29, layoutCol30,
            layoutCol31, layoutCol32, layoutCol33, layoutCol34, layoutCol35, layoutTagType;
    private EditText edtSerial, edtQty, edtDesc, edtPrice, edtDeliveryDate, edtAssignDate,
            edtCol1, edtCol2, edtCol3, edtCol4, edtCol5, edtCol6, edtCol7, edtCol8, edtCol9, edtCol10,
            edtCol11, edtCol12, edtCol13, edtCol14, edtCol15, edtCol16, edtCol17, edtCol18, edtCol19, edtCol20,
            edtCol21, edtCol22, edtCol23, edtCol24, edtCol25, edtCol26, edtCol27, edtCol28, edtCol29,
            edtCol30, edtCol31, edtCol32, edtCol33, edtCol34, edtCol35;
    private ImageView imgAssetImage, imgFloor;
    private Spinner tagtype_spinner;
    /**
     * The eight master-data pickers. Only location, building and category report selections to
     * this activity, because their choice filters another list.
     */
    private SearchableSpinner building_spinner, loc_spinner, floor_spinner, cat_spinner, subCat_spinner, dept_spinner, supplier_spinner, cust_spinner;
    /**
     * Request code checked in onActivityResult; the image click listener passes the literal 18,
     * which is this same value.
     */
    private static final int CAMERA_REQUEST = 18;
    private DatePickerDialog datePickerDialog, datePickerDialog2;
    private Button btnDelDate, btnAsgnDate;
    /**
     * Last captured or picked image, already rotated and resized in onActivityResult; saveImage
     * writes it out under imageName.
     */
    private Bitmap photo;
    private boolean isSubCatFirst;
    private boolean isBuildingFirst;
    private boolean isFloorFirst;
    private SpotsDialog spotAlertDialogSaving;
    /**
     * id and imageName are set only when a photo is taken, and addAsset falls back to the holder's
     * values when they are empty. TID is the transaction id from the launching intent; it goes
     * into the update URL and is handed on when leaving this screen.
     */
    private String id, imageName, TID;
    private Dialog addCatDialog, addLocDialog, addDeptDialog, addCustodianDialog, addSupplierDialog, addSubCatDialog, addBuildingDialog, addFloorDialog;
    /**
     * Latest MasterDownload object. It is replaced by the initial download and by every successful
     * add-master reply, and the three Mapping filters read their rows from it.
     */
    private JSONObject masterData;
    /**
     * Declared with the Android SpinnerAdapter interface, which the import binds to the simple
     * name. That is why the app's own adapter class is written out with its full package name
     * wherever instances are made.
     */
    SpinnerAdapter locationAdapter, buildingAdapter, floorAdapter, categoryAdapter,
            subCatAdapter, deptAdapter, supplierAdapter, custodianAdapter, tagTypeAdapter;

    /**
     * Reads the asset and transaction id from the intent, builds the saving dialog and binds all
     * views. Network loading is left to onPostCreate, so every view field is already bound by the
     * time the first network callback touches one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_add_asset);
        // Installs the app's handler as the default for uncaught exceptions on every thread of the
        // process, not only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(IdentifyNEditAssetActivity.this));
        TID = new String();
        holder = (EncodeListHolder) getIntent().getSerializableExtra("Asset");
        // getExtras() has to be non-null here, so the launching intent must carry at least one
        // extra; a missing TID key only yields null.
        TID = getIntent().getExtras().getString("TID");
        System.out.println("AID=" + holder.getAssetId());

        if (holder != null) {
            Commons.testLog("Data", "Tag " + holder.getTagType());
        }

        // Dialog shown from the start of an image upload or asset update until the update finishes
        // or one of the two requests fails.
        spotAlertDialogSaving = new SpotsDialog(IdentifyNEditAssetActivity.this, "Saving", R.style.SpotsDialogDefault);
        init();
    }

    /**
     * Starts the loading chain: tag types, then field mapping, then master data. Each request is
     * started from inside the previous one's success callback, so they run in that order.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getTagType();
    }

    /**
     * Binds every view and wires listeners. The progress dialogs and date pickers are created here
     * once and reused for every later show and dismiss.
     */
    private void init() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        btnAddAsset = (ActionProcessButton) findViewById(R.id.btnAddAsset);
        btnAddAsset.setOnClickListener(this);
        // An incoming asset only relabels the button; addAsset sends through the same update call
        // either way.
        if (holder != null)
            btnAddAsset.setText("Update Asset");

        // Loading dialog shared by the three startup requests and dismissed by whichever callback
        // ends or fails the chain. It cannot be cancelled by back or by touching outside, so the
        // form stays covered until one of those callbacks dismisses it.
        spotAlertDialogsyncsrdBT = new SpotsDialog(IdentifyNEditAssetActivity.this, "Loading", R.style.SpotsDialogDefault);
        spotAlertDialogsyncsrdBT.setCancelable(false);
        spotAlertDialogsyncsrdBT.setCanceledOnTouchOutside(false);

        // Shown by addMaster while a new master entry is being posted, and dismissed by either of
        // its callbacks.
        dialogAdding = new SpotsDialog(IdentifyNEditAssetActivity.this, "Adding", R.style.SpotsDialogDefault);
        dialogAdding.setCancelable(false);
        dialogAdding.setCanceledOnTouchOutside(false);

        // Both date pickers are created once here, starting on the day init runs.
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // monthOfYear is zero-based, the same convention the GregorianCalendar constructor
            // uses, so it passes straight through; Commons.getFormattedDate decides the text
            // written into the field.
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Date dcal = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime();
                edtDeliveryDate.setText(Commons.getFormattedDate(dcal));

            }
        }, yy, mm, dd);
        // Second picker, identical except that it writes into the assign date field instead of the
        // delivery date field.
        datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Date dcal = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime();
                edtAssignDate.setText(Commons.getFormattedDate(dcal));

            }
        }, yy, mm, dd);
        btnDelDate = (Button) findViewById(R.id.btnDelDate);
        btnAsgnDate = (Button) findViewById(R.id.btnAsgnDate);
        // The date fields are filled only through these buttons and their pickers, which always
        // write text in the Commons date format.
        btnDelDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        btnAsgnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog2.show();
            }
        });
        imgAssetImage = (ImageView) findViewById(R.id.imgAssetImage);
        imgAssetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser built by Commons and waits for its result; the literal 18
                // equals CAMERA_REQUEST, which onActivityResult checks before using the result.
                startActivityForResult(Commons.getPickImageChooserIntent(), 18);

            }
        });
        // Card containers for each form field. initiateViews shows them according to the server
        // mapping, and hideLists hides the master-data ones whose lists are empty.
        layoutTagType = (CardView) findViewById(R.id.layoutTagType);
        layoutCategory = (CardView) findViewById(R.id.layoutCategory);
        layoutSubCat = (CardView) findViewById(R.id.layoutSubCat);
        layoutLocation = (CardView) findViewById(R.id.layoutLocation);
        layoutBuilding = (CardView) findViewById(R.id.layoutBuilding);
        layoutFloor = (CardView) findViewById(R.id.layoutFloor);
        layoutDept = (CardView) findViewById(R.id.layoutDept);
        layoutCustodian = (CardView) findViewById(R.id.layoutCust);
        layoutSupplier = (CardView) findViewById(R.id.layoutSupplier);
        layoutSerial = (CardView) findViewById(R.id.layoutSerial);
        layoutQty = (CardView) findViewById(R.id.layoutQuantity);
        layoutDesc = (CardView) findViewById(R.id.layoutDescription);
        layoutPrice = (CardView) findViewById(R.id.layoutPrice);
        layoutDeliveryDate = (CardView) findViewById(R.id.layoutDeliveryDate);
        layoutAssignDate = (CardView) findViewById(R.id.layoutAssignDate);
        layoutCol1 = (CardView) findViewById(R.id.layoutCol1);
        layoutCol2 = (CardView) findViewById(R.id.layoutCol2);
        layoutCol3 = (CardView) findViewById(R.id.layoutCol3);
        layoutCol4 = (CardView) findViewById(R.id.layoutCol4);
        layoutCol5 = (CardView) findViewById(R.id.layoutCol5);
        layoutCol6 = (CardView) findViewById(R.id.layoutCol6);
        layoutCol7 = (CardView) findViewById(R.id.layoutCol7);
        layoutCol8 = (CardView) findViewById(R.id.layoutCol8);
        layoutCol9 = (CardView) findViewById(R.id.layoutCol9);
        layoutCol10 = (CardView) findViewById(R.id.layoutCol10);
        layoutCol11 = (CardView) findViewById(R.id.layoutCol11);
        layoutCol12 = (CardView) findViewById(R.id.layoutCol12);
        layoutCol13 = (CardView) findViewById(R.id.layoutCol13);
        layoutCol14 = (CardView) findViewById(R.id.layoutCol14);
        layoutCol15 = (CardView) findViewById(R.id.layoutCol15);
        layoutCol16 = (CardView) findViewById(R.id.layoutCol16);
        layoutCol17 = (CardView) findViewById(R.id.layoutCol17);
        layoutCol18 = (CardView) findViewById(R.id.layoutCol18);
        layoutCol19 = (CardView) findViewById(R.id.layoutCol19);
        layoutCol20 = (CardView) findViewById(R.id.layoutCol20);
        layoutCol21 = (CardView) findViewById(R.id.layoutCol21);
        layoutCol22 = (CardView) findViewById(R.id.layoutCol22);
        layoutCol23 = (CardView) findViewById(R.id.layoutCol23);
        layoutCol24 = (CardView) findViewById(R.id.layoutCol24);
        layoutCol25 = (CardView) findViewById(R.id.layoutCol25);
        layoutCol26 = (CardView) findViewById(R.id.layoutCol26);
        layoutCol27 = (CardView) findViewById(R.id.layoutCol27);
        layoutCol28 = (CardView) findViewById(R.id.layoutCol28);
        layoutCol29 = (CardView) findViewById(R.id.layoutCol29);
        layoutCol30 = (CardView) findViewById(R.id.layoutCol30);
        layoutCol31 = (CardView) findViewById(R.id.layoutCol31);
        layoutCol32 = (CardView) findViewById(R.id.layoutCol32);
        layoutCol33 = (CardView) findViewById(R.id.layoutCol33);
        layoutCol34 = (CardView) findViewById(R.id.layoutCol34);
        layoutCol35 = (CardView) findViewById(R.id.layoutCol35);
        txtCategory = (TextView) findViewById(R.id.txtCat);
        txtSubCat = (TextView) findViewById(R.id.txtSubCat);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtBuilding = (TextView) findViewById(R.id.txtBldg);
        txtFloor = (TextView) findViewById(R.id.txtFlr);
        txtDept = (TextView) findViewById(R.id.txtDept);
        txtCustodian = (TextView) findViewById(R.id.txtCust);
        txtSupplier = (TextView) findViewById(R.id.txtSupplier);
        edtSerial = (EditText) findViewById(R.id.edtSerial);
        edtQty = (EditText) findViewById(R.id.edtQty);
        edtDesc = (EditText) findViewById(R.id.edtDesc);
        edtPrice = (EditText) findViewById(R.id.edtPrice);
        edtDeliveryDate = (EditText) findViewById(R.id.edtDelDate);
        edtAssignDate = (EditText) findViewById(R.id.edtAsgnDate);
        edtCol1 = (EditText) findViewById(R.id.edtCol1);
        edtCol2 = (EditText) findViewById(R.id.edtCol2);
        edtCol3 = (EditText) findViewById(R.id.edtCol3);
        edtCol4 = (EditText) findViewById(R.id.edtCol4);
        edtCol5 = (EditText) findViewById(R.id.edtCol5);
        edtCol6 = (EditText) findViewById(R.id.edtCol6);
        edtCol7 = (EditText) findViewById(R.id.edtCol7);
        edtCol8 = (EditText) findViewById(R.id.edtCol8);
        edtCol9 = (EditText) findViewById(R.id.edtCol9);
        edtCol10 = (EditText) findViewById(R.id.edtCol10);
        edtCol11 = (EditText) findViewById(R.id.edtCol11);
        edtCol12 = (EditText) findViewById(R.id.edtCol12);
        edtCol13 = (EditText) findViewById(R.id.edtCol13);
        edtCol14 = (EditText) findViewById(R.id.edtCol14);
        edtCol15 = (EditText) findViewById(R.id.edtCol15);
        edtCol16 = (EditText) findViewById(R.id.edtCol16);
        edtCol17 = (EditText) findViewById(R.id.edtCol17);
        edtCol18 = (EditText) findViewById(R.id.edtCol18);
        edtCol19 = (EditText) findViewById(R.id.edtCol19);
        edtCol20 = (EditText) findViewById(R.id.edtCol20);
        edtCol21 = (EditText) findViewById(R.id.edtCol21);
        edtCol22 = (EditText) findViewById(R.id.edtCol22);
        edtCol23 = (EditText) findViewById(R.id.edtCol23);
        edtCol24 = (EditText) findViewById(R.id.edtCol24);
        edtCol25 = (EditText) findViewById(R.id.edtCol25);
        edtCol26 = (EditText) findViewById(R.id.edtCol26);
        edtCol27 = (EditText) findViewById(R.id.edtCol27);
        edtCol28 = (EditText) findViewById(R.id.edtCol28);
        edtCol29 = (EditText) findViewById(R.id.edtCol29);
        edtCol30 = (EditText) findViewById(R.id.edtCol30);
        edtCol31 = (EditText) findViewById(R.id.edtCol31);
        edtCol32 = (EditText) findViewById(R.id.edtCol32);
        edtCol33 = (EditText) findViewById(R.id.edtCol33);
        edtCol34 = (EditText) findViewById(R.id.edtCol34);
        edtCol35 = (EditText) findViewById(R.id.edtCol35);
        // The tag type picker is a plain Spinner without a selection listener; its position is
        // read only when saving or storing positions.
        tagtype_spinner = (Spinner) findViewById(R.id.tagtype_spinner);
        building_spinner = (SearchableSpinner) findViewById(R.id.building_spinner);
        loc_spinner = (SearchableSpinner) findViewById(R.id.location_spinner);
        floor_spinner = (SearchableSpinner) findViewById(R.id.floor_spinner);
        cat_spinner = (SearchableSpinner) findViewById(R.id.category_spinner);
        subCat_spinner = (SearchableSpinner) findViewById(R.id.subcategory_spinner);
        dept_spinner = (SearchableSpinner) findViewById(R.id.dept_spinner);
        supplier_spinner = (SearchableSpinner) findViewById(R.id.supplier_spinner);
        cust_spinner = (SearchableSpinner) findViewById(R.id.custodian_spinner);


        // The plus icons for adding master entries all route to onClick. imgFloor is kept in a
        // field because hideLists disables it when there are no buildings.
        findViewById(R.id.imgAddLoc).setOnClickListener(this);
        findViewById(R.id.imgAddBuilding).setOnClickListener(this);
        imgFloor = (ImageView) findViewById(R.id.imgAddFloor);
        imgFloor.setOnClickListener(this);
        findViewById(R.id.imgAddCat).setOnClickListener(this);
        findViewById(R.id.imgAddSubCat).setOnClickListener(this);
        findViewById(R.id.imgAddCustodian).setOnClickListener(this);
        findViewById(R.id.imgAddDept).setOnClickListener(this);
        findViewById(R.id.imgAddSupplier).setOnClickListener(this);

        // init runs on the UI thread, so runOnUiThread executes this right away. The labels are
        // prefixed with an empty string, so a null preference shows as the text null instead of
        // throwing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtLocation.setText(""+preferences.getLocationName(IdentifyNEditAssetActivity.this));
                txtBuilding.setText(""+preferences.getBuildingName(IdentifyNEditAssetActivity.this));
                txtFloor.setText(""+preferences.getFloorName(IdentifyNEditAssetActivity.this));

            }
        });

        // Only these three spinners drive filtering; choosing a floor, sub category or any other
        // entry changes nothing else until addAsset reads the positions.
        loc_spinner.setOnItemSelectedListener(this);
        building_spinner.setOnItemSelectedListener(this);
        cat_spinner.setOnItemSelectedListener(this);
    }


    /**
     * Rebuilds the building list from masterData so it holds only rows whose Mapping equals the
     * given location name, ignoring case; rows with an empty Mapping are skipped. For location L1,
     * rows mapped L1 or l1 are kept and L2 is dropped. The floor list is emptied and its spinner
     * reset as well, so floors from the previous building do not linger before the building
     * selection below refills them.
     */
    private void setBuildingBasedOnLoc(String mapping){
        try {
            System.out.println("@@@@@@@@1");
            lstBuilding.clear();
            lstFloors.clear();

            // A missing Building array throws JSONException, which leaves both lists cleared, logs
            // the trace and still reaches hideLists.
            JSONArray jsonArray = masterData.getJSONArray("Building");
            for(int x=0; x<jsonArray.length(); x++){
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                if(!TextUtils.isEmpty(jsonObject.getString("Mapping"))) {
                    if (jsonObject.getString("Mapping").equalsIgnoreCase(mapping)) {
                        MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                        Commons.testLog("TAG", "Adding Building=" + masterModel.getName());
                        lstBuilding.add(masterModel);

                    }

                }
            }

            buildingAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstBuilding);
            building_spinner.setAdapter(buildingAdapter);

            floorAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstFloors);
            floor_spinner.setAdapter(floorAdapter);

            // Tries to reselect the asset's saved building; getIndexLoc returns 0 when that name
            // is not in the filtered list, so the first building of this location is chosen
            // instead.
            if (lstBuilding.size() > 0) {
                int isSelected = getIndexLoc(holder.getBuilding(), lstBuilding);
                building_spinner.setSelection(isSelected);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after both success and JSON failure, so spinner enabled states and card visibility
        // always follow the list sizes just produced.
        hideLists();
    }

    /**
     * Same filter one level down: keeps Floor rows whose Mapping equals the chosen building name,
     * ignoring case, rebuilds the floor adapter and reselects the asset's saved floor, falling
     * back to index 0.
     */
    private void setFloorBasedOnBuilding(String mapping){
        try {
            System.out.println("@@@@@@@@2");
            lstFloors.clear();

            // Rows with an empty Mapping are never attached to any building, so they never appear
            // after filtering.
            JSONArray jsonArray = masterData.getJSONArray("Floor");
            for(int x=0; x<jsonArray.length(); x++){
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                if(!TextUtils.isEmpty(jsonObject.getString("Mapping"))) {
                    if (jsonObject.getString("Mapping").equalsIgnoreCase(mapping)) {
                        MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                        Commons.testLog("TAG", "Adding Building=" + masterModel.getName());
                        lstFloors.add(masterModel);

                    }

                }
            }

            // A new adapter is installed even when no floor matched, so the spinner is emptied
            // rather than left showing another building's floors.
            floorAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstFloors);
            floor_spinner.setAdapter(floorAdapter);

            // holder must be non-null here, since the saved floor name comes from it.
            if(lstFloors.size()>0){
                int isSelected = getIndexLoc(holder.getFloor(), lstFloors);
                floor_spinner.setSelection(isSelected);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        hideLists();
    }

    /**
     * Keeps SubCategory rows whose Mapping equals the chosen category name, ignoring case, then
     * reselects the asset's saved sub category. Unlike the building filter it clears nothing below
     * it, since sub category is the last level.
     */
    private void setSubCatBasedOnCat(String mapping){
        try {
            System.out.println("@@@@@@@@3");
            lstSubCategories.clear();

            // A missing SubCategory array throws JSONException; the sub category list is then left
            // empty and the spinner keeps its previous adapter.
            JSONArray jsonArray = masterData.getJSONArray("SubCategory");
            for(int x=0; x<jsonArray.length(); x++){
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                if(!TextUtils.isEmpty(jsonObject.getString("Mapping"))) {
                    if (jsonObject.getString("Mapping").equalsIgnoreCase(mapping)) {
                        MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                        Commons.testLog("TAG", "Adding Building=" + masterModel.getName());
                        lstSubCategories.add(masterModel);

                    }

                }
            }

            subCatAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstSubCategories);
            subCat_spinner.setAdapter(subCatAdapter);

            // When the saved sub category belongs to another category it is not found, and
            // position 0 is selected.
            if(lstSubCategories.size()>0){
                int isSelected = getIndexLoc(holder.getSubCategory(), lstSubCategories);
                subCat_spinner.setSelection(isSelected);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        hideLists();
    }

    /**
     * Derives card visibility and spinner enabled state purely from list sizes, so calling it
     * again after any list change just reapplies the same rules. It runs after master loading and
     * after every filter, and it can hide a card that initiateViews made visible when that card's
     * list turns out empty.
     */
    private void hideLists(){
        if(lstLocations.size()==0) layoutLocation.setVisibility(View.GONE); else layoutLocation.setVisibility(View.VISIBLE);

        if(lstBuilding.size()==0) building_spinner.setEnabled(false); else building_spinner.setEnabled(true);

        // The sub category spinner follows the category count, not the sub category count, so it
        // stays enabled over an empty filtered list as long as categories exist.
        if(lstCategories.size()==0) subCat_spinner.setEnabled(false); else subCat_spinner.setEnabled(true);

        if(lstFloors.size()==0) floor_spinner.setEnabled(false); else floor_spinner.setEnabled(true);

        // Adding a floor needs a building to attach it to, so the floor plus icon follows the
        // building count.
        if(lstBuilding.size()==0) imgFloor.setEnabled(false); else imgFloor.setEnabled(true);

            if(lstCustodian.size()==0) {
                layoutCustodian.setVisibility(View.GONE);
            }
        else layoutCustodian.setVisibility(View.VISIBLE);

        // Category, supplier, department and custodian cards are hidden outright when their lists
        // are empty, since there is nothing to pick.
        if(lstCategories.size()==0) {
            layoutCategory.setVisibility(View.GONE);
        }
        else layoutCategory.setVisibility(View.VISIBLE);

        // The sub category card is hidden only when both categories and sub categories are empty.
        if(lstCategories.size()==0 && lstSubCategories.size()==0) {
            layoutSubCat.setVisibility(View.GONE);
        }
        else layoutSubCat.setVisibility(View.VISIBLE);

        if(lstSuppliers.size()==0) {
            layoutSupplier.setVisibility(View.GONE);
        }
        else layoutSupplier.setVisibility(View.VISIBLE);

        if(lstDepartments.size()==0) {
            layoutDept.setVisibility(View.GONE);
        }
        else layoutDept.setVisibility(View.VISIBLE);

    }


    /**
     * Empties the eight master lists before setAllData refills them, so a reload replaces entries
     * instead of appending duplicates. The tag type list is not cleared here; only getTagType
     * refills it.
     */
    private void clearAllLists(){
        lstLocations.clear();
        lstBuilding.clear();
        lstFloors.clear();
        lstCategories.clear();
        lstSubCategories.clear();
        lstDepartments.clear();
        lstCustodian.clear();
        lstSuppliers.clear();

    }

    /**
     * First step of the loading chain. With no connection nothing is requested and no message
     * appears, so the form stays unfilled. On success it starts the mapping request and then
     * parses its own body; on failure or a parse error it dismisses the loading dialog and shows a
     * server error.
     */
    private void getTagType(){
        if (NetworkController.isConnectingToInternet(this)) {
            spotAlertDialogsyncsrdBT.show();

            AsyncHttpClient client = new EternalAsyncHttpClient();
            String url = NetworkController.getTagTYpe(preferences.getUserName(this));
            Commons.testLog("Params", "" + url);
            // The query parameters are built into the URL by NetworkController, so null is passed
            // for the request parameters.
            client.get(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        // The mapping request is started first, so it goes out even if this body
                        // fails to parse. The tag type list is still filled further down in this
                        // same callback, before any later response is handled.
                        getMappingClient();
                        Commons.testLog("TAG", "Params Status=" + new String(body));
                        AssetIdentificationResponseModel assetIdentificationResponseModel = new Gson().fromJson(new String(body), AssetIdentificationResponseModel.class);
                        // When Status is false the tag type list keeps its old entries and no
                        // message is shown.
                        if (assetIdentificationResponseModel.isStatus()) {
                            Commons.testLog("TAG", "Params Size=" + (assetIdentificationResponseModel.getTagTypes() != null ? assetIdentificationResponseModel.getTagTypes().size() : 0));

                            lstTagTypes.clear();

                            // A null or empty tag type list leaves lstTagTypes empty, which keeps
                            // the tag type card hidden in toggleViews and skips its adapter in
                            // setAllData.
                            if(assetIdentificationResponseModel.getTagTypes()!=null){
                                if(assetIdentificationResponseModel.getTagTypes().size()>0){
                                    for (MasterModel model: assetIdentificationResponseModel.getTagTypes()){
                                        // Marks the model as a tag type; getIndexLoc checks this
                                        // flag to compare tag names instead of names.
                                        model.setTagType(1);
                                        lstTagTypes.add(model);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        spotAlertDialogsyncsrdBT.dismiss();
                        new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!")
                                .show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                    // Any failure here ends the chain, so neither the mapping nor the master data
                    // is requested.
                    spotAlertDialogsyncsrdBT.dismiss();
                    System.out.println("Params Err=" + e);
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server Error")
                            .setContentText("Server encountered a problem.\nPlease try again!")
                            .show();

                }
            });
        }

    }

    /**
     * Second step: fetches which form fields the server uses and their labels, starts the master
     * download, and hands a non-empty field list to initiateViews. A false Status or an empty list
     * leaves the cards as the layout and earlier calls left them.
     */
    private void getMappingClient() {
        if (NetworkController.isConnectingToInternet(this)) {
            spotAlertDialogsyncsrdBT.show();

            AsyncHttpClient client = new EternalAsyncHttpClient();
            String url = NetworkController.getClientMapping(preferences.getUserName(this));
            client.get(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        // Started before parsing, so master data loads whatever the mapping
                        // outcome; the loading dialog shown above stays until the master callback
                        // dismisses it.
                        getCompleteMasterDownload();
                        Commons.testLog("TAG", "Params Status=" + new String(body));
                        AssetIdentificationResponseModel assetIdentificationResponseModel = new Gson().fromJson(new String(body), AssetIdentificationResponseModel.class);
                        if (assetIdentificationResponseModel.isStatus()) {
                            Commons.testLog("TAG", "Params Size=" + (assetIdentificationResponseModel.getLstData() != null ? assetIdentificationResponseModel.getLstData().size() : 0));
                            List<AssetIdentificationModel> lstData = assetIdentificationResponseModel.getLstData();
                            // Both a null and an empty field list skip initiateViews, so no card
                            // is shown by the mapping.
                            if (lstData != null) {
                                if (lstData.size() > 0) {
                                    initiateViews(lstData);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        spotAlertDialogsyncsrdBT.dismiss();
                        new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!")
                                .show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                    spotAlertDialogsyncsrdBT.dismiss();
                    System.out.println("Params Err=" + e);
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server Error")
                            .setContentText("Server encountered a problem.\nPlease try again!")
                            .show();

                }
            });
        }

    }

    /**
     * Last step: downloads all master lists as one JSON object. A true Status stores the
     * MasterDownload object and runs setAllData; a false Status does nothing further and shows no
     * message.
     */
    private void getCompleteMasterDownload() {
        if (NetworkController.isConnectingToInternet(this)) {
            String url = NetworkController.getCompleteMasterdownload(preferences.getUserName(this));
            System.out.println("URL=" + url);
            AsyncHttpClient client = new EternalAsyncHttpClient();
            client.get(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        // This method never shows the loading dialog itself; it dismisses the one
                        // shown by the earlier steps as soon as any response arrives.
                        spotAlertDialogsyncsrdBT.dismiss();
                        Commons.testLog("TAG", "Params Ststus=" + new String(body));
                        JSONObject jsonObject = new JSONObject(new String(body));
                        if (jsonObject.getBoolean("Status")) {
                            // Replacing masterData before setAllData matters, because setAllData
                            // and the three filters read only from this field.
                            masterData = jsonObject.getJSONObject("MasterDownload");
                            setAllData();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or lacks Status or MasterDownload, ends here
                        // with a server error; masterData keeps its earlier value.
                        e.printStackTrace();
                        spotAlertDialogsyncsrdBT.dismiss();
                        new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Server Error")
                                .setContentText("Server encountered a problem.\nPlease try again!")
                                .show();
                        System.out.println("Exc=" + e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                    spotAlertDialogsyncsrdBT.dismiss();
                    System.out.println("Params Err=" + e);
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Server Error")
                            .setContentText("Server encountered a problem.\nPlease try again!")
                            .show();

                }
            });
        }

    }

    /**
     * Rebuilds all eight lists from masterData, installs a fresh adapter on every spinner, applies
     * hideLists and then selects the asset's saved values. It serves both the first load and each
     * add-master reply, so a newly added entry appears in its spinner with the choices restored
     * from holder.
     */
    private void setAllData() {
        clearAllLists();
        try {
            if (masterData != null) {
                // Each array must exist and every row must carry Id, Mapping, Name and Type. A
                // missing key throws JSONException, which stops filling at that point: later lists
                // stay empty and no adapter is replaced and nothing is selected.
                JSONArray jsonArray = masterData.getJSONArray("Building");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstBuilding.add(masterModel);
                }

                jsonArray = masterData.getJSONArray("Floor");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstFloors.add(masterModel);
                }

                jsonArray = masterData.getJSONArray("SubCategory");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstSubCategories.add(masterModel);
                }

                jsonArray = masterData.getJSONArray("Location");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstLocations.add(masterModel);
                }

                jsonArray = masterData.getJSONArray("Category");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstCategories.add(masterModel);
                }

                jsonArray = masterData.getJSONArray("Custodian");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstCustodian.add(masterModel);
                }

                jsonArray = masterData.getJSONArray("Supplier");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstSuppliers.add(masterModel);
                }

                jsonArray = masterData.getJSONArray("Department");
                for (int x = 0; x < jsonArray.length(); x++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                    MasterModel masterModel = new MasterModel(jsonObject.getString("Id"), jsonObject.getString("Mapping"), jsonObject.getString("Name"), jsonObject.getString("Type"));
                    Commons.testLog("TAG", "Params Master=" + masterModel.getName());
                    lstDepartments.add(masterModel);
                }

                // The tag type adapter is set only when tag types exist; otherwise the spinner
                // keeps whatever adapter it had.
                if (lstTagTypes != null) {
                    if (lstTagTypes.size() > 0) {
                        tagTypeAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstTagTypes);
                        tagtype_spinner.setAdapter(tagTypeAdapter);
                    }
                }

                // These adapters hold the full, unfiltered building, floor and sub category lists.
                // The selections made in setAssetData can fire onItemSelected, whose filters then
                // replace them with the entries for the chosen location, building or category.
                locationAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstLocations);
                loc_spinner.setAdapter(locationAdapter);

                buildingAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstBuilding);
                building_spinner.setAdapter(buildingAdapter);

                floorAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstFloors);
                floor_spinner.setAdapter(floorAdapter);

                categoryAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstCategories);
                cat_spinner.setAdapter(categoryAdapter);

                subCatAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstSubCategories);
                subCat_spinner.setAdapter(subCatAdapter);

                custodianAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstCustodian);
                cust_spinner.setAdapter(custodianAdapter);

                supplierAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstSuppliers);
                supplier_spinner.setAdapter(supplierAdapter);

                deptAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstDepartments);
                dept_spinner.setAdapter(deptAdapter);

                hideLists();

                // Selection comes after the adapters exist, because getIndexLoc positions refer to
                // the lists just built.
                setAssetData();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Copies the asset's stored values onto the form: the image from local storage, each spinner's
     * position by name through getIndexLoc, and every non-empty text value into its field. Empty
     * or zero values leave the field untouched, so its hint stays visible.
     */
    private void setAssetData() {
        Commons.testLog("Setting Data", " " + holder.getLocation());
        System.out.println("@@@@@@@@5");
        try {
            // A failure loading the image is only logged, and the image view keeps its current
            // content.
            Bitmap bitmap = Commons.getImageFromFilePath(IdentifyNEditAssetActivity.this, holder.getImageName());
            if (bitmap != null) {
                imgAssetImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each spinner is positioned only when its list has entries; a saved name that is not
        // found lands on position 0, the first entry.
        if (lstLocations.size() > 0) {
            System.out.println("loc=" + holder.getLocation());

            int isSelected = getIndexLoc(holder.getLocation(), lstLocations);
            loc_spinner.setSelection(isSelected);

        }

        if (lstBuilding.size() > 0) {
            int isSelected = getIndexLoc(holder.getBuilding(), lstBuilding);
            building_spinner.setSelection(isSelected );

        }
        if (lstFloors.size() > 0) {
            int isSelected = getIndexLoc(holder.getFloor(), lstFloors);
            floor_spinner.setSelection(isSelected);

        }
        if (lstCategories.size() > 0) {
            System.out.println("catr=" + holder.getCategory());

            int isSelected = getIndexLoc(holder.getCategory(), lstCategories);
            cat_spinner.setSelection(isSelected);

        }
        if (lstSubCategories.size() > 0) {
            int isSelected = getIndexLoc(holder.getSubCategory(), lstSubCategories);
            subCat_spinner.setSelection(isSelected);

        }
        if (lstDepartments.size() > 0) {
            int isSelected = getIndexLoc(holder.getDepartment(), lstDepartments);
            dept_spinner.setSelection(isSelected);

        }
        if (lstSuppliers.size() > 0) {
            int isSelected = getIndexLoc(holder.getSupplierName(), lstSuppliers);
            supplier_spinner.setSelection(isSelected);

        }
        if (lstCustodian.size() > 0) {
            int isSelected = getIndexLoc(holder.getCustodian(), lstCustodian);
            cust_spinner.setSelection(isSelected);

        }
        // Tag type entries carry flag 1, so the asset's tag type is matched against tag names
        // here.
        if (lstTagTypes.size() > 0) {
            int isSelected = getIndexLoc(holder.getTagType(), lstTagTypes);
            tagtype_spinner.setSelection(isSelected);

        }


        if (!TextUtils.isEmpty(holder.getSerialNo())) {
            edtSerial.setText(holder.getSerialNo());
        }

        // Quantity and price are shown only when above zero, so a stored 0 leaves the field empty
        // with its hint. A quantity of 3 shows as 3 and a price of 12.5 as 12.5.
        if (holder.getQuantity() > 0) {
            if (!TextUtils.isEmpty(String.valueOf(holder.getQuantity())))
                edtQty.setText(String.valueOf(holder.getQuantity()));
        }

        if (!TextUtils.isEmpty(holder.getDescription())) {
            edtDesc.setText(holder.getDescription());
        }

        if (holder.getPrice() > 0) {
            if (!TextUtils.isEmpty(String.valueOf(holder.getPrice())))
                edtPrice.setText(String.valueOf(holder.getPrice()));
        }

        if (!TextUtils.isEmpty(holder.getDescription())) {
            edtDesc.setText(holder.getDescription());
        }

        if (!TextUtils.isEmpty(holder.getDeliveryDate())) {
            edtDeliveryDate.setText(holder.getDeliveryDate());
        }

        if (!TextUtils.isEmpty(holder.getAssignDate())) {
            edtAssignDate.setText(holder.getAssignDate());
        }
        // Custom columns 1 to 35 follow one rule: only non-empty stored text is copied into the
        // matching field.
        if (!TextUtils.isEmpty(holder.getColumn1())) {
            edtCol1.setText(holder.getColumn1());
        }
        if (!TextUtils.isEmpty(holder.getColumn2())) {
            edtCol2.setText(holder.getColumn2());
        }
        if (!TextUtils.isEmpty(holder.getColumn3())) {
            edtCol3.setText(holder.getColumn3());
        }
        if (!TextUtils.isEmpty(holder.getColumn4())) {
            edtCol4.setText(holder.getColumn4());
        }
        if (!TextUtils.isEmpty(holder.getColumn5())) {
            edtCol5.setText(holder.getColumn5());
        }
        if (!TextUtils.isEmpty(holder.getColumn6())) {
            edtCol6.setText(holder.getColumn6());
        }
        if (!TextUtils.isEmpty(holder.getColumn7())) {
            edtCol7.setText(holder.getColumn7());
        }
        if (!TextUtils.isEmpty(holder.getColumn8())) {
            edtCol8.setText(holder.getColumn8());
        }
        if (!TextUtils.isEmpty(holder.getColumn9())) {
            edtCol9.setText(holder.getColumn9());
        }
        if (!TextUtils.isEmpty(holder.getColumn10())) {
            edtCol10.setText(holder.getColumn10());
        }
        if (!TextUtils.isEmpty(holder.getColumn11())) {
            edtCol11.setText(holder.getColumn11());
        }
        if (!TextUtils.isEmpty(holder.getColumn12())) {
            edtCol12.setText(holder.getColumn12());
        }
        if (!TextUtils.isEmpty(holder.getColumn13())) {
            edtCol13.setText(holder.getColumn13());
        }
        if (!TextUtils.isEmpty(holder.getColumn14())) {
            edtCol14.setText(holder.getColumn14());
        }
        if (!TextUtils.isEmpty(holder.getColumn15())) {
            edtCol15.setText(holder.getColumn15());
        }
        if (!TextUtils.isEmpty(holder.getColumn16())) {
            edtCol16.setText(holder.getColumn16());
        }
        if (!TextUtils.isEmpty(holder.getColumn17())) {
            edtCol17.setText(holder.getColumn17());
        }
        if (!TextUtils.isEmpty(holder.getColumn18())) {
            edtCol18.setText(holder.getColumn18());
        }
        if (!TextUtils.isEmpty(holder.getColumn19())) {
            edtCol19.setText(holder.getColumn19());
        }
        if (!TextUtils.isEmpty(holder.getColumn20())) {
            edtCol20.setText(holder.getColumn20());
        }
        if (!TextUtils.isEmpty(holder.getColumn21())) {
            edtCol21.setText(holder.getColumn21());
        }
        if (!TextUtils.isEmpty(holder.getColumn22())) {
            edtCol22.setText(holder.getColumn22());
        }
        if (!TextUtils.isEmpty(holder.getColumn23())) {
            edtCol23.setText(holder.getColumn23());
        }
        if (!TextUtils.isEmpty(holder.getColumn24())) {
            edtCol24.setText(holder.getColumn24());
        }
        if (!TextUtils.isEmpty(holder.getColumn25())) {
            edtCol25.setText(holder.getColumn25());
        }
        if (!TextUtils.isEmpty(holder.getColumn26())) {
            edtCol26.setText(holder.getColumn26());
        }
        if (!TextUtils.isEmpty(holder.getColumn27())) {
            edtCol27.setText(holder.getColumn27());
        }
        if (!TextUtils.isEmpty(holder.getColumn28())) {
            edtCol28.setText(holder.getColumn28());
        }
        if (!TextUtils.isEmpty(holder.getColumn29())) {
            edtCol29.setText(holder.getColumn29());
        }
        if (!TextUtils.isEmpty(holder.getColumn30())) {
            edtCol30.setText(holder.getColumn30());
        }
        if (!TextUtils.isEmpty(holder.getColumn31())) {
            edtCol31.setText(holder.getColumn31());
        }
        if (!TextUtils.isEmpty(holder.getColumn32())) {
            edtCol32.setText(holder.getColumn32());
        }
        if (!TextUtils.isEmpty(holder.getColumn33())) {
            edtCol33.setText(holder.getColumn33());
        }
        if (!TextUtils.isEmpty(holder.getColumn34())) {
            edtCol34.setText(holder.getColumn34());
        }
        if (!TextUtils.isEmpty(holder.getColumn35())) {
            edtCol35.setText(holder.getColumn35());
        }
    }

    /**
     * Applies the server field mapping. For each entry, ColumnName picks the form field, and
     * MappingColumn becomes its label or hint and is stored on mAsset through the matching column
     * setter; the card is then shown. Names not handled by the switch are skipped, and cards never
     * named keep their layout visibility.
     */
    private void initiateViews(List<AssetIdentificationModel> lstData) {
        for (AssetIdentificationModel masterModel : lstData) {
            // A null ColumnName would throw here, because a switch on a String calls its hashCode.
            switch (masterModel.getColumnName()) {
                case "CategoryName":

                    txtCategory.setText(masterModel.getMappingColumn());
                    mAsset.setColumnCat(masterModel.getMappingColumn());
                    toggleViews(layoutCategory);
                    break;
                case "SubCategoryName":
                    txtSubCat.setText(masterModel.getMappingColumn());
                    mAsset.setColumnSubCat(masterModel.getMappingColumn());
                    toggleViews(layoutSubCat);
                    break;
                case "LocationName":
                    // Location, building and floor labels come from preferences rather than the
                    // mapping text, so they match the names the add dialogs use; the mapping text
                    // is still stored on mAsset.
                    txtLocation.setText("" + preferences.getLocationName(IdentifyNEditAssetActivity.this));
                    mAsset.setColumnLoc(masterModel.getMappingColumn());
                    toggleViews(layoutLocation);
                    break;
                case "BuildingName":
                    txtBuilding.setText("" + preferences.getBuildingName(IdentifyNEditAssetActivity.this));
                    mAsset.setColumnBuild(masterModel.getMappingColumn());
                    toggleViews(layoutBuilding);
                    break;
                case "FloorName":
                    txtFloor.setText("" + preferences.getFloorName(IdentifyNEditAssetActivity.this));
                    mAsset.setColumnFloor(masterModel.getMappingColumn());
                    toggleViews(layoutFloor);
                    break;
                case "DepartmentName":
                    txtDept.setText(masterModel.getMappingColumn());
                    mAsset.setColumnDept(masterModel.getMappingColumn());
                    toggleViews(layoutDept);
                    break;
                case "CustodianName":
                    txtCustodian.setText(masterModel.getMappingColumn());
                    mAsset.setColumnCust(masterModel.getMappingColumn());
                    toggleViews(layoutCustodian);
                    break;
                case "SupplierName":
                    txtSupplier.setText(masterModel.getMappingColumn());
                    mAsset.setColumnSupp(masterModel.getMappingColumn());
                    toggleViews(layoutSupplier);
                    break;
                // Text fields get the mapping as a hint instead of a label, so it shows until the
                // user types or setAssetData fills in a value.
                case "SerialNo":
                    edtSerial.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnSerial(masterModel.getMappingColumn());
                    toggleViews(layoutSerial);
                    break;
                case "Quantity":
                    edtQty.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnQty(masterModel.getMappingColumn());
                    toggleViews(layoutQty);
                    break;
                case "Description":
                    edtDesc.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnDesc(masterModel.getMappingColumn());
                    toggleViews(layoutDesc);
                    break;
                case "Price":
                    edtPrice.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnPrice(masterModel.getMappingColumn());
                    toggleViews(layoutPrice);
                    break;
                case "DeliveryDate":
                    edtDeliveryDate.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnDelDate(masterModel.getMappingColumn());
                    toggleViews(layoutDeliveryDate);
                    break;
                case "AssignDate":
                    edtAssignDate.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnArrDate(masterModel.getMappingColumn());
                    toggleViews(layoutAssignDate);
                    break;
                // Generic columns map one to one: ColumnN sets the hint of edtColN, stores the
                // label through setColumnNameN and shows layoutColN.
                case "Column1":
                    edtCol1.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName1(masterModel.getMappingColumn());
                    toggleViews(layoutCol1);
                    break;
                case "Column2":
                    edtCol2.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName2(masterModel.getMappingColumn());
                    toggleViews(layoutCol2);
                    break;
                case "Column3":
                    edtCol3.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName3(masterModel.getMappingColumn());
                    toggleViews(layoutCol3);
                    break;
                case "Column4":
                    edtCol4.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName4(masterModel.getMappingColumn());
                    toggleViews(layoutCol4);
                    break;
                case "Column5":
                    edtCol5.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName5(masterModel.getMappingColumn());
                    toggleViews(layoutCol5);
                    break;
                case "Column6":
                    edtCol6.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName6(masterModel.getMappingColumn());
                    toggleViews(layoutCol6);
                    break;
                case "Column7":
                    edtCol7.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName7(masterModel.getMappingColumn());
                    toggleViews(layoutCol7);
                    break;
                case "Column8":
                    edtCol8.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName8(masterModel.getMappingColumn());
                    toggleViews(layoutCol8);
                    break;
                case "Column9":
                    edtCol9.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName9(masterModel.getMappingColumn());
                    toggleViews(layoutCol9);
                    break;
                case "Column10":
                    edtCol10.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName10(masterModel.getMappingColumn());
                    toggleViews(layoutCol10);
                    break;
                case "Column11":
                    edtCol11.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName11(masterModel.getMappingColumn());
                    toggleViews(layoutCol11);
                    break;
                case "Column12":
                    edtCol12.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName12(masterModel.getMappingColumn());
                    toggleViews(layoutCol12);
                    break;
                case "Column13":
                    edtCol13.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName13(masterModel.getMappingColumn());
                    toggleViews(layoutCol13);
                    break;
                case "Column14":
                    edtCol14.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName14(masterModel.getMappingColumn());
                    toggleViews(layoutCol14);
                    break;
                case "Column15":
                    edtCol15.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName15(masterModel.getMappingColumn());
                    toggleViews(layoutCol15);
                    break;
                case "Column16":
                    edtCol16.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName16(masterModel.getMappingColumn());
                    toggleViews(layoutCol16);
                    break;
                case "Column17":
                    edtCol17.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName17(masterModel.getMappingColumn());
                    toggleViews(layoutCol17);
                    break;
                case "Column18":
                    edtCol18.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName18(masterModel.getMappingColumn());
                    toggleViews(layoutCol18);
                    break;
                case "Column19":
                    edtCol19.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName19(masterModel.getMappingColumn());
                    toggleViews(layoutCol19);
                    break;
                case "Column20":
                    edtCol20.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName20(masterModel.getMappingColumn());
                    toggleViews(layoutCol20);
                    break;
                case "Column21":
                    edtCol21.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName21(masterModel.getMappingColumn());
                    toggleViews(layoutCol21);
                    break;
                case "Column22":
                    edtCol22.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName22(masterModel.getMappingColumn());
                    toggleViews(layoutCol22);
                    break;
                case "Column23":
                    edtCol23.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName23(masterModel.getMappingColumn());
                    toggleViews(layoutCol23);
                    break;
                case "Column24":
                    edtCol24.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName24(masterModel.getMappingColumn());
                    toggleViews(layoutCol24);
                    break;
                case "Column25":
                    edtCol25.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName25(masterModel.getMappingColumn());
                    toggleViews(layoutCol25);
                    break;
                case "Column26":
                    edtCol26.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName26(masterModel.getMappingColumn());
                    toggleViews(layoutCol26);
                    break;
                case "Column27":
                    edtCol27.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName27(masterModel.getMappingColumn());
                    toggleViews(layoutCol27);
                    break;
                case "Column28":
                    edtCol28.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName28(masterModel.getMappingColumn());
                    toggleViews(layoutCol28);
                    break;
                case "Column29":
                    edtCol29.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName29(masterModel.getMappingColumn());
                    toggleViews(layoutCol29);
                    break;
                case "Column30":
                    edtCol30.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName30(masterModel.getMappingColumn());
                    toggleViews(layoutCol30);
                    break;
                case "Column31":
                    edtCol31.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName31(masterModel.getMappingColumn());
                    toggleViews(layoutCol31);
                    break;
                case "Column32":
                    edtCol32.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName32(masterModel.getMappingColumn());
                    toggleViews(layoutCol32);
                    break;
                case "Column33":
                    edtCol33.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName33(masterModel.getMappingColumn());
                    toggleViews(layoutCol33);
                    break;
                case "Column34":
                    edtCol34.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName34(masterModel.getMappingColumn());
                    toggleViews(layoutCol34);
                    break;
                case "Column35":
                    edtCol35.setHint(masterModel.getMappingColumn());
                    mAsset.setColumnName35(masterModel.getMappingColumn());
                    toggleViews(layoutCol35);
                    break;
            }
        }
    }

    /**
     * Shows the given card and, while the tag type card is still hidden and tag types are loaded,
     * shows that card too. The mapping request is started from inside getTagType's success
     * callback, which fills the tag types before returning, so they are present by the time this
     * runs.
     */
    private void toggleViews(View v) {
        v.setVisibility(View.VISIBLE);
        if (layoutTagType.getVisibility() != View.VISIBLE) {
            if (lstTagTypes != null) {
                if (lstTagTypes.size() > 0) {
                    layoutTagType.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Handles the chooser result: a returned URI is decoded, rotated and resized; otherwise the
     * bitmap in the data extra is used. The image is shown and then saved locally under a name
     * built from the asset id, which addAsset later uploads. Other request codes and cancelled
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            if (Commons.getPickImageResultUri(data) != null) {
                Uri picUri = Commons.getPickImageResultUri(data);
                Commons.testLog("Image Capture", "In here " + picUri);
                try {
                    photo = MediaStore.Images.Media.getBitmap(
                            this.getContentResolver(), picUri);
                    // rotateImageIfRequired can return null, in which case the unrotated bitmap is
                    // kept.
                    Bitmap bitmap = null;
                    bitmap = Commons.rotateImageIfRequired(photo, picUri);
                    if (bitmap != null) {
                        photo = bitmap;
                    }
                    // Passes 400 to Commons.getResizedBitmap; its result is what is shown on
                    // screen and written to disk.
                    photo = Commons.getResizedBitmap(photo, 400);

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a decode error the result is dropped entirely: nothing is shown, nothing
                    // is saved, and id and imageName keep their old values.
                    return;
                }
            } else {
                Commons.testLog("Image Capture", "Out there");
                // Without a URI the bitmap is taken from the data extra, which camera apps fill
                // with a small thumbnail when no output location was given.
                photo = (Bitmap) data.getExtras().get("data");
            }

            // The preview is set before saving, so it appears even if writing the file fails.
            imgAssetImage.setImageBitmap(photo);

            // The file name follows the asset id, so a later photo for the same asset overwrites
            // the earlier file; for id A12 the name is A12_img.jpg. A fresh timestamp is used when
            // there is no holder or it has no id.
            if (holder == null)
                id = System.currentTimeMillis() + "";
            else
                id = holder.getId();

            if (id == null)
                id = System.currentTimeMillis() + "";

            imageName = id + "_img.jpg";
            saveImage();
        }
    }

    /**
     * Writes photo as a JPEG into the app image folder under imageName. Any error is only logged
     * and no message is shown.
     */
    private void saveImage() {
        try {
            File file = new File(Commons.getImageStoragePath(IdentifyNEditAssetActivity.this), imageName);
            Log.i("Image", "Path " + file.getAbsolutePath());
            // Deleting first means the new picture fully replaces an older file of the same name.
            if (file.exists())
                file.delete();
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            // Quality 80 on a 0 to 100 scale trades some detail for a smaller upload.
            photo.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-category dialog on first use and reuses it afterwards; each opening resets
     * its field and listeners through updateCatPopup before showing it.
     */
    private void showAddCatPopup() {
        if (addCatDialog == null) {
            addCatDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addCatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addCatDialog.setTitle("Add Category");
            addCatDialog.setContentView(R.layout.dialog_add_cat);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addCatDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Dialog width is 90% of the screen width, for example 972 pixels on a 1080-pixel
            // screen; height wraps its content.
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addCatDialog.getWindow().setAttributes(lp);
            // Clearing these flags lets the dialog window take focus and text input, and the soft
            // input mode opens the keyboard with it, so the name field can be typed into at once.
            addCatDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addCatDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Touching outside does not close it; only the close or assign buttons do.
            addCatDialog.setCanceledOnTouchOutside(false);
        }

        updateCatPopup();

        addCatDialog.show();
    }

    /**
     * Rebinds the dialog views each time it opens. setOnClickListener replaces the earlier
     * listener, so repeated openings do not stack handlers. The dialog closes on assign before
     * validation, so errors appear in a separate alert and the user reopens the dialog to retry.
     */
    private void updateCatPopup() {

        final MaterialEditText edtCat = (MaterialEditText) addCatDialog.findViewById(R.id.edtCategory);
        ActionProcessButton btnClose = (ActionProcessButton) addCatDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addCatDialog.findViewById(R.id.btnAssign);

        // The field is cleared on every opening, so text from a previous attempt does not carry
        // over.
        edtCat.setText(null);
        edtCat.requestFocus();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCatDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCatDialog.dismiss();
                // The name is trimmed before the empty and duplicate checks, so a blank entry
                // counts as empty and surrounding spaces cannot slip past the duplicate test.
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Category field is empty")
                            .setContentText("Please enter category to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstCategories)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Category")
                            .setContentText("Category already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {

                    AddMasterModel masterModel = new AddMasterModel();
                    masterModel.setCategoryName(cat);

                    // addMaster posts in the background; setData runs right away and records the
                    // current spinner choices into holder, so the setAllData that follows the
                    // server reply reselects them instead of the asset's original values.
                    addMaster(masterModel, "AddCategory");
                    setData();
                }

            }
        });

    }

    /**
     * Same flow as the category dialog for a new location; the request uses the AddLocation
     * action.
     */
    private void updateLocPopup() {

        final MaterialEditText edtCat = (MaterialEditText) addLocDialog.findViewById(R.id.edtCategory);
        ActionProcessButton btnClose = (ActionProcessButton) addLocDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addLocDialog.findViewById(R.id.btnAssign);
        ((TextView) addLocDialog.findViewById(R.id.txtLocation)).setText("Add " + preferences.getLocationName(IdentifyNEditAssetActivity.this));
        // The hint uses the location label from preferences, matching the label shown on the main
        // form.
        edtCat.setHint(preferences.getLocationName(IdentifyNEditAssetActivity.this));
        edtCat.setText(null);
        edtCat.requestFocus();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLocDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before validation, like the category dialog, so a refused
                // name needs a reopened dialog.
                addLocDialog.dismiss();
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Location field is empty")
                            .setContentText("Please enter location to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstLocations)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Location")
                            .setContentText("Location already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {
                    // Locations are the top level, so only the name is sent, without any parent.
                    AddMasterModel masterModel = new AddMasterModel();
                    masterModel.setLocationName(cat);
                    addMaster(masterModel, "AddLocation");
                    setData();
                }

            }
        });

    }

    /**
     * Posts one new master entry as JSON to the add-master URL with the action name appended, for
     * example AddCategory. A reply with Status true carries the whole refreshed master download,
     * which replaces masterData and is re-applied through setAllData. Without a connection nothing
     * is sent and no message is shown; a failed request only dismisses the progress dialog and
     * logs.
     */
    private void addMaster(final AddMasterModel masterModel, final String action) {
        if (NetworkController.isConnectingToInternet(IdentifyNEditAssetActivity.this)) {
            dialogAdding.show();
            StringEntity entity = null;
            try {
                String params = new Gson().toJson(masterModel);
                // A serialisation error is only logged; the post below still goes out with entity
                // left null.
                entity = new StringEntity(params, "UTF-8");
                Commons.testLog("JSON", "Params " + params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AsyncHttpClient client = new EternalAsyncHttpClient();
            // The action name is appended directly to the base URL, so the base is expected to end
            // where the action belongs.
            String url = NetworkController.getAddMaster(preferences.getUserName(IdentifyNEditAssetActivity.this)) + action;
            Commons.testLog("JSON", "Params URL " + url);
            client.post(IdentifyNEditAssetActivity.this, url, entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        dialogAdding.dismiss();
                        Commons.testLog("JSON", "Params Success " + new String(body));
                        JSONObject jsonObject = new JSONObject(new String(body));
                        Commons.testLog("JSON", "Params REQ_GET_ASNGD_CAT jsonObject " + jsonObject.getString("Status"));
                        // A false Status leaves the lists as they were; a reply that is not JSON
                        // is only logged, after the dialog is already dismissed.
                        if (jsonObject.getBoolean("Status")) {
                            // The server reply replaces all master data at once, which is how the
                            // new entry reaches its spinner.
                            masterData = jsonObject.getJSONObject("MasterDownload");
                            setAllData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                    dialogAdding.dismiss();
                    Commons.testLog("JSON", "Params onFailure " + e.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Supplier variant of the add dialog: empty and duplicate names are refused, otherwise the
     * name is posted with the AddSupplier action.
     */
    private void updateSupplierPopup() {

        final MaterialEditText edtCat = (MaterialEditText) addSupplierDialog.findViewById(R.id.edtCategory);
        ActionProcessButton btnClose = (ActionProcessButton) addSupplierDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addSupplierDialog.findViewById(R.id.btnAssign);

        edtCat.setText(null);
        edtCat.requestFocus();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSupplierDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSupplierDialog.dismiss();
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Supplier field is empty")
                            .setContentText("Please enter supplier to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstSuppliers)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Supplier")
                            .setContentText("Supplier already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {
                    AddMasterModel masterModel = new AddMasterModel();
                    masterModel.setSupplierName(cat);
                    addMaster(masterModel, "AddSupplier");
                    setData();
                }

            }
        });

    }

    /**
     * Custodian variant with extra fields. The department picker inside the dialog lists
     * departments and starts at the main form's department position. Unlike the other dialogs it
     * stays open while a field error is shown, closing only for an empty or duplicate name or
     * after a valid submit.
     */
    private void updateCustodianPopup() {

        final MaterialEditText edtCat = (MaterialEditText) addCustodianDialog.findViewById(R.id.edtCategory);
        final MaterialEditText edtDesignation = (MaterialEditText) addCustodianDialog.findViewById(R.id.edtDesignation);
        final MaterialEditText edtEmail = (MaterialEditText) addCustodianDialog.findViewById(R.id.edtEmail);
        final MaterialEditText edtPhone = (MaterialEditText) addCustodianDialog.findViewById(R.id.edtPhone);
        final Spinner cat_spinner = (Spinner) addCustodianDialog.findViewById(R.id.category_spinner);

        // A new adapter over lstDepartments is built on every opening, so departments added since
        // the last opening are listed.
        com.caldelia.tagitams.adapters.SpinnerAdapter adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstDepartments);
        cat_spinner.setAdapter(adapter);
        // Reusing the main department spinner's position works because both adapters wrap the same
        // department list.
        cat_spinner.setSelection(dept_spinner.getSelectedItemPosition());

        ActionProcessButton btnClose = (ActionProcessButton) addCustodianDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addCustodianDialog.findViewById(R.id.btnAssign);

        edtCat.setText(null);
        edtDesignation.setText(null);
        edtEmail.setText(null);
        edtPhone.setText(null);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustodianDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed at this point, so the field error checks below can
                // leave it open with the typed values intact.
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    addCustodianDialog.dismiss();
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Custodian field is empty")
                            .setContentText("Please enter custodian to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstCustodian)) {
                    addCustodianDialog.dismiss();
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Custodian")
                            .setContentText("Custodian already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {

                    // Designation is required; email and phone are optional but checked when
                    // present. An email must contain both an @ and a dot, and a phone number needs
                    // at least 8 characters, so 1234567 is refused and 12345678 passes.
                    if (TextUtils.isEmpty(edtDesignation.getText().toString())) {
                        edtDesignation.setError("Field cannot be empty");
                    } else if (!TextUtils.isEmpty(edtEmail.getText().toString()) && (!edtEmail.getText().toString().contains("@") || !edtEmail.getText().toString().contains("."))) {
                        edtEmail.setError("Please enter a valid Email!");
                    } else if (!TextUtils.isEmpty(edtPhone.getText().toString()) && edtPhone.getText().toString().length() <= 7) {
                        edtPhone.setError("Please enter a valid Mobile No!");
                    } else {
                        // The dialog closes only once every field check has passed.
                        addCustodianDialog.dismiss();
                        AddMasterModel masterModel = new AddMasterModel();
                        // The department is sent only when the dialog picker has a selection,
                        // which it will not when there are no departments.
                        if (cat_spinner.getSelectedItem() != null)
                            masterModel.setDepartmentName(((MasterModel) cat_spinner.getSelectedItem()).getName());
                        masterModel.setCustodianName(cat);
                        masterModel.setDesignation(edtDesignation.getText().toString());
                        if (!TextUtils.isEmpty(edtEmail.getText().toString()))
                            masterModel.setEmail(edtEmail.getText().toString());
                        if (!TextUtils.isEmpty(edtPhone.getText().toString()))
                            masterModel.setMobile(edtPhone.getText().toString());

                        // As with the other dialogs, setData records the current choices before
                        // the reply arrives, so the reload keeps them.
                        addMaster(masterModel, "AddCustodian");
                        setData();


                    }
                }

            }
        });

    }

    /**
     * Department variant: trims, refuses empty or duplicate names, and posts with the
     * AddDepartment action.
     */
    private void updateDeptPopup() {

        final MaterialEditText edtCat = (MaterialEditText) addDeptDialog.findViewById(R.id.edtCategory);
        ActionProcessButton btnClose = (ActionProcessButton) addDeptDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addDeptDialog.findViewById(R.id.btnAssign);

        edtCat.setText(null);
        edtCat.requestFocus();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeptDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeptDialog.dismiss();
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Department field is empty")
                            .setContentText("Please enter department to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstDepartments)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Department")
                            .setContentText("Department already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {
                    AddMasterModel masterModel = new AddMasterModel();
                    masterModel.setDepartmentName(cat);

                    addMaster(masterModel, "AddDepartment");
                    setData();
                }

            }
        });

    }

    /**
     * Lazily built location dialog with the same window settings as the category dialog;
     * updateLocPopup refreshes its heading and hint on every opening.
     */
    private void showAddLocPopup() {
        if (addLocDialog == null) {
            addLocDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addLocDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addLocDialog.setTitle("Add" + preferences.getLocationName(IdentifyNEditAssetActivity.this)+" ");
            addLocDialog.setContentView(R.layout.dialog_add_loc);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addLocDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addLocDialog.getWindow().setAttributes(lp);
            addLocDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addLocDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            addLocDialog.setCanceledOnTouchOutside(false);
        }

        updateLocPopup();

        addLocDialog.show();
    }

    /**
     * selectedCat is the main category spinner's position, passed on so the dialog's category
     * picker starts on the same category.
     */
    private void showAddSubCatPopup(final int selectedCat) {
        if (addSubCatDialog == null) {
            addSubCatDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addSubCatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addSubCatDialog.setTitle("Add Sub Category");
            addSubCatDialog.setContentView(R.layout.dialog_add_sub_cat);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addSubCatDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addSubCatDialog.getWindow().setAttributes(lp);
            addSubCatDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addSubCatDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            addSubCatDialog.setCanceledOnTouchOutside(false);
        }

        updateSubCatPopup(selectedCat);

        addSubCatDialog.show();
    }

    /**
     * Lazily built department dialog with the same window settings as the others; updateDeptPopup
     * clears it on each opening.
     */
    private void showAddDeptPopup() {
        if (addDeptDialog == null) {
            addDeptDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addDeptDialog.setTitle("Add Department");
            addDeptDialog.setContentView(R.layout.dialog_add_dept);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addDeptDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addDeptDialog.getWindow().setAttributes(lp);
            addDeptDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addDeptDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            addDeptDialog.setCanceledOnTouchOutside(false);
        }

        updateDeptPopup();

        addDeptDialog.show();
    }

    /**
     * Lazily built supplier dialog; updateSupplierPopup clears it on each opening.
     */
    private void showSupplierPopup() {
        if (addSupplierDialog == null) {
            addSupplierDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addSupplierDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addSupplierDialog.setTitle("Add Supplier");
            addSupplierDialog.setContentView(R.layout.dialog_add_supplier);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addSupplierDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addSupplierDialog.getWindow().setAttributes(lp);
            addSupplierDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addSupplierDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            addSupplierDialog.setCanceledOnTouchOutside(false);
        }

        updateSupplierPopup();

        addSupplierDialog.show();
    }

    /**
     * Lazily built custodian dialog; updateCustodianPopup clears all four fields and rebuilds the
     * department list on each opening.
     */
    private void showAddCustodianPopup() {
        if (addCustodianDialog == null) {
            addCustodianDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addCustodianDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addCustodianDialog.setTitle("Add Custodian");
            addCustodianDialog.setContentView(R.layout.dialog_add_custodian);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addCustodianDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addCustodianDialog.getWindow().setAttributes(lp);
            addCustodianDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addCustodianDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            addCustodianDialog.setCanceledOnTouchOutside(false);
        }

        updateCustodianPopup();

        addCustodianDialog.show();
    }

    /**
     * Receives the main location and building positions so the dialog's two pickers start on the
     * same entries.
     */
    private void showAddFloorPopup(final int selectedLocPos, int selectedBuildingPos) {
        if (addFloorDialog == null) {
            addFloorDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addFloorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addFloorDialog.setTitle("Add"+preferences.getFloorName(IdentifyNEditAssetActivity.this));
            addFloorDialog.setContentView(R.layout.dialog_add_floor);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addFloorDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addFloorDialog.getWindow().setAttributes(lp);
            addFloorDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addFloorDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            addFloorDialog.setCanceledOnTouchOutside(false);
        }

        updateFloorPopup(selectedLocPos, selectedBuildingPos);

        addFloorDialog.show();
    }

    /**
     * Receives the main location position so the dialog's location picker starts on the same
     * location.
     */
    private void showAddBuildingPopup(final int selecetdLocPos) {
        if (addBuildingDialog == null) {
            addBuildingDialog = new Dialog(IdentifyNEditAssetActivity.this);
            addBuildingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            addBuildingDialog.setTitle("Add "+preferences.getBuildingName(IdentifyNEditAssetActivity.this));
            addBuildingDialog.setContentView(R.layout.dialog_add_building);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(addBuildingDialog.getWindow().getAttributes());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int cusscrWidth = (int) (dm.widthPixels * 0.90d);
            lp.width = cusscrWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            addBuildingDialog.getWindow().setAttributes(lp);
            addBuildingDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            addBuildingDialog
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            addBuildingDialog.setCanceledOnTouchOutside(false);
        }

        updateBuildingPopup(selecetdLocPos);

        addBuildingDialog.show();
    }

    /**
     * The dialog's location picker starts at the main form's location, and the new building is
     * posted together with the name of the location picked in the dialog.
     */
    private void updateBuildingPopup(final int selectedLocPos) {

        final MaterialEditText edtCat = (MaterialEditText) addBuildingDialog.findViewById(R.id.edtCategory);
        ActionProcessButton btnClose = (ActionProcessButton) addBuildingDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addBuildingDialog.findViewById(R.id.btnAssign);
        TextView headingTxt = (TextView) addBuildingDialog.findViewById(R.id.add_building_tv);
        ((TextView) addBuildingDialog.findViewById(R.id.txtLocation)).setText(preferences.getLocationName(IdentifyNEditAssetActivity.this));
        // Heading and hint use the building label from preferences, so they match the main form.
        headingTxt.setText("Add " + preferences.getBuildingName(IdentifyNEditAssetActivity.this));
        edtCat.setHint("Add " + preferences.getBuildingName(IdentifyNEditAssetActivity.this));
        edtCat.setText(null);
        edtCat.requestFocus();

        final Spinner cat_spinner = (Spinner) addBuildingDialog.findViewById(R.id.category_spinner);

        // The picker lists all locations, so the user can attach the building to a location other
        // than the one selected on the main form.
        com.caldelia.tagitams.adapters.SpinnerAdapter adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstLocations);
        cat_spinner.setAdapter(adapter);
        cat_spinner.setSelection(selectedLocPos);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBuildingDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBuildingDialog.dismiss();
                // The duplicate check runs against lstBuilding as it stands, which after a
                // location selection holds only that location's buildings, so the same name under
                // another location is not counted.
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Building field is empty")
                            .setContentText("Please enter building to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstBuilding)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Building")
                            .setContentText("Building already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();

                } else {
                    AddMasterModel masterModel = new AddMasterModel();
                    // The cast means the dialog's location picker must have an entry here.
                    masterModel.setLocationName(((MasterModel) cat_spinner.getSelectedItem()).getName());
                    masterModel.setBuildingName(cat);

                    addMaster(masterModel, "AddBuilding");
                    setData();
                }


            }
        });

    }

    /**
     * Both pickers start on the main form's positions. The location picker lists all locations,
     * but the building picker lists lstBuilding, which holds the buildings of the location
     * selected on the main form, not of the one picked in the dialog.
     */
    private void updateFloorPopup(final int selecetdLocPos, final int selecetdBuildingPos) {

        final MaterialEditText edtCat = (MaterialEditText) addFloorDialog.findViewById(R.id.edtCategory);
        ActionProcessButton btnClose = (ActionProcessButton) addFloorDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addFloorDialog.findViewById(R.id.btnAssign);

        TextView headingTextView = (TextView) addFloorDialog.findViewById(R.id.add_floor_tv);
        ((TextView) addFloorDialog.findViewById(R.id.location_tv)).setText(preferences.getLocationName(IdentifyNEditAssetActivity.this));
        ((TextView) addFloorDialog.findViewById(R.id.building_tv)).setText(preferences.getBuildingName(IdentifyNEditAssetActivity.this));
        headingTextView.setText("Add " + preferences.getFloorName(IdentifyNEditAssetActivity.this));
        edtCat.setHint(preferences.getFloorName(IdentifyNEditAssetActivity.this));
        edtCat.setText(null);
        edtCat.requestFocus();

        final Spinner cat_spinner = (Spinner) addFloorDialog.findViewById(R.id.category_spinner);

        // A fresh adapter over the full location list is built on each opening.
        com.caldelia.tagitams.adapters.SpinnerAdapter adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstLocations);
        cat_spinner.setAdapter(adapter);
        cat_spinner.setSelection(selecetdLocPos);

        final Spinner building_spinner = (Spinner) addFloorDialog.findViewById(R.id.building_spinner);

        // The building picker shares lstBuilding with the main form, so both list the same
        // entries.
        com.caldelia.tagitams.adapters.SpinnerAdapter adapter2 = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstBuilding);
        building_spinner.setAdapter(adapter2);
        building_spinner.setSelection(selecetdBuildingPos);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFloorDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFloorDialog.dismiss();
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Floor field is empty")
                            .setContentText("Please enter floor to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstFloors)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Floor")
                            .setContentText("Floor already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {
                    AddMasterModel masterModel = new AddMasterModel();
                    // Location and building names are read from the dialog pickers;
                    // getSelectedItem is cast to MasterModel, so both pickers must have an entry
                    // here.
                    masterModel.setLocationName(((MasterModel) cat_spinner.getSelectedItem()).getName());
                    masterModel.setBuildingName(((MasterModel) building_spinner.getSelectedItem()).getName());
                    masterModel.setFloorName(cat);
                    addMaster(masterModel, "AddFloor");
                    setData();
                }


            }
        });

    }

    /**
     * The category picker starts at selectedCat; the new sub category is posted with the picked
     * category's name and the AddSubCategory action.
     */
    private void updateSubCatPopup(int selectedCat) {

        final MaterialEditText edtCat = (MaterialEditText) addSubCatDialog.findViewById(R.id.edtCategory);
        ActionProcessButton btnClose = (ActionProcessButton) addSubCatDialog.findViewById(R.id.btnClose);
        ActionProcessButton btnAssign = (ActionProcessButton) addSubCatDialog.findViewById(R.id.btnAssign);

        edtCat.setText(null);
        edtCat.requestFocus();

        final Spinner cat_spinner = (Spinner) addSubCatDialog.findViewById(R.id.category_spinner);

        com.caldelia.tagitams.adapters.SpinnerAdapter adapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstCategories);
        cat_spinner.setAdapter(adapter);
        cat_spinner.setSelection(selectedCat);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubCatDialog.dismiss();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubCatDialog.dismiss();
                String cat = edtCat.getText().toString().trim();
                if (TextUtils.isEmpty(cat)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Sub Category field is empty")
                            .setContentText("Please enter sub category to add!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else if (containsName(cat, lstSubCategories)) {
                    new SweetAlertDialog(IdentifyNEditAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Sub Category")
                            .setContentText("Sub Category already exists!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {
                    AddMasterModel masterModel = new AddMasterModel();
                    // The parent category comes from the dialog picker, which lists all
                    // categories, not from the main form.
                    masterModel.setCategoryName(((MasterModel) cat_spinner.getSelectedItem()).getName());
                    masterModel.setSubCategoryName(cat);
                    addMaster(masterModel, "AddSubCategory");
                    setData();
                }

            }
        });

    }

    /**
     * Cascades selections: a location filters buildings, a building filters floors, a category
     * filters sub categories. The chosen entry's Name is matched against the child rows' Mapping.
     * The dialog pickers never register this listener, so only the main spinners reach this switch
     * even where they share an id.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.location_spinner:
                Commons.testLog("Ids", "Location "+l);
                // Position i indexes lstLocations because the location adapter wraps that list.
                setBuildingBasedOnLoc(lstLocations.get(i).getName());
                break;
            case R.id.building_spinner:
                Commons.testLog("Ids", "Building "+l);

                // Filtering floors here also runs whenever the building filter reselects a
                // building, which completes the location, building, floor cascade.
                setFloorBasedOnBuilding(lstBuilding.get(i).getName());

                break;
            case R.id.category_spinner:
                Commons.testLog("Ids", "Category "+l);

                // Categories are not filtered themselves, so the full category list is indexed
                // directly.
                setSubCatBasedOnCat(lstCategories.get(i).getName());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Routes the plus icons and the save button to their handlers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddLoc:
                showAddLocPopup();
                break;
            case R.id.imgAddBuilding:
                // The current main positions are passed so the dialog's parent pickers start where
                // the form is.
                showAddBuildingPopup(loc_spinner.getSelectedItemPosition());
                break;
            case R.id.imgAddFloor:
                // Both parent positions are passed for the floor dialog's location and building
                // pickers.
                showAddFloorPopup(loc_spinner.getSelectedItemPosition(), building_spinner.getSelectedItemPosition());
                break;
            case R.id.imgAddCat:
                showAddCatPopup();
                break;
            case R.id.imgAddSubCat:
                // The current category position preselects the parent in the sub category dialog.
                showAddSubCatPopup(cat_spinner.getSelectedItemPosition());
                break;
            case R.id.imgAddDept:
                showAddDeptPopup();
                break;
            case R.id.imgAddCustodian:
                showAddCustodianPopup();
                break;
            case R.id.imgAddSupplier:
                showSupplierPopup();
                break;
            // The save button sends the edited asset through addAsset, which validates first.
            case R.id.btnAddAsset:
                addAsset();
                break;
        }


    }

    /**
     * Validates, then copies the selected master names and non-empty field texts into mAsset,
     * fixes its id and image name, and saves. With an image name the photo is uploaded first and
     * the asset update follows from the upload's success; without one the update is sent directly.
     */
    private void addAsset() {
        if (validate()) {

            // Each name is taken by the spinner's position in its list, which matches because
            // every adapter was built on that list.
            if (lstLocations.size() > 0)
                mAsset.setLocation(lstLocations.get(loc_spinner.getSelectedItemPosition()).getName());

            if (lstTagTypes.size() > 0) {
                // Tag types carry their label as tag name, so that is sent rather than the name.
                mAsset.setTagType(lstTagTypes.get(tagtype_spinner.getSelectedItemPosition()).getTagName());
            }

            if (lstBuilding.size() > 0)
                mAsset.setBuilding(lstBuilding.get(building_spinner.getSelectedItemPosition()).getName());

            if (lstFloors.size() > 0)
                mAsset.setFloor(lstFloors.get(floor_spinner.getSelectedItemPosition()).getName());

            if (lstCategories.size() > 0)
                mAsset.setCategory(lstCategories.get(cat_spinner.getSelectedItemPosition()).getName());

            if (lstSubCategories.size() > 0)
                mAsset.setSubCategory(lstSubCategories.get(subCat_spinner.getSelectedItemPosition()).getName());

            if (lstDepartments.size() > 0)
                mAsset.setDepartment(lstDepartments.get(dept_spinner.getSelectedItemPosition()).getName());

            if (lstCustodian.size() > 0)
                mAsset.setCustodian(lstCustodian.get(cust_spinner.getSelectedItemPosition()).getName());

            if (lstSuppliers.size() > 0)
                mAsset.setSupplierName(lstSuppliers.get(supplier_spinner.getSelectedItemPosition()).getName());

            // Price is parsed as a float and quantity as an int, so 12.5 and 3 are stored as
            // numbers rather than text.
            if (!TextUtils.isEmpty(edtPrice.getText().toString()))
                mAsset.setPrice(Float.parseFloat(edtPrice.getText().toString()));

            if (!TextUtils.isEmpty(edtDesc.getText().toString())) {
                mAsset.setDescription(edtDesc.getText().toString());
            }

            if (!TextUtils.isEmpty(edtSerial.getText().toString())) {
                mAsset.setSerialNo(edtSerial.getText().toString());
            }

            if (!TextUtils.isEmpty(edtQty.getText().toString())) {
                mAsset.setQuantity(Integer.parseInt(edtQty.getText().toString()));
            }

            if (!TextUtils.isEmpty(edtDeliveryDate.getText().toString())) {
                mAsset.setDeliveryDate(edtDeliveryDate.getText().toString());
            }

            if (!TextUtils.isEmpty(edtAssignDate.getText().toString())) {
                mAsset.setAssignDate(edtAssignDate.getText().toString());
            }

            if (!TextUtils.isEmpty(edtCol1.getText().toString()))
                mAsset.setColumn1(edtCol1.getText().toString());

            if (!TextUtils.isEmpty(edtCol2.getText().toString()))
                mAsset.setColumn2(edtCol2.getText().toString());

            if (!TextUtils.isEmpty(edtCol3.getText().toString()))
                mAsset.setColumn3(edtCol3.getText().toString());

            if (!TextUtils.isEmpty(edtCol4.getText().toString()))
                mAsset.setColumn4(edtCol4.getText().toString());

            if (!TextUtils.isEmpty(edtCol5.getText().toString()))
                mAsset.setColumn5(edtCol5.getText().toString());

            if (!TextUtils.isEmpty(edtCol6.getText().toString()))
                mAsset.setColumn6(edtCol6.getText().toString());

            if (!TextUtils.isEmpty(edtCol7.getText().toString()))
                mAsset.setColumn7(edtCol7.getText().toString());

            if (!TextUtils.isEmpty(edtCol8.getText().toString()))
                mAsset.setColumn8(edtCol8.getText().toString());

            if (!TextUtils.isEmpty(edtCol9.getText().toString()))
                mAsset.setColumn9(edtCol9.getText().toString());

            if (!TextUtils.isEmpty(edtCol10.getText().toString()))
                mAsset.setColumn10(edtCol10.getText().toString());

            if (!TextUtils.isEmpty(edtCol11.getText().toString()))
                mAsset.setColumn11(edtCol11.getText().toString());

            if (!TextUtils.isEmpty(edtCol12.getText().toString()))
                mAsset.setColumn12(edtCol12.getText().toString());

            if (!TextUtils.isEmpty(edtCol13.getText().toString()))
                mAsset.setColumn13(edtCol13.getText().toString());

            if (!TextUtils.isEmpty(edtCol14.getText().toString()))
                mAsset.setColumn14(edtCol14.getText().toString());

            if (!TextUtils.isEmpty(edtCol15.getText().toString()))
                mAsset.setColumn15(edtCol15.getText().toString());

            if (!TextUtils.isEmpty(edtCol16.getText().toString()))
                mAsset.setColumn16(edtCol16.getText().toString());

            if (!TextUtils.isEmpty(edtCol17.getText().toString()))
                mAsset.setColumn17(edtCol17.getText().toString());

            if (!TextUtils.isEmpty(edtCol18.getText().toString()))
                mAsset.setColumn18(edtCol18.getText().toString());

            if (!TextUtils.isEmpty(edtCol19.getText().toString()))
                mAsset.setColumn19(edtCol19.getText().toString());

            if (!TextUtils.isEmpty(edtCol20.getText().toString()))
                mAsset.setColumn20(edtCol20.getText().toString());

            if (!TextUtils.isEmpty(edtCol21.getText().toString()))
                mAsset.setColumn21(edtCol21.getText().toString());

            if (!TextUtils.isEmpty(edtCol22.getText().toString()))
                mAsset.setColumn22(edtCol22.getText().toString());

            if (!TextUtils.isEmpty(edtCol23.getText().toString()))
                mAsset.setColumn23(edtCol23.getText().toString());

            if (!TextUtils.isEmpty(edtCol24.getText().toString()))
                mAsset.setColumn24(edtCol24.getText().toString());

            if (!TextUtils.isEmpty(edtCol25.getText().toString()))
                mAsset.setColumn25(edtCol25.getText().toString());

            if (!TextUtils.isEmpty(edtCol26.getText().toString()))
                mAsset.setColumn26(edtCol26.getText().toString());

            if (!TextUtils.isEmpty(edtCol27.getText().toString()))
                mAsset.setColumn27(edtCol27.getText().toString());

            if (!TextUtils.isEmpty(edtCol28.getText().toString()))
                mAsset.setColumn28(edtCol28.getText().toString());

            if (!TextUtils.isEmpty(edtCol29.getText().toString()))
                mAsset.setColumn29(edtCol29.getText().toString());

            if (!TextUtils.isEmpty(edtCol30.getText().toString()))
                mAsset.setColumn30(edtCol30.getText().toString());

            if (!TextUtils.isEmpty(edtCol31.getText().toString()))
                mAsset.setColumn31(edtCol31.getText().toString());

            if (!TextUtils.isEmpty(edtCol32.getText().toString()))
                mAsset.setColumn32(edtCol32.getText().toString());

            if (!TextUtils.isEmpty(edtCol33.getText().toString()))
                mAsset.setColumn33(edtCol33.getText().toString());

            if (!TextUtils.isEmpty(edtCol34.getText().toString()))
                mAsset.setColumn34(edtCol34.getText().toString());

            if (!TextUtils.isEmpty(edtCol35.getText().toString()))
                mAsset.setColumn35(edtCol35.getText().toString());

            // Id order: the one set by a new photo, else the holder's id, else a fresh timestamp
            // when there is no holder.
            if (TextUtils.isEmpty(id)) {
                if (holder == null) {
                    mAsset.setId(System.currentTimeMillis() + "");
                } else
                    mAsset.setId(holder.getId());
            } else {
                mAsset.setId(id);
            }

            // Without a new photo the holder's existing image name is reused, so the current image
            // is uploaded again before the update.
            if (holder != null&& TextUtils.isEmpty(imageName))
                imageName = holder.getImageName();

            // An empty image name leaves mAsset's image name as it was, which decides the branch
            // below.
            if(!TextUtils.isEmpty(imageName))
                mAsset.setImageName(imageName);

            // holder must be non-null here; the server asset id comes only from it.
            mAsset.setAssetId(holder.getAssetId());
            // The update is sent only after the image upload succeeds, so the server never
            // receives an image name whose file failed to upload in this save.
            if (!TextUtils.isEmpty(mAsset.getImageName())) {
                uploadImage();
            } else {
                // No image at all: the asset is sent straight away with the transaction id.
                updateToServer(TID);
            }
        } else {
            System.out.println("asset identification no validate");
        }
    }

    /**
     * Builds 1000 assets from the current form, each with id x_timestamp, such as 0_ followed by
     * the current milliseconds for the first, and adds them through TagitApp. imageName is
     * reassigned for each copy, so afterwards it names the last file written.
     */
    private void duplicateData() {
        // The copy count is fixed at 1000; the index makes each id distinct even when the
        // millisecond timestamp repeats.
        for (int x = 0; x < 1000; x++) {
            EncodeListHolder mTest = new EncodeListHolder();
            String testId = x + "_" + System.currentTimeMillis();
            imageName = testId + "_img.jpg";
            mTest.setId(testId);
            mTest.setImageName(imageName);
            // Each copy writes the same photo to its own file, so 1000 image files are created.
            saveImage();

            if (lstLocations.size() > 0)
                mTest.setLocation(lstLocations.get(loc_spinner.getSelectedItemPosition()).getName());

            if (lstTagTypes.size() > 0)
                mTest.setTagType(lstTagTypes.get(tagtype_spinner.getSelectedItemPosition()).getTagName());

            if (lstBuilding.size() > 0)
                mTest.setBuilding(lstBuilding.get(building_spinner.getSelectedItemPosition()).getName());

            if (lstFloors.size() > 0)
                mTest.setFloor(lstFloors.get(floor_spinner.getSelectedItemPosition()).getName());

            if (lstCategories.size() > 0)
                mTest.setCategory(lstCategories.get(cat_spinner.getSelectedItemPosition()).getName());

            if (lstSubCategories.size() > 0)
                mTest.setSubCategory(lstSubCategories.get(subCat_spinner.getSelectedItemPosition()).getName());

            if (lstCustodian.size() > 0)
                mTest.setDepartment(lstDepartments.get(dept_spinner.getSelectedItemPosition()).getName());

            if (lstCustodian.size() > 0)
                mTest.setCustodian(lstCustodian.get(cust_spinner.getSelectedItemPosition()).getName());

            if (lstSuppliers.size() > 0)
                mTest.setSupplierName(lstSuppliers.get(supplier_spinner.getSelectedItemPosition()).getName());

            if (lstTagTypes.size() > 0)
                mTest.setTagType(lstTagTypes.get(tagtype_spinner.getSelectedItemPosition()).getName());

            if (!TextUtils.isEmpty(edtPrice.getText().toString()))
                mTest.setPrice(Integer.parseInt(edtPrice.getText().toString()));

            if (!TextUtils.isEmpty(edtDesc.getText().toString())) {
                mTest.setDescription(edtDesc.getText().toString());
            }

            if (!TextUtils.isEmpty(edtSerial.getText().toString())) {
                mTest.setSerialNo(edtSerial.getText().toString());
            }

            if (!TextUtils.isEmpty(edtQty.getText().toString())) {
                mTest.setQuantity(Integer.parseInt(edtQty.getText().toString()));
            }

            if (!TextUtils.isEmpty(edtDeliveryDate.getText().toString())) {
                mTest.setDeliveryDate(edtDeliveryDate.getText().toString());
            }

            if (!TextUtils.isEmpty(edtAssignDate.getText().toString())) {
                mTest.setAssignDate(edtAssignDate.getText().toString());
            }

            if (!TextUtils.isEmpty(edtCol1.getText().toString()))
                mTest.setColumn1(edtCol1.getText().toString());

            if (!TextUtils.isEmpty(edtCol2.getText().toString()))
                mTest.setColumn2(edtCol2.getText().toString());

            if (!TextUtils.isEmpty(edtCol3.getText().toString()))
                mTest.setColumn3(edtCol3.getText().toString());

            if (!TextUtils.isEmpty(edtCol4.getText().toString()))
                mTest.setColumn4(edtCol4.getText().toString());

            if (!TextUtils.isEmpty(edtCol5.getText().toString()))
                mTest.setColumn5(edtCol5.getText().toString());

            if (!TextUtils.isEmpty(edtCol6.getText().toString()))
                mTest.setColumn6(edtCol6.getText().toString());

            if (!TextUtils.isEmpty(edtCol7.getText().toString()))
                mTest.setColumn7(edtCol7.getText().toString());

            if (!TextUtils.isEmpty(edtCol8.getText().toString()))
                mTest.setColumn8(edtCol8.getText().toString());

            if (!TextUtils.isEmpty(edtCol9.getText().toString()))
                mTest.setColumn9(edtCol9.getText().toString());

            if (!TextUtils.isEmpty(edtCol10.getText().toString()))
                mTest.setColumn10(edtCol10.getText().toString());

            if (!TextUtils.isEmpty(edtCol11.getText().toString()))
                mTest.setColumn11(edtCol11.getText().toString());

            if (!TextUtils.isEmpty(edtCol12.getText().toString()))
                mTest.setColumn12(edtCol12.getText().toString());

            if (!TextUtils.isEmpty(edtCol13.getText().toString()))
                mTest.setColumn13(edtCol13.getText().toString());

            if (!TextUtils.isEmpty(edtCol14.getText().toString()))
                mTest.setColumn14(edtCol14.getText().toString());

            if (!TextUtils.isEmpty(edtCol15.getText().toString()))
                mTest.setColumn15(edtCol15.getText().toString());

            if (!TextUtils.isEmpty(edtCol16.getText().toString()))
                mTest.setColumn16(edtCol16.getText().toString());

            if (!TextUtils.isEmpty(edtCol17.getText().toString()))
                mTest.setColumn17(edtCol17.getText().toString());

            if (!TextUtils.isEmpty(edtCol18.getText().toString()))
                mTest.setColumn18(edtCol18.getText().toString());

            if (!TextUtils.isEmpty(edtCol19.getText().toString()))
                mTest.setColumn19(edtCol19.getText().toString());

            if (!TextUtils.isEmpty(edtCol20.getText().toString()))
                mTest.setColumn20(edtCol20.getText().toString());

            if (!TextUtils.isEmpty(edtCol21.getText().toString()))
                mTest.setColumn21(edtCol21.getText().toString());

            if (!TextUtils.isEmpty(edtCol22.getText().toString()))
                mTest.setColumn22(edtCol22.getText().toString());

            if (!TextUtils.isEmpty(edtCol23.getText().toString()))
                mTest.setColumn23(edtCol23.getText().toString());

            if (!TextUtils.isEmpty(edtCol24.getText().toString()))
                mTest.setColumn24(edtCol24.getText().toString());

            if (!TextUtils.isEmpty(edtCol25.getText().toString()))
                mTest.setColumn25(edtCol25.getText().toString());

            if (!TextUtils.isEmpty(edtCol26.getText().toString()))
                mTest.setColumn26(edtCol26.getText().toString());

            if (!TextUtils.isEmpty(edtCol27.getText().toString()))
                mTest.setColumn27(edtCol27.getText().toString());

            if (!TextUtils.isEmpty(edtCol28.getText().toString()))
                mTest.setColumn28(edtCol28.getText().toString());

            if (!TextUtils.isEmpty(edtCol29.getText().toString()))
                mTest.setColumn29(edtCol29.getText().toString());

            if (!TextUtils.isEmpty(edtCol30.getText().toString()))
                mTest.setColumn30(edtCol30.getText().toString());

            if (!TextUtils.isEmpty(edtCol31.getText().toString()))
                mTest.setColumn31(edtCol31.getText().toString());

            if (!TextUtils.isEmpty(edtCol32.getText().toString()))
                mTest.setColumn32(edtCol32.getText().toString());

            if (!TextUtils.isEmpty(edtCol33.getText().toString()))
                mTest.setColumn33(edtCol33.getText().toString());

            if (!TextUtils.isEmpty(edtCol34.getText().toString()))
                mTest.setColumn34(edtCol34.getText().toString());

            if (!TextUtils.isEmpty(edtCol35.getText().toString()))
                mTest.setColumn35(edtCol35.getText().toString());


            // Copies go to the app-wide asset store rather than to the server.
            TagitApp.getInstance().addAsset(mTest);
        }
    }

    /**
     * Blocks saving only within the location hierarchy. With 2 locations, 1 building and 0 floors
     * it shows the floor toast and returns false; with no locations it passes whatever the other
     * lists hold.
     */
    private boolean validate() {
        // Locations without any buildings stop the save with a toast.
        if (lstLocations.size() > 0 && lstBuilding.size() == 0) {
            Toast.makeText(IdentifyNEditAssetActivity.this, "Please add a building", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Locations and buildings present but no floors also stop the save.
        if (lstLocations.size() > 0 && lstBuilding.size() >0&& lstFloors.size() == 0) {
            Toast.makeText(IdentifyNEditAssetActivity.this, "Please add a floor", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Posting the scroll defers it until after the current UI work, so edtDesc has its laid-out
     * position when getBottom is read.
     */
    private void scrollToDesc() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, edtDesc.getBottom());
            }
        });
    }

    /**
     * Case-insensitive duplicate test against trimmed entry names; callers trim the input, so an
     * existing " Office " matches the input office. An empty list gives false.
     */
    public boolean containsName(final String name, final List<MasterModel> list) {
        for (MasterModel masterModel : list) {
            // The first match ends the loop, so one duplicate is enough to refuse the name.
            if (masterModel.getName().trim().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stores every spinner's current position in the app-wide TagitApp instance; a spinner with no
     * selection reports -1, AdapterView.INVALID_POSITION.
     */
    public void setPositions() {
        TagitApp.getInstance().setSelectedLoc(loc_spinner.getSelectedItemPosition());
        System.out.println("locpos=" + loc_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedBuilding(building_spinner.getSelectedItemPosition());
        System.out.println("building_spinnerpos=" + building_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedFloor(floor_spinner.getSelectedItemPosition());
        System.out.println("floor_spinnerpos=" + floor_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedCat(cat_spinner.getSelectedItemPosition());
        System.out.println("cat_spinnerpos=" + cat_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedSubCat(subCat_spinner.getSelectedItemPosition());
        System.out.println("subCat_spinnerpos=" + subCat_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedDept(dept_spinner.getSelectedItemPosition());
        System.out.println("dept_spinnerpos=" + dept_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedCust(cust_spinner.getSelectedItemPosition());
        System.out.println("cust_spinnerpos=" + cust_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedSupplier(supplier_spinner.getSelectedItemPosition());
        System.out.println("supplier_spinnerpos=" + supplier_spinner.getSelectedItemPosition());
        TagitApp.getInstance().setSelectedtype(tagtype_spinner.getSelectedItemPosition());
        System.out.println("tagtype_spinnerpos=" + tagtype_spinner.getSelectedItemPosition());
    }

    /**
     * Sends mAsset as JSON to the UpdateIdentifiedAssets endpoint with the URL-encoded user name
     * and the transaction id in the query. Any success status shows the success dialog; a failure
     * only dismisses the saving dialog and logs, leaving the user on the form with no message.
     */
    private void updateToServer(final String tranId) {
        spotAlertDialogSaving.show();
        StringEntity entity = null;
        try {
            // Gson writes every field of mAsset, including the column labels stored by
            // initiateViews.
            String params = new Gson().toJson(mAsset);
            entity = new StringEntity(params, "UTF-8");
            System.out.println("Params " + params);
            Commons.testLog("JSON", "Params " + params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new EternalAsyncHttpClient();

        // Only the user name is encoded; tranId is appended as given.
        String url = preferences.getConnectionString(IdentifyNEditAssetActivity.this) + "/api/AssetManagement/UpdateIdentifiedAssets?username=" + Uri.encode(preferences.getUserName(IdentifyNEditAssetActivity.this)) + "&TranId=" + tranId;
        Commons.testLog("JSON", "Params URL " + url);
        System.out.println("Params URL" + url);
        // The context argument lets the client tie the request to this activity.
        client.post(IdentifyNEditAssetActivity.this, url, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // The success dialog is shown before the saving dialog goes away, so the screen is
                // never left uncovered in between.
                successDialog();
                spotAlertDialogSaving.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                spotAlertDialogSaving.dismiss();
                Commons.testLog("JSON", "Params onFailure " + e.getLocalizedMessage() + " -- " + e.getMessage());
                System.out.println("JSONParams onFailure " + e.getLocalizedMessage() + " -- " + e.getMessage());
            }
        });
    }

    /**
     * Finds the position of value in lstData, ignoring case, comparing the tag name for entries
     * flagged 1 and the name for all others. The first match wins; no match, a null value or an
     * empty list gives 0. For names A, B, C, value b returns 1 and Z returns 0.
     */
    public static int getIndexLoc(String value, List<MasterModel> lstData) {
        int index = 0;
        for (int i = 0; i < lstData.size(); i++) {
            // Flag 1 is set only on tag type entries in getTagType, so master rows from the
            // download are compared by name.
            if (lstData.get(i).getTagType() == 1) {
                if (lstData.get(i).getTagName().equalsIgnoreCase(value)) {
                    index = i;
                    return index;

                }
            } else {
                if (lstData.get(i).getName().equalsIgnoreCase(value)) {
                    index = i;
                    return index;

                }
            }

        }
        return index;
    }

    /**
     * Confirm closes the loading dialog, opens the AssetTranidDescriptionFragment screen with TID
     * and finishes this one, so back from there does not come back to this form.
     */
    private void successDialog(){
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Asset Identification")
                .setContentText("Updated Successfully.")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        spotAlertDialogsyncsrdBT.dismiss();
                        // The TID extra is passed on so the next screen shows the same
                        // transaction.
                        Intent intent = new Intent(IdentifyNEditAssetActivity.this, AssetTranidDescriptionFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TID",TID);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }
    /**
     * Back does not simply pop this screen; it opens the same transaction screen with TID, as a
     * successful save does, and then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(IdentifyNEditAssetActivity.this, AssetTranidDescriptionFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("TID",TID);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Looks up the saved image file on a worker thread, then hands the request parameters to
     * callApis on the UI thread. A missing file dismisses the saving dialog with a toast and
     * stops, so the asset update is not sent. An exception during the lookup is only logged, and
     * callApis still runs without the file.
     */
    private void uploadImage() {
        spotAlertDialogSaving.show();
        // The file lookup runs off the UI thread; every view change in here goes through
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                final RequestParams params = new RequestParams();
                if (!TextUtils.isEmpty(mAsset.getImageName())) {
                    try {
                        File fileToUpload = Commons.getImageFileToUpload(
                                IdentifyNEditAssetActivity.this, mAsset.getImageName());
                        // A null result stops the save here; the user has to take a new photo or
                        // clear the image for the update to go out.
                        if (fileToUpload == null) {
                            Commons.testLog("Image",
                                    "Image not found " + mAsset.getImageName());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    spotAlertDialogSaving.dismiss();
                                    Toast.makeText(IdentifyNEditAssetActivity.this, "Image not found", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        } else {
                            // The file is keyed by its own image name, for example A12_img.jpg.
                            params.put(mAsset.getImageName(), fileToUpload);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The request is started from the UI thread, so its callbacks can dismiss dialogs
                // and start the update directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callApis(params);

                    }
                });

            }
        }).start();
    }

    /**
     * Posts the image as a multipart request to the image URL; on success the asset update follows
     * with TID while the saving dialog stays up, and updateToServer dismisses it later. On failure
     * the dialog is dismissed and the asset is not sent.
     */
    private void callApis(RequestParams params) {
        String url = NetworkController.getImageUrl(preferences.getUserName(IdentifyNEditAssetActivity.this));
        Commons.testLog("Params", "" + url);
        // A plain AsyncHttpClient is used here, unlike the other requests in this class.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Commons.testLog("Image", "Success");
                System.out.println("ImageSuccess");
                // Chaining the update here keeps the order image first, then asset record.
                updateToServer(TID);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                // The failure is only logged; no message tells the user the save did not happen.
                spotAlertDialogSaving.dismiss();
                Commons.testLog("Image", "onFailure");
                System.out.println("ImageonFailure");
                System.out.println("Error=" + e.getLocalizedMessage() + "---" + e.getMessage());
            }
        });
    }


    /**
     * Writes the current spinner choices into holder as names, and the tag type as its tag name.
     * It is called right after each add-master request, so the reload from the reply restores
     * these choices instead of the original asset's. holder must be non-null.
     */
    public void setData(){
        if (lstLocations.size() > 0)
            holder.setLocation(lstLocations.get(loc_spinner.getSelectedItemPosition()).getName());

        if (lstTagTypes.size() > 0) {
            // Only spinners whose lists have entries are copied, so an empty list leaves holder's
            // earlier value in place.
            holder.setTagType(lstTagTypes.get(tagtype_spinner.getSelectedItemPosition()).getTagName());
        }

        if (lstBuilding.size() > 0)
            holder.setBuilding(lstBuilding.get(building_spinner.getSelectedItemPosition()).getName());

        if (lstFloors.size() > 0)
            holder.setFloor(lstFloors.get(floor_spinner.getSelectedItemPosition()).getName());

        if (lstCategories.size() > 0)
            holder.setCategory(lstCategories.get(cat_spinner.getSelectedItemPosition()).getName());

        if (lstSubCategories.size() > 0)
            holder.setSubCategory(lstSubCategories.get(subCat_spinner.getSelectedItemPosition()).getName());

        if (lstDepartments.size() > 0)
            holder.setDepartment(lstDepartments.get(dept_spinner.getSelectedItemPosition()).getName());

        if (lstCustodian.size() > 0)
            holder.setCustodian(lstCustodian.get(cust_spinner.getSelectedItemPosition()).getName());

        if (lstSuppliers.size() > 0)
            holder.setSupplierName(lstSuppliers.get(supplier_spinner.getSelectedItemPosition()).getName());

        if (lstTagTypes.size() > 0) {
            holder.setTagType(lstTagTypes.get(tagtype_spinner.getSelectedItemPosition()).getTagName());
        }
    }
}
