/*
 * Initialises Firebase, analytics and the Audience Network ad SDK when the process starts. It also
 * holds two process-wide static fields, the ad model and the update data, which MainActivity fills
 * and reads.
 */
package garderia.effect.effect;

import android.app.Application;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.manager.AdManager;

import garderia.effect.effect.Retrofit.Model.AdsModel;

public class MyApplication extends Application {
    public static AdsModel adsModel;
    public static AdManager updateData;


    @Override
    public void onCreate() {
        super.onCreate();

      FirebaseApp.initializeApp(this);
      FirebaseAnalytics.getInstance(this);
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
    }
}
