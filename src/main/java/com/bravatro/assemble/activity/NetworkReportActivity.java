/*
 * Diagnoses the network from a status screen. It shows connection type and availability, WIFI
 * name, proxy, socket state, user id and an HTTP statistics report. On demand it pings the current
 * server and a fixed external reference host, passing 50 to each ping. Ping callbacks become
 * Handler messages, so the log, the progress bar and the result views change on the activity's
 * thread. When the current-server ping reports completion, the text of every pane plus the
 * collected reference output is posted to the report endpoint. Two lazily created Ping objects and
 * resultBuilder carry state between test runs.
 */
package com.bravatro.assemble.activity;

import android.content.Context;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.HttpLogStatistics;
import com.app.model.net.NameValuePair;
import com.app.model.net.Ping;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.websocket.WebSocketManager;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

public class NetworkReportActivity extends BaseActivity {
    private TextView baseInfoView;
    private TextView httpInfoView;

    private TextView pingResultView;
    private ProgressBar pingProgress;
    private ProgressBar pingWaitProgress;


    private TextView pingResultBaiduView;
    private TextView pingInfoView;

    private Button testButton;
    private Button refreshButton;

    /**
     * Both Ping objects are created on the first test tap and reused on later taps; onDestroy
     * stops only the ones that exist.
     */
    private Ping currentUrlPing;
    private Ping baiduPing;

    /**
     * Holds every reference-ping callback text except its final result. It is cleared at the start
     * of each test and appended last to the uploaded report.
     */
    private StringBuilder resultBuilder;

