package com.app.controller.router;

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
}
