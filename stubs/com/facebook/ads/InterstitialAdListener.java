// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAdListener (ad SDK not used).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
