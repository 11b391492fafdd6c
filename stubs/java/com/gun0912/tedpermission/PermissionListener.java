/*
 * Stand-in for the TedPermission library, which no registry serves: what TedPermission's check()
 * tells the caller.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
