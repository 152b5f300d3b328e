/*
 * Robolectric checks on the main screen and the screens it starts, observed through shadows:
 * started activities and services, stored preferences, system settings, dialogs and toasts. Every
 * activity is built through open, so the after-hook can tear it down. The default night mode is
 * reset after each run because it is static. Helpers drain the started-activity queue into a list,
 * answer the last permission request with one result for all of it, and click a view and then idle
 * the main looper before fetching the newest dialog.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import sellebex.bmd.controlcenteriosquickassistivetouch.adapter.SELLEBEX_ImageAdapter;
import sellebex.bmd.controlcenteriosquickassistivetouch.prefernce.SELLEBEX_AppPreferences;
import sellebex.bmd.controlcenteriosquickassistivetouch.service.SELLEBEX_AssistiveTouchService;
import sellebex.bmd.controlcenteriosquickassistivetouch.service.SELLEBEX_MyAccessibilityService;

@RunWith(RobolectricTestRunner.class)
public class SELLEBEX_MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Every screen a test opens; all are closed after it, so none is left for AppCompat's night-mode pass. */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs the activity through resume, so its start-up requests are already queued
        // when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    private SELLEBEX_MainActivity start() {
        return open(SELLEBEX_MainActivity.class, null).get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Screens that have already finished their lifecycle are skipped, because the
            // controller cannot destroy an activity twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // AppCompat's default night mode is static for the process, and the dark-mode case sets it
        // to YES.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** The actions of the activities started so far, newest first. */
    private java.util.List<String> startedActions(Activity activity) {
        java.util.List<String> actions = new java.util.ArrayList<>();
        // Each call removes the intent it returns, so a later call sees only activities started
        // after this one.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            actions.add(i.getAction());
        }
        return actions;
    }

    private void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        // The same code goes to every permission: 0 grants and -1 denies.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Dialog clickForDialog(View view) {
        view.performClick();
        // Idling runs posted work, so the dialog opened by the click is showing before it is
        // fetched.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startSeedsDefaultsAndAsksForPermissionsAdminAndOverlay() {
        // MODE_ERRORED makes the write-settings check fail, so the screen asks for that grant once
        // the runtime permissions are answered.
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_ERRORED);
        SELLEBEX_MainActivity activity = start();
        SELLEBEX_AppPreferences preferences = new SELLEBEX_AppPreferences(app);
        // These values check the defaults seeded on first start, on both pages.
        assertEquals("Lock", preferences.getTitle("t2"));
        assertEquals(R.drawable.p_home, preferences.getImage("i8"));
        assertEquals("Volume Down", preferences.getTitleTab2("t18"));
        for (int id : new int[]{R.id.singletap, R.id.doubletap, R.id.longpress}) {
            assertEquals("Open Menu", ((TextView) activity.findViewById(id)).getText().toString());
        }
        // containsAll checks which screens were started, not their order.
        assertTrue(startedActions(activity).containsAll(java.util.Arrays.asList(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_ACCESSIBILITY_SETTINGS)));
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // Answering with 0 grants all three permissions, and write settings is then the newest
        // start.
        answerPermissions(activity, 0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, startedActions(activity).get(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedPermissionClosesTheScreen() {
        SELLEBEX_MainActivity activity = start();
        // -1 is PERMISSION_DENIED.
        answerPermissions(activity, -1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningAccessibilityServiceSkipsTheSettingsScreens() {
        // The service is marked enabled the way the system stores it, as "package/class".
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + SELLEBEX_MyAccessibilityService.class.getName());
        SELLEBEX_MainActivity activity = start();
        java.util.List<String> started = startedActions(activity);
        assertTrue(started.contains(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN));
        assertFalse(started.contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
    }

    @Test
    public void toggleStartsAndStopsTheFloatingButtonOnlyWithOverlayPermission() {
        ActivityController<SELLEBEX_MainActivity> screen = open(SELLEBEX_MainActivity.class, null);
        android.widget.ImageView toggle = screen.get().findViewById(R.id.service_on_off);
        toggle.performClick();
        // Without overlay permission the toggle starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        toggle.performClick();
        assertEquals(SELLEBEX_AssistiveTouchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.togglebtn_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SELLEBEX_AssistiveTouchService.class);
        // Reporting the service as running makes the next click stop it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        toggle.performClick();
        assertEquals(SELLEBEX_AssistiveTouchService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.togglebtn_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // back on the screen, the toggle follows the service's real state
        screen.pause().resume();
        assertEquals(R.drawable.togglebtn_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void colourPickerStoresTheChoiceAndCancelKeepsIt() {
        SELLEBEX_MainActivity activity = start();
        AlertDialog picker = (AlertDialog) clickForDialog(activity.findViewById(R.id.background_color));
        ViewGroup swatches = (ViewGroup) shadowOf(picker).getView();
        // The picker holds 42 swatches, and swatch 3 stores #3363C3.
        assertEquals(42, swatches.getChildCount());
        swatches.getChildAt(3).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        SELLEBEX_AppPreferences preferences = new SELLEBEX_AppPreferences(app);
        assertEquals(Color.parseColor("#3363C3"), preferences.getColor());

        picker = (AlertDialog) clickForDialog(activity.findViewById(R.id.background_color));
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(0).performClick();
        // Cancel throws away the pick of swatch 0, so the stored colour stays #3363C3.
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.parseColor("#3363C3"), preferences.getColor());
    }

    @Test
    public void iconGridStoresTheChosenAsset() {
        SELLEBEX_MainActivity activity = start();
        Dialog dialog = clickForDialog(activity.findViewById(R.id.change_icon));
        GridView grid = dialog.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());
        // Item 1 is stored as an asset URI under theme_icon, and the dialog closes.
        grid.performItemClick(null, 1, 0);
        assertEquals("file:///android_asset/theme_icon/" + SELLEBEX_ImageAdapter.list[1],
                new SELLEBEX_AppPreferences(app).getIconPath());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gesturePickerStoresAndShowsTheAction() {
        SELLEBEX_MainActivity activity = start();
        TextView doubleTap = activity.findViewById(R.id.doubletap);
        // The layhide row is saved under st12 and also shown on the double-tap label.
        clickForDialog(doubleTap).findViewById(R.id.layhide).performClick();
        assertEquals("Hide Button", new SELLEBEX_AppPreferences(app).getGestureTitle("st12"));
        assertEquals("Hide Button", doubleTap.getText().toString());
    }

    @Test
    public void customMenuTabsStoreAndRedrawTheirSlots() {
        SELLEBEX_MainActivity main = start();
        main.findViewById(R.id.custom_menu).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The main screen's setup starts are still queued, so the loop skips ahead to the custom
        // menu's intent.
        while (!SELLEBEX_Custom_Menu.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        SELLEBEX_Custom_Menu menu = open(SELLEBEX_Custom_Menu.class, intent).get();
        clickForDialog(menu.findViewById(R.id.add1)).findViewById(R.id.laywifi).performClick();
        assertEquals("Wi-Fi", new SELLEBEX_AppPreferences(app).getTitle("t1"));
        assertEquals("Wi-Fi", ((TextView) menu.findViewById(R.id.add1txt)).getText().toString());

        // The content frame's first child is the menu's root layout, and the root's first child is
        // the tab row. In that row, child 0 is the back image, 1 is the main tab and 2 is the
        // setting tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) ((ViewGroup) tabs.getChildAt(0)).getChildAt(2)).performClick();
        // Idling runs the fragment commit, so the setting page's views exist before the next
        // lookup.
        ShadowLooper.idleMainLooper();
        clickForDialog(menu.findViewById(R.id.wifi)).findViewById(R.id.layfavorite).performClick();
        assertEquals("Favourite", new SELLEBEX_AppPreferences(app).getTitleTab2("t11"));
        assertEquals("Favourite", ((TextView) menu.findViewById(R.id.wifitxt)).getText().toString());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void darkModeIsStoredAndRelaunchesTheScreen() {
        ActivityController<SELLEBEX_MainActivity> light = open(SELLEBEX_MainActivity.class, null);
        SELLEBEX_MainActivity activity = light.get();
        ((SwitchCompat) activity.findViewById(R.id.switchCompat)).setChecked(true);
        // Checking the switch stores the flag and finishes the screen so it can relaunch.
        assertTrue(SELLEBEX_InitApplication.getInstance().isNightModeEnabled());
        assertTrue(activity.isFinishing());
        light.pause().stop().destroy();
        // the system is in night mode too, so AppCompat need not recreate the relaunched screen
        RuntimeEnvironment.setQualifiers("+night");
        Intent relaunch = shadowOf(activity).peekNextStartedActivity();
        // Started intents without a component are skipped until the explicit relaunch is reached.
        while (relaunch.getComponent() == null) {
            shadowOf(activity).getNextStartedActivity();
            relaunch = shadowOf(activity).peekNextStartedActivity();
        }
        ActivityController<SELLEBEX_MainActivity> dark = open(SELLEBEX_MainActivity.class, relaunch);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(((SwitchCompat) dark.get().findViewById(R.id.switchCompat)).isChecked());
    }

    @Test
    public void uninstallOpensTheDeviceAdminSettings() {
        SELLEBEX_MainActivity activity = start();
        // Clearing the queue leaves only the uninstall click's start to be read.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.uninstall).performClick();
        assertEquals("com.android.settings.DeviceAdminSettings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensExitWhoseYesClosesAndBackArrowClosesTheTask() {
        SELLEBEX_MainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();
        // Back starts the exit screen and leaves the main screen running.
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SELLEBEX_Exit.class.getName(), exit.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // The exit screen uses the AppCompat builder, so its dialog is cast to the AppCompat
        // AlertDialog.
        SELLEBEX_Exit exitScreen = open(SELLEBEX_Exit.class, exit).get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(exitScreen.isFinishing());

        // The main screen's back view finishes it directly.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brightnessAndVolumeBarsWriteTheSystemValues() {
        start();
        SELLEBEX_MainActivity.openBrightnessDialog();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(120);
        // A progress of 120 is written as the system brightness unchanged.
        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        int[] bars = {R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4};
        int[] streams = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
                AudioManager.STREAM_NOTIFICATION};
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        for (int i = 0; i < bars.length; i++) {
            // Each stream is preset to its own volume, i + 1, so the bars show distinct values:
            // music, at index 1, reads 2.
            audio.setStreamVolume(streams[i], i + 1, 0);
        }
        SELLEBEX_MainActivity.openVolumeDialog();
        Dialog volume = ShadowDialog.getLatestDialog();
        for (int i = 0; i < bars.length; i++) {
            assertEquals(i + 1, ((SeekBar) volume.findViewById(bars[i])).getProgress());
            ((SeekBar) volume.findViewById(bars[i])).setProgress(i + 2);
            // Moving a bar writes that volume straight to its stream.
            assertEquals(i + 2, audio.getStreamVolume(streams[i]));
        }
    }

    @Test
    public void refusedOverlayOffersTheAutoStartScreenOrSaysThereIsNone() {
        SELLEBEX_MainActivity activity = start();
        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                android.net.Uri.parse("package:" + app.getPackageName()));
        shadowOf(activity).clearNextStartedActivities();
        // Canceling on a device with no known auto-start screen shows the toast and starts
        // nothing.
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals("No Auto Start Option Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        // With that manufacturer set and its auto-start activity registered, the cancel opens that
        // activity.
        assertEquals(autoStart, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
