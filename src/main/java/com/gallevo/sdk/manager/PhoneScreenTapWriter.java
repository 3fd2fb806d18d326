/*
 * Stores one phone screen tap and then broadcasts it locally. run inserts the tap into the SDK
 * instance's data store, then posts a task through ZdHandlers that sends it in a
 * com.gallevo.sdk.PhoneTap intent. If the instance or its store is null, the tap is neither stored
 * nor sent.
 */
package com.gallevo.sdk.manager;

import android.content.Intent;

import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.ZdHandlers;

class PhoneScreenTapWriter implements Runnable {
    final PhoneScreenTapManager owner;
    final PhoneScreenTap tap;
    PhoneScreenTapWriter(PhoneScreenTapManager owner, PhoneScreenTap tap) {
        this.owner = owner;
        this.tap = tap;
    }

    @Override
    public void run() {
        GallevoImpl instance = GallevoImpl.getOrCreateInstance(owner.appContext);
        if (instance != null) {
            DataStore eventBus = instance.getEventBus();
            if (eventBus != null) {
                eventBus.insert(tap);
                // The event detectors take the tap on the SDK's looper, as they take the fixes.
                ZdHandlers.post(() -> LocalBroadcaster.getInstance(owner.appContext)
                        .send(new Intent("com.gallevo.sdk.PhoneTap").putExtra("DATA_POINT_EXTRA_KEY", tap)));
            }
        }
    }
}
