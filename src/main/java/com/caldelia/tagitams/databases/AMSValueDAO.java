/*
 * Reads and writes the app's local SQLite tables for asset stock, scan results, found, missing,
 * mismatch and extra lists, transfer lists, master lookup lists, identification rows and images,
 * turning rows into holder objects and back. All database access runs inside synchronized blocks
 * on AMSDBHelpers.lock: each call opens a database through the shared helper, runs one query or
 * one batch, then closes the cursor and the database. Most writes wrap their whole batch in one
 * transaction, so it commits together or rolls back together. Readers map columns mostly by
 * position, so they depend on each table's column order. Callers fill a table with an insert
 * method, read it with the matching getter and empty it with the matching delete method.
 */
package com.caldelia.tagitams.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caldelia.tagitams.fragments.FilterHolder;
import com.caldelia.tagitams.holders.AMSHolder;
import com.caldelia.tagitams.holders.AMSTransferDetailHolder;
import com.caldelia.tagitams.holders.AssetCodeHolder;
import com.caldelia.tagitams.holders.AssetListHolder;
import com.caldelia.tagitams.holders.CategoryHolder;
import com.caldelia.tagitams.holders.ColumnIdHolder;
import com.caldelia.tagitams.holders.CustodHolder;
import com.caldelia.tagitams.holders.DatabaseTotalColumn;
import com.caldelia.tagitams.holders.EncodeListHolder;
import com.caldelia.tagitams.holders.ImageHolding;
import com.caldelia.tagitams.holders.LocationsHolder;
import com.caldelia.tagitams.holders.ManualMoveHolder;
import com.caldelia.tagitams.holders.MissingComparisonDetails;
import com.caldelia.tagitams.holders.MissmatchHolder;
import com.caldelia.tagitams.holders.TagHolder;
import com.caldelia.tagitams.holders.ValueHolder;
import com.caldelia.tagitams.utils.Commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AMSValueDAO implements AMSDataBaseInterface, AMSValueDAOInterface {
	
	/**
	 * Created lazily by getInstance on the first call and returned on every later call. The DAO
	 * keeps no per-call state besides the helper reference, so one object serves all callers.
	 */
	private static AMSValueDAO instance;
	/**
	 * Helper taken once when the DAO is built. Each method asks it for a readable or writable
	 * database and closes that database again before leaving its lock.
	 */
	private AMSDBHelpers dbHelper = AMSDBHelpers.getInstance();
	private static final String TAG = "AMSValueDAO";
	/**
	 * Quantity total per category over found rows: one result row for each distinct Category, with
	 * SUM(Qty) in the second column. Example: rows (Chairs, 2), (Chairs, 3) and (Desks, 1) give
	 * (Chairs, 5) and (Desks, 1).
	 */
	private String SELECT_FOUND_CATEGORY = new StringBuffer(
			" select ").append("Category").append(", ")
			.append("SUM(").append("Qty").append(") ")
			.append(" from ").append("Found_Holder")
			.append(" GROUP BY ").append("Category").toString();

	/**
	 * Same per-category SUM(Qty) grouping as the found query, over Missing_Holder.
	 * getMissingCategories reads its two columns by position.
	 */
	private String SELECT_MISSING_CATEGORY = new StringBuffer(" select ")
			.append("Category").append(", ").append("SUM(")
			.append("Qty").append(") ").append(" from ")
			.append("Missing_Holder").append(" GROUP BY ")
			.append("Category").toString();

	/**
	 * Same per-category quantity grouping, over Missmatch_Holder.
	 */
	private String SELECT_MISMATCH_CATEGORY = new StringBuffer(" select ")
			.append("Category").append(", ").append("SUM(")
			.append("Qty").append(") ").append(" from ")
			.append("Missmatch_Holder").append(" GROUP BY ")
			.append("Category").toString();

	/**
	 * Every column of every missing row. getMissingList reads from it by position.
	 */
	private String SELECT_MISSING_DATA = new StringBuffer(" select *").append(
			" from ").append("Missing_Holder").toString();

	/**
	 * Whole lookup tables for locations, buildings, custodians and floors. Their readers take
	 * column 1 of each row, and getCustodianMsp also takes column 2.
	 */
	private String SELECT_LOCATION_DATA = new StringBuffer(" select *").append(
			" from ").append("LocationList").toString();
	
	private String SELECT_BUILDING_DATA = new StringBuffer(" select *").append(
			" from ").append("BuildingList").toString();
	
	private String SELECT_CUSTODIAN_DATA = new StringBuffer(" select *").append(
			" from ").append("CustodianList").toString();
	
	private String SELECT_FLOOR_DATA = new StringBuffer(" select *").append(
			" from ").append("FloorList").toString();

	/**
	 * Full reads of the stock tables. Each has a getter that maps the same column positions into
	 * AMSHolder.
	 */
	private String SELECT_STOCK_DATA = new StringBuffer(" select *").append(
			" from ").append("Stock_Holder").toString();

	private String SELECT_PROCESS_STOCK_DATA = new StringBuffer(" select *")
			.append(" from ").append("Process_Stock_Holder")
			.toString();

	private String SELECT_TOTAL_STOCK_DATA = new StringBuffer(" select *")
			.append(" from ")
			.append("Total_Stock_Holder").toString();
	/**
	 * Ends with "Room = " and is not usable on its own. getTotalStockListByRoom appends a "?"
	 * placeholder and binds the value, so the room text never becomes part of the SQL.
	 */
	private String SELECT_TOTAL_STOCK_DATA_ROOM = new StringBuffer(" select *")
			.append(" from ")
			.append("Total_Stock_Holder")
			.append(" where ")			
			.append("Room")
			.append(" = ")
			.toString();

	private String SELECT_TEMP_STOCK_DATA = new StringBuffer(" select *")
			.append(" from ").append("Temp_Stock_Holder")
			.toString();

	private String SELECT_TAG_ASSET = new StringBuffer(" select *")
		.append(" from ").append("AssetTagHolder").toString();
	
	/**
	 * Full read of the code-to-quantity map table. Both getStockQtyMapList and getCloudQtyMapList
	 * use it.
	 */
	private String SELECT_STOCK_MAP = new StringBuffer(" select *").append(
			" from ").append("Stock_Code_Qty_Map_Holder")
			.toString();
	
	/**
	 * Full read of TotalStockLocation, which insertTotalStockMap fills with one row per asset
	 * code.
	 */
	private String SELECT_TOTAL_STOCK_MAP = new StringBuffer(" select *").append(
			" from ").append("TotalStockLocation")
			.toString();

	/**
	 * Ends with " LIMIT ". Callers append the limit, " OFFSET " and the offset. There is no ORDER
	 * BY, so which rows fall on a page follows SQLite's scan order.
	 */
	private String SELECT_MISSMATCH_DATA_BY_LIMIT_OFFSET = new StringBuffer(
			" select *").append(" from ")
			.append("Missmatch_Holder").append(" LIMIT ")
			.toString();

	/**
	 * Full read of Scan_Holder. getScanList turns it into a code-to-date map.
	 */
	private String SELECT_SCAN_DATA = new StringBuffer(" select *").append(
			" from ").append("Scan_Holder").toString();

	/**
	 * Found rows newest first by Date, with the paging clause appended by the caller. With limit
	 * 10 and offset 20 the caller gets rows 21 to 30 of that ordering.
	 */
	private String SELECT_FOUND_DATA_BY_LIMIT_OFFSET = new StringBuffer(
			" select *").append(" from ")
			.append("Found_Holder").append(" ORDER BY ")
			.append("Date").append(" DESC ").append(" LIMIT ")
			.toString();

	/**
	 * Unpaged, unordered read of all found rows, used by getFoundList.
	 */
	private String SELECT_FOUND_DATA = new StringBuffer(" select *").append(
			" from ").append("Found_Holder")
			.toString();
	
	/**
	 * Paging prefix for the asset transfer list. Like the other LIMIT prefixes, it needs a number,
	 * " OFFSET " and a number appended.
	 */
	private String SELECT_ASSETTRANSFER_LIST_BY_LIMIT_OFFSET = new StringBuffer(
			" select *").append(" from ")
			.append("AssetTransferListHolder").append(" LIMIT ").toString();

	/**
	 * Unfiltered transfer list prefix. getAssetTransferList appends a WHERE on Status to it, so it
	 * must stay free of any trailing clause.
	 */
	private String SELECT_ASSETTRANSFER_LIST = new StringBuffer(" select *").append(
			" from ").append("AssetTransferListHolder")
			.toString();
	
	/**
	 * Full read of CustodianTransferListHolder. getCustodianTransferList and getCustodianMap both
	 * read column 1 of it.
	 */
	private String SELECT_CUSTODIANTRANSFER_LIST = new StringBuffer(" select *").append(
			" from ").append("CustodianTransferListHolder")
			.toString();
	
	/**
	 * Ends with "Category = ". The caller appends "?", then LIMIT and OFFSET, and binds the
	 * category value.
	 */
	private String SELECT_FOUND_DATA_BY_CATEGORY_BY_LIMIT_OFFSET = new StringBuffer(
			" select *").append(" from ")
			.append("Found_Holder").append(" where ")
			.append("Category").append(" = ").toString();

	/**
	 * Missing rows paged with no ORDER BY, so page boundaries follow the scan order.
	 */
	private String SELECT_MISSING_DATA_BY_LIMIT_OFFSET = new StringBuffer(
			" select *").append(" from ")
			.append("Missing_Holder").append(" LIMIT ")
			.toString();

	/**
	 * Missing rows for one category. Like the found version, it needs "?" plus the paging clause
	 * appended.
	 */
	private String SELECT_MISSING_DATA_BY_CATEGORY_BY_LIMIT_OFFSET = new StringBuffer(
			" select *").append(" from ")
			.append("Missing_Holder").append(" where ")
			.append("Category").append(" = ").toString();
	
	/**
	 * Master rows of one Type, completed with "?" by getMasterStockByCategory.
	 */
	private String SELECT_MASTERSTOCK_BY_TYPE = new StringBuffer(
			" select *").append(" from ")
			.append("MasterStockHolder").append(" where ")
			.append("Type").append(" = ").toString();

	/**
	 * Same text as SELECT_MASTERSTOCK_BY_TYPE. The list and filter lookups append "?" and
	 * sometimes an extra Code condition.
	 */
	private String SELECT_MASTERSTOCKLIST_BY_TYPE = new StringBuffer(
			" select *").append(" from ")
			.append("MasterStockHolder").append(" where ")
			.append("Type").append(" = ").toString();
	
	/**
	 * Extra rows paged with no ORDER BY.
	 */
	private String SELECT_EXTRA_DATA_BY_LIMIT_OFFSET = new StringBuffer(
			" select *").append(" from ").append("Extra_Holder")
			.append(" LIMIT ").toString();

	/**
	 * Grand totals over all found rows as a single row, with SUM(Qty) first and SUM(Price) second.
	 * Price is summed row by row and is not multiplied by Qty.
	 */
	private String SELECT_FOUND_TOTAL = new StringBuffer(" select SUM(")
			.append("Qty").append("),").append("SUM(")
			.append("Price").append(")").append(" from ")
			.append("Found_Holder").toString();

	/**
	 * Same single-row totals over Missing_Holder.
	 */
	private String SELECT_MISSING_TOTAL = new StringBuffer(" select SUM(")
			.append("Qty").append("),").append("SUM(")
			.append("Price").append(")").append(" from ")
			.append("Missing_Holder").toString();
	
	/**
	 * Full reads of the transfer tag tables. Their getters return only column 1 of each row.
	 */
	private String SELECT_STOCKTRANSFER_DATA = new StringBuffer(" select *")
	.append(" from ").append("StockTransfer_Holder")
	.toString();
	
	private String SELECT_CUSTODIANTRANSFER_DATA = new StringBuffer(" select *")
	.append(" from ").append("CustodianTransfer_Holder")
	.toString();
	
	private String SELECT_ASSETTRANSFERSTOCK_DATA = new StringBuffer(" select *")
	.append(" from ").append("AssetStockHolder")
	.toString();

	/**
	 * Full read of Moved_Holder, which getMovedList turns into a map keyed by column 1.
	 */
	private String SELECT_MOVED_DATA = new StringBuffer(" select *")
	.append(" from ").append("Moved_Holder")
	.toString();
	
	/**
	 * Ends with "AssetCode = ", ready for a value to be appended.
	 */
	private String DELETE_FROM_ASSETTRANSFER_LIST = new StringBuffer(" delete")
	.append(" from ").append("AssetTransferListHolder")
	.append(" where ")
	.append("AssetCode").append(" = ")
	.toString();

	/**
	 * Returns the single DAO, creating it on the first call. Later calls return that same object
	 * with its helper.
	 */
	public static AMSValueDAO getInstance() {
		if (instance == null) {
			instance = new AMSValueDAO();
		}
		return instance;
	}

	@Override
	public void insertStockList(ArrayList<AMSHolder> dataList) {
		// Logs the incoming row count at error level before any database work starts.
		Log.e(TAG, "readAssetVerificationData2: "+dataList.size());
		ContentValues values;
		// The lock covers the whole open, insert, close cycle, so no other method of this class
		// can close the shared database while this batch runs.
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// One transaction for the whole list. The rows appear together, and a thrown
				// exception on any row rolls back the rows already inserted in this call.
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					// Room is not among the values this insert writes, while the Room-aware
					// AMSHolder inserts below do write it.
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					// SQLiteDatabase.insert reports a failed row by returning -1 instead of
					// throwing, so such a row is dropped while the rest of the batch still
					// commits.
					db.insert("Stock_Holder", null, values);
				}
				// Reached only if every statement in the loop ran without throwing. Without this
				// mark, endTransaction rolls the batch back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				// endTransaction commits a marked transaction and rolls back an unmarked one.
				// Closing afterwards means the next call reopens the database through the helper.
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Same AMSHolder-to-column mapping as insertStockList, except that AssetID is not written and
	 * Room is. Rows are appended to Process_Stock_Holder.
	 */
	public void insertProcessStockList(ArrayList<AMSHolder> dataList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// The catch below leaves the transaction unmarked, so any exception in the loop
				// undoes the whole batch and the method still returns normally.
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					values.put("Room", amsHolder.getRoom());
					db.insert("Process_Stock_Holder", null,
							values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	/**
	 * Runs the found grouping query and turns each group into a CategoryHolder. An empty
	 * Found_Holder gives an empty list, not null.
	 */
	@Override
	public ArrayList<CategoryHolder> getFoundCategories() {
		ArrayList<CategoryHolder> categoryHolder = null;
		synchronized (AMSDBHelpers.lock) {
			categoryHolder = new ArrayList<CategoryHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_FOUND_CATEGORY).toString(), null);
			// moveToFirst is false on an empty result and skips the do-while. This check is what
			// keeps the first getString from running on a cursor with no rows.
			if (cursor.moveToFirst()) {
				do {
					CategoryHolder category = new CategoryHolder();
					// Column 0 is Category and column 1 is SUM(Qty), in the order the SELECT lists
					// them.
					category.setCategory(cursor.getString(0));
					category.setQty(cursor.getInt(1));
					categoryHolder.add(category);
				} while (cursor.moveToNext());
			}
			// The cursor is closed before the database it came from.
			cursor.close();
			db.close();
		}
		return categoryHolder;
	}

	@Override
	public ArrayList<CategoryHolder> getMissingCategories() {
		ArrayList<CategoryHolder> categoryHolder = null;
		synchronized (AMSDBHelpers.lock) {
			categoryHolder = new ArrayList<CategoryHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(new StringBuffer(
					SELECT_MISSING_CATEGORY).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					CategoryHolder category = new CategoryHolder();
					category.setCategory(cursor.getString(0));
					category.setQty(cursor.getInt(1));
					categoryHolder.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return categoryHolder;
	}

	/**
	 * Appends to Total_Stock_Holder and keeps the rows already there. To replace the table, a
	 * caller clears it with deleteAllTotalStockRows first.
	 */
	@Override
	public void insertTotalStockList(ArrayList<AMSHolder> dataList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					// Room is written here, and getTotalStockListByRoom later filters on it.
					values.put("Room", amsHolder.getRoom());
					db.insert("Total_Stock_Holder", null,
							values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}
	
	/**
	 * Same mapping as insertTotalStockList, into AssetStockHolder. getAssetTransferStockList reads
	 * it back and deleteAssetTransferStockRows clears it.
	 */
	public void insertAssetTransferStockList(ArrayList<AMSHolder> dataList){
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					values.put("Room", amsHolder.getRoom());
					db.insert("AssetStockHolder", null,
							values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}

	/**
	 * One row per map key, so an asset code appears at most once per call. Each row carries that
	 * holder's quantity, its floor (stored in the Location column) and its serial number.
	 */
	public void insertTotalStockMap(HashMap<String, LocationsHolder> floorData) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String assetCode : floorData.keySet()) {
					values = new ContentValues();
					values.put("AssetCode", assetCode);
					// The holder is fetched again for each column. A null value for a key makes
					// the getter call throw, which rolls back the whole batch.
					values.put("Qty", floorData.get(assetCode).getQuantity());
					values.put("Location", floorData.get(assetCode).getFloor());
					values.put("SerialNo", floorData.get(assetCode).getSerialno());
					db.insert("TotalStockLocation", null,
							values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public void insertTempStockList(ArrayList<AMSHolder> dataList) {
		// Here the lock is taken before the ContentValues variable is declared. The behaviour
		// matches the other inserts, since all database work is still inside the lock.
		synchronized (AMSDBHelpers.lock) {
			ContentValues values;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					values.put("Room", amsHolder.getRoom());
					db.insert("Temp_Stock_Holder", null,
							values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void insertFoundList(ArrayList<AMSHolder> dataList) {
		// One test log line per holder (code, then location plus "found"), written before the lock
		// is taken.
		for (AMSHolder amsHolder : dataList) {
			Commons.testLog(amsHolder.getAssetCode(), amsHolder.getLocation() + " found");
		}
		
		
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					values.put("Room", amsHolder.getRoom());

					db.insert("Found_Holder", null, values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void insertExtraList(HashSet<AMSHolder> dataList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					values.put("Room", amsHolder.getRoom());
					db.insert("Extra_Holder", null, values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public void insertMismatchList(ArrayList<AMSHolder> dataList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					values = new ContentValues();
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					values.put("Room", amsHolder.getRoom());
					db.insert("Missmatch_Holder", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void insertMissingList(ArrayList<AMSHolder> dataList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSHolder amsHolder : dataList) {
					
					values = new ContentValues();
					values.put("AssetID", amsHolder.getAssetId());
					values.put("AssetCode", amsHolder.getAssetCode());
					values.put("SerialNo", amsHolder.getSerialNo());
					values.put("Qty", amsHolder.getQuantity());
					values.put("AssetDescription",
							amsHolder.getAssetDescription());
					values.put("Category",
							amsHolder.getCategory());
					values.put("SubCategory",
							amsHolder.getSubCategory());
					values.put("Price", amsHolder.getPrice());
					values.put("DeliveryDate",
							amsHolder.getDeliveryDate());
					values.put("AssignDate",
							amsHolder.getAssignDate());
					values.put("Status", amsHolder.getStatus());
					values.put("Floor", amsHolder.getFloor());
					values.put("Building", amsHolder.getBuilding());
					values.put("Location", amsHolder.getLocation());
					values.put("Department",
							amsHolder.getDepartment());
					values.put("Custodian",
							amsHolder.getCustodian());
					values.put("SupplierName",
							amsHolder.getSupplierName());
					values.put("Image", amsHolder.getImage());
					values.put("Qty", amsHolder.getQuantity());
					values.put("Active", amsHolder.getActive());
					values.put("Date", amsHolder.getDate());
					values.put("Room", amsHolder.getRoom());
					
					db.insert("Missing_Holder", null, values);
					
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}


	}

	/**
	 * Stores each scanned code with its map value in the Date column. Map keys make each code
	 * unique within one call, but rows from earlier calls stay until deleteAllScanRows runs.
	 */
	public void insertScanList(HashMap<String, String> dataList) {
		// Logs each code with its value plus "scan" before the lock is taken.
		for (String assetCode : dataList.keySet()) {
			Commons.testLog(assetCode, dataList.get(assetCode)+" scan");
		}
		
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String assetCode : dataList.keySet()) {
					values = new ContentValues();
					values.put("AssetCode", assetCode);
					// toString on a null value throws inside the try, which rolls back every scan
					// row of this call.
					values.put("Date", dataList.get(assetCode).toString());
					db.insert("Scan_Holder", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void insertStockQtyList(HashMap<String, Integer> dataList) {

		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String assetCode : dataList.keySet()) {
					values = new ContentValues();
					values.put("AssetCode", assetCode);
					values.put("Qty", dataList.get(assetCode));
					db.insert("Stock_Code_Qty_Map_Holder",
							null, values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public HashMap<String, Integer> getStockQtyMapList() {
		HashMap<String, Integer> stockQtyMap = null;

		synchronized (AMSDBHelpers.lock) {
			stockQtyMap = new HashMap<String, Integer>();
			stockQtyMap.clear();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_STOCK_MAP).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					stockQtyMap.put(cursor.getString(1), cursor.getInt(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return stockQtyMap;
	}
	
	
	/**
	 * Loads every ImageList row, blobs included, into memory at once. Positions 1, 3 and 4 are
	 * read; position 2 is skipped.
	 */
	public  ArrayList<ImageHolding> getImageList()
	{
		ArrayList<ImageHolding> imagelist= null;

		synchronized (AMSDBHelpers.lock) {
			imagelist = new ArrayList<ImageHolding>();
			imagelist.clear();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer("select * from ").append("ImageList").toString(), null);
			if (cursor.moveToFirst()) {
				do {
					ImageHolding imageholder=new ImageHolding();
					// The value at position 1 goes into assetId. The two blobs follow at positions
					// 3 and 4.
					imageholder.setAssetId(cursor.getString(1));
					imageholder.setTagimg(cursor.getBlob(3));
					imageholder.setAssetimg(cursor.getBlob(4));
					imagelist.add(imageholder);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return imagelist;
	}


	/**
	 * Removes every ImageList row whose AssetID equals the argument. The value is bound as a
	 * parameter, and String.valueOf turns a null argument into the text "null".
	 */
	public void deleteImagelistitem(String assetCode) {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Prints the argument to standard output before deleting.
			System.out.println("assetID="+assetCode);
            db.delete("ImageList", "AssetID=?", new String[] { String.valueOf(assetCode) });
            db.close();
		}

	}


	
	/**
	 * Reads at most one ImageList row because of LIMIT 1, and returns null when the table is
	 * empty. With no ORDER BY, SQLite decides which row comes first.
	 */
	public ImageHolding getImageListOneByOne()
	{ImageHolding imageholder = null;

		synchronized (AMSDBHelpers.lock) {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
				Cursor cursor = db.rawQuery(
					new StringBuffer("select * from ").append("ImageList").append(" LIMIT 1").toString(), null);
			// The loop body runs once at most, since the query returns no more than one row.
			if (cursor.moveToFirst()) {
				do {
				  imageholder=new ImageHolding();
					imageholder.setAssetId(cursor.getString(1));
					imageholder.setTagimg(cursor.getBlob(3));
					imageholder.setAssetimg(cursor.getBlob(4));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return imageholder;
	}
	


	/**
	 * Collects the AssetCode values found in ImageList. The set collapses repeated codes, so the
	 * size can be smaller than the row count from getTagImageListCount.
	 */
	public Set<String> getTagListFromDB() {
		Set<String> imagelist = null;
		synchronized (AMSDBHelpers.lock) {
			imagelist = new HashSet<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer("select ").append("AssetCode").append(" from ").append("ImageList").toString(), null);
			if (cursor.moveToFirst()) {
				do {

					imagelist.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return imagelist;
	}
	
	/**
	 * Rebuilds the map that insertTotalStockMap stored: column 1 is the key, column 2 the floor
	 * and column 3 the quantity. The serial number written there is not read back.
	 */
	public HashMap<String, LocationsHolder> getTotalStockMapList() {
		HashMap<String, LocationsHolder> stockQtyMap = null;

		synchronized (AMSDBHelpers.lock) {
			stockQtyMap = new HashMap<String, LocationsHolder>();
			stockQtyMap.clear();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_TOTAL_STOCK_MAP).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					LocationsHolder loc = new LocationsHolder();
					loc.setFloor(cursor.getString(2));
					loc.setQuantity(cursor.getInt(3));
					stockQtyMap.put(cursor.getString(1), loc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return stockQtyMap;
	}

	@Override
	public HashMap<String, String> getScanList() {
		HashMap<String, String> scanList = null;

		synchronized (AMSDBHelpers.lock) {
			scanList = new HashMap<String, String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_SCAN_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String date = new String();
					scanList.put(cursor.getString(1), cursor.getString(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return scanList;
	}
	
	
	
	
	/**
	 * Deletes from AssetTransferListHolder every row with the given AssetCode, so all duplicates
	 * of that code go at once. The delete runs outside any explicit transaction.
	 */
	public void deletestocktransferlistitem(String assetCode) {

		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			System.out.println("assetCode="+assetCode);
            db.delete("AssetTransferListHolder", "AssetCode=?", new String[] { String.valueOf(assetCode) });
            db.close();
		}
	}
	
	/**
	 * Same per-code delete, on CustodianTransferListHolder.
	 */
	public void deletecustodiantransferlistitem(String assetCode) {

		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			System.out.println("assetCode="+assetCode);
            db.delete("CustodianTransferListHolder", "AssetCode=?", new String[] { String.valueOf(assetCode) });
            db.close();
		}
	}

	@Override
	public ArrayList<AMSHolder> getStockList() {
		ArrayList<AMSHolder> stocklist;
		synchronized (AMSDBHelpers.lock) {
			HashSet<AMSHolder> tempstocklist = new HashSet<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_STOCK_DATA).toString(), null);
			tempstocklist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					// Position 0 is not read. Positions 1 to 20 follow Stock_Holder's column
					// order, with Qty last at position 20 after Date.
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					// Room is looked up by name rather than by position, so this read does not
					// depend on where that column sits in the table.
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					tempstocklist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			// The list is built inside the lock from the set, so callers get a plain ArrayList
			// they can change freely.
			stocklist = new ArrayList<AMSHolder>();

			stocklist.addAll(tempstocklist);
		}
		return stocklist;
	}

	/**
	 * Same set-based read as getStockList, over Process_Stock_Holder. Room is not read, so the
	 * returned holders never have it set by this method.
	 */
	public ArrayList<AMSHolder> getProcessStockList() {
		ArrayList<AMSHolder> stocklist;
		synchronized (AMSDBHelpers.lock) {
			HashSet<AMSHolder> tempstocklist = new HashSet<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_PROCESS_STOCK_DATA).toString(), null);
			tempstocklist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					tempstocklist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			stocklist = new ArrayList<AMSHolder>();

			stocklist.addAll(tempstocklist);
		}
		return stocklist;
	}

	@Override
	public ArrayList<AMSHolder> getTotalStockList() {

		ArrayList<AMSHolder> stocklist;
		synchronized (AMSDBHelpers.lock) {
			HashSet<AMSHolder> tempstocklist = new HashSet<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_TOTAL_STOCK_DATA).toString(), null);
			tempstocklist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					tempstocklist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			stocklist = new ArrayList<AMSHolder>();

			stocklist.addAll(tempstocklist);
		}
		return stocklist;
	}
	@Override
	public ArrayList<AMSHolder> getTotalStockListByRoom(String location) {

		ArrayList<AMSHolder> stocklist;
		synchronized (AMSDBHelpers.lock) {
			HashSet<AMSHolder> tempstocklist = new HashSet<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_TOTAL_STOCK_DATA_ROOM).append("?").append(";").toString(),
					new String[] { String.valueOf(location) });
			tempstocklist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					tempstocklist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			stocklist = new ArrayList<AMSHolder>();

			stocklist.addAll(tempstocklist);
		}
		return stocklist;
	}
	
	/**
	 * Same set-based read as getTotalStockList, over AssetStockHolder, the table that
	 * insertAssetTransferStockList fills.
	 */
	public ArrayList<AMSHolder> getAssetTransferStockList(){
		ArrayList<AMSHolder> stocklist;
		synchronized (AMSDBHelpers.lock) {
			HashSet<AMSHolder> tempstocklist = new HashSet<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_ASSETTRANSFERSTOCK_DATA).toString(), null);
			tempstocklist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					tempstocklist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			stocklist = new ArrayList<AMSHolder>();

			stocklist.addAll(tempstocklist);
		}
		return stocklist;
	}
	
	

	/**
	 * Unlike the stock getters, rows go straight into the list without a set. Duplicate rows stay,
	 * and the order is the cursor's order.
	 */
	public ArrayList<AMSHolder> getMissingList() {
		ArrayList<AMSHolder> stocklist = null;
		synchronized (AMSDBHelpers.lock) {
			stocklist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_MISSING_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					stocklist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return stocklist;
	}


	@Override
	public HashMap<String, Integer> getCloudQtyMapList() {
		HashMap<String, Integer> cloudQtyMap = null;

		synchronized (AMSDBHelpers.lock) {
			cloudQtyMap = new HashMap<String, Integer>();
			cloudQtyMap.clear();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_STOCK_MAP).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					cloudQtyMap.put(cursor.getString(1), cursor.getInt(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return cloudQtyMap;
	}

	

	@Override
	public ArrayList<AMSHolder> getFoundListByLimitOffset(int offset, int limit) {

		ArrayList<AMSHolder> foundlist;
		synchronized (AMSDBHelpers.lock) {
			foundlist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Builds "... ORDER BY Date DESC LIMIT limit OFFSET offset". Example: offset 0 and
			// limit 25 give the 25 newest rows, and offset 25 gives the next 25. A negative limit
			// means no upper bound in SQLite.
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_FOUND_DATA_BY_LIMIT_OFFSET)
									.append(limit).append(" OFFSET ").append(offset)
									.append(" ;").toString(), null);
			foundlist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					foundlist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return foundlist;
	}

	@Override
	public ArrayList<AMSHolder> getExtraListByLimitOffset(int offset, int limit) {
		ArrayList<AMSHolder> extralist;
		synchronized (AMSDBHelpers.lock) {
			extralist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(new StringBuffer(SELECT_EXTRA_DATA_BY_LIMIT_OFFSET)
							.append(limit).append(" OFFSET ").append(offset)
							.append(" ;").toString(), null);
			extralist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					extralist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return extralist;
	}

	@Override
	public ArrayList<AMSHolder> getMismatchListByLimitOffset(int offset,
			int limit) {
		ArrayList<AMSHolder> mismatchlist;
		synchronized (AMSDBHelpers.lock) {
			mismatchlist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MISSMATCH_DATA_BY_LIMIT_OFFSET)
									.append(limit)
									.append(" OFFSET ").append(offset)
									.append(" ;").toString(), null);
			mismatchlist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					mismatchlist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return mismatchlist;
	}
	
	/**
	 * Paged like getMismatchListByLimitOffset, over AssetTransferListHolder and read with the same
	 * positions as getAssetTransferList.
	 */
	public ArrayList<AMSHolder> getAssetTransferListByLimitOffset(int offset,
			int limit) {
		ArrayList<AMSHolder> assettransferlist;
		synchronized (AMSDBHelpers.lock) {
			assettransferlist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_ASSETTRANSFER_LIST_BY_LIMIT_OFFSET)
									.append(limit)
									.append(" OFFSET ").append(offset)
									.append(" ;").toString(), null);
			assettransferlist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					// Position 1 is AssetCode and positions 2 to 8 follow the order in which
					// insertAssetTransferList puts its values.
					stock.setAssetCode(cursor.getString(1));
					stock.setQuantity(cursor.getInt(2));
					stock.setAssetDescription(cursor.getString(3));
					stock.setCategory(cursor.getString(4));
					stock.setSubCategory(cursor.getString(5));
					stock.setPrice(cursor.getFloat(6));
					stock.setImage(cursor.getString(7));
					// Status is read here as a string, while getAssetTransferList reads the same
					// position as an int.
					stock.setStatus(cursor.getString(8));
					assettransferlist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return assettransferlist;
	}
	
	/**
	 * Keeps only rows whose Status equals the int argument; the number is appended into the SQL
	 * text. The map is keyed by AssetCode, so duplicate codes leave the last row read.
	 */
	public HashMap<String, AMSTransferDetailHolder> getAssetTransferList(int status) {
		HashMap<String,AMSTransferDetailHolder> uccList = null;
		synchronized (AMSDBHelpers.lock) {
			uccList = new HashMap<String, AMSTransferDetailHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_ASSETTRANSFER_LIST)
					.append(" WHERE ")
					.append("Status").append(" = ")
					.append(status).append(" ;").toString(), null);
			uccList.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSTransferDetailHolder stock = new AMSTransferDetailHolder();
					stock.setAssetCode(cursor.getString(1));
					stock.setQuantity(cursor.getInt(2));
					stock.setAssetDescription(cursor.getString(3));
					stock.setCategory(cursor.getString(4));
					stock.setSubCategory(cursor.getString(5));
					stock.setPrice(cursor.getFloat(6));
					stock.setImage(cursor.getString(7));
					stock.setStatus(cursor.getInt(8));
					uccList.put(stock.getAssetCode(), stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return uccList;
	}
	
	
	/**
	 * Same Status-filtered, code-keyed read as getAssetTransferList, over
	 * CustodianTransferListHolder. Rows written by insertCustodianTransferList have no Status
	 * value set by that insert.
	 */
	public HashMap<String, AMSTransferDetailHolder> getCustodianTransferMAP(int status) {
		HashMap<String,AMSTransferDetailHolder> uccList = null;
		synchronized (AMSDBHelpers.lock) {
			uccList = new HashMap<String, AMSTransferDetailHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(" select *").append(" from ")
							.append("CustodianTransferListHolder")
					.append(" WHERE ")
					.append("Status").append(" = ")
					.append(status).append(" ;").toString(), null);
			uccList.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSTransferDetailHolder stock = new AMSTransferDetailHolder();
					stock.setAssetCode(cursor.getString(1));
					stock.setQuantity(cursor.getInt(2));
					stock.setAssetDescription(cursor.getString(3));
					stock.setCategory(cursor.getString(4));
					stock.setSubCategory(cursor.getString(5));
					stock.setPrice(cursor.getFloat(6));
					stock.setImage(cursor.getString(7));
					stock.setStatus(cursor.getInt(8));
					uccList.put(stock.getAssetCode(), stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return uccList;
	}
	
	/**
	 * Reads only code and quantity from CustodianTransferListHolder, in cursor order, with
	 * duplicates kept.
	 */
	public ArrayList<AssetListHolder> getCustodianTransferList() {
		ArrayList<AssetListHolder> uccList = null;
		synchronized (AMSDBHelpers.lock) {
			uccList = new ArrayList<AssetListHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_CUSTODIANTRANSFER_LIST)
					.append(" ;").toString(), null);
			uccList.clear();
			if (cursor.moveToFirst()) {
				do {
					AssetListHolder stock = new AssetListHolder();
					stock.setItemCode(cursor.getString(1));
					stock.setQuantity(cursor.getInt(2));
					uccList.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return uccList;
	}

	
	public ArrayList<AMSHolder> getFoundListByCategoryByLimitOffset(
			String category, int offset, int limit) {
		ArrayList<AMSHolder> foundlist;
		synchronized (AMSDBHelpers.lock) {
			foundlist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_FOUND_DATA_BY_CATEGORY_BY_LIMIT_OFFSET)
									.append("?")
									.append(" LIMIT ").append(limit)
									.append(" OFFSET ").append(offset)
									.append(" ;").toString(), new String[] { String.valueOf(category) });
			foundlist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					foundlist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return foundlist;
	}

	public ArrayList<AMSHolder> getMissingListByCategoryByLimitOffset(
			String category, int offset, int limit) {
		ArrayList<AMSHolder> foundlist;
		synchronized (AMSDBHelpers.lock) {
			foundlist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MISSING_DATA_BY_CATEGORY_BY_LIMIT_OFFSET)
									.append("?")
									.append(" LIMIT ").append(limit)
									.append(" OFFSET ").append(offset)
									.append(" ;").toString(), new String[] { String.valueOf(category) });
			foundlist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					foundlist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return foundlist;
	}
	
	/**
	 * Master rows of one Type, keyed by Name (position 2), so rows with the same name leave only
	 * the one read last. Positions 1, 2, 4 and 5 are read; position 3 is skipped.
	 */
	public HashMap<String, AssetCodeHolder> getMasterStockByCategory(String category) {
		HashMap<String,AssetCodeHolder> masterList = null;
		synchronized (AMSDBHelpers.lock) {
			masterList = new HashMap<String, AssetCodeHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MASTERSTOCK_BY_TYPE)
					.append("?")
					.append(" ;").toString(), new String[] { String.valueOf(category) });
			masterList.clear();
			if (cursor.moveToFirst()) {
				do {
					AssetCodeHolder acode = new AssetCodeHolder();
					acode.setID(cursor.getString(1));
					acode.setName(cursor.getString(2));
					acode.setCODE(cursor.getString(4));
					acode.setOID(cursor.getInt(5));
					masterList.put(cursor.getString(2), acode);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return masterList;
	}

	/**
	 * Returns master rows of the given type whose Code passes a two-way test: it equals the bound
	 * code, or it equals the literal written as two double-quote characters. Each row becomes a
	 * FilterHolder.
	 */
	public List<FilterHolder> getMasterStockLocationByCategory(String type, String code) {
		List<FilterHolder> masterList =null;
		synchronized (AMSDBHelpers.lock) {
			masterList = new ArrayList<FilterHolder>();
			System.out.println("type====" + type);
			System.out.println("Code======" + code);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Both type and code are bound through placeholders. Only the second Code comparison
			// is written into the SQL text.
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MASTERSTOCKLIST_BY_TYPE)
					.append("?")
					.append(" and (").append("Code").append(" = ")
					.append("?").append(" or ").append("Code").append(" = ")
					.append('\"').append('\"').append(")")
					.append(" ;").toString(), new String[] { String.valueOf(type), String.valueOf(code) });
			// Prints a readable copy of the query with the values inlined. It is output only; the
			// cursor above already ran the bound form.
			System.out.println("cusrorquery="+
			new StringBuffer(SELECT_MASTERSTOCKLIST_BY_TYPE)
			.append("\"" + type + "\"")
			.append(" and (").append("Code").append(" = ")
			.append("\"" + code + "\"").append(" or ").append("Code").append(" = ")
			.append('\"').append('\"').append(")")
			.append(" ;").toString());

			masterList.clear();
			masterList.clear();
			if (cursor.moveToFirst()) {
				do {
					FilterHolder fhold= new FilterHolder();
					// The name comes from position 2 and the id from position 1, matching the
					// order insertMasterStockList writes ID and Name.
					fhold.setFil_name(cursor.getString(2));
					fhold.setFil_id(cursor.getString(1));
					fhold.setFil_code(cursor.getString(4));
					fhold.setFil_oid(cursor.getString(5));
					masterList.add(fhold);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return masterList;
	}

	/**
	 * Same Type and Code filter as the FilterHolder version, but only the Name at position 2 is
	 * kept, in cursor order, with duplicates kept.
	 */
	public List<String> getMasterStockListByCategory(String type, String code) {
		List<String> masterList =null;
		synchronized (AMSDBHelpers.lock) {
			masterList = new ArrayList<String>();
			System.out.println("type====" + type);
			System.out.println("Code======" + code);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MASTERSTOCKLIST_BY_TYPE)
					.append("?")
					.append(" and (").append("Code").append(" = ")
					.append("?").append(" or ").append("Code").append(" = ")
					.append('\"').append('\"').append(")")
					.append(" ;").toString(), new String[] { String.valueOf(type), String.valueOf(code) });
			System.out.println("cusrorquery="+
			new StringBuffer(SELECT_MASTERSTOCKLIST_BY_TYPE)
			.append("\"" + type + "\"")
			.append(" and (").append("Code").append(" = ")
			.append("\"" + code + "\"").append(" or ").append("Code").append(" = ")
			.append('\"').append('\"').append(")")
			.append(" ;").toString());

			masterList.clear();
			if (cursor.moveToFirst()) {
				do {
					masterList.add(cursor.getString(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return masterList;
	}
	
	/**
	 * Names of every master row of one Type, with no Code condition.
	 */
	public List<String> getMasterStockListByCategory(String category) {
		List<String> masterList =null;
		synchronized (AMSDBHelpers.lock) {
			masterList = new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MASTERSTOCKLIST_BY_TYPE)
					.append("?")
					.append(" ;").toString(), new String[] { String.valueOf(category) });
			masterList.clear();
			if (cursor.moveToFirst()) {
				do {
					masterList.add(cursor.getString(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return masterList;
	}
	
	/**
	 * FilterHolders for every master row of one Type, mapped from the same positions as the
	 * two-argument version.
	 */
	public List<FilterHolder> getMasterStockLocationByCategory(String category) {
		List<FilterHolder> masterList =null;
		synchronized (AMSDBHelpers.lock) {
			masterList = new ArrayList<FilterHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MASTERSTOCKLIST_BY_TYPE)
					.append("?")
					.append(" ;").toString(), new String[] { String.valueOf(category) });
			masterList.clear();
			if (cursor.moveToFirst()) {
				do {
					FilterHolder fhold= new FilterHolder();
					fhold.setFil_name(cursor.getString(2));
					fhold.setFil_id(cursor.getString(1));
					fhold.setFil_code(cursor.getString(4));
					fhold.setFil_oid(cursor.getString(5));
					masterList.add(fhold);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return masterList;
	}


	/**
	 * Missing_Holder paged by the caller's offset and limit, with the same 21-column mapping as
	 * getMissingList.
	 */
	public ArrayList<AMSHolder> getMissingListByLimitOffset(int offset, int limit) {
		ArrayList<AMSHolder> faultylist;
		synchronized (AMSDBHelpers.lock) {
			faultylist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MISSING_DATA_BY_LIMIT_OFFSET)
									.append(limit)
									.append(" OFFSET ").append(offset)
									.append(" ;").toString(), null);
			faultylist.clear();
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					faultylist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return faultylist;
	}
	

	@Override
	public void deleteAllTotalStockRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Total_Stock_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}
	
	/**
	 * Clears ImageList, which insertImage fills and getImageList, getTagListFromDB and
	 * getTagImageListCount read.
	 */
	public void deleteAllImageList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("ImageList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}
	
	/**
	 * Clears AssetStockHolder, the table behind insertAssetTransferStockList and
	 * getAssetTransferStockList.
	 */
	public void deleteAssetTransferStockRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("AssetStockHolder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void deleteAllStockRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Stock_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	/**
	 * Clears Process_Stock_Holder.
	 */
	public void deleteAllProcessStockRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Process_Stock_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void deleteAllStockMapRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Stock_Code_Qty_Map_Holder", null,
						null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void deleteAllTempStockRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Temp_Stock_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void deleteAllFoundRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Found_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// The exception is only printed to standard output. The rollback still happens in
				// finally, because setTransactionSuccessful was not reached.
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void deleteAllMissingRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Missing_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	/**
	 * Clears Scan_Holder so that the next insertScanList starts from an empty map.
	 */
	public void deleteAllScanRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Scan_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void deleteAllExtraRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Extra_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public void deleteAllTotalStockMap() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("TotalStockLocation", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public ArrayList<String> getBuildingList() {
		ArrayList<String> building;
		synchronized (AMSDBHelpers.lock) {
			building=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_BUILDING_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					building.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return building;
	}
	
	@Override
	public ArrayList<String> getCustodianList() {
		ArrayList<String> building;
		synchronized (AMSDBHelpers.lock) {
			building=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_CUSTODIAN_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					building.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return building;
	}
	
	/**
	 * Maps column 1 of CustodianList to column 2. Rows that share the key keep only the value read
	 * last.
	 */
	public HashMap<String, String> getCustodianMsp() {
		HashMap<String, String> building;
		synchronized (AMSDBHelpers.lock) {
			building=new HashMap<String, String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_CUSTODIAN_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					building.put(cursor.getString(1), cursor.getString(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return building;
	}
	
	@Override
	public ArrayList<String> getFloorList() {
		ArrayList<String> floor;
		synchronized (AMSDBHelpers.lock) {
			floor=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_FLOOR_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					floor.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return floor;
	}

	@Override
	public void insertBuildingList(ArrayList<String> buildingList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String building : buildingList) {
					values = new ContentValues();
					values.put("Building", building);
					db.insert("BuildingList", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Writes each holder's description into Custodian and its ID into ID. getCustodianLists reads
	 * these back as description and custodian ID.
	 */
	public void insertCustodianList(ArrayList<CustodHolder> custodianList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (CustodHolder building : custodianList) {
					values = new ContentValues();
					values.put("Custodian", building.getDescription());
					values.put("ID", building.getID());
					db.insert("CustodianList", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Stores column name and id pairs into Column_Holder. An empty array still commits an empty
	 * transaction.
	 */
	public void insertColumnsList(ColumnIdHolder[] coldata) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (ColumnIdHolder col : coldata) {
					values = new ContentValues();
					values.put("columnName", col.getName());
					values.put("columnID", col.getId());
					db.insert("Column_Holder", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}

	@Override
	public void insertFloorList(ArrayList<String> floorList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String floor : floorList) {
					values = new ContentValues();
					values.put("Floor", floor);
					db.insert("FloorList", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Clears BuildingList, which also empties what getTransferBuildingList returns, since both
	 * read the same table.
	 */
	public void deleteBuildingList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("BuildingList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Clears CustodianList, the table behind getCustodianList, getCustodianMsp and
	 * getCustodianLists.
	 */
	public void deleteCustodianList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("CustodianList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Clears Column_Holder, after which getColumnsListsCount returns 0.
	 */
	public void deleteColumnList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Column_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	

	/**
	 * Clears FloorList, shared with the transfer floor methods.
	 */
	public void deleteFloorList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("FloorList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	@Override
	public ArrayList<String> getLocationList() {
		ArrayList<String> location;
		synchronized (AMSDBHelpers.lock) {
			location=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_LOCATION_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					location.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return location;
	}

	@Override
	public void insertLocationList(ArrayList<String> locationList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String location : locationList) {
					values = new ContentValues();
					values.put("Location", location);
					db.insert("LocationList", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}


	@Override
	public void deleteLocationList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("LocationList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}



	@Override
	public void insertMissmatchListList(ArrayList<MissmatchHolder> data) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (MissmatchHolder missmatchHolderholder : data) {
					values = new ContentValues();
					values.put("AssetCode", missmatchHolderholder.getItemCode());
					values.put("Qty", missmatchHolderholder.getQuantity());
					values.put("Location", missmatchHolderholder.getFloor());
					values.put("SerialNo", missmatchHolderholder.getSerialNo());
					// Prints each floor value to standard output as it is inserted.
					System.out.println("floor="+missmatchHolderholder.getFloor());
					db.insert("Missmatch_Holder", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}
	
	/**
	 * Reads Missmatch_Holder pages into MissmatchHolder from the code, floor, quantity and
	 * serial columns only, with no ORDER BY.
	 */
	public ArrayList<MissmatchHolder> getMissmatchListByLimitOffset(int offset, int limit) {
		ArrayList<MissmatchHolder> faultylist;
		synchronized (AMSDBHelpers.lock) {
			faultylist = new ArrayList<MissmatchHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MISSMATCH_DATA_BY_LIMIT_OFFSET)
									.append(limit)
									.append(" OFFSET ").append(offset)
									.append(" ;").toString(), null);
			if (cursor.moveToFirst()) {
				do {
					MissmatchHolder missmatchHolder = new MissmatchHolder();
					// Columns are looked up by name, so this reader does not depend on
					// Missmatch_Holder's column order, unlike getMismatchListByLimitOffset.
					missmatchHolder.setItemCode(cursor.getString(cursor.getColumnIndex("AssetCode")));
					missmatchHolder.setFloor(cursor.getString(cursor.getColumnIndex("Floor")));
					missmatchHolder.setQuantity(cursor.getInt(cursor.getColumnIndex("Qty")));
					missmatchHolder.setSerialNo(cursor.getString(cursor.getColumnIndex("SerialNo")));
					faultylist.add(missmatchHolder);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return faultylist;
	}
	@Override
	public void deleteAllMissmatchRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Missmatch_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public DatabaseTotalColumn getFoundTotalQTPZ() {
		DatabaseTotalColumn totalQTPZ = null;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_FOUND_TOTAL)
					.toString(), null);
			if (cursor.moveToFirst()) {
				do {
					totalQTPZ = new DatabaseTotalColumn();
					// Column 0 is SUM(Qty) and column 1 is SUM(Price), in the order the constant
					// selects them.
					totalQTPZ.setQty(cursor.getInt(0));
					totalQTPZ.setPrice(cursor.getFloat(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return totalQTPZ;
	}

	@Override
	public DatabaseTotalColumn getMissingTotalQTPZ() {
		DatabaseTotalColumn totalQTPZ = null;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MISSING_TOTAL)
					.toString(), null);
			if (cursor.moveToFirst()) {
				do {
					totalQTPZ = new DatabaseTotalColumn();
					totalQTPZ.setQty(cursor.getInt(0));
					totalQTPZ.setPrice(cursor.getFloat(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return totalQTPZ;
	}

	@Override
	public void deleteAllStockTransferQtyRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("StockTransfer_Qty_Holder", null,
						null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	@Override
	public void insertStockTransferQtyList(HashMap<String, Integer> stockTransferList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String assetCode : stockTransferList.keySet()) {
					values = new ContentValues();
					values.put("AssetCode", assetCode);
					values.put("Qty", stockTransferList.get(assetCode));
					db.insert("StockTransfer_Qty_Holder", null,
							values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}

	@Override
	public ArrayList<String> getStockTransferList() {
		ArrayList<String> listasset;
		synchronized (AMSDBHelpers.lock) {
			listasset=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_STOCKTRANSFER_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					listasset.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return listasset;
	}
	
	@Override
	public ArrayList<String> getCustodianTagList() {
	
		ArrayList<String> listasset;
		synchronized (AMSDBHelpers.lock) {
			listasset=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer("select * from ").append("CustodianTransfer_Holder").toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					listasset.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return listasset;
	}
	
	@Override
	public ArrayList<String> getCustodianMap() {
	
		ArrayList<String> listasset;
		synchronized (AMSDBHelpers.lock) {
			listasset=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_CUSTODIANTRANSFER_LIST).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					listasset.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return listasset;
	}

	@Override
	public ArrayList<String> getTransferBuildingList() {
		ArrayList<String> building;
		synchronized (AMSDBHelpers.lock) {
			building=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_BUILDING_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					building.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return building;
	}

	@Override
	public ArrayList<String> getTransferFloorList() {
		ArrayList<String> floor;
		synchronized (AMSDBHelpers.lock) {
			floor=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_FLOOR_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = (cursor.getString(1));
					floor.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return floor;
	}


	@Override
	public void insertTransferBuildingList(ArrayList<String> buildingList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String building : buildingList) {
					values = new ContentValues();
					values.put("Building", building);
					db.insert("BuildingList", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}

	@Override
	public void insertTransferFloorList(ArrayList<String> floorList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String floor : floorList) {
					values = new ContentValues();
					values.put("Floor", floor);
					db.insert("FloorList", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}

	@Override
	public void deleteTransferBuildingList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("BuildingList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}

	@Override
	public void deleteTransferFloorList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("FloorList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}

	
	@Override
	public ArrayList<TagHolder> getTagAssetList() {
		ArrayList<TagHolder> tagAsset = null;
		synchronized (AMSDBHelpers.lock) {
			tagAsset = new ArrayList<TagHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(SELECT_TAG_ASSET).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					TagHolder tag = new TagHolder();
					tag.setAssetCode(cursor.getString(1));
					tag.setTagged(cursor.getInt(2));
					tagAsset.add(tag);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return tagAsset;
	}
	
	@Override
	public void insertTransferLocationList(ArrayList<String> locationList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String location : locationList) {
					values = new ContentValues();
					values.put("Location", location);
					db.insert("LocationList", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	@Override
	public void insertMasterStockList(List<ValueHolder>listValue, String type) {
			ContentValues values;
			synchronized (AMSDBHelpers.lock) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				try {
					db.beginTransaction();
					for (ValueHolder values2 : listValue) {
						values = new ContentValues();
						values.put("ID", values2.getID());
						values.put("Name", values2.getName());
						values.put("Type", type);
						values.put("Code", values2.getCode());
						values.put("Oid", values2.getOID());
						db.insert("MasterStockHolder", null, values);
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					db.endTransaction();
					db.close();
				}
			}
	}

	@Override
	public void insertAssetTagList(List<TagHolder> assetTagList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (TagHolder tag : assetTagList) {
					values = new ContentValues();
					values.put("AssetCode", tag.getAssetCode());
					values.put("IsTagged", tag.isTagged());
					db.insert("AssetTagHolder", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public void insertTagHolder(TagHolder assetTag) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				values = new ContentValues();
				values.put("AssetCode", assetTag.getAssetCode());
				values.put("IsTagged", assetTag.isTagged());
				db.insert("AssetTagHolder", null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	@Override
	public void deleteTransferLocationList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("LocationList", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	@Override
	public void insertStockTransferList(ArrayList<String> stockTransferList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String assetCode : stockTransferList) {
					values = new ContentValues();
					values.put("AssetCode", assetCode);
					db.insert("StockTransfer_Holder", null,
							values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}
	
	
	/**
	 * Clears MasterStockHolder for all types at once.
	 */
	public void deleteMasterStockList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("MasterStockHolder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}


	@Override
	public void insertAssetTransferList(ArrayList<AMSTransferDetailHolder> assettransferList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSTransferDetailHolder assetcode : assettransferList) {
					values = new ContentValues();
					values.put("AssetCode", assetcode.getAssetCode());
					values.put("Qty", assetcode.getQuantity());
					values.put("AssetDescription", assetcode.getAssetDescription());
					values.put("Category", assetcode.getCategory());
					values.put("SubCategory", assetcode.getSubCategory());
					values.put("Price", assetcode.getPrice());
					values.put("Image", assetcode.getImage());
					values.put("Status", assetcode.getStatus());
					db.insert("AssetTransferListHolder", null,
							values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}
	
	@Override
	public void insertCustodiansTransferList(ArrayList<AMSTransferDetailHolder> assettransferList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AMSTransferDetailHolder assetcode : assettransferList) {
					values = new ContentValues();
					values.put("AssetCode", assetcode.getAssetCode());
					values.put("Qty", assetcode.getQuantity());
					values.put("AssetDescription", assetcode.getAssetDescription());
					values.put("Category", assetcode.getCategory());
					values.put("SubCategory", assetcode.getSubCategory());
					values.put("Price", assetcode.getPrice());
					values.put("Image", assetcode.getImage());
					values.put("Status", assetcode.getStatus());
					db.insert("CustodianTransferListHolder", null,
							values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}

	@Override
	public void deleteAllStockTransferRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("StockTransfer_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Clears all of AssetTransferListHolder. deletestocktransferlistitem removes a single code
	 * instead.
	 */
	public void deleteAssetTransferList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("AssetTransferListHolder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	/**
	 * Appends one code per row to CustodianTransfer_Holder, read back by getCustodianTagList.
	 */
	public void insertCustodianTagList(ArrayList<String> assettransferList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String assetcode : assettransferList) {
					values = new ContentValues();
					values.put("AssetCode", assetcode);
					
					db.insert("CustodianTransfer_Holder", null,
							values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}

	@Override
	public void insertCustodianTransferList(ArrayList<AssetListHolder> assettransferList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (AssetListHolder assetcode : assettransferList) {
					values = new ContentValues();
					values.put("AssetCode", assetcode.getItemCode());
					values.put("Qty", assetcode.getQuantity());
					
					db.insert("CustodianTransferListHolder", null,
							values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}

	@Override
	public void deleteAllCustodianTransferRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("CustodianTransfer_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}
	
	@Override
	public void deleteCustodianTransferList() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("CustodianTransferListHolder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}

	}

	public ArrayList<CustodHolder> getCustodianLists() {
		// Each CustodianList row becomes a holder, with position 1 as the description and position
		// 2 as the custodian ID.
		ArrayList<CustodHolder> stocklist;
		synchronized (AMSDBHelpers.lock) {
			stocklist=new ArrayList<CustodHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuilder("select * from ").append("CustodianList").toString(), null);

			if (cursor.moveToFirst()) {
				do {
					CustodHolder holder=new CustodHolder();
					holder.setDescription(cursor.getString(1));
					holder.setCustID(cursor.getString(2));
					stocklist.add(holder);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return stocklist;
	}
	
	/**
	 * Returns stored column definitions except those whose name is "Category" or "Sub Category".
	 */
	public ArrayList<ColumnIdHolder> getColumnsLists() {
		ArrayList<ColumnIdHolder> columnIdList;
		synchronized (AMSDBHelpers.lock) {
			columnIdList=new ArrayList<ColumnIdHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuilder("select * from ").append("Column_Holder").toString(), null);

			if (cursor.moveToFirst()) {
				do {
					ColumnIdHolder holder=new ColumnIdHolder();
					holder.setName(cursor.getString(1));
					holder.setId(cursor.getString(2));
					// Skips rows named exactly "Category" or "Sub Category"; the match is
					// case-sensitive. Example: rows Model, Category and Color return Model and
					// Color.
					if (!(holder.getName().equals("Category") || holder.getName().equals("Sub Category")))
						columnIdList.add(holder);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return columnIdList;
	}
	
	@Override
	public int getColumnsListsCount() {
		int count = 0;
		synchronized (AMSDBHelpers.lock) {
			ArrayList<ColumnIdHolder> columnIdList=new ArrayList<ColumnIdHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuilder("select count(").append("columnID").append(")").append(" from ")
							.append("Column_Holder").toString(),
					null);
			if (cursor.moveToFirst()) {
				do {
					count = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return count;
	}

	@Override
	public void deleteAllIdentifyTable() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Asset_Identification", null,
						null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				System.out.println("Exception"+e);
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Every row in the batch gets the same TranID. IsAdded starts from each holder's own value,
	 * and getIdentifyAssetList returns only rows where it is 0.
	 */
	public void insertAssetIdentifyList(ArrayList<EncodeListHolder> dataList, String TranId) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (EncodeListHolder encodeHolder : dataList) {
					values = new ContentValues();
					values.put("AssetID", encodeHolder.getAssetId());
					values.put("AssetCode", encodeHolder.getAssetCode());
					values.put("SerialNo", encodeHolder.getSerialNo());
					values.put("Description", encodeHolder.getDescription());
					values.put("Category", encodeHolder.getCategory());
					values.put("SubCategory", encodeHolder.getSubCategory());
					values.put("Price", encodeHolder.getPrice());
					values.put("DeliveryDate", encodeHolder.getDeliveryDate());
					values.put("AssignDate", encodeHolder.getAssignDate());
					values.put("Floor", encodeHolder.getFloor());
					values.put("Building", encodeHolder.getBuilding());
					values.put("Location", encodeHolder.getLocation());
					values.put("Department", encodeHolder.getDepartment());
					values.put("Custodian", encodeHolder.getCustodian());
					values.put("SupplierName", encodeHolder.getSupplierName());
					values.put("Image", encodeHolder.getImage());
					values.put("Type", encodeHolder.getTagType());
					values.put("Qty", encodeHolder.getQuantity());
					values.put("Column1", encodeHolder.getColumn1());
					values.put("Column2", encodeHolder.getColumn2());
					values.put("Column3", encodeHolder.getColumn3());
					values.put("Column4", encodeHolder.getColumn4());
					values.put("Column5", encodeHolder.getColumn5());
					values.put("Column6", encodeHolder.getColumn6());
					values.put("Column7", encodeHolder.getColumn7());
					values.put("Column8", encodeHolder.getColumn8());
					values.put("Column9", encodeHolder.getColumn9());
					values.put("Column10", encodeHolder.getColumn10());
					values.put("Column11", encodeHolder.getColumn11());
					values.put("Column12", encodeHolder.getColumn12());
					values.put("Column13", encodeHolder.getColumn13());
					values.put("Column14", encodeHolder.getColumn14());
					values.put("Column15", encodeHolder.getColumn15());
					values.put("Column16", encodeHolder.getColumn16());
					values.put("Column17", encodeHolder.getColumn17());
					values.put("Column18", encodeHolder.getColumn18());
					values.put("Column19", encodeHolder.getColumn19());
					values.put("Column20", encodeHolder.getColumn20());
					values.put("Column21", encodeHolder.getColumn21());
					values.put("Column22", encodeHolder.getColumn22());
					values.put("Column23", encodeHolder.getColumn23());
					values.put("Column24", encodeHolder.getColumn24());
					values.put("Column25", encodeHolder.getColumn25());
					values.put("Column26", encodeHolder.getColumn26());
					values.put("Column27", encodeHolder.getColumn27());
					values.put("Column28", encodeHolder.getColumn28());
					values.put("Column29", encodeHolder.getColumn29());
					values.put("Column30", encodeHolder.getColumn30());
					values.put("Column31", encodeHolder.getColumn31());
					values.put("Column32", encodeHolder.getColumn32());
					values.put("Column33", encodeHolder.getColumn33());
					values.put("Column34", encodeHolder.getColumn34());
					values.put("Column35", encodeHolder.getColumn35());
					values.put("TranID", TranId);
					values.put("IsAdded", encodeHolder.isAdded());
					values.put("F_Qty", encodeHolder.getIdentifyQuantity());
					db.insert("Asset_Identification", null, values);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				// Prints the exception message. The rollback still follows in finally.
				System.out.println("Exception while inserting into  table" +e.getMessage());
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	@Override
	public ArrayList<EncodeListHolder> getIdentifyAssetList(String tranId) {
		ArrayList<EncodeListHolder> listasset;
		synchronized (AMSDBHelpers.lock) {
			listasset=new ArrayList<EncodeListHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(" select *").append(" from ").append("Asset_Identification")
							.append(" where ").append("IsAdded")
							.append(" = ").append("0")
							.append(" AND ").append("TranID")
							.append(" = ").append("?").toString()
							.toString(), new String[] { String.valueOf(tranId) });
			if (cursor.moveToFirst()) {
				do {				
					EncodeListHolder holder = new EncodeListHolder();
					// Positions 1 to 57 follow Asset_Identification's column order. Position 0 is
					// not read.
					holder.setAssetId(cursor.getInt(1));
					holder.setAssetCode(cursor.getString(2));
					holder.setSerialNo(cursor.getString(3));
					holder.setDescription(cursor.getString(4));
					holder.setCategory(cursor.getString(5));
					holder.setSubCategory(cursor.getString(6));
					holder.setPrice(cursor.getFloat(7));
					holder.setDeliveryDate(cursor.getString(8));
					holder.setAssignDate(cursor.getString(9));
					holder.setFloor(cursor.getString(10));
					holder.setBuilding(cursor.getString(11));
					holder.setLocation(cursor.getString(12));
					holder.setDepartment(cursor.getString(13));
					holder.setCustodian(cursor.getString(14));
					holder.setSupplierName(cursor.getString(15));
					holder.setImage(cursor.getString(16));
					holder.setActive(cursor.getString(17));
					holder.setTagType(cursor.getString(18));
					holder.setQuantity(cursor.getInt(19));
					holder.setColumn1(cursor.getString(20));
					holder.setColumn2(cursor.getString(21));
					holder.setColumn3(cursor.getString(22));
					holder.setColumn4(cursor.getString(23));
					holder.setColumn5(cursor.getString(24));
					holder.setColumn6(cursor.getString(25));
					holder.setColumn7(cursor.getString(26));
					holder.setColumn8(cursor.getString(27));
					holder.setColumn9(cursor.getString(28));
					holder.setColumn10(cursor.getString(29));
					holder.setColumn11(cursor.getString(30));
					holder.setColumn12(cursor.getString(31));
					holder.setColumn13(cursor.getString(32));
					holder.setColumn14(cursor.getString(33));
					holder.setColumn15(cursor.getString(34));
					holder.setColumn16(cursor.getString(35));
					holder.setColumn17(cursor.getString(36));
					holder.setColumn18(cursor.getString(37));
					holder.setColumn19(cursor.getString(38));
					holder.setColumn20(cursor.getString(39));
					holder.setColumn21(cursor.getString(40));
					holder.setColumn22(cursor.getString(41));
					holder.setColumn23(cursor.getString(42));
					holder.setColumn24(cursor.getString(43));
					holder.setColumn25(cursor.getString(44));
					holder.setColumn26(cursor.getString(45));
					holder.setColumn27(cursor.getString(46));
					holder.setColumn28(cursor.getString(47));
					holder.setColumn29(cursor.getString(48));
					holder.setColumn30(cursor.getString(49));
					holder.setColumn31(cursor.getString(50));
					holder.setColumn32(cursor.getString(51));
					holder.setColumn33(cursor.getString(52));
					holder.setColumn34(cursor.getString(53));
					holder.setColumn35(cursor.getString(54));
					holder.setTransId(cursor.getString(55));
					holder.setAdded(cursor.getInt(56));
					holder.setIdentifyQuantity(cursor.getInt(57));
				listasset.add(holder);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return listasset;
	}

	/**
	 * Counts every row of one TranID whatever its IsAdded value. Example: 5 rows inserted and 2
	 * marked added give a count of 5, while getIdentifyAssetList returns 3.
	 */
	public int getCountOfIdentifyAssetList(String tranId) {
		int count = 0;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer(" select count(*)").append(" from ").append("Asset_Identification")
							.append(" where ").append("TranID")
							.append(" = ").append("?").toString()
							.toString(), new String[] { String.valueOf(tranId) });


			if (cursor.moveToFirst()) {
				do {
				count = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return count;
	}

	
	/**
	 * Sets IsAdded to 1 for every row with this AssetID across all TranIDs. The int is appended
	 * straight into the where clause.
	 */
	public void updateAssetIdentifyISAdded(int assetId) {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("IsAdded", 1);
				db.update("Asset_Identification", values, "AssetID" + "="+assetId, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	
	}

	@Override
	public int getTagImageListCount() {
		int count = 0;
		synchronized (AMSDBHelpers.lock) {
			ArrayList<ColumnIdHolder> columnIdList=new ArrayList<ColumnIdHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuilder("select count(").append("AssetCode").append(")").append(" from ")
							.append("ImageList").toString(),
					null);
			if (cursor.moveToFirst()) {
				do {
					count = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return count;
	}
	
	/**
	 * Stores one image row with both blobs inside a single-row transaction.
	 */
	public void insertImage(ImageHolding image) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
					values = new ContentValues();
					values.put("AssetID", image.getAssetId());
					values.put("AssetCode", image.getAssetCode());
					values.put("TagImg", image.getTagimg());
					values.put("AssetImg", image.getAssetimg());
					db.insert("ImageList", null, values);
				// Prints after the insert call, whether or not the insert reported success.
				System.out.println("Stopped Inserting");
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}		
	}

	@Override
	public List<String> getMissingCompList() {
		List<String> missingasset;
		synchronized (AMSDBHelpers.lock) {
			missingasset=new ArrayList<String>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer("select AssetCode from Missing_Holder").toString(), null);
			if (cursor.moveToFirst()) {
				do {
					String desc = new String();
					desc = cursor.getString(0);
					// List.contains scans the list on each row, so this step grows with the number
					// of distinct codes.
					if (!missingasset.contains(desc))
						missingasset.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return missingasset;
	}

	@Override
	public HashMap<String, MissingComparisonDetails> getMissingDetails() {
		HashMap<String, MissingComparisonDetails> missinghash;
		synchronized (AMSDBHelpers.lock) {
			missinghash=new HashMap<String, MissingComparisonDetails>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					new StringBuffer("select AssetCode,SerialNo,AssetDescription,Category,SubCategory,Location,Building,Floor,Room,Price from Missing_Holder").toString(), null);
			if (cursor.moveToFirst()) {
				do {
					MissingComparisonDetails missing=new MissingComparisonDetails();
					missing.setAc(cursor.getString(0));
					missing.setSno(cursor.getString(1));
					missing.setDesc(cursor.getString(2));
					missing.setCat(cursor.getString(3));
					missing.setSubcat(cursor.getString(4));
					missing.setLoc(cursor.getString(5));
					missing.setBuild(cursor.getString(6));
					missing.setFloor(cursor.getString(7));
					// Price is read as a float and turned into text. Example: 12.5 becomes "12.5",
					// and a whole number such as 3 becomes "3.0".
					missing.setPrice(cursor.getFloat(9) + "");
					// Room is looked up by name, even though the SELECT list puts it at position
					// 8.
					missing.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					missinghash.put(missing.getAc(), missing);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return missinghash;
	}

	public ArrayList<AMSHolder> getMissingListByTextFilter(String searchText) {
		ArrayList<AMSHolder> imagelist= null;

		synchronized (AMSDBHelpers.lock) {
			imagelist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// This local shares its name with a field but holds a different join query. It hides
			// the field only inside this method.
			String SELECT_MISSING_DATA_BY_LIMIT_OFFSET = new StringBuffer(
					" select * ").append(" from ")
					.append("Missing_Holder").append(" CH ").append(" Inner JOIN ").append("Stock_Holder").append(" MH ")
					.append(" ON ").append(" CH")
					.append(".").append("AssetCode").append(" = ")
					.append(" MH").append(".").append("AssetCode")
					.append(" WHERE MH.").append("AssetCode")
					.append("  LIKE ?").append(" ORDER BY ").append("AssetCode").toString();
			Commons.testLog("query:", SELECT_MISSING_DATA_BY_LIMIT_OFFSET);
			// The search text is wrapped in % on both sides, so any code containing it matches.
			// Example: "AB" matches "XAB1". A % or _ inside the text acts as a wildcard.
			Cursor cursor = db.rawQuery(SELECT_MISSING_DATA_BY_LIMIT_OFFSET,
					new String[] { "%" + searchText + "%" });
			
			imagelist.clear();
			Commons.testLog("Row Count ", cursor.getCount()+"");
			// Dumps the whole cursor to the test log. The following moveToFirst rewinds the cursor
			// wherever the dump left it.
			Commons.testLog("Cursor: ", DatabaseUtils.dumpCursorToString(cursor));
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					// SELECT * on the join returns Missing_Holder's columns first, so positions 1
					// to 20 come from the missing row.
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					imagelist.add(stock);
					Commons.testLog("SIZE", stock.getAssetCode());
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return imagelist;
	}
	
	@Override
	public ArrayList<AMSHolder> getFoundList() {
		ArrayList<AMSHolder> foundlist;
		synchronized (AMSDBHelpers.lock) {
			foundlist = new ArrayList<AMSHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_FOUND_DATA).toString(), null);
			if (cursor.moveToFirst()) {
				do {
					AMSHolder stock = new AMSHolder();
					stock.setAssetId(cursor.getInt(1));
					stock.setAssetCode(cursor.getString(2));
					stock.setSerialNo(cursor.getString(3));
					stock.setAssetDescription(cursor.getString(4));
					stock.setCategory(cursor.getString(5));
					stock.setSubCategory(cursor.getString(6));
					stock.setPrice(cursor.getFloat(7));
					stock.setDeliveryDate(cursor.getString(8));
					stock.setAssignDate(cursor.getString(9));
					stock.setStatus(cursor.getString(10));
					stock.setFloor(cursor.getString(11));
					stock.setBuilding(cursor.getString(12));
					stock.setLocation(cursor.getString(13));
					stock.setDepartment(cursor.getString(14));
					stock.setCustodian(cursor.getString(15));
					stock.setSupplierName(cursor.getString(16));
					stock.setImage(cursor.getString(17));
					stock.setActive(cursor.getString(18));
					stock.setDate(cursor.getString(19));
					stock.setQuantity(cursor.getInt(20));
					stock.setRoom(cursor.getString(cursor.getColumnIndex("Room")));
					foundlist.add(stock);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return foundlist;

	}
	
	@Override
	public void updateMissingList(String itemCode,int quantity) {
		// Logs the code and the new quantity before the lock is taken.
		Commons.testLog(itemCode, quantity+" !!");
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				if (quantity == 0) {
					db.delete("Missing_Holder", "AssetCode =?", new String[] { String.valueOf(itemCode) });
				} 
				if (quantity > 0){
					ContentValues values = new ContentValues();
					values.put("Qty", quantity);
					db.update("Missing_Holder", values, "AssetCode=?", new String[] { String.valueOf(itemCode) });
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Each map key goes into the AssetID column, alongside location, building, floor and move
	 * reason taken from the holder.
	 */
	public void insertMovedList(Map<String,ManualMoveHolder> dataList) {
		ContentValues values;
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String assetCode : dataList.keySet()) {
					values = new ContentValues();
					values.put("AssetID", assetCode);
					values.put("Location", dataList.get(assetCode).getLocation());
					values.put("Building", dataList.get(assetCode).getBuilding());
					values.put("Floor", dataList.get(assetCode).getFloor());
					values.put("move_reason", dataList.get(assetCode).getReason());
					db.insert("Moved_Holder", null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	@Override
	public HashMap<String, ManualMoveHolder> getMovedList() {
		HashMap<String, ManualMoveHolder> movedlist;
		synchronized (AMSDBHelpers.lock) {
			movedlist = new HashMap<String, ManualMoveHolder>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.rawQuery(new StringBuffer(SELECT_MOVED_DATA).toString(), null);

			if (cursor.moveToFirst()) {
				do {
					ManualMoveHolder moved=new ManualMoveHolder();
					moved.setLocation(cursor.getString(2));
					moved.setReason(cursor.getString(3));
					movedlist.put(cursor.getString(1), moved);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return movedlist;
	}
	
	@Override
	public void deleteAllMovedRows() {
		synchronized (AMSDBHelpers.lock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete("Moved_Holder", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

}
