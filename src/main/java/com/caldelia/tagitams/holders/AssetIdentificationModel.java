package com.caldelia.tagitams.holders;

/**
 * One entry of the client's column mapping (GetClientMapping): the server column name, such as
 * "CategoryName" or "Column7", and the label the client gave it.
 */
public class AssetIdentificationModel {
    private String Id, ColumnName, MappingColumn;

    public String getId() {
        return Id;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public String getMappingColumn() {
        return MappingColumn;
    }
}
