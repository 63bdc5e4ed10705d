/*
 * An Android screen for adding one asset record, or editing one passed in as the "Asset" extra. It
 * downloads tag types, a field mapping and the master lists in a chain: each reply handler starts
 * the next request. The mapping decides which form cards appear, and the master download fills the
 * spinner lists. The location, building and category spinners then narrow the building, floor and
 * sub-category lists through onItemSelected. The add popups post a new master entry, and the reply
 * rebuilds every list. On submit the form is copied into an EncodeListHolder, which is added to or
 * replaced in the list held by TagitApp before the screen closes.
 */
package com.caldelia.tagitams.activities;

import static com.caldelia.tagitams.activities.IdentifyNEditAssetActivity.getIndexLoc;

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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.EternalAsyncHttpClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;
import com.caldelia.tagitams.holders.AddMasterModel;
import com.caldelia.tagitams.holders.AssetIdentificationModel;
import com.caldelia.tagitams.holders.AssetIdentificationResponseModel;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.holders.MasterModel;
import com.caldelia.tagitams.utils.Commons;
import com.caldelia.tagitams.utils.NetworkController;
import com.caldelia.tagitams.utils.Preferences;
import com.caldelia.tagitams.utils.UnCaughtException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyNAddAssetActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * The record built on this screen. initiateViews stores each mapped column name on it, and
	 * addAsset copies the form values into it. This same object is then handed to TagitApp, so
	 * both kinds of data travel together.
	 */
	EncodeListHolder mAsset = new EncodeListHolder();
	private ScrollView scrollView;
	/**
	 * Each list holds the MasterModel rows shown by one spinner, and every adapter wraps the list
	 * object itself. A spinner position is therefore used directly as an index into its list, in
	 * addAsset and onItemSelected, so a list and its spinner must always be rebuilt together. The
	 * building, floor and sub-category lists are refilled in place by the filter methods.
	 */
	private List<MasterModel> lstLocations = new ArrayList<>(),
			lstBuilding = new ArrayList<>(), lstFloors = new ArrayList<>(),
			lstCategories = new ArrayList<>(),
			lstSubCategories = new ArrayList<>(),
			lstDepartments = new ArrayList<>(),
			lstSuppliers = new ArrayList<>(), lstCustodian = new ArrayList<>(),
			lstTagTypes = new ArrayList<>();
	/**
	 * Static and shared by the whole class. It supplies the user name used in every request URL
	 * and the display names that label the location, building and floor fields and popups.
	 */
	private static final Preferences preferences = new Preferences();
	/**
	 * The form's field cards. initiateViews makes a card visible when the mapping names its
	 * column. hideLists separately shows or hides the location, category, sub-category, custodian,
	 * supplier and department cards from their list sizes.
	 */
	private CardView layoutTagType, layoutCategory, layoutSubCat,
			layoutLocation, layoutBuilding, layoutFloor, layoutDept,
			layoutCustodian, layoutSupplier, layoutSerial, layoutQty,
			layoutDesc, layoutPrice, layoutDeliveryDate, layoutAssignDate,
			layoutCol1, layoutCol2, layoutCol3, layoutCol4, layoutCol5,
			layoutCol6, layoutCol7, layoutCol8, layoutCol9, layoutCol10,
			layoutCol11, layoutCol12, layoutCol13, layoutCol14, layoutCol15,
			layoutCol16, layoutCol17, layoutCol18, layoutCol19, layoutCol20,
			layoutCol21, layoutCol22, layoutCol23, layoutCol24, layoutCol25,
			layoutCol26, layoutCol27, layoutCol28, layoutCol29, layoutCol30,
			layoutCol31, layoutCol32, layoutCol33, layoutCol34, layoutCol35;
	/**
	 * Request code passed to startActivityForResult for the image chooser. onActivityResult checks
	 * it, so results for any other request code are ignored.
	 */
	private static final int CAMERA_REQUEST = 18;
	/**
	 * Text inputs. The numbered Col fields are extra columns whose hints come from the mapping.
	 * The two date fields are written by the date pickers below.
	 */
	private EditText edtSerial, edtQty, edtDesc, edtPrice, edtDeliveryDate,
			edtAssignDate, edtCol1, edtCol2, edtCol3, edtCol4, edtCol5,
			edtCol6, edtCol7, edtCol8, edtCol9, edtCol10, edtCol11, edtCol12,
			edtCol13, edtCol14, edtCol15, edtCol16, edtCol17, edtCol18,
			edtCol19, edtCol20, edtCol21, edtCol22, edtCol23, edtCol24,
			edtCol25, edtCol26, edtCol27, edtCol28, edtCol29, edtCol30,
			edtCol31, edtCol32, edtCol33, edtCol34, edtCol35;
	/**
	 * Built once in init. Each picker writes the picked date, formatted by Commons, into the
	 * delivery or assign field.
	 */
	private DatePickerDialog datePickerDialog, datePickerDialog2;
	private Button btnDelDate, btnAsgnDate;
	/**
	 * Loading dialog that stays up across the chained downloads, and a separate dialog shown while
	 * an addMaster post is pending. Neither can be cancelled by back or an outside touch.
	 */
	private AlertDialog spotAlertDialogsyncsrdBT, dialogAdding;
	/**
	 * The MasterDownload object from the latest successful reply, from either the master download
	 * or an add-master post. The filter methods read it without a null check. They rely on
	 * spinners getting adapters only in setAllData, after this is set.
	 */
	private JSONObject masterData;
	private Spinner loc_spinner, building_spinner, floor_spinner,
			cat_spinner, subCat_spinner, dept_spinner, cust_spinner,
			supplier_spinner, tagtype_spinner;
	private TextView txtCustodian, txtSupplier, txtCategory;
	/**
	 * Adapters are replaced with new instances whenever a list is refilled, rather than being
	 * notified of changes.
	 */
	SpinnerAdapter locationAdapter, buildingAdapter, floorAdapter,
			categoryAdapter, subCatAdapter, deptAdapter, custodianAdapter,
			supplierAdapter, tagTypeAdapter;
	private ActionProcessButton btnAddAsset;
	/**
	 * Each flag marks that the saved or holder-based selection has been applied to its filtered
	 * list. Within this class only isBuildingFirst is cleared again, in setAllData. The floor and
	 * sub-category restore therefore happens once per screen.
	 */
	private boolean isBuildingFirst, isFloorFirst, isSubCatFirst;

	/**
	 * The last image picked, already rotated and resized; saveImage writes it to disk.
	 */
	private Bitmap photo;
	private ImageView imgAssetImage;
	private TextView txtSubCat;
	/**
	 * File name of the saved image, built as id plus "_img.jpg". saveImage clears it when writing
	 * fails. In edit mode, addAsset falls back to holder's image name when this is empty.
	 */
	private String imageName;
    /**
     * Set when an image is picked. addAsset reuses it as the asset id, so the asset id and the
     * image file prefix match; id 12345 gives 12345_img.jpg.
     */
    private String id;
	/**
	 * Each popup dialog is built on its first show and reused afterwards. Its update method resets
	 * the fields and listeners on every show.
	 */
	private Dialog addCatDialog, addLocDialog, addBuildingDialog, addFloorDialog,
			addSubCatDialog, addDeptDialog, addSupplierDialog, addCustodianDialog;
	private TextView txtDept;
	private TextView txtFloor;
	private TextView txtBuilding;
	private TextView txtLocation;
	private ImageView imgFloor;
	/**
	 * The asset passed in the "Asset" extra. When it is null the screen adds a new asset;
	 * otherwise it edits this one and replaces it on submit.
	 */
	private EncodeListHolder holder;


	/**
	 * Reads the edit target and binds the views. The downloads start later, in onPostCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify_add_asset);
		// Replaces the default handler for every thread in the process, so any uncaught exception,
		// including parse errors in addAsset, goes to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// getSerializableExtra returns null when no "Asset" extra was sent, which selects add mode
		// everywhere below.
		holder = (EncodeListHolder) getIntent().getSerializableExtra("Asset");
		if(holder != null)
			Commons.testLog("Data", "Tag "+holder.getTagType());

		init();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Starting the request chain here means init has already bound every view the reply
		// handlers touch.
		getTagType();
	}

	/**
	 * Binds every view, creates the dialogs and date pickers, and wires the click and selection
	 * listeners. No data is loaded here.
	 */
	private void init() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btnAddAsset = (ActionProcessButton) this
				.findViewById(R.id.btnAddAsset);
        btnAddAsset.setOnClickListener(this);
        // Only the label changes here. addAsset itself chooses between adding and replacing by
        // checking holder.
        if (holder != null)
            btnAddAsset.setText("Update Asset");

		// Both progress dialogs are non-cancellable, so the user cannot act on the form while
		// lists are still empty or an add is pending.
		spotAlertDialogsyncsrdBT = new SpotsDialog(this, "Loading", R.style.SpotsDialogDefault);
		spotAlertDialogsyncsrdBT.setCancelable(false);
		spotAlertDialogsyncsrdBT.setCanceledOnTouchOutside(false);

		dialogAdding = new SpotsDialog(this, "Adding", R.style.SpotsDialogDefault);
		dialogAdding.setCancelable(false);
		dialogAdding.setCanceledOnTouchOutside(false);

		// Both pickers start on today's date, read once when the screen is created.
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// GregorianCalendar and DatePicker both count months from zero, so
						// monthOfYear is passed through unchanged. Picking the third month gives
						// monthOfYear 2, and the calendar reads it as the third month.
						edtDeliveryDate.setText(Commons
								.getFormattedDate(new GregorianCalendar(year,
										monthOfYear, dayOfMonth).getTime()));

					}
				}, mYear, mMonth, mDay);
		datePickerDialog2 = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						edtAssignDate.setText(Commons
								.getFormattedDate(new GregorianCalendar(year,
										monthOfYear, dayOfMonth).getTime()));

					}
				}, mYear, mMonth, mDay);

		// Dates are entered only through these buttons; each one opens its own picker instance.
		btnDelDate = (Button) findViewById(R.id.btnDelDate);
		btnAsgnDate = (Button) findViewById(R.id.btnAsgnDate);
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

		// Tapping the image opens the chooser returned by Commons. The picked image comes back to
		// onActivityResult under CAMERA_REQUEST.
		imgAssetImage = (ImageView) findViewById(R.id.imgAssetImage);
		imgAssetImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(Commons.getPickImageChooserIntent(), CAMERA_REQUEST);
			}
		});

		// These cards are shown by initiateViews and hideLists; this method only binds them.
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

		// Label views for the spinner fields. initiateViews writes the mapped column name into
		// most of them, while the location, building and floor labels come from preferences.
		txtCategory = (TextView) findViewById(R.id.txtCat);
		txtSubCat = (TextView) findViewById(R.id.txtSubCat);
		txtLocation = (TextView) findViewById(R.id.txtLocation);
		txtBuilding = (TextView) findViewById(R.id.txtBldg);
		txtFloor = (TextView) findViewById(R.id.txtFlr);
		txtDept = (TextView) findViewById(R.id.txtDept);
		txtCustodian = (TextView) findViewById(R.id.txtCust);
		txtSupplier = (TextView) findViewById(R.id.txtSupplier);

		// Text inputs. initiateViews sets their hints, setAssetData fills them in edit mode, and
		// addAsset reads them back.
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

		// Only the location, building and category spinners get a selection listener below; the
		// others just hold a choice that addAsset reads.
		tagtype_spinner = (Spinner) findViewById(R.id.tagtype_spinner);
		building_spinner = (Spinner) findViewById(R.id.building_spinner);
		loc_spinner = (Spinner) findViewById(R.id.location_spinner);
		floor_spinner = (Spinner) findViewById(R.id.floor_spinner);
		cat_spinner = (Spinner) findViewById(R.id.category_spinner);
		subCat_spinner = (Spinner) findViewById(R.id.subcategory_spinner);
		dept_spinner = (Spinner) findViewById(R.id.dept_spinner);
		supplier_spinner = (Spinner) findViewById(R.id.supplier_spinner);
		cust_spinner = (Spinner) findViewById(R.id.custodian_spinner);

		// Each add icon routes through this activity's onClick, which opens the matching popup
		// with the current spinner positions.
		findViewById(R.id.imgAddLoc).setOnClickListener(this);
		findViewById(R.id.imgAddBuilding).setOnClickListener(this);
		// The floor add icon is kept in a field so hideLists can disable it while no buildings are
		// listed.
		imgFloor = (ImageView) findViewById(R.id.imgAddFloor);
		imgFloor.setOnClickListener(this);
		findViewById(R.id.imgAddCat).setOnClickListener(this);
		findViewById(R.id.imgAddSubCat).setOnClickListener(this);
		findViewById(R.id.imgAddCustodian).setOnClickListener(this);
		findViewById(R.id.imgAddDept).setOnClickListener(this);
		findViewById(R.id.imgAddSupplier).setOnClickListener(this);

		// init already runs on the UI thread, so runOnUiThread executes this at once. The
		// empty-string concatenation turns a null preference into the text "null" instead of
		// throwing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txtLocation.setText(""+preferences.getLocationName(IdentifyNAddAssetActivity.this));
				txtBuilding.setText(""+preferences.getBuildingName(IdentifyNAddAssetActivity.this));
				txtFloor.setText(""+preferences.getFloorName(IdentifyNAddAssetActivity.this));
			}
		});

		// The spinners in the popups reuse the id category_spinner but never get this listener, so
		// only the main category spinner reaches onItemSelected.
		loc_spinner.setOnItemSelectedListener(this);
		building_spinner.setOnItemSelectedListener(this);
		cat_spinner.setOnItemSelectedListener(this);

	}

	/**
	 * Rebuilds the building list from masterData's Building array, keeping rows whose Mapping
	 * equals the location name, ignoring case. Location "North" keeps buildings mapped to "north"
	 * or "NORTH", and rows with an empty Mapping are skipped. Floors are emptied here and refilled
	 * when the building spinner next reports a selection.
	 */
	private void setBuildingBasedOnLoc(String name) {
		try {
			lstBuilding.clear();
			lstFloors.clear();
			// getJSONArray and getString throw JSONException when a key is missing. That ends the
			// loop early, leaving the lists cleared or partly filled, and hideLists still runs
			// after the catch.
			JSONArray jsonArray = masterData.getJSONArray("Building");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				if(!TextUtils.isEmpty(jsonObject.getString("Mapping")) && jsonObject.getString("Mapping").equalsIgnoreCase(name))
				{
					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Adding Building="+masterModel.getName());
					lstBuilding.add(masterModel);
				}

			}

			buildingAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstBuilding);
			building_spinner.setAdapter(buildingAdapter);

			// The floor spinner is reset to the emptied list, so floors of the previously selected
			// location disappear before a building is chosen.
			floorAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstFloors);
			floor_spinner.setAdapter(floorAdapter);

			// On the first non-empty result after each rebuild in setAllData the saved building
			// index (holder's building when editing) is applied and the flag is set, so later
			// calls know the restore has happened.
			if(!isBuildingFirst && lstBuilding.size() > 0)
			{
				isBuildingFirst = true;
				building_spinner.setSelection(holder == null ? TagitApp.getInstance().getSelectedBuilding()
						: getIndexLoc(holder.getBuilding(), lstBuilding));
			}
			// Later results come from the user picking another location, so the saved index of
			// the previous location does not apply and the first building is selected.
			else if(lstBuilding.size() > 0)
				building_spinner.setSelection(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, so enable and visibility states always match the lists
		// as they are.
		hideLists();
	}

	/**
	 * Rebuilds the floor list from masterData's Floor array, keeping rows whose Mapping equals the
	 * building name, ignoring case. The saved floor index is then applied.
	 */
	private void setFloorBasedOnBuilding(String name) {
		try {
			lstFloors.clear();
			JSONArray jsonArray = masterData.getJSONArray("Floor");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				if(!TextUtils.isEmpty(jsonObject.getString("Mapping")) && jsonObject.getString("Mapping").equalsIgnoreCase(name))
				{
					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Adding Building="+masterModel.getName());
					lstFloors.add(masterModel);
				}

			}

			floorAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstFloors);
			floor_spinner.setAdapter(floorAdapter);

			// On the first non-empty result, the selection is also posted. It is then applied
			// again after the spinner handles the new adapter, in addition to the direct call
			// below.
			if(!isFloorFirst && lstFloors.size() > 0)
			{
				isFloorFirst = true;
				floor_spinner.post(new Runnable() {
					@Override
					public void run() {
						// In add mode this uses the position stored in TagitApp by setPositions.
						// In edit mode it uses the position getIndexLoc returns for holder's floor
						// name in the freshly filtered list.
						floor_spinner.setSelection(holder == null ? TagitApp.getInstance().getSelectedFloor()
								: getIndexLoc(holder.getFloor(), lstFloors));
                        Commons.testLog("Selections", "Floor "+TagitApp.getInstance().getSelectedFloor()
                                +" -- "+floor_spinner.getSelectedItemPosition());
					}
				});
			}
			// Every later non-empty result reapplies the saved floor index (holder's floor when
			// editing) directly.
			if(lstFloors.size() > 0)
				floor_spinner.setSelection(holder == null ? TagitApp.getInstance().getSelectedFloor()
						: getIndexLoc(holder.getFloor(), lstFloors));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hideLists();
	}

	/**
	 * Same filtering for sub-categories, keyed on the category name. The saved sub-category index
	 * (holder's sub-category when editing) is restored only on the first non-empty result.
	 */
	private void setSubCatBasedOnCat(String name) {
		try {
			lstSubCategories.clear();
			JSONArray jsonArray = masterData.getJSONArray("SubCategory");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				if(!TextUtils.isEmpty(jsonObject.getString("Mapping")) && jsonObject.getString("Mapping").equalsIgnoreCase(name))
				{
					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Adding Building="+masterModel.getName());
					lstSubCategories.add(masterModel);
				}

			}


			// A new adapter is built even when the list is empty, so a category without
			// sub-categories shows an empty spinner rather than the previous category's entries.
			subCatAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstSubCategories);
			subCat_spinner.setAdapter(subCatAdapter);

			// Unlike buildings, no later call here selects position 0, so after the first restore
			// the spinner keeps whatever position the new adapter starts at.
			if(!isSubCatFirst && lstSubCategories.size() > 0)
			{
				isSubCatFirst = true;
				subCat_spinner.setSelection(holder == null ? TagitApp.getInstance().getSelectedSubCat()
						: getIndexLoc(holder.getSubCategory(), lstSubCategories));
                Commons.testLog("Selections", "Sub Cat "+TagitApp.getInstance().getSelectedSubCat()
                        +" -- "+subCat_spinner.getSelectedItemPosition());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hideLists();
	}

	/**
	 * Recomputes visibility and enabled state from the current list sizes. It runs after every
	 * list refill. The building, floor and sub-category spinners are disabled rather than hidden
	 * when empty, so their cards stay as initiateViews left them.
	 */
	private void hideLists() {

		// These cards follow list size alone. A non-empty custodian, supplier, department,
		// category or location list shows its card even if the mapping did not name that column,
		// because setAllData runs after initiateViews.
		if (lstLocations.size() == 0)
			layoutLocation.setVisibility(View.GONE);
		else
			layoutLocation.setVisibility(View.VISIBLE);

		building_spinner.setEnabled(lstBuilding.size() != 0);
		// The sub-category spinner is enabled by the category list size, not its own. With 3
		// categories and 0 sub-categories it stays enabled but empty.
		subCat_spinner.setEnabled(lstCategories.size() != 0);
		floor_spinner.setEnabled(lstFloors.size() != 0);
		// The add-floor icon needs a building to attach the floor to. With no buildings the icon
		// is disabled, so updateFloorPopup never opens with an empty building spinner from this
		// path.
		imgFloor.setEnabled(lstBuilding.size() != 0);

		if (lstCustodian.size() == 0)
			layoutCustodian.setVisibility(View.GONE);
		else
			layoutCustodian.setVisibility(View.VISIBLE);
		if (lstCategories.size() == 0)
			layoutCategory.setVisibility(View.GONE);
		else
			layoutCategory.setVisibility(View.VISIBLE);
		// The sub-category card stays visible while either list has rows, so it can still be used
		// to add the first sub-category of a category.
		if (lstCategories.size() == 0 && lstSubCategories.size() == 0)
			layoutSubCat.setVisibility(View.GONE);
		else
			layoutSubCat.setVisibility(View.VISIBLE);
		if (lstSuppliers.size() == 0)
			layoutSupplier.setVisibility(View.GONE);
		else
			layoutSupplier.setVisibility(View.VISIBLE);
		if (lstDepartments.size() == 0)
			layoutDept.setVisibility(View.GONE);
		else
			layoutDept.setVisibility(View.VISIBLE);
	}

	/**
	 * lstTagTypes is not cleared here. It comes from its own request and survives every master
	 * refresh, including the one after an add-master post.
	 */
	private void clearAllLists() {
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
	 * First link of the download chain. When offline nothing happens: no dialog, no message, and
	 * every list stays empty.
	 */
	private void getTagType() {
		if (NetworkController.isConnectingToInternet(this)) {
			spotAlertDialogsyncsrdBT.show();
			Commons.testLog("Params", "" + NetworkController.getTagTYpe(preferences.getUserName(this)));
			EternalAsyncHttpClient client = new EternalAsyncHttpClient();
			client.get(NetworkController.getTagTYpe(preferences.getUserName(this)), null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								// The mapping request starts before this reply is parsed. The
								// chain therefore continues even if this reply fails to parse or
								// reports a false status; the catch below only dismisses the
								// dialog and shows an error.
								getMappingClient();
								Commons.testLog("TAG", "Params Status=" + new String(responseBody));
								AssetIdentificationResponseModel response = new Gson()
										.fromJson(new String(responseBody), AssetIdentificationResponseModel.class);


								if (response.isStatus()) {

									Commons.testLog("TAG", "Params Size=" + (response.getTagTypes() == null ? 0 : response.getTagTypes().size()));
									lstTagTypes.clear();

									// Each tag-type row is marked with setTagType(1) before being
									// stored. lstTagTypes is only turned into an adapter by
									// setAllData, when the master download arrives.
									if(response.getTagTypes() != null && response.getTagTypes().size() > 0)
										for (MasterModel model : response.getTagTypes()){
											model.setTagType(1);
											lstTagTypes.add(model);
										}

								}
							} catch (Exception e) {
								e.printStackTrace();
								spotAlertDialogsyncsrdBT.dismiss();
								new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Server Error")
										.setContentText("Server encountered a problem.\nPlease try again!")
										.show();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

							// A failed request ends the chain here. Nothing is retried, and the
							// lists stay empty until the screen is opened again.
							spotAlertDialogsyncsrdBT.dismiss();
							System.out.println("Params Err=" + error);
							new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Server Error")
									.setContentText("Server encountered a problem.\nPlease try again!")
									.show();

						}
					});
		}
	}

	/**
	 * Second link. It starts the master download first, then reveals form cards for the mapping
	 * rows in this reply. The loading dialog stays up until the master reply dismisses it.
	 */
	private void getMappingClient() {
		if (NetworkController.isConnectingToInternet(this)) {
			spotAlertDialogsyncsrdBT.show();

			EternalAsyncHttpClient client = new EternalAsyncHttpClient();
			client.get(NetworkController.getClientMapping(preferences.getUserName(this)), null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								getCompleteMasterDownload();
								Commons.testLog("TAG", "Params Status=" + new String(responseBody));
								AssetIdentificationResponseModel response = new Gson()
										.fromJson(new String(responseBody), AssetIdentificationResponseModel.class);


								if (response.isStatus()) {

									Commons.testLog("TAG", "Params Size=" + (response.getLstData() == null ? 0 : response.getLstData().size()));
									List<AssetIdentificationModel> databases = response.getLstData();

									// A missing or empty mapping list reveals no cards through
									// initiateViews; only hideLists can then show the list-backed
									// cards.
									if(databases != null && databases.size() > 0)
										initiateViews(databases);

								}
							} catch (Exception e) {
								e.printStackTrace();
								spotAlertDialogsyncsrdBT.dismiss();
								new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Server Error")
										.setContentText("Server encountered a problem.\nPlease try again!")
										.show();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

							spotAlertDialogsyncsrdBT.dismiss();
							System.out.println("Params Err=" + error);
							new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Server Error")
									.setContentText("Server encountered a problem.\nPlease try again!")
									.show();

						}
					});
		}
	}

	/**
	 * Third link. It never shows the loading dialog itself and relies on it already being up from
	 * the earlier links.
	 */
	private void getCompleteMasterDownload() {
		if (NetworkController.isConnectingToInternet(this)) {
			EternalAsyncHttpClient client = new EternalAsyncHttpClient();
			client.get(NetworkController.getCompleteMasterdownload(preferences.getUserName(this)), null,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								// The dialog is dismissed before parsing. When Status is false,
								// nothing else happens: no error is shown and the lists stay
								// empty.
								spotAlertDialogsyncsrdBT.dismiss();
								Commons.testLog("TAG", "Params Ststus=" + new String(responseBody));
								JSONObject masterObject = new JSONObject(new String(responseBody));
								if (masterObject.getBoolean("Status")) {
									masterData = masterObject
											.getJSONObject("MasterDownload");
									// setAllData catches JSONException itself. Any other exception
									// thrown while it fills the spinners lands in the catch below
									// as a server error.
									setAllData();
								}
							} catch (Exception e) {
								e.printStackTrace();
								spotAlertDialogsyncsrdBT.dismiss();
								new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Server Error")
										.setContentText("Server encountered a problem.\nPlease try again!")
										.show();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

							spotAlertDialogsyncsrdBT.dismiss();
							System.out.println("Params Err=" + error);
							new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
									.setTitleText("Server Error")
									.setContentText("Server encountered a problem.\nPlease try again!")
									.show();
						}
					});
		}

	}

	/**
	 * Parses every master array into its list without filtering, then gives each spinner a new
	 * adapter and applies the saved or holder-based selections. The building and floor lists are
	 * full here and are narrowed later, when the location and building spinners report their
	 * selections.
	 */
	private void setAllData() {
		clearAllLists();
		// The saved building index is restored again once the location filters the new list.
		isBuildingFirst = false;
		try {

			if (masterData != null) {
				// A missing array throws JSONException. Lists after it stay empty, and no adapters
				// or selections are applied, because those steps come after all the parsing.
				JSONArray jsonArray = masterData.getJSONArray("Building");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstBuilding.add(masterModel);
				}

				JSONArray array = masterData.getJSONArray("Floor");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstFloors.add(masterModel);
				}

				JSONArray subCatArray = masterData.getJSONArray("SubCategory");
				for (int i = 0; i < subCatArray.length(); i++) {
					JSONObject jsonObject = subCatArray.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstSubCategories.add(masterModel);
				}

				JSONArray locArray = masterData
						.getJSONArray("Location");
				for (int i = 0; i < locArray.length(); i++) {
					JSONObject jsonObject = locArray.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstLocations.add(masterModel);
				}

				JSONArray catArray = masterData.getJSONArray("Category");
				for (int i = 0; i < catArray.length(); i++) {
					JSONObject jsonObject = catArray.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstCategories.add(masterModel);
				}

				JSONArray arrayCust = masterData.getJSONArray("Custodian");
				for (int i = 0; i < arrayCust.length(); i++) {
					JSONObject jsonObject = arrayCust.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstCustodian.add(masterModel);
				}

				JSONArray arraySupp = masterData.getJSONArray("Supplier");
				for (int i = 0; i < arraySupp.length(); i++) {
					JSONObject jsonObject = arraySupp.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstSuppliers.add(masterModel);
				}

				JSONArray arrayDept = masterData
						.getJSONArray("Department");
				for (int i = 0; i < arrayDept.length(); i++) {
					JSONObject jsonObject = arrayDept.getJSONObject(i);

					MasterModel masterModel = new MasterModel(
							jsonObject.getString("Id"),
							jsonObject.getString("Mapping"),
							jsonObject.getString("Name"),
							jsonObject.getString("Type"));

					Commons.testLog("TAG", "Params Master="+masterModel.getName());
					lstDepartments.add(masterModel);
				}

				// The tag-type adapter is set only when tag types were loaded; otherwise the
				// tag-type spinner keeps whatever adapter it had.
				if(lstTagTypes != null && lstTagTypes.size() > 0){
					tagTypeAdapter = new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstTagTypes);
					tagtype_spinner.setAdapter(tagTypeAdapter);
				}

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

				// hideLists runs before any selection, so the enable and visibility states are
				// correct before selection callbacks arrive.
				hideLists();

				// Add mode restores the positions TagitApp saved at the last submit or popup open.
				// Each one is applied only when its list has rows. The location selection then
				// reaches setBuildingBasedOnLoc, which narrows the buildings and applies the saved
				// building index again.
				if(holder == null){
				if(lstLocations.size() > 0)
					loc_spinner.setSelection(TagitApp.getInstance().getSelectedLoc());
				if(lstBuilding.size() > 0)
					building_spinner.setSelection(TagitApp.getInstance().getSelectedBuilding());
				if(lstCategories.size() > 0)
					cat_spinner.setSelection(TagitApp.getInstance().getSelectedCat());
				if(lstSubCategories.size() > 0)
					subCat_spinner.setSelection(TagitApp.getInstance().getSelectedSubCat());
				if(lstDepartments.size() > 0)
					dept_spinner.setSelection(TagitApp.getInstance().getSelectedDept());
				if(lstSuppliers.size() > 0)
					supplier_spinner.setSelection(TagitApp.getInstance().getSelectedSupplier());
				if(lstCustodian.size() > 0)
					cust_spinner.setSelection(TagitApp.getInstance().getSelectedCust());
					if(lstTagTypes.size() > 0)
						tagtype_spinner.setSelection(TagitApp.getInstance().getSelectedtype());
				}
				else{
					// Edit mode selects holder's own values inside setAssetData.
					setAssetData();

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the form from holder for editing. Each spinner selects the entry named as on holder.
	 */
	private void setAssetData() {
		Commons.testLog("Setting Data", " "+holder.getLocation());

		try {

			// Loads the image saved under holder's image name. Any failure is only printed,
			// leaving the image view unchanged.
			Bitmap bitmap = Commons.getImageFromFilePath(IdentifyNAddAssetActivity.this,
					holder.getImageName());
			if (bitmap != null)
				imgAssetImage.setImageBitmap(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The location selection later reaches setBuildingBasedOnLoc. Since setAllData cleared
		// isBuildingFirst, that filter re-selects holder's building in the narrowed list.
		if(lstLocations.size() > 0)
			loc_spinner.setSelection(getIndexLoc(holder.getLocation(), lstLocations));
		if(lstBuilding.size() > 0)
			building_spinner.setSelection(getIndexLoc(holder.getBuilding(), lstBuilding));
		if(lstCategories.size() > 0)
			cat_spinner.setSelection(getIndexLoc(holder.getCategory(), lstCategories));
		if(lstSubCategories.size() > 0)
			subCat_spinner.setSelection(getIndexLoc(holder.getSubCategory(), lstSubCategories));
		if(lstDepartments.size() > 0)
			dept_spinner.setSelection(getIndexLoc(holder.getDepartment(), lstDepartments));
		if(lstSuppliers.size() > 0)
			supplier_spinner.setSelection(getIndexLoc(holder.getSupplierName(), lstSuppliers));
		if(lstCustodian.size() > 0)
			cust_spinner.setSelection(getIndexLoc(holder.getCustodian(), lstCustodian));

		if(lstTagTypes.size() > 0)
			tagtype_spinner.setSelection(getIndexLoc(holder.getTagType(), lstTagTypes));

		if(!TextUtils.isEmpty(holder.getSerialNo()))
			edtSerial.setText(holder.getSerialNo());

		// Quantity and price are written only when positive. A stored 0 leaves the field empty
		// with its mapped hint.
		if(holder.getQuantity() > 0 && !TextUtils.isEmpty(String.valueOf(holder.getQuantity())))
		edtQty.setText(String.valueOf(holder.getQuantity()));

		if(!TextUtils.isEmpty(holder.getDescription()))
		edtDesc.setText(holder.getDescription());

		if(holder.getPrice() > 0 && !TextUtils.isEmpty(String.valueOf(holder.getPrice())))
			edtPrice.setText(String.valueOf(holder.getPrice()));

		if(!TextUtils.isEmpty(holder.getDescription()))
			edtDesc.setText(holder.getDescription());

		if(!TextUtils.isEmpty(holder.getDeliveryDate()))
			edtDeliveryDate.setText(holder.getDeliveryDate());

		if(!TextUtils.isEmpty(holder.getAssignDate()))
			edtAssignDate.setText(holder.getAssignDate());
		// Each extra column is written only when holder has text for it, so an empty column keeps
		// showing its hint.
		if(!TextUtils.isEmpty(holder.getColumn1()))
			edtCol1.setText(holder.getColumn1());

		if(!TextUtils.isEmpty(holder.getColumn2()))
			edtCol2.setText(holder.getColumn2());

		if(!TextUtils.isEmpty(holder.getColumn3()))
			edtCol3.setText(holder.getColumn3());

		if(!TextUtils.isEmpty(holder.getColumn4()))
			edtCol4.setText(holder.getColumn4());

		if(!TextUtils.isEmpty(holder.getColumn5()))
			edtCol5.setText(holder.getColumn5());

		if(!TextUtils.isEmpty(holder.getColumn6()))
			edtCol6.setText(holder.getColumn6());

		if(!TextUtils.isEmpty(holder.getColumn7()))
			edtCol7.setText(holder.getColumn7());

		if(!TextUtils.isEmpty(holder.getColumn8()))
			edtCol8.setText(holder.getColumn8());

		if(!TextUtils.isEmpty(holder.getColumn9()))
			edtCol9.setText(holder.getColumn9());

		if(!TextUtils.isEmpty(holder.getColumn10()))
			edtCol10.setText(holder.getColumn10());

		if(!TextUtils.isEmpty(holder.getColumn11()))
			edtCol11.setText(holder.getColumn11());

		if(!TextUtils.isEmpty(holder.getColumn12()))
			edtCol12.setText(holder.getColumn12());

		if(!TextUtils.isEmpty(holder.getColumn13()))
			edtCol13.setText(holder.getColumn13());

		if(!TextUtils.isEmpty(holder.getColumn14()))
			edtCol14.setText(holder.getColumn14());

		if(!TextUtils.isEmpty(holder.getColumn15()))
			edtCol15.setText(holder.getColumn15());

		if(!TextUtils.isEmpty(holder.getColumn16()))
			edtCol16.setText(holder.getColumn16());

		if(!TextUtils.isEmpty(holder.getColumn17()))
			edtCol17.setText(holder.getColumn17());

		if(!TextUtils.isEmpty(holder.getColumn18()))
			edtCol18.setText(holder.getColumn18());

		if(!TextUtils.isEmpty(holder.getColumn19()))
			edtCol19.setText(holder.getColumn19());

		if(!TextUtils.isEmpty(holder.getColumn20()))
			edtCol20.setText(holder.getColumn20());

		if(!TextUtils.isEmpty(holder.getColumn21()))
			edtCol21.setText(holder.getColumn21());

		if(!TextUtils.isEmpty(holder.getColumn22()))
			edtCol22.setText(holder.getColumn22());

		if(!TextUtils.isEmpty(holder.getColumn23()))
			edtCol23.setText(holder.getColumn23());

		if(!TextUtils.isEmpty(holder.getColumn24()))
			edtCol24.setText(holder.getColumn24());

		if(!TextUtils.isEmpty(holder.getColumn25()))
			edtCol25.setText(holder.getColumn25());

		if(!TextUtils.isEmpty(holder.getColumn26()))
			edtCol26.setText(holder.getColumn26());

		if(!TextUtils.isEmpty(holder.getColumn27()))
			edtCol27.setText(holder.getColumn27());

		if(!TextUtils.isEmpty(holder.getColumn28()))
			edtCol28.setText(holder.getColumn28());

		if(!TextUtils.isEmpty(holder.getColumn29()))
			edtCol29.setText(holder.getColumn29());

		if(!TextUtils.isEmpty(holder.getColumn30()))
			edtCol30.setText(holder.getColumn30());

		if(!TextUtils.isEmpty(holder.getColumn31()))
			edtCol31.setText(holder.getColumn31());

		if(!TextUtils.isEmpty(holder.getColumn32()))
			edtCol32.setText(holder.getColumn32());

		if(!TextUtils.isEmpty(holder.getColumn33()))
			edtCol33.setText(holder.getColumn33());

		if(!TextUtils.isEmpty(holder.getColumn34()))
			edtCol34.setText(holder.getColumn34());

		if(!TextUtils.isEmpty(holder.getColumn35()))
			edtCol35.setText(holder.getColumn35());

	}

	/**
	 * Walks the mapping rows. For each known column name it shows that field's card, stores the
	 * mapped column name on mAsset, and labels the field with it. For example, ColumnName
	 * "Column3" with MappingColumn "Colour" gives edtCol3 the hint "Colour" and reveals
	 * layoutCol3. Unknown names match no case and are skipped. A null column name throws inside
	 * the switch and ends up in getMappingClient's catch.
	 */
	private void initiateViews(List<AssetIdentificationModel> lstData) {

		for (AssetIdentificationModel model: lstData) {
			switch (model.getColumnName()) {
				// For spinner fields the mapped name becomes the label text; for text fields it
				// becomes the hint.
				case "CategoryName":
					txtCategory.setText(model.getMappingColumn());
					mAsset.setColumnCat(model.getMappingColumn());
					toggleViews(layoutCategory);
					break;
				case "SubCategoryName":
					txtSubCat.setText(model.getMappingColumn());
					mAsset.setColumnSubCat(model.getMappingColumn());
					toggleViews(layoutSubCat);
					break;
				case "LocationName":
					// Location, building and floor labels keep the names from preferences. The
					// mapped column name is still stored on mAsset.
					txtLocation.setText(""+preferences.getLocationName(IdentifyNAddAssetActivity.this));
					mAsset.setColumnLoc(model.getMappingColumn());
					toggleViews(layoutLocation);
					break;
				case "BuildingName":
					txtBuilding.setText(""+preferences.getBuildingName(IdentifyNAddAssetActivity.this));
					mAsset.setColumnBuild(model.getMappingColumn());
					toggleViews(layoutBuilding);
					break;
				case "FloorName":
					txtFloor.setText(""+preferences.getFloorName(IdentifyNAddAssetActivity.this));
					mAsset.setColumnFloor(model.getMappingColumn());
					toggleViews(layoutFloor);
					break;
				case "DepartmentName":
					txtDept.setText(model.getMappingColumn());
					mAsset.setColumnDept(model.getMappingColumn());
					toggleViews(layoutDept);
					break;
				case "CustodianName":
					txtCustodian.setText(model.getMappingColumn());
					mAsset.setColumnCust(model.getMappingColumn());
					toggleViews(layoutCustodian);
					break;
				case "SupplierName":
					txtSupplier.setText(model.getMappingColumn());
					mAsset.setColumnSupp(model.getMappingColumn());
					toggleViews(layoutSupplier);
					break;
				case "SerialNo":
					edtSerial.setHint(model.getMappingColumn());
					mAsset.setColumnSerial(model.getMappingColumn());
					toggleViews(layoutSerial);
					break;
				case "Quantity":
					edtQty.setHint(model.getMappingColumn());
					mAsset.setColumnQty(model.getMappingColumn());
					toggleViews(layoutQty);
					break;
				case "Description":
					edtDesc.setHint(model.getMappingColumn());
					mAsset.setColumnDesc(model.getMappingColumn());
					toggleViews(layoutDesc);
					break;
				case "Price":
					edtPrice.setHint(model.getMappingColumn());
					mAsset.setColumnPrice(model.getMappingColumn());
					toggleViews(layoutPrice);
					break;
				case "DeliveryDate":
					edtDeliveryDate.setHint(model.getMappingColumn());
					mAsset.setColumnDelDate(model.getMappingColumn());
					toggleViews(layoutDeliveryDate);
					break;
				case "AssignDate":
					edtAssignDate.setHint(model.getMappingColumn());
					mAsset.setColumnArrDate(model.getMappingColumn());
					toggleViews(layoutAssignDate);
					break;
				case "Column1":
					edtCol1.setHint(model.getMappingColumn());
					mAsset.setColumnName1(model.getMappingColumn());
					toggleViews(layoutCol1);
					break;
				case "Column2":
					edtCol2.setHint(model.getMappingColumn());
					mAsset.setColumnName2(model.getMappingColumn());
					toggleViews(layoutCol2);
					break;
				case "Column3":
					edtCol3.setHint(model.getMappingColumn());
					mAsset.setColumnName3(model.getMappingColumn());
					toggleViews(layoutCol3);
					break;
				case "Column4":
					edtCol4.setHint(model.getMappingColumn());
					mAsset.setColumnName4(model.getMappingColumn());
					toggleViews(layoutCol4);
					break;
				case "Column5":
					edtCol5.setHint(model.getMappingColumn());
					mAsset.setColumnName5(model.getMappingColumn());
					toggleViews(layoutCol5);
					break;
				case "Column6":
					edtCol6.setHint(model.getMappingColumn());
					mAsset.setColumnName6(model.getMappingColumn());
					toggleViews(layoutCol6);
					break;
				case "Column7":
					edtCol7.setHint(model.getMappingColumn());
					mAsset.setColumnName7(model.getMappingColumn());
					toggleViews(layoutCol7);
					break;
				case "Column8":
					edtCol8.setHint(model.getMappingColumn());
					mAsset.setColumnName8(model.getMappingColumn());
					toggleViews(layoutCol8);
					break;
				case "Column9":
					edtCol9.setHint(model.getMappingColumn());
					mAsset.setColumnName9(model.getMappingColumn());
					toggleViews(layoutCol9);
					break;
				case "Column10":
					edtCol10.setHint(model.getMappingColumn());
					mAsset.setColumnName10(model.getMappingColumn());
					toggleViews(layoutCol10);
					break;
				case "Column11":
					edtCol11.setHint(model.getMappingColumn());
					mAsset.setColumnName11(model.getMappingColumn());
					toggleViews(layoutCol11);
					break;
				case "Column12":
					edtCol12.setHint(model.getMappingColumn());
					mAsset.setColumnName12(model.getMappingColumn());
					toggleViews(layoutCol12);
					break;
				case "Column13":
					edtCol13.setHint(model.getMappingColumn());
					mAsset.setColumnName13(model.getMappingColumn());
					toggleViews(layoutCol13);
					break;
				case "Column14":
					edtCol14.setHint(model.getMappingColumn());
					mAsset.setColumnName14(model.getMappingColumn());
					toggleViews(layoutCol14);
					break;
				case "Column15":
					edtCol15.setHint(model.getMappingColumn());
					mAsset.setColumnName15(model.getMappingColumn());
					toggleViews(layoutCol15);
					break;
				case "Column16":
					edtCol16.setHint(model.getMappingColumn());
					mAsset.setColumnName16(model.getMappingColumn());
					toggleViews(layoutCol16);
					break;
				case "Column17":
					edtCol17.setHint(model.getMappingColumn());
					mAsset.setColumnName17(model.getMappingColumn());
					toggleViews(layoutCol17);
					break;
				case "Column18":
					edtCol18.setHint(model.getMappingColumn());
					mAsset.setColumnName18(model.getMappingColumn());
					toggleViews(layoutCol18);
					break;
				case "Column19":
					edtCol19.setHint(model.getMappingColumn());
					mAsset.setColumnName19(model.getMappingColumn());
					toggleViews(layoutCol19);
					break;
				case "Column20":
					edtCol20.setHint(model.getMappingColumn());
					mAsset.setColumnName20(model.getMappingColumn());
					toggleViews(layoutCol20);
					break;
				case "Column21":
					edtCol21.setHint(model.getMappingColumn());
					mAsset.setColumnName21(model.getMappingColumn());
					toggleViews(layoutCol21);
					break;
				case "Column22":
					edtCol22.setHint(model.getMappingColumn());
					mAsset.setColumnName22(model.getMappingColumn());
					toggleViews(layoutCol22);
					break;
				case "Column23":
					edtCol23.setHint(model.getMappingColumn());
					mAsset.setColumnName23(model.getMappingColumn());
					toggleViews(layoutCol23);
					break;
				case "Column24":
					edtCol24.setHint(model.getMappingColumn());
					mAsset.setColumnName24(model.getMappingColumn());
					toggleViews(layoutCol24);
					break;
				case "Column25":
					edtCol25.setHint(model.getMappingColumn());
					mAsset.setColumnName25(model.getMappingColumn());
					toggleViews(layoutCol25);
					break;
				case "Column26":
					edtCol26.setHint(model.getMappingColumn());
					mAsset.setColumnName26(model.getMappingColumn());
					toggleViews(layoutCol26);
					break;
				case "Column27":
					edtCol27.setHint(model.getMappingColumn());
					mAsset.setColumnName27(model.getMappingColumn());
					toggleViews(layoutCol27);
					break;
				case "Column28":
					edtCol28.setHint(model.getMappingColumn());
					mAsset.setColumnName28(model.getMappingColumn());
					toggleViews(layoutCol28);
					break;
				case "Column29":
					edtCol29.setHint(model.getMappingColumn());
					mAsset.setColumnName29(model.getMappingColumn());
					toggleViews(layoutCol29);
					break;
				case "Column30":
					edtCol30.setHint(model.getMappingColumn());
					mAsset.setColumnName30(model.getMappingColumn());
					toggleViews(layoutCol30);
					break;
				case "Column31":
					edtCol31.setHint(model.getMappingColumn());
					mAsset.setColumnName31(model.getMappingColumn());
					toggleViews(layoutCol31);
					break;
				case "Column32":
					edtCol32.setHint(model.getMappingColumn());
					mAsset.setColumnName32(model.getMappingColumn());
					toggleViews(layoutCol32);
					break;
				case "Column33":
					edtCol33.setHint(model.getMappingColumn());
					mAsset.setColumnName33(model.getMappingColumn());
					toggleViews(layoutCol33);
					break;
				case "Column34":
					edtCol34.setHint(model.getMappingColumn());
					mAsset.setColumnName34(model.getMappingColumn());
					toggleViews(layoutCol34);
					break;
				case "Column35":
					edtCol35.setHint(model.getMappingColumn());
					mAsset.setColumnName35(model.getMappingColumn());
					toggleViews(layoutCol35);
					break;

			}
		}
	}

	/**
	 * Shows the given card, and also shows the tag-type card once tag types exist. That happens
	 * when the mapping reveals at least one field and the tag-type reply returned rows; the
	 * tag-type handler fills lstTagTypes in the same call that starts the mapping request.
	 */
	private void toggleViews(View view) {
		view.setVisibility(View.VISIBLE);

		if(layoutTagType.getVisibility() != View.VISIBLE )
			if(lstTagTypes != null && lstTagTypes.size() > 0)
		layoutTagType.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for CAMERA_REQUEST is handled; a cancelled pick leaves photo,
		// id and imageName as they were.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			// When the chooser result carries a URI, the full image is loaded from it. Otherwise
			// the small bitmap in the "data" extra is used.
			if (Commons.getPickImageResultUri(data) != null) {
				Uri picUri = Commons.getPickImageResultUri(data);
				Commons.testLog("Image Capture", "In here "+picUri);
				try {
					photo = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), picUri);

					// rotateImageIfRequired may return null, in which case the unrotated bitmap is
					// kept.
					Bitmap photo1 = Commons.rotateImageIfRequired(photo, picUri);
					if ((photo1 != null))
						photo = photo1;

					// Resized before display and saving, so the JPEG written by saveImage is the
					// reduced bitmap, not the original.
					photo = Commons.getResizedBitmap(photo, 400);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Unable to load the image", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Commons.testLog("Image Capture", "Out there");
				photo = (Bitmap) data.getExtras().get("data");
			}
            // A picked image that cannot be read returns early above, so nothing is shown or
            // saved for it.
            imgAssetImage.setImageBitmap(photo);
            // Add mode gets a new id from the current millisecond count. Edit mode keeps holder's
            // id, so a new image overwrites that asset's earlier file.
            id = holder == null?System.currentTimeMillis()+"":holder.getId();
			imageName = id + "_img.jpg";
			saveImage();
		}
	}

	/**
	 * Writes photo as JPEG at quality 80 under imageName in the image folder. An existing file
	 * with that name is deleted first, so a second pick for the same asset replaces the old image.
	 * On an error the trace is printed and imageName is cleared.
	 */
	private void saveImage() {
		try {
			File file = new File(Commons.getImageStoragePath(IdentifyNAddAssetActivity.this),
					imageName);
			Log.i("Image", "Path " + file.getAbsolutePath());
			if (file.exists()) {
				file.delete();
			}
			// The finally block closes the stream even when compress or flush throws. The outer
			// catch then clears imageName.
			FileOutputStream out = new FileOutputStream(file);
			try {
				photo.compress(Bitmap.CompressFormat.JPEG, 80, out);

				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// With imageName cleared, addAsset stores no image name in add mode, or falls back to
			// holder's image in edit mode.
			imageName = null;
		}
	}

	// Pop up to add category
	private void showAddCatPopup() {
		// Built once, then reused on later taps. The width is 90% of the screen, so a
		// 1080-pixel-wide display gives 972 pixels, and the height wraps the content.
		if (addCatDialog == null) {
			addCatDialog = new Dialog(this);
			addCatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addCatDialog.setTitle("Add Category");
			addCatDialog.setContentView(R.layout.dialog_add_cat);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addCatDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addCatDialog.getWindow().setAttributes(lp);
			// Clearing these flags lets the dialog's text field take focus and receive keyboard
			// input, and the soft-input mode opens the keyboard as the dialog appears.
			addCatDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addCatDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addCatDialog.setCanceledOnTouchOutside(false);
		}

		// Saves every main spinner position before the dialog opens. If the add succeeds,
		// setAllData rebuilds the lists and, in add mode, restores these positions.
		setPositions();
		updateCatPopup();

		addCatDialog.show();
	}

	/**
	 * Resets the popup's field and rebinds its buttons on every show; each setOnClickListener call
	 * replaces the previous listener.
	 */
	private void updateCatPopup() {
		final MaterialEditText edtCat = (MaterialEditText) addCatDialog
				.findViewById(R.id.edtCategory);
		ActionProcessButton btnClose = (ActionProcessButton) addCatDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addCatDialog
				.findViewById(R.id.btnAssign);
		edtCat.setText(null);
		edtCat.requestFocus();
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addCatDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog closes before validation, so an empty or duplicate entry shows an
				// error, and the user must reopen the popup to try again.
				addCatDialog.dismiss();
				String value = edtCat.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Category field is empty")
							.setContentText("Please enter category to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else if (containsName(value, lstCategories))
				{

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Category")
							.setContentText("Category already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else {

					AddMasterModel model = new AddMasterModel();
					model.setCategoryName(value);

					// The technique string is appended to the add-master URL, so each master type
					// posts to its own endpoint.
					addMaster(model, "AddCategory");

				}
			}
		});
	}

	/**
	 * Same flow as the category popup, but the heading and hint use the location display name from
	 * preferences.
	 */
	private void updateLocPopup() {
		final MaterialEditText edtCat = (MaterialEditText) addLocDialog
				.findViewById(R.id.edtCategory);
		ActionProcessButton btnClose = (ActionProcessButton) addLocDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addLocDialog
				.findViewById(R.id.btnAssign);
		TextView txtLoc = (TextView) addLocDialog.findViewById(R.id.txtLocation);
		txtLoc.setText("Add "+preferences.getLocationName(this));
        edtCat.setHint(preferences.getLocationName(this));
		edtCat.setText(null);
		edtCat.requestFocus();
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addLocDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addLocDialog.dismiss();
				String value = edtCat.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Location field is empty")
							.setContentText("Please enter location to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();
				} else if (containsName(value, lstLocations)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Location")
							.setContentText("Location already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else {

					AddMasterModel model = new AddMasterModel();
					model.setLocationName(value);

					addMaster(model, "AddLocation");

				}
			}
		});
	}

	/**
	 * Posts the model as JSON to the add-master URL for the given technique. When offline nothing
	 * is sent and no message is shown.
	 */
	private void addMaster(AddMasterModel model, String technique){
		if (NetworkController.isConnectingToInternet(this)) {
			dialogAdding.show();
			StringEntity entity = null;
			try {
				// Gson writes the AddMasterModel fields into the request body, so the fields each
				// popup sets decide what the server receives.
				String params = new Gson().toJson(model);
				entity = new StringEntity(params, "UTF-8");
				Commons.testLog("JSON", "Params " + params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String url = NetworkController.getAddMaster(preferences.getUserName(this)) +technique;
			Commons.testLog("JSON", "Params URL " + url);
			EternalAsyncHttpClient client = new EternalAsyncHttpClient();
			client.post(this, url, entity,
					"application/json",
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								dialogAdding.dismiss();
								Commons.testLog("JSON", "Params Success "+new String(responseBody));
								JSONObject jsonObject = new JSONObject(new String(
										responseBody));
								Commons.testLog("JSON", "Params REQ_GET_ASNGD_CAT jsonObject "
										+ jsonObject.getString("Status"));
								// A true Status carries the full updated master set. It replaces
								// masterData, and setAllData rebuilds every list, so the new entry
								// appears in its spinner. In edit mode this also reruns
								// setAssetData, refilling from holder every field holder has a
								// value for.
								if (jsonObject.getBoolean("Status")) {
									masterData = jsonObject
											.getJSONObject("MasterDownload");
									setAllData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("Server Error")
										.setContentText("Server encountered a problem.\nPlease try again!")
										.show();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							// A failed post is only logged. The user sees the adding dialog close,
							// with no error message.
							dialogAdding.dismiss();
							Commons.testLog("JSON", "Params onFailure "+error.getLocalizedMessage());
						}
					});
		}
	}

	// Pop up to add supplier
	private void updateSupplierPopup() {
		// Same flow as the category popup, checking against lstSuppliers and posting with
		// "AddSupplier".
		final MaterialEditText edtCat = (MaterialEditText) addSupplierDialog
				.findViewById(R.id.edtCategory);
		ActionProcessButton btnClose = (ActionProcessButton) addSupplierDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addSupplierDialog
				.findViewById(R.id.btnAssign);
		edtCat.setText(null);
		edtCat.requestFocus();
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addSupplierDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addSupplierDialog.dismiss();
				String value = edtCat.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Supplier field is empty")
							.setContentText("Please enter supplier to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();
				} else if (containsName(value, lstSuppliers)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Supplier")
							.setContentText("Supplier already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else {

					AddMasterModel model = new AddMasterModel();
					model.setSupplierName(value);

					addMaster(model, "AddSupplier");

				}
			}
		});
	}

	/**
	 * Custodian popup with name, designation, e-mail, phone and department. Unlike the other
	 * popups, it stays open for field errors so they can be fixed in place.
	 */
	private void updateCustodianPopup() {
		final MaterialEditText edtCust = (MaterialEditText) addCustodianDialog
				.findViewById(R.id.edtCategory);
		final MaterialEditText edtDesign = (MaterialEditText) addCustodianDialog
				.findViewById(R.id.edtDesignation);
		final MaterialEditText edtEmail = (MaterialEditText) addCustodianDialog
				.findViewById(R.id.edtEmail);
		final MaterialEditText edtPhone = (MaterialEditText) addCustodianDialog
				.findViewById(R.id.edtPhone);
		final Spinner catSpinner = (Spinner) addCustodianDialog
				.findViewById(R.id.category_spinner);
		// The department spinner gets a new adapter over lstDepartments on each show and starts at
		// the main form's department selection.
		catSpinner.setAdapter(new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstDepartments));
		catSpinner.setSelection(dept_spinner.getSelectedItemPosition());
		ActionProcessButton btnClose = (ActionProcessButton) addCustodianDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addCustodianDialog
				.findViewById(R.id.btnAssign);
		edtCust.setText(null);
		edtDesign.setText(null);
		edtEmail.setText(null);
		edtPhone.setText(null);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addCustodianDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty and duplicate names close the popup with an alert. The remaining checks
				// only mark the field in error and keep the popup open.
				String value = edtCust.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					addCustodianDialog.dismiss();
					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Custodian field is empty")
							.setContentText("Please enter custodian to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();
				} else if (containsName(value, lstCustodian)) {
					addCustodianDialog.dismiss();
					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Custodian")
							.setContentText("Custodian already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else if (TextUtils.isEmpty(edtDesign.getText().toString())) {
					edtDesign.setError("Field cannot be empty");
				} else if (!TextUtils.isEmpty(edtEmail.getText().toString())
						&& (!edtEmail.getText().toString().contains("@") || !edtEmail.getText().toString().contains("."))) {
					edtEmail.setError("Please enter a valid Email!");
				} else if (!TextUtils.isEmpty(edtPhone.getText().toString())
						&& edtPhone.getText().toString().length() <= 7) {
					edtPhone.setError("Please enter a valid Mobile No!");

				} else {
					addCustodianDialog.dismiss();
					AddMasterModel model = new AddMasterModel();
					// The department selected in the popup, if any, is sent along with the new custodian.
					if (catSpinner.getSelectedItem() != null)
						model.setDepartmentName(((MasterModel)catSpinner.getSelectedItem()).getName());
					model.setCustodianName(value);
					model.setDesignation(edtDesign.getText().toString());

					// Optional fields are set only when filled, so an empty e-mail or phone number
					// is not added to the model.
					if (!TextUtils.isEmpty(edtEmail.getText().toString())) {
						model.setEmail(edtEmail.getText().toString());
					}
					if (!TextUtils.isEmpty(edtPhone.getText().toString())) {
						model.setMobile(edtPhone.getText().toString());
					}

					addMaster(model, "AddCustodian");

				}

			}
		});
	}

	/**
	 * Same flow as the category popup, checking against lstDepartments and posting with
	 * "AddDepartment".
	 */
	private void updateDeptPopup() {
		final MaterialEditText edtCat = (MaterialEditText) addDeptDialog
				.findViewById(R.id.edtCategory);
		ActionProcessButton btnClose = (ActionProcessButton) addDeptDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addDeptDialog
				.findViewById(R.id.btnAssign);
		edtCat.setText(null);
		edtCat.requestFocus();
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDeptDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addDeptDialog.dismiss();
				String value = edtCat.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Department field is empty")
							.setContentText("Please enter department to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else if (containsName(value, lstDepartments)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Department")
							.setContentText("Department already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else {

					AddMasterModel model = new AddMasterModel();
					model.setDepartmentName(value);

					addMaster(model, "AddDepartment");

				}
			}
		});
	}

	// Pop up for Add Location
	private void showAddLocPopup() {
		// Same lazy construction as the category popup, using the location dialog layout.
		if (addLocDialog == null) {
			addLocDialog = new Dialog(this);
			addLocDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addLocDialog.setTitle("Add"+preferences.getLocationName(this)+" ");
			addLocDialog.setContentView(R.layout.dialog_add_loc);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addLocDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addLocDialog.getWindow().setAttributes(lp);
			addLocDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addLocDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addLocDialog.setCanceledOnTouchOutside(false);
		}

		setPositions();
		updateLocPopup();

		addLocDialog.show();
	}

	// Pop up to Add Sub - Category
	private void showAddSubCatPopup(final int cat_spinnerPos) {
		// cat_spinnerPos is the main category position. It is passed on so the popup's category
		// spinner starts at the same category.
		if (addSubCatDialog == null) {
			addSubCatDialog = new Dialog(this);
			addSubCatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addSubCatDialog.setTitle("Add Sub Category");
			addSubCatDialog.setContentView(R.layout.dialog_add_sub_cat);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addSubCatDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addSubCatDialog.getWindow().setAttributes(lp);
			addSubCatDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addSubCatDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addSubCatDialog.setCanceledOnTouchOutside(false);
		}

		setPositions();
		updateSubCatPopup(cat_spinnerPos);
		addSubCatDialog.show();
	}

	// Pop up to Add Department
	private void showAddDeptPopup() {
		if (addDeptDialog == null) {
			addDeptDialog = new Dialog(this);
			addDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addDeptDialog.setTitle("Add Department");
			addDeptDialog.setContentView(R.layout.dialog_add_dept);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addDeptDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addDeptDialog.getWindow().setAttributes(lp);
			addDeptDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addDeptDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addDeptDialog.setCanceledOnTouchOutside(false);
		}

		setPositions();
		updateDeptPopup();
		addDeptDialog.show();
	}

	// Pop up to Add Supplier
	private void showSupplierPopup() {
		if (addSupplierDialog == null) {
			addSupplierDialog = new Dialog(this);
			addSupplierDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addSupplierDialog.setTitle("Add Supplier");
			addSupplierDialog.setContentView(R.layout.dialog_add_supplier);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addSupplierDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addSupplierDialog.getWindow().setAttributes(lp);
			addSupplierDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addSupplierDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addSupplierDialog.setCanceledOnTouchOutside(false);
		}

		setPositions();
		updateSupplierPopup();
		addSupplierDialog.show();
	}

	// Pop up to Add Custodian
	private void showAddCustodianPopup() {
		if (addCustodianDialog == null) {
			addCustodianDialog = new Dialog(this);
			addCustodianDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addCustodianDialog.setTitle("Add Custodian");
			addCustodianDialog.setContentView(R.layout.dialog_add_custodian);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addCustodianDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addCustodianDialog.getWindow().setAttributes(lp);
			addCustodianDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addCustodianDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addCustodianDialog.setCanceledOnTouchOutside(false);
		}

		setPositions();
		updateCustodianPopup();
		addCustodianDialog.show();
	}

	/**
	 * Receives the main location and building positions, so both popup spinners start at the
	 * form's current selection.
	 */
	private void showAddFloorPopup(final int locPos, final int buildingPos) {
		if (addFloorDialog == null) {
			addFloorDialog = new Dialog(this);
			addFloorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addFloorDialog.setTitle("Add"+preferences.getFloorName(this));
			addFloorDialog.setContentView(R.layout.dialog_add_floor);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addFloorDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addFloorDialog.getWindow().setAttributes(lp);
			addFloorDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addFloorDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addFloorDialog.setCanceledOnTouchOutside(false);
		}

		setPositions();
		updateFloorPopup(locPos, buildingPos);

		addFloorDialog.show();
	}

	private void showAddBuildingPopup(final int locPos) {
		if (addBuildingDialog == null) {
			addBuildingDialog = new Dialog(this);
			addBuildingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addBuildingDialog.setTitle("Add "+preferences.getBuildingName(this));
			addBuildingDialog.setContentView(R.layout.dialog_add_building);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(addBuildingDialog.getWindow().getAttributes());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			lp.width = (int) (metrics.widthPixels * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			addBuildingDialog.getWindow().setAttributes(lp);
			addBuildingDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			addBuildingDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addBuildingDialog.setCanceledOnTouchOutside(false);
		}

		setPositions();
		updateBuildingPopup(locPos);

		addBuildingDialog.show();
	}

	/**
	 * The location spinner starts at the main form's location. The new building is sent with
	 * whichever location is selected in it, if any, when Add is pressed.
	 */
	private void updateBuildingPopup(final int locPos) {
		final MaterialEditText edtCat = (MaterialEditText) addBuildingDialog
				.findViewById(R.id.edtCategory);
		ActionProcessButton btnClose = (ActionProcessButton) addBuildingDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addBuildingDialog
				.findViewById(R.id.btnAssign);
		TextView txtBuilding = (TextView) addBuildingDialog
				.findViewById(R.id.add_building_tv);
		TextView locTV = (TextView) addBuildingDialog
				.findViewById(R.id.txtLocation);
		// Dialog labels and the hint use the display names from preferences, so the popup follows
		// whatever the user calls a location and a building.
		locTV.setText(preferences.getLocationName(this));
		txtBuilding.setText("Add "+preferences.getBuildingName(this));
		edtCat.setHint("Add "+preferences.getBuildingName(this));
		edtCat.setText(null);
		edtCat.requestFocus();
		final Spinner catSpinner = (Spinner) addBuildingDialog
				.findViewById(R.id.category_spinner);
		// The popup lists all locations from lstLocations, which is never filtered. A location
		// other than the main form's can therefore be chosen here.
		catSpinner
				.setAdapter(new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstLocations));
		catSpinner.setSelection(locPos);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addBuildingDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addBuildingDialog.dismiss();
				String value = edtCat.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Building field is empty")
							.setContentText("Please enter building to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else if (containsName(value, lstBuilding)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Building")
							.setContentText("Building already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else {

					AddMasterModel model = new AddMasterModel();
					if (catSpinner.getSelectedItem() != null)
						model.setLocationName(((MasterModel)catSpinner.getSelectedItem()).getName());
					model.setBuildingName(value);

					addMaster(model, "AddBuilding");

				}
			}
		});
	}

	/**
	 * Floor popup with location and building spinners. The new floor is posted with the names of
	 * the items selected in both.
	 */
	private void updateFloorPopup(final int locPos, final int buildingPos) {
		final MaterialEditText edtCat = (MaterialEditText) addFloorDialog
				.findViewById(R.id.edtCategory);
		ActionProcessButton btnClose = (ActionProcessButton) addFloorDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addFloorDialog
				.findViewById(R.id.btnAssign);
		TextView txtFloor = (TextView) addFloorDialog
				.findViewById(R.id.add_floor_tv);
		TextView locTV = (TextView) addFloorDialog
				.findViewById(R.id.location_tv);
		locTV.setText(preferences.getLocationName(this));
		TextView buildingTV = (TextView) addFloorDialog
				.findViewById(R.id.building_tv);
		buildingTV.setText(preferences.getBuildingName(this));
		txtFloor.setText("Add "+preferences.getFloorName(this));
		edtCat.setHint(preferences.getFloorName(this));
		edtCat.setText(null);
		edtCat.requestFocus();
		final Spinner catSpinner = (Spinner) addFloorDialog
				.findViewById(R.id.category_spinner);
		catSpinner
				.setAdapter(new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstLocations));
		catSpinner.setSelection(locPos);
		final Spinner buildingSpinner = (Spinner) addFloorDialog
				.findViewById(R.id.building_spinner);
		// lstBuilding holds only the buildings of the main form's selected location at this point,
		// while the location spinner above lists every location.
		buildingSpinner
				.setAdapter(new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstBuilding));
		buildingSpinner.setSelection(buildingPos);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFloorDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addFloorDialog.dismiss();
				String value = edtCat.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Floor field is empty")
							.setContentText("Please enter floor to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else if (containsName(value, lstFloors)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Floor")
							.setContentText("Floor already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else {
					AddMasterModel model = new AddMasterModel();
					model.setLocationName(((MasterModel)catSpinner.getSelectedItem()).getName());
					model.setBuildingName(((MasterModel)buildingSpinner.getSelectedItem()).getName());
					model.setFloorName(value);

					addMaster(model, "AddFloor");
				}
			}
		});
	}

	/**
	 * Sub-category popup whose category spinner starts at the main form's category. The new entry
	 * is posted under the category selected here.
	 */
	private void updateSubCatPopup(final int cat_spinnerPos) {
		final MaterialEditText edtCat = (MaterialEditText) addSubCatDialog
				.findViewById(R.id.edtCategory);
		ActionProcessButton btnClose = (ActionProcessButton) addSubCatDialog
				.findViewById(R.id.btnClose);
		ActionProcessButton btnAdd = (ActionProcessButton) addSubCatDialog
				.findViewById(R.id.btnAssign);
		edtCat.setText(null);
		edtCat.requestFocus();

		final Spinner catSpinner = (Spinner) addSubCatDialog
				.findViewById(R.id.category_spinner);

		catSpinner
				.setAdapter(new com.caldelia.tagitams.adapters.SpinnerAdapter(this, lstCategories));
		catSpinner.setSelection(cat_spinnerPos);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addSubCatDialog.dismiss();
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addSubCatDialog.dismiss();
				String value = edtCat.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Sub Category field is empty")
							.setContentText("Please enter sub category to add!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else if (containsName(value, lstSubCategories)) {

					new SweetAlertDialog(IdentifyNAddAssetActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Sub Category")
							.setContentText("Sub Category already exists!")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							}).show();

				} else {

					AddMasterModel model = new AddMasterModel();
					model.setCategoryName(((MasterModel)catSpinner.getSelectedItem()).getName());
					model.setSubCategoryName(value);

					addMaster(model, "AddSubCategory");

				}
			}
		});
	}

	/**
	 * Runs the filter for the spinner that changed. position indexes the same list object its
	 * adapter wraps, and the id parameter here is the adapter row id, which hides the id field.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		switch (parent.getId()) {
			case R.id.location_spinner:
                Commons.testLog("Ids", "Location "+id);
				// A new location refills buildings. The building spinner's own callback then
				// refills floors, giving a location → building → floor cascade.
				setBuildingBasedOnLoc(lstLocations.get(position).getName());
				break;
			case R.id.building_spinner:
                Commons.testLog("Ids", "Building "+id);
				setFloorBasedOnBuilding(lstBuilding.get(position).getName());
				break;
			case R.id.category_spinner:
                Commons.testLog("Ids", "Category "+id);
				setSubCatBasedOnCat(lstCategories.get(position).getName());
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The popups receive the current spinner positions so their own spinners start on the same
	 * rows as the main form.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgAddLoc:
				showAddLocPopup();
				break;
			case R.id.imgAddBuilding:
				showAddBuildingPopup(loc_spinner.getSelectedItemPosition());
				break;
			case R.id.imgAddFloor:
				showAddFloorPopup(loc_spinner.getSelectedItemPosition(), building_spinner.getSelectedItemPosition());
				break;
			case R.id.imgAddCat:
				showAddCatPopup();
				break;
			case R.id.imgAddSubCat:
				showAddSubCatPopup(cat_spinner.getSelectedItemPosition());
				break;
			case R.id.imgAddDept:
				showAddDeptPopup();
				break;
			case R.id.imgAddSupplier:
				showSupplierPopup();
				break;
			case R.id.imgAddCustodian:
				showAddCustodianPopup();
				break;
			case R.id.btnAddAsset:
				addAsset();
				break;
		}

	}

	/**
	 * Submits the form after validate. It copies the name of each spinner's selected row, using
	 * the tag name for tag types, and each non-empty text field into mAsset. It then sets the id
	 * and image, saves the spinner positions to TagitApp, adds or replaces the asset, and closes
	 * the screen.
	 */
	private void addAsset() {
		if (validate()) {

			// Each spinner value is read only when its list has rows, so fields with empty lists
			// stay unset on mAsset.
			if (lstLocations.size() > 0)
				mAsset.setLocation(lstLocations
						.get(loc_spinner.getSelectedItemPosition()).getName());
			if (lstTagTypes.size() > 0)
				mAsset.setTagType(lstTagTypes
						.get(tagtype_spinner.getSelectedItemPosition()).getTagName());
			if (lstBuilding.size() > 0)
				mAsset.setBuilding(lstBuilding.get(
						building_spinner.getSelectedItemPosition()).getName());

			if (lstFloors.size() > 0)
				mAsset.setFloor(lstFloors.get(
						floor_spinner.getSelectedItemPosition()).getName());

			if (lstCategories.size() > 0)
				mAsset.setCategory(lstCategories.get(
						cat_spinner.getSelectedItemPosition()).getName());

			if (lstSubCategories.size() > 0)
				mAsset.setSubCategory(lstSubCategories.get(
						subCat_spinner.getSelectedItemPosition()).getName());

			if (lstDepartments.size() > 0)
				mAsset.setDepartment(lstDepartments.get(
						dept_spinner.getSelectedItemPosition()).getName());

			if (lstCustodian.size() > 0)
				mAsset.setCustodian(lstCustodian.get(
						cust_spinner.getSelectedItemPosition()).getName());

			if (lstSuppliers.size() > 0)
				mAsset.setSupplierName(lstSuppliers.get(
						supplier_spinner.getSelectedItemPosition()).getName());

			// Price goes through Float.parseFloat ("12" and "12.5" parse) and quantity through
			// Integer.parseInt, so only a whole quantity is accepted.
			if (!TextUtils.isEmpty(edtPrice.getText().toString()))
				mAsset.setPrice(Float.parseFloat(edtPrice.getText().toString()));

			if (!TextUtils.isEmpty(edtDesc.getText().toString()))
				mAsset.setDescription(edtDesc.getText().toString());

			if (!TextUtils.isEmpty(edtSerial.getText().toString()))
				mAsset.setSerialNo(edtSerial.getText().toString());

			if (!TextUtils.isEmpty(edtQty.getText().toString()))
				mAsset.setQuantity(Integer.parseInt(edtQty.getText().toString()));

			if (!TextUtils.isEmpty(edtDeliveryDate.getText().toString()))
				mAsset.setDeliveryDate(edtDeliveryDate.getText()
						.toString());

			if (!TextUtils.isEmpty(edtAssignDate.getText().toString()))
				mAsset.setAssignDate(edtAssignDate.getText().toString());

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

            // An id chosen when an image was picked wins, keeping the asset id equal to the image
            // file prefix. Otherwise add mode makes a new millisecond-based id and edit mode keeps
            // holder's id.
            if(TextUtils.isEmpty(id))
                mAsset.setId(holder == null?System.currentTimeMillis()+"":holder.getId());
            else
                mAsset.setId(id);

            // In edit mode, holder's image is kept when no new image was saved on this screen.
            if(holder != null && TextUtils.isEmpty(imageName))
                imageName = holder.getImageName();

            if(!TextUtils.isEmpty(imageName))
                mAsset.setImageName(imageName);

            // Saving the positions lets the next add screen start on the same selections through
            // setAllData.
            TagitApp.getInstance().setSelectedLoc(loc_spinner.getSelectedItemPosition());
			TagitApp.getInstance().setSelectedBuilding(building_spinner.getSelectedItemPosition());
			TagitApp.getInstance().setSelectedFloor(floor_spinner.getSelectedItemPosition());
			TagitApp.getInstance().setSelectedCat(cat_spinner.getSelectedItemPosition());
			TagitApp.getInstance().setSelectedSubCat(subCat_spinner.getSelectedItemPosition());
			TagitApp.getInstance().setSelectedDept(dept_spinner.getSelectedItemPosition());
			TagitApp.getInstance().setSelectedCust(cust_spinner.getSelectedItemPosition());
			TagitApp.getInstance().setSelectedSupplier(supplier_spinner.getSelectedItemPosition());

			TagitApp.getInstance().setSelectedtype(tagtype_spinner.getSelectedItemPosition());

            // replaceAsset is given the original holder together with the new record, so TagitApp
            // can swap the edited entry.
            if(holder == null)
            TagitApp.getInstance().addAsset(mAsset);
            else
                TagitApp.getInstance().replaceAsset(holder, mAsset);
			finish();

		} else {
			// validate has already shown the reason as a toast; this only prints to standard
			// output.
			System.out.println("asset identification no validate");
		}
	}

	/**
	 * Builds 1000 copies of the current form. Iteration i gets the id i, an underscore and the
	 * current milliseconds, and photo is written under that id's image name through saveImage.
	 * Each copy is added to TagitApp; no positions are saved and the screen stays open.
	 */
	private void duplicateData() {
		for (int i = 0; i < 1000; i++) {
			EncodeListHolder duplicate = new EncodeListHolder();
			String id = i+"_"+System.currentTimeMillis();

			// saveImage reads the imageName field, so the field is overwritten on each pass and
			// ends as the last copy's name.
			imageName = id + "_img.jpg";
			duplicate.setId(id);
			duplicate.setImageName(imageName);
			saveImage();

			if (lstLocations.size() > 0)
				duplicate.setLocation(lstLocations
						.get(loc_spinner.getSelectedItemPosition()).getName());
			if (lstTagTypes.size() > 0)
				duplicate.setTagType(lstTagTypes
						.get(tagtype_spinner.getSelectedItemPosition()).getTagName());
			if (lstBuilding.size() > 0)
				duplicate.setBuilding(lstBuilding.get(
						building_spinner.getSelectedItemPosition()).getName());

			if (lstFloors.size() > 0)
				duplicate.setFloor(lstFloors.get(
						floor_spinner.getSelectedItemPosition()).getName());

			if (lstCategories.size() > 0)
				duplicate.setCategory(lstCategories.get(
						cat_spinner.getSelectedItemPosition()).getName());

			if (lstSubCategories.size() > 0)
				duplicate.setSubCategory(lstSubCategories.get(
						subCat_spinner.getSelectedItemPosition()).getName());

			if (lstCustodian.size() > 0)
				duplicate.setDepartment(lstDepartments.get(
						dept_spinner.getSelectedItemPosition()).getName());

			if (lstCustodian.size() > 0)
				duplicate.setCustodian(lstCustodian.get(
						cust_spinner.getSelectedItemPosition()).getName());

			if (lstSuppliers.size() > 0)
				duplicate.setSupplierName(lstSuppliers.get(
						supplier_spinner.getSelectedItemPosition()).getName());

			// This later tag-type assignment uses getName and replaces the getTagName value set
			// above.
			if (lstTagTypes.size() > 0)
				duplicate.setTagType(lstTagTypes.get(
						tagtype_spinner.getSelectedItemPosition()).getName());

			// Price is parsed with Integer.parseInt here, so "12.5" throws where addAsset's
			// Float.parseFloat would accept it.
			if (!TextUtils.isEmpty(edtPrice.getText().toString()))
				duplicate.setPrice(Integer.parseInt(edtPrice.getText().toString()));

			if (!TextUtils.isEmpty(edtDesc.getText().toString()))
				duplicate.setDescription(edtDesc.getText().toString());

			if (!TextUtils.isEmpty(edtSerial.getText().toString()))
				duplicate.setSerialNo(edtSerial.getText().toString());

			if (!TextUtils.isEmpty(edtQty.getText().toString()))
				duplicate.setQuantity(Integer.parseInt(edtQty.getText().toString()));

			if (!TextUtils.isEmpty(edtDeliveryDate.getText().toString()))
				duplicate.setDeliveryDate(edtDeliveryDate.getText()
						.toString());

			if (!TextUtils.isEmpty(edtAssignDate.getText().toString()))
				duplicate.setAssignDate(edtAssignDate.getText().toString());

			if (!TextUtils.isEmpty(edtCol1.getText().toString()))
				duplicate.setColumn1(edtCol1.getText().toString());

			if (!TextUtils.isEmpty(edtCol2.getText().toString()))
				duplicate.setColumn2(edtCol2.getText().toString());

			if (!TextUtils.isEmpty(edtCol3.getText().toString()))
				duplicate.setColumn3(edtCol3.getText().toString());

			if (!TextUtils.isEmpty(edtCol4.getText().toString()))
				duplicate.setColumn4(edtCol4.getText().toString());

			if (!TextUtils.isEmpty(edtCol5.getText().toString()))
				duplicate.setColumn5(edtCol5.getText().toString());

			if (!TextUtils.isEmpty(edtCol6.getText().toString()))
				duplicate.setColumn6(edtCol6.getText().toString());

			if (!TextUtils.isEmpty(edtCol7.getText().toString()))
				duplicate.setColumn7(edtCol7.getText().toString());

			if (!TextUtils.isEmpty(edtCol8.getText().toString()))
				duplicate.setColumn8(edtCol8.getText().toString());

			if (!TextUtils.isEmpty(edtCol9.getText().toString()))
				duplicate.setColumn9(edtCol9.getText().toString());

			if (!TextUtils.isEmpty(edtCol10.getText().toString()))
				duplicate.setColumn10(edtCol10.getText().toString());

			if (!TextUtils.isEmpty(edtCol11.getText().toString()))
				duplicate.setColumn11(edtCol11.getText().toString());

			if (!TextUtils.isEmpty(edtCol12.getText().toString()))
				duplicate.setColumn12(edtCol12.getText().toString());

			if (!TextUtils.isEmpty(edtCol13.getText().toString()))
				duplicate.setColumn13(edtCol13.getText().toString());

			if (!TextUtils.isEmpty(edtCol14.getText().toString()))
				duplicate.setColumn14(edtCol14.getText().toString());

			if (!TextUtils.isEmpty(edtCol15.getText().toString()))
				duplicate.setColumn15(edtCol15.getText().toString());

			if (!TextUtils.isEmpty(edtCol16.getText().toString()))
				duplicate.setColumn16(edtCol16.getText().toString());

			if (!TextUtils.isEmpty(edtCol17.getText().toString()))
				duplicate.setColumn17(edtCol17.getText().toString());

			if (!TextUtils.isEmpty(edtCol18.getText().toString()))
				duplicate.setColumn18(edtCol18.getText().toString());

			if (!TextUtils.isEmpty(edtCol19.getText().toString()))
				duplicate.setColumn19(edtCol19.getText().toString());

			if (!TextUtils.isEmpty(edtCol20.getText().toString()))
				duplicate.setColumn20(edtCol20.getText().toString());

			if (!TextUtils.isEmpty(edtCol21.getText().toString()))
				duplicate.setColumn21(edtCol21.getText().toString());

			if (!TextUtils.isEmpty(edtCol22.getText().toString()))
				duplicate.setColumn22(edtCol22.getText().toString());

			if (!TextUtils.isEmpty(edtCol23.getText().toString()))
				duplicate.setColumn23(edtCol23.getText().toString());

			if (!TextUtils.isEmpty(edtCol24.getText().toString()))
				duplicate.setColumn24(edtCol24.getText().toString());

			if (!TextUtils.isEmpty(edtCol25.getText().toString()))
				duplicate.setColumn25(edtCol25.getText().toString());

			if (!TextUtils.isEmpty(edtCol26.getText().toString()))
				duplicate.setColumn26(edtCol26.getText().toString());

			if (!TextUtils.isEmpty(edtCol27.getText().toString()))
				duplicate.setColumn27(edtCol27.getText().toString());

			if (!TextUtils.isEmpty(edtCol28.getText().toString()))
				duplicate.setColumn28(edtCol28.getText().toString());

			if (!TextUtils.isEmpty(edtCol29.getText().toString()))
				duplicate.setColumn29(edtCol29.getText().toString());

			if (!TextUtils.isEmpty(edtCol30.getText().toString()))
				duplicate.setColumn30(edtCol30.getText().toString());

			if (!TextUtils.isEmpty(edtCol31.getText().toString()))
				duplicate.setColumn31(edtCol31.getText().toString());

			if (!TextUtils.isEmpty(edtCol32.getText().toString()))
				duplicate.setColumn32(edtCol32.getText().toString());

			if (!TextUtils.isEmpty(edtCol33.getText().toString()))
				duplicate.setColumn33(edtCol33.getText().toString());

			if (!TextUtils.isEmpty(edtCol34.getText().toString()))
				duplicate.setColumn34(edtCol34.getText().toString());

			if (!TextUtils.isEmpty(edtCol35.getText().toString()))
				duplicate.setColumn35(edtCol35.getText().toString());

			TagitApp.getInstance().addAsset(duplicate);

		}
	}

	/**
	 * Blocks submission when locations exist but no building is listed, or a building exists but
	 * no floor is listed. With no locations it always passes. With 2 locations, 1 building and 0
	 * floors it shows "Please add a floor". The building and floor lists are the filtered ones, so
	 * a location without buildings blocks submit.
	 */
	private boolean validate() {

		if (lstLocations.size() > 0 && lstBuilding.size() == 0) {
			Toast.makeText(this, "Please add a building",Toast.LENGTH_SHORT).show();
			return false;
		}

		else if (lstLocations.size() > 0 && lstBuilding.size() > 0 && lstFloors.size() == 0) {
			Toast.makeText(this, "Please add a floor",Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void scrollToDesc() {
		// Posting defers the scroll until after the pending layout pass, when edtDesc's bottom
		// edge holds its laid-out value.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, edtDesc.getBottom());
			}
		});

	}

	/**
	 * Trims each existing name and compares it to name, ignoring case. The argument itself is not
	 * trimmed here; every caller trims it first. An empty list returns false.
	 */
	public boolean containsName(String name, List<MasterModel> models) {
		for (MasterModel model : models) {
			if (model.getName().trim().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores every main spinner position in TagitApp. It runs before each popup opens, so
	 * setAllData can restore these positions in add mode after an add-master reply. A spinner with
	 * no selection reports -1, which is stored as is.
	 */
	public void setPositions() {
		TagitApp.getInstance().setSelectedLoc(loc_spinner.getSelectedItemPosition());
		System.out.println("locpos="+loc_spinner.getSelectedItemPosition());
		TagitApp.getInstance().setSelectedBuilding(building_spinner.getSelectedItemPosition());
		System.out.println("building_spinnerpos="+building_spinner.getSelectedItemPosition());
		TagitApp.getInstance().setSelectedFloor(floor_spinner.getSelectedItemPosition());
		System.out.println("floor_spinnerpos="+floor_spinner.getSelectedItemPosition());
		TagitApp.getInstance().setSelectedCat(cat_spinner.getSelectedItemPosition());
		System.out.println("cat_spinnerpos="+cat_spinner.getSelectedItemPosition());
		TagitApp.getInstance().setSelectedSubCat(subCat_spinner.getSelectedItemPosition());
		System.out.println("subCat_spinnerpos="+subCat_spinner.getSelectedItemPosition());
		TagitApp.getInstance().setSelectedDept(dept_spinner.getSelectedItemPosition());
		System.out.println("dept_spinnerpos="+dept_spinner.getSelectedItemPosition());
		TagitApp.getInstance().setSelectedCust(cust_spinner.getSelectedItemPosition());
		System.out.println("cust_spinnerpos="+cust_spinner.getSelectedItemPosition());
		TagitApp.getInstance().setSelectedSupplier(supplier_spinner.getSelectedItemPosition());
		System.out.println("supplier_spinnerpos="+supplier_spinner.getSelectedItemPosition());

		TagitApp.getInstance().setSelectedtype(tagtype_spinner.getSelectedItemPosition());
		System.out.println("tagtype_spinnerpos="+tagtype_spinner.getSelectedItemPosition());
	}

}
