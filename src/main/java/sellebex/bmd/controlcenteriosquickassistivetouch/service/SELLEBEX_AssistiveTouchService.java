/*
 * A started service that draws a draggable image over other apps with the window manager and maps
 * gestures on it to named actions. Each touch event both moves the overlay window and goes to a
 * gesture detector. Every recognised gesture reads a title from preferences and passes it to
 * runAction, the one dispatcher that the floating menu's slots also use. The menu is a full-screen
 * overlay that is added and removed on demand, with at most one attached at a time, held in the
 * menu field. A preferences listener reloads the icon whenever any stored value changes.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import sellebex.bmd.controlcenteriosquickassistivetouch.R;
import sellebex.bmd.controlcenteriosquickassistivetouch.SELLEBEX_Custom_Menu;
import sellebex.bmd.controlcenteriosquickassistivetouch.SELLEBEX_Helper;
import sellebex.bmd.controlcenteriosquickassistivetouch.SELLEBEX_MainActivity;
import sellebex.bmd.controlcenteriosquickassistivetouch.prefernce.SELLEBEX_AppPreferences;
import sellebex.bmd.controlcenteriosquickassistivetouch.receiver.SELLEBEX_MyAdminReceiver;

/**
 * The floating button drawn over other apps. Its single tap, double tap and long press run the
 * actions stored under st11, st12 and st13; "Open Menu" shows the floating menu, whose slots run
 * the actions named by their titles.
 */
public class SELLEBEX_AssistiveTouchService extends Service {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** Page 1 slots 1 to 9 as SELLEBEX_MainFragment.check() maps them: image, title. */
    private static final int[][] PAGE_1 = {{R.id.add1, R.id.add1txt}, {R.id.shutdown, R.id.shutdowntxt},
            {R.id.add3, R.id.add3txt}, {R.id.star, R.id.startxt}, {R.id.booster, R.id.boostertxt},
            {R.id.setting, R.id.settingtxt}, {R.id.add6, R.id.add6txt}, {R.id.home, R.id.hometxt},
            {R.id.add8, R.id.add8txt}};
    /** Page 2 slots 11 to 18 as SELLEBEX_SettingFragment.check() maps them. */
    private static final int[][] PAGE_2 = {{R.id.wifi, R.id.wifitxt}, {R.id.blutooth, R.id.blutoothtxt},
            {R.id.flash, R.id.flashtxt}, {R.id.location, R.id.locationtxt}, {R.id.volup, R.id.voluptxt},
            {R.id.ringmode, R.id.ringmodetxt}, {R.id.rotation, R.id.rotationtxt},
            {R.id.voldown, R.id.voldowntxt}};

    WindowManager windowManager;
    ImageView floatingButton;
    WindowManager.LayoutParams buttonParams;
    /**
     * This is non-null only while the menu overlay is attached, and closeMenu relies on that.
     */
    FrameLayout menu;
    SELLEBEX_AppPreferences preferences;
    SELLEBEX_FlashlightProvider flashlightProvider;
    /** Held here: SharedPreferences keeps its listeners only weakly. */
    SharedPreferences.OnSharedPreferenceChangeListener iconListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        preferences = new SELLEBEX_AppPreferences(this);
        flashlightProvider = new SELLEBEX_FlashlightProvider(this);

