/*
 * Drives the app's home screen. It binds six tiles to one click handler, asks for write-storage
 * permission, and routes each tap to a screen, sometimes through a full-screen ad first. On
 * creation it also fetches the ad configuration into MyApplication's static field, starts loading
 * a banner and an interstitial, and listens to a Firebase node whose data decides whether an
 * update dialog or the UpdateActivity screen appears. Back presses go through a confirmation
 * dialog before the task is closed.
 */
package garderia.effect.effect;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.ads.FbInterstitialAds;
import app.ads.GoogleAdsHelper;
import app.dialog.ExitDialog;
import app.dialog.UpdateDialog;
import app.manager.AdManager;
import app.network.AdsService;
import app.network.ApiClient;
import app.pdf.export.StorageHelper;
import app.ui.UpdateDialogHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garderia.effect.effect.Activity.AdsActivity;
import garderia.effect.effect.Activity.IdCardActivity;
import garderia.effect.effect.Activity.MyCreationActivity;
import garderia.effect.effect.Activity.OptionActivity;
import garderia.effect.effect.Activity.QRActivity;
import garderia.effect.effect.Activity.UpdateActivity;
import garderia.effect.effect.Retrofit.Model.AdsModel;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These tiles are bound in onCreate after the layout is set. Each routes to onClick, which
     * tells them apart by view id.
     */
    public LinearLayout btn_document, btn_qr_code, btn_id_card, btn_all_files,img_more,img_rate;

    /**
     *
     * Check storage permission are or not
     *
     */

    public boolean checkStoragePermission() {
        // Returns true at once when the permission is already held. Otherwise it starts the system
        // request and returns false, and the reply arrives later in onRequestPermissionsResult.
        boolean isGranted = (ContextCompat.checkSelfPermission(MainActivity.this,
                permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED);
        if (isGranted)
            return true;

        // 564 is the request code, and onRequestPermissionsResult compares against the same number
        // to recognise the reply.
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{permission.WRITE_EXTERNAL_STORAGE},
                564);

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only replies to this activity's own storage request are looked at. Other codes just go
        // through the superclass.
        if (requestCode == 564) {
            try {
                int i = grantResults[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every tile, including rating and the more-apps page, is gated on storage permission.
        // Without it, the tap only triggers the request, and the user has to tap again once
        // permission is granted.
        if (checkStoragePermission()) {
            // Runs on every permitted tap, not only in onCreate, because onCreate skips it while
            // permission is still missing.
            StorageHelper.createCacheDir(this);
            switch (view.getId()) {
                case R.id.btn_all_files:
                    intent = new Intent(getApplicationContext(), MyCreationActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btn_document:
                    intent = new Intent(getApplicationContext(), OptionActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btn_id_card:
                    // If an interstitial is loaded, the ad is shown and navigation waits for its
                    // dismissal. If not, a new load starts and the ID card screen opens straight
                    // away, so a missing ad does not hold the user up.
                    if (FbInterstitialAds.fullAd != null && FbInterstitialAds.fullAd.isAdLoaded()) {
                        FbInterstitialAds.fullAd
                                .buildLoadAdConfig()
                                .withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Reloads before navigating so another ad can be ready for
                                        // the next tap.
                                        FbInterstitialAds.loadFullAd(MainActivity.this);
                                        // The idcardSelect extra is true on both paths, so the ID
                                        // card screen gets the same input whether or not an ad
                                        // ran.
                                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), IdCardActivity.class).putExtra("idcardSelect", true));
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                        FbInterstitialAds.fullAd.show();
                    } else {
                        FbInterstitialAds.loadFullAd(this);
                        startActivity(new Intent(getApplicationContext(), IdCardActivity.class).putExtra("idcardSelect", true));
                    }
                    break;

                case R.id.btn_qr_code:
                    // Same ad-then-navigate flow as the ID card tile, ending on the QR screen with
                    // no extras.
                    if (FbInterstitialAds.fullAd != null && FbInterstitialAds.fullAd.isAdLoaded()) {
                        FbInterstitialAds.fullAd
                                .buildLoadAdConfig()
                                .withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        FbInterstitialAds.loadFullAd(MainActivity.this);
                                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), QRActivity.class));
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                        FbInterstitialAds.fullAd.show();
                    } else {
                        FbInterstitialAds.loadFullAd(this);
                        startActivity(new Intent(getApplicationContext(), QRActivity.class));
                    }
                    break;

                case R.id.img_rate:
                    // Builds the Play Store web link for this app's own package id. ACTION_VIEW
                    // lets whichever app handles it, the store app or a browser, open it.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.img_more:
                    intent = new Intent(getApplicationContext(), AdsActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and theme are applied before setContentView, because the theme must
        // be in place before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.AppTheme1);
        setContentView(R.layout.activity_main);

        // These lookups only work after setContentView; before it they would return null.
        btn_document=findViewById(R.id.btn_document);
        btn_qr_code=findViewById(R.id.btn_qr_code);
        btn_id_card=findViewById(R.id.btn_id_card);
        btn_all_files=findViewById(R.id.btn_all_files);
        img_more=findViewById(R.id.img_more);
        img_rate=findViewById(R.id.img_rate);
        // Asks for permission at launch. If it is already held, the cache folder is set up now;
        // otherwise the first permitted tap does it.
        if (checkStoragePermission()) {
            StorageHelper.createCacheDir(this);
        }

        btn_document.setOnClickListener(this);
        btn_qr_code.setOnClickListener(this);
        btn_id_card.setOnClickListener(this);
        btn_all_files.setOnClickListener(this);
        img_more.setOnClickListener(this);
        img_rate.setOnClickListener(this);

        // The fetched model lives in a static field on MyApplication, so within one process this
        // request is skipped once a non-null model has been stored.
        if (MyApplication.adsModel == null) {
            ApiClient.getClient().create(AdsService.class).fetchAds("garderia.effect.effect").enqueue(new Callback<AdsModel>() {
                @Override
                public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                    try {
                        // Retrofit gives a null body for a non-2xx reply, which leaves the field
                        // null, so the next onCreate fetches again.
                        MyApplication.adsModel = response.body();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdsModel> call, Throwable th) {
                    // A failed request is only logged and leaves adsModel null. Nothing retries
                    // until this screen is created again.
                    System.out.println(" ====>>>>> " + th.getMessage());
                }
            });
        }

        LinearLayout nativeAdLayout = findViewById(R.id.lv_nativeads);
        GoogleAdsHelper.loadBannerAd(this, nativeAdLayout, true);

        FbInterstitialAds.loadFullAd(this);

        DatabaseReference childRef=FirebaseDatabase.getInstance().getReference("CS_Scanner_Update");

        // Firebase calls this with the node's current value and again on every later change while
        // the listener stays attached.
        childRef.addValueEventListener(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Maps the node onto AdManager. A missing node gives null, and nothing is shown.
                MyApplication.updateData = dataSnapshot.getValue(AdManager.class);
                if (MyApplication.updateData == null) {
                    return;
                }
                try {
                    // The installed version code is compared with latestVersion. For example,
                    // installed 5 and latest 6 takes the update branch, while installed 6 and
                    // latest 6 falls through to the store-URL check.
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    SharedPreferences updatePrefs = getSharedPreferences("update_dialog", MODE_PRIVATE);
                    if (MyApplication.updateData.latestVersion > versionCode) {
                        // "Don't show" holds until the data names a newer version than the one it
                        // was chosen for.
                        if (updatePrefs.getBoolean("show", true) || updatePrefs.getInt("version", 0) < MyApplication.updateData.latestVersion) {
                            new UpdateDialog(new UpdateDialogHandler(MainActivity.this)).show(getFragmentManager(), "");
                        }
                    } else if (MyApplication.updateData.storeUrl != null && !MyApplication.updateData.storeUrl.isEmpty()) {
                        // A store page in the data promotes another app.
                        startActivity(new Intent(getApplicationContext(), UpdateActivity.class).putExtra("getNotificationType", false));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                 }
        });
    }

    @Override
    public void onBackPressed() {
        // Choosing exit calls finishAffinity, which closes this activity and those below it in the
        // task with the same affinity. The other choice only dismisses the dialog.
        ExitDialog exitDialog = new ExitDialog(new ExitDialog.ExitListener() {
            @Override
            public void onExit(Dialog dialog) {
                finishAffinity();
            }

            @Override
            public void onNoExit(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // Because the dialog is not cancelable, tapping outside it or pressing back does not
        // dismiss it.
        exitDialog.setCancelable(false);
        exitDialog.show(getSupportFragmentManager(), "");
    }
}
