/*
 * Entry point that a push implementation provides so it can be started with the Application.
 */
package com.moengage.core.mipush;

import android.app.Application;

public interface PushHandler {

    void initialize(Application context);
}
