/*
 * Checks the microphone and camera permissions on the screen that AppController reports as
 * current, then either calls the listener at once or hands the missing ones to the system request
 * dialog. Every path uses the one request code. Once the system asks the user, the answer goes to
 * that activity's own permission result handler, not to the listener. The camera and album calls
 * report granted without checking anything.
 */
package com.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.controller.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a call needs (microphone and camera) on the top screen. Granted ones
 * answer at once; a screen that asks the user reports the answer through the system.
 */
public class PermissionRequester {
    /**
     * The same code goes to the listener and to the system request, so a screen can match either
     * kind of answer.
     */
    private static final int REQUEST_CODE = 100;
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private static PermissionRequester instance;

    /**
     * Created on the first call and shared after that.
     */
    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    public void request(PermissionListener listener) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        // With no screen on show, nothing is asked and the listener is never called.
        if (activity == null) {
            return;
        }
        // Only permissions not yet granted are requested; for example, with the microphone granted
        // and the camera not, the dialog asks for the camera alone.
        List<String> missing = new ArrayList<>();
        for (String permission : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With both already granted, the listener hears at once with code 100 and no dialog is
        // shown.
        if (missing.isEmpty()) {
            listener.onPermissionsGranted(REQUEST_CODE);
            return;
        }
        // From here on the listener is not called; the answer arrives in the activity's
        // onRequestPermissionsResult with code 100.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Photos are taken by the system's camera app, which asks for nothing of this app (its manifest
     * claims no camera), so the answer is granted.
     */
    public void requestCamera(PermissionListener listener, boolean rationale) {
        listener.onPermissionsGranted(REQUEST_CODE);
    }

    /**
     * Pictures are chosen in the system's picker, which lends this app the chosen files and asks
     * for nothing of it, so the answer is granted.
     */
    public void requestAlbumPermission(PermissionListener listener, boolean rationale) {
        listener.onPermissionsGranted(REQUEST_CODE);
    }

    /** Asks for the microphone on the top screen (to record a voice message); listener may be null. */
    public void requestAudioPermission(PermissionListener listener, boolean rationale) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        // The microphone is requested whether or not it is already granted, and the answer goes to
        // the activity with code 100.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        }
    }
}
