// Stand-in for the ConsentSDK consent helper (served by no registry here): it hands the app a
// plain ad request for the ad stand-in.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
