/* Small stand-in for AndroidPicker's ScreenUtils: keepBright only, via the window's keep-screen-on flag. */
package cn.qqtheme.framework.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {}

    public static void keepBright(Activity activity) {
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
