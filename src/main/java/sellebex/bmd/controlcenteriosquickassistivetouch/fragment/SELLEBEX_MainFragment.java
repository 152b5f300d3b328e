/*
 * Shows nine configurable action slots, each an image and a label, and persists each slot's choice
 * in SELLEBEX_AppPreferences under the key pair "i<n>" (drawable resource id) and "t<n>" (title),
 * with n from 1 to 9. On the first creation it seeds defaults for slots 2, 4, 5, 6 and 8 and then
 * sets a flag so later runs keep the user's choices. Tapping a slot opens a dialog of 24 actions;
 * picking one goes through SetandSave, which writes that slot's pair, closes the dialog and calls
 * check() to redraw all nine slots from preferences. The views are looked up once in init(), and
 * setSize(), check() and the slot listeners all depend on those fields, so init() must run first.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.fragment;

import android.app.Dialog;
import android.content.Context;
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

public class SELLEBEX_MainFragment extends Fragment {


    /**
     * Outer square container and three row containers; setSize gives each row a third of the
     * square's height (3 × 308 = 924).
     */
    ConstraintLayout f_lay, s_lay , t_lay , lay;

    /**
     * Slot views for positions 2, 4, 5, 6 and 8. The names do not limit what they show, because
     * check() replaces their images with whatever is stored for those positions.
     */
    ImageView shutdown , star , booster , setting , home;

    /**
     * Slot views for positions 1, 3, 7 and 9. The number in the name is not the position: add6 is
     * slot 7 and add8 is slot 9.
     */
    ImageView add1 , add3 , add6 , add8;

    /**
     * Label views, each paired in check() with the image of the same slot and filled from the
     * matching "t<n>" key.
     */
    TextView add1txt,shutdowntxt,add3txt,startxt,boostertxt,settingtxt,add6txt,hometxt,add8txt;

    /**
     * Set from getActivity() in onCreateView and used both to build the preferences wrapper and as
     * the owner of every popup Dialog.
     */
    Context mContext ;
    SELLEBEX_AppPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it.
        View view = inflater.inflate(R.layout.sellebex_fragment_tab1, container, false);

        mContext = getActivity();

        // A new preferences wrapper is created each time the view is built. Every read and write
        // in this class goes through it.
        preferences = new SELLEBEX_AppPreferences(mContext);

        // The defaults are written only while the saved flag is false. Slots 1, 3, 7 and 9 get no
        // default here, so on first display they show whatever the preferences return for keys
        // that are absent.
        if (!preferences.getDefaultsSaved()){

            preferences.setImage("i2",R.drawable.p_lock);
            preferences.setTitle("t2","Lock");

            preferences.setImage("i4",R.drawable.p_favourite);
            preferences.setTitle("t4","Favourite");

            preferences.setImage("i5",R.drawable.p_clean);
            preferences.setTitle("t5","Clean");

            preferences.setImage("i6",R.drawable.p_setting);
            preferences.setTitle("t6","Setting");

            preferences.setImage("i8",R.drawable.p_home);
            preferences.setTitle("t8","Home");


            // The flag is set only after all five defaults are written. Later calls to
            // onCreateView then skip this block and keep any slot the user has changed, even one
            // whose key matches a default.
            preferences.setDefaultsSaved(true);

        }

        // Must come before setSize() and check(), which use the view fields that init() assigns;
        // called earlier, they would find those fields still null.
        init(view);
        setSize();

        // Runs after the seeding block, so on a first launch the defaults just written are already
        // visible.
        check();

        // Each slot passes a fixed position, in order add1=1, shutdown=2, add3=3, star=4,
        // booster=5, setting=6, add6=7, home=8, add8=9. This number becomes the key suffix in
        // SetandSave, so it must match the keys that check() reads for the same view.
        add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(1);

            }
        });

        shutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(2);

            }
        });

        add3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(3);

            }
        });

        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(4);

            }
        });

        booster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(5);

            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(6);

            }
        });

        add6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // add6 maps to position 7, the keys "i7"/"t7", and not to 6; position 6 belongs to
                // the setting view.
                showSelectActionPopup(7);

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(8);

            }
        });

        // add8 maps to position 9, the keys "i9"/"t9".
        add8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSelectActionPopup(9);

            }
        });


        return view;
    }

    /**
     * Gives the grid fixed sizes through SELLEBEX_Helper. The three row heights of 308 add up to
     * the 924 square.
     */
    private void setSize() {

        SELLEBEX_Helper.setSize(lay,924,924,true);

        SELLEBEX_Helper.setSize(f_lay,924,308,true);
        SELLEBEX_Helper.setSize(s_lay,924,308,true);
        SELLEBEX_Helper.setSize(t_lay,924,308,true);

        // Only the five named slot images get an explicit size here; add1, add3, add6 and add8
        // keep the size the layout gives them.
        SELLEBEX_Helper.setSize(shutdown,241,195,true);
        SELLEBEX_Helper.setSize(star,241,195,true);
        SELLEBEX_Helper.setSize(booster,241,195,true);
        SELLEBEX_Helper.setSize(setting,241,195,true);
        SELLEBEX_Helper.setSize(home,241,195,true);

    }

    /**
     * Binds every slot image, label and container from the inflated view into fields that the rest
     * of the class reads.
     */
    private void init(View view) {


        lay = view.findViewById(R.id.lay);


        f_lay = view.findViewById(R.id.f_lay);
        s_lay = view.findViewById(R.id.s_lay);
        t_lay = view.findViewById(R.id.t_lay);

        add1 = view.findViewById(R.id.add1);
        add1txt = view.findViewById(R.id.add1txt);
        shutdown = view.findViewById(R.id.shutdown);
        shutdowntxt = view.findViewById(R.id.shutdowntxt);
        add3 = view.findViewById(R.id.add3);
        add3txt = view.findViewById(R.id.add3txt);

        star = view.findViewById(R.id.star);
        startxt = view.findViewById(R.id.startxt);
        booster = view.findViewById(R.id.booster);
        boostertxt = view.findViewById(R.id.boostertxt);
        setting = view.findViewById(R.id.setting);
        settingtxt = view.findViewById(R.id.settingtxt);

        add6 = view.findViewById(R.id.add6);

        add6txt = view.findViewById(R.id.add6txt);
        home = view.findViewById(R.id.home);
        hometxt = view.findViewById(R.id.hometxt);
        add8 = view.findViewById(R.id.add8);
        add8txt = view.findViewById(R.id.add8txt);




    }

    /**
     * Builds a new Dialog on every tap, so there is no shared popup state. The final position is
     * captured by each option listener and passed to SetandSave.
     */
    public void showSelectActionPopup(final int position)
    {
        final Dialog popup = new Dialog(mContext);
        // A transparent window background leaves only what the content layout itself draws visible
        // around its edges.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.sellebex_select_action);

        // These lookups only find views after setContentView has set
        // R.layout.sellebex_select_action as the dialog's content.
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



        // Containers of the dialog: the whole panel, a heading, twelve row containers and one
        // clickable cell for each of the 24 actions.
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







        // Vertical budget of the panel: heading 112 plus six rows of 95 and six of 75 gives 112 +
        // 570 + 450 = 1132, which fits within the 1150 panel height.
        SELLEBEX_Helper.setSize(mainLay,780,1150,true);

        SELLEBEX_Helper.setSize(heading,780,112,true);

        // Row heights alternate 95 and 75, starting with 95 for lay1.
        SELLEBEX_Helper.setSize(lay1,725,95,true);
        SELLEBEX_Helper.setSize(lay2,725,75,true);
        SELLEBEX_Helper.setSize(lay3,725,95,true);
        SELLEBEX_Helper.setSize(lay4,725,75,true);
        SELLEBEX_Helper.setSize(lay5,725,95,true);
        SELLEBEX_Helper.setSize(lay6,725,75,true);
        SELLEBEX_Helper.setSize(lay7,725,95,true);
        SELLEBEX_Helper.setSize(lay8,725,75,true);
        SELLEBEX_Helper.setSize(lay9,725,95,true);
        SELLEBEX_Helper.setSize(lay10,725,75,true);
        SELLEBEX_Helper.setSize(lay11,725,95,true);
        SELLEBEX_Helper.setSize(lay12,725,75,true);

        // Cells are sized in pairs whose heights follow the row pattern (none/home 95, recent/back
        // 75, appdrawer/screenshot 95, and so on). Two cells of 362 make 724, which fits within
        // the 725 row width.
        SELLEBEX_Helper.setSize(laynone,362,95,true);
        SELLEBEX_Helper.setSize(layhome,362,95,true);
        SELLEBEX_Helper.setSize(layrecent,362,75,true);
        SELLEBEX_Helper.setSize(layback,362,75,true);
        SELLEBEX_Helper.setSize(layappdrawer,362,95,true);
        SELLEBEX_Helper.setSize(layscreenshot,362,95,true);
        SELLEBEX_Helper.setSize(laypower,362,75,true);
        SELLEBEX_Helper.setSize(laynotification,362,75,true);
        SELLEBEX_Helper.setSize(laylock,362,95,true);
        SELLEBEX_Helper.setSize(laysetting,362,95,true);
        SELLEBEX_Helper.setSize(layfavorite,362,75,true);
        SELLEBEX_Helper.setSize(laylocation,362,75,true);
        SELLEBEX_Helper.setSize(laywifi,362,95,true);
        SELLEBEX_Helper.setSize(layairplane,362,95,true);
        SELLEBEX_Helper.setSize(laybluetooth,362,75,true);
        SELLEBEX_Helper.setSize(layautorotate,362,75,true);
        SELLEBEX_Helper.setSize(layclean,362,95,true);
        SELLEBEX_Helper.setSize(layflashlight,362,95,true);
        SELLEBEX_Helper.setSize(laydata,362,75,true);
        SELLEBEX_Helper.setSize(layvolume,362,75,true);
        SELLEBEX_Helper.setSize(laysoundmode,362,95,true);
        SELLEBEX_Helper.setSize(layvolup,362,95,true);
        SELLEBEX_Helper.setSize(layvoldown,362,75,true);
        SELLEBEX_Helper.setSize(laybrightness,362,75,true);





        // Every action icon gets the same 47 × 55 size, so all options line up whatever drawable
        // each one shows.
        SELLEBEX_Helper.setSize(none_ic,47,55,true);
        SELLEBEX_Helper.setSize(home_ic,47,55,true);
        SELLEBEX_Helper.setSize(recent_ic,47,55,true);
        SELLEBEX_Helper.setSize(back_ic,47,55,true);
        SELLEBEX_Helper.setSize(appdrawer_ic,47,55,true);
        SELLEBEX_Helper.setSize(ss_ic,47,55,true);
        SELLEBEX_Helper.setSize(power_ic,47,55,true);
        SELLEBEX_Helper.setSize(noti_ic,47,55,true);
        SELLEBEX_Helper.setSize(lock_ic,47,55,true);
        SELLEBEX_Helper.setSize(setting_ic,47,55,true);
        SELLEBEX_Helper.setSize(fav_ic,47,55,true);
        SELLEBEX_Helper.setSize(loc_ic,47,55,true);
        SELLEBEX_Helper.setSize(wifi_ic,47,55,true);
        SELLEBEX_Helper.setSize(air_ic,47,55,true);
        SELLEBEX_Helper.setSize(blutooth_ic,47,55,true);
        SELLEBEX_Helper.setSize(auto_ic,47,55,true);
        SELLEBEX_Helper.setSize(clean_ic,47,55,true);
        SELLEBEX_Helper.setSize(flash_ic,47,55,true);
        SELLEBEX_Helper.setSize(data_ic,47,55,true);
        SELLEBEX_Helper.setSize(vol_ic,47,55,true);
        SELLEBEX_Helper.setSize(soundmode_ic,47,55,true);
        SELLEBEX_Helper.setSize(volup_ic,47,55,true);
        SELLEBEX_Helper.setSize(voldown_ic,47,55,true);
        SELLEBEX_Helper.setSize(bright_ic,47,55,true);


        // Every icon gets the same margin arguments, 20 then three zeros, to keep them spaced the
        // same inside their cells.
        SELLEBEX_Helper.setMargin(none_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(home_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(recent_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(back_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(appdrawer_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(ss_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(power_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(noti_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(lock_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(setting_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(fav_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(loc_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(wifi_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(air_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(blutooth_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(auto_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(clean_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(flash_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(data_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(vol_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(soundmode_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(volup_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(voldown_ic,20,0,0,0);
        SELLEBEX_Helper.setMargin(bright_ic,20,0,0,0);


        // "None" stores the p_none drawable with an empty title, so after check() that slot's
        // label shows no text.
        laynone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each option handler repeats this pattern and changes only the drawable and the
                // title string. The title is stored as given and later shown as is by check().
                SetandSave(position,R.drawable.p_none,"",popup);

            }
        });

        layhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_home,"Home",popup);

            }
        });

        layrecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_recent,"Recent",popup);

            }
        });

        layback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_back,"Back",popup);

            }
        });

        layscreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_screenshot,"Screenshot",popup);

            }
        });

        laypower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_power,"Power",popup);

            }
        });

        laynotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_notification,"Notification",popup);

            }
        });

        laylock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These are the drawable and title that slot 2 was seeded with, so choosing Lock
                // for slot 2 puts it back to its first-run state.
                SetandSave(position,R.drawable.p_lock,"Lock",popup);

            }
        });

        laysetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_setting,"Setting",popup);

            }
        });

        layfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_favourite,"Favourite",popup);

            }
        });

        laylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_location,"Location",popup);

            }
        });

        laywifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_wifi,"Wi-Fi",popup);

            }
        });

        layairplane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_airplane,"Airplane",popup);

            }
        });

        laybluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_bluetooth,"Bluetooth",popup);

            }
        });

        layautorotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_autorotate,"Auto Rotate",popup);

            }
        });

        layclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_clean,"Clean",popup);

            }
        });

        layflashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored title is "Flash" even though the cell and drawable are named for the
                // flashlight; the label shows exactly this string.
                SetandSave(position,R.drawable.p_flashlight,"Flash",popup);

            }
        });

        laydata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_data,"Data",popup);

            }
        });

        layvolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_volume,"Volume",popup);

            }
        });

        laysoundmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_soundmode,"Sound Mode",popup);

            }
        });

        layvolup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_volume_up,"Volume Up",popup);

            }
        });

        layvoldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_volume_down,"Volume Down",popup);

            }
        });

        laybrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SetandSave(position,R.drawable.p_brightness,"Brightness",popup);

            }
        });

        layappdrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // App Drawer is wired last here, although its cell is sized fifth. Listener order
                // has no effect, since each handler only runs on its own tap.
                SetandSave(position,R.drawable.p_appdrawer,"App Drawer",popup);

            }
        });









        // Nothing is saved until an option is tapped. Closing the dialog any other way leaves the
        // slot unchanged.
        popup.show();

    }

    /**
     * Builds the keys from the position; for example position 7 writes "i7" and "t7", which
     * check() reads back into add6 and add6txt. Both writes happen before the dialog closes and
     * the views refresh.
     */
    public void SetandSave(int position , int image,String title , Dialog dialog){

        preferences.setImage("i"+position,image);
        preferences.setTitle("t"+position,title);

        dialog.dismiss();

        // check() redraws all nine slots, not just the changed one, so the grid always matches
        // what is stored.
        check();

    }

    /**
     * Reads every slot's image id and title from preferences and puts them on the matching views.
     * It is called once at creation and again after each save, so the stored values, not the view
     * state, are what the grid shows.
     */
    public void check(){


        // Each image key must hold a valid drawable resource id, because setImageResource takes
        // the stored int as a resource reference.
        add1.setImageResource(preferences.getImage("i1"));
        add1txt.setText(preferences.getTitle("t1"));

        shutdown.setImageResource(preferences.getImage("i2"));
        shutdowntxt.setText(preferences.getTitle("t2"));

        add3.setImageResource(preferences.getImage("i3"));
        add3txt.setText(preferences.getTitle("t3"));

        star.setImageResource(preferences.getImage("i4"));
        startxt.setText(preferences.getTitle("t4"));

        booster.setImageResource(preferences.getImage("i5"));
        boostertxt.setText(preferences.getTitle("t5"));

        setting.setImageResource(preferences.getImage("i6"));
        settingtxt.setText(preferences.getTitle("t6"));

        // Slot 7 is read into the add6 views, matching the position 7 that its click listener
        // passes.
        add6.setImageResource(preferences.getImage("i7"));
        add6txt.setText(preferences.getTitle("t7"));

        home.setImageResource(preferences.getImage("i8"));
        hometxt.setText(preferences.getTitle("t8"));

        // Slot 9 is read into the add8 views, matching the position 9 that its click listener
        // passes.
        add8.setImageResource(preferences.getImage("i9"));
        add8txt.setText(preferences.getTitle("t9"));

    }
}
