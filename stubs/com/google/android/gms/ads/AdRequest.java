// Stand-in for the Google Mobile Ads SDK (served by no registry here): no ad ever fills, so the
// app runs its no-ad paths. Only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
}
