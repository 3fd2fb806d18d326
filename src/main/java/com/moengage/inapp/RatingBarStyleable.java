package com.moengage.inapp;

public final class RatingBarStyleable {
    /**
     * Index of the star color attribute in {@link #MoERatingBar}.
     */
    public static final int MoERatingBar_starColor = 0;
    /**
     * Attribute ID array for the styleable; indexes like MoERatingBar_starColor refer into it.
     */
    public static final int[] MoERatingBar = {
            2130969147
    };
}
