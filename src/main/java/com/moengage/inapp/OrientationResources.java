/*
 * Constant integer resource identifiers, looked up by name elsewhere.
 */
package com.moengage.inapp;

public final class OrientationResources {
    public static final int isLand = 2131034117;
    public static final int isTablet = 2131034118;
}
