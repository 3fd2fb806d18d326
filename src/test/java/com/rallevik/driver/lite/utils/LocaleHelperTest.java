package com.rallevik.driver.lite.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.rallevik.driver.lite.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleHelperTest {

    @Test
    public void keepsThePickedLanguageForEveryAttachedContext() {
        Context app = RuntimeEnvironment.getApplication();
        // The default is restored in finally so a failed assertion cannot leave Hindi as the JVM
        // default for later tests.
        Locale before = Locale.getDefault();
        assertEquals("en", LocaleHelper.getLanguage(app));
        try {
            LocaleHelper.setLocale(app, "hi");

            assertEquals("hi", LocaleHelper.getLanguage(app));
            // onAttach returns a context whose configuration carries the stored language, not just
            // the saved value.
            Context attached = LocaleHelper.onAttach(app);
            assertEquals("hi", attached.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The registration screen that follows the picker shows its title in the picked language.
            assertEquals("अपना मोबाइल नंबर दर्ज करें", attached.getString(R.string.enter_mobile_number));
        } finally {
            Locale.setDefault(before);
        }
    }
}
