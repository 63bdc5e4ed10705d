package com.caldelia.tagitams.holders;

import java.util.List;

/**
 * Reply of GetClientMapping (LstData) and GetTagType (TagTypes), with a status flag.
 */
public class AssetIdentificationResponseModel {
    private boolean Status;
    private List<AssetIdentificationModel> LstData;
    private List<MasterModel> TagTypes;

    public boolean isStatus() {
        return Status;
    }

    public List<AssetIdentificationModel> getLstData() {
        return LstData;
    }

    public List<MasterModel> getTagTypes() {
        return TagTypes;
    }
}
