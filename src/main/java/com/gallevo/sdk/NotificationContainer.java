/*
 * Immutable pair of a notification id and the Notification shown under it, as handed out by
 * NotificationContainerProvider for each drive state.
 */
package com.gallevo.sdk;

import android.app.Notification;

public class NotificationContainer {

    private final int id;
    private final Notification notification;

    public NotificationContainer(int id, Notification notification) {
        this.id = id;
        this.notification = notification;
    }

    public int getId() {
        return id;
    }

    public Notification getNotification() {
        return notification;
    }
}
