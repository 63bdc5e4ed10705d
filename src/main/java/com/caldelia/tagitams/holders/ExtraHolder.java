/*
 * Pairs an asset code with a quantity, and the item-code accessors read and write AssetCode. The
 * no-argument constructor leaves the code null and the quantity 0.
 */
package com.caldelia.tagitams.holders;

public class ExtraHolder {

    private String AssetCode;
    private int Quantity;

    public ExtraHolder() {
        super();
    }

    public ExtraHolder(String itemCode, int qty) {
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
