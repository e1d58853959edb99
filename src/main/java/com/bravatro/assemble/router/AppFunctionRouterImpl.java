package com.bravatro.assemble.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.controller.router.AppFunctionRouter;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.BindMobileActivity;
import com.bravatro.assemble.activity.BlackListActivity;
import com.bravatro.assemble.activity.FeeSettingActivity;
import com.bravatro.assemble.activity.FeedBackActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.assemble.activity.NobleSettingActivity;
import com.bravatro.assemble.activity.NotificationSettingActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PermissionSettingActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.bravatro.assemble.activity.TeenagersActivity;
import com.bravatro.assemble.activity.TeenagersPasswordActivity;
import com.bravatro.assemble.activity.TeenagersStatusActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The screens of this app behind the framework's AppFunctionRouter.
 */
public class AppFunctionRouterImpl implements AppFunctionRouter {
    private Object beauty;
    private AlertDialog pwdDialog;

    @Override
    public void registerBeauty(Object beauty) {
        this.beauty = beauty;
    }

    @Override
    public void openLogin() {
        AppController.getInstance().goTo(PhoneLoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void toPerfectInformation() {
        AppController.getInstance().goTo(PerfectInformationActivity.class, 0);
    }

    /** The exit dialog's one item: the app goes to the background. */
    @Override
    public void selectExitItem(int position) {
        Activity activity = AppController.getInstance().getCurrentActivity();
        if (position == 0 && activity != null) {
            activity.moveTaskToBack(true);
        }
    }

    /**
     * The password the user set for teenager mode (kept as its MD5); the dialog stays until it is
     * typed, and one that is open is not asked for again.
     */
    @Override
    public void showTeenagesPwdDialog() {
        final Activity activity = AppController.getInstance().getCurrentActivity();
        User user = AppController.getInstance().getCurrentUser();
        if (activity == null || user == null
                || (pwdDialog != null && pwdDialog.isShowing() && pwdDialog.getOwnerActivity() == activity)) {
            return;
        }
        final String saved = SPManager.getInstance().getString(user.getId() + BaseConst.TEENAGES_PWD_KEY);
        final EditText input = new EditText(activity);
        input.setId(R.id.et_pwd);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.teenagers_pwd_title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener) null)
                .create();
        dialog.show();
        pwdDialog = dialog;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.md5(input.getText().toString()).equals(saved)) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, R.string.teenagers_pwd_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The app's screens by their addresses. */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put(BaseConst.Scheme.APP_USERS_SETTING, MySettingActivity.class);
        SCREENS.put(BaseConst.Scheme.USERS_BIND_MOBILE, BindMobileActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_FIRENDS_BLACKS, BlackListActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_ADOLESCENT_MODEL, TeenagersStatusActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_USERS_FEE_SET, FeeSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_USERS_NOBLE_SETTING, NobleSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_NOTIFY_PERMISSION_SETTING, NotificationSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_MEET_PERMISSION_SETTING, PermissionSettingActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_ADVISES, FeedBackActivity.class);
        SCREENS.put(BaseConst.Scheme.APP_ABOUT_US, AboutMeActivity.class);
    }

    @Override
    public void openUrl(String url) {
        Class<?> screen = SCREENS.get(url);
        if (screen == null) {
            MLog.i("AppFunctionRouter", "no screen for " + url);
        } else {
            open(screen, null);
        }
    }

    @Override
    public void openHome() {
        openPage("home");
    }

    @Override
    public void openPage(String page) {
        Activity from = AppController.getInstance().getCurrentActivity();
        if (from != null) {
            from.startActivity(new Intent(from, MainActivity.class).putExtra(BaseActivity.PARAM, page));
        }
    }

    @Override
    public void openTeenagersMode() {
        open(TeenagersActivity.class, null);
    }

    @Override
    public void openTeenagersPassword(Serializable state) {
        open(TeenagersPasswordActivity.class, state);
    }

    @Override
    public void openReport(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        openReport(form);
    }

    @Override
    public void openReport(UserForm form) {
        open(ReportActivity.class, form);
    }

    /** Starts the screen over the current one, with its parameter. */
    private void open(Class<?> screen, Serializable param) {
        Activity from = AppController.getInstance().getCurrentActivity();
        if (from != null) {
            from.startActivity(new Intent(from, screen).putExtra(BaseActivity.PARAM, param));
        }
    }
}
