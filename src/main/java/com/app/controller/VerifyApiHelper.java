package com.app.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.app.base.R;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.app.util.BaseConst;
import com.app.util.SPManager;

/**
 * Real-name verification: which way the user verifies (face verification through the Alipay app,
 * or an ID card reviewed by hand), its state, and the face verification itself. Alipay is asked
 * through its app's address; without the app, the user is told to verify by hand.
 */
public class VerifyApiHelper {
    private static final String VERIFY_TYPE = "verify_type";
    private static final String VERIFY_STATUS = "verify_status";
    private static final String ALIPAY_CERTIFY = "alipays://platformapi/startapp?appId=20000067";
    private static VerifyApiHelper instance;

    public static VerifyApiHelper getInstance() {
        if (instance == null) {
            instance = new VerifyApiHelper();
        }
        return instance;
    }

    /** BaseConst.RealnameAuthType: face verification until the user chose the other way. */
    public String getVerifyType() {
        String type = SPManager.getInstance().getString(VERIFY_TYPE);
        // An empty stored type means none was chosen, which falls back to face verification.
        return type.isEmpty() ? BaseConst.RealnameAuthType.ALI_FACE_VERIFY : type;
    }

    /** Verifies the other way from now on: the open verification screen gives way to that one. */
    public void switchVerifyType(String type) {
        SPManager.getInstance().putString(VERIFY_TYPE, type);
        // Whatever screen is on top is finished before openVerify opens verification again, so
        // that screen reads the new type.
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
        AppController.getFunctionRouter().openVerify();
    }

    /** The state of a face verification under way ("" when none). */
    public void updateVerifyStatus(String status) {
        SPManager.getInstance().putString(VERIFY_STATUS, status);
    }

    /** Help from the service team, by the feedback screen; from: which screen asks. */
    public void onlineServiceRequest(int from) {
        AppController.getInstance().openUrl(BaseConst.Scheme.APP_ADVISES, null);
    }

    /** Starts face verification of the name and ID number in the Alipay app. */
    public void verifyIdentity(String name, String idCard) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_CERTIFY));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.alipay_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The status is stored before leaving, so it is already set when the user comes back.
        updateVerifyStatus("verifying");
        activity.startActivity(intent);
    }

    /** Asks the server how the face verification ended. */
    public void queryFaceVerifyResult(RequestDataCallback<AliverifyP> callback) {
        // The result comes from the server, not from what Alipay hands back.
        HTTPCaller.Instance().get(AliverifyP.class, BaseConst.API.API_USERS_ID_CARD_REPORT, callback);
    }
}
