/*
 * Supplies identifiers for the device. getDeviceId returns the shared ApiClient.sessionKey if it
 * is set. Otherwise it derives one from the IMEI, the SIM serial or a UUID kept in shared
 * preferences, and stores that value back into sessionKey. A separate installation id comes from a
 * UUID written once to a file in the app's files folder and cached in a static field.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.network.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUtils {
    /**
     * Cached after the first successful read and guarded by the class lock of getInstallationId.
     */
    private static String installationId;

    public static String getDeviceId() {
        if (!TextUtils.isEmpty(ApiClient.sessionKey)) {
            return ApiClient.sessionKey;
        }
        return getDeviceIdentifier(App.getAppContext());
    }

    public static String getDeviceIdentifier(Context context) {
        StringBuilder deviceId = new StringBuilder();
        try {
            String imei = "";
            String simSerialNumber = "";
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 0 equals PERMISSION_GRANTED; without the permission both values stay empty and the
            // code falls through to the stored UUID.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                imei = telephonyManager.getDeviceId();
                simSerialNumber = telephonyManager.getSimSerialNumber();
            }
            // Priority is IMEI, then SIM serial, then UUID; whichever is used also becomes
            // sessionKey, so getDeviceId reuses it afterwards.
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append(imei);
                ApiClient.sessionKey = imei;
            } else if (!TextUtils.isEmpty(simSerialNumber)) {
                deviceId.append(simSerialNumber);
                ApiClient.sessionKey = simSerialNumber;
            } else {
                String orCreateUuid = getOrCreateUuid(context);
                if (!TextUtils.isEmpty(orCreateUuid)) {
                    deviceId.append(orCreateUuid);
                    ApiClient.sessionKey = orCreateUuid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback prefixes "id" to the stored UUID and leaves sessionKey unchanged, so a
            // later getDeviceId call tries the telephony path again.
            deviceId.append("id").append(getOrCreateUuid(context));
        }
        return deviceId.toString();
    }

    public static String getOrCreateUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("uuid", 0);
        String uuid = "";
        if (prefs != null) {
            uuid = prefs.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so later calls and launches read back this same UUID
            // instead of making a new one.
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static synchronized String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // The first run writes a fresh random UUID; later calls read that same file, so
                // the id stays fixed across launches.
                if (!installation.exists()) {
                    writeInstallationId(installation);
                }
                installationId = readFile(installation);
            } catch (Exception e) {
                // Any I/O failure is rethrown unchecked and leaves installationId null, so the
                // next call retries.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(UUID.randomUUID().toString().getBytes());
        out.close();
    }
}
