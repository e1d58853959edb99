package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.dialog.SayHiDialog;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.SettingActivity;
import com.midalio.android.fate_it.ui.login.LoginActy;
import com.midalio.android.fate_it.ui.login.reg.NRegActivity;
import com.midalio.android.fate_it.ui.login.reg.Step3TelF;
import com.midalio.android.fate_it.ui.login.reg.Step4VCodeF;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The older app's account jobs against the server stand-in: register, log in, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountFlowTest {
    /**
     * A new server for each test on port 0, so each test gets a free port.
     */
    private StubServer server;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void start() throws Exception {
        stdout = System.out;
        // Everything printed, including the server's SMS codes, is copied into log for codeFor.
        // The stream autoflushes. It is set before the server starts so none of its output is
        // missed.
        System.setOut(new PrintStream(new TeeStream(stdout, log), true));
        server = StubServer.start(0);
        // The port changes every test, so the app is pointed at this run's server each time.
        System.setProperty("miliao.server", server.url());
        // These singletons keep their static instance across tests in the same JVM. Clearing it
        // stops one test's state leaking into the next.
        for (Class<?> c : new Class<?>[]{com.midalio.android.fate_it.utils.PrefsManager.class,
                com.midalio.android.fate_it.utils.DialogHelper.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Every test starts signed out.
        App.getInstance().setUser(null, false);
    }

    @After
    public void stop() {
        server.stop();
        System.setOut(stdout);
    }

    @Test
    public void newUserRegistersThroughTheStepsToTheMainScreen() {
        Activity main = register("13800138001", "secret1");
        assertTrue(main instanceof MainActivity);
        assertNotNull(main.findViewById(R.id.fd));
        // The username is the nickname typed on the first registration step.
        assertEquals("男神", App.getInstance().getUser().getUsername());
    }

    @Test
    public void loginWithTheRightPasswordOpensTheMainScreen() {
        register("13800138002", "secret2");
        String uid = App.getInstance().getUser().getUid();
        logout();
        Activity main = login("13800138002", "secret2");
        assertTrue(main instanceof MainActivity);
        assertEquals(uid, App.getInstance().getUser().getUid());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        register("13800138003", "secret3");
        logout();
        LoginActy login = Robolectric.buildActivity(LoginActy.class).setup().get();
        typeLogin(login, "13800138003", "wrong-pw");
        // Wait for the error toast, then check its full text, including the server's error number
        // "102: ".
        waitFor(() -> ShadowToast.getLatestToast() != null && toastText().contains("密码错误"));
        assertEquals("102: 密码错误", toastText());
        // A failed login starts no other screen.
        assertEquals(null, nextStarted(login));
    }

    @Test
    public void logoutReturnsToTheEntryScreen() {
        register("13800138004", "secret4");
        Intent next = logout();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // With nobody signed in, the entry screen stays open.
        assertTrue(!splash.isFinishing());
        assertEquals(null, App.getInstance().getUser());
    }

    // ---- the jobs, as a user drives them

    private Activity register(String phone, String password) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.fate_splash_register).performClick();
        NRegActivity reg = Robolectric.buildActivity(NRegActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Let the first step's fragment attach before its views are looked up.
        idle();
        ((EditText) reg.findViewById(R.id.gs)).setText("男神");
        ((RadioGroup) reg.findViewById(R.id.vx)).check(R.id.vr);
        reg.findViewById(R.id.vg).performClick();           // age picker
        clickText(dialogView(), "确定");
        reg.findViewById(R.id.es).performClick();           // agreement
        reg.findViewById(R.id.vw).performClick();
        clickText(dialogView(), "确定");                    // "sex cannot change" notice
        // Steps are fragments tagged with their class name. Wait until this one is shown before
        // typing into it.
        View tel = step(reg, Step3TelF.class);
        ((EditText) tel.findViewById(R.id.vy)).setText(phone);
        ((EditText) tel.findViewById(R.id.vu)).setText(password);
        ((EditText) tel.findViewById(R.id.vv)).setText(password);
        tel.findViewById(R.id.vw).performClick();
        clickText(dialogView(), "确定");                    // confirm the phone: code is sent
        View code = step(reg, Step4VCodeF.class);
        ((EditText) code.findViewById(R.id.xf)).setText(codeFor(phone));
        code.findViewById(R.id.vw).performClick();
        Intent intent = waitForStart(reg);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Activity login(String phone, String password) {
        LoginActy login = Robolectric.buildActivity(LoginActy.class).setup().get();
        typeLogin(login, phone, password);
        Intent intent = waitForStart(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void typeLogin(LoginActy login, String phone, String password) {
        ((EditText) login.findViewById(R.id.vy)).setText(phone);
        ((EditText) login.findViewById(R.id.vu)).setText(password);
        login.findViewById(R.id.es).performClick();
        login.findViewById(R.id.vq).performClick();
    }

    private Intent logout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.a17).performClick();
        clickText(dialogView(), "确定");
        return waitForStart(settings);
    }

    // ---- helpers

    /** The view of a registration step once it is the one shown. */
    private static View step(NRegActivity reg, Class<?> step) {
        // A one-slot array, so the lambda can hand back the fragment it found.
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = reg.getSupportFragmentManager().findFragmentByTag(step.getName())) != null
                && !shown[0].isHidden() && shown[0].getView() != null);
        return shown[0].getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Sleeping lets background threads, such as HTTP calls, make progress between
                // checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Also advances the app's clock by 100 ms a round, so delayed posts come due. The
            // sleep caps the loop at about 500 rounds (10000 / 20), which is up to about 50 s of
            // app time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private static Intent waitForStart(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(from)) != null);
        return started[0];
    }

    /** The next screen started, passing over the say-hi dialog that a main screen opens a second after it starts. */
    private static Intent nextStarted(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && SayHiDialog.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    private static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view with text " + text, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Only clickable text views match, so a label with the same text as the button is passed
        // over. The search is depth-first, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toast uses its own layout. Its text is read from the layout's TextView.
        return ((TextView) toast.getView().findViewById(R.id.fate_toast_text)).getText().toString();
    }

    private String codeFor(String phone) {
        String[] code = new String[1];
        waitFor(() -> {
            // The log is scanned from the start each round and the last match is kept, so a code
            // sent again replaces an earlier one. A code is exactly six digits.
            Matcher m = Pattern.compile("code for " + phone + ": (\\d{6})").matcher(log.toString());
            while (m.find()) code[0] = m.group(1);
            return code[0] != null;
        });
        return code[0];
    }

    /** Copies what the server prints into the log the test reads the SMS codes from. */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }
    }
}
