package com.rallevik.driver.lite.providers;

import android.content.Context;

import com.rallevik.driver.lite.utils.NotificationUtility;
import com.gallevo.sdk.NotificationContainer;
import com.gallevo.sdk.NotificationContainerProvider;

/**
 * Supplies the notifications the Gallevo SDK shows while a drive is detected
 * or possibly detected. No notification is supplied while waiting for a drive.
 */
public class MISGallevoNotificationProvider implements NotificationContainerProvider {

    /**
     * Notification shown when a drive is detected.
     */
    @Override
    public NotificationContainer getInDriveNotificationContainer(Context context) {
        // Both in-drive notifications use id 1994, so the maybe-in-drive notification and the
        // in-drive one occupy the same notification slot.
        return new NotificationContainer(1994,
                NotificationUtility.createInDriveNotification(context));
    }


    /**
     * Notification shown when a drive may be in progress.
     */
    @Override
    public NotificationContainer getMaybeInDriveNotificationContainer(Context context) {
        // Uses the same id 1994 as the in-drive notification.
        return new NotificationContainer(1994,
                NotificationUtility.createMaybeInDriveNotification(context));
    }

    /**
     * No notification is shown while waiting for a drive.
     */
    @Override
    public NotificationContainer getWaitingForDriveNotificationContainer(Context context) {
        // A null container means the SDK receives no notification for this state.
        return null;
    }

}
