package com.rallevik.driver.lite.activities;

/**
 * Base of the managed (kiosk) screens opened from the home screen, such as the office list. It
 * is a CommonActivity: injected members, the site's preferences (devPropManager) and the custom
 * status bar are ready once onCreate has run.
 */
public class ManagedBaseActivity extends CommonActivity {
}
