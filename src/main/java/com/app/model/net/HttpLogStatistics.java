package com.app.model.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Counts the app's requests to its server: how many, how many failed, how long they took, and the
 * last ones in detail.
 */
public class HttpLogStatistics {
    /**
     * Only the last 20 requests are kept in detail; the counts cover all of them.
     */
    private static final int DETAILS = 20;
    private static final HttpLogStatistics instance = new HttpLogStatistics();

    private final List<String> details = new ArrayList<>();
    private int count;
    private int failed;
    private long totalMs;

    public static HttpLogStatistics instance() {
        return instance;
    }

    /** Counts one request: its path, whether an answer came, and its time. */
    public synchronized void record(String path, boolean success, long ms) {
        count++;
        totalMs += ms;
        if (!success) {
            failed++;
        }
        details.add(String.format(Locale.US, "%s %s %d ms", path, success ? "ok" : "failed", ms));
        if (details.size() > DETAILS) {
            // Drops the oldest, keeping at most 20.
            details.remove(0);
        }
    }

    public synchronized StatisticsReport getReport() {
        // Average rounded down to whole ms, 0 with no requests. Example: 3 requests in 250 ms give
        // 83.
        return new StatisticsReport(String.format(Locale.US, "HTTP 请求: %d  失败: %d  平均: %d ms",
                count, failed, count == 0 ? 0 : totalMs / count));
    }

    /** The last requests, one a line. */
    public synchronized String getDetails() {
        StringBuilder builder = new StringBuilder();
        for (String line : details) {
            // "\r\n" ends every line, the last one too.
            builder.append(line).append("\r\n");
        }
        return builder.toString();
    }

    public static class StatisticsReport {
        private final String report;

        StatisticsReport(String report) {
            this.report = report;
        }

        public String getReport() {
            return report;
        }
    }
}
