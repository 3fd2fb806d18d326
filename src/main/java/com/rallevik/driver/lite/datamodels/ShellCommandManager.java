package com.rallevik.driver.lite.datamodels;

import android.util.Log;

/**
 * Runs shell commands (e.g. "am force-stop <package>") on a background thread; the exit code is
 * only logged.
 */
public class ShellCommandManager {

    private static final String TAG = "ShellCommandManager";

    public static void runShellCommands(final String command) {
        new Thread(() -> {
            try {
                // "sh -c" hands the whole string to the shell, so arguments, quoting and pipes are
                // parsed there.
                Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
                // waitFor blocks only this worker thread.
                Log.d(TAG, "'" + command + "' exited with " + process.waitFor());
            } catch (Exception e) {
                Log.e(TAG, "Could not run '" + command + "'", e);
            }
        }, TAG).start();
    }
}
