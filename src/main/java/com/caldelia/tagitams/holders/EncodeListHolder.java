/*
 * Holds one asset record as a flat set of mutable fields, with a public getter and setter for
 * nearly every field and no behavior beyond storing and returning values. Nothing is checked or
 * converted on the way in or out. Dates, the active flag and the tag type stay text, and a value
 * read back is exactly the reference or number last set. The implicit no-argument constructor
 * leaves every String null, every int and the float at zero, and the boolean false. A field the
 * sender left out therefore reads as that default, not as an error. No serialVersionUID is
 * declared, so the serialization runtime derives one from the class shape; adding, removing or
 * retyping a field changes it.
 */
package com.caldelia.tagitams.holders;

import java.io.Serializable;

/**
 * One asset as the server sends it (encode list, identification transactions, asset details) and as
 * an identified asset is kept, stored and uploaded: the asset fields, the free columns Column1 to
 * Column35, and the client's labels for the mapped columns (ColumnCat ... ColumnName35) that head
 * the Excel export. Serializable, since it travels in an Intent.
 */
public class EncodeListHolder implements Serializable {
    /**
     * Text identifier kept apart from the numeric AssetId below. Nothing here keeps the two in
     * step, so setting one leaves the other as it was.
     */
    private String Id;
    /**
     * Reads 0 until set. A record built locally, or received without this value, cannot be told
     * apart by this field alone from one whose ID really is 0.
     */
    private int AssetId;
    /**
     * Field names keep the capitalized form used in the class comment's server data. Any mapper
     * that binds keys to fields by exact name would stop filling a field once it is renamed.
     */
    private String AssetCode;
    private String SerialNo;
    private String Description;
    private String Category;
    private String SubCategory;
    /**
     * Held as a float, which keeps about seven significant digits. A price of 1234567.89 is stored
     * as 1234567.875, because floats between 1048576 and 2097152 are spaced 0.125 apart. Any sum
     * built from these values carries that rounding.
     */
    private float Price;
    /**
     * Both dates are plain strings with no parsing or format check here, so their format is
     * whatever the sender or caller supplied. Comparing them as strings orders them by text, not
     * by time.
     */
    private String DeliveryDate;
    private String AssignDate;
    private String Floor;
    private String Building;
    private String Location;
    private String Department;
    private String Custodian;
    private String SupplierName;
    private String Image;
    private String ImageName;
    /**
     * Active and TagType are text rather than typed values. Whatever their contents mean is
     * decided by the code that reads them, not by this class.
     */
    private String Active;
    private String TagType;
    /**
     * Quantity and IdentifyQuantity are independent counts that both start at 0. No method ties
     * one to the other or bounds either, so negative values, or an identified count above
     * Quantity, are stored as given.
     */
    private int Quantity;
    private int IdentifyQuantity;
    /**
     * Untyped free columns, each a nullable string. The thirty-five slots are fixed fields, so a
     * thirty-sixth column would need a new field plus its getter and setter.
     */
    private String Column1;
    private String Column2;
    private String Column3;
    private String Column4;
    private String Column5;
    private String Column6;
    private String Column7;
    private String Column8;
    private String Column9;
    private String Column10;
    private String Column11;
    private String Column12;
    private String Column13;
    private String Column14;
    private String Column15;
    private String Column16;
    private String Column17;
    private String Column18;
    private String Column19;
    private String Column20;
    private String Column21;
    private String Column22;
    private String Column23;
    private String Column24;
    private String Column25;
    private String Column26;
    private String Column27;
    private String Column28;
    private String Column29;
    private String Column30;
    private String Column31;
    private String Column32;
    private String Column33;
    private String Column34;
    private String Column35;
    /**
     * Label slots, one for each named asset field above: category, subcategory, location and so
     * on. They hold display text describing a column, not data about the asset, yet they are
     * stored and serialized with every record.
     */
    private String ColumnCat;
    private String ColumnSubCat;
    private String ColumnLoc;
    private String ColumnBuild;
    private String ColumnFloor;
    private String ColumnDept;
    private String ColumnCust;
    private String ColumnSupp;
    private String ColumnSerial;
    private String ColumnDesc;
    private String ColumnQty;
    private String ColumnPrice;
    private String ColumnDelDate;
    private String ColumnArrDate;
    /**
     * ColumnName1 to ColumnName35 use the same numbering as Column1 to Column35. Matching numbers
     * is the only link between a label and its column, since nothing in this class pairs them.
     */
    private String ColumnName1;
    private String ColumnName2;
    private String ColumnName3;
    private String ColumnName4;
    private String ColumnName5;
    private String ColumnName6;
    private String ColumnName7;
    private String ColumnName8;
    private String ColumnName9;
    private String ColumnName10;
    private String ColumnName11;
    private String ColumnName12;
    private String ColumnName13;
    private String ColumnName14;
    private String ColumnName15;
    private String ColumnName16;
    private String ColumnName17;
    private String ColumnName18;
    private String ColumnName19;
    private String ColumnName20;
    private String ColumnName21;
    private String ColumnName22;
    private String ColumnName23;
    private String ColumnName24;
    private String ColumnName25;
    private String ColumnName26;
    private String ColumnName27;
    private String ColumnName28;
    private String ColumnName29;
    private String ColumnName30;
    private String ColumnName31;
    private String ColumnName32;
    private String ColumnName33;
    private String ColumnName34;
    private String ColumnName35;
    /**
     * TransId, IsAdded and IsEncoded describe the record's state rather than the asset itself. All
     * three travel with the rest of the object when it is serialized.
     */
    private String TransId;
    private int IsAdded;
    /**
     * False until set, so a new or deserialized record counts as not encoded unless the sender or
     * caller says otherwise.
     */
    private boolean IsEncoded;

