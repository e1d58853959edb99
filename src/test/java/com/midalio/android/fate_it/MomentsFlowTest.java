/*
 * Runs the moment feed and the own-video screens in Robolectric against a new StubServer per test.
 * In the moment test one user posts and, where needed, the other signs in to see and like the
 * post. Setup also mounts external storage and grants the storage permissions, because photos and
 * videos are picked as files. The video test writes its own file and gives Robolectric's media
 * retriever a duration and a frame for it. The app can then read both without real media.
 */
package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.midalio.android.fate_it.ui.DynamicFragment;
import com.midalio.android.fate_it.ui.PlayerActivity;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import host.Driver;
import server.StubServer;

/** Moments and one's own videos in the older app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class MomentsFlowTest {
    /**
     * A new server for every test, made in start; users and driver depend on it.
     */
    private StubServer server;
    private FateUsers users;
    private Driver driver;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        users = new FateUsers(server);
        ShadowChoreographer.setPaused(true);
        // as on a phone: the external storage is there, and the app may use it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aMomentWithTwoPhotosIsSeenAndLikedByTheOther() throws Exception {
        Map<String, Object> woman = users.register("小红", "2"), man = users.register("阿明", "1");
        signIn(woman);
        driver.click("g2").click("q7");
        driver.type("ha", "今天去海边了");
        // Each pass taps the first a01 slot and picks one file, so after the loop the post holds
        // two images.
        for (String name : new String[]{"sea.jpg", "sky.jpg"}) {
            driver.click("a01", 0).click("jq");
            driver.pick(ProfilesFlowTest.picture(name).getPath());
        }
        // a9i publishes; the waiting-for-review toast confirms the server took the post.
        driver.click("a9i");
        assertTrue(driver.notes().contains("toast: 发布成功，等待审核"));
        String feed = users.as(man, "/moment/newLists");
        // The regex needs exactly two non-empty strings in imglist, so one lost upload fails the
        // test.
        assertTrue(feed, feed.matches(".*\"imglist\":\\[\"[^\"]+\",\"[^\"]+\"\\].*"));

        signIn(man);
        driver.click("g2").click("a2i", 1);
        // The moments list sits in a nested fragment, found by PeopleFlowTest's search of the
        // fragment tree.
        DynamicFragment moments = (DynamicFragment) PeopleFlowTest.fragment(driver, DynamicFragment.class);
        assertTrue(PeopleFlowTest.texts(moments.getView()).contains("今天去海边了"));
        // The like is clicked on the fragment's own view; settle lets the request finish before
        // the server is asked.
        moments.getView().findViewById(com.dordevio.miliao.R.id.q6).performClick();
        driver.settle();
        // The feed is fetched twice: once as the failure message and once for the check itself.
        assertTrue(users.as(man, "/moment/newLists"), users.as(man, "/moment/newLists").contains("\"like_num\":1"));
    }

    @Test
    public void ownVideoIsUploadedPlaysAndIsDeleted() throws Exception {
        Map<String, Object> woman = users.register("小红", "2");
        signIn(woman);
        driver.go("MyVideoListActivity").click("acy", 0);
        // The video file holds 2048 zero bytes; its length is checked again after upload to show
        // the whole file reached the server.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dance.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        Uri uri = Uri.fromFile(video);
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
        // METADATA_KEY_DURATION is in milliseconds. The test expects videoDuration 5 from 5000, so
        // the duration is sent in whole seconds.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(source, -1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        driver.pick(video.getPath());
        assertTrue(driver.notes().contains("toast: 上传成功,请等待审核"));
        // The reply's data is parsed as a list of maps; this user has only one video, at index 0.
        List<Map<String, Object>> videos = (List<Map<String, Object>>) FateUsers.GSON.fromJson(users.as(woman, "/user/videoList"), Map.class).get("data");
        assertEquals("5", videos.get(0).get("videoDuration"));
        assertEquals(2048, users.get((String) videos.get(0).get("video")).length());

        // Index 0 of acy was the entry that led to the picker; once the list is reopened, index 1
        // is the uploaded video.
        driver.back().go("MyVideoListActivity").click("acy", 1);
        assertTrue(driver.current() instanceof PlayerActivity);
        driver.back().click("l9").clickText("删除"); // the last video deleted leaves the list
        // The dump is the failure message, so a failing run shows the whole screen.
        assertTrue(driver.dump(), !driver.dump().contains("#l9"));
    }

    /**
     * Same setup as the other flow tests: server sign-in, no agreement, a fresh sayHi time, then
     * MainActivity.
     */
    private void signIn(Map<String, Object> user) {
        users.signIn(user);
        PrefsManager.getInstance().putBoolean2("show_protocol", false);
        PrefsManager.getInstance().putLong2("sayHi", System.currentTimeMillis());
        driver = new Driver().go("com.midalio.android.fate_it.ui.MainActivity");
    }
}
