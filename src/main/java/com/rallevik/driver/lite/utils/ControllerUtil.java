package com.rallevik.driver.lite.utils;

import android.content.Context;
import android.content.Intent;

import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.activities.RegistrationActivity;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

/**
 * Controller utils for this project
 */
public class ControllerUtil {

    /**
     * Function to decide the next screen(Registration or Home depending on whether driver is registered or not)
     *
     * @param context   :   {@link Context}
     * @param isInTrip  :  passed to the home screen as "isDutyInProgress"
     */
    public static void decideScreen(Context context, boolean isInTrip) {
        // Reads the registration flag fresh on every call, so a registration that just finished is
        // seen at once.
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager();
        boolean isRegistered = sharedPrefsManager.getBoolean(SharedPrefsManager.Key.IS_REGISTERED);

        // if not registered, redirect to registration screen
        if (!isRegistered) {
            // Returns early, so an unregistered driver never reaches the home screen or its
            // extras.
            context.startActivity(new Intent(context, RegistrationActivity.class));
            return;
        }

        // if registered, redirect to home activity
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and drops any screens above
        // it, so the back stack does not grow.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isDutyInProgress", isInTrip);

        context.startActivity(intent);
    }

}
