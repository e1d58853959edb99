package com.midalio.android.fate_it;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midalio.android.fate_it.bean.UserBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Test helper: users of the older app made through the server stand-in's HTTP API, the other user's
 * side of a job played over that API (send, ping for messages), and the app signed in as a user.
 */
class FateUsers {
    static final Gson GSON = new Gson();
    /** A 1x1 PNG, base64. */
    private static final String AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private final StubServer server;

    FateUsers(StubServer server) {
        this.server = server;
        // The app reads the server address from this property. Setting it here points the app at
        // this server.
        System.setProperty("miliao.server", server.url());
    }

    /** A new user (genderId "1" man, "2" woman); the answer's data, a UserBean with its session. */
    Map<String, Object> register(String nickname, String genderId) throws Exception {
        // Every user made here is 25 and has the same avatar.
        return data(post("/passport/register", "nickname", nickname, "genderId", genderId, "age", "25", "avatar", AVATAR));
    }

    /** The app starts signed in as this user (as after a login). */
    void signIn(Map<String, Object> user) {
        // The JSON round trip turns the generic map into a UserBean with the same fields.
        App.getInstance().setCurrentUser(GSON.fromJson(GSON.toJson(user), UserBean.class), true);
    }

    /** POSTs a form as the given user (uid and token added) and returns the answer's body. */
    String as(Map<String, Object> user, String path, String... keyValues) throws Exception {
        // Four extra slots: the uid and token pairs come before the caller's pairs.
        String[] all = new String[keyValues.length + 4];
        all[0] = "uid";
        all[1] = (String) user.get("uid");
        all[2] = "token";
        all[3] = (String) user.get("kToken");
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return post(path, all);
    }

    /** The messages the server kept for the user, fetched as the app's IM ping does (signed body). */
    List<Map<String, Object>> ping(Map<String, Object> user) throws Exception {
        // The time is sent in whole seconds since the epoch.
        String uid = (String) user.get("uid"), now = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder hash = new StringBuilder();
        // The signed string and the body on the next line carry the same uid, time,
        // token-independent fields and empty list. Change one without the other and the server's
        // signature check fails. b & 0xff keeps negative bytes as two lowercase hex digits.
        for (byte b : MessageDigest.getInstance("MD5").digest((uid + "11" + now + "1" + user.get("kToken") + "[]").getBytes(StandardCharsets.UTF_8))) {
            hash.append(String.format("%02x", b & 0xff));
        }
        String body = send("/ping", uid + ";1;1;" + hash + ";" + now + ";1;[]", "text/plain");
        return GSON.fromJson(body, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /** The body at a URL (a kept file), as text. */
    String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps each byte to one char, so binary files survive byte for byte as
            // text.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Adds the signalling messages (RTM) waiting for the user to into, and returns into. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> rtm(Map<String, Object> user, List<Map<String, Object>> into) throws Exception {
        into.addAll((List<Map<String, Object>>) GSON.fromJson(as(user, "/rtm/poll"), Map.class).get("data"));
        return into;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        // A trailing key without a value is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    String post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            // Only values are URL-encoded. Keys must already be form-safe.
            form.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return send(path, form.toString(), "application/x-www-form-urlencoded");
    }

    private String send(String path, String body, String type) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", type);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // For a status of 400 or more the error stream is read, so the server's error body is
        // returned instead of an exception.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            in.transferTo(answer);
        }
        return answer.toString("UTF-8");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(String envelope) {
        return (Map<String, Object>) GSON.fromJson(envelope, Map.class).get("data");
    }
}
