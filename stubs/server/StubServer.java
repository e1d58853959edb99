/*
 * Stand-in for the app's backend, which is not available here: a small working server on the JDK's
 * HTTP server, bound to this machine. It keeps users, sessions and login codes in memory (Store) and
 * answers in the envelope the client code reads (Reply). Each app's endpoints are registered by
 * AppApi (the com.app world), SettingApi (its settings, safety and support), FeedApi (its posts),
 * FamilyApi (its families) and FateApi (the older
 * fate_it app).
 * Run alone: java -cp ... server.StubServer [port]  (default 8080).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public final Store store = new Store();
    /** The com.app world's own lists (posts, families). */
    final AppApi app;
    /** Feedback, reports and network reports the app sent. */
    public final SettingApi settings;
    /** The older app's orders, wallet and certification (a test marks an order paid here). */
    public final PayApi pay;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        // The older app's OkHttp client keeps an idle connection 5 minutes and sends a GET on it again
        // unchecked and without retry, so the server keeps idle connections open longer than that.
        System.setProperty("sun.net.httpserver.idleInterval", "600");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        app = AppApi.register(this);
        FateApi fate = FateApi.register(this);
        pay = PayApi.register(this, fate);
        settings = SettingApi.register(this);
        ChatApi.register(this);
        CallApi.register(this);
        RoomApi.register(this);
        GiftApi.register(this, fate);
        GroupApi.register(this, MessageApi.register(this));
        SocialApi.register(this);
        FeedApi.register(this);
        FamilyApi.register(this);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        log("listening on " + server.url());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            Handler handler = routes.get(request.path);
            reply = handler == null ? Reply.notFound() : handler.handle(request);
            log(request.method + " " + request.path + " " + request.params.keySet() + " -> " + reply.status);
        } catch (Exception e) {
            log("error: " + e);
            reply = Reply.error(500, String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
