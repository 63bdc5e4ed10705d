/*
 * Carries a category name and its quantity, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the quantity and then the name. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.caldelia.tagitams.holders;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryHolder implements Parcelable {

    private int Qty;
    private String Category;

    public CategoryHolder(){
        super();
    }

    /**
     * Reads must follow writeToParcel's order, int before string; swapping them would misread the
     * parcel.
     */
    public CategoryHolder(Parcel in){
        Qty=in.readInt();
        Category=in.readString();
    }

    public static final Parcelable.Creator<CategoryHolder> CREATOR=new Parcelable.Creator<CategoryHolder>(){

        @Override
        public CategoryHolder createFromParcel(Parcel parcel) {
            return new CategoryHolder(parcel);
        }

        @Override
        public CategoryHolder[] newArray(int i) {
            return new CategoryHolder[i];
        }
    };


    /**
     * Takes the category first and the quantity second, the reverse of the order the fields are
     * declared in.
     */
    public CategoryHolder(String category,int qty) {

        this.Qty = qty;
        this.Category = category;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        this.Qty = qty;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        this.Category = category;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(Qty);
        out.writeString(Category);
    }
}
