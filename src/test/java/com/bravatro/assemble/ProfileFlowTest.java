/*
 * Drives profile screens end to end in Robolectric against the stub server. It covers another
 * user's profile (follow, remark, block, album preview) and one's own (editor, voice intro, album,
 * cover video, real-name and face checks, video goddess settings). It also holds helpers shared
 * with the other flow tests. signIn takes a new phone number through login and profile completion
 * to the main screen. The view helpers find and click rows by their text, and NetDriver makes
 * every settle wait for the app's pending HTTP calls. Results are checked in the stub server's
 * store, whose user maps the app's requests change in place.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.HTTPCaller;
import com.bravatro.assemble.activity.AliRealNameAuthActivity;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.bravatro.assemble.activity.GoddessSettingActivity;
import com.bravatro.assemble.activity.LivingCameraActivity;
import com.bravatro.assemble.activity.LivingResultActivity;
import com.bravatro.assemble.activity.P2pVideoActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.RealNameAuthenticationActivity;
import com.bravatro.assemble.activity.VideoGoddessActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.dordabex.album.AlbumAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import host.Driver;
import okhttp3.OkHttpClient;
import server.StubServer;

/** A user's profile and one's own, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {
    /** A picture the gallery or camera gives. */
    private static final String PICTURE = "src/main/res/mipmap-xxhdpi/ic_launcher.png";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppServer.start();
    }

    @Test
    public void a06FollowRemarkAndBlockAnotherUserFromTheYuanfenTab() {
        // The other user exists only on the server and is found in the main list by the start of
        // its row text.
        Map<String, Object> other = signedUpUser("13700000601", "小鹿06", 0);
        Driver driver = signIn("13700000602");
        clickRow(driver, "android:id/list", "小鹿06");
        assertTrue(driver.current() instanceof UserDetailActivity);
        assertEquals("小鹿06", text(driver, "tv_nickname"));

        driver.click("tv_follow");
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        // The signed-in user's follow_ids must now hold the other's id, compared as the Integer
        // stored in the map.
        assertTrue(ids(me("13700000602"), "follow_ids").contains(other.get("id")));

        driver.click("iv_more");
        clickDialogItem(driver, "设置备注");
        driver.type("et_remark", "老同学");
        driver.click("android:id/button1");
        // The remark replaces the nickname shown on the profile.
        assertEquals("老同学", text(driver, "tv_nickname"));

        driver.click("iv_more");
        clickDialogItem(driver, "拉黑");
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());
        // Blocking also drops the follow, and after going back the blocked user is no longer
        // listed.
        assertFalse(ids(me("13700000602"), "follow_ids").contains(other.get("id")));
        driver.back();
        assertFalse(driver.dump().contains("小鹿06"));
    }

    @Test
    public void a07a08EditorSavesNicknameAndMonologueAndRefusesAnEmptyNickname() {
        Driver driver = signIn("13700000701");
        driver.click("tv_person");
        driver.click("tv_person_edit_profile");
        clickText(driver, "recyclerview", "昵称");
        // A nickname of one space counts as empty, and leaving the sub-screen with it is refused.
        driver.type("et_nickname", " ");
        driver.back();
        // This extra settle lets the editor finish handling back before the toast is read.
        driver.settle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        clickText(driver, "recyclerview", "昵称");
        driver.type("et_nickname", "新名字07");
        driver.back();
        clickText(driver, "recyclerview", "内心独白");
        driver.type("et_monologue", "喜欢看海");
        driver.back();
        // The top-right action saves and returns to the main screen; the saved values are then
        // read from the store.
        driver.click("view_top_right");
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("新名字07", me("13700000701").get("nickname"));
        assertEquals("喜欢看海", me("13700000701").get("monologue"));
    }

    @Test
    public void a09a10EditorSavesAPickedJobAndTagsButNotTooManyTags() {
        Driver driver = signIn("13700000901");
        driver.click("tv_person");
        driver.click("tv_person_edit_profile");
        clickText(driver, "recyclerview", "职业");
        clickText(driver, "recyclerview_mainjob", "教育");
        clickText(driver, "recyclerview_subjob", "教师");
        // Picking a main job and then a sub job shows the sub job beside the title.
        assertEquals("教师", rowValue(driver, "职业"));
        clickText(driver, "recyclerview", "运动");
        // Six tags are selected, one over the limit of five, so leaving is refused. Unselecting
        // one leaves the other five, which are saved in the order they were picked.
        for (String tag : new String[]{"跑步", "游泳", "瑜伽", "健身", "篮球", "骑行"}) {
            clickText(driver, "recyclerview", tag);
        }
        driver.back();
        assertEquals("选中标签不能超过5个", ShadowToast.getTextOfLatestToast());
        clickText(driver, "recyclerview", "篮球");
        driver.back();
        driver.click("view_top_right");
        assertEquals("教师", me("13700000901").get("occupation"));
        assertEquals("[跑步, 游泳, 瑜伽, 健身, 骑行]", String.valueOf(((Map<?, ?>) me("13700000901").get("sports")).get("list")));
    }

    @Test
    public void a11VoiceIntroIsRecordedUploadedAndShownOnOnesProfile() {
        Driver driver = signIn("13700001101");
        driver.click("tv_person");
        driver.click("tv_person_audio_tag");
        // The first click starts recording and the second stops it and uploads it.
        driver.click("voice_record_view");
        driver.click("voice_record_view");
        assertEquals("语音介绍已上传，等待审核", ShadowToast.getTextOfLatestToast());
        String audio = (String) me("13700001101").get("audio_url");
        // The uploaded voice lands under the stub's user file path.
        assertTrue(audio, audio.startsWith(server.url() + "/files/user/"));
        assertTrue((Integer) me("13700001101").get("audio_duration") >= 3);
        // A restart makes the profile load the saved intro from the server; its length shows as
        // seconds followed by a quote mark, so 3 reads 3".
        driver.restart();
        driver.click("tv_person");
        driver.click("tv_person_profile");
        assertEquals(me("13700001101").get("audio_duration") + "\"", text(driver, "tv_voice_lenth_time"));
    }

    @Test
    public void a12AlbumTakesAPickedPictureAndDeletesIt() {
        Driver driver = signIn("13700001201");
        driver.click("tv_person");
        driver.click("tv_person_album");
        driver.click("iv_album_add");
        driver.pick(PICTURE);
        driver.click("tv_save");
        // albums is the store's own list, which the delete below empties in place, so the same
        // reference is checked again.
        List<?> albums = (List<?>) me("13700001201").get("albums");
        assertEquals(1, albums.size());
        // Tapping the saved picture offers deletion, which the dialog's positive button confirms.
        driver.click("iv_album");
        clickDialogItem(driver, "删除");
        driver.click("android:id/button1");
        assertTrue(albums.isEmpty());

        // a picture picked and moved before an uploaded one is saved and shown with it
        driver.click("iv_album_add");
        driver.pick(PICTURE);
        driver.click("tv_save");
        driver.click("iv_album_add");
        driver.pick(PICTURE);
        RecyclerView list = (RecyclerView) driver.find("recyclerview");
        ((AlbumAdapter) list.getAdapter()).onItemMove(1, 0);
        driver.click("tv_save");
        assertEquals(2, ((List<?>) me("13700001201").get("albums")).size());
        // Two pictures are saved on the server, while the adapter reports one item more than that.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void a13a62CoverVideoNeedsAPickedVideoPlaysAnExampleAndIsSaved() throws IOException {
        Map<String, Object> other = signedUpUser("13700001301", "小鹿13", 0);
        // Gives the server a user with a cover video, so the example player has something to show.
        other.put("cover_url", server.url() + "/files/user/example.mp4");
        Driver driver = signIn("13700001302");
        driver.click("tv_person");
        driver.click("tv_person_cover_video");
        driver.click("tv_commit");
        assertEquals("请您选择封面视频", ShadowToast.getTextOfLatestToast());
        driver.click("iv_example");
        assertTrue(driver.current() instanceof FullScreenPlayActivity);
        driver.click("iv_close");
        driver.click("fl_content");
        // A header for a five-second clip (5000 ms) is written to the cache directory and picked.
        driver.pick(file("cover.mp4", mp4(5000)).getPath());
        driver.click("tv_commit");
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals(1, me("13700001302").get("cover_status"));
        assertTrue(((String) me("13700001302").get("cover_url")).startsWith(server.url() + "/files/"));
        assertTrue(((String) me("13700001302").get("cover_preview_url")).startsWith(server.url() + "/files/")); // its first frame
    }

    @Test
    public void a61AlbumPictureOfAProfileOpensFullScreen() {
        Map<String, Object> other = signedUpUser("13700006101", "小鹿61", 0);
        // Two album pictures, with ids 6101 and 6102, are served from the stub's album path; the
        // preview opens on the first of two.
        List<Map<String, Object>> albums = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> album = new java.util.LinkedHashMap<>();
            album.put("id", 6100 + i);
            album.put("file_url", server.url() + "/files/album/" + i);
            albums.add(album);
        }
        other.put("albums", albums);
        Driver driver = signIn("13700006102");
        clickRow(driver, "android:id/list", "小鹿61");
        driver.click("iv_banner");
        assertTrue(driver.current() instanceof PicturePreviewActivity);
        assertEquals("1/2", text(driver, "tv_index"));
    }

    @Test
    public void a14RealNameVerificationByHandNeedsBothPhotosAndIsKeptInReview() {
        Driver driver = signIn("13700001401");
        driver.click("tv_person");
        driver.click("tv_person_idcard_auth");
        assertTrue(driver.current() instanceof AliRealNameAuthActivity);
        driver.click("tv_online_service");
        assertTrue(driver.current() instanceof RealNameAuthenticationActivity);
        driver.type("et_name", "张三");
        driver.type("et_idcard", "11010119900101123X");
        // Name and ID number alone are refused until both the handheld-card photo and the other
        // photo are picked.
        driver.click("tv_commit");
        assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());
        driver.click("rl_hold_identity_authentication");
        driver.pick(PICTURE);
        driver.click("rl_identity_authentication_avatar");
        driver.pick(PICTURE);
        driver.click("tv_commit");
        // Status 0 keeps the request in review; the dialog's positive button then returns to the
        // main screen.
        assertEquals(0, me("13700001401").get("id_card_auth"));
        driver.click("android:id/button1");
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void a50a15a16VideoGoddessIsAppliedForFromVideoDatingThenSetsPriceAndDoNotDisturb() {
        // Signs up with iv_girl instead of the default iv_boy.
        Driver driver = signIn("13700001501", "iv_girl");
        Map<String, Object> me = me("13700001501");
        // Marks avatar, cover and album as done in the store, so the first application lists only
        // the real-person check as missing and shows nothing as in review.
        for (String done : new String[]{"avatar_status", "cover_status", "album_status"}) {
            me.put(done, 1);
        }
        driver.click("tv_person");
        driver.click("tv_person_video_dating");
        assertTrue(driver.current() instanceof P2pVideoActivity);
        driver.click("view_top_right");
        assertTrue(driver.current() instanceof VideoGoddessActivity);
        driver.click("tv_video_goddess");
        assertTrue(driver.dump().contains("请先完成：真人认证"));
        assertFalse(driver.dump().contains("审核中"));
        driver.click("android:id/button1");
        // With real_person_status set to 0, the second application goes through and sets
        // video_goddess_status to 1.
        me.put("real_person_status", 0);
        assertTrue(driver.current() instanceof P2pVideoActivity);
        driver.click("view_top_right");
        driver.click("tv_video_goddess");
        assertEquals(1, me.get("video_goddess_status"));
        driver.back();
        driver.click("view_top_right");
        assertTrue(driver.current() instanceof GoddessSettingActivity);
        driver.click("rl_video_price");
        // Confirming the two price dialogs in turn sets the price to free.
        driver.click("android:id/button1");
        driver.click("android:id/button1");
        assertEquals("免费", text(driver, "tv_video_price_state"));
        // Turning the switch on and confirming stores disturb_status 1.
        driver.click("sb_switch");
        driver.click("android:id/button1");
        assertEquals(1, me.get("disturb_status"));
    }

    @Test
    public void a51FaceCertificationTakesAPhotoAndKeepsItInReview() {
        Driver driver = signIn("13700005101");
        driver.click("tv_person");
        driver.click("tv_person_real_person_auth");
        driver.click("tv_start");
        assertTrue(driver.current() instanceof LivingCameraActivity);
        driver.click("tv_shoot");
        driver.pick(PICTURE);
        assertTrue(driver.current() instanceof LivingResultActivity);
        assertEquals("审核中，请耐心等待", text(driver, "tv_result"));
        // The photo is only taken into review, leaving real_person_status at 0.
        assertEquals(0, me("13700005101").get("real_person_status"));
    }

    static File file(String name, byte[] bytes) throws IOException {
        // Writes the bytes to the given name in the app's cache directory, replacing any file of
        // that name, and returns the file so its path can be picked.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** A Driver whose steps also wait for the app's requests to the server to be answered (a loaded machine answers late). */
    static class NetDriver extends Driver {
        @Override
        public void settle() {
            // Reads HTTPCaller's OkHttp client by reflection, to see its dispatcher's running and
            // queued calls.
            OkHttpClient client = ReflectionHelpers.getField(HTTPCaller.Instance(), "client");
            // Each round settles the base driver first, so calls started during that settle are
            // counted before deciding. The loop stops when none are pending or after round 40,
            // that is after at most 41 settles, so a call that never ends cannot hang the test.
            for (int round = 0; ; round++) {
                super.settle();
                if (round >= 40 || client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0) {
                    return;
                }
            }
        }
    }

    /** A user who signed up and completed the profile, made on the server. */
    static Map<String, Object> signedUpUser(String phone, String nickname, int sex) {
        // Same as PostsFlowTest.user but also fills age_text; it returns the store's own record.
        Map<String, Object> user = server.store.createUser(phone);
        user.put("nickname", nickname);
        user.put("sex", sex);
        user.put("age", "");
        user.put("age_text", "");
        user.put("avatar_url", "");
        user.put("redirect_url", "");
        return user;
    }

    static Map<String, Object> me(String phone) {
        return server.store.userByPhone(phone);
    }

    @SuppressWarnings("unchecked")
    static List<Integer> ids(Map<String, Object> user, String key) {
        return (List<Integer>) user.get(key);
    }

    /** Signs a new user up through the launcher, phone login and profile completion, onto the main screen. */
    static Driver signIn(String phone) {
        return signIn(phone, "iv_boy");
    }

    /** sex: "iv_boy" or "iv_girl". */
    static Driver signIn(String phone, String sex) {
        Driver driver = new NetDriver().start();
        // Follows the sign-up screens in order: the first dialog's positive button, the phone and
        // the code AppServer gives for it, login, tv_change_another_one, the sex, its confirmation
        // and finish. Each test passes its own phone numbers.
        driver.click("android:id/button1");
        driver.type("et_phone", phone);
        driver.click("tv_send_verifycode");
        driver.type("et_verifiycode", AppServer.codeFor(phone));
        driver.click("tv_phone_login");
        driver.click("tv_change_another_one");
        driver.click(sex);
        driver.click("android:id/button1");
        driver.click("tv_finish");
        return driver;
    }

    static String text(Driver driver, String id) {
        // Fails with ClassCastException when the view is not a TextView.
        return ((TextView) driver.find(id)).getText().toString();
    }

    static List<String> rows(Driver driver, String listId) {
        ListView list = (ListView) driver.find(listId);
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Row texts are the adapter items' toString, which is also what clickRow matches and
            // reports.
            rows.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return rows;
    }

    /** Clicks the first row of the list whose text starts with the given one. */
    static void clickRow(Driver driver, String listId, String start) {
        ListView list = (ListView) driver.find(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(start)) {
                // The click passes no view and uses the position as the row id, then settles so
                // the opened screen is ready.
                list.performItemClick(null, i, i);
                driver.settle();
                return;
            }
        }
        // The failure lists every row text, to show what the list held.
        throw new AssertionError("no row " + start + " in " + rows(driver, listId));
    }

    /** Clicks the row of a RecyclerView that shows the text, scrolling down to it. */
    static void clickText(Driver driver, String recyclerId, String text) {
        ViewGroup list = (ViewGroup) driver.find(recyclerId);
        // Only laid-out children are searched, so the list is scrolled by half its height up to
        // five times. A row further down than that, or any row in a list of height 0, is reported
        // missing.
        for (int page = 0; page < 5; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (!texts(row, text).isEmpty()) {
                    row.performClick();
                    driver.settle();
                    return;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            driver.settle();
        }
        throw new AssertionError("no row " + text + " in " + recyclerId);
    }

    /** The value the profile editor shows beside the title. */
    static String rowValue(Driver driver, String title) {
        ViewGroup list = (ViewGroup) driver.find("recyclerview");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!texts(row, title).isEmpty()) {
                // Only rows currently laid out are searched, without scrolling, and the value is
                // read from the row's tv_content.
                return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static List<View> texts(View view, String text) {
        List<View> found = new java.util.ArrayList<>();
        // Matches the whole text exactly, depth first, and collects every match; callers only test
        // whether any were found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    static void clickDialogItem(Driver driver, String text) {
        // The latest dialog must be an AlertDialog with a list; an item matches when its toString
        // equals the text.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
                list.performItemClick(null, i, i);
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The header of a 320x240 MP4 clip this long, as the host reads it. */
    static byte[] mp4(int millis) throws IOException {
        java.io.ByteArrayOutputStream mp4 = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(mp4);
        // The ftyp box is 16 bytes: its size, its type, the major brand isom and a minor version.
        out.writeInt(16); out.writeBytes("ftypisom"); out.writeInt(512);
        // moov holds its own 8-byte header plus mvhd (108 bytes) and trak (92 bytes), 208 bytes in
        // all.
        out.writeInt(8 + 108 + 92); out.writeBytes("moov");
        // mvhd has 8 header bytes, then zeroed version-and-flags, creation and modification
        // fields, then timescale, duration and 80 zero bytes, 108 in all. A timescale of 1000
        // counts milliseconds, so mp4(5000) lasts 5 s.
        out.writeInt(108); out.writeBytes("mvhd"); out.writeInt(0); out.writeInt(0); out.writeInt(0);
        out.writeInt(1000); out.writeInt(millis); out.write(new byte[80]); // timescale, duration, the rest
        out.writeInt(92); out.writeBytes("trak");
        // tkhd has 8 header bytes and 68 zero bytes, then width and height in 16.16 fixed point,
        // 320<<16 and 240<<16. No media data follows, only the headers.
        out.writeInt(84); out.writeBytes("tkhd"); out.write(new byte[68]); out.writeInt(320 << 16); out.writeInt(240 << 16);
        return mp4.toByteArray();
    }
}
