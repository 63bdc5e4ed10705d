/*
 * Wraps a single image URL string, which starts null.
 */
package com.caldelia.tagitams.holders;

public class ImageUrlHolder {

    private String Image_Url;

    public String getImage_Url() {
        return Image_Url;
    }

    public void setImage_Url(String image_Url) {
        Image_Url = image_Url;
    }
}
