/*
 * The program's host: drives the app under Robolectric the way a person drives a phone. It starts the
 * activity the manifest declares with MAIN/LAUNCHER (or a named one), keeps the task's activities,
 * follows the ones the app starts (launch flags and launch modes, results to the starter) and
 * finishes, and after each step lets the main looper run until the screen keeps still (answers from
 * the network come from OkHttp threads and are posted to the main thread). Used by host.Session,
 * the start command, and by tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Driver {

    /** Main-looper time one tick lets pass, and the real pause after it for other threads. */
    private static final long TICK_MS = 50, PAUSE_MS = 20;
    /** A step ends when the screen kept still this many ticks and nothing is due on the main looper soon. */
    private static final int STILL_TICKS = 15;
    private static final long SOON_MS = 3000;

    /** Upper bound of one step, in ticks (about 3 s of real time). */
    public int maxTicks = 150;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final List<String> notes = new ArrayList<>();
    private int toastsSeen;

    /** One activity of the task; created when it first comes to the top. */
    private static final class Entry {
        final Intent started, intent;
        final int requestCode;
        ActivityController<? extends Activity> controller;
        String state = "new";
        boolean dropped;

        Entry(Intent started, Intent intent, int requestCode) {
            this.started = started;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }

        boolean finishing() {
            return dropped || (controller != null && activity().isFinishing());
        }
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public Driver start() {
        launch(launcherIntent(), -1);
        settle();
        return this;
    }

    /** Starts an activity by class name (full, or the simple name of an activity in the manifest) on top. */
    public Driver go(String className) {
        launch(new Intent(app, activityClass(className)), -1);
        settle();
        return this;
    }

    /** Types text into the field with this id (it replaces the field's text), or into the fields of a group as focus moves. */
    public Driver type(String idName, String text) {
        View view = find(idName);
        if (view instanceof TextView) {
            if (((TextView) view).getEditableText() == null) throw new IllegalArgumentException(name(view) + " takes no typing");
            ((TextView) view).setText("");
        }
        view.requestFocus();
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            View field = view.findFocus() != null ? view.findFocus() : view;
            Editable editable = field instanceof TextView ? ((TextView) field).getEditableText() : null;
            if (editable == null) throw new IllegalArgumentException(name(field) + " takes no typing");
            int start = Math.max(0, Selection.getSelectionStart(editable)), end = Math.max(0, Selection.getSelectionEnd(editable));
            editable.replace(Math.min(start, end), Math.max(start, end), text.substring(i, text.offsetByCodePoints(i, 1)));
        }
        settle();
        return this;
    }

    /** Clicks the view with this id, as a tap would: a disabled view takes no click. */
    public Driver click(String idName) {
        View view = find(idName);
        if (!view.isEnabled()) throw new IllegalStateException(idName + " is disabled");
        view.performClick();
        settle();
        return this;
    }

    /** Presses the back key on the top window (a dialog, else the activity). */
    public Driver back() {
        List<View> windows = windows();
        if (windows.isEmpty()) throw new IllegalStateException("no window is open");
        View top = windows.get(windows.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        return this;
    }

    /** Closes every activity and starts the launcher again in the same application (its stored data stays). */
    public Driver restart() {
        for (Entry entry : stack) entry.dropped = true;
        follow();
        settle();
        return start();
    }

    /** The activity on top, or null when the app has none open. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).finishing() && stack.get(i).controller != null) return stack.get(i).activity();
        }
        return null;
    }

    /** The first visible view with this id name ("name" in the app, "pkg:id/name" else), topmost window first. */
    public View find(String idName) {
        int id = idName.contains(":") ? app.getResources().getIdentifier(idName, null, null)
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        List<View> windows = windows();
        View hidden = null;
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), id);
            if (found != null && shown(found)) return found;
            if (found != null && hidden == null) hidden = found;
        }
        throw new IllegalArgumentException(idName + (hidden != null ? " is not visible" : " is not on the screen"));
    }

    private static View find(View view, int id) {
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            View hidden = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null && shown(found)) return found;
                if (found != null && hidden == null) hidden = found;
            }
            return hidden;
        }
        return null;
    }

    /** The current activity and the visible views of its windows, one a line: class, #id name, "text". */
    public String dump() {
        StringBuilder out = new StringBuilder();
        Activity top = current();
        out.append(top == null ? "(no activity: the app is closed)" : top.getClass().getName()).append('\n');
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) out.append("  -- window ").append(i).append(" (dialog or popup)\n");
            dump(windows.get(i), 1, out);
        }
        return out.toString();
    }

    private void dump(View view, int depth, StringBuilder out) {
        if (!shown(view)) return;
        boolean listed = view instanceof TextView || (view.getId() != View.NO_ID && (!(view instanceof ViewGroup) || !"android".equals(idPackage(view))));
        if (listed) {
            for (int i = 0; i < depth; i++) out.append("  ");
            out.append(view.getClass().getSimpleName().isEmpty() ? view.getClass().getName() : view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) out.append(" #").append(idName(view));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                out.append(" \"").append(text.getText()).append('"');
                if (text.length() == 0 && text.getHint() != null) out.append(" hint \"").append(text.getHint()).append('"');
            }
            if (view instanceof Checkable) out.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
            if (!view.isEnabled()) out.append(" [disabled]");
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), listed ? depth + 1 : depth, out);
            }
        }
    }

    /**
     * Saves a PNG of the screen: the current activity's window, then each dialog or popup over it on a
     * dimmed screen. Needs Robolectric's NATIVE graphics (LEGACY drawing leaves no pixels).
     */
    public void screenshot(File file) throws IOException {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            throw new IllegalStateException("screens need Robolectric's NATIVE graphics: @GraphicsMode(GraphicsMode.Mode.NATIVE)");
        }
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            View root = windows.get(i);
            if (i > 0) canvas.drawColor(0x66000000);
            int gravity = Gravity.CENTER, x = 0, y = 0;
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if (params.gravity != 0) gravity = params.gravity;
                x = params.x;
                y = params.y;
            }
            Rect at = new Rect();
            Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), x, y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.jumpDrawablesToCurrentState(); // as after the step's animations (a checked box's check)
            root.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Toast texts and other notes (activities asked for outside the app) since the last call. */
    public List<String> notes() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            // A toast with a view of its own (the older app's) holds its text in that view.
            if (text == null && toast.getView() != null) text = texts(toast.getView());
            notes.add("toast: " + text);
        }
        List<String> out = new ArrayList<>(notes);
        notes.clear();
        return out;
    }

    /** Lets the main looper run, following started and finished activities, until the screen keeps still (bounded). */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String last = null;
        int still = 0;
        for (int tick = 0; tick < maxTicks && still < STILL_TICKS; tick++) {
            main.idleFor(Duration.ofMillis(TICK_MS));
            follow();
            try {
                Thread.sleep(PAUSE_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            String now = dump() + shadowOf(app).getShownToasts().size();
            long next = main.getNextScheduledTaskTime().toMillis();
            boolean soon = next > 0 && next - SystemClock.uptimeMillis() < SOON_MS;
            still = now.equals(last) && !soon ? still + 1 : 0;
            last = now;
        }
    }

    /** Takes the activities the app started and finished since the last look, until nothing changes. */
    private void follow() {
        for (int round = 0; round < 20; round++) {
            // Robolectric logs each start twice, with and without its request code, newest first
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            ShadowActivity.IntentForResult next;
            while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) started.add(0, next);
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the same starts
            }
            for (ShadowActivity.IntentForResult s : started) launch(s.intent, s.requestCode);
            if (!reconcile() && started.isEmpty()) return;
        }
    }

    private void launch(Intent started, int requestCode) {
        ComponentName component = started.getComponent();
        PackageManager pm = app.getPackageManager();
        if (component == null) {
            ResolveInfo found = pm.resolveActivity(started, 0);
            if (found == null || !app.getPackageName().equals(found.activityInfo.packageName)) {
                notes.add("asked for an activity outside the app: " + started);
                return;
            }
            component = new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
        }
        Intent intent = new Intent(started).setComponent(component);
        int flags = intent.getFlags();
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = pm.getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            notes.add(component.getClassName() + " is not in the manifest");
        }
        Entry same = null;
        for (Entry entry : stack) {
            if (!entry.finishing() && entry.intent.getComponent().getClassName().equals(component.getClassName())) same = entry;
        }
        boolean reuse = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Entry entry : stack) finish(entry);
        } else if (same != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
            for (int i = stack.indexOf(same) + 1; i < stack.size(); i++) finish(stack.get(i));
            if (reuse && same.controller != null) {
                same.controller.newIntent(intent);
                return;
            }
            finish(same);
        } else if (same != null && same == top() && reuse && same.controller != null) {
            same.controller.newIntent(intent);
            return;
        }
        stack.add(new Entry(started, intent, requestCode));
    }

    private static void finish(Entry entry) {
        if (entry.controller == null) entry.dropped = true;
        else entry.activity().finish();
    }

    private Entry top() {
        for (int i = stack.size() - 1; i >= 0; i--) if (!stack.get(i).finishing()) return stack.get(i);
        return null;
    }

    /** Brings the lifecycles in line with the stack: the top resumed, the rest stopped, finished ones destroyed. */
    private boolean reconcile() {
        boolean changed = false;
        Entry top = top();
        for (Entry entry : stack) {
            if (entry != top && entry.state.equals("resumed")) {
                entry.controller.pause();
                entry.state = "paused";
            }
        }
        List<Entry> gone = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.finishing()) continue;
            stack.remove(i);
            changed = true;
            if (entry.controller == null) continue;
            gone.add(entry);
            Entry below = i > 0 ? stack.get(i - 1) : null;
            if (entry.requestCode >= 0 && below != null && below.controller != null) {
                ShadowActivity finished = shadowOf(entry.activity());
                shadowOf(below.activity()).receiveResult(entry.started, finished.getResultCode(), finished.getResultIntent());
            }
        }
        if (top != null && !top.state.equals("resumed")) {
            changed = true;
            if (top.controller == null) {
                top.state = "resumed";
                try {
                    top.controller = Robolectric.buildActivity(activityClass(top.intent.getComponent().getClassName()), top.intent).setup();
                } catch (RuntimeException e) {
                    stack.remove(top);
                    throw e;
                }
            } else {
                if (top.state.equals("stopped")) top.controller.restart();
                top.controller.resume();
                top.state = "resumed";
            }
        }
        for (Entry entry : stack) {
            if (entry != top && entry.state.equals("paused")) {
                entry.controller.stop();
                entry.state = "stopped";
            }
        }
        for (Entry entry : gone) {
            if (entry.state.equals("resumed")) entry.controller.pause();
            if (!entry.state.equals("stopped")) entry.controller.stop();
            entry.controller.destroy();
        }
        return changed;
    }

    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("src/main/AndroidManifest.xml declares no activity with action MAIN and category"
                    + " LAUNCHER: declare the app's start there (or use 'go CLASS')");
        }
        return new Intent(main).setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(String name) {
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) name = info.name;
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // no activities declared: the name must be a class name
        }
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IllegalArgumentException("no activity class " + name);
        }
    }

    /** The windows of the current activity and those opened over it (dialogs, popups), bottom to top. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = current();
        if (top == null) return out;
        View decor = top.getWindow().peekDecorView();
        if (decor != null) out.add(decor);
        // A dialog shown from onCreate is added before the activity's own window: take each window
        // that the activity owns, whenever it was added.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != decor && root.getVisibility() == View.VISIBLE && owner(root.getContext()) == top) out.add(root);
        }
        return out;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static boolean shown(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getAlpha() > 0;
    }

    private static String idPackage(View view) {
        try {
            return view.getResources().getResourcePackageName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private String idName(View view) {
        try {
            return app.getPackageName().equals(idPackage(view)) ? view.getResources().getResourceEntryName(view.getId())
                    : view.getResources().getResourceName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private String name(View view) {
        return view.getClass().getSimpleName() + (view.getId() != View.NO_ID ? " #" + idName(view) : "");
    }
}
