/*
 * Checks runtime permissions and either runs the caller's action at once or asks for the missing
 * permissions through a requester. The constructor picks the requester: one bound to an Activity,
 * one bound to a Fragment. The action runs only when every permission is already held. After a
 * request, the result goes to the host's onRequestPermissionsResult with the given request code,
 * and this class does not run the action then. Below API 23 the Fragment requester builds the
 * result itself and posts it to the main looper.
 */
package com.midalio.android.fate_it.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class FragmentPresenter {
    /**
     * Fixed at construction; every check goes through its context, so one presenter always serves
     * the same host.
     */
    private PermissionRequester requester;

    public FragmentPresenter(Activity activity) {
        requester = new ActivityPermissionRequester(activity);
    }

    /**
     * The fragment should already be attached, because its activity is read now and kept as the
     * context for every later check.
     */
    public FragmentPresenter(Fragment fragment) {
        requester = new FragmentPermissionRequester(fragment);
    }

    /**
     * Only fine location is checked. If it is missing, the request is made and the runnable does
     * not run here.
     */
    public void runWithLocationPermission(Runnable runnable, int requestCode) {
        if (requester.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requester.requestPermissions(new String [] { Manifest.permission.ACCESS_FINE_LOCATION }, requestCode);
        } else if (runnable != null) runnable.run();
    }

    /**
     * Stops at the first missing permission, so {CAMERA, RECORD_AUDIO} with CAMERA denied returns
     * false without checking RECORD_AUDIO. An empty array returns true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (requester.checkPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * If even one permission is missing, the whole array is requested again, including the ones
     * already held.
     */
    public void runWithPermissions(String[] permissions, int requestCode, Runnable runnable) {
        if (hasPermissions(permissions)) {
            if (runnable != null) runnable.run();
        } else {
            requester.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * What runs once every permission asked for is held.
     */
    public interface PermissionsGrantedListener {
        void onPermissionGranted();
    }

    /**
     * runWithPermissions with the granted action given as a listener.
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionsGrantedListener granted) {
        // A null listener becomes a null runnable, so nothing runs when the permissions are
        // already held.
        runWithPermissions(permissions, requestCode, granted == null ? null : granted::onPermissionGranted);
    }

    abstract class PermissionRequester {
        public Context context;

        public PermissionRequester(Context context) {
            this.context = context;
        }

        /**
         * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the host's context.
         */
        public int checkPermission(String permission) {
            return ContextCompat.checkSelfPermission(context, permission);
        }

        public abstract void requestPermissions(String[] permission, int requestCode);
    }

    class FragmentPermissionRequester extends PermissionRequester {
        private Fragment fragment;

        public FragmentPermissionRequester(Fragment fragment) {
            super(fragment.getActivity());
            this.fragment = fragment;
        }

        @Override
        public void requestPermissions(String[] permissions, int requestCode) {
            // From API 23 the fragment's own request is used, so the result comes back to that
            // fragment rather than only to its activity.
            if (Build.VERSION.SDK_INT >= 23) {
                fragment.requestPermissions(permissions, requestCode);
            } else {
                // Below API 23 permissions are granted at install time, so report their current state
                new Handler(Looper.getMainLooper()).post(() -> {
                    // One result slot per permission, in the same order, to match what the
                    // framework callback expects.
                    int[] grantResults = new int[permissions.length];
                    PackageManager packageManager = fragment.getActivity().getPackageManager();
                    String packageName = fragment.getActivity().getPackageName();
                    final int permissionCount = permissions.length;
                    for(int i = 0; i < permissionCount; ++i) {
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }
                    // Runs in a later main-thread message, so the caller sees the result only
                    // after requestPermissions has returned, as with a real request.
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                });
            }
        }
    }

    class ActivityPermissionRequester extends PermissionRequester {
        private Activity activity;

        public ActivityPermissionRequester(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void requestPermissions(String[] permissions, int requestCode) {
            // The result arrives in the activity's onRequestPermissionsResult, not in any
            // fragment.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
