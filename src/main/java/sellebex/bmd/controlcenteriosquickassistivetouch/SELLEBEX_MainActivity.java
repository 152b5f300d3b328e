/*
 * Runs the settings screen of an assistive-touch overlay. On creation it applies the stored night
 * mode and starts three ad loads. It then asks for runtime permissions, device admin, overlay and
 * accessibility access, and seeds default menu and gesture entries into SELLEBEX_AppPreferences.
 * After that it binds the views, sizes them through SELLEBEX_Helper and wires the click handlers.
 * Permission requests form a chain: runtime grants, then onSuccess, then the write-settings check.
 * The static brightness and volume dialogs build on the static mContext, so they work only after
 * onCreate has set it.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.UiModeManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import sellebex.bmd.controlcenteriosquickassistivetouch.adapter.SELLEBEX_ImageAdapter;
import sellebex.bmd.controlcenteriosquickassistivetouch.prefernce.SELLEBEX_AppPreferences;
import sellebex.bmd.controlcenteriosquickassistivetouch.receiver.SELLEBEX_MyAdminReceiver;
import sellebex.bmd.controlcenteriosquickassistivetouch.service.SELLEBEX_AssistiveTouchService;
import sellebex.bmd.controlcenteriosquickassistivetouch.service.SELLEBEX_MyAccessibilityService;
import sellebex.bmd.controlcenteriosquickassistivetouch.utils.SELLEBEX_SystemsUtils;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.judemanutd.autostarter.AutoStartPermissionHelper;

import java.util.ArrayList;
import java.util.List;

import petrov.kristiyan.colorpicker.ColorPicker;

public class SELLEBEX_MainActivity extends AppCompatActivity {
    /**
     * Request code for the write-settings request. Both paths in checkWriteSettingsPermission use
     * it: the settings screen started for a result on API 23 and up, and the requestPermissions
     * call below that.
     */
    private static int CODE_WRITE_SETTINGS_PERMISSION = 222;
    /**
     * Request code for the combined storage and camera request; onRequestPermissionsResult only
     * acts on results that carry this code.
     */
    private final static int REQUEST_CODE = 101;
    /**
     * Request code for the overlay-permission settings screen. It is the only code
     * onActivityResult handles itself; every other code goes to the superclass.
     */
    private static final int DRAW_OVER_OTHER_APP_PERMISSION = 123;
    /**
     * Holds this activity so the static dialog methods can build and show dialogs without an
     * instance. It is assigned in onCreate and is null before that, so those methods must not run
     * earlier.
     */
    static Context mContext;

    /**
     * Asset URL of the chosen floating icon. It is public and static, and it is refreshed from
     * preferences each time the icon grid stores a new choice.
     */
    public static String iconPath;

    ImageView background_color;
    ConstraintLayout mainbg;
    ConstraintLayout topbar;
    ImageView back;
    ImageView ic;
    ImageView text;
    TextView textView;

    ConstraintLayout btn_bg;
    ImageView change_icon;
    ImageView custom_menu;
    ImageView service_on_off;

    ImageView uninstall;

    ConstraintLayout gesturesetting_bg;
    ConstraintLayout darkmode_bg;
    ConstraintLayout single_bg;
    ConstraintLayout double_bg;
    ConstraintLayout long_bg;
    TextView singletap, doubletap, longpress;
    ImageView singtap_icon, doubletap_icon, longtap_icon, darkmode_icon;
    SwitchCompat switchCompat;

    ImageView pop_ic;
    ImageView pop_ic1;
    ImageView pop_ic2;

    String selectedList, selectedList2;

    SELLEBEX_AppPreferences preferences;

    UiModeManager uiModeManager;

    /**
     * Base asset URL for the bundled theme icons; showIconPopup appends the name of the tapped
     * grid entry to it.
     */
    String imagePath = "file:///android_asset/theme_icon/";

    private AdLoader adLoader;
    private UnifiedNativeAdView nativeAdView;
    Activity mActivity;

    public static final int NUMBER_OF_ADS = 1;

    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private AdView mAdView;
    private FrameLayout flNativeAds;

    /**
     * Static copy of the last native ad that was bound to the view, kept alongside the binding in
     * loadNativeAds.
     */
    public static UnifiedNativeAd unifiedNativeAd1;
    /**
     * interstitialAd gates the custom-menu screen and interstitialAd1 gates the exit screen. Each
     * is replaced by a freshly loaded instance after its ad is closed.
     */
    InterstitialAd interstitialAd, interstitialAd1;

    /**
     * Set to true once a native ad has been bound to its view in populateNativeAdView.
     */
    private boolean isAdDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added to the window before the content view is set.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The night mode must be applied before setContentView so the layout inflates with the
        // matching resources. The flag is read from the application object, and the switch
        // listener below writes that same flag before relaunching.
        if (SELLEBEX_InitApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.sellebex_activity_main);

        // Both fields must be set before any static dialog or onSuccess runs, since those methods
        // read them instead of this.
        mContext = this;
        mActivity = this;

        // All three ad loads start at creation so that an ad may be ready when the menu button or
        // back is pressed. The native loader looks up views, so it must run after setContentView.
        loadInterstitial();
        initNativeAdvanceAds();
        loadInterstitialExit();

        try {
            // Installs a VM policy built from a fresh builder in place of the current one; any
            // exception thrown here is discarded.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        } catch (Exception e) {
            e.toString();
        }
        // Starts the permission chain. On API 23 and up the answer arrives later in
        // onRequestPermissionsResult; on older versions onSuccess runs at once.
        checkPermissions();

        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);


        Log.d("Mirror", SELLEBEX_SystemsUtils.isRooted() + " ");
        // Asks, on every creation, to make SELLEBEX_MyAdminReceiver a device administrator. Its
        // request code 0 matches no branch in onActivityResult, so the result falls through to the
        // superclass.
        ComponentName devAdminReceiver = new ComponentName(this, SELLEBEX_MyAdminReceiver.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, devAdminReceiver);
        startActivityForResult(intent, 0);


        // Opens the overlay and accessibility settings screens only when both grants are missing.
        askForSystemOverlayPermission();


        preferences = new SELLEBEX_AppPreferences(SELLEBEX_MainActivity.this);
        selectedList = preferences.getList();
        selectedList2 = preferences.getList2();

        // Each seeding block writes its keys once and then sets its flag, so later launches keep
        // whatever the user changed. This block fills slots 2, 4, 5, 6 and 8 and leaves the other
        // slots unset.
        if (!preferences.getDefaultsSaved()) {
            preferences.setImage("i2", R.drawable.p_lock);
            preferences.setTitle("t2", "Lock");
            preferences.setImage("i4", R.drawable.p_favourite);
            preferences.setTitle("t4", "Favourite");
            preferences.setImage("i5", R.drawable.p_clean);
            preferences.setTitle("t5", "Clean");
            preferences.setImage("i6", R.drawable.p_setting);
            preferences.setTitle("t6", "Setting");
            preferences.setImage("i8", R.drawable.p_home);
            preferences.setTitle("t8", "Home");
            preferences.setDefaultsSaved(true);
        }
        if (!preferences.getDefaultsSavedTab2()) {
            // The second tab is seeded in slots 11 to 18, all eight filled, under its own separate
            // saved flag.
            preferences.setImageTab2("i11", R.drawable.p_wifi);
            preferences.setTitleTab2("t11", "Wi-Fi");
            preferences.setImageTab2("i12", R.drawable.p_bluetooth);
            preferences.setTitleTab2("t12", "Bluetooth");
            preferences.setImageTab2("i13", R.drawable.p_flashlight);
            preferences.setTitleTab2("t13", "Flash");
            preferences.setImageTab2("i14", R.drawable.p_location);
            preferences.setTitleTab2("t14", "Location");
            preferences.setImageTab2("i15", R.drawable.p_volume_up);
            preferences.setTitleTab2("t15", "Volume Up");
            preferences.setImageTab2("i16", R.drawable.p_soundmode);
            preferences.setTitleTab2("t16", "Sound Mode");
            preferences.setImageTab2("i17", R.drawable.p_autorotate);
            preferences.setTitleTab2("t17", "Auto Rotate");
            preferences.setImageTab2("i18", R.drawable.p_volume_down);
            preferences.setTitleTab2("t18", "Volume Down");
            preferences.setDefaultsSavedTab2(true);
        }
        // All three gestures start as Open Menu. The keys st11, st12 and st13 are the same keys
        // SetandSave builds from positions 1, 2 and 3.
        if (!preferences.getGestureDefaultsSaved()) {
            preferences.setGestureTitle("st11", "Open Menu");
            preferences.setGestureTitle("st12", "Open Menu");
            preferences.setGestureTitle("st13", "Open Menu");
            preferences.setGestureDefaultsSaved(true);
        }
        // init binds the fields that setSize and check read, so it must come first; otherwise they
        // would work on null references.
        init();
        setSize();
        check();


        // The switch state is set before its listener is attached, so restoring the checked state
        // does not fire the listener and cause a relaunch loop.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            switchCompat.setChecked(true);
        }

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store the new mode and then finish and restart with the same
                // intent. The new instance applies the stored mode in onCreate before inflating,
                // and FLAG_ACTIVITY_NO_ANIMATION hides the swap.
                if (isChecked) {
                    SELLEBEX_InitApplication.getInstance().setIsNightModeEnabled(true);
                    Intent relaunch = SELLEBEX_MainActivity.this.getIntent();
                    relaunch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    SELLEBEX_MainActivity.this.finish();
                    SELLEBEX_MainActivity.this.startActivity(relaunch);
                } else {
                    SELLEBEX_InitApplication.getInstance().setIsNightModeEnabled(false);
                    Intent relaunch = SELLEBEX_MainActivity.this.getIntent();
                    relaunch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    SELLEBEX_MainActivity.this.finish();
                    SELLEBEX_MainActivity.this.startActivity(relaunch);
                }
            }
        });


        service_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Marshmallow on, the overlay permission is needed before starting the service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the overlay grant the click does nothing at all: the image stays as
                    // it is and no service call is made.
                    if (Settings.canDrawOverlays(SELLEBEX_MainActivity.this)) {
                        Intent i = new Intent(SELLEBEX_MainActivity.this, SELLEBEX_AssistiveTouchService.class);
                        // The toggle image is switched before the service call. onResume later
                        // redraws it from the real service state, so a mismatch does not last.
                        if (isMyServiceRunning(SELLEBEX_AssistiveTouchService.class)) {
                            service_on_off.setImageResource(R.drawable.togglebtn_off);
                            stopService(i);
                        } else {
                            service_on_off.setImageResource(R.drawable.togglebtn_on);
                            startService(i);
                        }
                    }
                } else {
                    // Older versions need no runtime overlay permission
                    Intent i = new Intent(SELLEBEX_MainActivity.this, SELLEBEX_AssistiveTouchService.class);
                    // Below API 23 the same start-or-stop toggle runs with no permission check.
                    if (isMyServiceRunning(SELLEBEX_AssistiveTouchService.class)) {
                        service_on_off.setImageResource(R.drawable.togglebtn_off);
                        stopService(i);
                    } else {
                        service_on_off.setImageResource(R.drawable.togglebtn_on);
                        startService(i);
                    }

                }

            }
        });

        background_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forty-two swatches are offered in five columns, which gives eight full rows and
                // a last row of two. The default button color is not one of the swatches, and
                // cancelling leaves the stored color unchanged.
                final ColorPicker colorPicker = new ColorPicker(SELLEBEX_MainActivity.this);
                ArrayList<String> colors = new ArrayList<>();

                colors.add("#5AC4DA");
                colors.add("#3F98A7");
                colors.add("#2445A3");
                colors.add("#3363C3");
                colors.add("#4499E9");
                colors.add("#77B4F7");
                colors.add("#F06F00");
                colors.add("#F3A000");
                colors.add("#F4B300");
                colors.add("#C79900");

                colors.add("#876E63");
                colors.add("#6A4C41");
                colors.add("#C72C32");
                colors.add("#ED0945");
                colors.add("#FF514A");
                colors.add("#DD3D7C");
                colors.add("#A00D59");
                colors.add("#65129C");
                colors.add("#A244C3");
                colors.add("#B164CA");

                colors.add("#28695B");
                colors.add("#36897A");
                colors.add("#66B7AA");
                colors.add("#417D2D");
                colors.add("#60B547");
                colors.add("#91FF01");
                colors.add("#702C2C");
                colors.add("#D99690");
                colors.add("#D17D6A");
                colors.add("#578ADC");
                colors.add("#D96567");
                colors.add("#254E93");
                colors.add("#222222");
                colors.add("#657D8C");
                colors.add("#B4BEC8");
                colors.add("#495A65");
                colors.add("#667E8D");
                colors.add("#95A5AF");
                colors.add("#BCC9D2");
                colors.add("#DEE9F1");
                colors.add("#E9F1F6");
                colors.add("#FFFFFF");


                colorPicker
                        .setDefaultColorButton(Color.parseColor("#f84c44"))
                        .setColors(colors)

                        .setColumns(5)
                        .setRoundColorButton(false)
                        .setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                            @Override
                            public void onChooseColor(int position, int color) {
                                // Position and color are joined with no separator, so position 3
                                // with color -1 logs as 3-1.
                                Log.d("position", "" + position + color);
                                // Only the color int is stored; nothing on this screen is redrawn
                                // with it.
                                preferences.setColor(color);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();

            }
        });


        change_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIconPopup();
            }
        });

        custom_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is tried only when SELLEBEX_Helper.isFromScreen is 0; any other
                // value opens the custom menu straight away.
                if (SELLEBEX_Helper.isFromScreen == 0) {
                    if (interstitialAd.isLoaded()) {

                        // The listener is set on each click, so opening the menu waits until the
                        // ad closes. Then a new ad is loaded, so the next click can show a fresh
                        // one.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(getApplicationContext(), SELLEBEX_Custom_Menu.class));
                                loadInterstitial();
                            }
                        });
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(getApplicationContext(), SELLEBEX_Custom_Menu.class));
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), SELLEBEX_Custom_Menu.class));
                }
            }
        });


        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the device-admin list through an explicit component of the system settings
                // app, so it depends on that activity being present. The admin grant requested in
                // onCreate can be removed there, which Android requires before an active device
                // admin app can be uninstalled.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
                startActivity(intent);
            }
        });


        // The three labels open the same action chooser. Positions 1, 2 and 3 become the last
        // digit of the st1 key that SetandSave writes.
        singletap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectActionPopup(1);
            }
        });

        doubletap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectActionPopup(2);
            }
        });
        longpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectActionPopup(3);
            }
        });


    }


    /**
     * Shows the bundled icons in a grid dialog. A tap stores the icon's asset URL in preferences,
     * copies it into the static iconPath and closes the dialog.
     */
    private void showIconPopup() {


        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.setContentView(R.layout.sellebex_activity_iconlist);

        GridView gridView = dialog.findViewById(R.id.gridview);
        ConstraintLayout cons = dialog.findViewById(R.id.main_popup);
        ConstraintLayout toptitle = dialog.findViewById(R.id.header);


        SELLEBEX_Helper.setSize(cons, 780, 1200, true);
        SELLEBEX_Helper.setSize(toptitle, 780, 120, true);


        // The tapped grid index is used directly as an index into SELLEBEX_ImageAdapter.list, so
        // the adapter must show its entries in that array's order.
        gridView.setAdapter(new SELLEBEX_ImageAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String path = imagePath + SELLEBEX_ImageAdapter.list[i];
                preferences.setIconPath(path);
                // The value is read back from preferences rather than taken from path, so the
                // static field holds exactly what was stored.
                iconPath = preferences.getIconPath();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Applies fixed sizes and margins through SELLEBEX_Helper to every field that init binds. It
     * reads those fields, so it must run after init.
     */
    private void setSize() {

        SELLEBEX_Helper.setSize(topbar, 1080, 663, true);
        SELLEBEX_Helper.setSize(back, 90, 90, true);
        SELLEBEX_Helper.setSize(service_on_off, 266, 154, true);
        SELLEBEX_Helper.setSize(ic, 101, 101, true);
        SELLEBEX_Helper.setSize(text, 930, 81, true);

        SELLEBEX_Helper.setSize(btn_bg, 1044, 504, true);
        SELLEBEX_Helper.setSize(background_color, 301, 281, true);
        SELLEBEX_Helper.setSize(change_icon, 301, 281, true);
        SELLEBEX_Helper.setSize(custom_menu, 301, 281, true);
        SELLEBEX_Helper.setSize(uninstall, 920, 120, true);

        SELLEBEX_Helper.setSize(gesturesetting_bg, 1044, 514, true);
        SELLEBEX_Helper.setSize(single_bg, 1044, 105, true);
        SELLEBEX_Helper.setSize(double_bg, 1044, 105, true);
        SELLEBEX_Helper.setSize(long_bg, 1044, 105, true);
        SELLEBEX_Helper.setSize(singtap_icon, 48, 60, true);
        SELLEBEX_Helper.setSize(doubletap_icon, 48, 60, true);
        SELLEBEX_Helper.setSize(longtap_icon, 48, 60, true);
        SELLEBEX_Helper.setSize(darkmode_icon, 56, 56, true);

        SELLEBEX_Helper.setSize(pop_ic, 36, 20, true);
        SELLEBEX_Helper.setSize(pop_ic1, 36, 20, true);
        SELLEBEX_Helper.setSize(pop_ic2, 36, 20, true);

        SELLEBEX_Helper.setSize(darkmode_bg, 1044, 164, true);


        // Margins are passed as four values in the order SELLEBEX_Helper.setMargin takes them.
        SELLEBEX_Helper.setMargin(back, 50, 50, 0, 0);
        SELLEBEX_Helper.setMargin(ic, 0, 100, 150, 0);
        SELLEBEX_Helper.setMargin(service_on_off, 0, 100, 0, 0);
        SELLEBEX_Helper.setMargin(text, 0, 70, 0, 0);
        SELLEBEX_Helper.setMargin(btn_bg, 0, 550, 0, 0);
        SELLEBEX_Helper.setMargin(background_color, 0, 50, 0, 0);

        SELLEBEX_Helper.setMargin(uninstall, 0, 30, 0, 0);

        SELLEBEX_Helper.setMargin(gesturesetting_bg, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(single_bg, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(double_bg, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(long_bg, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(singtap_icon, 40, 0, 0, 0);
        SELLEBEX_Helper.setMargin(doubletap_icon, 40, 0, 0, 0);
        SELLEBEX_Helper.setMargin(longtap_icon, 40, 0, 0, 0);
        SELLEBEX_Helper.setMargin(darkmode_icon, 40, 0, 0, 0);

        SELLEBEX_Helper.setMargin(pop_ic, 0, 0, 40, 0);
        SELLEBEX_Helper.setMargin(pop_ic1, 0, 0, 40, 0);
        SELLEBEX_Helper.setMargin(pop_ic2, 0, 0, 40, 0);

        SELLEBEX_Helper.setMargin(darkmode_bg, 0, 10, 0, 0);


    }


    /**
     * Each lookup needs the content view to be set first. An id that the layout does not contain
     * leaves its field null.
     */
    private void init() {

        service_on_off = findViewById(R.id.service_on_off);
        background_color = findViewById(R.id.background_color);
        textView = findViewById(R.id.textView);
        mainbg = findViewById(R.id.mainbg);

        change_icon = findViewById(R.id.change_icon);
        custom_menu = findViewById(R.id.custom_menu);
        uninstall = findViewById(R.id.uninstall);

        singletap = findViewById(R.id.singletap);
        doubletap = findViewById(R.id.doubletap);
        longpress = findViewById(R.id.longpress);

        switchCompat = findViewById(R.id.switchCompat);
        topbar = findViewById(R.id.topbar);
        back = findViewById(R.id.back);
        ic = findViewById(R.id.ic);
        text = findViewById(R.id.text);

        btn_bg = findViewById(R.id.btn_bg);
        gesturesetting_bg = findViewById(R.id.gesturesetting_bg);
        single_bg = findViewById(R.id.single_bg);
        double_bg = findViewById(R.id.double_bg);
        long_bg = findViewById(R.id.long_bg);
        darkmode_bg = findViewById(R.id.darkmode_bg);
        singtap_icon = findViewById(R.id.singtap_icon);
        doubletap_icon = findViewById(R.id.doubletap_icon);
        longtap_icon = findViewById(R.id.longtap_icon);
        darkmode_icon = findViewById(R.id.darkmode_icon);


        pop_ic = findViewById(R.id.pop_ic);
        pop_ic1 = findViewById(R.id.pop_ic1);
        pop_ic2 = findViewById(R.id.pop_ic2);


    }

    /**
     * Scans the running services for one whose class name equals the given class.
     * getRunningServices is deprecated from API 26 but still reports the caller's own services,
     * which is all this check needs; Integer.MAX_VALUE lifts the limit on how many entries come
     * back.
     */
    private boolean isMyServiceRunning(final Class<?> serviceClass) {
        final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * If either grant is present, nothing opens. Otherwise the overlay screen is started for a
     * result and then the accessibility screen is started without one, second in order.
     */
    private void askForSystemOverlayPermission() {

        // If the draw over permission is not available, open the settings screen
        // to grant the draw over permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this) && !isAccessibilitySettingsOn(this)) {

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));

                startActivityForResult(intent, DRAW_OVER_OTHER_APP_PERMISSION);

                Intent intents = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);

                startActivity(intents);

            }
        }

    }


    /**
     * Static so any activity can run it. On API 23 and up the grant is checked with
     * Settings.System.canWrite and requested by opening the system toggle page for this package.
     * Below that, the manifest grant is checked and requested like a runtime permission.
     */
    public static void checkWriteSettingsPermission(Activity context) {
        boolean permission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(context);
        } else {
            permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }

        if (!permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_SETTINGS}, CODE_WRITE_SETTINGS_PERMISSION);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Only the overlay request code is handled here. Every other code, including 0 from the
     * device-admin request, is passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Check if the permission is granted or not.
        if (requestCode == DRAW_OVER_OTHER_APP_PERMISSION) {
            // The version check is needed because Settings.canDrawOverlays exists only from API
            // 23. A missing grant only shows a toast; the activity keeps running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) { //If permission is not granted
                    errorToast();
                }
            }
            if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && Settings.System.canWrite(this)) {
                Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
            } else if (AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(mContext)) {
                AutoStartPermissionHelper.getInstance().getAutoStartPermission(mContext);
            } else {
                Toast.makeText(mContext, "No Auto Start Option Available", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void errorToast() {
        Toast.makeText(this, "Draw over other app permission not available. Can't start the" +
                " application without the permission.", Toast.LENGTH_LONG).show();
    }


    /**
     * Storage and camera access are requested together. SDK above LOLLIPOP_MR1 means API 23 and
     * up, where runtime requests exist; older versions grant these at install time, so the chain
     * moves straight to onSuccess.
     */
    private void checkPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            onSuccess();
        }
    }

    /**
     * Any result but PERMISSION_GRANTED is a refusal. One refusal closes the activity, and so does
     * an empty result, which is what an interrupted request returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }
                onSuccess();
            } else {
                finish();
            }

        }
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION) {
            int res = grantResults[0];
        }


    }

    /**
     * Second link of the permission chain. It is reached only after every runtime grant succeeds,
     * or directly on versions below API 23.
     */
    public void onSuccess() {
        checkWriteSettingsPermission(mActivity);
    }

    /**
     * Builds the brightness dialog on the static mContext. The dialog's sizes come from
     * SELLEBEX_Helper in the same way as the main screen's.
     */
    public static void openBrightnessDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sellebex_popup_brightness);


        TextView textView = dialog.findViewById(R.id.textView);
        ImageView imageView = dialog.findViewById(R.id.back);
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        ConstraintLayout mainbg = dialog.findViewById(R.id.main_bg);
        ConstraintLayout seek = dialog.findViewById(R.id.seek_bg);

        SELLEBEX_Helper.setSize(mainbg, 650, 395, true);
        SELLEBEX_Helper.setSize(imageView, 85, 134, true);
        SELLEBEX_Helper.setSize(seek, 620, 74, true);

        SELLEBEX_Helper.setMargin(imageView, 0, 60, 0, 0);
        SELLEBEX_Helper.setMargin(seek, 0, 50, 0, 0);


        // The bar starts at the current SCREEN_BRIGHTNESS value, or at 0 when the setting is
        // missing. Progress is set before the listener is attached, so filling in the current
        // value writes nothing back.
        seekBar.setProgress(Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change writes straight to the system setting. This needs the write-settings
                // grant.
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


        // show can throw when mContext no longer has a usable window, such as after the activity
        // has finished; a toast then takes the place of a crash.
        try {
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(mContext, "Couldn't show dialog outside Application", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Builds a volume dialog with four seek bars mapped to the alarm, music, ring and notification
     * streams. Like the brightness dialog, it depends on the static mContext.
     */
    public static void openVolumeDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sellebex_popup_volume);

        SeekBar seekBar_a = dialog.findViewById(R.id.seekBar1);
        SeekBar seekBar_m = dialog.findViewById(R.id.seekBar2);
        SeekBar seekBar_r = dialog.findViewById(R.id.seekBar3);
        SeekBar seekBar_n = dialog.findViewById(R.id.seekBar4);

        ImageView imageView = dialog.findViewById(R.id.back);
        ConstraintLayout mainbg = dialog.findViewById(R.id.main_bg);

        ConstraintLayout seek1 = dialog.findViewById(R.id.seek_bg1);
        ConstraintLayout seek2 = dialog.findViewById(R.id.seek_bg2);
        ConstraintLayout seek3 = dialog.findViewById(R.id.seek_bg3);
        ConstraintLayout seek4 = dialog.findViewById(R.id.seek_bg4);

        SELLEBEX_Helper.setSize(mainbg, 780, 930, true);
        SELLEBEX_Helper.setSize(imageView, 70, 108, true);
        SELLEBEX_Helper.setSize(seek1, 731, 74, true);
        SELLEBEX_Helper.setSize(seek2, 731, 74, true);
        SELLEBEX_Helper.setSize(seek3, 731, 74, true);
        SELLEBEX_Helper.setSize(seek4, 731, 74, true);

        SELLEBEX_Helper.setMargin(imageView, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(seek1, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(seek2, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(seek3, 0, 30, 0, 0);
        SELLEBEX_Helper.setMargin(seek4, 0, 30, 0, 0);

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // Each maximum is set before its progress so each bar spans exactly its stream's range.
        // For example, a music stream with maximum 15 at level 10 shows two thirds filled.
        seekBar_a.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        seekBar_m.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar_r.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        seekBar_n.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
        seekBar_a.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        seekBar_m.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar_r.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        seekBar_n.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));


        // Each change sets its stream's volume with flags 0, so no system volume panel appears.
        // The listeners are attached after progress is set, so opening the dialog changes no
        // volume.
        seekBar_a.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_m.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar_n.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });


        // The same guard as in the brightness dialog: a failed show ends in a toast instead of an
        // exception.
        try {
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(mContext, "Couldn't show dialog outside Application", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Checks first whether accessibility is on at all, then looks for this app's service in the
     * colon-separated list of enabled services. The entry sought is the package name, a slash, and
     * the canonical class name of SELLEBEX_MyAccessibilityService. For a list such as p/q.A:r/s.B,
     * both p/q.A and r/s.B are compared with it, ignoring case.
     */
    private boolean isAccessibilitySettingsOn(Context context) {
        int accessibilityEnabled = 0;
        final String service = getPackageName() + "/" + SELLEBEX_MyAccessibilityService.class.getCanonicalName();
        try {
            // A missing setting leaves the value at 0, which counts as off and makes the method
            // return false.
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null list means no services are enabled, so the result stays false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Shows the fourteen actions for the gesture that position names: 1, 2 or 3. Every choice goes
     * through SetandSave, which stores the title and refreshes the labels.
     */
    public void showSelectActionPopup(final int position) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sellebex_select_action_tap_option);

        ConstraintLayout mainLay = dialog.findViewById(R.id.mainLay);
        ConstraintLayout heading = dialog.findViewById(R.id.heading);

        ConstraintLayout lay1 = dialog.findViewById(R.id.lay1);
        ConstraintLayout lay2 = dialog.findViewById(R.id.lay2);
        ConstraintLayout lay3 = dialog.findViewById(R.id.lay3);
        ConstraintLayout lay4 = dialog.findViewById(R.id.lay4);
        ConstraintLayout lay5 = dialog.findViewById(R.id.lay5);
        ConstraintLayout lay6 = dialog.findViewById(R.id.lay6);
        ConstraintLayout lay7 = dialog.findViewById(R.id.lay7);

        ImageView none_ic = dialog.findViewById(R.id.none_ic);
        ImageView openmenu_ic = dialog.findViewById(R.id.openmenu_ic);
        ImageView hide_ic = dialog.findViewById(R.id.hide_ic);
        ImageView home_ic = dialog.findViewById(R.id.home_ic);
        ImageView recent_ic = dialog.findViewById(R.id.recent_ic);
        ImageView back_ic = dialog.findViewById(R.id.back_ic);
        ImageView noti_ic = dialog.findViewById(R.id.noti_ic);
        ImageView lock_ic = dialog.findViewById(R.id.lock_ic);
        ImageView camera_ic = dialog.findViewById(R.id.camera_ic);
        ImageView clean_ic = dialog.findViewById(R.id.clean_ic);

        ImageView flash_ic = dialog.findViewById(R.id.flash_ic);
        ImageView appdrawer_ic = dialog.findViewById(R.id.appdrawer_ic);
        ImageView ss_ic = dialog.findViewById(R.id.ss_ic);
        ImageView power_ic = dialog.findViewById(R.id.power_ic);

        ConstraintLayout layNone = dialog.findViewById(R.id.laynone);
        ConstraintLayout layOpenmenu = dialog.findViewById(R.id.layopenmenu);
        ConstraintLayout layHide = dialog.findViewById(R.id.layhide);
        ConstraintLayout layHome = dialog.findViewById(R.id.layhome);
        ConstraintLayout layRecent = dialog.findViewById(R.id.layrecent);
        ConstraintLayout layBack = dialog.findViewById(R.id.layback);
        ConstraintLayout layNoti = dialog.findViewById(R.id.laynotification);
        ConstraintLayout layLock = dialog.findViewById(R.id.laylock);
        ConstraintLayout layCamera = dialog.findViewById(R.id.laycamera);
        ConstraintLayout layClean = dialog.findViewById(R.id.layClean);
        ConstraintLayout layFlash = dialog.findViewById(R.id.layflashlight);
        ConstraintLayout layDrawer = dialog.findViewById(R.id.layappdrawer);
        ConstraintLayout laySS = dialog.findViewById(R.id.layscreenshot);
        ConstraintLayout layPower = dialog.findViewById(R.id.laypower);


        SELLEBEX_Helper.setSize(mainLay, 780, 731, true);
        SELLEBEX_Helper.setSize(heading, 780, 115, true);

        // Seven rows 732 wide each hold two cells 366 wide, since 2 × 366 = 732. That gives the 14
        // action cells below.
        SELLEBEX_Helper.setSize(lay1, 732, 90, true);
        SELLEBEX_Helper.setSize(lay2, 732, 80, true);
        SELLEBEX_Helper.setSize(lay3, 732, 90, true);
        SELLEBEX_Helper.setSize(lay4, 732, 80, true);
        SELLEBEX_Helper.setSize(lay5, 732, 90, true);
        SELLEBEX_Helper.setSize(lay6, 732, 80, true);
        SELLEBEX_Helper.setSize(lay7, 732, 90, true);

        SELLEBEX_Helper.setSize(layNone, 366, 90, true);
        SELLEBEX_Helper.setSize(layOpenmenu, 366, 90, true);
        SELLEBEX_Helper.setSize(layHide, 366, 80, true);
        SELLEBEX_Helper.setSize(layHome, 366, 80, true);
        SELLEBEX_Helper.setSize(layRecent, 366, 90, true);
        SELLEBEX_Helper.setSize(layBack, 366, 90, true);
        SELLEBEX_Helper.setSize(layNoti, 366, 80, true);
        SELLEBEX_Helper.setSize(layLock, 366, 80, true);
        SELLEBEX_Helper.setSize(layCamera, 366, 90, true);
        SELLEBEX_Helper.setSize(layClean, 366, 90, true);
        SELLEBEX_Helper.setSize(layFlash, 366, 80, true);
        SELLEBEX_Helper.setSize(layDrawer, 366, 80, true);
        SELLEBEX_Helper.setSize(laySS, 366, 90, true);
        SELLEBEX_Helper.setSize(layPower, 366, 90, true);

        SELLEBEX_Helper.setSize(none_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(openmenu_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(hide_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(home_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(recent_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(back_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(noti_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(lock_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(camera_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(clean_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(flash_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(appdrawer_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(ss_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(power_ic, 47, 55, true);


        SELLEBEX_Helper.setMargin(none_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(openmenu_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(hide_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(home_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(recent_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(back_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(noti_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(lock_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(camera_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(clean_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(flash_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(appdrawer_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(ss_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(power_ic, 20, 0, 0, 0);


        // The string passed is stored exactly as written and later shown on the gesture label by
        // check.
        layNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SetandSave(position, "None", dialog);
            }
        });

        layOpenmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Open Menu", dialog);
            }
        });

        layHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Hide Button", dialog);
            }
        });

        layHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Home", dialog);
            }
        });

        layRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Recent", dialog);
            }
        });

        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Back", dialog);
            }
        });

        layNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Notification", dialog);
            }
        });

        layLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Lock", dialog);
            }
        });

        layCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Camera", dialog);
            }
        });

        layClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Clean", dialog);
            }
        });

        layFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Flash", dialog);
            }
        });

        layDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "App Drawer", dialog);
            }
        });

        laySS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Screenshot", dialog);
            }
        });

        layPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetandSave(position, "Power", dialog);
            }
        });


        dialog.show();

    }


    /**
     * Builds the key from the position: position 2 gives st12, the double-tap key. It then closes
     * the chooser and refreshes all three labels through check.
     */
    public void SetandSave(int position, String title, Dialog dialog) {
        preferences.setGestureTitle("st1" + position, title);
        dialog.dismiss();
        check();
    }


    /**
     * Copies the three stored gesture titles into their labels. It runs once at creation and again
     * after every choice.
     */
    public void check() {
        singletap.setText(preferences.getGestureTitle("st11"));
        doubletap.setText(preferences.getGestureTitle("st12"));
        longpress.setText(preferences.getGestureTitle("st13"));

    }

    /**
     * finishAffinity closes this activity and every activity below it in the same task that shares
     * its affinity. The View parameter matches the form that a layout onClick attribute needs.
     */
    public void Back(View view) {

        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the toggle from the real service state each time the screen returns, since the
        // service may have been started or stopped while this screen was away.
        boolean service_status = isMyServiceRunning(SELLEBEX_AssistiveTouchService.class);
        Log.e("AAA", service_status + "");
        if (service_status) {
            service_on_off.setImageResource(R.drawable.togglebtn_on);
        } else {
            service_on_off.setImageResource(R.drawable.togglebtn_off);
        }
    }

    /**
     * A new InterstitialAd object is built on every call. The custom-menu listener calls this
     * again after an ad closes, so the next click can show a fresh ad.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_main_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The container stays hidden until an ad has loaded. The asset views are registered on the ad
     * view before the load starts, so populateNativeAdView can fetch them through the getters.
     */
    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }

    /**
     * Fills the headline, body and call-to-action text from the ad. The casts require the
     * registered views to be a TextView, a TextView and a Button.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // A missing icon hides its view with INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // setNativeAd is called after the assets are filled, binding this ad to the view.
        adView.setNativeAd(nativeAd);
        isAdDone = true;

    }

    /**
     * Video ads are set to start with sound on. A single request is made, and the ad callback
     * fills the view only when the loader reports that it is no longer loading.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_main_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            // The ad is stored in the static field as well as bound to the view.
                            unifiedNativeAd1 = unifiedNativeAd;
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure only a message is logged; the native container stays hidden.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        adLoader.isLoading();
                    }
                }).withNativeAdOptions(adOptions).build();

        adLoader.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Back never finishes this activity directly; it opens the exit screen instead, after the exit
     * interstitial when one is loaded. The next exit ad is loaded once the shown one closes.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd1.isLoaded()) {
            interstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(getApplicationContext(), SELLEBEX_Exit.class));
                    loadInterstitialExit();

                }
            });
            interstitialAd1.show();
        } else {
            startActivity(new Intent(getApplicationContext(), SELLEBEX_Exit.class));
        }
    }

    private void loadInterstitialExit() {
        // Called from onCreate, so interstitialAd1 is already set by the time onBackPressed runs.
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.admob_fullscreen_exit_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd1.loadAd(adRequest);
    }
}
