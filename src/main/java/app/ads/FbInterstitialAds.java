package app.ads;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import garderia.effect.effect.R;

/**
 * The Audience Network ads the screens share. Each loader creates its interstitial anew and starts
 * loading it; a screen shows it only once isAdLoaded() is true.
 */
public class FbInterstitialAds {
    public static InterstitialAd fullAd;
    public static InterstitialAd imageSelectionAd;
    public static InterstitialAd cropDoneAd;
    public static NativeAd nativeAd;

    public static void loadFullAd(Activity activity) {
        fullAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstitial));
        fullAd.loadAd(fullAd.buildLoadAdConfig().build());
    }

    public static void loadImageSelectionAd(Activity activity) {
        imageSelectionAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstitial));
        imageSelectionAd.loadAd(imageSelectionAd.buildLoadAdConfig().build());
    }

    public static void loadCropDoneAd(Activity activity) {
        cropDoneAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstitial));
        cropDoneAd.loadAd(cropDoneAd.buildLoadAdConfig().build());
    }
}
