// Stand-in for the Google Mobile Ads SDK (served by no registry here): no ad ever fills, so the
// app runs its no-ad paths. Only the members the app calls.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
