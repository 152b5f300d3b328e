// Stand-in for the Google Mobile Ads SDK (served by no registry here): no ad ever fills, so the
// app runs its no-ad paths. Only the members the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
