/*
 * Defines the column keys and master-type values used by the asset-management API, and builds that
 * API's URLs. Every URL builder reads the server base from Preferences.getConnectionString at call
 * time, then appends an endpoint path and the username encoded with Uri.encode. A changed
 * connection setting therefore applies to the next URL built. Some URLs end with an open parameter
 * that the caller must complete. The class also checks network state and builds the app name sent
 * with permission requests.
 */
package com.caldelia.tagitams.utils;

import android.content.Context;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldelia.tagitams.R;
import com.caldelia.tagitams.TagitApp;

public class NetworkController {

    /**
     * Named column keys; the numbered Column1 to Column35 keys below are a separate set.
     */
    public static final String COL_ASGN_DATE = "AssignDate";
    public static final String COL_DEL_DATE = "DeliveryDate";
    public static final String COL_PRICE = "Price";
    public static final String COL_BLDG = "BuildingName";
    public static final String COL_QTY = "Quantity";
    public static final String COL_FLR = "FloorName";
    public static final String COL_SERIAL = "SerialNo";
    public static final String COL_LOC = "LocationName";
    public static final String COL_CATEGORY = "CategoryName";
    public static final String COL_DEPT = "DepartmentName";
    public static final String COL_SUB_CATEGORY = "SubCategoryName";
    public static final String COL_CUST = "CustodianName";
    public static final String COL_DESC = "Description";
    public static final String COL_SUPPLIER = "SupplierName";


    public static final String COL_1 = "Column1";
    public static final String COL_2 = "Column2";
    public static final String COL_3 = "Column3";
    public static final String COL_4 = "Column4";
    public static final String COL_5 = "Column5";
    public static final String COL_6 = "Column6";
    public static final String COL_7 = "Column7";
    public static final String COL_8 = "Column8";
    public static final String COL_9 = "Column9";
    public static final String COL_10 = "Column10";
    public static final String COL_11 = "Column11";
    public static final String COL_12 = "Column12";
    public static final String COL_13 = "Column13";
    public static final String COL_14 = "Column14";
    public static final String COL_15 = "Column15";
    public static final String COL_16 = "Column16";
    public static final String COL_17 = "Column17";
    public static final String COL_18 = "Column18";
    public static final String COL_19 = "Column19";
    public static final String COL_20 = "Column20";
    public static final String COL_21 = "Column21";
    public static final String COL_22 = "Column22";
    public static final String COL_23 = "Column23";
    public static final String COL_24 = "Column24";
    public static final String COL_25 = "Column25";
    public static final String COL_26 = "Column26";
    public static final String COL_27 = "Column27";
    public static final String COL_28 = "Column28";
    public static final String COL_29 = "Column29";
    public static final String COL_30 = "Column30";
    public static final String COL_31 = "Column31";
    public static final String COL_32 = "Column32";
    public static final String COL_33 = "Column33";
    public static final String COL_34 = "Column34";
    public static final String COL_35 = "Column35";

    /**
     * Values for the open Type parameter that getAddMaster leaves at the end of its URL, one per
     * kind of master record.
     */
    public static final String ADD_SUB_CAT = "AddSubCategory";
    public static final String ADD_CUST = "AddCustodian";
    public static final String ADD_SUPPLIER = "AddSupplier";
    public static final String ADD_FLOOR = "AddFloor";
    public static final String ADD_DEPT = "AddDepartment";
    public static final String ADD_CAT = "AddCategory";
    public static final String ADD_BUILDING = "AddBuilding";
    public static final String ADD_LOC = "AddLocation";

    /**
     * The URL ends with "&Type=", so the caller must append one of the ADD_* values.
     */
    public static String getAddMaster(String username) {
        // A new Preferences is created on each call. Uri.encode turns a username like "a b" into
        // "a%20b", but nothing here encodes the Type value the caller appends.
        return new Preferences().getConnectionString(TagitApp.getInstance())
                + "/api/AssetManagement/AddMasters?username=" + Uri.encode(username) + "&Type=";
    }


    public static String getClientMapping(String username) {
        return new Preferences().getConnectionString(TagitApp.getInstance())
                + "/api/AssetManagement/GetClientMapping?username=" + Uri.encode(username);
    }

    public static String getImageUrl(String username) {
        return new Preferences().getConnectionString(TagitApp.getInstance())
                + "/api/AssetManagement/TransferAssetImage?username=" + Uri.encode(username);
    }

    public static String getTagTYpe(String username) {
        return new Preferences().getConnectionString(TagitApp.getInstance())
                + "/api/AssetManagement/GetTagType" + "?username=" + Uri.encode(username);
    }


    /**
     * Ends with "&TranId=", so the caller appends the transaction id; getManualAddAssetUrl below
     * follows the same rule.
     */
    public static String getAddAssetUrl(String username) {
        return new Preferences().getConnectionString(TagitApp.getInstance())
                + "/api/AssetManagement/AddAssets?username=" + Uri.encode(username) + "&TranId=";
    }


    public static String getManualAddAssetUrl(String username) {
        return new Preferences().getConnectionString(TagitApp.getInstance())
                + "/api/AssetManagement/ManualAddAsset?username=" + Uri.encode(username) + "&TranId=";
    }

    /**
     * Unlike the asset URLs above, this URL is complete once the username is added.
     */
    public static String getTransactionIdUrl(String username) {
        return new Preferences().getConnectionString(TagitApp.getInstance())
                + "/api/AssetManagement/GetTransId?username=" + Uri.encode(username);
    }


    public static String getCompleteMasterdownload(String username) {
        return new Preferences().getConnectionString(TagitApp.getInstance()) + "/api/AssetManagement/CompleteMasterdownload" + "?username=" + Uri.encode(username);
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when none does or no
     * ConnectivityManager is available. A connected network does not prove the server can be
     * reached.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

        }
        return false;
    }

    /**
     * Starts with "&", so it must be appended to a URL that already has a query string; the app
     * name is added without encoding.
     */
    public static final String appendAppNameForPermission() {
        return "&AppName=" + getApplicationName();
    }

    /**
     * Reads app_name from resources through the application instance and adds the literal suffix,
     * including its space and parentheses.
     */
    public static String getApplicationName() {
        return TagitApp.getInstance().getString(R.string.app_name) + " 7(5.0.1)";
    }

}
