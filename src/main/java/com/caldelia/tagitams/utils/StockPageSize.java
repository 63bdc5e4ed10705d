/*
 * Holds fixed image width, height and rectangle size as mutable static fields, set once when the
 * class loads.
 */
package com.caldelia.tagitams.utils;

public class StockPageSize {

    public static int image_width;
    public static int image_height;
    public static float rectangle_size;

    static {
        image_width = 140;
        image_height = 70;
        rectangle_size = 1204;
    }
}
