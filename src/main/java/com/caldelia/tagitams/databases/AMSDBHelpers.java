/*
 * Defines the on-device SQLite schema for the app's asset data and hands out one shared helper for
 * opening it. Android's SQLiteOpenHelper calls onCreate when the database file does not exist yet,
 * and onUpgrade when the file's stored version is below DB_VERSION_NO. Both paths end in
 * upgradeVersion3, so a new install and a database upgraded from below version 4 reach the same
 * Moved_Holder table and Room columns. Callers get the helper through getInstance, which builds it
 * on first use and returns that same object afterwards. Nine tables repeat one 21-column asset
 * record layout, and every table uses an INTEGER PRIMARY KEY AUTOINCREMENT _Id.
 */
package com.caldelia.tagitams.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldelia.tagitams.TagitApp;

/**
 * Because this extends SQLiteOpenHelper, the framework decides when onCreate or onUpgrade runs,
 * not the callers. That happens lazily on the first getWritableDatabase or getReadableDatabase
 * call, not when the object is constructed.
 */
public class AMSDBHelpers extends SQLiteOpenHelper implements AMSDataBaseInterface {
    public static final Object lock = new Object();
    /**
     * File name of the database inside the app's private databases directory. Changing it makes
     * the helper open a fresh, empty file and run onCreate again, and the old file is left as it
     * was.
     */
    private static final String DB_NAME = "tagitams.db";
    /**
     * Version number stored in the database file. When a file holds a lower number, the framework
     * calls onUpgrade with it. For example, a file at version 2 opened here enters onUpgrade(db,
     * 2, 7). Lowering this constant below a file's stored version makes the framework call
     * onDowngrade, whose default implementation throws.
     */
    private static final int DB_VERSION_NO = 7;
    private static final String TAG = "AMSDBHelpers";

    /**
     * The single helper shared by every getInstance caller; it stays null until the first call.
     */
    private static AMSDBHelpers mInstance = null;

    /**
     * Package-private, so code outside this package goes through getInstance. It only records the
     * file name and version with the superclass; no database is opened or created here.
     */
    AMSDBHelpers(Context context) {
        //  The third parameter is a CursorFactory; null makes android use its default CursorFactory implementation.
        super(context, DB_NAME, null, DB_VERSION_NO);
    }

    /**
     * Returns the shared helper, creating it on the first call with the Context returned by
     * TagitApp.getInstance(). Every later call returns that same object, so all callers share one
     * SQLiteOpenHelper and the SQLiteDatabase it caches.
     */
    public static AMSDBHelpers getInstance() {

        if (mInstance == null) {
            mInstance = new AMSDBHelpers(TagitApp.getInstance());
        }
        return mInstance;

    }

