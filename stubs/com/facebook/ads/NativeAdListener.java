// Stand-in for Facebook Audience Network com.facebook.ads.NativeAdListener (ad SDK not used).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
