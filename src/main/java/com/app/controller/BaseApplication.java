package com.app.controller;

import com.app.activity.CoreApplication;

/**
 * Base of the app's Application; the app configures AppController in its onCreate.
 */
public class BaseApplication extends CoreApplication {
}