    /**
     * Builds the full schema on a database that has none of these tables yet. SQLiteOpenHelper
     * runs this inside a transaction. If any statement throws, every table created so far is
     * rolled back and the version stays unset, so the next open tries onCreate again. The
     * statements are plain CREATE TABLE without IF NOT EXISTS, so running them against a database
     * that already holds any of these tables fails. In SQLite, VARCHAR(20) only gives a column
     * text affinity; the length is not enforced, so longer strings are stored whole.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Scan_Holder keeps a code and a Date string per row. Date is text, so sorting or
        // comparing it works by string comparison, not by calendar order.
        db.execSQL
                (" CREATE TABLE "
                        + "Scan_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20), "
                        + "Date" + " VARCHAR(20) "
                        + ");");

        // First of nine tables that share the same 21 columns: Stock_Holder, Total_Stock_Holder,
        // Temp_Stock_Holder, Process_Stock_Holder, Found_Holder, Missing_Holder, Extra_Holder,
        // Missmatch_Holder and AssetStockHolder. Each column name is followed by a type literal
        // that starts with a space and ends with a comma. The last column, Qty, has no comma, so a
        // column appended after it needs a comma added to Qty's literal. Unlike the other eight,
        // Stock_Holder is not altered by upgradeVersion3 and never gets a Room column.
        db.execSQL
                (" CREATE TABLE "
                        + "Stock_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // Same 21 columns as Stock_Holder. upgradeVersion3 later appends Room, which gives this
        // table 22 columns with Room placed after Qty in column order.
        db.execSQL
                (" CREATE TABLE "
                        + "Total_Stock_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // Same layout again. Each table's column list is written out separately, so a column added
        // to the shared layout has to be added to every copy here. For existing installs it also
        // has to be added through an ALTER TABLE in an upgrade step.
        db.execSQL
                (" CREATE TABLE "
                        + "Temp_Stock_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // Process_Stock_Holder repeats the shared layout and also receives Room in
        // upgradeVersion3.
        db.execSQL
                (" CREATE TABLE "
                        + "Process_Stock_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // Pairs an AssetCode with an INTEGER Qty. Nothing in the schema makes AssetCode unique, so
        // the same code can appear on several rows.
        db.execSQL
                (" CREATE TABLE "
                        + "Stock_Code_Qty_Map_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "Qty" + " INTEGER"
                        + ");");

        // Holds AssetCode, Location, Qty and SerialNo. Like every table here, it declares no
        // UNIQUE or foreign-key constraints, so keeping it consistent with the stock tables is
        // left to the code that writes to it.
        db.execSQL
                (" CREATE TABLE "
                        + "TotalStockLocation"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "Location" + " VARCHAR(20)," // Asset Location
                        + "Qty" + " INTEGER," // Qty
                        + "SerialNo" + " VARCHAR(20)" // Serial Number
                        + ");");

        // Found_Holder uses the shared layout and receives Room in upgradeVersion3.
        db.execSQL
                (" CREATE TABLE "
                        + "Found_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // Missing_Holder uses the shared layout and receives Room in upgradeVersion3.
        db.execSQL
                (" CREATE TABLE "
                        + "Missing_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // Extra_Holder uses the shared layout and receives Room in upgradeVersion3.
        db.execSQL
                (" CREATE TABLE "
                        + "Extra_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // LocationList, BuildingList and FloorList each hold one text column besides _Id. None of
        // them declares UNIQUE, so inserting the same name twice stores two rows with different
        // _Id values.
        db.execSQL
                (" CREATE TABLE "
                        + "LocationList"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "Location" + " VARCHAR(20) "
                        + ");");


        db.execSQL
                (" CREATE TABLE "
                        + "BuildingList"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "Building" + " VARCHAR(20) "
                        + ");");

        db.execSQL
                (" CREATE TABLE "
                        + "FloorList"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "Floor" + " VARCHAR(20) "
                        + ");");

        // ImageList keeps its two images as BLOB columns, unlike the Image column of the asset
        // tables, which is text. Android's CursorWindow caps how much data a single row can
        // return, so very large blobs here can fail to load through a Cursor.
        db.execSQL
                (" CREATE TABLE "
                        + "ImageList"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20), "
                        + "AssetCode" + " VARCHAR(20), "
                        + "TagImg" + " BLOB, "
                        + "AssetImg" + " BLOB "
                        + ");");


        // Shared layout; receives Room in upgradeVersion3. Queries must use this exact table name,
        // since SQLite matches table names ignoring case but not spelling.
        db.execSQL
                (" CREATE TABLE "
                        + "Missmatch_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");


        // AssetStockHolder is the ninth copy of the shared layout and the last table that
        // upgradeVersion3 gives a Room column.
        db.execSQL
                (" CREATE TABLE "
                        + "AssetStockHolder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " VARCHAR(20),"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "SerialNo" + " VARCHAR(20)," // Serial Number
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "DeliveryDate" + " VARCHAR(20)," //Asset DeliverDate
                        + "AssignDate" + " VARCHAR(20)," //Asset AssignDate
                        + "Status" + " VARCHAR(20)," //Asset Status
                        + "Floor" + " VARCHAR(20)," //Asset Floor
                        + "Building" + " VARCHAR(20)," //Asset Building
                        + "Location" + " VARCHAR(20)," //Asset Location
                        + "Department" + " VARCHAR(20)," //Asset Department
                        + "Custodian" + " VARCHAR(20)," //Asset Custodian
                        + "SupplierName" + " VARCHAR(20)," //Asset Supplier Name
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Active" + " VARCHAR(20)," //Asset Active
                        + "Date" + " VARCHAR(20)," //Scan Date
                        + "Qty" + " INTEGER " //Asset Qty
                        + ");");

        // Transfer list rows carry a subset of the asset fields. Here Status is INTEGER, not the
        // VARCHAR(20) used in the shared layout, so it has integer affinity: a numeric string such
        // as "2" written to it is stored as the integer 2.
        db.execSQL
                (" CREATE TABLE "
                        + "AssetTransferListHolder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "Qty" + " INTEGER, "
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Status" + " INTEGER " //Transfer Status
                        + ");");


        // Same column set and Status affinity as AssetTransferListHolder.
        db.execSQL
                (" CREATE TABLE "
                        + "CustodianTransferListHolder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20)," // Asset Code
                        + "Qty" + " INTEGER, "
                        + "AssetDescription" + " VARCHAR(20)," // Asset Name
                        + "Category" + " VARCHAR(20)," // Asset Category
                        + "SubCategory" + " VARCHAR(20)," //Asset subCategory
                        + "Price" + " FLOAT," //Asset Price
                        + "Image" + " VARCHAR(20)," //Asset Image
                        + "Status" + " INTEGER " //Transfer Status
                        + ");");


        // Stores only an AssetCode per row. StockTransfer_Qty_Holder below adds a Qty next to the
        // code, while CustodianTransfer_Holder further down repeats this single-column shape.
        db.execSQL
                (" CREATE TABLE "
                        + "StockTransfer_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20) "
                        + ");");


        db.execSQL
                (" CREATE TABLE "
                        + "StockTransfer_Qty_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20),"
                        + "Qty" + " INTEGER"
                        + ");");


        // The last column is written as a single literal, "Oid INTEGER", rather than a name and
        // type joined together. It produces the same kind of column definition as the split form.
        db.execSQL
                (" CREATE TABLE "
                        + "MasterStockHolder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "ID" + " VARCHAR(20),"
                        + "Name" + " VARCHAR(20),"
                        + "Type" + " VARCHAR(20),"
                        + "Code" + " VARCHAR(20),"
                        + "Oid INTEGER"
                        + ");");


        // Stores a Custodian name and an ID, both with text affinity.
        db.execSQL
                (" CREATE TABLE "
                        + "CustodianList"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "Custodian" + " VARCHAR(20),"
                        + "ID" + " VARCHAR(20) "
                        + ");");

        db.execSQL
                (" CREATE TABLE "
                        + "CustodianTransfer_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetCode" + " VARCHAR(20) "
                        + ");");


        // Stores columnName and columnID pairs, both as text.
        db.execSQL
                (" CREATE TABLE "
                        + "Column_Holder"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "columnName" + " VARCHAR(20),"
                        + "columnID" + " VARCHAR(20) "
                        + ");");

        // Differs from the shared layout. AssetID is INTEGER here, the name column is Description
        // rather than AssetDescription, there is no Status or Date column, and it adds Type,
        // Column1 through Column35, TranID, IsAdded and F_Qty. IsAdded has DEFAULT 0, so an insert
        // that omits it stores 0, while an insert that passes NULL explicitly stores NULL.
        // upgradeVersion3 does not touch this table.
        db.execSQL
                (" CREATE TABLE "
                        + "Asset_Identification"
                        + " ("
                        + "_Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "AssetID" + " INTEGER,"
                        + "AssetCode" + " VARCHAR(20),"
                        + "SerialNo" + " VARCHAR(20),"
                        + "Description" + " VARCHAR(20),"
                        + "Category" + " VARCHAR(20),"
                        + "SubCategory" + " VARCHAR(20),"
                        + "Price" + " FLOAT,"
                        + "DeliveryDate" + " VARCHAR(20),"
                        + "AssignDate" + " VARCHAR(20),"

                        + "Floor" + " VARCHAR(20),"
                        + "Building" + " VARCHAR(20),"
                        + "Location" + " VARCHAR(20),"
                        + "Department" + " VARCHAR(20),"
                        + "Custodian" + " VARCHAR(20),"
                        + "SupplierName" + " VARCHAR(20),"
                        + "Image" + " VARCHAR(20),"
                        + "Active" + " VARCHAR(20),"
                        + "Type" + " VARCHAR(20),"
                        + "Qty" + " INTEGER, "
                        + "Column1" + " VARCHAR(20),"
                        + "Column2" + " VARCHAR(20),"
                        + "Column3" + " VARCHAR(20),"
                        + "Column4" + " VARCHAR(20),"
                        + "Column5" + " VARCHAR(20),"
                        + "Column6" + " VARCHAR(20),"
                        + "Column7" + " VARCHAR(20),"
                        + "Column8" + " VARCHAR(20),"
                        + "Column9" + " VARCHAR(20),"
                        + "Column10" + " VARCHAR(20),"
                        + "Column11" + " VARCHAR(20),"
                        + "Column12" + " VARCHAR(20),"
                        + "Column13" + " VARCHAR(20),"
                        + "Column14" + " VARCHAR(20),"
                        + "Column15" + " VARCHAR(20),"
                        + "Column16" + " VARCHAR(20),"
                        + "Column17" + " VARCHAR(20),"
                        + "Column18" + " VARCHAR(20),"
                        + "Column19" + " VARCHAR(20),"
                        + "Column20" + " VARCHAR(20),"
                        + "Column21" + " VARCHAR(20),"
                        + "Column22" + " VARCHAR(20),"
                        + "Column23" + " VARCHAR(20),"
                        + "Column24" + " VARCHAR(20),"
                        + "Column25" + " VARCHAR(20),"
                        + "Column26" + " VARCHAR(20),"
                        + "Column27" + " VARCHAR(20),"
                        + "Column28" + " VARCHAR(20),"
                        + "Column29" + " VARCHAR(20),"
                        + "Column30" + " VARCHAR(20),"
                        + "Column31" + " VARCHAR(20),"
                        + "Column32" + " VARCHAR(20),"
                        + "Column33" + " VARCHAR(20),"
                        + "Column34" + " VARCHAR(20),"
                        + "Column35" + " VARCHAR(20),"
                        + "TranID" + " VARCHAR(20),"
                        + "IsAdded" + " INTEGER DEFAULT 0,"
                        + "F_Qty" + " INTEGER "

                        + ");"
                );


        // This call must come after every CREATE TABLE above, because its ALTER TABLE statements
        // need those tables to exist. Calling it here gives a new install the same final schema as
        // a database upgraded from below version 4.
        upgradeVersion3(db);

    }

    // Recreates Moved_Holder and adds the Room column to the stock tables.
    private void upgradeVersion3(SQLiteDatabase db) {
        // Dropping first throws away any rows already in Moved_Holder and any column layout it had
        // before. That way the CREATE that follows cannot fail on an existing table. On a fresh
        // install the drop does nothing.
        db.execSQL("DROP TABLE IF EXISTS Moved_Holder");
        db.execSQL(" CREATE TABLE Moved_Holder (_Id INTEGER PRIMARY KEY AUTOINCREMENT, AssetID VARCHAR(20), Location VARCHAR(20), Building VARCHAR(20), Floor VARCHAR(20), move_reason VARCHAR(20));");

        // Each ALTER TABLE appends Room as the last column, with NULL in every existing row.
        // SQLite rejects adding a column that already exists, so each of these eight tables must
        // exist and lack Room when this runs. Otherwise execSQL throws an SQLException, and inside
        // the helper's transaction the whole step rolls back.
        db.execSQL("ALTER TABLE Total_Stock_Holder ADD Room VARCHAR(20);");

        db.execSQL("ALTER TABLE Missing_Holder ADD Room VARCHAR(20);");

        db.execSQL("ALTER TABLE Temp_Stock_Holder ADD Room VARCHAR(20);");

        db.execSQL("ALTER TABLE Process_Stock_Holder ADD Room VARCHAR(20);");

        db.execSQL("ALTER TABLE Found_Holder ADD Room VARCHAR(20);");

        db.execSQL("ALTER TABLE Extra_Holder ADD Room VARCHAR(20);");

        db.execSQL("ALTER TABLE Missmatch_Holder ADD Room VARCHAR(20);");

        db.execSQL("ALTER TABLE AssetStockHolder ADD Room VARCHAR(20);");
    }

    /**
     * The framework calls this inside a transaction, before handing the database to the caller,
     * whenever the file's stored version is below DB_VERSION_NO. There is a single step guarded by
     * the old version number. Files older than version 4 are brought forward with upgradeVersion3;
     * files at versions 4 through 6 reach version 7 with no schema change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only oldVersion is tested; newVersion is never read. For example, upgrading from 3 runs
        // the step, while upgrading from 4 skips it and simply records version 7.
        if (oldVersion < 4) {
            upgradeVersion3(db);
        }

    }

}
