/*
 * Sets up the application process. On creation it looks up the current process name by pid and
 * stops unless it matches the package name, so the setup runs only in the main process. There it
 * fills an AppConfig with constants, the service, receiver and activity classes and the router,
 * registers a beauty implementation on the router, and hands the config and runtime data to
 * AppController. It then initialises FURenderer, starts Stetho in debug builds and installs a
 * crash handler that logs before delegating. Locale is reapplied through LocalManageUtil when the
 * base context is attached and on every configuration change.
 */
package com.dordevio.miliao.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.BaseApplication;
import com.app.controller.router.AppFunctionRouter;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.BaseExInfo;
import com.app.receiver.NotificationReceiver;
import com.app.service.BBYService;
import com.app.util.BaseConst;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.facebook.stetho.Stetho;
import com.faceunity.BeautyImp;
import com.faceunity.FURenderer;
import com.dordevio.miliao.R;
import com.bravatro.assemble.router.AppFunctionRouterImpl;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        String processName = getProcessName(this, android.os.Process.myPid());
        // An unknown process name, for example when the running process list is unavailable, also
        // skips all setup.
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        // 只有主进程才执行SDK初始化代码
        if (!processName.equals(Util.getPackageName(getBaseContext()))) {
            return;
        }

        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Every field is filled in before AppController.init below, which receives this config.
        AppConfig config = new AppConfig(this);
        config.urls = AppConstants.URLS;
        config.xCode = AppConstants.X_CODE;
        config.buildAt = AppConstants.BUILD_AT;
        config.sdks = AppConstants.SDKS;
        // 系统服务
        config.service = BBYService.class;
        // 消息栏消息接受receiver
        config.messageReceiver = NotificationReceiver.class;
        //默认通知图标
        config.iconResourceId = R.mipmap.ic_launcher;
        config.shortcutClassName = LauncherActivity.class.getName();
        config.startActivity = LauncherActivity.class;
        // 是否启用调试模式
        config.setDebug(AppConstants.DEBUG);
        config.buglyId = AppConstants.BUGLY_ID;
        config.notificationCount = AppConstants.NOTIFICATION_COUNT;
        config.notificationIcon = AppConstants.NOTIFICATION_ICON;
        config.appFunctionRouter = new AppFunctionRouterImpl();
        config.mainActivity = MainActivity.class;
        config.qqConfig = new AppConfig.QQConfig(AppConstants.QQ_APP_ID);
        config.weChatConfig = new AppConfig.WeChatConfig(AppConstants.WECHAT_APP_ID, AppConstants.WECHAT_APP_SECRET);
        config.strPubK = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3A3vW9M3XC6JHjJWITtElvWJtGI8evPhH1h7TDnZNkZ2MbXU6zpBqkfg4t04mrm7SnWFwRIrbVUAZ6swzvVJYM4b9O4ZqyvBePJa6enmZVEGI+UitJa1bTmABskHPeWgN+iqVrVNYRVkhIOHySco5WPfw4toOF7n1solxupS/z7HRzhjEJPaLfB8oWLIX5mMN0EKn9Sbrpon6ByKzfoSxXbwxcujjCnxLusxM3K+1hrGFFuNEqgekckq9RRvNVZTVoCUxGrZ32K72QoUNqUH/CoC43a/hTSFPqrt+d4eA5ODljUp6R0uVlN/lRKTgqqpIYjTc+LjjS6MyQoLtwBRrwIDAQAB";
        /**
         * 声网id
         */
        config.agoraId = BaseConst.AGORA_APP_ID;
        /**
         * 使用httpdns
         */
        config.httpdns = true;
        //是否使用深色的状态栏文本
        config.darkStatusBarTitle = false;
        config.base_xcode = AppConstants.BASE_X_CODE;
        //插件版本号
        config.imagePluginVersion = "1.0.0";

        BaseExInfo exInfo = new BaseExInfo();
        exInfo.setHideAssistant(true);
        config.setExinfo(exInfo);
        ((AppFunctionRouter) config.appFunctionRouter).registerBeauty(new BeautyImp());
        // The beauty implementation was registered on the router just above, so the config passed
        // here already carries it; runtime data comes from the BaseRuntimeData singleton.
        AppController.getInstance().init(this, config, BaseRuntimeData.getInstance());

        FURenderer.initFURenderer(this);
        // Stetho is initialised only when AppConstants.DEBUG is true, the same flag passed to
        // config.setDebug.
        if (AppConstants.DEBUG) {
            Stetho.initializeWithDefaults(this);
        }

        installCrashHandler();

    }

    private void installCrashHandler() {
        // The previous default handler is captured first so the new one can pass each crash on
        // after logging.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                final long t = System.currentTimeMillis();
                // The log text is the timestamp in the form yyyy/MM/dd HH:mm:ss and a colon, then
                // the exception message, then the full stack trace.
                final StringBuilder infoBuilder = new StringBuilder(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(t))).append(":\n");
                infoBuilder.append(ex.getMessage()).append("\n");
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                ex.printStackTrace(printWriter);
                infoBuilder.append(stringWriter.toString());

                MLog.flush(infoBuilder.toString());

                // Delegating keeps the usual crash handling after the log has been flushed.
                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Applied to the base context right after it is attached, which happens before onCreate
        // runs.
        LocalManageUtil.setLocal(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplied to the application context after each configuration change, such as a change
        // of system language.
        LocalManageUtil.setLocal(getApplicationContext());
    }

    /**
     * 根据Pid得到进程名
     */
    private String getProcessName(Context cxt, int pid) {
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null. In that case, as when no entry has this pid,
        // null is returned and onCreate skips setup.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
