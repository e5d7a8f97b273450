package com.google.android.gms.ads;

/**
 * Stand-in for Google AdMob's AdRequest (ad services are not rebuilt here): a request carries
 * nothing that the stand-in reads.
 */
public class AdRequest {

    public static class Builder {

        /** Adds a test device; the stand-in serves test ads to every device alike. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
