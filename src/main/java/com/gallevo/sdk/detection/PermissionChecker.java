package com.gallevo.sdk.detection;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionChecker {

    private static final int PERMISSION_DENIED_APP_OP = -2;

    /**
     * Utility which implicitly or explicitly checks if a given permission is granted.
     *
     * @param context The context used to check.
     * @param permission The permission to check.
     * @return {@link android.content.pm.PackageManager#PERMISSION_GRANTED} if the permission is
     *         granted to the calling package. {@link android.content.pm.PackageManager#PERMISSION_DENIED}
     *         if the permission is denied or the calling package could not be determined, and -2
     *         if the app op is not allowed.
     */
    public static int checkPermissionGranted(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        // The manifest permission is checked first; if it is denied, app ops are never consulted.
        int permissionInfo = context.checkPermission(permission, pid, uid);
        if (permissionInfo == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        // App ops are only looked up on M and later; on older releases a granted permission is
        // final.
        String op = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(permission);
        }
        if (op == null) {
            // permission is not an app op
            return PackageManager.PERMISSION_GRANTED;
        }

        // A package name is needed to query the app op; fall back to the first package sharing
        // this uid, and deny if there is none.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }

        int opMode = AppOpsManager.MODE_ALLOWED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This is the non-throwing variant, so a refused op shows up as a mode value instead
            // of a SecurityException.
            opMode = context.getSystemService(AppOpsManager.class)
                    .noteProxyOpNoThrow(op, packageName);
        }

        // Any mode other than allowed, including ignored or default, maps to -2 so callers can
        // tell an app op refusal apart from a plain denial.
        return (opMode == AppOpsManager.MODE_ALLOWED) ? PackageManager.PERMISSION_GRANTED :
                PERMISSION_DENIED_APP_OP;
    }

}
