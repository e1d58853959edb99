package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midalio.android.fate_it.utils.ServiceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DriverTest {

    /** Goes on at once and finishes, as a launcher does. */
    public static class Forward extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            startActivity(new Intent(this, Target.class));
            finish();
        }
    }

    public static class Target extends Activity {
        static int created;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            created++;
        }
    }

    /** A list of rows; the rows clicked are kept. */
    public static class Rows extends Activity {
        static final List<Integer> clicked = new ArrayList<>();
        static String id;
        static int count;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            id = getIntent().getStringExtra("id");
            count = getIntent().getIntExtra("count", -1);
            ListView list = new ListView(this);
            list.setId(android.R.id.list);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[] {"甲", "乙", "丙"}));
            list.setOnItemClickListener((parent, view, position, rowId) -> clicked.add(position));
            setContentView(list);
        }
    }

    /** Asks the gallery for a picture, as the picture selector does; shows a modal dialog when asked. */
    public static class Asks extends Activity {
        static Intent answer;
        static int resultCode;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            ListView list = new ListView(this);
            list.setId(android.R.id.list);
            setContentView(list);
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 15);
        }

        @Override
        protected void onActivityResult(int requestCode, int code, Intent data) {
            resultCode = requestCode == 15 ? code : -100;
            answer = data;
            new android.app.AlertDialog.Builder(this).setMessage("ok?").show();
        }
    }

    /** Started and bound as ChatSessionManager does it; ticks on the main looper while it runs. */
    public static class Ticker extends Service {
        static Ticker running;
        static int ticks;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                ticks++;
                handler.postDelayed(this, 1000);
            }
        };
        final IBinder binder = new Binder();
        int starts;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            starts++;
            return START_STICKY;
        }

        @Override
        public void onCreate() {
            running = this;
            handler.post(tick);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return binder;
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(tick);
            running = null;
        }
    }

    private static StubServer first;

    /** The first terminal's server stand-in; this host is the second one, given its address. */
    @BeforeClass
    public static void firstHostsServer() throws Exception {
        first = StubServer.start(0);
        System.setProperty("host.server", first.url());
        assertNull(Main.server());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("host.server");
        first.stop();
    }

    @Test
    public void anActivityStartedByOneThatFinishesStartsOnce() {
        Target.created = 0;
        Driver driver = new Driver().go(Forward.class.getName());
        assertEquals(Target.class, driver.current().getClass());
        assertEquals(1, Target.created);
    }

    @Test
    public void goPassesExtrasAndARowIsClickedByPositionAndByText() {
        Rows.clicked.clear();
        Driver driver = new Driver().go(Rows.class.getName(), "id=42", "count:int=3");
        assertEquals("42", Rows.id);
        assertEquals(3, Rows.count);
        driver.click("android:id/list", 2).clickText("乙");
        assertEquals(List.of(2, 1), Rows.clicked);
    }

    @Test
    public void aStartedServiceRunsSharesItsBindingAndStopsWhenStopped() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = Ticker.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        Driver driver = new Driver();
        // the app's own background service, started by AppController.init
        driver.settle();
        assertTrue(ServiceUtils.isServiceRunning(app, "com.app.service.BBYService"));

        Intent intent = new Intent(app, Ticker.class);
        IBinder[] bound = new IBinder[1];
        int[] startsWhenBound = new int[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
                startsWhenBound[0] = Ticker.running.starts;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        app.startService(intent);
        app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Ticker.ticks = 0;
        driver.settle();
        assertNotNull(Ticker.running);
        assertEquals(Ticker.running.binder, bound[0]);
        assertEquals("started before the client hears of the binding, as on Android", 1, startsWhenBound[0]);
        assertTrue(Ticker.ticks > 0);

        app.unbindService(connection);
        driver.settle();
        assertNotNull("a started service outlives its binding", Ticker.running);
        app.stopService(intent);
        driver.settle();
        assertNull(Ticker.running);
    }

    @Test
    public void theGalleryIsAnsweredWithAFileAndADialogHoldsTheTapsBelowIt() throws Exception {
        java.io.File picture = java.io.File.createTempFile("picked", ".png");
        Driver driver = new Driver().go(Asks.class.getName()).pick(picture.getPath());
        assertEquals(Activity.RESULT_OK, Asks.resultCode);
        assertEquals(picture.getAbsolutePath(), Asks.answer.getData().getPath());
        try {
            driver.click("android:id/list", 0);
            org.junit.Assert.fail("a tap went through the dialog");
        } catch (Driver.Refused expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("under a dialog"));
        }
    }

    /** Three pages to swipe through. */
    public static class Pages extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            androidx.viewpager.widget.ViewPager pager = new androidx.viewpager.widget.ViewPager(this);
            pager.setId(android.R.id.list);
            pager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
                @Override
                public int getCount() {
                    return 3;
                }

                @Override
                public boolean isViewFromObject(android.view.View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(android.view.ViewGroup container, int position) {
                    android.widget.TextView page = new android.widget.TextView(container.getContext());
                    page.setText("第" + position + "页");
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(android.view.ViewGroup container, int position, Object object) {
                    container.removeView((android.view.View) object);
                }
            });
            setContentView(pager);
        }
    }

    @Test
    public void aSwipeTurnsAPage() {
        Driver driver = new Driver().go(Pages.class.getName()).swipe("android:id/list", "left", 0);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) driver.find("android:id/list")).getCurrentItem());
    }

    @Test
    public void aPickedVideoHasTheLengthAndSizeItsHeaderGives() throws Exception {
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(clip.toPath(), mp4(6500));
        new Driver().go(Asks.class.getName()).pick(clip.getPath());
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        retriever.setDataSource(clip.getAbsolutePath());
        assertEquals("6500", retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
        assertEquals("240", retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    /** The header of a 320x240 MP4 clip this long, as the host reads it. */
    public static byte[] mp4(int millis) throws java.io.IOException {
        java.io.ByteArrayOutputStream mp4 = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(mp4);
        out.writeInt(16); out.writeBytes("ftypisom"); out.writeInt(512);
        out.writeInt(8 + 108 + 92); out.writeBytes("moov");
        out.writeInt(108); out.writeBytes("mvhd"); out.writeInt(0); out.writeInt(0); out.writeInt(0);
        out.writeInt(1000); out.writeInt(millis); out.write(new byte[80]); // timescale, duration, the rest
        out.writeInt(92); out.writeBytes("trak");
        out.writeInt(84); out.writeBytes("tkhd"); out.write(new byte[68]); out.writeInt(320 << 16); out.writeInt(240 << 16);
        return mp4.toByteArray();
    }

    @Test
    public void aSecondHostReachesTheFirstOnesServer() {
        Driver driver = new Driver().start();
        driver.click("android:id/button1").type("et_phone", "13900000077").click("tv_send_verifycode");
        Map<String, String> codes = ReflectionHelpers.getField(first.store, "codes");
        assertTrue("the code was asked of the first host's server", codes.containsKey("13900000077"));
    }
}
