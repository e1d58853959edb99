package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/** One backend stand-in for the tests of a run (the app reads its address once); its log is kept. */
final class AppServer {
    /**
     * Shared by every test class of the run and started only once.
     */
    private static StubServer server;
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    static synchronized StubServer start() throws IOException {
        if (server == null) {
            final PrintStream out = System.out;
            // System.out is teed: everything still prints, and a copy goes to log, where codeFor
            // finds the codes the server prints.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    // Locked because server threads print while a test reads the log.
                    synchronized (log) {
                        log.write(b);
                    }
                }
            }, true));
            // Port 0 lets the system choose a free port; url() gives the real one.
            server = StubServer.start(0);
            // Must be set before the app first reads the address in the run.
            System.setProperty("miliao.server", server.url());
        }
        return server;
    }

    /** The last code the server logged for the phone. */
    static String codeFor(String phone) {
        String text;
        synchronized (log) {
            text = new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
        // Only six-digit codes after that phone's text match.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d{6})").matcher(text);
        String code = null;
        // Keeps the last match, so a code sent again replaces the earlier one; null if there is
        // none.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    static void waitUntil(BooleanSupplier condition) {
        // Five seconds in all. The condition is checked at least once, after the first idle.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Leaves the network threads time between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity the app asked for last, which must be of the class. */
    static <T extends Activity> T follow(Class<T> activityClass) {
        // Taking the intent removes it, so each started activity can be followed once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }
}
