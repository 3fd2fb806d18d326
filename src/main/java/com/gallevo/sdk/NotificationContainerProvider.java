package com.gallevo.sdk;

import android.content.Context;

/**
 * Provides the notifications shown for each drive state of the SDK.
 */
public interface NotificationContainerProvider {

    /**
     * Provide the Notification and notification id that will be displayed while
     * waiting for a drive.
     *
     * @param context context
     * @return {@link NotificationContainer} for the waiting-for-drive state
     */
    NotificationContainer getWaitingForDriveNotificationContainer(Context context);

    /**
     * Provide the Notification and notification id that will be displayed when
     * the SDK may be in a drive.
     *
     * @param context context
     * @return {@link NotificationContainer} for the maybe-in-drive state
     */
    NotificationContainer getMaybeInDriveNotificationContainer(Context context);

    /**
     * Provide the Notification and notification id that will be displayed when
     * the SDK is in a drive.
     *
     * @param context context
     * @return {@link NotificationContainer} for the in-drive state
     */
    NotificationContainer getInDriveNotificationContainer(Context context);
}
