/*
 * Holds the string constants the app shares for local data: one group of table names, and
 * column-name groups for stock rows and asset-identification rows. It also holds generic numbered
 * columns and a few other keys. Fields in an interface are implicitly public, static and final. A
 * class that implements the interface can use them without qualification; any other class uses
 * them as AMSDataBaseInterface.NAME.
 */
package com.caldelia.tagitams.databases;

/**
 * An interface which holds all the constants used in data base
 *
 */
public interface AMSDataBaseInterface {

    /**
     * These six keys sit apart from the TABLE_ and column groups. TRANID's value "TranID" is a
     * different string from STOCK_ID's "ID", so the two never name the same thing.
     */
    public static final String SCAN_TAGS="scan_tags";
    public static final String SAVE_TAG="save_tag";
    public static final String CATEGORY_NAME="category_name";
    public static final String CATEGORY_QTY="category_qty";
    public static final String MOVE_REASON="move_reason";
    public static final String TRANID = "TranID";

    /**
     * Table names. The string value, not the constant's identifier, is what ends up in the
     * database. For example, TABLE_TOTAL_STOCK_MAP_HOLDER is "TotalStockLocation" and
     * TABLE_MOVE_HOLDER is "Moved_Holder". TABLE_SAVE_STOCK is the only all-lowercase name.
     */
    public static final String TABLE_TOTAL_STOCK_HOLDER = "Total_Stock_Holder";
    public static final String TABLE_STOCK_HOLDER="Stock_Holder";
    public static final String TABLE_SCAN_HOLDER="Scan_Holder";
    public static final String TABLE_TEMP_STOCK_HOLDER="Temp_Stock_Holder";
    public static final String TABLE_STOCKTRANSFER_HOLDER="StockTransfer_Holder";
    public static final String TABLE_CUSTODIANTRANSFER_HOLDER="CustodianTransfer_Holder";
    public static final String TABLE_FOUND_HOLDER="Found_Holder";
    public static final String TABLE_MOVE_HOLDER="Moved_Holder";
    public static final String TABLE_FOUND_CATEGORY="Found_Category";
    public static final String TABLE_MISSMATCH_HOLDER="Missmatch_Holder";
    public static final String TABLE_MISSING_HOLDER="Missing_Holder";
    public static final String TABLE_MISSING_CATEGORY="Missing_Category";
    public static final String TABLE_EXTRA_HOLDER="Extra_Holder";
    public static final String TABLE_SAVE_STOCK="stock_save_table";


    /**
     * These two names have no underscores, unlike most table names above. Any query text written
     * by hand must spell them exactly as given here.
     */
    public static final String TABLE_ASSET_TRANSFER_LIST_HOLDER="AssetTransferListHolder";
    public static final String TABLE_CUSTODIAN_TRANSFER_LIST_HOLDER="CustodianTransferListHolder";
    public static final String TABLE_PROCESS_STOCK_HOLDER="Process_Stock_Holder";
    public static final String TABLE_ASSET_STOCK_HOLDER="AssetStockHolder";

    public static final String TABLE_STOCKTRANSFER_QTY_HOLDER="StockTransfer_Qty_Holder";

    /**
     * Java identifiers are case-sensitive, so every reference must spell this constant
     * TABLE_MASTERSTOCk_HOLDER, with a lowercase final k. Its value is "MasterStockHolder".
     */
    public static final String TABLE_MASTERSTOCk_HOLDER="MasterStockHolder";
    public static final String TABLE_TAGASSET_HOLDER="AssetTagHolder";

    public static final String TABLE_IMAGELIST="ImageList";
    public static final String TABLE_BUILDINGLIST="BuildingList";
    public static final String TABLE_FLOORLIST="FloorList";
    public static final String TABLE_LOCATIONLIST="LocationList";
    public static final String TABLE_CUSTODIAN="CustodianList";
    public static final String TABLE_COLUMN_HOLDER="Column_Holder";
    public static final String TABLE_TOTAL_STOCK_MAP_HOLDER = "TotalStockLocation";
    public static final String TABLE_STOCK_CODE_QTY_MAP_HOLDER = "Stock_Code_Qty_Map_Holder";
    public static final String TABLE_ASSET_IDENTIFICATION="Asset_Identification";


