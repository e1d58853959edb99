package com.app.permission;

import java.util.List;

/**
 * The answer to a permission request.
 */
public interface PermissionListener {
    void onPermissionsGranted(int requestCode);

    /**
     * deniedPermissions holds only the permissions not yet granted, each with its rationale flag.
     */
    void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions);

    /** Refused for good: only the system settings can grant it now. */
    void onForceDenied(int requestCode);
}