    /**
     * Returns the stored reference, which is null when no Id was ever set. Callers comparing ids
     * need to allow for null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns 0 for a record whose numeric ID was never supplied, independent of whatever getId
     * returns.
     */
    public int getAssetId() {
        return AssetId;
    }

    public void setAssetId(int assetId) {
        AssetId = assetId;
    }

    public String getAssetCode() {
        return AssetCode;
    }

    public void setAssetCode(String assetCode) {
        AssetCode = assetCode;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    /**
     * Returns the float exactly as stored, including any rounding it took when set. No currency or
     * scale is attached.
     */
    public float getPrice() {
        return Price;
    }

    /**
     * Accepts any float, including negatives, zero and NaN. No range is enforced.
     */
    public void setPrice(float price) {
        Price = price;
    }

    /**
     * Hands back the raw date text. An empty string and null are different values here, and each
     * reaches the caller unchanged.
     */
    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getAssignDate() {
        return AssignDate;
    }

    public void setAssignDate(String assignDate) {
        AssignDate = assignDate;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getCustodian() {
        return Custodian;
    }

    public void setCustodian(String custodian) {
        Custodian = custodian;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    /**
     * Image and ImageName are separate strings, and setting one never fills the other. A record
     * can therefore carry an Image without an ImageName, or the reverse.
     */
    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    /**
     * Returns the active value as text, null if never set. Callers decide how to read it.
     */
    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public String getTagType() {
        return TagType;
    }

    public void setTagType(String tagType) {
        TagType = tagType;
    }

    /**
     * Returns 0 for a record whose quantity was never set. Callers summing quantities count that
     * as nothing rather than as missing.
     */
    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    /**
     * No check against Quantity happens here. Identified and total counts are compared, if at all,
     * by the callers.
     */
    public int getIdentifyQuantity() {
        return IdentifyQuantity;
    }

    public void setIdentifyQuantity(int identifyQuantity) {
        IdentifyQuantity = identifyQuantity;
    }

    /**
     * Each ColumnN getter returns null when nothing was set for that slot. Export or display code
     * must handle null column by column.
     */
    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public String getColumn2() {
        return Column2;
    }

    public void setColumn2(String column2) {
        Column2 = column2;
    }

    public String getColumn3() {
        return Column3;
    }

    public void setColumn3(String column3) {
        Column3 = column3;
    }

    public String getColumn4() {
        return Column4;
    }

    public void setColumn4(String column4) {
        Column4 = column4;
    }

    public String getColumn5() {
        return Column5;
    }

    public void setColumn5(String column5) {
        Column5 = column5;
    }

    public String getColumn6() {
        return Column6;
    }

    public void setColumn6(String column6) {
        Column6 = column6;
    }

    public String getColumn7() {
        return Column7;
    }

    public void setColumn7(String column7) {
        Column7 = column7;
    }

    public String getColumn8() {
        return Column8;
    }

    public void setColumn8(String column8) {
        Column8 = column8;
    }

    public String getColumn9() {
        return Column9;
    }

    public void setColumn9(String column9) {
        Column9 = column9;
    }

    /**
     * Column10 onward follow the same pattern as Column1, and no getter maps an index to a slot.
     * Code working through columns by number needs one call per slot.
     */
    public String getColumn10() {
        return Column10;
    }

    public void setColumn10(String column10) {
        Column10 = column10;
    }

    public String getColumn11() {
        return Column11;
    }

    public void setColumn11(String column11) {
        Column11 = column11;
    }

    public String getColumn12() {
        return Column12;
    }

    public void setColumn12(String column12) {
        Column12 = column12;
    }

    public String getColumn13() {
        return Column13;
    }

    public void setColumn13(String column13) {
        Column13 = column13;
    }

    public String getColumn14() {
        return Column14;
    }

    public void setColumn14(String column14) {
        Column14 = column14;
    }

    public String getColumn15() {
        return Column15;
    }

    public void setColumn15(String column15) {
        Column15 = column15;
    }

    public String getColumn16() {
        return Column16;
    }

    public void setColumn16(String column16) {
        Column16 = column16;
    }

    public String getColumn17() {
        return Column17;
    }

    public void setColumn17(String column17) {
        Column17 = column17;
    }

    public String getColumn18() {
        return Column18;
    }

    public void setColumn18(String column18) {
        Column18 = column18;
    }

    public String getColumn19() {
        return Column19;
    }

    public void setColumn19(String column19) {
        Column19 = column19;
    }

    public String getColumn20() {
        return Column20;
    }

    public void setColumn20(String column20) {
        Column20 = column20;
    }

    public String getColumn21() {
        return Column21;
    }

    public void setColumn21(String column21) {
        Column21 = column21;
    }

    public String getColumn22() {
        return Column22;
    }

    public void setColumn22(String column22) {
        Column22 = column22;
    }

    public String getColumn23() {
        return Column23;
    }

    public void setColumn23(String column23) {
        Column23 = column23;
    }

    public String getColumn24() {
        return Column24;
    }

    public void setColumn24(String column24) {
        Column24 = column24;
    }

    public String getColumn25() {
        return Column25;
    }

    public void setColumn25(String column25) {
        Column25 = column25;
    }

    public String getColumn26() {
        return Column26;
    }

    public void setColumn26(String column26) {
        Column26 = column26;
    }

    public String getColumn27() {
        return Column27;
    }

    public void setColumn27(String column27) {
        Column27 = column27;
    }

    public String getColumn28() {
        return Column28;
    }

    public void setColumn28(String column28) {
        Column28 = column28;
    }

    public String getColumn29() {
        return Column29;
    }

    public void setColumn29(String column29) {
        Column29 = column29;
    }

    public String getColumn30() {
        return Column30;
    }

    public void setColumn30(String column30) {
        Column30 = column30;
    }

    public String getColumn31() {
        return Column31;
    }

    public void setColumn31(String column31) {
        Column31 = column31;
    }

    public String getColumn32() {
        return Column32;
    }

    public void setColumn32(String column32) {
        Column32 = column32;
    }

    public String getColumn33() {
        return Column33;
    }

    public void setColumn33(String column33) {
        Column33 = column33;
    }

    public String getColumn34() {
        return Column34;
    }

    public void setColumn34(String column34) {
        Column34 = column34;
    }

    public String getColumn35() {
        return Column35;
    }

    /**
     * Last free column slot. With no indexed access, code that fills columns by number must call
     * the matching setter for each of the thirty-five.
     */
    public void setColumn35(String column35) {
        Column35 = column35;
    }

    /**
     * Returns the client's label for the category column, not the asset's category, which
     * getCategory returns.
     */
    public String getColumnCat() {
        return ColumnCat;
    }

    public void setColumnCat(String columnCat) {
        ColumnCat = columnCat;
    }

    public String getColumnSubCat() {
        return ColumnSubCat;
    }

    public void setColumnSubCat(String columnSubCat) {
        ColumnSubCat = columnSubCat;
    }

    public String getColumnLoc() {
        return ColumnLoc;
    }

    public void setColumnLoc(String columnLoc) {
        ColumnLoc = columnLoc;
    }

    public String getColumnBuild() {
        return ColumnBuild;
    }

    public void setColumnBuild(String columnBuild) {
        ColumnBuild = columnBuild;
    }

    public String getColumnFloor() {
        return ColumnFloor;
    }

    public void setColumnFloor(String columnFloor) {
        ColumnFloor = columnFloor;
    }

    public String getColumnDept() {
        return ColumnDept;
    }

    public void setColumnDept(String columnDept) {
        ColumnDept = columnDept;
    }

    public String getColumnCust() {
        return ColumnCust;
    }

    public void setColumnCust(String columnCust) {
        ColumnCust = columnCust;
    }

    public String getColumnSupp() {
        return ColumnSupp;
    }

    public void setColumnSupp(String columnSupp) {
        ColumnSupp = columnSupp;
    }

    public String getColumnSerial() {
        return ColumnSerial;
    }

    public void setColumnSerial(String columnSerial) {
        ColumnSerial = columnSerial;
    }

    public String getColumnDesc() {
        return ColumnDesc;
    }

    public void setColumnDesc(String columnDesc) {
        ColumnDesc = columnDesc;
    }

    public String getColumnQty() {
        return ColumnQty;
    }

    public void setColumnQty(String columnQty) {
        ColumnQty = columnQty;
    }

    public String getColumnPrice() {
        return ColumnPrice;
    }

    public void setColumnPrice(String columnPrice) {
        ColumnPrice = columnPrice;
    }

    public String getColumnDelDate() {
        return ColumnDelDate;
    }

    public void setColumnDelDate(String columnDelDate) {
        ColumnDelDate = columnDelDate;
    }

    public String getColumnArrDate() {
        return ColumnArrDate;
    }

    public void setColumnArrDate(String columnArrDate) {
        ColumnArrDate = columnArrDate;
    }

    /**
     * Label for free column 1. It stays null when no label was given for that slot.
     */
    public String getColumnName1() {
        return ColumnName1;
    }

    public void setColumnName1(String columnName1) {
        ColumnName1 = columnName1;
    }

    public String getColumnName2() {
        return ColumnName2;
    }

    public void setColumnName2(String columnName2) {
        ColumnName2 = columnName2;
    }

    public String getColumnName3() {
        return ColumnName3;
    }

    public void setColumnName3(String columnName3) {
        ColumnName3 = columnName3;
    }

    public String getColumnName4() {
        return ColumnName4;
    }

    public void setColumnName4(String columnName4) {
        ColumnName4 = columnName4;
    }

    public String getColumnName5() {
        return ColumnName5;
    }

    public void setColumnName5(String columnName5) {
        ColumnName5 = columnName5;
    }

    public String getColumnName6() {
        return ColumnName6;
    }

    public void setColumnName6(String columnName6) {
        ColumnName6 = columnName6;
    }

    public String getColumnName7() {
        return ColumnName7;
    }

    public void setColumnName7(String columnName7) {
        ColumnName7 = columnName7;
    }

    public String getColumnName8() {
        return ColumnName8;
    }

    public void setColumnName8(String columnName8) {
        ColumnName8 = columnName8;
    }

    public String getColumnName9() {
        return ColumnName9;
    }

    public void setColumnName9(String columnName9) {
        ColumnName9 = columnName9;
    }

    public String getColumnName10() {
        return ColumnName10;
    }

    public void setColumnName10(String columnName10) {
        ColumnName10 = columnName10;
    }

    public String getColumnName11() {
        return ColumnName11;
    }

    public void setColumnName11(String columnName11) {
        ColumnName11 = columnName11;
    }

    public String getColumnName12() {
        return ColumnName12;
    }

    public void setColumnName12(String columnName12) {
        ColumnName12 = columnName12;
    }

    public String getColumnName13() {
        return ColumnName13;
    }

    public void setColumnName13(String columnName13) {
        ColumnName13 = columnName13;
    }

    public String getColumnName14() {
        return ColumnName14;
    }

    public void setColumnName14(String columnName14) {
        ColumnName14 = columnName14;
    }

    public String getColumnName15() {
        return ColumnName15;
    }

    public void setColumnName15(String columnName15) {
        ColumnName15 = columnName15;
    }

    public String getColumnName16() {
        return ColumnName16;
    }

    public void setColumnName16(String columnName16) {
        ColumnName16 = columnName16;
    }

    public String getColumnName17() {
        return ColumnName17;
    }

    public void setColumnName17(String columnName17) {
        ColumnName17 = columnName17;
    }

    public String getColumnName18() {
        return ColumnName18;
    }

    public void setColumnName18(String columnName18) {
        ColumnName18 = columnName18;
    }

    public String getColumnName19() {
        return ColumnName19;
    }

    public void setColumnName19(String columnName19) {
        ColumnName19 = columnName19;
    }

    public String getColumnName20() {
        return ColumnName20;
    }

    public void setColumnName20(String columnName20) {
        ColumnName20 = columnName20;
    }

    public String getColumnName21() {
        return ColumnName21;
    }

    public void setColumnName21(String columnName21) {
        ColumnName21 = columnName21;
    }

    public String getColumnName22() {
        return ColumnName22;
    }

    public void setColumnName22(String columnName22) {
        ColumnName22 = columnName22;
    }

    public String getColumnName23() {
        return ColumnName23;
    }

    public void setColumnName23(String columnName23) {
        ColumnName23 = columnName23;
    }

    public String getColumnName24() {
        return ColumnName24;
    }

    public void setColumnName24(String columnName24) {
        ColumnName24 = columnName24;
    }

    public String getColumnName25() {
        return ColumnName25;
    }

    public void setColumnName25(String columnName25) {
        ColumnName25 = columnName25;
    }

    public String getColumnName26() {
        return ColumnName26;
    }

    public void setColumnName26(String columnName26) {
        ColumnName26 = columnName26;
    }

    public String getColumnName27() {
        return ColumnName27;
    }

    public void setColumnName27(String columnName27) {
        ColumnName27 = columnName27;
    }

    public String getColumnName28() {
        return ColumnName28;
    }

    public void setColumnName28(String columnName28) {
        ColumnName28 = columnName28;
    }

    public String getColumnName29() {
        return ColumnName29;
    }

    public void setColumnName29(String columnName29) {
        ColumnName29 = columnName29;
    }

    public String getColumnName30() {
        return ColumnName30;
    }

    public void setColumnName30(String columnName30) {
        ColumnName30 = columnName30;
    }

    public String getColumnName31() {
        return ColumnName31;
    }

    public void setColumnName31(String columnName31) {
        ColumnName31 = columnName31;
    }

    public String getColumnName32() {
        return ColumnName32;
    }

    public void setColumnName32(String columnName32) {
        ColumnName32 = columnName32;
    }

    public String getColumnName33() {
        return ColumnName33;
    }

    public void setColumnName33(String columnName33) {
        ColumnName33 = columnName33;
    }

    public String getColumnName34() {
        return ColumnName34;
    }

    public void setColumnName34(String columnName34) {
        ColumnName34 = columnName34;
    }

    public String getColumnName35() {
        return ColumnName35;
    }

    /**
     * Last label slot. As with the free columns, a thirty-sixth label would need a new field.
     */
    public void setColumnName35(String columnName35) {
        ColumnName35 = columnName35;
    }

    /**
     * TransId has no getter. Once set, the value leaves this object only as part of the whole
     * record, for example when the record is serialized.
     */
    public void setTransId(String transId) {
        TransId = transId;
    }

    /**
     * Named like a boolean getter but returns the int field, 0 until set. Because it is an int,
     * callers test it by comparing against a number rather than using it directly as a condition,
     * and it can hold more than two values.
     */
    public int isAdded() {
        return IsAdded;
    }

    /**
     * Stores whatever int is passed. No range is enforced, so values other than 0 and 1 are kept
     * as given.
     */
    public void setAdded(int isAdded) {
        IsAdded = isAdded;
    }

    /**
     * Returns false for any record where the flag was never set, including a record built by a
     * mapper that found no matching key.
     */
    public boolean getIsEncoded() {
        return IsEncoded;
    }

    /**
     * Overwrites the flag with no check of the previous value, so setting it twice simply keeps
     * the last value.
     */
    public void setIsEncoded(boolean isEncoded) {
        IsEncoded = isEncoded;
    }
}
