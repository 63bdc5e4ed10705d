/*
 * Pairs an asset code string with an integer quantity. The two-argument constructor fills both;
 * the no-argument one leaves the code null and the quantity 0.
 */
package com.caldelia.tagitams.holders;

public class AssetListHolder {
    private String AssetCode;
    private int Quantity;

    public AssetListHolder() {
        super();
    }

    public AssetListHolder(String itemCode, int qty) {
        this.AssetCode = itemCode;
        this.Quantity = qty;
    }

    public String getItemCode() {
        return AssetCode;
    }

    public void setItemCode(String itemCode) {
        this.AssetCode = itemCode;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        this.Quantity = quantity;
    }
}
