/*
 * Shows the launch screen and holds back app start-up until the privacy policy is handled. It
 * overrides base-launcher hooks: onCreateContent binds the views, addViewAction lets the
 * experience text reopen the policy dialog, and afterPrivacyPolicyDialog picks the flow. With the
 * check flag on, an earlier acceptance stored in RuntimeData starts the app at once. Otherwise a
 * second launch image appears after one second, followed by the dialog. Confirming runs
 * initAppAfterLaunch, which registers the SDKs, including crash reporting when a Bugly id is
 * configured.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseLauncherActivity;
import com.app.activity.CoreApplication;
import com.app.dialog.PrivacyPolicyDialog;
import com.app.gy.SdkManager;
import com.app.model.AppConfig;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.task.TaskExecutor;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.bravatro.assemble.R;

public class LauncherActivity extends BaseLauncherActivity {

    private ImageView launcherImage;
    private ImageView topImage;
    private ImageView centerImage;
    private TextView experienceText;
    /**
     * False leaves afterPrivacyPolicyDialog to the base class; true switches to the dialog flow in
     * this class.
     */
    private boolean isPrivacyCheckEnabled = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        StatusBarHelper.fullScreen(this);
        setContentView(R.layout.activity_launcher);
        // The layout is inflated before super and the view lookups come after it, so findViewById
        // finds the launcher views.
        super.onCreateContent(savedInstanceState);
        launcherImage = findViewById(R.id.iv_launcher);
        topImage = findViewById(R.id.iv_launcher_top);
        centerImage = findViewById(R.id.iv_launcher_center);
        experienceText = findViewById(R.id.tv_experience);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Guarded because the layout may have no tv_experience view; a tap shows the policy dialog
        // again, so a user who cancelled can still accept.
        if (experienceText != null) {
            experienceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePrivacyPolicy();
                }
            });
        }
    }

    @Override
    protected void afterPrivacyPolicyDialog() {
        if (!isPrivacyCheckEnabled) {
            super.afterPrivacyPolicyDialog();
        } else {
            if (RuntimeData.getInstance().hasShownPrivacyPolicyDialog()) {
                initAppAfterLaunch();
            } else {
                // Waits 1000 ms on the UI executor, then hides the version label, shows the second
                // background with the top, center and experience views, and opens the dialog.
                TaskExecutor.getInstance().getUiExecutor().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TextView textView = (TextView) findViewById(R.id.tv_version);
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }
                        launcherImage.setImageResource(R.mipmap.bg_launcher_second);
                        launcherImage.setVisibility(View.VISIBLE);
                        centerImage.setVisibility(View.VISIBLE);
                        topImage.setVisibility(View.VISIBLE);
                        experienceText.setVisibility(View.VISIBLE);
                        handlePrivacyPolicy();
                    }
                }, 1000);
            }
        }
    }

    private void handlePrivacyPolicy() {
        final CustomerCallback callback = new CustomerCallback() {
            @Override
            public void customerCallback(int flag) {
                // Only confirm (1) starts the app; cancel (0) stores false, so the dialog comes
                // back on the next launch through afterPrivacyPolicyDialog, or right away through
                // the experience text.
                if (flag == 1) {
                    initAppAfterLaunch();
                }
                RuntimeData.getInstance().setShownPrivacyPolicyDialog(flag == 1);
            }
        };
        showPrivacyPolicyDialog(callback);
    }

    @Override
    protected void showPrivacyPolicyDialog(final CustomerCallback callback) {
        // Maps the dialog's cancel to flag 0 and its confirm to flag 1 for the callback.
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setListener(new PrivacyPolicyDialog.Listener() {
            @Override
            public void onCancel() {
                callback.customerCallback(0);
            }

            @Override
            public void onConfirm() {
                callback.customerCallback(1);
            }
        });
        dialog.show();
    }

    private void initAppAfterLaunch() {
        // Posting to the decor view runs the start-up steps later on the UI thread, after the
        // dialog callback has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                MLog.d("devlog", "CoreLauncheActivity onAfterCreate");
                // 延迟加载初始化
                RuntimeData.getInstance().initLazy();
                // 请求权限
                checkPermissions();
                // 初始化sdk
                registerSDK();
                // 跳转
                processAndroidScheme();
                // 应用启动回到前台.
                CoreApplication.getApplication().becomeActive();
                // 获取定位
                getLocation();
                MLog.r("进入启动页");
            }
        });
    }

    @Override
    public void registerSDK() {
        // Base registration runs first, then Bugly, then SdkManager with the context from
        // RuntimeData.
        super.registerSDK();
        initBugly();
        SdkManager.getInstance().init(RuntimeData.getInstance().getContext());
    }

    /**
     * 腾讯BUgly异常收集平台
     */
    private void initBugly() {
        AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
        // An empty or null buglyId skips crash reporting entirely.
        if (!TextUtils.isEmpty(appConfig.buglyId)) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(RuntimeData.getInstance().getContext());
            strategy.setAppVersion(appConfig.version_name + "");
            strategy.setAppPackageName(RuntimeData.getInstance().getContext().getPackageName());
            strategy.setAppChannel(appConfig.channel);
            CrashReport.initCrashReport(RuntimeData.getInstance().getContext(), appConfig.buglyId, appConfig.getDebug(), strategy);
        }
    }
}
