/*
 * A false result means a request dialog was started, not that the user refused. The user's answer
 * arrives later through the activity's permission callback, so callers retry the action from
 * there.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission checks. A missing permission is requested (101 read, 102 write, answered in
 * HomeActivity.onRequestPermissionsResult) and the check returns false.
 */
public class PermissionHelper {

    /**
     * The helper has no state, so one shared instance serves every caller.
     */
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public boolean checkReadStoragePermission(Activity activity) {
        return check(activity, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
    }

    public boolean checkWriteStoragePermission(Activity activity) {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
    }

    private boolean check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
