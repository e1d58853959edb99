/*
 * Walks a new user's first run on activities built directly with Robolectric, without the Driver:
 * launcher consent and permissions, phone code sign-in, profile completion, the main tabs, and a
 * later start that lands on the main screen. Steps that reach the stub server are not taken as
 * done after the click; waitUntil waits for a visible effect, and follow picks up the activity
 * that was started next. Small helpers set and read TextViews by id and press a button of the
 * latest dialog, idling the main looper so the click takes effect.
 */
package com.bravatro.assemble;

import static com.bravatro.assemble.AppServer.codeFor;
import static com.bravatro.assemble.AppServer.follow;
import static com.bravatro.assemble.AppServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.draviria.person.PersonFragment;
import com.module.DynamicFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.StubServer;

/** The way of a new user: launcher, phone sign-in, profile completion, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Started once for the class; each test signs up its own phone number.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppServer.start();
    }

    @Test
    public void a01LauncherTakesNewUserToPhoneLoginAfterPrivacyConsent() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Accepts the privacy dialog shown at launch.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // it asks for its permissions and moves on only when the user has answered
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertFalse(launcher.isFinishing());
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        follow(PhoneLoginActivity.class);
    }

    @Test
    public void a02PhoneLoginNeedsThePhoneAndTheCodeTheServerSent() {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_send_verifycode).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_weixin_login).performClick();
        // Under Robolectric WeChat is never installed, so this toast is always shown.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        String phone = "13800000002";
        String code = sendCode(login, phone);
        // the number typed again during the countdown doesn't allow a second request
        type(login, R.id.et_phone, phone);
        assertFalse(login.findViewById(R.id.tv_send_verifycode).isEnabled());
        // Picks a wrong code that cannot equal the real one: "111111" if the real code is
        // "000000", else "000000".
        type(login, R.id.et_verifiycode, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_phone_login).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_verifiycode, code);
        login.findViewById(R.id.tv_phone_login).performClick();
        waitUntil(login::isFinishing);
        follow(PerfectInformationActivity.class);
        // The signed-in user kept in BaseRuntimeData has the id of the record the server created
        // for the number.
        assertEquals(server.store.userByPhone(phone).get("id"), BaseRuntimeData.getInstance().getUser().getId());
    }

    @Test
    public void a03NewAccountCompletesItsProfileAndReachesMain() {
        PerfectInformationActivity info = signInNewUser("13800000003");
        info.findViewById(R.id.tv_finish).performClick();
        // Finishing before a sex is picked is refused with a toast.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.iv_boy).performClick();
        info.findViewById(R.id.tv_change_another_one).performClick();
        // The random nickname arrives from the server, so the test waits until the field is no
        // longer empty.
        waitUntil(() -> text(info, R.id.et_nickname).length() > 0);
        info.findViewById(R.id.tv_finish).performClick();
        waitUntil(info::isFinishing);
        follow(MainActivity.class);
        assertEquals(text(info, R.id.et_nickname), server.store.userByPhone("13800000003").get("nickname"));
        // Choosing the boy icon is stored as sex 1.
        assertEquals(1, server.store.userByPhone("13800000003").get("sex"));
    }

    @Test
    public void a05MainTabsSwitchAndASignedInStartLandsOnMain() {
        PerfectInformationActivity info = signInNewUser("13800000005");
        type(info, R.id.et_nickname, "小五");
        info.findViewById(R.id.iv_girl).performClick();
        info.findViewById(R.id.tv_finish).performClick();
        waitUntil(info::isFinishing);
        MainActivity main = follow(MainActivity.class);
        main.findViewById(R.id.tv_person).performClick();
        // Idling runs the fragment switch before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_person).isSelected());
        assertTrue(shown(main, PersonFragment.class));
        assertEquals("小五", text(main, R.id.tv_person_nickname));
        main.findViewById(R.id.tv_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, DynamicFragment.class));
        assertFalse(shown(main, PersonFragment.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the main screen asks for confirmation, and the positive button finishes the
        // activity.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());

        // The next start: what is in memory is gone, the device still holds the signed-in user, who
        // allowed the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Re-initialising with the same app config drops what is kept in memory, as a fresh
        // process would, while stored sign-in data remains.
        BaseRuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), BaseRuntimeData.getInstance().getAppConfig());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // With the sign-in kept and the permissions granted, the launcher goes past login straight
        // to the main screen.
        follow(MainActivity.class);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsTheUserOut() {
        BaseRuntimeData.getInstance().setUser(new User());
        // The server has no session for this sid, so the main screen's first request is rejected.
        BaseRuntimeData.getInstance().setSid("forgotten");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The rejection signs the user out, and the app then goes to phone login.
        waitUntil(() -> !BaseRuntimeData.getInstance().isLogin());
        follow(PhoneLoginActivity.class);
    }

    /**
     * Signs in a number the server has not seen yet and returns the profile-completion screen it
     * leads to.
     */
    private static PerfectInformationActivity signInNewUser(String phone) {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.et_verifiycode, sendCode(login, phone));
        login.findViewById(R.id.tv_phone_login).performClick();
        waitUntil(login::isFinishing);
        return follow(PerfectInformationActivity.class);
    }

    private static String sendCode(PhoneLoginActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_send_verifycode).performClick();
        // Waits until the server has logged a code for the number, then returns that code.
        waitUntil(() -> codeFor(phone) != null);
        return codeFor(phone);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the click's handlers before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // Only the first fragment of the type counts, and its visibility is the answer; if no
        // fragment of the type was added, the result is false.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isVisible();
            }
        }
        return false;
    }
}
