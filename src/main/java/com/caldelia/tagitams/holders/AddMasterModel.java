package com.caldelia.tagitams.holders;

/**
 * Body of an AddMasters request. Only the fields set for the master being added are sent (Gson
 * leaves out nulls): the new name and, for a building, floor, subcategory or custodian, the names
 * of its parents; a custodian also carries designation, email and mobile.
 */
public class AddMasterModel {
    private String CategoryName, SubCategoryName, LocationName, BuildingName, FloorName;
    private String SupplierName, DepartmentName, CustodianName, Designation, Email, Mobile;

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

    public void setFloorName(String floorName) {
        FloorName = floorName;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public void setCustodianName(String custodianName) {
        CustodianName = custodianName;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
