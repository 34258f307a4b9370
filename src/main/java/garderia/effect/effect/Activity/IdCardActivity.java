/*
 * Screen for choosing a single- or double-sided ID card scan. It also has a navigation drawer and
 * a slider of promotional cards fetched from a server. The card data lives in the static
 * MyApplication.adsModel. It is requested only while that field is null, and once present it is
 * reused by later visits and by onResume. ResultCardAdapter turns each result entry into an
 * ArticleView for the slider. The slider starts flipping when the drawer opens and stops when the
 * drawer closes or the activity pauses. The two scan buttons open OptionActivity with an image
 * count, and drawer entries route to the app's other screens.
 */
package garderia.effect.effect.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import app.network.AdsService;
import app.network.ApiClient;
import app.pdf.export.ArticleView;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import garderia.effect.effect.Extera.VerticalScrollLayout;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;

public class IdCardActivity extends Activity implements View.OnClickListener {

    public DrawerLayout drawerLayout;
    public LinearLayout navHome, navDocScanner, navQrScanner, navIdCard, navAllFiles, navMoreApp, navPrivacyPolicy, navRateUs;
    public TextView versionText;

    public VerticalScrollLayout articleSlider;
    public ImageView tintImage;

    /**
     * Adapter over the shared result list. Count and items are read from MyApplication.adsModel on
     * every call, so the model must be non-null while this adapter is attached. getView builds a
     * new ArticleView on each call rather than reusing convertView, and currentCardView holds the
     * one built last.
     */
    public class ResultCardAdapter extends BaseAdapter {
        public ArticleView currentCardView;

        public Activity activity;

        public ResultCardAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return MyApplication.adsModel.getResult().size();
        }

        @Override
        public Object getItem(int position) {
            return MyApplication.adsModel.getResult().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the item id because entries have no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            currentCardView = new ArticleView(activity, MyApplication.adsModel.getResult().get(position));

            return currentCardView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_id_card);

        this.drawerLayout = findViewById(R.id.drawerLayout);
        this.navHome = findViewById(R.id.nv_home);
        this.navDocScanner = findViewById(R.id.nv_doc_scanner);
        this.navQrScanner = findViewById(R.id.nv_qr_scanner);
        this.navIdCard = findViewById(R.id.nv_id_card);
        this.navAllFiles = findViewById(R.id.nv_all_files);
        this.navMoreApp = findViewById(R.id.nv_moreapp);
        this.navPrivacyPolicy = findViewById(R.id.nv_privacy_policy);
        this.navRateUs = findViewById(R.id.nv_rateus);
        versionText = findViewById(R.id.tv_version_code);
        articleSlider = findViewById(R.id.articleSlider);
        tintImage = findViewById(R.id.scroll_layout_tint);
        versionText.setText("Version 1.11");


        //hilite selected option only
        TextView collectionLabel = findViewById(R.id.nv_tv_collection);
        collectionLabel.setTextColor(Color.parseColor("#2e8dfb"));

        // The icon tint uses the same blue as the label text, so the whole collection entry
        // appears highlighted.
        ImageView collectionIcon = findViewById(R.id.nv_ic_collection);
        collectionIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#2e8dfb")));

