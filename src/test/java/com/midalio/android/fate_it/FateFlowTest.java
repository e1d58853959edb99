package com.midalio.android.fate_it;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import host.Driver;
import server.StubServer;

/**
 * A job of the older app between two users, one test a class (each runs in a fresh JVM, as the app's
 * singletons would carry one test's user into the next): the app is one user, the test plays the
 * other over the server's HTTP API (FateUsers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class FateFlowTest {
    StubServer server;
    FateUsers users;
    Driver driver;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        users = new FateUsers(server);
        devices.Devices.install();
        // frames as the clock goes (Driver's steps), not at once: some screens animate without end
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // as the user allows the app the microphone, camera and storage when it asks
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The older app's main screen as a user first sees it: a man is shown the nearby women to greet,
     * which he does; then the privacy notice, which the user accepts.
     */
    void openMainScreen() throws Exception {
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
        // The say-hi dialog opens only for some users, so it is handled only if it is on top.
        if (driver.current().getClass().getSimpleName().equals("SayHiDialog")) {
            // A click only counts once the view is enabled.
            waitFor(() -> driver.find("j1").isEnabled());
            driver.click("j1");
        }
        // text() gives "" when the view is absent or hidden, so empty means there is nothing to
        // accept.
        if (!text("a8g").isEmpty()) {
            driver.click("a8g");
        }
    }

    /** Waits for the next message of this type kept for the user, fetched as the app's IM ping does. */
    Map<String, Object> receive(Map<String, Object> user, int type) throws Exception {
        List<Map<String, Object>> found = new ArrayList<>();
        waitFor(() -> {
            for (Map<String, Object> m : users.ping(user)) {
                // Messages of other types fetched in the same ping are dropped. Only the first
                // match is returned.
                if (((Number) m.get("msgType")).intValue() == type) found.add(m);
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The gallery, camera or recorder (outside the app) answers the screen on top. */
    void answer(int requestCode, Intent data) {
        // onActivityResult is protected, so it is called by reflection. The result is always
        // RESULT_OK.
        ReflectionHelpers.callInstanceMethod(driver.current(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
        driver.settle();
    }

    String text(String id) {
        try {
            return ((TextView) driver.find(id)).getText().toString();
        } catch (IllegalStateException | IllegalArgumentException hidden) {
            return "";
        }
    }

    /** Lets the app run (its chat service pings every 5 s of the app's clock) until the condition holds. */
    void waitFor(Check condition) throws Exception {
        // Checks once before letting the app run. Then it settles up to 40 times, and on failure
        // reports the driver's dump.
        boolean held = condition.holds();
        for (int i = 0; i < 40 && !held; i++) {
            driver.settle();
            held = condition.holds();
        }
        assertTrue(driver.dump(), held);
    }

    interface Check {
        boolean holds() throws Exception;
    }
}
