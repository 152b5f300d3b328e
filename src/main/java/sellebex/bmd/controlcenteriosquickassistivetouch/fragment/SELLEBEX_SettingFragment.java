/*
 * Lets the user assign one of twenty-four actions to each of eight slots, and shows each slot's
 * current choice as an icon and a label. When the view is created it seeds default slot values
 * into SELLEBEX_AppPreferences if they are not yet stored. It then looks up the views, sizes them
 * through SELLEBEX_Helper and draws the stored values. Tapping a slot opens a dialog from
 * showSelectActionPopup with that slot's number, 1 to 8; picking an entry goes through SetandSave,
 * which stores the drawable id and title, closes the dialog and redraws every slot through check.
 * The chosen values live only in preferences, and every redraw reads them back from there.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import sellebex.bmd.controlcenteriosquickassistivetouch.SELLEBEX_Helper;
import sellebex.bmd.controlcenteriosquickassistivetouch.R;
import sellebex.bmd.controlcenteriosquickassistivetouch.prefernce.SELLEBEX_AppPreferences;

public class SELLEBEX_SettingFragment extends Fragment {

    /**
     * Container layouts sized in setSize: lay gets 924 by 924 and each of the three row layouts
     * gets 924 by 308, so the three second values add up to lay's, 3 × 308 = 924.
     */
    ConstraintLayout lay, f_lay, s_lay, t_lay;
    /**
     * The eight slot images plus back. Each slot image opens the popup with its own number, from
     * wifi as 1 to voldown as 8, and check sets its drawable from keys i11 to i18; back only
     * receives the shared 241 by 195 size.
     */
    ImageView back, wifi, blutooth, flash, location, volup, ringmode, rotation, voldown;
    /**
     * The host activity from getActivity(), used to build the preferences object and every popup
     * Dialog. It is set in onCreateView, so showSelectActionPopup must not run before that.
     */
    Context mContext;
    /**
     * Labels paired with the slot images and filled by check from keys t11 to t18. The None entry
     * stores an empty title, which blanks the label for that slot.
     */
    TextView wifitxt, blutoothtxt, flashtxt, locationtxt, voluptxt, ringmodetxt, rotationtxt, voldowntxt;
    /**
     * Created in onCreateView; SetandSave and check both call into it, so neither may run before
     * the view has been created.
     */
    SELLEBEX_AppPreferences preferences;

    /**
     * Android re-creates fragments through this no-argument constructor, so nothing is passed in
     * here and all slot state is reloaded from preferences in onCreateView.
     */
    public SELLEBEX_SettingFragment() {
        // Required empty public constructor
    }


    /**
     * Runs on every view creation, so the slots are redrawn from preferences each time the
     * fragment's view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The false argument leaves attaching to the fragment manager, which adds the returned
        // view to container itself.
        View view = inflater.inflate(R.layout.sellebex_fragment_tab2, container, false);

        mContext = getActivity();
        preferences = new SELLEBEX_AppPreferences(mContext);
        // Seeds each slot with the same drawable and title pair that the matching popup entry
        // would save, for example slot 1 gets p_wifi with "Wi-Fi", exactly what laywifi stores.
        if (!preferences.getDefaultsSavedTab2()) {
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
            // Slot 6 is drawn by the ringmode and ringmodetxt views, so keys i16 and t16 belong to
            // those names even though the default is the sound-mode pair.
            preferences.setImageTab2("i16", R.drawable.p_soundmode);
            preferences.setTitleTab2("t16", "Sound Mode");
            preferences.setImageTab2("i17", R.drawable.p_autorotate);
            preferences.setTitleTab2("t17", "Auto Rotate");
            preferences.setImageTab2("i18", R.drawable.p_volume_down);
            preferences.setTitleTab2("t18", "Volume Down");
            // Written only after all eight pairs are stored, so a later onCreateView skips this
            // block and keeps the user's choices instead of overwriting them with defaults.
            preferences.setDefaultsSavedTab2(true);
        }

        // Order matters: init fills the fields that setSize and check use, and check must follow
        // the defaults block so that on a first run the eight keys already hold values.
        init(view);
        setSize();
        check();
        // Each listener passes a fixed slot number that SetandSave appends to "i1" and "t1". It
        // must match the keys check reads for this view: 1 gives i11 and t11, which are drawn on
        // wifi and wifitxt.
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectActionPopup(1);
            }
        });


        blutooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectActionPopup(2);
            }
        });

        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectActionPopup(3);
            }
        });

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectActionPopup(4);
            }
        });

        volup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectActionPopup(5);
            }
        });

        ringmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectActionPopup(6);
            }
        });

        rotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectActionPopup(7);
            }
        });

        voldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8 is the highest slot number; it yields keys i18 and t18, the last pair check
                // reads.
                showSelectActionPopup(8);
            }
        });

        // The returned view is the one whose children init stored in the fields, so those fields
        // stay valid while this view is shown.
        return view;
    }

    /**
     * Applies fixed size values through SELLEBEX_Helper, which decides how they become on-screen
     * sizes. The final true is passed for every view in this class, here and in the popup.
     */
    private void setSize() {
        SELLEBEX_Helper.setSize(lay, 924, 924, true);
        SELLEBEX_Helper.setSize(f_lay, 924, 308, true);
        SELLEBEX_Helper.setSize(s_lay, 924, 308, true);
        SELLEBEX_Helper.setSize(t_lay, 924, 308, true);
        // All eight slot images and back share 241 by 195, so they stay the same size as each
        // other whatever scaling the helper applies.
        SELLEBEX_Helper.setSize(wifi, 241, 195, true);
        SELLEBEX_Helper.setSize(blutooth, 241, 195, true);
        SELLEBEX_Helper.setSize(flash, 241, 195, true);
        SELLEBEX_Helper.setSize(location, 241, 195, true);
        SELLEBEX_Helper.setSize(back, 241, 195, true);
        SELLEBEX_Helper.setSize(volup, 241, 195, true);
        SELLEBEX_Helper.setSize(ringmode, 241, 195, true);
        SELLEBEX_Helper.setSize(rotation, 241, 195, true);
        SELLEBEX_Helper.setSize(voldown, 241, 195, true);
    }

    /**
     * Looks up every view used by this fragment. All of them must exist in
     * sellebex_fragment_tab2, or the casts and later calls fail.
     */
    private void init(View view) {
        lay = view.findViewById(R.id.lay);
        f_lay = view.findViewById(R.id.f_lay);
        s_lay = view.findViewById(R.id.s_lay);
        t_lay = view.findViewById(R.id.t_lay);
        back = view.findViewById(R.id.back);
        wifi = view.findViewById(R.id.wifi);
        wifitxt = view.findViewById(R.id.wifitxt);
        blutooth = view.findViewById(R.id.blutooth);
        blutoothtxt = view.findViewById(R.id.blutoothtxt);
        flash = view.findViewById(R.id.flash);
        flashtxt = view.findViewById(R.id.flashtxt);
        location = view.findViewById(R.id.location);
        locationtxt = view.findViewById(R.id.locationtxt);
        volup = view.findViewById(R.id.volup);
        voluptxt = view.findViewById(R.id.voluptxt);
        ringmode = view.findViewById(R.id.ringmode);
        ringmodetxt = view.findViewById(R.id.ringmodetxt);
        rotation = view.findViewById(R.id.rotation);
        rotationtxt = view.findViewById(R.id.rotationtxt);
        voldown = view.findViewById(R.id.voldown);
        voldowntxt = view.findViewById(R.id.voldowntxt);
    }

    /**
     * Builds a new Dialog on every call, sizes its views and wires all 24 entries so that each
     * saves its drawable and title into the given slot. position must be 1 to 8: any other value
     * writes keys, such as 9 giving i19, that check never reads.
     */
    public void showSelectActionPopup(int position) {
        Dialog popup = new Dialog(mContext);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout's own drawing shows.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView; Android rejects window feature requests made after
        // content has been added.
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.sellebex_select_action);

        // Every id here must exist in sellebex_select_action, because findViewById returns null
        // for an id that does not.
        ImageView none_ic = popup.findViewById(R.id.none_ic);
        ImageView home_ic = popup.findViewById(R.id.home_ic);
        ImageView recent_ic = popup.findViewById(R.id.recent_ic);
        ImageView back_ic = popup.findViewById(R.id.back_ic);
        ImageView appdrawer_ic = popup.findViewById(R.id.appdrawer_ic);
        ImageView ss_ic = popup.findViewById(R.id.ss_ic);
        ImageView power_ic = popup.findViewById(R.id.power_ic);
        ImageView noti_ic = popup.findViewById(R.id.noti_ic);
        ImageView lock_ic = popup.findViewById(R.id.lock_ic);
        ImageView setting_ic = popup.findViewById(R.id.setting_ic);
        ImageView fav_ic = popup.findViewById(R.id.fav_ic);
        ImageView loc_ic = popup.findViewById(R.id.loc_ic);
        ImageView wifi_ic = popup.findViewById(R.id.wifi_ic);
        ImageView air_ic = popup.findViewById(R.id.air_ic);
        ImageView blutooth_ic = popup.findViewById(R.id.blutooth_ic);
        ImageView auto_ic = popup.findViewById(R.id.auto_ic);
        ImageView clean_ic = popup.findViewById(R.id.clean_ic);
        ImageView flash_ic = popup.findViewById(R.id.flash_ic);
        ImageView data_ic = popup.findViewById(R.id.data_ic);
        ImageView vol_ic = popup.findViewById(R.id.vol_ic);
        ImageView soundmode_ic = popup.findViewById(R.id.soundmode_ic);
        ImageView volup_ic = popup.findViewById(R.id.volup_ic);
        ImageView voldown_ic = popup.findViewById(R.id.voldown_ic);
        ImageView bright_ic = popup.findViewById(R.id.bright_ic);

        // The main layout, the heading and the twelve rows lay1 to lay12 are used only for sizing
        // in this method.
        ConstraintLayout mainLay = popup.findViewById(R.id.mainLay);
        ConstraintLayout lay1 = popup.findViewById(R.id.lay1);
        ConstraintLayout lay2 = popup.findViewById(R.id.lay2);
        ConstraintLayout lay3 = popup.findViewById(R.id.lay3);
        ConstraintLayout lay4 = popup.findViewById(R.id.lay4);
        ConstraintLayout lay5 = popup.findViewById(R.id.lay5);
        ConstraintLayout lay6 = popup.findViewById(R.id.lay6);
        ConstraintLayout lay7 = popup.findViewById(R.id.lay7);
        ConstraintLayout lay8 = popup.findViewById(R.id.lay8);
        ConstraintLayout lay9 = popup.findViewById(R.id.lay9);
        ConstraintLayout lay10 = popup.findViewById(R.id.lay10);
        ConstraintLayout lay11 = popup.findViewById(R.id.lay11);
        ConstraintLayout lay12 = popup.findViewById(R.id.lay12);
        ConstraintLayout heading = popup.findViewById(R.id.heading);

        ConstraintLayout laynone = popup.findViewById(R.id.laynone);
        ConstraintLayout layhome = popup.findViewById(R.id.layhome);
        ConstraintLayout layrecent = popup.findViewById(R.id.layrecent);
        ConstraintLayout layback = popup.findViewById(R.id.layback);
        ConstraintLayout layscreenshot = popup.findViewById(R.id.layscreenshot);
        ConstraintLayout laypower = popup.findViewById(R.id.laypower);
        ConstraintLayout laynotification = popup.findViewById(R.id.laynotification);
        ConstraintLayout laylock = popup.findViewById(R.id.laylock);
        ConstraintLayout laysetting = popup.findViewById(R.id.laysetting);
        ConstraintLayout layfavorite = popup.findViewById(R.id.layfavorite);
        ConstraintLayout laylocation = popup.findViewById(R.id.laylocation);
        ConstraintLayout laywifi = popup.findViewById(R.id.laywifi);
        ConstraintLayout layairplane = popup.findViewById(R.id.layairplane);
        ConstraintLayout laybluetooth = popup.findViewById(R.id.laybluetooth);
        ConstraintLayout layautorotate = popup.findViewById(R.id.layautorotate);
        ConstraintLayout layclean = popup.findViewById(R.id.layclean);
        ConstraintLayout layflashlight = popup.findViewById(R.id.layflashlight);
        ConstraintLayout laydata = popup.findViewById(R.id.laydata);
        ConstraintLayout layvolume = popup.findViewById(R.id.layvolume);
        ConstraintLayout laysoundmode = popup.findViewById(R.id.laysoundmode);
        ConstraintLayout layvolup = popup.findViewById(R.id.layvolup);
        ConstraintLayout layvoldown = popup.findViewById(R.id.layvoldown);
        ConstraintLayout laybrightness = popup.findViewById(R.id.laybrightness);
        ConstraintLayout layappdrawer = popup.findViewById(R.id.layappdrawer);

        // Row heights alternate 95 and 75 from lay1 to lay12. The 24 entry layouts below follow
        // the same pattern in pairs: none and home 95, recent and back 75, and so on. Two entries
        // of 362 add up to 724, one under the 725 row value.
        SELLEBEX_Helper.setSize(mainLay, 780, 1150, true);
        SELLEBEX_Helper.setSize(heading, 780, 112, true);
        SELLEBEX_Helper.setSize(lay1, 725, 95, true);
        SELLEBEX_Helper.setSize(lay2, 725, 75, true);
        SELLEBEX_Helper.setSize(lay3, 725, 95, true);
        SELLEBEX_Helper.setSize(lay4, 725, 75, true);
        SELLEBEX_Helper.setSize(lay5, 725, 95, true);
        SELLEBEX_Helper.setSize(lay6, 725, 75, true);
        SELLEBEX_Helper.setSize(lay7, 725, 95, true);
        SELLEBEX_Helper.setSize(lay8, 725, 75, true);
        SELLEBEX_Helper.setSize(lay9, 725, 95, true);
        SELLEBEX_Helper.setSize(lay10, 725, 75, true);
        SELLEBEX_Helper.setSize(lay11, 725, 95, true);
        SELLEBEX_Helper.setSize(lay12, 725, 75, true);

        SELLEBEX_Helper.setSize(laynone, 362, 95, true);
        SELLEBEX_Helper.setSize(layhome, 362, 95, true);
        SELLEBEX_Helper.setSize(layrecent, 362, 75, true);
        SELLEBEX_Helper.setSize(layback, 362, 75, true);
        SELLEBEX_Helper.setSize(layappdrawer, 362, 95, true);
        SELLEBEX_Helper.setSize(layscreenshot, 362, 95, true);
        SELLEBEX_Helper.setSize(laypower, 362, 75, true);
        SELLEBEX_Helper.setSize(laynotification, 362, 75, true);
        SELLEBEX_Helper.setSize(laylock, 362, 95, true);
        SELLEBEX_Helper.setSize(laysetting, 362, 95, true);
        SELLEBEX_Helper.setSize(layfavorite, 362, 75, true);
        SELLEBEX_Helper.setSize(laylocation, 362, 75, true);
        SELLEBEX_Helper.setSize(laywifi, 362, 95, true);
        SELLEBEX_Helper.setSize(layairplane, 362, 95, true);
        SELLEBEX_Helper.setSize(laybluetooth, 362, 75, true);
        SELLEBEX_Helper.setSize(layautorotate, 362, 75, true);
        SELLEBEX_Helper.setSize(layclean, 362, 95, true);
        SELLEBEX_Helper.setSize(layflashlight, 362, 95, true);
        SELLEBEX_Helper.setSize(laydata, 362, 75, true);
        SELLEBEX_Helper.setSize(layvolume, 362, 75, true);
        SELLEBEX_Helper.setSize(laysoundmode, 362, 95, true);
        SELLEBEX_Helper.setSize(layvolup, 362, 95, true);
        SELLEBEX_Helper.setSize(layvoldown, 362, 75, true);
        SELLEBEX_Helper.setSize(laybrightness, 362, 75, true);

        // Every icon gets the same size, 47 by 55, and the same margin values, so no entry's icon
        // differs from the others in size or spacing.
        SELLEBEX_Helper.setSize(none_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(home_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(recent_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(back_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(appdrawer_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(ss_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(power_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(noti_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(lock_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(setting_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(fav_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(loc_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(wifi_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(air_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(blutooth_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(auto_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(clean_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(flash_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(data_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(vol_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(soundmode_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(volup_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(voldown_ic, 47, 55, true);
        SELLEBEX_Helper.setSize(bright_ic, 47, 55, true);
        SELLEBEX_Helper.setMargin(none_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(home_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(recent_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(back_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(appdrawer_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(ss_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(power_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(noti_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(lock_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(setting_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(fav_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(loc_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(wifi_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(air_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(blutooth_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(auto_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(clean_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(flash_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(data_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(vol_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(soundmode_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(volup_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(voldown_ic, 20, 0, 0, 0);
        SELLEBEX_Helper.setMargin(bright_ic, 20, 0, 0, 0);


        // Each listener captures this call's position and popup, so a choice always goes to the
        // slot that opened this dialog and closes only this dialog. None stores p_none with an
        // empty title.
        laynone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_none, "", popup);
            }
        });

        layhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_home, "Home", popup);
            }
        });

        layrecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_recent, "Recent", popup);
            }
        });

        layback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_back, "Back", popup);
            }
        });

        layscreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_screenshot, "Screenshot", popup);
            }
        });

        laypower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_power, "Power", popup);
            }
        });

        laynotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_notification, "Notification", popup);
            }
        });

        laylock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_lock, "Lock", popup);
            }
        });

        laysetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_setting, "Setting", popup);
            }
        });

        layfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_favourite, "Favourite", popup);
            }
        });

        laylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_location, "Location", popup);
            }
        });

        laywifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_wifi, "Wi-Fi", popup);
            }
        });

        layairplane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_airplane, "Airplane", popup);
            }
        });

        laybluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_bluetooth, "Bluetooth", popup);
            }
        });

        layautorotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_autorotate, "Auto Rotate", popup);
            }
        });

        layclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_clean, "Clean", popup);
            }
        });

        layflashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_flashlight, "Flash", popup);
            }
        });

        laydata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_data, "Data", popup);
            }
        });

        layvolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_volume, "Volume", popup);
            }
        });

        laysoundmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_soundmode, "Sound Mode", popup);
            }
        });

        layvolup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_volume_up, "Volume Up", popup);
            }
        });

        layvoldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_volume_down, "Volume Down", popup);
            }
        });

        laybrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_brightness, "Brightness", popup);
            }
        });

        layappdrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetandSave(position, R.drawable.p_appdrawer, "App Drawer", popup);
            }
        });

        // Shown only after every listener is attached, so no entry can be tapped before it is
        // wired.
        popup.show();
    }

    /**
     * Stores one slot's choice, then closes the dialog and redraws. The keys come from string
     * concatenation: position 4 gives "i14" and "t14", which check shows on location and
     * locationtxt. Both writes happen before check so the redraw reads the new values; dismiss
     * sits between them and does not touch preferences.
     */
    public void SetandSave(int position, int image, String text, Dialog dialog) {
        preferences.setImageTab2("i1" + position, image);
        preferences.setTitleTab2("t1" + position, text);

        dialog.dismiss();
        check();
    }

    /**
     * Reads all eight slot pairs and pushes them into the views, even when only one slot changed.
     * It is called after the defaults block in onCreateView and after each save, and it needs init
     * to have run because it uses every slot field.
     */
    public void check() {
        // The int stored under i11 goes to setImageResource, so it must be a drawable resource id;
        // every write in this class stores one.
        wifi.setImageResource(preferences.getImageTab2("i11"));
        wifitxt.setText(preferences.getTitleTab2("t11"));
        blutooth.setImageResource(preferences.getImageTab2("i12"));
        blutoothtxt.setText(preferences.getTitleTab2("t12"));
        flash.setImageResource(preferences.getImageTab2("i13"));
        flashtxt.setText(preferences.getTitleTab2("t13"));
        location.setImageResource(preferences.getImageTab2("i14"));
        locationtxt.setText(preferences.getTitleTab2("t14"));
        volup.setImageResource(preferences.getImageTab2("i15"));
        voluptxt.setText(preferences.getTitleTab2("t15"));
        ringmode.setImageResource(preferences.getImageTab2("i16"));
        ringmodetxt.setText(preferences.getTitleTab2("t16"));
        rotation.setImageResource(preferences.getImageTab2("i17"));
        rotationtxt.setText(preferences.getTitleTab2("t17"));
        voldown.setImageResource(preferences.getImageTab2("i18"));
        voldowntxt.setText(preferences.getTitleTab2("t18"));
    }
}
