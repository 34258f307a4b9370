/*
 * Drives the start screen for picking images. The gallery button first shows a loaded interstitial
 * ad and opens ImageSelectionActivity when the ad closes, while the camera button opens
 * CameraImageSelectionActivity directly. Both forward the idcardSelect and selectimageCount extras
 * this screen was started with. A navigation drawer, handled by the shared onClick, switches to
 * other screens, and several entries finish this one. Article ads come from the static
 * MyApplication.adsModel, which a network request fills when it is absent, and ArticleAdapter
 * reads its list straight from that field. The write-storage permission gates creating the cache
 * directory, either at start or in onRequestPermissionsResult.
 */
package garderia.effect.effect.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import app.ads.GoogleAdsHelper;
import app.network.AdsService;
import app.network.ApiClient;
import app.pdf.export.ArticleView;
import app.pdf.export.StorageHelper;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import garderia.effect.effect.Extera.VerticalScrollLayout;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;
import garderia.effect.effect.Retrofit.Model.Result;

public class OptionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Whether the screen runs in ID-card mode, read from the idcardSelect extra. It steers the
     * drawer's scanner entries and is forwarded to the selection screens.
     */
    public boolean idCardSelect = false;
    /**
     * Read from the selectimageCount extra, defaulting to 0, and passed on unchanged by the camera
     * and gallery buttons.
     */
    public int selectImageCount = 0;
    /**
     * Opens the drawer when tapped; see onClick.
     */
    public ImageView cancelButton;

    //Drawer Layout Menu
    public LinearLayout homeLayout;
    public LinearLayout docScannerLayout;
    public LinearLayout qrScannerLayout;
    public LinearLayout idCardLayout;
    public LinearLayout allFilesLayout;
    public LinearLayout moreAppLayout;
    public LinearLayout privacyPolicyLayout;
    public LinearLayout rateUsLayout;
    public TextView versionCodeText;
    public DrawerLayout drawerLayout;
    /**
     * Shows ArticleAdapter's views. It and scrollLayoutTint are shown or hidden together,
     * depending on whether article data exists.
     */
    public VerticalScrollLayout articleSlider;
    public ImageView scrollLayoutTint;
    public LottieAnimationView adAnimationView;
    public ImageView cameraButton;
    public ImageView galleryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the fullscreen flag on the window before the content view is installed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);

        // Senders must use exactly these lowercase keys, and the same keys are used again when the
        // values are forwarded.
        idCardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        selectImageCount = getIntent().getIntExtra("selectimageCount", 0);

        GoogleAdsHelper.loadBannerAd(this, findViewById(R.id.lv_nativeads), true);

        cameraButton = findViewById(R.id.camera);
        galleryButton = findViewById(R.id.gallery);
        cancelButton = findViewById(R.id.cancelButton);
        drawerLayout = findViewById(R.id.drawerLayout);
        homeLayout = findViewById(R.id.nv_home);
        docScannerLayout = findViewById(R.id.nv_doc_scanner);
        qrScannerLayout = findViewById(R.id.nv_qr_scanner);
        idCardLayout = findViewById(R.id.nv_id_card);
        allFilesLayout = findViewById(R.id.nv_all_files);
        moreAppLayout = findViewById(R.id.nv_moreapp);
        privacyPolicyLayout = findViewById(R.id.nv_privacy_policy);
        rateUsLayout = findViewById(R.id.nv_rateus);
        versionCodeText = findViewById(R.id.tv_version_code);
        articleSlider = findViewById(R.id.articleSlider);
        scrollLayoutTint = findViewById(R.id.scroll_layout_tint);
        adAnimationView = findViewById(R.id.iv_ad1);


        // Starts loading an interstitial now, so the gallery handler, which checks
        // GoogleAdsHelper.interstitialAd, may find one ready.
        GoogleAdsHelper.loadFullAd(OptionActivity.this);

        //Permission
        boolean isPermitted = true;
        // The cache directory is created here when the permission is already held. When it has to
        // be requested, onRequestPermissionsResult creates it once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            isPermitted = false;
            // 564 is the request code matched in onRequestPermissionsResult; results with any
            // other code are ignored there.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 564);
        }
        if (isPermitted) {
            StorageHelper.createCacheDir(this);
        }

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad sits in a static field shared across screens, so it may have been loaded
                // by another activity.
                InterstitialAd interstitialAd = GoogleAdsHelper.interstitialAd;
                // With an ad available, the picker opens only from onAdClosed(). The other callbacks are
                // empty.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // Replaces any earlier listener on the shared ad, so only this click's
                    // callbacks react when the ad is shown.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdClosed() {
                            // Queues the next ad before leaving, so a later gallery tap can show
                            // one again.
                            GoogleAdsHelper.loadFullAd(OptionActivity.this);
                            startActivity(new Intent(getApplicationContext(), ImageSelectionActivity.class).putExtra("idcardSelect", idCardSelect).putExtra("selectimageCount", selectImageCount));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                    });
                    interstitialAd.show();

                } else {
                    // No ad is ready: ask for one for the next tap and open the picker
                    // immediately.
                    GoogleAdsHelper.loadFullAd(OptionActivity.this);
                    startActivity(new Intent(getApplicationContext(), ImageSelectionActivity.class).putExtra("idcardSelect", idCardSelect).putExtra("selectimageCount", selectImageCount));
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path shows no ad and forwards the same two extras.
                startActivity(new Intent(getApplicationContext(), CameraImageSelectionActivity.class).putExtra("idcardSelect", idCardSelect).putExtra("selectimageCount", selectImageCount));
            }
        });

        if (MyApplication.adsModel == null) {
            // The request is asynchronous. onResponse and onFailure run later, after onCreate has
            // already passed the visibility check below.
            ApiClient.getClient().create(AdsService.class).fetchAds("garderia.effect.effect").enqueue(new Callback<AdsModel>() {
                @Override
                public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                    try {
                        // Caches whatever body arrived in the static field. Once it is non-null,
                        // later OptionActivity instances skip this request and take the branch
                        // below. If setting up the adapter throws, the catch hides the slider and
                        // tint instead.
                        MyApplication.adsModel = response.body();
                        articleSlider.setVisibility(View.VISIBLE);
                        scrollLayoutTint.setVisibility(View.VISIBLE);
                        ArticleAdapter articleAdapter = new ArticleAdapter(OptionActivity.this);
                        articleSlider.setAdapter(articleAdapter);
                        // Flipping stays stopped until onDrawerOpened below starts it.
                        articleSlider.stopFlipping();
                        articleAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        articleSlider.setVisibility(View.GONE);
                        scrollLayoutTint.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdsModel> call, Throwable th) {
                    // A failure is only printed. Nothing is cached, so the slider stays hidden and
                    // the next OptionActivity retries the request.
                    System.out.println(" ====>>>>> " + th.getMessage());
                }
            });
        }
        // Runs right after the request is queued, so on a first launch adsModel is still null and
        // the slider starts hidden until onResponse reveals it. With a cached model the slider
        // appears at once.
        if (MyApplication.adsModel != null) {
            ArticleAdapter articleAdapter = new ArticleAdapter(this);
            articleSlider.setAdapter(articleAdapter);
            articleSlider.stopFlipping();
            articleSlider.setVisibility(View.VISIBLE);
            scrollLayoutTint.setVisibility(View.VISIBLE);
        } else {
            articleSlider.setVisibility(View.GONE);
            scrollLayoutTint.setVisibility(View.GONE);
        }

        // The version label is a fixed string, not read from the installed package.
        versionCodeText.setText("Version 1.11");
        // All these views share this activity's onClick, which dispatches on the view id.
        cancelButton.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        docScannerLayout.setOnClickListener(this);
        qrScannerLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        allFilesLayout.setOnClickListener(this);
        moreAppLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        adAnimationView.setOnClickListener(this);

        // Flipping runs only between onDrawerOpened, which starts it, and onDrawerClosed, which stops it.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View view) {
                // Exceptions from starting or stopping the slider are only logged.
                try {
                    articleSlider.startFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                try {
                    articleSlider.stopFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Handles only request code 564. The grant is read from the first entry because a single
     * permission was requested.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 564) {
            try {
                // A grant (0) creates the cache directory. An interrupted request delivers empty
                // arrays, so this throws and the exception is logged.
                int grantResult = grantResults[0];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    StorageHelper.createCacheDir(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                // The view named cancelButton opens the drawer rather than closing anything.
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_ad1:
                // Each drawer entry closes the drawer first and then navigates.
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                break;
            case R.id.nv_all_files:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
                // finish removes this screen, so going back from the file list does not return
                // here.
                finish();
                break;
            case R.id.nv_doc_scanner:
                drawerLayout.closeDrawer(GravityCompat.START);
                // Acts only in ID-card mode: it restarts the camera screen in document mode and
                // finishes. In document mode the entry just closes the drawer. selectimageCount is
                // not forwarded.
                if (idCardSelect) {
                    startActivity(new Intent(getApplicationContext(), CameraImageSelectionActivity.class).putExtra("idcardSelect", false));
                    finish();
                }
                break;
            case R.id.nv_home:
                drawerLayout.closeDrawer(GravityCompat.START);
                // Home simply finishes, returning to whichever screen started this one.
                finish();
                break;
            case R.id.nv_id_card:
                drawerLayout.closeDrawer(GravityCompat.START);
                // Mirror of the document-scanner case: switches to ID-card mode only when not
                // already in it.
                if (!idCardSelect) {
                    startActivity(new Intent(getApplicationContext(), CameraImageSelectionActivity.class).putExtra("idcardSelect", true));
                    finish();
                    break;
                }
                break;
            case R.id.nv_moreapp:
                // "More apps" opens the same ads screen as the ad button
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                break;
            case R.id.nv_privacy_policy:
                drawerLayout.closeDrawer(GravityCompat.START);
                // Opens the policy page with whatever app handles a view intent for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy.html")));
                break;
            case R.id.nv_qr_scanner:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), QRActivity.class));
                // The QR scanner replaces this screen on the back stack.
                finish();
                break;
            case R.id.nv_rateus:
                drawerLayout.closeDrawer(GravityCompat.START);
                // Opens the app's store listing by package id through an ACTION_VIEW intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect")));
                break;
        }
    }

    /**
     * Adapts the static MyApplication.adsModel result list to ArticleView items. It holds no copy
     * of the data, so the count and items always reflect the current shared list, and adsModel
     * must be set before the adapter is queried.
     */
    public class ArticleAdapter extends BaseAdapter {
        public Activity activity;
        /**
         * The view most recently built by getView.
         */
        public ArticleView currentView;

        public ArticleAdapter(Activity owner) {
            activity = owner;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public int getCount() {
            // The count is read from the shared list on each call, so notifyDataSetChanged
            // reflects the list's current size.
            return MyApplication.adsModel.getResult().size();
        }

        public Object getItem(int position) {
            return MyApplication.adsModel.getResult().get(position);
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // Builds a fresh ArticleView on each call without reusing the passed-in view, casting
            // the entry to Result.
            ArticleView articleView = new ArticleView(activity, (Result) MyApplication.adsModel.getResult().get(position));
            currentView = articleView;
            return articleView;
        }
    }
}
