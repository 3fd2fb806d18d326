package app.intent;

import android.content.Intent;

/**
 * This will filter out any given intent
 */
public interface IntentMatcher {
    /**
     * @param intent filter
     * @return true when event matches the intent
     */
    boolean matches(Intent intent);
}