    /**
     * The handler is created with the activity, and ping callbacks post to it so all view changes
     * run on the activity's thread. msg.what is a code: -1 means the current-server ping finished,
     * -2 carries the reference ping's final result, and any other value is a step whose text is
     * appended to the log.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (-1 == msg.what) {
                pingResultView.setText((String) msg.obj);
                pingResultView.setVisibility(View.VISIBLE);
                testButton.setEnabled(true);
                if (null != pingProgress) {
                    pingProgress.setVisibility(View.GONE);
                }
                pingWaitProgress.setVisibility(View.GONE);
                // The report is sent only on this message, so it holds whatever reference output
                // resultBuilder has gathered by that moment.
                reportDiagnostics();
            }

            if (-2 == msg.what) {
                pingResultBaiduView.setText((String) msg.obj);
                pingResultBaiduView.setVisibility(View.VISIBLE);
            } else {
                pingInfoView.append("\r\n");
                pingInfoView.append((String) msg.obj);
                if (pingInfoView.getVisibility() == View.VISIBLE) {
                    // The top of the line past the last one is the full text height, and
                    // subtracting the view height gives the scroll that shows the newest line. For
                    // example, 600 px of text in a 400 px view scrolls to 200, while 300 px of
                    // text scrolls back to 0.
                    int offset = pingInfoView.getLayout().getLineTop(pingInfoView.getLineCount())
                            - pingInfoView.getHeight();
                    if (offset > 0) {
                        pingInfoView.scrollTo(0, offset);
                    } else {
                        pingInfoView.scrollTo(0, 0);
                    }
                }
                if (null != pingProgress) {
                    // The message code itself becomes the progress value: a callback with code 7
                    // sets the bar to 7 out of the max of 50 set when the test starts.
                    pingProgress.setProgress(msg.what);
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Tapping the progress bar swaps it for the raw ping log view.
            if (view.getId() == R.id.pb_ping_progress) {
                pingProgress.setVisibility(View.GONE);
                pingInfoView.setVisibility(View.VISIBLE);

            } else if (view.getId() == R.id.view_top_left) {
                finish();
            } else if (view.getId() == R.id.btn_test) {
                // The button stays disabled until the -1 message re-enables it, so a second test
                // cannot start while one is running.
                view.setEnabled(false);
                if (null == currentUrlPing) {
                    currentUrlPing = new Ping();
                }
                if (null == baiduPing) {
                    baiduPing = new Ping();
                }
                if (null == resultBuilder) {
                    resultBuilder = new StringBuilder();
                }
                // Reset so that the report carries only this run's reference-ping output.
                resultBuilder.setLength(0);
                pingWaitProgress.setVisibility(View.VISIBLE);
                pingResultView.setVisibility(View.GONE);
                pingResultBaiduView.setVisibility(View.GONE);
                pingInfoView.setText("");
                if (null != pingProgress) {
                    pingProgress.setVisibility(View.VISIBLE);
                    // The bar's maximum is set to the same 50 that is passed to both ping calls
                    // below.
                    pingProgress.setMax(50);
                }

                // For the reference ping, only code -1 reaches the screen, forwarded as message
                // -2; every other callback is collected silently into resultBuilder.
                baiduPing.ping("http://www.baidu.com", 50, new RequestDataCallback() {

                    @Override
                    public void dataCallback(int error_code, Object object) {
                        handleResult(error_code, (String) object);
                    }

                    public void handleResult(int error_code, String str) {
                        if (-1 == error_code) {
                            Message msg = messageHandler
                                    .obtainMessage();
                            msg.what = -2;
                            msg.obj = str;
                            messageHandler.sendMessage(msg);
                        } else {
                            resultBuilder.append(str);
                        }
                    }
                });
                // Pings the server address currently in use and forwards each callback with its
                // code unchanged, so -1 from this ping ends the test.
                currentUrlPing.ping(
                        RuntimeData.getInstance().urlManager.currentUrl,
                        50, new RequestDataCallback() {

                            @Override
                            public void dataCallback(int error_code,
                                                     Object object) {
                                handleResult(error_code, (String) object);
                            }

                            public void handleResult(int error_code, String str) {
                                Message msg = messageHandler
                                        .obtainMessage();
                                msg.what = error_code;
                                msg.obj = str;
                                messageHandler.sendMessage(msg);
                            }
                        });

            } else if (view.getId() == R.id.btn_refresh) {
                refreshAll();
            }
        }

    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_report);
        super.onCreateContent(savedInstanceState);
        baseInfoView = (TextView) findViewById(R.id.txt_base_info);
        httpInfoView = (TextView) findViewById(R.id.txt_http_info);
        pingInfoView = (TextView) findViewById(R.id.txt_ping_info);
        // In debug builds the log is shown and pingProgress is never looked up, so it stays null;
        // that is why every use of it checks for null.
        if (MLog.debug) {
            pingInfoView.setVisibility(View.VISIBLE);
        } else {
            pingProgress = (ProgressBar) findViewById(R.id.pb_ping_progress);
            pingProgress.setProgress(0);
        }
        pingResultView = (TextView) findViewById(R.id.txt_ping_result);
        pingResultBaiduView = (TextView) findViewById(R.id.txt_ping_result_baidu);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        testButton = (Button) findViewById(R.id.btn_test);
        pingWaitProgress = (ProgressBar) findViewById(R.id.pb_ping_wait);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("网络状态");
        setLeftPic(R.mipmap.icon_title_back, clickListener);
        pingInfoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Fills the info panes once on open; after that they change only through the refresh
        // button.
        refreshAll();
    }

    @Override
    protected void addViewAction() {
        refreshButton.setOnClickListener(clickListener);
        testButton.setOnClickListener(clickListener);
        if (null != pingProgress) {
            pingProgress.setOnClickListener(clickListener);
        }

    }

    private void refreshAll() {
        showNetworkInfo();
        showHttpStats();
    }

    private void showNetworkInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("网络类型: ").append(Util.getAPNType(NetworkReportActivity.this))
                .append("    ").append("状态: ")
                .append(Util.isNetworkAvailable() ? "可用" : "不可用")
                .append("\r\n");
        // Set once the WIFI name has been written to the first line
        boolean hasWifiName = false;
        if (Util.isWIFIConnected(NetworkReportActivity.this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String SSID = null;
            if (null != info) {
                SSID = info.getSSID();
            }
            if (!TextUtils.isEmpty(SSID)) {
                hasWifiName = true;
                builder.append("当前WIFI: ").append(SSID).append("    ");
            }
        }

        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        // Proxy info is added only when a default host exists and the port is above -1. It ends
        // the line when a WIFI name was written, and is separated by spaces otherwise.
        if (null != host && port > -1) {
            builder.append("代理: ").append(host).append(":").append(port);
            if (hasWifiName) {
                builder.append("\r\n");
            } else {
                builder.append("    ");
            }
        }
        // Line one always holds network type and availability. Later text holds the WIFI name,
        // proxy, socket state and user id, and the proxy adds a line break only when a WIFI name
        // precedes it.
        builder.append("WS状态: ").append(WebSocketManager.getInstance().isConnected() ? "已连接" : "未连接").append("  ")
                .append("uid: ").append(BaseRuntimeData.getInstance().getUserId());
        baseInfoView.setText(builder.toString());
    }

    private void showHttpStats() {
        HttpLogStatistics.StatisticsReport report = HttpLogStatistics.instance().getReport();

        httpInfoView.setText(report.getReport());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pings exist only if the test button was tapped at least once.
        if (null != currentUrlPing) {
            currentUrlPing.stop();
        }
        if (null != baiduPing) {
            baiduPing.stop();
        }
    }

    /**
     * Joins the base info, the HTTP statistics, the HTTP details, the ping log and the collected
     * reference output, separated by CRLF. It logs the result under the ping tag and posts it as
     * data with type network. No callback is passed, so the response is not handled here.
     */
    private void reportDiagnostics() {
        StringBuilder builder = new StringBuilder();
        builder.append(baseInfoView.getText()).append("\r\n");
        builder.append(httpInfoView.getText()).append("\r\n");
        builder.append(HttpLogStatistics.instance().getDetails()).append("\r\n");
        builder.append(pingInfoView.getText()).append("\r\n");
        builder.append(resultBuilder.toString());
        MLog.d("ping", builder.toString());
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("data", builder.toString()));
        parameters.add(new NameValuePair("type", "network"));
        HTTPCaller.Instance().post(GeneralResultP.class,
                "/api/users/report", parameters, null);
    }

}
