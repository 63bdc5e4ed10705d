package com.caldelia.tagitams.holders;

public class ImageHolding {
    // asset code; the field name is the serialized key
    private String ac;

    public String getAssetCode() {
        return ac;
    }

    public void setAssetCode(String assetCode) {
        this.ac = assetCode;
    }

    /**
     * The image getters return the stored arrays, not copies.
     */
    public byte[] getAssetimg() {
        return assetimg;
    }

    public void setAssetimg(byte[] assetimg) {
        this.assetimg = assetimg;
    }

    public byte[] getTagimg() {
        return tagimg;
    }

    public void setTagimg(byte[] tagimg) {
        this.tagimg = tagimg;
    }

    /**
     * The asset id is a String here, unlike the int AssetId in CustodianTransferHolder.
     */
    public String getAssetId() {
        return ai;
    }

    public void setAssetId(String assetId) {
        this.ai = assetId;
    }

    // asset id; the field name is the serialized key
    private String ai;
    private byte[] assetimg;

    private byte[] tagimg;
}
