/*
 * Collects unrelated helpers. They cover dp-to-px conversion, clearing input method manager fields
 * that point to a context's views, decoding drawables while catching OutOfMemoryError, building
 * color state lists and picking random strings. Others check process and activity state through
 * ActivityManager. Two are tied to the signed-in user: one posts the uid and base URL to the
 * payment API, and one parses the stored config JSON. The class has no fields, so each method
 * works only from its arguments or the App and UserManager singletons.
 */
package com.midalio.android.fate_it.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ViewUtils {

    /**
     * dp转换成px
     */
    public static int dpToPx(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }
        // 16 dp at density 3 gives 48 + 0.5, which truncates to 48 px. A null context gives 0
        // instead of throwing.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 清理目标界面中的输入法View
     */
    public static void clearInputMethodViews(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // 输入法的关联的View属性列表
        String[] inputViewFields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String inputViewField : inputViewFields) {
            try {
                Field field = inputMethodManager.getClass().getDeclaredField(inputViewField);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object itemObj = field.get(inputMethodManager);
                if (itemObj != null && itemObj instanceof View) {
                    // 如果Context不符合，返回
                    if (((View) itemObj).getContext() != context) {
                        break;
                    }
                    // Setting the field to null drops the manager's reference to a view that
                    // belongs to this context.
                    field.set(inputMethodManager, null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }



    public static void requestCommonParams(ResponseCallback responseCallback) {
        final HashMap<String, String> params = new HashMap<>();
        // App.getInstance().getUser() must return a user, or this throws before any request is
        // sent.
        params.put("uid", App.getInstance().getUser().getUid());
        params.put("channel", ApiClient.baseUrl);
        ApiClient.postAndroidPay(params,responseCallback);
    }

    public static CommonConfig getCommonConfig() {
        String configString = UserManager.getInstance().getConfig();
        // The config string is read from UserManager on each call and parsed into a new
        // CommonConfig object.
        return GsonUtils.fromJsonType(configString, CommonConfig.class);
    }

    public static Bitmap decodeResourceSafely(Context context, int resID) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeResource(context.getResources(),
                    resID);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String[] pickRandomStrings(String[] values, int count) {
        if (values.length < count) {
            // With fewer values than requested, the input array itself is returned, so the result
            // can be shorter than count and is the same array object.
            return values;
        }

        String[] result = new String[count];

        // 已生成的随机索引集合
        List<Integer> indexList = new ArrayList<>();
        Random random = new Random();
        int val;
        // Indexes are drawn with rejection: a repeated draw steps i back and tries again, so each
        // slot gets a distinct index. Picking 3 of 5 might draw 2, 2, 4, 0 and give values[2],
        // values[4] and values[0].
        for (int i = 1; i <= count; i++) {
            val = random.nextInt(values.length);
            // 集合中不存在, 添加到结果集
            if (!indexList.contains(val)) {
                result[i - 1] = values[val];
                indexList.add(val);
            } else {
                // 集合中存在,重置索引,重新获取随机数
                i--;
            }
        }

        return result;
    }


    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        // A null process list is treated as not being in the foreground.
        if (runningAppProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, and any other importance level for the app's
                // process gives false.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 如果返回false 是在前台。如果返回true 是在后台
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            // The first process named like the package decides the answer. If no process matches,
            // false is returned, which is the same answer as for the foreground.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance !=
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    //后台了
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }

        }
        return false;

    }


    /**
     * 判断activity是否在栈顶
     */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // 获取最近运行的一个task，即目前运行的task
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        // The top activity of the most recent task is compared with the given activity by fully
        // qualified class name.
        ComponentName cn = runningTaskInfo.topActivity;

        return !TextUtils.isEmpty(cn.getClassName())
                && cn.getClassName().equals(activity.getClass().getName());
    }

    /**
     * 安全的为ImageView设置图片资源
     *
     * @param resID 图片资源ID
     */
    public static void setImageResourceSafely(ImageView imageView, int resID) {
        if (imageView == null) {
            return;
        }
        try {
            Context context = imageView.getContext();
            if (context == null) {
                return;
            }
            // If decoding runs out of memory, the null bitmap leaves the current image unchanged.
            // Any other exception is swallowed by the surrounding catch.
            Bitmap bitmap = decodeResourceSafely(context, resID);
            if (bitmap == null) {
                return;
            }
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /**
     * 创建一个目标图片要使用的的ColorStateList
     *
     * @param defaultColor 默认颜色
     * @param focusColor   焦点获取后要使用的颜色
     */
    public static ColorStateList createColorStateList(int defaultColor,
                                                      int focusColor) {
        // The two-color form uses focusColor for both the pressed and selected slots, and
        // defaultColor for the window-focused slot.
        return createColorStateList(defaultColor, focusColor, focusColor,
                defaultColor);
    }

    /**
     * 创建一个目标图片要使用的的ColorStateList
     *
     * @param defaultColor           默认颜色
     * @param pressedColor           按下状态使用的颜色
     * @param selectedColor          选择（激活）状态使用的颜色
     * @param unSelectedAndWindowFous 未激活状态但当前窗体拥有焦点时使用的颜色
     */
    public static ColorStateList createColorStateList(int defaultColor,
                                                      int pressedColor, int selectedColor,
                                                      int unSelectedAndWindowFous) {
        // ColorStateList uses the first state set that matches the view, so the order matters. An
        // enabled view always matches states[0], [1] or [2], which means states[3] and states[4]
        // only apply to disabled views. For example, a disabled but focused view gets
        // selectedColor, and states[5] catches everything else.
        int[] colors = new int[]{pressedColor, selectedColor, defaultColor,
                selectedColor, unSelectedAndWindowFous, defaultColor};
        int[][] states = new int[6][];
        // 按下状态
        states[0] = new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled};
        // 激活状态
        states[1] = new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused};
        // 普通状态
        states[2] = new int[]{android.R.attr.state_enabled};
        // 未激活状态但当前窗体拥有焦点
        states[3] = new int[]{android.R.attr.state_focused};
        // 未激活状态并且当前窗体没有焦点
        states[4] = new int[]{android.R.attr.state_window_focused};
        // 未激活状态
        states[5] = new int[]{};

        return new ColorStateList(states, colors);
    }

}
