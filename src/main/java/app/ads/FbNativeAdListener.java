/*
 * Shows a loaded Audience Network native ad inside the screen's NativeAdLayout; every callback but
 * onAdLoaded is empty, so a failed load leaves the layout untouched.
 */
package app.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.Arrays;

import garderia.effect.effect.R;

/**
 * Fills the screen's native ad layout with FbInterstitialAds.nativeAd once that ad has loaded.
 */
public class FbNativeAdListener implements NativeAdListener {
    public final NativeAdLayout nativeAdLayout;
    public final Activity activity;

    public FbNativeAdListener(NativeAdLayout nativeAdLayout, Activity activity) {
        this.nativeAdLayout = nativeAdLayout;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Inflated with the layout as parent but not attached, so it gets that parent's layout
        // params and is then added once by hand.
        View adView = LayoutInflater.from(activity).inflate(R.layout.fb_native_ad_item, nativeAdLayout, false);
        // Clearing first makes a second load replace the earlier ad view instead of stacking
        // beside it.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView body = adView.findViewById(R.id.native_ad_body);
        TextView callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // The texts come from the shared FbInterstitialAds.nativeAd, not from the ad argument.
        title.setText(FbInterstitialAds.nativeAd.getAdvertiserName());
        body.setText(FbInterstitialAds.nativeAd.getAdBodyText());
        callToAction.setText(FbInterstitialAds.nativeAd.getAdCallToAction());
        // Only the title and call-to-action views are made clickable; the media and icon views are
        // handed to the SDK to render into.
        FbInterstitialAds.nativeAd.registerViewForInteraction(adView, (MediaView) adView.findViewById(R.id.native_ad_media),
                (MediaView) adView.findViewById(R.id.native_ad_icon), Arrays.<View>asList(title, callToAction));
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
