/*
 * A single worker thread makes up to count GET requests in turn, and the loop ends early once
 * stop() is called. Each result goes to the callback on that worker thread, not on the main
 * thread.
 */
package com.app.model.net;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Times requests to an address, one after another on a thread of its own. After each one the
 * callback gets its number and a line (dataCallback(int, Object)); at the end it gets -1 and the
 * summary.
 */
public class Ping {
    private static final int TIMEOUT_MS = 3000;
    private volatile boolean stopped;

    public void ping(final String url, final int count, final RequestDataCallback callback) {
        // Cleared at each start, so a ping can run again after stop().
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ok = 0;
                long total = 0;
                long max = 0;
                for (int i = 1; i <= count && !stopped; i++) {
                    long start = System.currentTimeMillis();
                    String line;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(TIMEOUT_MS);
                        connection.setReadTimeout(TIMEOUT_MS);
                        // getResponseCode sends the request; any HTTP status counts as reachable.
                        int code = connection.getResponseCode();
                        connection.disconnect();
                        long time = System.currentTimeMillis() - start;
                        ok++;
                        total += time;
                        max = Math.max(max, time);
                        line = String.format(Locale.US, "%s #%d: HTTP %d, %d ms", url, i, code, time);
                    } catch (Exception e) {
                        // A failed try adds nothing to ok, total or max.
                        line = String.format(Locale.US, "%s #%d: %s", url, i, e);
                    }
                    callback.dataCallback(i, line);
                }
                // The average counts only the answered tries, e.g. 3 answers taking 90 ms in all
                // give 30 ms; when ok is 0 the no-connection text is used, which also keeps the
                // average from dividing by zero.
                String summary = ok == 0
                        ? String.format(Locale.US, "%s: %d/%d 无法连接", url, ok, count)
                        : String.format(Locale.US, "%s: %d/%d 成功, 平均 %d ms, 最长 %d ms", url, ok, count, total / ok, max);
                // The summary is still sent after stop(), with count as the denominator.
                callback.dataCallback(-1, summary);
            }
        }).start();
    }

    public void stop() {
        stopped = true;
    }
}
