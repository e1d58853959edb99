/* Part of the backend stand-in (see StubServer): a response, and the JSON envelopes the client code
 * reads: {"code":1,"message":"","msg":"","data":...} for success, another code for an error. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    public byte[] body;

    public static Reply json(Object value) {
        Reply reply = new Reply();
        reply.body = (value instanceof String ? (String) value : GSON.toJson(value)).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** The success envelope around data (a bean, map, list or string). */
    public static Reply ok(Object data) {
        return envelope(1, "", data);
    }

    /** An error envelope: code is not 1, message says why. */
    public static Reply fail(int code, String message) {
        return envelope(code, message, null);
    }

    public static Reply envelope(int code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("msg", message);
        map.put("data", data);
        return json(map);
    }

    static Reply error(int status, String message) {
        Reply reply = fail(status, message);
        reply.status = status;
        return reply;
    }

    static Reply notFound() {
        return error(404, "no such endpoint");
    }
}