        floatingButton = new ImageView(this);
        showIcon();
        // The button is 150/1080 of the screen width, multiplied before dividing: 150 px on a 1080
        // px wide screen and 100 px on a 720 px one.
        int size = getResources().getDisplayMetrics().widthPixels * 150 / 1080;
        // FLAG_NOT_FOCUSABLE sends key input to the app underneath. TRANSLUCENT lets the icon's
        // transparent pixels show through.
        buttonParams = new WindowManager.LayoutParams(size, size, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the top-left corner, and the drag code
        // adds to them directly.
        buttonParams.gravity = Gravity.TOP | Gravity.START;
        // The button starts two of its own heights below the top edge.
        buttonParams.y = size * 2;

        final GestureDetector gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector report the touch as handled. Otherwise
                // the listener returns false, and the view, which is not clickable, would get no
                // move or up events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap waits out the double-tap timeout, so a double tap never
                // also fires the single-tap action.
                runAction(preferences.getGestureTitle("st11"));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                runAction(preferences.getGestureTitle("st12"));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press fires while the finger is still down. A drag past the touch slop
                // cancels it, so dragging does not trigger it.
                runAction(preferences.getGestureTitle("st13"));
            }
        });
        floatingButton.setOnTouchListener(new View.OnTouchListener() {
            // This records the window position and the finger position at ACTION_DOWN, and each
            // move is measured from them.
            int startX, startY;
            float touchX, touchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = buttonParams.x;
                    startY = buttonParams.y;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The new position is the start position plus the finger's movement in raw
                    // screen coordinates. Raw coordinates are used because the view itself moves.
                    // For example, a window at x=100, touched at raw 300 and moved to raw 340,
                    // goes to x=140.
                    buttonParams.x = startX + (int) (event.getRawX() - touchX);
                    buttonParams.y = startY + (int) (event.getRawY() - touchY);
                    windowManager.updateViewLayout(floatingButton, buttonParams);
                }
                // Every event goes to the detector, moves included, so a drag past the slop does
                // not count as a tap.
                return gestures.onTouchEvent(event);
            }
        });
        // This needs the permission to draw over other apps.
        windowManager.addView(floatingButton, buttonParams);

        iconListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                showIcon();
            }
        };
        // The listener runs for a change to any key, not just the icon path, and reloads the icon
        // each time.
        preferences.setSharedPrefChangeListener(iconListener);
    }

    @Override
    public void onDestroy() {
        // The menu is removed first, so no overlay is left on screen after the service ends.
        closeMenu();
        windowManager.removeView(floatingButton);
        super.onDestroy();
    }

    private static int overlayType() {
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is used only on
        // older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /** The chosen theme icon (an asset URI), or the default image when none is chosen. */
    private void showIcon() {
        String path = preferences.getIconPath();
        // Any path without the asset prefix falls through to the default image.
        if (path.startsWith(ASSET_PREFIX)) {
            try (InputStream stream = getAssets().open(path.substring(ASSET_PREFIX.length()))) {
                floatingButton.setImageBitmap(BitmapFactory.decodeStream(stream));
                // return skips the default image. An IOException falls through to the default
                // image after logging.
                return;
            } catch (IOException e) {
                Log.e("AssistiveTouch", e.toString());
            }
        }
        floatingButton.setImageResource(R.drawable.p_none);
    }

    /** Shows page 1 or 2 of the floating menu; a tap outside the page closes it. */
    void openMenu(int page) {
        // Closing first keeps at most one menu attached, including when switching from one page to
        // the other.
        closeMenu();
        menu = new FrameLayout(this);
        // The frame fills the screen, so a tap anywhere outside the page reaches this listener.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMenu();
            }
        });
        // Inflating with menu as parent but attachToRoot false resolves the XML layout params
        // against a FrameLayout, and the view is added later by hand.
        View content = LayoutInflater.from(this).inflate(
                page == 1 ? R.layout.sellebex_fragment_tab1 : R.layout.sellebex_fragment_tab2, menu, false);
        // A clickable page consumes taps on its empty areas, so those taps do not reach the
        // frame's close listener.
        content.setClickable(true);
        // A stored 0 is treated as no colour chosen, and the layout's own background stays.
        if (preferences.getColor() != 0) {
            content.setBackgroundColor(preferences.getColor());
        }
        if (page == 1) {
            // Page 1 reads slots 1 to 9 with the plain getters.
            bindSlots(content, PAGE_1, 1, false);
        } else {
            // Page 2 reads slots 11 to 18 with the Tab2 getters.
            bindSlots(content, PAGE_2, 11, true);
            // Only the page 2 layout has this back view. openMenu(1) closes page 2 before showing
            // page 1.
            content.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMenu(1);
                }
            });
        }
        menu.addView(content);
        // Flags are 0, so unlike the button this window can take focus. It is sized to match the
        // screen.
        windowManager.addView(menu, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, overlayType(), 0, PixelFormat.TRANSLUCENT));
    }

    private void bindSlots(View content, int[][] slots, int firstSlot, boolean tab2) {
        for (int i = 0; i < slots.length; i++) {
            // Slot numbers continue from firstSlot, so index 0 on page 2 is slot 11 and reads keys
            // "t11" and "i11".
            int slot = firstSlot + i;
            ImageView image = content.findViewById(slots[i][0]);
            // The title is read once when the slot is bound, so a change made while the menu is
            // open takes effect the next time the menu opens.
            final String title = tab2 ? preferences.getTitleTab2("t" + slot) : preferences.getTitle("t" + slot);
            image.setImageResource(tab2 ? preferences.getImageTab2("i" + slot) : preferences.getImage("i" + slot));
            ((TextView) content.findViewById(slots[i][1])).setText(title);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu is closed before the action runs, so screens that the action opens
                    // are not hidden behind it.
                    closeMenu();
                    runAction(title);
                }
            });
        }
    }

    void closeMenu() {
        // The guard lets onDestroy and openMenu call this without checking whether a menu is
        // attached.
        if (menu != null) {
            windowManager.removeView(menu);
            menu = null;
        }
    }

    private void open(Intent intent) {
        // NEW_TASK is required to start an activity from a Service context.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Runs the action that a gesture or a menu slot names by its stored title. */
    void runAction(String title) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A switch on a String throws NullPointerException for null, so stored titles must never
        // be null.
        switch (title) {
            case "Open Menu":
                openMenu(1);
                break;
            case "Setting":
                openMenu(2);
                break;
            case "Hide Button":
                stopSelf();
                break;
            case "Home":
                open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                break;
            case "Recent":
            case "Back":
            case "Screenshot":
            case "Power":
            case "Notification":
                // These five titles share one handler, which picks the action by title.
                globalAction(title);
                break;
            case "Lock":
                lock();
                break;
            case "Camera":
                open(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
                break;
            case "Clean":
                clean();
                break;
            case "Flash":
                // The provider's own on/off state decides which way the flashlight toggles.
                if (flashlightProvider.isON()) {
                    flashlightProvider.turnFlashlightOff();
                } else {
                    flashlightProvider.turnFlashlightOn();
                }
                break;
            case "App Drawer":
                open(new Intent(Intent.ACTION_ALL_APPS));
                break;
            case "Favourite":
                open(new Intent(this, SELLEBEX_Custom_Menu.class));
                break;
            case "Location":
                open(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case "Airplane":
                open(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                break;
            case "Data":
                open(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                break;
            case "Wi-Fi":
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // setWifiEnabled returns false when the system refuses the change, and the Wi-Fi
                // settings screen opens instead.
                if (!wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled())) {
                    open(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
            case "Bluetooth":
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // A null adapter means the device has no Bluetooth. Otherwise disable() or
                // enable() runs depending on the current state, and a false result from either
                // opens the Bluetooth settings.
                if (adapter == null || !(adapter.isEnabled() ? adapter.disable() : adapter.enable())) {
                    open(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                }
                break;
            case "Auto Rotate":
                // From Marshmallow, writing system settings needs the write-settings grant.
                // Without it, the grant screen for this package opens.
                if (SELLEBEX_Helper.checkM() && !Settings.System.canWrite(this)) {
                    open(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                } else {
                    int rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    // 1 - rotation flips 0 and 1, and an unset value reads as 0, so it becomes 1.
                    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1 - rotation);
                }
                break;
            case "Sound Mode":
                // Normal becomes vibrate, and every other mode, silent included, becomes normal.
                audioManager.setRingerMode(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
                        ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
                break;
            case "Volume Up":
                // Only the music stream changes, and FLAG_SHOW_UI shows the system volume panel.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case "Volume Down":
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case "Volume":
                SELLEBEX_MainActivity.openVolumeDialog();
                break;
            case "Brightness":
                SELLEBEX_MainActivity.openBrightnessDialog();
                break;
            default:
                // "" and "None": nothing to do
                break;
        }
    }

    /** Recents, back, screenshot, power dialog and notifications go through the accessibility service. */
    private void globalAction(String title) {
        // A null instance is taken to mean the accessibility service is not running, so its
        // settings screen opens for the user to turn it on.
        SELLEBEX_MyAccessibilityService service = SELLEBEX_MyAccessibilityService.instance;
        if (service == null) {
            open(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } else if (title.equals("Recent")) {
            service.openRecent();
        } else if (title.equals("Back")) {
            service.onBack();
        } else if (title.equals("Screenshot")) {
            service.takeScreenshot();
        } else if (title.equals("Power")) {
            service.openPowerDialog();
        } else {
            // Given runAction's cases, only "Notification" reaches this branch.
            service.openNotifications();
        }
    }

    private void lock() {
        DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(this, SELLEBEX_MyAdminReceiver.class);
        // lockNow needs this receiver to be an active device admin. Otherwise the activation
        // screen for it opens.
        if (policyManager.isAdminActive(admin)) {
            policyManager.lockNow();
        } else {
            open(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin));
        }
    }

    private void clean() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The app's own package is skipped. The toast appears however many processes were actually
        // ended.
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            if (!app.packageName.equals(getPackageName())) {
                activityManager.killBackgroundProcesses(app.packageName);
            }
        }
        Toast.makeText(this, "Memory cleaned", Toast.LENGTH_SHORT).show();
    }
}
