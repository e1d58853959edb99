/*
 * Builds signed request strings for the push and IM services. Each builder hashes, in this order,
 * the uid, protocol version, sign version, current time in seconds, caller timestamp, secret token
 * and body, using "[]" when the body is empty. It returns the same fields joined by ';' with the
 * hash in place of the secret. The two builders differ only in where credentials come from: the
 * static PushConfig.protocol or the logged-in user's IM config. orDefault treats null, empty and
 * "{}" as missing.
 */
package com.weltetia.android.push.sign;

import android.text.TextUtils;

import com.weltetia.android.push.PushConfig;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.HashUtils;

public class ParamSigner {

    public static String orDefault(String src, String fallback) {
        if (!TextUtils.isEmpty(src) && !src.equals("{}")) {
            return src;
        }
        return fallback;
    }

    public static String buildSignedParams(String json, long timestamp) {
        PushConfig.Protocol protocol = PushConfig.protocol;
        String uid = protocol.uid;
        String protoVer = protocol.protoVer;
        String signVer = protocol.signVer;
        String secret = protocol.imToken;
        long now = System.currentTimeMillis() / 1000L;
        if (TextUtils.isEmpty(json)) {
            json = "[]";
        }

        String ciphertext = HashUtils.hash(uid + protoVer + signVer + now + timestamp + secret + json);
        return uid + ";" + protoVer + ";" + signVer + ";" + ciphertext + ";" + now + ";" + timestamp + ";" + json;
    }
    /**
     * Same layout and hash input as buildSignedParams; uid comes from getUid2 and the config's
     * versions are turned into strings.
     */
    public static String buildUserSignedParams(String json, long timestamp) {
        UserBean.Config config = UserManager.getInstance().getImConfig();
        String uid = String.valueOf(UserManager.getInstance().getUid2());
        String protoVer = String.valueOf(config.getProtoVer());
        String signVer = String.valueOf(config.getSignVer());
        String secret = config.getImtoken();
        long now = System.currentTimeMillis() / 1000L;
        if (TextUtils.isEmpty(json)) {
            json = "[]";
        }

        String ciphertext = HashUtils.hash(uid + protoVer + signVer + now + timestamp + secret + json);
        return uid + ";" + protoVer + ";" + signVer + ";" + ciphertext + ";" + now + ";" + timestamp + ";" + json;
    }
}
