/*
 * Captures a listener, a context, a configuration and two classes, and on execute passes them to
 * GallevoImpl.setupInBackgroundThread, returning its Result; only the listener goes to the
 * ResultCallback base.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoListener;

/**
 * Result callback whose execute() runs setup with the two given classes, using the application
 * context.
 */
final class ContextBoundSupplier extends GallevoImpl.ResultCallback {

  private final GallevoConfiguration cacheFactory;
  private final Context context;
  private final Class firstClass;
  private final Class secondClass;

  ContextBoundSupplier(final GallevoListener listener,
                       final Context context,
                       final GallevoConfiguration cacheFactory,
                       final Class firstClass,
                       final Class secondClass) {
    super(listener, null);
    this.context = context;
    this.cacheFactory = cacheFactory;
    this.firstClass = firstClass;
    this.secondClass = secondClass;
  }

  @Override
  public Result execute() {
    // The application context is looked up here at execute time, not stored by the constructor.
    return GallevoImpl.setupInBackgroundThread(
        this.context.getApplicationContext(), this.cacheFactory,
        this.firstClass, this.secondClass);
  }
}
