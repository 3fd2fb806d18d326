package com.moengage.inapp;

/**
 * Resource ID for drawable for in-app close button.
 */
public final class CloseButtonResources {
    /**
     * Generated drawable ID; must match the packaged resources.
     */
    public static final int moe_close = 2131230952;
}
