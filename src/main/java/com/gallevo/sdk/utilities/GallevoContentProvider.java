/*
 * Content provider whose only job is to capture the application context. The platform calls
 * onCreate when the provider starts, which stores the context in a static field that
 * getAppContext() returns. Every data operation returns null or zero.
 */
package com.gallevo.sdk.utilities;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class GallevoContentProvider extends ContentProvider {

  @SuppressLint("StaticFieldLeak")
  private static Context appContext;

  /**
   * Returns null until onCreate has run.
   */
  public static Context getAppContext() {
    return appContext;
  }

  @Override
  public boolean onCreate() {
    appContext = this.getContext();
    return true;
  }

  @Override
  public Cursor query(
      Uri uri, String[] strings, String s,
      String[] strings1, String s1) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String s,
      String[] strings) {
    return 0;
  }
}
