package host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void anActivityStartedByOneThatFinishesStartsOnce() {
        Target.created = 0;
        Driver driver = new Driver().go(Forward.class.getName());
        assertEquals(Target.class, driver.current().getClass());
        assertEquals(1, Target.created);
    }
}
