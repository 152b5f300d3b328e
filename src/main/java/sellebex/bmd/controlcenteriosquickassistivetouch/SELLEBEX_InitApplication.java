/*
 * Application subclass that, when the process starts, publishes itself as a static singleton,
 * opens a private preferences file for the night-mode flag, and creates the app-open ad manager.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch;

import android.app.Application;
import android.content.SharedPreferences;

import sellebex.bmd.controlcenteriosquickassistivetouch.appopenad.SELLEBEX_AppOpenManager;

/**
 * Keeps the dark-mode choice and starts the app-open ad manager.
 */
public class SELLEBEX_InitApplication extends Application {

    private static final String NIGHT_MODE = "NIGHT_MODE";
    /**
     * This stays null until onCreate runs, so getInstance returns null before then.
     */
    private static SELLEBEX_InitApplication singleton;

    private SharedPreferences mPrefs;
    private SELLEBEX_AppOpenManager appOpenManager;

    public static SELLEBEX_InitApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        mPrefs = getSharedPreferences("SELLEBEX_InitApplication", MODE_PRIVATE);
        appOpenManager = new SELLEBEX_AppOpenManager(this);
    }

    public boolean isNightModeEnabled() {
        // This is false when the flag has never been stored.
        return mPrefs.getBoolean(NIGHT_MODE, false);
    }

    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // the next read sees it.
        mPrefs.edit().putBoolean(NIGHT_MODE, isNightModeEnabled).apply();
    }
}
