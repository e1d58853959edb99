/*
 * The program's host: drives the app under Robolectric the way a person drives a phone. It starts the
 * activity the manifest declares with MAIN/LAUNCHER (or a named one), keeps the task's activities,
 * follows the ones the app starts (launch flags and launch modes, results to the starter) and
 * finishes, and after each step lets the main looper run until the screen keeps still (answers from
 * the network come from OkHttp threads and are posted to the main thread). The services the app
 * starts or binds run as on a phone: created through Robolectric's service controller, started, bound
 * (Robolectric's real bound services, sharing the started instance) and destroyed when stopped and
 * unbound. Used by host.Session, the start command, and by tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ClipData;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the task's activity stack, the service records, the notes and the outside request between
 * calls. Each public step does its input, then calls settle, so the next call sees a screen that
 * has stopped changing. All of it runs on the main looper's thread, in Robolectric's paused looper
 * mode, where the host decides when queued tasks run.
 */
public class Driver {

    /** Main-looper time one tick lets pass, and the real pause after it for other threads. */
    private static final long TICK_MS = 50, PAUSE_MS = 20;
    /** A step ends when the screen kept still this many ticks and nothing is due on the main looper soon. */
    private static final int STILL_TICKS = 15;
    /**
     * A task queued on the main looper less than this many ms ahead keeps settle from counting
     * still ticks. For example, a splash screen's 2 s delay holds the step until it fires, while a
     * 10 s poll does not.
     */
    private static final long SOON_MS = 3000;

    /** Upper bound of one step, in ticks (about 3 s of real time). */
    public int maxTicks = 150;

    /**
     * Read when the Driver is constructed, so a Driver can only be made inside a Robolectric
     * environment that has already created the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The task, bottom to top. launch appends entries and reconcile removes the finishing ones. An
     * entry can sit here uncreated (controller null) until it first reaches the top.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * launch and service() add a line when the app asks for something outside itself, and notes()
     * adds toasts; notes() hands all of them out and empties this list.
     */
    private final List<String> notes = new ArrayList<>();
    /**
     * Index of the first toast in Robolectric's shown-toast list that notes() has not yet copied.
     * That list only grows, so this index only moves forward.
     */
    private int toastsSeen;
    /** The started services (a bound-only one is kept by Robolectric's real bound services alone). */
    private final Map<ComponentName, Service> startedServices = new LinkedHashMap<>();
    /**
     * Connections whose bind services() has already counted. The set compares by identity, so two
     * connection objects that are equal are still counted as two binds.
     */
    private final Set<ServiceConnection> bindsSeen = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Held in a started service's bind record, so that unbinding leaves the service running. */
    private final ServiceConnection keepAlive = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, android.os.IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * The startId passed to onStartCommand. It is incremented before use, so the first start gets
     * 1 and every start gets a new number.
     */
    private int startIds;
    /**
     * The bitmap frame() draws into. It is kept across ticks and made again only when a window's
     * size differs from it.
     */
    private Bitmap frame;
    /** The page each WebView shows: its address and its text (the host draws no web page). */
    private final Map<WebView, String[]> pages = new java.util.WeakHashMap<>();
    /** The last request for a result that only another app could answer (a gallery, a camera), and who asked. */
    private Intent outsideRequest;
    /**
     * Set together by launch and cleared together by pick. A later request for a result outside
     * the app replaces both.
     */
    private Activity outsideStarter;

    /** A step the host refuses (no such view, a disabled one, a malformed command): a person's slip, not the app's. */
    public static final class Refused extends IllegalStateException {
        Refused(String message) {
            super(message);
        }
    }

    /**
     * The property is set before any activity or service runs, so the first bindService the app
     * makes already goes to Robolectric's real bound services.
     */
    public Driver() {
        // bindService creates and binds the real service instead of handing back a null binder
        System.setProperty("robolectric.bindRealServices", "true");
        // the person allows each permission the app declares when it asks for it
        try {
            // requestedPermissions is null when the manifest requests none, hence the check before
            // granting.
            String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (declared != null) {
                shadowOf(app).grantPermissions(declared);
            }
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage is there
            // frames come as the app's clock passes, as on a phone: an endless animation can't hold a step
            ShadowChoreographer.setPaused(true);
        } catch (PackageManager.NameNotFoundException e) {
            // The application's own package not being found means nothing else here can work, so
            // construction fails.
            throw new IllegalStateException(e);
        }
    }

    /** One activity of the task; created when it first comes to the top. */
    private static final class Entry {
        final Intent started, intent;
        final int requestCode;
        ActivityController<? extends Activity> controller;
        String state = "new";
        boolean dropped, focused;

