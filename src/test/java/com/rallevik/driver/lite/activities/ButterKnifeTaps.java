package com.rallevik.driver.lite.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * A first tap on a ButterKnife-bound view. The debounce flag is static and is set back only by a
 * posted message, which an earlier test may have left unrun, so it is cleared before the tap.
 */
public final class ButterKnifeTaps {

    private ButterKnifeTaps() {
    }

    public static void click(View view) throws ReflectiveOperationException {
        // The lookup depends on the library's private field name; if it is renamed, this throws
        // NoSuchFieldException.
        Field debounced = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounced.setAccessible(true);
        // The field is static, hence the null receiver. True lets the next click through.
        debounced.setBoolean(null, true);
        view.performClick();
        // Runs the click's posted work, including the message that sets the flag back.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
