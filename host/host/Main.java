/*
 * The start command's program: starts the server stand-in (port from -Dhost.port, default 8080, 0 for
 * a free one), points the app at it (system property miliao.server), and runs host.Session, the app
 * under Robolectric driven from standard input. The server's log (login codes too) goes to the console.
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.StubServer;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        StubServer server = StubServer.start(Integer.getInteger("host.port", 8080));
        System.setProperty("miliao.server", server.url());
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
