/*
 * Answers whether a permission is granted by asking ContextCompat, with the context RuntimeData
 * holds, through one lazily created shared instance.
 */
package com.app.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

/**
 * Whether the app holds a permission.
 */
public class PermissionChecker {
    private static PermissionChecker instance;

    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    public boolean hasPermission(String permission) {
        // RuntimeData's context must be set before the first check.
        return ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
