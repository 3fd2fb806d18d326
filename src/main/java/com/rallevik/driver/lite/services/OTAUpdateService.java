/*
 * IntentService whose worker thread is named OTAUpdateService, the name passed to super in the
 * constructor.
 */
package com.rallevik.driver.lite.services;

import android.app.IntentService;
import android.content.Intent;

public class OTAUpdateService extends IntentService {

    public OTAUpdateService() {
        super("OTAUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
