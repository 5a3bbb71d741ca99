/*
 * Reports whether the app holds fine location permission, which the intent service requires before
 * it starts a scan. Below API 23 permissions are granted at install time, so the answer is always
 * true. From 23 on, the runtime grant is checked, and the app's target SDK decides which check is
 * used.
 */
package com.dorromex.ble;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.dorromex.utility.Parameter;

@TargetApi(Build.VERSION_CODES.M)
class PermissionUtil {

    private static final int MARSHMALLOW_VERSION_CODE = 23;

    boolean hasLocationPermission(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null");

        boolean result = true;

        if (getDeviceBuildVersion() >= MARSHMALLOW_VERSION_CODE) {
            // Example: on a device running 25, target 22 uses PermissionChecker, while target 23
            // or higher uses ContextCompat.
            result = getTargetSdkVersion(context) >= MARSHMALLOW_VERSION_CODE ?
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED :
                    PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }

    protected int getDeviceBuildVersion() {
        return Build.VERSION.SDK_INT;
    }

    protected int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ignore) { }

        return targetSdkVersion;
    }
}
