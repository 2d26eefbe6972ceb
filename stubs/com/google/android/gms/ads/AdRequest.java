// Stand-in for the Google Mobile Ads SDK: AdRequest, an ad request with no options.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
