/*
 * Holds a column name, a mapped column name and an id. getName and setName read and write
 * MappingColumn, and toString returns that mapped name, so anything that shows this object through
 * toString shows MappingColumn.
 */
package com.caldelia.tagitams.holders;

public class ColumnIdHolder {
    private String ColumnName;
    private String MappingColumn;

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getName() {
        return MappingColumn;
    }

    public void setName(String name) {
        MappingColumn = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private String Id;

    @Override
    public String toString() {
        return MappingColumn;
    }
}
