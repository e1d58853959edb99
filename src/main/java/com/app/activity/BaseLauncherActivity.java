/*
 * Runs the launch steps in a fixed order. onAfterCreate checks the stored privacy flag, and
 * afterPrivacyPolicyDialog initializes and may stop to wait for a permission prompt.
 * afterPermissions is then reached either directly or from onRequestPermissionsResult. The
 * permissionRequested field is the state that decides which of the two paths continues. Subclasses
 * supply the dialog itself.
 */
package com.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.controller.AppController;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.wechat.WeChatApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen. The privacy policy is asked for once (declining closes the app); then the app
 * starts its lazy parts, asks for its permissions, registers its SDKs and moves on: to sign-in
 * when no user is signed in, to where a signed-in user still has to go (profile completion), else
 * to the main screen.
 */
public abstract class BaseLauncherActivity extends BaseActivity {
    /**
     * onRequestPermissionsResult matches this code, so results of other permission requests
     * reaching this activity do not restart the sequence.
     */
    private static final int PERMISSION_REQUEST = 1;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * True only between issuing the request in checkPermissions and handling its result.
     * afterPrivacyPolicyDialog reads it to stop and wait, and the result handler clears it before
     * moving on, so a repeated result with the same code does nothing.
     */
    private boolean permissionRequested;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
            afterPrivacyPolicyDialog();
            return;
        }
        showPrivacyPolicyDialog(new CustomerCallback() {
            @Override
            public void customerCallback(int flag) {
                // Any flag other than 1 counts as declining. The flag is stored only on
                // acceptance, so a declined dialog is shown again on the next launch.
                if (flag == 1) {
                    RuntimeData.getInstance().setShownPrivacyPolicyDialog(true);
                    afterPrivacyPolicyDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /** Shows the privacy policy; the callback gets 1 when accepted, 0 when declined. */
    protected abstract void showPrivacyPolicyDialog(CustomerCallback callback);

    protected void afterPrivacyPolicyDialog() {
        // Runs before any permission check, whether or not the dialog was shown this time.
        RuntimeData.getInstance().initLazy();
        checkPermissions();
        // When a prompt was issued, the sequence resumes from onRequestPermissionsResult;
        // continuing here as well would run afterPermissions twice.
        if (permissionRequested) {
            return;
        }
        afterPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Moves on whether or not the permissions were granted, since grantResults is never read.
        // getLocation checks the location permission again on its own.
        if (requestCode == PERMISSION_REQUEST && permissionRequested) {
            permissionRequested = false;
            afterPermissions();
        }
    }

    private void afterPermissions() {
        registerSDK();
        processAndroidScheme();
        CoreApplication.getApplication().becomeActive();
        getLocation();
    }

    /** Asks for the permissions the app needs that it does not have yet. */
    protected void checkPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no prompt is shown and permissionRequested stays
        // false, so the caller continues at once.
        if (!missing.isEmpty()) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    /** Registers the app with the SDKs it signs in with. */
    public void registerSDK() {
        WeChatApi.getInstance(this);
    }

    /**
     * Moves on from the start screen; an address the app was opened with (its data) goes to the
     * main screen as its "client_url".
     */
    protected void processAndroidScheme() {
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        BaseRuntimeData runtimeData = BaseRuntimeData.getInstance();
        User user = runtimeData.getUser();
        if (!runtimeData.isLogin()) {
            AppController.getFunctionRouter().openLogin();
        } else if (!TextUtils.isEmpty(user.getRedirect_url())) {
            AppController.getInstance().openUrl(user.getRedirect_url(), null);
        } else {
            Intent intent = new Intent(this, config.mainActivity);
            Uri data = getIntent().getData();
            if (data != null) {
                intent.putExtra("client_url", data.toString());
            }
            // These flags start the main screen in a new task and clear the existing task.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        // Runs after every branch, so the start screen closes whichever way the app moves on.
        finish();
    }

    /** Keeps the last known position when the app may read it. */
    protected void getLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Reads only the network provider's cached fix and requests no new one, so nothing is
        // stored when no fix is cached.
        Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            RuntimeData.getInstance().setLocation(location.getLatitude(), location.getLongitude());
        }
    }
}
