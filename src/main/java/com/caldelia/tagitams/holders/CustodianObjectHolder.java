/*
 * Wraps a single asset code string, which starts null.
 */
package com.caldelia.tagitams.holders;

public class CustodianObjectHolder {
    private String AssetCode;

    public String getAssetCode() {
        return AssetCode;
    }

    public void setAssetCode(String assetCode) {
        AssetCode = assetCode;
    }
}
