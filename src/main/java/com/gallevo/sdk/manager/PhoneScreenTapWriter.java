package com.gallevo.sdk.manager;

import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.GallevoImpl;

/**
 * Inserts one tap into the SDK's data store when run, meant to be handed to an executor.
 */
class PhoneScreenTapWriter implements Runnable {
    final PhoneScreenTapManager owner;
    final PhoneScreenTap tap;
    PhoneScreenTapWriter(PhoneScreenTapManager owner, PhoneScreenTap tap) {
        this.owner = owner;
        this.tap = tap;
    }

    @Override
    public void run() {
        // Creates the SDK instance if there is none; the tap is dropped silently when the instance
        // or its store is null.
        GallevoImpl instance = GallevoImpl.getOrCreateInstance(owner.appContext);
        if (instance != null) {
            DataStore eventBus = instance.getEventBus();
            if (eventBus != null) {
                eventBus.insert(tap);
            }
        }
    }
}
