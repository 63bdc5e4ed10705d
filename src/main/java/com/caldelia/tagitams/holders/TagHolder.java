/*
 * Pairs an asset code with an int tagged flag. Equality and hashing use the code alone, so in a
 * HashSet or as a map key, two holders with the same code but different flags count as one entry.
 */
package com.caldelia.tagitams.holders;

public class TagHolder {

    private String AssetCode;
    private int isTagged;

    public String getAssetCode() {
        return AssetCode;
    }

    public void setAssetCode(String assetCode) {
        AssetCode = assetCode;
    }

    /**
     * Named like a boolean test but returns the raw int, 0 unless set.
     */
    public int isTagged() {
        return isTagged;
    }

    public void setTagged(int tagged) {
        isTagged = tagged;
    }

    public TagHolder(){ }

    public TagHolder(String assetCode){
        this.AssetCode = assetCode;
    }

    public TagHolder(String assetCode, int isTagged){
        this.AssetCode = assetCode;
        this.isTagged = isTagged;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof TagHolder))
            return false;
        TagHolder other = (TagHolder)obj;
        // Two null codes compare equal, which matches hashCode giving 0 for null.
        return (AssetCode == null ? other.AssetCode == null : AssetCode.equals(other.AssetCode));
    }

    @Override
    public int hashCode() {
        return AssetCode == null ? 0 : AssetCode.hashCode();
    }
}