    /**
     * Column names for stock rows. _ID ("_Id") and STOCK_ID ("ID") are two distinct column names,
     * so swapping one constant for the other changes which column is addressed.
     */
    public static final String _ID = "_Id";
    public static final String STOCK_TAGIMG = "TagImg";
    public static final String STOCK_CODE = "Code";
    public static final String STOCK_NAME = "Name";
    public static final String STOCK_QTY = "Qty";
    public static final String STOCK_IMAGE = "Image";
    public static final String STOCK_ID = "ID";
    public static final String STOCK_OID = "Oid";
    public static final String STOCK_ASSETIMG = "AssetImg";
    public static final String STOCK_ASSETDESCRIPTION = "AssetDescription";
    public static final String STOCK_CATEGORY = "Category";
    public static final String STOCK_ASSETCODE = "AssetCode";
    public static final String STOCK_ASSETID = "AssetID";
    public static final String STOCK_CUSTODIAN = "Custodian";
    public static final String STOCK_BUILDING = "Building";
    public static final String STOCK_FLOOR = "Floor";
    public static final String STOCK_ROOM = "Room";
    public static final String STOCK_LOCATION = "Location";
    public static final String STOCK_SUBCATEGORY = "SubCategory";
    public static final String STOCK_SUPPLIERNAME = "SupplierName";
    public static final String STOCK_SERIALNO = "SerialNo";
    public static final String STOCK_DEPARTMENT = "Department";
    public static final String STOCK_PRICE = "Price";
    public static final String STOCK_ASSIGNDATE = "AssignDate";
    public static final String STOCK_DELIVERYDATE = "DeliveryDate";
    public static final String STOCK_ACTIVE = "Active";
    public static final String STOCK_ISTAGGED = "IsTagged";
    public static final String STOCK_DATE = "Date";
    public static final String STOCK_TYPE = "Type";
    public static final String STOCK_STATUS = "Status";


    /**
     * Column names for identification rows. Checked one by one, all but two of these values are
     * the same strings as a STOCK_ constant, for example IDENTIFY_TYPE and STOCK_TYPE are both
     * "Type". The two exceptions are IDENTIFY_DESCRIPTION ("Description", whereas
     * STOCK_ASSETDESCRIPTION is "AssetDescription") and IDENTIFY_F_QTY ("F_Qty").
     */
    public static final String IDENTIFY_TYPE = "Type";
    public static final String IDENTIFY_SUBCATEGORY = "SubCategory";
    public static final String IDENTIFY_ACTIVE = "Active";
    public static final String IDENTIFY_SUPPLIERNAME = "SupplierName";
    public static final String IDENTIFY_SERIALNO = "SerialNo";
    public static final String IDENTIFY_DEPARTMENT = "Department";
    public static final String IDENTIFY_ASSETCODE = "AssetCode";
    public static final String IDENTIFY_DESCRIPTION = "Description";
    public static final String IDENTIFY_LOCATION = "Location";
    public static final String IDENTIFY_ASSETID = "AssetID";
    public static final String IDENTIFY_CATEGORY = "Category";
    public static final String IDENTIFY_CUSTODIAN = "Custodian";
    public static final String IDENTIFY_FLOOR = "Floor";
    public static final String IDENTIFY_ASSIGNDATE = "AssignDate";
    public static final String IDENTIFY_QTY = "Qty";
    public static final String IDENTIFY_BUILDING = "Building";
    public static final String IDENTIFY_PRICE = "Price";
    public static final String IDENTIFY_DELIVERYDATE = "DeliveryDate";
    public static final String IDENTIFY_IMAGE = "Image";
    public static final String IDENTIFY_F_QTY = "F_Qty";

    /**
     * These two start with a lowercase letter ("columnID", "columnName"), unlike the numbered
     * column names that follow.
     */
    public static final String COLUMN_ID="columnID";
    public static final String COLUMN_NAME="columnName";

    /**
     * Thirty-five generic columns, Column1 through Column35. Each value is "Column" followed by
     * its number, so "ColumnN" for any N from 1 to 35 equals the value of COLUMNN.
     */
    public static final String COLUMN1="Column1";
    public static final String COLUMN2="Column2";
    public static final String COLUMN3="Column3";
    public static final String COLUMN4="Column4";
    public static final String COLUMN5="Column5";
    public static final String COLUMN6="Column6";
    public static final String COLUMN7="Column7";
    public static final String COLUMN8="Column8";
    public static final String COLUMN9="Column9";
    public static final String COLUMN10="Column10";
    public static final String COLUMN11="Column11";
    public static final String COLUMN12="Column12";
    public static final String COLUMN13="Column13";
    public static final String COLUMN14="Column14";
    public static final String COLUMN15="Column15";
    public static final String COLUMN16="Column16";
    public static final String COLUMN17="Column17";
    public static final String COLUMN18="Column18";
    public static final String COLUMN19="Column19";
    public static final String COLUMN20="Column20";
    public static final String COLUMN21="Column21";
    public static final String COLUMN22="Column22";
    public static final String COLUMN23="Column23";
    public static final String COLUMN24="Column24";
    public static final String COLUMN25="Column25";
    public static final String COLUMN26="Column26";
    public static final String COLUMN27="Column27";
    public static final String COLUMN28="Column28";
    public static final String COLUMN29="Column29";
    public static final String COLUMN30="Column30";
    public static final String COLUMN31="Column31";
    public static final String COLUMN32="Column32";
    public static final String COLUMN33="Column33";
    public static final String COLUMN34="Column34";
    public static final String COLUMN35="Column35";
    /**
     * Its value "IsAdded" does not clash with any other constant here; the nearest,
     * STOCK_ISTAGGED, is "IsTagged".
     */
    public static final String ISADDED="IsAdded";




}
