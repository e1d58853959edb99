/*
 * Checks two static helpers of SignUtil. buildQuery must join the parameters in map order without
 * encoding them. postString must send a body and return the reply less its final line end, checked
 * against a JDK HttpServer on a free loopback port.
 */
package com.midalio.android.fate_it.net.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class SignUtilTest {

    @Test
    public void buildQueryKeepsOrderAndLeavesValuesUnencoded() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", "7");
        params.put("body", "[a b]");
        // LinkedHashMap keeps insertion order, so the expected string is fixed, and "[a b]" must
        // appear exactly as given.
        assertEquals("?uid=7&body=[a b]", SignUtil.buildQuery(params));
        // An empty map gives an empty string, not a lone "?".
        assertEquals("", SignUtil.buildQuery(new LinkedHashMap<String, String>()));
    }

    @Test
    public void postStringSendsTheBodyAndReturnsTheReplyWithoutItsLastLineEnd() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            // Reads the request body byte by byte until -1 marks its end.
            for (int b; (b = in.read()) != -1; ) got.write(b);
            // The reply "echo:1;2;[]\nend\n" ends in a line end, and only that last one is
            // expected to be dropped by postString.
            byte[] reply = ("echo:" + got + "\nend\n").getBytes("UTF-8");
            // The length sent is the reply's exact byte count, so the client reads to the end of
            // the body.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
            assertEquals("echo:1;2;[]\nend", SignUtil.postString(url, "1;2;[]"));
        } finally {
            server.stop(0);
        }
    }
}
