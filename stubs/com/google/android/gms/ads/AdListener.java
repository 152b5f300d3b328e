// Stand-in for the Google Mobile Ads SDK (served by no registry here): no ad ever fills, so the
// app runs its no-ad paths. Only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
