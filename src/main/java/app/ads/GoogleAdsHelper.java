package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import garderia.effect.effect.R;

/**
 * AdMob ads: the shared interstitial, and an ad view loaded into a screen's ad container.
 */
public class GoogleAdsHelper {
    public static InterstitialAd interstitialAd;

    public static void loadFullAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an ad into the container: a medium rectangle when large is true, else a banner. When
     * no ad comes, the container is emptied and hidden.
     */
    public static void loadBannerAd(Activity activity, final LinearLayout container, boolean large) {
        AdView adView = new AdView(activity);
        adView.setAdSize(large ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
