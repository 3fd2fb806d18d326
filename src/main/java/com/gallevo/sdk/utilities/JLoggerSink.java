/*
 * Forwards messages from the detector library's logging sink interface to the SDK Logger at the
 * matching level, prefixing each one with its code location.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.cdetectorlib.CLoggerSinkIf;

public class JLoggerSink extends CLoggerSinkIf {

  public static final JLoggerSink instance = new JLoggerSink();

  private JLoggerSink() {
  }

  /**
   * For example, codeLoc "parser" and msg "done" give "[parser] done".
   */
  private static String format(String codeLoc, String msg) {
    return "[" + codeLoc + "] " + msg;
  }

  @Override
  public void logDebug(String codeLoc, String msg) {
    Logger.debug("JLoggerSink", "logDebug", format(codeLoc, msg), new Object[0]);
  }

  @Override
  public void logError(String codeLoc, String msg) {
    Logger.error("JLoggerSink", "logError", format(codeLoc, msg));
  }

  @Override
  public void logInfo(String codeLoc, String msg) {
    Logger.info("JLoggerSink", "logInfo", format(codeLoc, msg));
  }

  @Override
  public void logWarn(String codeLoc, String msg) {
    Logger.warn("JLoggerSink", "logWarn", format(codeLoc, msg));
  }
}
