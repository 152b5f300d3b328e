/*
 * Drives the floating-button service with synthetic touches and checks what each stored gesture
 * action does to the device: started screens, window views, global accessibility actions, torch,
 * keyguard, radios, settings, ringer and volume. Each test gets a fresh service from startButton,
 * and most actions go through act, which stores a title for the single tap, taps, then advances
 * the main looper. The test's preferences object writes what the running service reads, so
 * changing an icon, gesture or menu slot mid-test takes effect without a restart. The static
 * accessibility instance is cleared after each test so one test's service never reaches the next.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import sellebex.bmd.controlcenteriosquickassistivetouch.R;
import sellebex.bmd.controlcenteriosquickassistivetouch.SELLEBEX_Custom_Menu;
import sellebex.bmd.controlcenteriosquickassistivetouch.SELLEBEX_MainActivity;
import sellebex.bmd.controlcenteriosquickassistivetouch.prefernce.SELLEBEX_AppPreferences;
import sellebex.bmd.controlcenteriosquickassistivetouch.receiver.SELLEBEX_MyAdminReceiver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SELLEBEX_AssistiveTouchServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context the service uses, so its writes are what the service
     * reads.
     */
    private final SELLEBEX_AppPreferences preferences = new SELLEBEX_AppPreferences(app);
    private ServiceController<SELLEBEX_AssistiveTouchService> controller;
    private SELLEBEX_AssistiveTouchService service;

    @Before
    public void startButton() {
        // Set before create because the button draws its icon when the service starts; the first
        // test checks this icon's centre pixel.
        preferences.setIconPath("file:///android_asset/theme_icon/icon_2.png");
        // startCommand(0, 1) passes no flags and start id 1, as a first plain start would.
        controller = Robolectric.buildService(SELLEBEX_AssistiveTouchService.class,
                new Intent(app, SELLEBEX_AssistiveTouchService.class)).create().startCommand(0, 1);
        service = controller.get();
    }

    @After
    public void clearAccessibilityService() {
        // A service set up by one test stays in this static field until reset here, which would
        // turn later "Recent" and "Lock" actions into global actions.
        SELLEBEX_MyAccessibilityService.instance = null;
    }

    /**
     * True only while the view is added to the window manager and not yet removed, so it tells
     * whether the button or menu is on screen.
     */
    private boolean shown(View view) {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(Context.WINDOW_SERVICE))).getViews().contains(view);
    }

    /**
     * All events of one gesture share downTime so the button reads them as one press; the event
     * time is always now and meta state is 0.
     */
    private void touch(int action, long downTime, float x, float y) {
        service.floatingButton.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Down and up at the same point with no move between, so the button sees a tap and not a drag.
     */
    private void tap() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 10, 10);
        touch(MotionEvent.ACTION_UP, down, 10, 10);
    }

    /** Runs an action as the user does: stored for the single tap, then a tap on the button. */
    private void act(String title) {
        preferences.setGestureTitle("st11", title);
        tap();
        // One second of idling lets an action the button posts after a tap run before the
        // assertions; a second tap within 50 ms instead counts as a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String nextScreen() {
        // Takes the oldest started intent off the queue, so each call sees the next screen once;
        // with none started it yields null and getAction throws.
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    private int centreColour() {
        // Samples pixel (48, 48) as the icon's centre, which needs a BitmapDrawable at least 49
        // pixels on each side.
        return ((BitmapDrawable) service.floatingButton.getDrawable()).getBitmap().getPixel(48, 48);
    }

    @Test
    public void buttonShowsTheChosenIconAndANewChoiceAtOnce() {
        assertTrue(shown(service.floatingButton));
        assertEquals(0xFF4499E9, centreColour());
        preferences.setIconPath("file:///android_asset/theme_icon/icon_3.png");
        // The new path shows without restarting the service, so the button follows the preference
        // while it runs.
        assertEquals(0xFFF3A000, centreColour());

        View button = service.floatingButton;
        // Destroying the service must also take the button off the window manager.
        controller.destroy();
        assertFalse(shown(button));
    }

    @Test
    public void buttonDragsAndItsGesturesRunTheirStoredActions() {
        preferences.setGestureTitle("st11", "Home");
        preferences.setGestureTitle("st12", "Open Menu");
        preferences.setGestureTitle("st13", "Hide Button");
        // Dragging from (10, 10) to (110, 60) moves the button by dx = 100, so x ends at x + 100;
        // a release after a move runs no tap action.
        int x = service.buttonParams.x;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 10, 10);
        touch(MotionEvent.ACTION_MOVE, down, 110, 60);
        touch(MotionEvent.ACTION_UP, down, 110, 60);
        assertEquals(x + 100, service.buttonParams.x);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A lone tap runs the "st11" action, Home, which starts the home screen.
        tap();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Two taps 50 ms apart count as a double tap and run "st12", opening the menu.
        tap();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        tap();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(service.menu);

        // A press held two seconds with no release runs "st13", Hide Button, which stops the
        // service.
        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 10, 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void menuShowsBothPagesWithStoredSlotsAndColour() {
        // Slots t1 to t6 fill the menu's first page, i2 gives slot two's image, t11 is on the
        // second page, and the colour paints the page background.
        preferences.setTitle("t1", "Home");
        preferences.setImage("i2", R.drawable.p_lock);
        preferences.setTitle("t2", "Lock");
        preferences.setTitle("t6", "Setting");
        preferences.setTitleTab2("t11", "Wi-Fi");
        preferences.setColor(Color.RED);
        act("Open Menu");
        View page = service.menu.getChildAt(0);
        assertTrue(shown(service.menu));
        assertEquals("Lock", ((TextView) page.findViewById(R.id.shutdowntxt)).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) page.getBackground()).getColor());

        // The setting button swaps the first page for the second, and back swaps it back; each
        // swap replaces child 0, so the page is looked up again.
        page.findViewById(R.id.setting).performClick();
        page = service.menu.getChildAt(0);
        assertEquals("Wi-Fi", ((TextView) page.findViewById(R.id.wifitxt)).getText().toString());
        page.findViewById(R.id.back).performClick();
        page = service.menu.getChildAt(0);
        assertNotNull(page.findViewById(R.id.add1));

        // A slot click runs that slot's action, here t1's Home, and closes the menu first.
        page.findViewById(R.id.add1).performClick();
        assertNull(service.menu);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        act("Open Menu");
        View menu = service.menu;
        // A click on the menu outside any slot closes it and takes it off screen.
        menu.performClick();
        assertNull(service.menu);
        assertFalse(shown(menu));
    }

    @Test
    public void screenActionsOpenTheirScreens() {
        // Each pair is a title and the screen it should open; with no accessibility service and no
        // active admin, "Recent" and "Lock" open their setup screens.
        String[][] screens = {{"Camera", MediaStore.ACTION_IMAGE_CAPTURE}, {"App Drawer", Intent.ACTION_ALL_APPS},
                {"Location", Settings.ACTION_LOCATION_SOURCE_SETTINGS}, {"Airplane", Settings.ACTION_AIRPLANE_MODE_SETTINGS},
                {"Data", Settings.ACTION_DATA_ROAMING_SETTINGS}, {"Recent", Settings.ACTION_ACCESSIBILITY_SETTINGS},
                {"Lock", DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN}};
        for (String[] screen : screens) {
            act(screen[0]);
            // The title is the failure message, so a failing row names its action.
            assertEquals(screen[0], screen[1], nextScreen());
        }
        act("Favourite");
        assertEquals(SELLEBEX_Custom_Menu.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        act("None");
        // "None" runs nothing, so no screen starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void globalActionsGoThroughTheAccessibilityService() {
        SELLEBEX_MyAccessibilityService accessibility = Robolectric.setupService(SELLEBEX_MyAccessibilityService.class);
        // With the accessibility service running, these five titles become global actions,
        // recorded in this order.
        for (String title : new String[]{"Recent", "Back", "Screenshot", "Power", "Notification"}) {
            act(title);
        }
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_BACK,
                AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG,
                AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS), shadowOf(accessibility).getGlobalActionsPerformed());
    }

    @Test
    public void increaseVolumeEventRaisesTheAccessibilityVolume() {
        SELLEBEX_MyAccessibilityService accessibility = Robolectric.setupService(SELLEBEX_MyAccessibilityService.class);
        AudioManager audio = (AudioManager) accessibility.getSystemService(Context.AUDIO_SERVICE);
        // Starts from 2 so a one-step rise shows as 3.
        audio.setStreamVolume(AudioManager.STREAM_ACCESSIBILITY, 2, 0);
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        shadowOf(event).setSourceNode(node);
        // A source node with no text, then with "Other", must leave the volume at 2; only
        // "Increase volume" raises the accessibility stream by one.
        accessibility.onAccessibilityEvent(event);
        node.setText("Other");
        accessibility.onAccessibilityEvent(event);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY));
        node.setText("Increase volume");
        accessibility.onAccessibilityEvent(event);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY));
    }

    @Test
    public void flashTogglesTheTorch() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager shadowCameras = shadowOf(cameras);
        // Camera "0" with default characteristics is the one whose torch Flash turns on, then off.
        shadowCameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        act("Flash");
        assertTrue(shadowCameras.getTorchMode("0"));
        act("Flash");
        assertFalse(shadowCameras.getTorchMode("0"));
    }

    @Test
    public void lockLocksTheScreenWithTheActiveAdmin() {
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With the app's admin receiver active, Lock locks the keyguard at once instead of asking
        // for admin rights.
        shadowOf(policy).setActiveAdmin(new ComponentName(app, SELLEBEX_MyAdminReceiver.class));
        act("Lock");
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void systemActionsChangeTheirSettings() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Toggles are checked against the starting state, so the test holds whatever the default
        // is.
        boolean wifiOn = wifi.isWifiEnabled();
        act("Wi-Fi");
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothOn = bluetooth.isEnabled();
        act("Bluetooth");
        assertEquals(!bluetoothOn, bluetooth.isEnabled());

        int rotation = Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        act("Auto Rotate");
        // 1 - rotation flips the setting: 0 becomes 1 and 1 becomes 0.
        assertEquals(1 - rotation, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Sound Mode switches normal to vibrate and vibrate back to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        act("Sound Mode");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        act("Sound Mode");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Volume steps one unit at a time: 5 up to 6, then down twice to 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        act("Volume Up");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        act("Volume Down");
        act("Volume Down");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // None of the system actions above opens a screen when the change goes through.
        assertNull(shadowOf(app).getNextStartedActivity());

        // where the system refuses, the settings screen opens instead
        shadowOf(wifi).setWifiModifiable(false);
        // Once Wi-Fi can't be changed, the Wi-Fi settings screen opens instead.
        act("Wi-Fi");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextScreen());
        // An errored write-settings op blocks the rotation change, so the write-settings
        // permission screen opens.
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_ERRORED);
        act("Auto Rotate");
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextScreen());
    }

    @Test
    public void cleanStopsTheOtherAppsInTheBackground() {
        // Installs another package so Clean has an app to stop in the background.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new android.content.pm.ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        act("Clean");
        ShadowActivityManager activities = shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // Reports the package the service asked to stop in the background, and the toast confirms
        // the clean.
        assertEquals("com.example.other", activities.getBackgroundPackage());
        assertEquals("Memory cleaned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeAndBrightnessOpenTheMainScreenDialogs() {
        // The main screen must be running, since Volume and Brightness open dialogs there;
        // seekBar4 and seekBar tell the two dialogs apart.
        ActivityController<SELLEBEX_MainActivity> main = Robolectric.buildActivity(SELLEBEX_MainActivity.class).setup();
        act("Volume");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.seekBar4));
        act("Brightness");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.seekBar));
        main.pause().stop().destroy();
    }
}
