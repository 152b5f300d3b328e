/*
 * Listens to the lifecycle of the whole process. Each time the app moves to the foreground, it
 * either shows the interstitial loaded earlier or starts loading a new one. The first start
 * therefore only fetches, and an ad appears on a later start once loading has finished. After an
 * ad is shown the reference is dropped, so the next start fetches again.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.appopenad;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import sellebex.bmd.controlcenteriosquickassistivetouch.R;

/**
 * Shows a full-screen ad each time the app comes to the foreground, once one has loaded.
 * SELLEBEX_AppOpenManager_LifecycleAdapter hands it the process's ON_START.
 */
public class SELLEBEX_AppOpenManager implements LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";
    private final Application application;
    private InterstitialAd appOpenAd;

    public SELLEBEX_AppOpenManager(Application application) {
        this.application = application;
        // Registering in the constructor means creating the object is enough. The process owner
        // sends ON_START when the app's first activity starts.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null && appOpenAd.isLoaded()) {
            appOpenAd.show();
            // Clearing the reference keeps the same ad from being shown twice and makes the next
            // start fetch a new one.
            appOpenAd = null;
        } else {
            // This also runs while an earlier load is still pending, and the new object then takes
            // the field's place.
            fetchAd();
        }
    }

    private void fetchAd() {
        appOpenAd = new InterstitialAd(application);
        appOpenAd.setAdUnitId(application.getString(R.string.admob_fullscreen_main_id));
        appOpenAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged. The object stays in the field but unloaded, so the
                // next start loads again.
                Log.d(LOG_TAG, "App open ad failed to load: " + errorCode);
            }
        });
        appOpenAd.loadAd(ConsentSDK.getAdRequest(application));
    }
}
