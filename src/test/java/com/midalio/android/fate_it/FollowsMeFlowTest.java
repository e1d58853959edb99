package com.midalio.android.fate_it;

import static com.midalio.android.fate_it.LeftoverScreensFlowTest.post;
import static com.midalio.android.fate_it.LeftoverScreensFlowTest.register;
import static com.midalio.android.fate_it.LeftoverScreensFlowTest.signIn;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import com.midalio.android.fate_it.ui.mine.ConcernMyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Driver;
import server.StubServer;

/** The older app's list of who follows one (a fragment nothing shows), over its main screen; a class of its own, for a new app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FollowsMeFlowTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        // The app must use this test's server, whose port differs each run.
        System.setProperty("miliao.server", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theFollowsMeListShowsWhoFollowsTheUser() throws Exception {
        String me = signIn(server, "小明");
        String fan = register(server, "小红").get("uid").getAsString();
        // The fan follows the signed-in user, posted as the fan.
        post(server, "/action/follow", "uid=" + fan + "&otheruid=" + me + "&type=1");
        // Accept the privacy notice so the main screen is usable.
        Driver driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity").clickText("同意");
        ((FragmentActivity) driver.current()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConcernMyFragment()).commit();
        // Runs the commit and lets the list load before looking for the fan's name.
        driver.settle();
        assertNotNull(driver.findText("小红"));
    }
}
