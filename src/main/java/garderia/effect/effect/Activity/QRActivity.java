/*
 * Runs the QR hub screen. Two buttons open the code generator and the camera scanner, and a
 * navigation drawer switches to other screens. A slider inside the drawer shows entries from an
 * ads list cached in MyApplication.adsModel. onCreate fetches that list over the network only when
 * the cache is empty, and the Retrofit callback then fills the slider; when the cache is already
 * filled, onCreate and onResume bind it at once. The slider stays stopped by default and flips
 * only while the drawer is open, stopping again when the drawer closes or the screen pauses.
 */
package garderia.effect.effect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.GoogleAdsHelper;
import app.network.AdsService;
import app.network.ApiClient;
import app.pdf.export.ArticleView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import garderia.effect.effect.Extera.VerticalScrollLayout;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;

public class QRActivity extends AppCompatActivity implements View.OnClickListener {
    public Animation bounceAnimation;

    public LinearLayout homeItem, docScannerItem, qrScannerItem, idCardItem, allFilesItem, moreAppItem, privacyPolicyItem, rateUsItem;
    public DrawerLayout drawerLayout;
    public TextView versionText;
    public VerticalScrollLayout articleSlider;
    public ImageView tintImage;

    /**
     * Feeds the slider from MyApplication.adsModel, read anew on every call, so the count and the
     * items follow whatever model is cached at that moment. The binding blocks in onCreate and
     * onResume attach it only after a non-null check on that cache.
     */
    public class ResultAdapter extends BaseAdapter {
        public Activity activity;
        /**
         * Holds the view built by the latest getView call and is overwritten on each call.
         */
        public ArticleView itemView;

        public ResultAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return MyApplication.adsModel.getResult().size();
        }