        //receive ads model json from the server
        if (MyApplication.adsModel == null) {
            // Requests the card list for this package name. Retrofit's enqueue returns at once and
            // delivers the response later on the callback.
            ApiClient.getClient().create(AdsService.class)
                    .fetchAds("garderia.effect.effect")
                    .enqueue(new Callback<AdsModel>() {
                        @Override
                        public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                            // On a response the body becomes the shared model, and the slider is
                            // shown and bound to a fresh adapter. If any of these steps throws,
                            // the slider and its tint are hidden instead.
                            try {
                                MyApplication.adsModel = response.body();
                                articleSlider.setVisibility(View.VISIBLE);
                                tintImage.setVisibility(View.VISIBLE);
                                ResultCardAdapter cardAdapter = new ResultCardAdapter(IdCardActivity.this);
                                articleSlider.setAdapter(cardAdapter);
                                articleSlider.stopFlipping();
                                cardAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                articleSlider.setVisibility(View.GONE);
                                tintImage.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFailure(Call<AdsModel> call, Throwable t) {
                            // Log error here since request failed
                            System.out.println(" ====>>>>> " + t.getMessage());
                        }
                    });
        }

        // ads are already loaded, show them
        if (MyApplication.adsModel != null) {
            // This check runs straight after the request is queued. On a first visit the model is
            // therefore still null here, and the slider stays hidden until onResponse shows it.
            ResultCardAdapter cardAdapter = new ResultCardAdapter(IdCardActivity.this);
            articleSlider.setAdapter(cardAdapter);
            // Flipping is stopped after binding so the slider stays still until the drawer is
            // opened.
            articleSlider.stopFlipping();
            articleSlider.setVisibility(View.VISIBLE);
            tintImage.setVisibility(View.VISIBLE);
        } else {
            articleSlider.setVisibility(View.GONE);
            tintImage.setVisibility(View.GONE);
        }




        // The single and double buttons differ only in the image count, 1 or 2, passed to
        // openOptionActivity.
        findViewById(R.id.btn_single_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionActivity(1);
            }
        });
        findViewById(R.id.btn_double_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionActivity(2);
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The drawer sits on the start edge.
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        this.navHome.setOnClickListener(this);
        this.navDocScanner.setOnClickListener(this);
        this.navQrScanner.setOnClickListener(this);
        this.navIdCard.setOnClickListener(this);
        this.navAllFiles.setOnClickListener(this);
        this.navMoreApp.setOnClickListener(this);
        this.navPrivacyPolicy.setOnClickListener(this);
        this.navRateUs.setOnClickListener(this);
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Flipping follows the drawer: it stops on close and starts on open. Exceptions are
            // printed instead of thrown.
            public void onDrawerClosed(View drawerView) {
                try {
                    articleSlider.stopFlipping();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void onDrawerStateChanged(int newState) {
            }

            public void onDrawerOpened(View drawerView) {
                try {
                    articleSlider.startFlipping();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    public void openOptionActivity(int type) {
        // selectimageCount carries how many card images to take. idcardSelect set to true marks
        // the ID card flow; the document scanner entry below passes false.
        Intent intent = new Intent(getApplicationContext(), OptionActivity.class);
        intent.putExtra("selectimageCount", type);
        intent.putExtra("idcardSelect", true);
        startActivity(intent);
    }

    public void onClick(View view) {
        // Every entry closes the drawer first. Document scanner and QR scanner also finish this
        // screen after starting theirs, home only finishes it, and the ID card entry just closes
        // the drawer since this screen is already shown.
        switch (view.getId()) {
            case R.id.nv_all_files:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
                return;
            case R.id.nv_doc_scanner:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), CameraImageSelectionActivity.class).putExtra("idcardSelect", false));
                finish();
                return;
            case R.id.nv_home:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                finish();
                return;
            case R.id.nv_id_card:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return;
            case R.id.nv_moreapp:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                return;
            case R.id.nv_privacy_policy:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                // Privacy policy and rate entries open external pages through ACTION_VIEW intents.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/privacy-policy.html")));
                return;
            case R.id.nv_qr_scanner:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(getApplicationContext(), QRActivity.class));
                finish();
                return;
            case R.id.nv_rateus:
                this.drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect")));
                return;
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops flipping while the activity is not in front, matching the drawer-closed state.
        articleSlider.stopFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds a fresh adapter when the model exists, so cards fetched after this screen was
        // first created appear on return. Without a model, the slider and its tint are hidden and
        // any exception is printed.
        if (MyApplication.adsModel != null) {
            ResultCardAdapter cardAdapter = new ResultCardAdapter(IdCardActivity.this);
            articleSlider.setAdapter(cardAdapter);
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
