/*
 * Holds three drawable resource id constants; @DrawableRes marks each as a drawable id for lint's
 * resource-type checks.
 */
package com.talsazo.example;

import androidx.annotation.DrawableRes;

public final class DrawableResIds {
    @DrawableRes
    public static final int IconDrawableId = 2131231207;
    @DrawableRes
    public static final int BackgroundDrawableId = 2131231208;
    @DrawableRes
    public static final int PlaceholderDrawableId = 2131231462;

}