        @Override
        public Object getItem(int i) {
            return MyApplication.adsModel.getResult().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids shift if the cached list changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh ArticleView is built for every position, and the recycled view argument is
            // not reused.
            itemView = new ArticleView(activity, MyApplication.adsModel.getResult().get(i));
            return itemView;
        }
    }

    /**
     * Handles the eight drawer entries, and each one closes the drawer first. Entries that lead to
     * another main screen also finish this one, so back does not return here. More apps, privacy
     * policy and rate us keep this screen on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nv_home:
                drawerLayout.closeDrawer(Gravity.START);
                // Home only finishes this screen, which returns to the screen beneath it on the
                // back stack.
                finish();
                break;
            case R.id.nv_doc_scanner:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), OptionActivity.class));
                finish();
                break;
            // This is already the QR screen, so the entry only closes the drawer.
            case R.id.nv_qr_scanner:
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.nv_id_card:
                drawerLayout.closeDrawer(Gravity.START);
                // Same target as the document scanner entry, with the idcardSelect extra set to
                // true for OptionActivity to read.
                startActivity(new Intent(getApplicationContext(), OptionActivity.class).putExtra("idcardSelect", true));
                finish();

                break;
            case R.id.nv_all_files:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
                finish();
                break;
            case R.id.nv_moreapp:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                break;
            case R.id.nv_privacy_policy:
                drawerLayout.closeDrawer(Gravity.START);
                // Both web links go out through ACTION_VIEW, so the system picks the app that
                // shows them.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/privacy-policy.html")));
                break;
            case R.id.nv_rateus:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect")));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set on the window before the content view is created.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_qr);


        drawerLayout = findViewById(R.id.drawerLayout);

        homeItem = findViewById(R.id.nv_home);
        docScannerItem = findViewById(R.id.nv_doc_scanner);
        qrScannerItem = findViewById(R.id.nv_qr_scanner);
        idCardItem = findViewById(R.id.nv_id_card);
        allFilesItem = findViewById(R.id.nv_all_files);
        moreAppItem = findViewById(R.id.nv_moreapp);
        privacyPolicyItem = findViewById(R.id.nv_privacy_policy);
        rateUsItem = findViewById(R.id.nv_rateus);
        versionText = findViewById(R.id.tv_version_code);
        articleSlider = findViewById(R.id.articleSlider);
        tintImage = findViewById(R.id.scroll_layout_tint);

        versionText.setText("Version 1.11");

        // Paints the drawer's QR scanner entry in the highlight blue to mark it as the current
        // screen.
        TextView qrScannerNaviTV = findViewById(R.id.nv_tv_scanner);
        ImageView qrScannerNaviIV = findViewById(R.id.nv_ic_qr_scanner);
        qrScannerNaviTV.setTextColor(Color.parseColor("#2e8dfb"));
        qrScannerNaviIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#2e8dfb")));

        // One bounce animation is shared by both main buttons.
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // Load the ads list once and cache it in the application
        if (MyApplication.adsModel == null) {
            AdsService adsService = ApiClient.getClient().create(AdsService.class);
            // The request runs asynchronously, so on first launch the check below this block still
            // sees a null cache and hides the slider. The slider appears only when onResponse runs
            // later.
            adsService.fetchAds("garderia.effect.effect").enqueue(new Callback<AdsModel>() {
                @Override
                public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                    try {
                        // Any exception while storing and binding is caught below, which hides the
                        // slider and its tint instead.
                        MyApplication.adsModel = response.body();
                        articleSlider.setVisibility(View.VISIBLE);
                        tintImage.setVisibility(View.VISIBLE);

                        ResultAdapter adapter = new ResultAdapter(QRActivity.this);
                        articleSlider.setAdapter(adapter);
                        // The slider starts stopped; the drawer listener starts flipping only once
                        // the drawer opens.
                        articleSlider.stopFlipping();
                        adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        articleSlider.setVisibility(View.GONE);
                        tintImage.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdsModel> call, Throwable t) {
                    // On failure the cache stays null, so the slider stays hidden and the next
                    // creation of this screen tries the fetch again.
                    System.out.println(" ====>>>>> " + t.getMessage());
                }
            });

        }

        // With a cached list, later launches bind it at once without a network call.
        if (MyApplication.adsModel != null) {
            ResultAdapter adapter = new ResultAdapter(QRActivity.this);
            articleSlider.setAdapter(adapter);
            articleSlider.stopFlipping();
            articleSlider.setVisibility(View.VISIBLE);
            tintImage.setVisibility(View.VISIBLE);
        } else {
            articleSlider.setVisibility(View.GONE);
            tintImage.setVisibility(View.GONE);


        }
        // On this screen cancelButton opens the drawer instead of leaving.
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        findViewById(R.id.btn_qr_generater).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(bounceAnimation);
                startActivity(new Intent(getApplicationContext(), QRGeneraterActivity.class));
            }
        });

        findViewById(R.id.btn_qr_scanner).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(bounceAnimation);
                startActivity(new Intent(getApplicationContext(), QRScannerActivity.class));
            }
        });

        // The ad image opens the more apps screen, the same target as the drawer's more apps
        // entry.
        findViewById(R.id.iv_ad1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
            }
        });

        homeItem.setOnClickListener(this);
        docScannerItem.setOnClickListener(this);
        qrScannerItem.setOnClickListener(this);
        idCardItem.setOnClickListener(this);
        allFilesItem.setOnClickListener(this);
        moreAppItem.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);
        rateUsItem.setOnClickListener(this);

        // Ties the slider animation to the drawer, so flipping runs only while the drawer is fully
        // open. The try blocks keep a throw from startFlipping or stopFlipping from reaching the
        // drawer.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    articleSlider.startFlipping();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    articleSlider.stopFlipping();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Loads a banner ad into the lv_nativeads container.
        GoogleAdsHelper.loadBannerAd(
                this,
                findViewById(R.id.lv_nativeads),
                true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slider so it does not keep flipping while the screen is hidden.
        articleSlider.stopFlipping();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebinds from the cache on every resume, so a list fetched while another screen was in
        // front shows up here. A new adapter is made each time, and flipping stays stopped until
        // the drawer opens.
        if (MyApplication.adsModel != null) {
            ResultAdapter adapter = new ResultAdapter(QRActivity.this);
            articleSlider.setAdapter(adapter);
            articleSlider.stopFlipping();
            articleSlider.setVisibility(View.VISIBLE);
            tintImage.setVisibility(View.VISIBLE);
        } else {
            try {
                articleSlider.setVisibility(View.GONE);
                tintImage.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


}
