package com.gallevo.sdk.utilities;

import android.content.Context;

import com.gallevo.sdk.data.LogHeader;
import com.gallevo.sdk.data.SdkLogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's log files, one store per level. Each level queues its pending entries, holds the
 * lock its files are written under and the header of the session that last wrote them.
 * getPriority() is how many queued entries make a write to disk; getLimit() is how many archived
 * files the level keeps.
 */
public enum LogLevel {
  /**
   * A level's file write happens after this many queued entries: 100 for Debug, 1 for Error, so
   * each error is written at once. Debug keeps 5 archived files and the rest keep 10.
   */
  Debug(com.gallevo.sdk.detection.LogLevel.Debug, 100, 5),
  Info(com.gallevo.sdk.detection.LogLevel.Info, 50, 10),
  Warning(com.gallevo.sdk.detection.LogLevel.Warning, 10, 10),
  Error(com.gallevo.sdk.detection.LogLevel.Error, 1, 10);

  private final int levelValue;
  private final int priority;
  private final int limit;
  /**
   * Enum constants are single instances, so each level's queue, lock and session are shared by the
   * whole process.
   */
  private final List<SdkLogEntry> listeners = new ArrayList<>();
  private final Object lock = new Object();
  private volatile LogHeader session;

  LogLevel(com.gallevo.sdk.detection.LogLevel level, int priority, int limit) {
    // Logger.toFileLevel finds a store by this value, so it must equal the detection level's
    // value.
    this.levelValue = level.value;
    this.priority = priority;
    this.limit = limit;
  }

  /**
   * The value of the configured log level this store holds.
   */
  public int getLevelValue() {
    return levelValue;
  }

  public int getPriority() {
    return priority;
  }

  /**
   * The context is not read; each level's limit is fixed.
   */
  public int getLimit(Context context) {
    return limit;
  }

  /**
   * Entries waiting to be written; callers synchronize on the list.
   */
  public List<SdkLogEntry> getListeners() {
    return listeners;
  }

  public Object getLock() {
    return lock;
  }

  public LogHeader getSession() {
    return session;
  }

  public void setSession(LogHeader session) {
    this.session = session;
  }
}
