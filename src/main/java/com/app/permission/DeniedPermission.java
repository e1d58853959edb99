package com.app.permission;

/**
 * A permission the user refused, and whether Android will still ask again.
 */
public class DeniedPermission {
    private final String permission;
    /**
     * Android's rationale flag at the time of the refusal: false both before the first request and
     * after "don't ask again", true after a plain refusal.
     */
    private final boolean shouldShowRationale;

    public DeniedPermission(String permission, boolean shouldShowRationale) {
        this.permission = permission;
        this.shouldShowRationale = shouldShowRationale;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isShouldShowRationale() {
        return shouldShowRationale;
    }
}
