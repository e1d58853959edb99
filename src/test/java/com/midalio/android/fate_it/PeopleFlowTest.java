/*
 * Checks the older app's people-finding screens in Robolectric against a new StubServer per test.
 * These are the recommendation, host, newest, nearby and ranking lists, plus greetings and the
 * say-hi screen. Other users are registered over HTTP, the app signs in as one of them, and lists
 * are read back as text. The static helpers fragment and texts search the current activity's
 * fragment tree and collect a view tree's texts in order. Other flow tests reuse both helpers.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.dialog.SayHiDialog;
import com.midalio.android.fate_it.ui.NearbyFragment;
import com.midalio.android.fate_it.ui.RecommendFragment;
import com.midalio.android.fate_it.ui.SimpleRankFragment;
import com.midalio.android.fate_it.ui.UserListFragment;
import com.midalio.android.fate_it.ui.VoiceListFragment;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import host.Driver;
import server.StubServer;

/** Finding people in the older app: the app is one user, the others are made over the server's HTTP API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class PeopleFlowTest {
    private StubServer server;
    private FateUsers users;
    private Driver driver;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        users = new FateUsers(server);
        // frames come as the host's clock runs, so an endless animation (the say-hi scan) ends each step
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theListsShowTheOtherGenderNewestFirstAmongNewUsers() throws Exception {
        users.register("小红", "2");
        users.register("阿强", "1");
        users.register("小芳", "2");
        signIn(users.register("阿明", "1"));
        // Both women are listed and the other man is not.
        List<String> recommended = texts(fragment(RecommendFragment.class).getView());
        assertTrue(recommended.toString(), recommended.contains("小红") && recommended.contains("小芳"));
        assertFalse(recommended.contains("阿强"));
        // the hosts' page is the first tab, dropped by the pager once the new users' page is shown
        assertTrue(texts(fragment(VoiceListFragment.class).getView()).contains("小芳"));
        // Tab 3 of a2i shows the new users' page.
        driver.click("a2i", 3);
        List<String> newest = texts(fragment(UserListFragment.class).getView());
        // 小芳 registered after 小红, so newest-first puts her earlier; the >= 0 check makes sure she
        // is there at all.
        assertTrue(newest.toString(), newest.indexOf("小芳") >= 0 && newest.indexOf("小芳") < newest.indexOf("小红"));
        assertTrue(texts(fragment(NearbyFragment.class).getView()).contains("小红"));
    }

    @Test
    public void greetingEveryoneNearbyLeavesAGreetingWithEach() throws Exception {
        Map<String, Object> woman = users.register("小红", "2");
        signIn(users.register("阿明", "1"));
        driver.click("a2i", 2);
        // c1 is clicked on the fragment's own view, then settle lets the greeting requests finish.
        fragment(NearbyFragment.class).getView().findViewById(com.dordevio.miliao.R.id.c1).performClick();
        driver.settle();
        assertTrue(driver.notes().contains("toast: 打招呼成功"));
        List<Map<String, Object>> got = users.ping(woman);
        // Gson reads JSON numbers as Double, so msgType is compared with 8.0.
        assertEquals(8.0, got.get(0).get("msgType"));
    }

    @Test
    public void callingAHostWithoutCoinsOffersARecharge() throws Exception {
        users.register("小红", "2");
        signIn(users.register("阿明", "1"));
        // The first zx view in the host list is clicked; with no coins, ju then leads to the
        // recharge offer.
        View row = fragment(VoiceListFragment.class).getView().findViewById(com.dordevio.miliao.R.id.zx);
        row.performClick();
        driver.settle();
        driver.click("ju");
        assertTrue(driver.dump(), driver.dump().contains("充值Y币"));
    }

    @Test
    public void theWealthRankingPutsWhoSpentMostFirst() throws Exception {
        Map<String, Object> woman = users.register("小红", "2");
        users.register("阿强", "1");
        Map<String, Object> man = users.register("阿明", "1");
        // The woman uploads a photo, and its id is later the pid the man pays for.
        Map<String, Object> photo = FateUsers.data(users.as(woman, "/upload/avatar", "type", "2", "content", PNG));
        Map<String, Object> spender = server.store.user(Integer.parseInt((String) man.get("uid")));
        // 100 coins and VIP for one hour, with vipExpires counted in seconds.
        spender.put("coins", 100);
        spender.put("vipExpires", System.currentTimeMillis() / 1000 + 3600);
        users.as(man, "/vip/payAuthLower", "otheruid", (String) woman.get("uid"), "type", "1", "pid", (String) photo.get("id"));
        signIn(man);
        driver.click("a2i", 4);
        // Settles up to 5 times until the ranking has loaded 阿强.
        for (int i = 0; i < 5 && !texts(fragment(SimpleRankFragment.class).getView()).contains("阿强"); i++) driver.settle();
        List<String> rich = texts(fragment(SimpleRankFragment.class).getView());
        assertTrue(rich.toString(), rich.indexOf("阿明") >= 0 && rich.indexOf("阿明") < rich.indexOf("阿强"));
        // One paid view leaves the spender with wealth 10.
        assertTrue(rich.contains("财富值:10"));
    }

    @Test
    public void theSayHiScreenGreetsEveryoneAndWaitsTwoHours() throws Exception {
        Map<String, Object> woman = users.register("小红", "2");
        users.signIn(users.register("阿明", "1"));
        // Unlike signIn, no sayHi time is stored, so the say-hi screen opens first.
        PrefsManager.getInstance().putBoolean2("show_protocol", false);
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
        assertTrue(driver.current() instanceof SayHiDialog);
        driver.click("j1");
        assertEquals(8.0, users.ping(woman).get(0).get("msgType"));
        assertFalse(driver.current() instanceof SayHiDialog);
        // After a restart the greeting time is kept, so reopening MainActivity does not show the
        // say-hi screen again.
        driver.restart();
        driver.go("com.midalio.android.fate_it.ui.MainActivity");
        assertFalse(driver.current() instanceof SayHiDialog);
    }

    /** A 1x1 PNG, base64. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** Signs the app in as the user and opens the main screen, with the agreement accepted and no say-hi screen due. */
    private void signIn(Map<String, Object> user) {
        users.signIn(user);
        PrefsManager.getInstance().putBoolean2("show_protocol", false);
        PrefsManager.getInstance().putLong2("sayHi", System.currentTimeMillis());
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        return fragment(driver, type);
    }

    /** The fragment of this class among the main screen's (tabs and their pages). */
    static Fragment fragment(Driver driver, Class<? extends Fragment> type) {
        // Starts from the current activity's support fragment manager; when nothing matches, it
        // fails with the whole screen dump.
        Fragment found = find(((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " in " + driver.dump());
        return found;
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return fragment;
            // Depth-first, first match wins. A fragment's children are searched only when it is
            // added, since an unattached fragment's child manager cannot be used.
            Fragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The texts shown under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A TextView is taken before any children, so the list follows the order of the view tree;
        // subclasses such as buttons count too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
