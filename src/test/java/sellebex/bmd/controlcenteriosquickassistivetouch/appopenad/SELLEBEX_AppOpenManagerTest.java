package sellebex.bmd.controlcenteriosquickassistivetouch.appopenad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SELLEBEX_AppOpenManagerTest {

    @Test
    public void comingToTheForegroundRequestsAnAppOpenAd() {
        // the system creates the manifest's lifecycle-process provider; the application has
        // already registered its app-open manager on ProcessLifecycleOwner
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();

        // the ad stand-in never fills: the manager's request ends in a no-fill (error 3)
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppOpenManager");
        assertFalse(logs.isEmpty());
        for (ShadowLog.LogItem log : logs) {
            assertEquals("App open ad failed to load: 3", log.msg);
        }
        screen.pause().stop().destroy();
    }
}
