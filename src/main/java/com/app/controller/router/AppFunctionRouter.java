package com.app.controller.router;

import com.app.model.form.UserForm;

import java.io.Serializable;

/**
 * The app's own screens as the framework reaches them; the app gives its implementation in
 * AppConfig.appFunctionRouter.
 */
public interface AppFunctionRouter {
    /** Keeps the beauty-filter engine the app's camera screens use. */
    void registerBeauty(Object beauty);

    /** The sign-in screen, as the only screen of the task. */
    void openLogin();

    /** Profile completion of a new account. */
    void toPerfectInformation();

    /** An item of the main screen's exit dialog, by position. */
    void selectExitItem(int position);

    /** Asks for the teenager-mode password before the app can be used. */
    void showTeenagesPwdDialog();

    /** Opens the app's screen for an app:// address. */
    void openUrl(String url);

    /** The main screen's home tab. */
    void openHome();

    /** The main screen, with the tab or address it is given ("" keeps the tab it shows). */
    void openPage(String page);

    /** The teenager mode screen, which stays until the mode is left. */
    void openTeenagersMode();

    /** The teenager password screen for a state of com.module.teenagers.TeenagersPasswordState. */
    void openTeenagersPassword(Serializable state);

    /** Reports the user. */
    void openReport(int userId);

    /** Reports the user (or family) of the form. */
    void openReport(UserForm form);
}
