package com.caldelia.tagitams.holders;

/**
 * Totals of one table: the summed quantity and the summed price.
 */
public class DatabaseTotalColumn {
    private int Qty;
    private float Price;

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }
}
