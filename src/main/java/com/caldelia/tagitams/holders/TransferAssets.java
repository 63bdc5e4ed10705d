/*
 * Carries an asset's id and code for a transfer, with the id kept as a String, unlike the int
 * AssetId in StockTransferHolder and TagListHolder.
 */
package com.caldelia.tagitams.holders;

public class TransferAssets {


    private String AssetId;
    private String AssetCode;

    public String getAssetId() {
        return AssetId;
    }

    public void setAssetId(String assetId) {
        AssetId = assetId;
    }

    public String getAssetCode() {
        return AssetCode;
    }

    public void setAssetCode(String assetCode) {
        AssetCode = assetCode;
    }

}