        Entry(Intent started, Intent intent, int requestCode) {
            this.started = started;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        /**
         * Null until reconcile creates the activity, which happens when the entry first comes to
         * the top.
         */
        Activity activity() {
            return controller == null ? null : controller.get();
        }

        /**
         * An uncreated entry can only finish through dropped. A created one also counts as
         * finishing once its activity's isFinishing is true, so a finish() the app calls itself is
         * seen on the next look without the host being told.
         */
        boolean finishing() {
            return dropped || (controller != null && activity().isFinishing());
        }
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public Driver start() {
        // A request code of -1 marks a plain start: reconcile sends no result back when this
        // activity finishes.
        launch(launcherIntent(), -1);
        settle();
        return this;
    }

    /**
     * Starts an activity by class name (full, or the simple name of an activity in the manifest) on top,
     * with extras "key=value" (a string), or "key:int=5", "key:long=5", "key:boolean=true" where the
     * screen reads that type.
     */
    public Driver go(String className, String... extras) {
        // activityClass accepts a full class name or an unambiguous simple name from the manifest,
        // and refuses anything else.
        Intent intent = new Intent(app, activityClass(className));
        for (String extra : extras) putExtra(intent, extra);
        launch(intent, -1);
        settle();
        return this;
    }

    /**
     * Example: "count:int=5" has its colon at 5 and its '=' at 9, giving key "count", type "int"
     * and value "5". In "url=a:b" the colon comes after the '=', so "a:b" becomes the string value
     * of "url".
     */
    private static void putExtra(Intent intent, String extra) {
        int eq = extra.indexOf('='), colon = extra.indexOf(':');
        // eq <= 0 covers both a missing '=' and an empty key such as "=x".
        if (eq <= 0) throw new Refused("an extra is key=value, or key:int=, key:long=, key:boolean=: " + extra);
        String key = extra.substring(0, colon > 0 && colon < eq ? colon : eq), value = extra.substring(eq + 1);
        String type = colon > 0 && colon < eq ? extra.substring(colon + 1, eq) : "string";
        try {
            switch (type) {
                case "string": intent.putExtra(key, value); break;
                case "int": intent.putExtra(key, Integer.parseInt(value)); break;
                case "long": intent.putExtra(key, Long.parseLong(value)); break;
                // parseBoolean never throws: any value other than "true", in any letter case, puts
                // false.
                case "boolean": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                default: throw new Refused("no extra type " + type + " (int, long, boolean, or none for a string)");
            }
        } catch (NumberFormatException e) {
            throw new Refused(key + " is not a number: " + value);
        }
    }

    /** Types text into the field with this id (it replaces the field's text), or into the fields of a group as focus moves. */
    public Driver type(String idName, String text) {
        // A TextView target is cleared first. The text then goes in one code point at a time at
        // the selection of whichever field holds the focus. So a group of one-character fields
        // that moves the focus on each input gets one character per field, and a surrogate pair is
        // never split.
        View view = find(idName);
        if (view instanceof TextView) {
            if (((TextView) view).getEditableText() == null) throw new Refused(name(view) + " takes no typing");
            ((TextView) view).setText("");
        }
        view.requestFocus();
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            // findFocus is null when the target holds no focus, for example one that cannot take
            // it; the target itself is then typed into.
            View field = view.findFocus() != null ? view.findFocus() : view;
            Editable editable = field instanceof TextView ? ((TextView) field).getEditableText() : null;
            if (editable == null) throw new Refused(name(field) + " takes no typing");
            // A selection offset is -1 when the text has no selection, so it is clamped to 0 and
            // the character goes in at the start. min and max let a backwards selection be
            // replaced the same way.
            int start = Math.max(0, Selection.getSelectionStart(editable)), end = Math.max(0, Selection.getSelectionEnd(editable));
            editable.replace(Math.min(start, end), Math.max(start, end), text.substring(i, text.offsetByCodePoints(i, 1)));
        }
        settle();
        return this;
    }

    /** Clicks the view with this id as a tap would: the view, or the row or ancestor that takes the tap. */
    public Driver click(String idName) {
        // tap walks up from the found view to whatever takes the tap, and refuses if nothing does
        // or that view is disabled.
        tap(find(idName), false);
        settle();
        return this;
    }

    /** Clicks the row at this position (from 0, as the screen lists them) of the list, grid or tab strip with this id. */
    public Driver click(String idName, int position) {
        item(find(idName), position, false);
        settle();
        return this;
    }

    /** Clicks the visible view that shows this text (or has it as its description), topmost window first. */
    public Driver clickText(String text) {
        tap(findText(text), false);
        settle();
        return this;
    }

    /** Presses and holds, in the three forms of click. */
    public Driver longClick(String idName) {
        tap(find(idName), true);
        settle();
        return this;
    }

    public Driver longClick(String idName, int position) {
        item(find(idName), position, true);
        settle();
        return this;
    }

    public Driver longClickText(String text) {
        tap(findText(text), true);
        settle();
        return this;
    }

    /** Presses the back key on the top window (a dialog, else the activity). */
    public Driver back() {
        return back(1);
    }

    /** Presses the back key this many times in quick succession (a double back within an app's window). */
    public Driver back(int times) {
        // The top window is looked up again on each press, because the press before may have
        // closed a dialog.
        for (int i = 0; i < times; i++) {
            List<View> windows = windows();
            if (windows.isEmpty()) throw new Refused("no window is open");
            View top = windows.get(windows.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Only 50 ms of the app's clock pass between presses. A settle would let at least
            // STILL_TICKS ticks (750 ms) pass, which could fall outside an app's double-back
            // interval.
            run(TICK_MS);
            follow();
        }
        settle();
        return this;
    }

    /**
     * Drags a finger across the view with this id (up, down, left or right) by dp, or by two thirds of
     * the view when dp is 0, steadily and with a pause before lifting, so that nothing flings: a pager
     * turns a page, a wheel turns by the distance.
     */
    public Driver swipe(String idName, String direction, int dp) {
        return swipe(find(idName), direction, dp);
    }

    /** Swipes the visible view that shows this text, or has it as its description (a wheel tells its chosen item). */
    public Driver swipeText(String text, String direction, int dp) {
        return swipe(findText(text), direction, dp);
    }

    private Driver swipe(View view, String direction, int dp) {
        // Any direction other than the four words leaves both dx and dy at 0 and is refused.
        int dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
        int dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
        if (dx == 0 && dy == 0) throw new Refused("a swipe goes up, down, left or right: " + direction);
        // Example: dp 100 at density 2 moves 200 px. With dp 0, a left swipe on a 900 px wide view
        // moves 600 px.
        float distance = dp > 0 ? dp * app.getResources().getDisplayMetrics().density
                : (dx != 0 ? view.getWidth() : view.getHeight()) * 2f / 3f;
        int[] at = new int[2];
        // Positions are taken in window coordinates because the events are dispatched at the root
        // view, so parents can intercept them as they would on a phone.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        // All events of the gesture share this down time, so the view sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten even moves 30 ms of looper time apart. For example, 600 px are covered in steps of
        // 60 px.
        for (int step = 1; step <= 10; step++) {
            run(30);
            touch(root, down, MotionEvent.ACTION_MOVE, x + dx * distance * step / 10, y + dy * distance * step / 10);
        }
        // The finger stands still 300 ms before lifting, so the lift carries no fling speed and
        // the view moves by the distance alone.
        run(300);
        touch(root, down, MotionEvent.ACTION_UP, x + dx * distance, y + dy * distance);
        settle();
        return this;
    }

    /** Holds a finger on the view with this id for this many seconds, then lifts it (hold to talk). */
    public Driver hold(String idName, int seconds) {
        return hold(find(idName), seconds);
    }

    /** Holds a finger on the visible view that shows this text. */
    public Driver holdText(String text, int seconds) {
        return hold(findText(text), seconds);
    }

    private Driver hold(View view, int seconds) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        // Events are dispatched at the root, as in swipe, so the view's parents see the press as
        // well.
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        // the seconds pass on the wall clock as well: recorders count them on threads of their own
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            run(TICK_MS);
            follow();
            pause();
        }
        // The lift is at the same point as the press, so the view reads a hold, not a drag.
        touch(root, down, MotionEvent.ACTION_UP, x, y);
        settle();
        return this;
    }

