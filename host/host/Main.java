/*
 * The start command's program: starts the server stand-in (port from -Dhost.port, default 8080, 0 for
 * a free one), or uses one that is already running (-Dhost.server=http://127.0.0.1:PORT, the first
 * terminal's, so that a second terminal is a second user), points the app at it (system property
 * miliao.server), and runs host.Session, the app under Robolectric driven from standard input. The
 * server's log (login codes too) goes to the console of the terminal that started it.
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.IOException;

import server.StubServer;

public class Main {
    public static void main(String[] args) throws Exception {
        // Set before anything loads AWT, so it runs without a display.
        System.setProperty("java.awt.headless", "true");
        // A crash in another of the app's threads: shown as the step's crashes are (a phone would end the app)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("the app crashed in its thread " + thread.getName() + ":");
            Session.printCrash(e);
        });
        StubServer server = server();
        // Robolectric starts only through its JUnit runner, so the session is run as a test of
        // this one class.
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Stopped before the exit, and only if this process started it; a server given by
        // -Dhost.server keeps running.
        if (server != null) server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points the app at -Dhost.server, or at a server stand-in it starts (returned, to be stopped). */
    static StubServer server() throws IOException {
        String given = System.getProperty("host.server");
        // A port of 0 takes a free one; the default 8080 is used only when no host.server is
        // given.
        StubServer server = given == null ? StubServer.start(Integer.getInteger("host.port", 8080)) : null;
        String url = server != null ? server.url() : given;
        // Set before the session starts, so the app reads it at its start.
        System.setProperty("miliao.server", url);
        System.out.println(server != null ? "server: " + url + " (a second user, in another terminal: bash host/run.sh -Dhost.server=" + url + ")"
                : "server: " + url + " (its log, login codes too, shows in the terminal that started it)");
        return server;
    }
}