    private static void touch(View root, long downTime, int action, float x, float y) {
        // The event is taken from the pool and recycled right after dispatch; a view that needs it
        // later has to copy it during dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on a view goes to it, or up to the first ancestor that takes it; a list's row goes to its list. */
    private void tap(View view, boolean longPress) {
        // From the view up through its parents: the first one that takes the press gets it. A row
        // met inside an AdapterView before that is handed to the list instead.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (takes(v, longPress)) {
                // The disabled check applies to the view that takes the press, so a disabled
                // button is refused rather than passing its tap on to a parent.
                if (!v.isEnabled()) throw new Refused(name(v) + " is disabled");
                if (longPress) v.performLongClick();
                else v.performClick();
                return;
            }
            // An AdapterView's rows are answered through the list's item listeners rather than
            // through their own, so such a row goes to row() with its position.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                row(list, list.getPositionForView(v), v, longPress);
                return;
            }
        }
        throw new Refused(name(view) + " takes no " + (longPress ? "long press" : "click"));
    }

    private static boolean takes(View view, boolean longPress) {
        // A long press needs isLongClickable. A click also counts a view that has a click listener
        // but is not clickable.
        return longPress ? view.isLongClickable() : view.isClickable() || view.hasOnClickListeners();
    }

    private void row(AdapterView<?> list, int position, View row, boolean longPress) {
        // The id comes from the adapter and is passed on to the item listeners as a tap on a phone
        // passes it.
        long id = list.getItemIdAtPosition(position);
        if (!longPress) {
            list.performItemClick(row, position, id);
        } else if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
        } else {
            throw new Refused(name(list) + "'s rows take no long press");
        }
    }

    /** The row at a position: of an AdapterView, a RecyclerView (either library's), else the visible children. */
    private void item(View container, int position, boolean longPress) {
        // The row is scrolled into layout first, because an AdapterView only has children for
        // visible positions and a RecyclerView only has holders for laid-out ones.
        if (container instanceof AdapterView || hasMethod(container, "findViewHolderForAdapterPosition")) {
            int count = rowCount(container);
            if (position < 0 || position >= count) throw new Refused(name(container) + " has " + count + " rows");
            scrollTo(container, position);
        }
        if (container instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) container;
            // The child index is the position minus the first visible position: position 12 with 9
            // first visible is child 3.
            row(list, position, list.getChildAt(position - list.getFirstVisiblePosition()), longPress);
            return;
        }
        // A RecyclerView of either library is recognised by its method name and called through
        // reflection, so neither library is needed at compile time.
        if (hasMethod(container, "findViewHolderForAdapterPosition")) {
            Object holder = ReflectionHelpers.callInstanceMethod(container, "findViewHolderForAdapterPosition",
                    ReflectionHelpers.ClassParameter.from(int.class, position));
            // The holder is null when the position has no laid-out row even after scrolling.
            if (holder == null) throw new Refused(name(container) + " shows no row " + position);
            View row = ReflectionHelpers.getField(holder, "itemView");
            // A row that does not take the tap itself is tapped through its first shown child that
            // does, for example a button inside the row.
            View taker = taker(row, longPress);
            tap(taker != null ? taker : row, longPress);
            return;
        }
        // a tab strip or a plain group of rows: through single-child wrappers to the visible children
        View group = container;
        while (group instanceof ViewGroup && ((ViewGroup) group).getChildCount() == 1) group = ((ViewGroup) group).getChildAt(0);
        List<View> rows = new ArrayList<>();
        if (group instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
                if (shown(((ViewGroup) group).getChildAt(i))) rows.add(((ViewGroup) group).getChildAt(i));
            }
        }
        // Positions count only the shown children, so a hidden tab does not take a position.
        if (position < 0 || position >= rows.size()) throw new Refused(name(container) + " has " + rows.size() + " rows");
        View taker = taker(rows.get(position), longPress);
        tap(taker != null ? taker : rows.get(position), longPress);
    }

    /** The row itself if it takes the tap, else the first of its views that does. */
    private static View taker(View view, boolean longPress) {
        // Depth first, in child order, skipping children that are not shown; null when nothing in
        // the subtree takes the press.
        if (takes(view, longPress)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i)) ? taker(((ViewGroup) view).getChildAt(i), longPress) : null;
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasMethod(Object object, String method) {
        // getMethods includes inherited public methods, so a subclass of a list class is
        // recognised too.
        for (java.lang.reflect.Method m : object.getClass().getMethods()) if (m.getName().equals(method)) return true;
        return false;
    }

    /**
     * Answers the last request for a result made outside the app (the gallery, the camera, a file
     * picker) as that app would: with these files (RESULT_OK; a camera's output is these files'
     * content), or cancelled when none are given.
     */
    public Driver pick(String... paths) {
        Activity starter = outsideStarter;
        Intent request = outsideRequest;
        // A destroyed starter could not receive the answer, so the request counts as gone.
        if (request == null || starter == null || starter.isDestroyed()) throw new Refused("no screen waits for an answer from outside the app");
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // The absolute file makes Uri.fromFile give a full path that the app can open again.
            File file = new File(path).getAbsoluteFile();
            if (!file.isFile()) throw new Refused("no file " + path);
            uris.add(Uri.fromFile(file));
            // Reads each picked file as an MP4 so the app's metadata reads see its length and
            // size; any other file is left alone.
            video(file);
        }
        // Both are cleared before the result is delivered, so a new outside request made in
        // onActivityResult is kept instead of being wiped.
        outsideRequest = null;
        outsideStarter = null;
        Intent data = null;
        if (!uris.isEmpty()) {
            data = new Intent().setData(uris.get(0));
            // With several files, the data's Uri is the first and the ClipData lists all of them,
            // the first included.
            if (uris.size() > 1) {
                ClipData clip = ClipData.newRawUri("", uris.get(0));
                for (Uri uri : uris.subList(1, uris.size())) clip.addItem(new ClipData.Item(uri));
                data.setClipData(clip);
            }
            // For a camera request, EXTRA_OUTPUT names where the shot goes. Opening that Uri
            // through the content resolver gives the first picked file's bytes, in a new stream on
            // each open.
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File shot = new File(uris.get(0).getPath());
            if (output != null) {
                shadowOf(app.getContentResolver()).registerInputStreamSupplier(output, () -> {
                    try {
                        return new FileInputStream(shot);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
        }
        // No paths give RESULT_CANCELED with null data, as when a person backs out of the other
        // app.
        shadowOf(starter).receiveResult(request, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        settle();
        return this;
    }

    /**
     * What the phone's media framework reads from a picked MP4 file, told to Robolectric's
     * MediaMetadataRetriever (which reads no file): its length (moov/mvhd) and picture size (the
     * first video track's tkhd).
     */
    private static void video(File file) {
        // Any value not found stays 0. For example, a file with no tkhd reports size 0 and a frame
        // of 1×1.
        long[] header = new long[3]; // ms, width, height
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            // MP4 files start with a box whose type, at bytes 4 to 7, is ftyp; any other file is
            // not read as one.
            if (data.length < 8 || !new String(data, 4, 4, StandardCharsets.US_ASCII).equals("ftyp")) return;
            boxes(ByteBuffer.wrap(data), 0, data.length, header);
        } catch (IOException | RuntimeException e) {
            return; // not a readable MP4: nothing to tell
        }
        // the app opens it by its path or by its file:// address
        for (String path : new String[] {file.getPath(), Uri.fromFile(file).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(header[0]));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(header[1]));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(header[2]));
            // its first frame (getFrameAtTime(), or at time 0), one plain colour as the recorder stand-in's frames
            Bitmap frame = Bitmap.createBitmap((int) Math.max(1, header[1]), (int) Math.max(1, header[2]), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            // Registered at -1 for getFrameAtTime() with no time and at 0 for time zero.
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), -1, frame);
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 0, frame);
        }
    }

    /**
     * Walks the boxes in [from, to). Each box starts with a 32-bit big-endian size (ByteBuffer's
     * default order) and a four-letter type. A size of 1 means a 64-bit size follows the type, and
     * a size of 0 means the box runs to the end of the range.
     */
    private static void boxes(ByteBuffer data, int from, int to, long[] header) {
        for (int at = from; at + 8 <= to; ) {
            long size = data.getInt(at) & 0xffffffffL;
            String type = new String(data.array(), at + 4, 4, StandardCharsets.US_ASCII);
            int body = at + 8;
            if (size == 1) {
                size = data.getLong(at + 8);
                body += 8;
            } else if (size == 0) {
                size = to - at;
            }
            // A size shorter than its own header, or one running past the range, stops the walk.
            // Every box then advances at by at least 8 bytes and stays within to.
            if (size < body - at || at + size > to) return;
            int end = (int) (at + size);
            // Only moov and trak are entered, because they hold mvhd and tkhd. Other boxes, such
            // as the media data, are skipped whole.
            if (type.equals("moov") || type.equals("trak")) {
                boxes(data, body, end, header);
            } else if (type.equals("mvhd")) {
                // A version byte of 1 makes the times 64-bit, which moves the timescale from
                // offset 12 to 20 and the duration from 16 to 24. Example: timescale 600 and
                // duration 3000 give 3000*1000/600 = 5000 ms.
                boolean wide = data.get(body) == 1;
                long scale = data.getInt(body + (wide ? 20 : 12)) & 0xffffffffL;
                long length = wide ? data.getLong(body + 24) : data.getInt(body + 16) & 0xffffffffL;
                header[0] = scale > 0 ? length * 1000 / scale : 0;
            } else if (type.equals("tkhd") && header[1] == 0) {
                header[1] = data.getInt(end - 8) >>> 16;
                header[2] = data.getInt(end - 4) >>> 16;
            }
            at = end;
        }
    }

    /** Closes every activity and starts the launcher again in the same application (its stored data stays). */
    public Driver restart() {
        // Marking every entry dropped makes follow's reconcile remove them all, destroying the
        // created ones, without the app's own finish() being called. Only activities are touched,
        // so the application and its files stay.
        for (Entry entry : stack) entry.dropped = true;
        follow();
        settle();
        return start();
    }

    /** The activity on top, or null when the app has none open. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Entries not yet created are skipped, so this is the topmost activity that exists.
            if (!stack.get(i).finishing() && stack.get(i).controller != null) return stack.get(i).activity();
        }
        return null;
    }

    /** The first visible view with this id name ("name" in the app, "pkg:id/name" else) in the windows a tap reaches, topmost first. */
    public View find(String idName) {
        // A full name such as "pkg:id/name" is looked up with no default type or package; a bare
        // name is looked up as an id of the app's package.
        int id = idName.contains(":") ? app.getResources().getIdentifier(idName, null, null)
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // getIdentifier returns 0 when no such resource exists.
        if (id == 0) throw new Refused("no id named " + idName);
        // Remembers a match that is not shown, so the refusal can say "not visible" rather than
        // "not on the screen".
        View hidden = null;
        for (View window : reachable()) {
            View found = find(window, id);
            if (found != null && shown(found)) return found;
            if (found != null && hidden == null) hidden = found;
        }
        // Searches again across all of the activity's windows, including those under a modal one,
        // but only when the reachable windows held no match at all, shown or not. A match found
        // there is reported as under a dialog.
        for (View window : windows()) {
            View found = hidden == null ? find(window, id) : null;
            if (found != null && shown(found)) throw new Refused(idName + " is under a dialog (back closes it)");
        }
        throw new Refused(idName + (hidden != null ? " is not visible" : " is not on the screen"));
    }

    /** The windows a tap reaches, top first: down to the first modal one (a dialog; a popup that takes no focus lets taps through). */
    private List<View> reachable() {
        // Example: windows [activity, dialog, popup flagged FLAG_NOT_FOCUSABLE] give [popup,
        // dialog]. The popup lets taps pass, and the dialog has neither flag, so the walk stops
        // after adding it.
        List<View> windows = windows(), out = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            out.add(windows.get(i));
            ViewGroup.LayoutParams params = windows.get(i).getLayoutParams();
            int flags = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).flags : 0;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) break;
        }
        return out;
    }

    /** The first visible view showing this text (exactly, else as a part), or with it as its description, in the windows a tap reaches. */
    public View findText(String text) {
        List<View> windows = reachable();
        // Exact matches in every reachable window are tried before partial ones, so an exact match
        // in a lower window wins over a partial one in the top window.
        for (boolean exact : new boolean[] {true, false}) {
            for (View window : windows) {
                View found = findText(window, text, exact);
                if (found != null) return found;
            }
        }
        // as a person scrolls: through the rows of each list on the screen
        for (View window : windows) {
            // Each list is scrolled row by row and searched after each scroll. A list is left
            // scrolled to the row where the text was found, or to its last row.
            for (View list : lists(window, new ArrayList<>())) {
                int count = rowCount(list);
                for (int position = 0; position < count; position++) {
                    scrollTo(list, position);
                    for (boolean exact : new boolean[] {true, false}) {
                        View found = findText(list, text, exact);
                        if (found != null) return found;
                    }
                }
            }
        }
        throw new Refused("no view shows \"" + text + "\", in the lists' rows neither");
    }

    /** The lists (AdapterViews, RecyclerViews) shown under a view. */
    private static List<View> lists(View view, List<View> out) {
        // Subtrees that are not shown are skipped whole, so a list on a hidden page is not
        // scrolled.
        if (!shown(view)) return out;
        if (view instanceof AdapterView || hasMethod(view, "findViewHolderForAdapterPosition")) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static int rowCount(View list) {
        if (list instanceof AdapterView) return ((AdapterView<?>) list).getCount();
        Object adapter = ReflectionHelpers.callInstanceMethod(list, "getAdapter");
        // A RecyclerView with no adapter has 0 rows.
        return adapter == null ? 0 : (Integer) ReflectionHelpers.callInstanceMethod(adapter, "getItemCount");
    }

    /** Scrolls a list so that the row at this position is laid out. */
    private static void scrollTo(View list, int position) {
        if (list instanceof AdapterView) ((AdapterView<?>) list).setSelection(position);
        else ReflectionHelpers.callInstanceMethod(list, "scrollToPosition", ReflectionHelpers.ClassParameter.from(int.class, position));
        // Running the main looper's queue lets the scroll's posted work happen before the rows are
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // lays the rows out now, as the next frame would
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static View findText(View view, String text, boolean exact) {
        if (!shown(view)) return null;
        // A TextView is matched by its text, any other view by its content description.
        CharSequence shows = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // Exact matching ignores surrounding spaces in what the view shows; partial matching
        // checks for the text anywhere in it.
        if (shows != null && (exact ? shows.toString().trim().equals(text) : shows.toString().contains(text))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        // The view itself is returned whether or not it is shown; callers check shown()
        // themselves.
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            View hidden = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                // A shown match in any child wins; otherwise the first hidden match is returned,
                // so find(String) can tell "not visible" from "not on the screen".
                if (found != null && shown(found)) return found;
                if (found != null && hidden == null) hidden = found;
            }
            return hidden;
        }
        return null;
    }

    /** The current activity and the visible views of its windows, one a line: class, #id name, "text". */
    public String dump() {
        // settle compares this text between ticks, so anything printed here counts as a change to
        // the screen.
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
        // Robolectric's WebView takes no room, so a shown one is listed whatever its size
        if (!shown(view) && !(view instanceof WebView && view.isShown())) return;
        // A view is listed when it shows text, is a WebView, has a description or has an id. A
        // group whose id comes from the framework package is left out as plain structure. A view
        // that is not listed adds no indent, so its children stay at the same depth.
        boolean listed = view instanceof TextView || view instanceof WebView || view.getContentDescription() != null || (view.getId() != View.NO_ID
                && (!(view instanceof ViewGroup) || view instanceof AdapterView || !"android".equals(idPackage(view))));
        if (listed) {
            for (int i = 0; i < depth; i++) out.append("  ");
            out.append(view.getClass().getSimpleName().isEmpty() ? view.getClass().getName() : view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) out.append(" #").append(idName(view));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                out.append(" \"").append(text.getText()).append('"');
                // The hint is shown only for an empty field, as a person would see it.
                if (text.length() == 0 && text.getHint() != null) out.append(" hint \"").append(text.getHint()).append('"');
            } else if (view.getContentDescription() != null) {
                out.append(" desc \"").append(view.getContentDescription()).append('"');
            }
            // A WebView shows its page only after pages() has loaded the address.
            String[] page = view instanceof WebView ? pages.get(view) : null;
            if (page != null) out.append(" page ").append(page[0]).append(" \"").append(page[1]).append('"');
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
        // With any other graphics mode the PNG would come out blank, so the call fails instead.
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
            // 0x66000000 is black at alpha 102 of 255. Each window after the first dims everything
            // drawn before it.
            if (i > 0) canvas.drawColor(0x66000000);
            int gravity = Gravity.CENTER, x = 0, y = 0;
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if (params.gravity != 0) gravity = params.gravity;
                x = params.x;
                y = params.y;
            }
            Rect at = new Rect();
            // Places each window by its gravity (centre when it sets none) and its x and y
            // offsets. Example: a 600×400 dialog centred on a 1080×1920 screen is drawn at (240,
            // 760).
            Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), x, y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.jumpDrawablesToCurrentState(); // as after the step's animations (a checked box's check)
            root.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        // mkdirs makes any missing parent folders; it does nothing when they already exist.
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
            // The toast's text is read from Robolectric's shadow field, because a Toast gives no
            // getter for its text.
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            // A toast with a view of its own (the older app's) holds its text in that view.
            if (text == null && toast.getView() != null) text = texts(toast.getView());
            notes.add("toast: " + text);
        }
        // The caller gets a copy, and the list is emptied, so each note is reported once.
        List<String> out = new ArrayList<>(notes);
        notes.clear();
        return out;
    }

    /** Lets this many seconds of the app's clock pass (timers, polling services), then lets the screen settle. */
    public Driver pass(int seconds) {
        // Each round lets 50 ms of the app's clock pass, so pass(3) runs 60 rounds, each followed
        // by a real 20 ms pause for the app's other threads.
        for (long ms = 0; ms < seconds * 1000L; ms += TICK_MS) {
            run(TICK_MS);
            follow();
            pause();
        }
        settle();
        return this;
    }

    /** Lets the main looper run, following started and finished activities, until the screen keeps still (bounded). */
    public void settle() {
        // Each tick runs 50 ms of the looper, follows activities, draws, gives focus, loads pages,
        // sleeps, and then compares the dump and toast count with the tick before. Any change
        // resets the count of still ticks. Example: a screen that changes at tick 4 and then stays
        // still, with nothing due, ends after tick 19.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String last = null;
        int still = 0;
        for (int tick = 0; tick < maxTicks && still < STILL_TICKS; tick++) {
            run(TICK_MS);
            follow();
            frame();
            focus();
            pages();
            pause();
            String now = dump() + shadowOf(app).getShownToasts().size();
            // A zero time counts as nothing queued, which the > 0 test treats as nothing due soon.
            long next = main.getNextScheduledTaskTime().toMillis();
            boolean soon = next > 0 && next - SystemClock.uptimeMillis() < SOON_MS;
            // A step stays open while an OkHttp call is running or a finite animation is playing,
            // even if the dump has not changed yet.
            still = now.equals(last) && !soon && !requesting() && !animating() ? still + 1 : 0;
            last = now;
        }
    }

    /**
     * Draws the windows that changed, as a phone draws a frame: scrolls and flings that step in
     * computeScroll (pickers, pagers) go on only as they are drawn.
     */
    private void frame() {
        for (View root : windows()) {
            // Windows not marked dirty are skipped, and so are those not yet laid out, since a
            // bitmap needs a positive size.
            if (!root.isDirty() || root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // The drawing only drives the views' computeScroll and animations; the pixels are
            // never read.
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Loads the page each WebView was last asked for, as a phone's browser engine would but drawing
     * nothing: fetches it (a page of the app's server sees the request), keeps its text for the dump,
     * and tells the app's WebViewClient it finished.
     */
    private void pages() {
        for (View root : windows()) {
            for (View view : all(root, new ArrayList<>())) {
                if (!(view instanceof WebView)) continue;
                String url = shadowOf((WebView) view).getLastLoadedUrl();
                ShadowWebView.LoadDataWithBaseURL given = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
                // Markup given directly has no address, so the key is a description of its length;
                // markup of a different length is loaded again.
                boolean markup = url == null && given != null;
                if (markup) url = "(markup given, " + given.data.length() + " characters)";
                String[] page = pages.get(view);
                // An address already loaded is skipped, so the fetch and the client's callbacks
                // happen once per new address.
                if (url == null || (page != null && page[0].equals(url))) continue;
                String text = "";
                if (markup) {
                    text = given.data;
                } else try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
                    // The \A delimiter makes the whole stream one token; an empty body gives an
                    // empty text.
                    text = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                } catch (IOException | RuntimeException e) {
                    text = "(not loaded: " + e + ")";
                }
                // Example: "<p>Hi <b>there</b></p><script>x()</script>" loses the script block,
                // its tags become spaces, and the spaces collapse and trim to "Hi there".
                text = text.replaceAll("(?s)<(script|style).*?</\\1>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
                pages.put((WebView) view, new String[] {url, text});
                // Reported after each new page, so the app's WebViewClient sees a finished load
                // for every address it asked for.
                shadowOf((WebView) view).performSuccessfulPageLoadClientCallbacks();
            }
        }
    }

    private static List<View> all(View view, List<View> out) {
        // Pre-order: every view, shown or not, before its children.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Whether an animation that ends is under way (an endless one, a scan or a pulse, holds no step). */
    private static boolean animating() {
        // Reads the framework's list of animation callbacks through reflection. Any ValueAnimator
        // there, ObjectAnimator included, counts unless it repeats forever.
        Object handler = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(Driver.class.getClassLoader(),
                "android.animation.AnimationHandler"), "getInstance");
        for (Object callback : (List<?>) ReflectionHelpers.getField(handler, "mAnimationCallbacks")) {
            if (callback instanceof ValueAnimator && ((ValueAnimator) callback).getRepeatCount() != ValueAnimator.INFINITE) return true;
        }
        return false;
    }

    /** Whether one of the app's requests is under way (OkHttp names a thread after the call it runs). */
    private static boolean requesting() {
        // Sixteen spare slots, because activeCount is only an estimate and enumerate fills no more
        // than the array holds.
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            if (threads[i].getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** A real pause, for the app's other threads (network answers, background loopers). */
    private static void pause() {
        try {
            Thread.sleep(PAUSE_MS);
        } catch (InterruptedException e) {
            // The interrupt flag is set again, so code further up can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the main looper's tasks due in the next ms milliseconds one by one, handing on the services
     * asked for after each, so that a service exists and has its start before the bind queued with it
     * runs (as Android orders them: onCreate, onStartCommand, then the client's onServiceConnected).
     */
    private void run(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The end is fixed before running, so tasks queued for later do not stretch the window.
        // Example: at uptime 1000 with tasks due at 1010 and 1040, run(50) runs them one at a
        // time, then idles the clock up to 1050.
        long end = SystemClock.uptimeMillis() + ms;
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        // Starts and binds left from the step before are handed on before any task runs.
        services(instrumentation);
        for (long next; (next = main.getNextScheduledTaskTime().toMillis()) > 0 && next <= end; ) {
            main.runOneTask();
            services(instrumentation);
        }
        // Never negative; the idle runs whatever else falls due up to the end.
        main.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    /** Takes the activities the app started and finished since the last look, until nothing changes. */
    private void follow() {
        // Up to 20 rounds. A round launches what the app started, hands on services and runs
        // reconcile. Creating an activity can start others, so rounds go on until one changes
        // nothing.
        for (int round = 0; round < 20; round++) {
            // Robolectric logs each start twice, with and without its request code, newest first
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            ShadowActivity.IntentForResult next;
            while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) started.add(0, next);
            // Empties the second log of the same starts, so they are not launched twice and the
            // log does not keep growing.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the same starts
            }
            for (ShadowActivity.IntentForResult s : started) launch(s.intent, s.requestCode);
            boolean services = services(instrumentation);
            // Stops when no reconcile, start or service changed anything.
            if (!reconcile() && started.isEmpty() && !services) return;
        }
    }

    /**
     * Starts and stops the services the app asked for since the last look. Robolectric's real bound
     * services bind them; each declared service has a record there, so that the host makes the one
     * instance a start or a bind uses (a bind's onBind is queued). Robolectric lists each bindService
     * among the started services too: as many of a component's entries as it had new binds are binds.
     */
    private boolean services(Object instrumentation) {
        // Robolectric's records are read and changed through reflection. Robolectric lists a bind
        // among the started services as well, so binds are counted first and that many started
        // entries are skipped. Example: one new bind and two starts of X give a count of 1; the
        // first entry brings it to 0 and is skipped, the second brings it to -1 and really starts
        // X.
        Object bound = ReflectionHelpers.getField(instrumentation, "realBoundServices");
        Map<ComponentName, Object> records = ReflectionHelpers.getField(bound, "records");
        boolean changed = false;
        // The lock is held for the whole pass, so the records are not changed midway by other code
        // that holds the same lock.
        synchronized (bound) {
            Map<ComponentName, Integer> binds = new HashMap<>();
            Map<ServiceConnection, Object> byConnection = ReflectionHelpers.getField(bound, "recordsByConnection");
            for (Map.Entry<ServiceConnection, Object> e : byConnection.entrySet()) {
                // keepAlive is never counted; add is false for a connection counted before.
                if (e.getKey() != keepAlive && bindsSeen.add(e.getKey())) {
                    binds.merge(made(e.getValue()), 1, Integer::sum);
                    changed = true;
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                ComponentName component = service(intent);
                // component is null for a service outside the app or missing from the manifest;
                // service() has already noted it.
                if (component == null || binds.merge(component, -1, Integer::sum) >= 0) continue;
                Object record = records.computeIfAbsent(component, Driver::record);
                made(record);
                Service service = ReflectionHelpers.getField(record, "service");
                // With keepAlive among the connections, the service keeps running when its last
                // client unbinds.
                ReflectionHelpers.<Set<ServiceConnection>>getField(record, "connections").add(keepAlive);
                startedServices.put(component, service);
                service.onStartCommand(intent, 0, ++startIds);
                changed = true;
            }
            List<ComponentName> stopping = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) stopping.add(service(intent));
            for (Map.Entry<ComponentName, Service> e : startedServices.entrySet()) {
                // A service that called stopSelf is stopped like one stopped by a client.
                if (shadowOf(e.getValue()).isStoppedBySelf()) stopping.add(e.getKey());
            }
            for (ComponentName component : stopping) {
                Service service = startedServices.remove(component);
                if (service == null) continue;
                // The flag is reset, so the same instance, if started again, is not stopped on the
                // next pass.
                ReflectionHelpers.setField(shadowOf(service), "selfStopped", false);
                changed = true;
                Set<ServiceConnection> connections = ReflectionHelpers.getField(records.get(component), "connections");
                connections.remove(keepAlive);
                // The service is destroyed only when no client is still bound; otherwise it stays
                // for its bound clients.
                if (connections.isEmpty()) {
                    records.remove(component);
                    service.onDestroy();
                }
            }
            // Every declared service gets a record, so a later bind finds one to make its instance
            // in. putIfAbsent leaves existing records, and their services, alone.
            for (ComponentName component : declaredServices()) records.putIfAbsent(component, record(component));
            // as ActivityManager.getRunningServices reports them
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (Map.Entry<ComponentName, Object> e : records.entrySet()) {
                // Only records with an instance are running services; a record alone is not
                // reported.
                if (ReflectionHelpers.getField(e.getValue(), "service") == null) continue;
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = e.getKey();
                info.started = startedServices.containsKey(e.getKey());
                running.add(info);
            }
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        }
        return changed;
    }

    /** Makes the record's service if it has none yet: built and attached by the service controller, then created. */
    private static ComponentName made(Object record) {
        ComponentName component = ReflectionHelpers.getField(record, "component");
        if (ReflectionHelpers.getField(record, "service") == null) {
            // The controller builds the instance without calling onCreate, and onCreate is then
            // called here, once, when the record gets its service.
            Service service = Robolectric.buildService(serviceClass(component), new Intent().setComponent(component)).get();
            ReflectionHelpers.setField(record, "service", service);
            service.onCreate();
        }
        // The component is returned so callers can count binds by it.
        return component;
    }

    private static Object record(ComponentName component) {
        try {
            Class<?> record = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord");
            // The record is made through reflection, so records made here look like Robolectric's
            // own.
            return ReflectionHelpers.callConstructor(record, ReflectionHelpers.ClassParameter.from(ComponentName.class, component));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("this Robolectric has no real bound services (4.18.1 has)", e);
        }
    }

    private List<ComponentName> declaredServices() {
        List<ComponentName> out = new ArrayList<>();
        try {
            ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            // services is null when the manifest declares none.
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) out.add(new ComponentName(info.packageName, info.name));
        } catch (PackageManager.NameNotFoundException e) {
            // no package: no services
        }
        return out;
    }

    private ComponentName service(Intent intent) {
        ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
        // Only services of the app's own package are run; anything else is noted and skipped.
        if (found == null || found.serviceInfo == null || !app.getPackageName().equals(found.serviceInfo.packageName)) {
            notes.add("asked for a service outside the app, or not in the manifest: " + intent);
            return null;
        }
        return new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName component) {
        try {
            // The class is loaded by name, so a service named in the manifest but absent from the
            // classpath fails here.
            return (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service class " + component.getClassName(), e);
        }
    }

    private void launch(Intent started, int requestCode) {
        // Example: with stack [A, B, C], starting B with CLEAR_TOP and SINGLE_TOP finishes C and
        // gives B the new intent. Without SINGLE_TOP, and with B in standard mode, B is finished
        // as well and a new B is added on top.
        ComponentName component = started.getComponent();
        PackageManager pm = app.getPackageManager();
        if (component == null) {
            ResolveInfo found = pm.resolveActivity(started, 0);
            if (found == null || !app.getPackageName().equals(found.activityInfo.packageName)) {
                notes.add("asked for an activity outside the app: " + started);
                // Only a start for a result has a request code of 0 or more, so only such a start
                // waits for pick.
                if (requestCode >= 0 && current() != null) {
                    outsideRequest = started;
                    outsideStarter = current();
                    notes.add("(it waits for an answer: pick FILE..., or pick alone to cancel)");
                }
                return;
            }
            component = new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
        }
        Intent intent = new Intent(started).setComponent(component);
        int flags = intent.getFlags();
        // An activity missing from the manifest is treated as standard.
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = pm.getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            notes.add(component.getClassName() + " is not in the manifest");
        }
        Entry same = null;
        for (Entry entry : stack) {
            // The loop keeps the last match, which is the topmost live entry of that class.
            if (!entry.finishing() && entry.intent.getComponent().getClassName().equals(component.getClassName())) same = entry;
        }
        boolean reuse = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        // CLEAR_TASK applies only together with NEW_TASK; every entry is finished and the new one
        // starts a clean task.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Entry entry : stack) finish(entry);
        } else if (same != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
            for (int i = stack.indexOf(same) + 1; i < stack.size(); i++) finish(stack.get(i));
            // An uncreated entry cannot receive onNewIntent, so a new entry is made in its place.
            if (reuse && same.controller != null) {
                same.controller.newIntent(intent);
                return;
            }
            finish(same);
        } else if (same != null && same == top() && reuse && same.controller != null) {
            same.controller.newIntent(intent);
            return;
        }
        // The new entry stays uncreated until reconcile finds it on top.
        stack.add(new Entry(started, intent, requestCode));
    }

    private static void finish(Entry entry) {
        // An uncreated entry has no activity to finish, so it is only marked; reconcile then drops
        // it without building it.
        if (entry.controller == null) entry.dropped = true;
        else entry.activity().finish();
    }

    private Entry top() {
        // Can return an uncreated entry; reconcile creates it.
        for (int i = stack.size() - 1; i >= 0; i--) if (!stack.get(i).finishing()) return stack.get(i);
        return null;
    }

    /** Brings the lifecycles in line with the stack: the top resumed, the rest stopped, finished ones destroyed. */
    private boolean reconcile() {
        // Order: the old top pauses, finishing entries leave with their results, the new top
        // resumes, then others stop and the finished ones are destroyed. The activity that leaves
        // pauses before the next one resumes, as on a phone.
        boolean changed = false;
        Entry top = top();
        for (Entry entry : stack) {
            if (entry != top && entry.state.equals("resumed")) {
                // Window focus is taken away before the pause, so focus() gives it again when the
                // entry resumes.
                if (entry.focused) entry.controller.windowFocusChanged(entry.focused = false);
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
            // The result goes to the entry now below it in the stack, with the started intent as
            // the request. Example: B, started by A with code 7, finishes, and A receives B's
            // result code and data.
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
                    // setup(), with the services asked for in onCreate..onResume handed on before visible() runs the looper
                    top.controller = Robolectric.buildActivity(activityClass(top.intent.getComponent().getClassName()), top.intent)
                            .create().start().postCreate(null).resume();
                    // Services asked for during onCreate to onResume are handed on before
                    // visible() runs the looper, so a bind queued there finds its service.
                    services(Shadow.extract(ShadowInstrumentation.getInstrumentation()));
                    top.controller.visible().topActivityResumed(true);
                } catch (RuntimeException e) {
                    // An activity that fails to build is taken off the stack before the error is
                    // thrown again, so the next step does not try it again.
                    stack.remove(top);
                    throw e;
                }
            } else {
                // A stopped activity restarts before resuming; a paused one only resumes.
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
            // Each finished activity is brought down from whatever state it reached, then
            // destroyed.
            if (entry.state.equals("resumed")) entry.controller.pause();
            if (!entry.state.equals("stopped")) entry.controller.stop();
            entry.controller.destroy();
        }
        return changed;
    }

    /**
     * Gives the resumed top activity's window the focus (onWindowFocusChanged) once its first frame has
     * attached it, and tells the activity which of its views has the focus (getCurrentFocus), as the phone does.
     */
    private void focus() {
        Entry top = top();
        if (top == null || !top.state.equals("resumed")) return;
        // The window gets focus only once its decor view is attached to a ViewRootImpl, which
        // happens after visible().
        View decor = top.activity().getWindow().peekDecorView();
        if (decor == null || decor.getViewRootImpl() == null) return;
        // Focus is given once per resume; reconcile clears focused when the entry pauses.
        if (!top.focused) top.controller.windowFocusChanged(top.focused = true);
        shadowOf(top.activity()).setCurrentFocus(decor.findFocus());
    }

    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new Refused("src/main/AndroidManifest.xml declares no activity with action MAIN and category"
                    + " LAUNCHER: declare the app's start there (or use 'go CLASS')");
        }
        // The first match is used when several activities declare MAIN and LAUNCHER.
        return new Intent(main).setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(String name) {
        try {
            List<String> matches = new ArrayList<>();
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                // Example: "Main" matches a declared ".ui.Main" and the full name of that class,
                // but not ".ui.MyMain".
                if (info.name.equals(name) || info.name.endsWith("." + name)) matches.add(info.name);
            }
            if (matches.size() > 1) throw new Refused("more than one activity is called " + name + ": " + matches);
            if (matches.size() == 1) name = matches.get(0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // no activities declared: the name must be a class name
        }
        try {
            // A class that is not an Activity is refused like a missing one.
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new Refused("no activity class " + name);
        }
    }

    /** The windows of the current activity and those opened over it (dialogs, popups), bottom to top. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = current();
        if (top == null) return out;
        View decor = top.getWindow().peekDecorView();
        // peekDecorView is null before the activity has a window view.
        if (decor != null) out.add(decor);
        // A dialog shown from onCreate is added before the activity's own window: take each window
        // that the activity owns, whenever it was added.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Visible windows whose context unwraps to this activity, wherever they sit in the
            // window manager's list.
            if (root != decor && root.getVisibility() == View.VISIBLE && owner(root.getContext()) == top) out.add(root);
        }
        return out;
    }

    private static String texts(View view) {
        // Texts are joined with no separator, so a layout's two TextViews give their texts run
        // together.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static Context owner(Context context) {
        // Unwraps wrappers such as a dialog's themed context down to the Activity; a context with
        // no Activity underneath comes back as its innermost base.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static boolean shown(View view) {
        // Beyond isShown, the view must be laid out at a positive size and not fully transparent.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getAlpha() > 0;
    }

    private static String idPackage(View view) {
        // Generated ids stay below 0x00FFFFFF, while resource ids carry their package in the top
        // byte.
        if (view.getId() >>> 24 == 0) return ""; // a generated id (View.generateViewId), no resource
        try {
            return view.getResources().getResourcePackageName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private String idName(View view) {
        if (view.getId() >>> 24 == 0) return String.valueOf(view.getId());
        try {
            // An id of the app's own package is printed as its bare name, and an id of another
            // package as "pkg:type/name". A lookup that fails falls back to the number.
            return app.getPackageName().equals(idPackage(view)) ? view.getResources().getResourceEntryName(view.getId())
                    : view.getResources().getResourceName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private String name(View view) {
        // Used in refusal messages, so a person sees which view failed, by class and id.
        return view.getClass().getSimpleName() + (view.getId() != View.NO_ID ? " #" + idName(view) : "");
    }
}
