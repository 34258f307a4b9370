/*
 * Shows the user's saved files on three tabs (documents, QR files and ID cards) and lets them
 * select files on the current tab to delete or share. onCreate maps the views, starts an ads fetch
 * if the shared MyApplication.adsModel is still null, builds the pager and wires every click to
 * onClick. Selection mode is shared state spread over the three action buttons, the pager's paging
 * flag, the tab touch blocker and the current fragment's selection flag. onClick turns it on;
 * onBackPressed and the delayed runnables after delete or share turn it back off. The drawer's ad
 * slider reads the static ads model and flips only while the drawer is open.
 */
package garderia.effect.effect.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.GoogleAdsHelper;
import app.dialog.DeleteDialog;
import app.docs.ui.HistoryFragment;
import app.docs.ui.IdCardsFragment;
import app.docs.ui.ScannedDocsFragment;
import app.network.AdsService;
import app.network.ApiClient;
import app.pdf.export.ArticleView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garderia.effect.effect.Extera.NonSwipeableViewPager;
import garderia.effect.effect.Extera.VerticalScrollLayout;
import garderia.effect.effect.MainActivity;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;

/**
 * A single onClick handles every drawer row and the three file action buttons, dispatching on the
 * clicked view's id.
 */
public class AllFilesActivity extends AppCompatActivity implements View.OnClickListener {

    //region Common Screen Xml Data
    public DrawerLayout drawerLayout;
    /**
     * Each row gets this activity as its click listener in onCreate.
     */
    public LinearLayout
            navHome,
            navDocScanner,
            navQrScanner,
            navIdCard,
            navAllFiles,
            navMoreApp,
            navPrivacyPolicy,
            navRateUs;
    public TextView versionText;
    /**
     * Holds ArticleAdapter items. Flipping starts when the drawer opens and stops when it closes,
     * when the activity pauses and after each new adapter is set.
     */
    public VerticalScrollLayout adSlider;
    public ImageView scrollLayoutTint;
    //endregion

    //region Page Specific xml
    public ImageView selectFilesButton, deleteAllButton, shareAllButton;
    public TabLayout tabLayout;
    public NonSwipeableViewPager pager;
    /**
     * The array length sets the pager's page count. Its order must match the 0, 1, 2 mapping in
     * TabPagerAdapter.getItem and the page checks in onClick and onBackPressed.
     */
    public final String[] tabTitles = {"Document", "QR Files", "ID Card"};
    /**
     * The fragments are created once per activity instance and kept in fields. The pager adapter
     * hands out these same objects, so the activity can set their selection flags and read their
     * file lists directly.
     */
    public ScannedDocsFragment documentFragment = new ScannedDocsFragment();
    public HistoryFragment qrFragment = new HistoryFragment();
    public IdCardsFragment idCardFragment = new IdCardsFragment();
    /**
     * Made visible only during selection mode; its touch listener consumes every event so the tabs
     * can't be used meanwhile.
     */
    public ImageView tabTouchBlock;
    //endregion

    public boolean openMainOnBack = false;

    /**
     * While delete is visible, selection mode is active. A back press then only leaves selection
     * mode and returns early. Otherwise the activity is closed.
     */
    @Override
    public void onBackPressed() {

        if(deleteAllButton.getVisibility() == View.VISIBLE) {

            deleteAllButton.setVisibility(View.GONE);
            shareAllButton.setVisibility(View.GONE);
            selectFilesButton.setVisibility(View.VISIBLE);
            pager.setPagingEnabled(true);
            tabTouchBlock.setVisibility(View.GONE);



            // Only the fragment on the current page is reset. Paging is off and the tabs are
            // blocked during selection, so this is normally the page where selection began.
            if(pager.getCurrentItem() == 0) {
                documentFragment.selectionMode = false;
                documentFragment.adapter.notifyDataSetChanged();
            } else if(pager.getCurrentItem() == 1) {
                qrFragment.selectMode = false;
                qrFragment.adapter.notifyDataSetChanged();
            } else if(pager.getCurrentItem() == 2) {
                idCardFragment.selectionMode = false;
                idCardFragment.adapter.notifyDataSetChanged();
            }
            return;
        }

        // The isBackpress extra decides this. MainActivity takes this activity's place.
        if(openMainOnBack) {
            // MainActivity is started before finish, so it replaces this screen rather than the
            // screen below it.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // fullscreen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_files);

        // Defaults to false when the extra is absent, so a normal back press applies.
        openMainOnBack = getIntent().getBooleanExtra("isBackpress", false);

        GoogleAdsHelper.loadBannerAd(this, findViewById(R.id.lv_nativeads), true);

        //region Common Screen Xml Mapping
        drawerLayout = findViewById(R.id.drawerLayout);
        navHome = findViewById(R.id.nv_home);
        navDocScanner = findViewById(R.id.nv_doc_scanner);
        navQrScanner = findViewById(R.id.nv_qr_scanner);
        navIdCard = findViewById(R.id.nv_id_card);
        navAllFiles = findViewById(R.id.nv_all_files);
        navMoreApp = findViewById(R.id.nv_moreapp);
        navPrivacyPolicy = findViewById(R.id.nv_privacy_policy);
        navRateUs = findViewById(R.id.nv_rateus);
        versionText = findViewById(R.id.tv_version_code);
        adSlider = findViewById(R.id.articleSlider);
        scrollLayoutTint = findViewById(R.id.scroll_layout_tint);
        //endregion

        //region Page Specific xml Mapping
        selectFilesButton = findViewById(R.id.iv_select_files);
        deleteAllButton = findViewById(R.id.iv_deleteall);
        shareAllButton = findViewById(R.id.iv_shareall);
        tabTouchBlock = findViewById(R.id.tab_touch_block);
        //endregion

        ((TextView)findViewById(R.id.nv_tv_status_saver)).setTextColor(Color.parseColor("#2e8dfb"));
        ((ImageView)findViewById(R.id.nv_ic_status_saver)).setImageTintList(ColorStateList.valueOf(Color.parseColor("#2e8dfb")));

        versionText.setText("Version 1.11");

        // The ads list is stored in a static field on MyApplication. A request is only sent while
        // that field is null, so a failed fetch is tried again the next time this activity is
        // created.
        if (MyApplication.adsModel == null) {
            ApiClient.getClient().create(AdsService.class)
                    .fetchAds("garderia.effect.effect")
                    .enqueue(new Callback<AdsModel>() {
                @Override
                public void onResponse( Call<AdsModel> call,  Response<AdsModel> response) {
                    // Retrofit on Android delivers this callback on the main thread, so the views
                    // are changed directly. Any exception while building the slider hides it and
                    // its tint.
                    try {

                        MyApplication.adsModel = response.body();
                        adSlider.setVisibility(View.VISIBLE);
                        scrollLayoutTint.setVisibility(View.VISIBLE);
                        ArticleAdapter articleAdapter = new ArticleAdapter(AllFilesActivity.this);
                        adSlider.setAdapter(articleAdapter);
                        // Kept still here; the drawer listener starts flipping only when the
                        // drawer opens.
                        adSlider.stopFlipping();
                        articleAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        adSlider.setVisibility(View.GONE);
                        scrollLayoutTint.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdsModel> call, Throwable t) {
                    // A failed fetch is only printed. The slider stays hidden by the else branch
                    // below.
                    System.out.println(" ====>>>>> "+t.getMessage());
                }
            });
        }

        // This runs right after enqueue, before any response arrives. On a first launch the model
        // is still null, so the slider is hidden here and shown later by onResponse.
        if (MyApplication.adsModel != null) {
            ArticleAdapter articleAdapter = new ArticleAdapter(this);
            adSlider.setAdapter(articleAdapter);
            adSlider.stopFlipping();
            adSlider.setVisibility(View.VISIBLE);
            scrollLayoutTint.setVisibility(View.VISIBLE);
        } else {
            adSlider.setVisibility(View.GONE);
            scrollLayoutTint.setVisibility(View.GONE);
        }

        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.pager);

        // setupWithViewPager takes each tab's label from TabPagerAdapter.getPageTitle.
        tabLayout.setSelected(true);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // Moves the pager to the tapped tab's position; the unselect and reselect callbacks do
        // nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The view with id cancelButton opens the drawer from the start edge.
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Opens AdsActivity without finishing this screen.
        findViewById(R.id.iv_ad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
            }
        });

        //region Common Screen Setup
        navHome.setOnClickListener(this);
        navDocScanner.setOnClickListener(this);
        navQrScanner.setOnClickListener(this);
        navIdCard.setOnClickListener(this);
        navAllFiles.setOnClickListener(this);
        navMoreApp.setOnClickListener(this);
        navPrivacyPolicy.setOnClickListener(this);
        navRateUs.setOnClickListener(this);
        //endregion

        //region Page Specific UI Setup
        selectFilesButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        shareAllButton.setOnClickListener(this);
        //endregion

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {

                    adSlider.startFlipping();
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {

                    adSlider.stopFlipping();
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Swallows touches on the tabs while files are being selected
        tabTouchBlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the tabs beneath get nothing while this
                // view is visible.
                return true;
            }
        });

        // The redirectPage extra picks the starting tab: 0 documents, 1 QR files, 2 ID cards. It
        // defaults to 0 when absent.
        try {
            pager.setCurrentItem(getIntent().getIntExtra("redirectPage", 0));
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the slider so it doesn't flip while the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        adSlider.stopFlipping();
    }

    /**
     * Rebuilds the slider adapter on each resume, so a model fetched while this screen was in the
     * background is shown. On first start this runs right after onCreate, so the adapter is set
     * twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.adsModel != null) {
            ArticleAdapter articleAdapter = new ArticleAdapter(this);
            adSlider.setAdapter(articleAdapter);
            adSlider.stopFlipping();
            adSlider.setVisibility(View.VISIBLE);
            scrollLayoutTint.setVisibility(View.VISIBLE);
        } else {
            try {
                adSlider.setVisibility(View.GONE);
                scrollLayoutTint.setVisibility(View.GONE);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A FragmentPagerAdapter over the three fields above; the tab order comes from tabTitles.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter( FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is documents and 1 is QR files. Any other position falls through to the
            // ID card fragment.
            return position == 0 ? documentFragment : position == 1 ? qrFragment : idCardFragment;
        }

        @Override
        public int getCount() {
            // Three, from tabTitles.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Reads MyApplication.adsModel on every call instead of keeping a copy. It expects the model
     * and its result list to be non-null, so it is only attached after a null check or a
     * successful response.
     */
    public class ArticleAdapter extends BaseAdapter {
        public ArticleView lastItemView;
        public Activity activity;

        public ArticleAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return MyApplication.adsModel.getResult().size();
        }

        @Override
        public Object getItem( int position) {
            return MyApplication.adsModel.getResult().get(position);
        }

        @Override
        public long getItemId( int position) {
            return position;
        }

        @Override
        public View getView( int position,  View convertView,  ViewGroup parent) {
            // A new ArticleView is built on each call and convertView is ignored. lastItemView
            // keeps the most recent one.
            lastItemView = new ArticleView(activity, MyApplication.adsModel.getResult().get(position));
            return lastItemView;
        }
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            // Home just finishes this activity, returning to whatever is below it on the back
            // stack.
            case R.id.nv_home:
                drawerLayout.closeDrawer(Gravity.START);
                finish();
                break;
            // The document scanner and ID card rows both start OptionActivity. The ID card row
            // also passes idcardSelect as true.
            case R.id.nv_doc_scanner:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), OptionActivity.class));
                finish();
                break;
            case R.id.nv_qr_scanner:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), QRActivity.class));
                finish();
                break;
            case R.id.nv_id_card:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), OptionActivity.class).putExtra("idcardSelect", true));
                finish();
                break;
            // This screen is already showing, so the drawer is only closed.
            case R.id.nv_all_files:
                drawerLayout.closeDrawer(Gravity.START);
                break;
            // This and the two link rows below open their target without finishing, so back
            // returns here.
            case R.id.nv_moreapp:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                break;
            // ACTION_VIEW with a web address is handled by a browser or another app that opens
            // such links.
            case R.id.nv_privacy_policy:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/privacy-policy.html")));
                break;
            // Opens the store listing for this app's package id.
            case R.id.nv_rateus:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect")));
                break;
            // Enters selection mode: it swaps the buttons, turns paging off, shows the touch
            // blocker and sets the current fragment's flag. onBackPressed and the delayed
            // runnables undo these same steps.
            case R.id.iv_select_files:
                selectFilesButton.setVisibility(View.GONE);
                deleteAllButton.setVisibility(View.VISIBLE);
                shareAllButton.setVisibility(View.VISIBLE);
                pager.setPagingEnabled(false);
                tabTouchBlock.setVisibility(View.VISIBLE);

                if(pager.getCurrentItem() == 0) {
                    documentFragment.selectionMode = true;
                    documentFragment.adapter.notifyDataSetChanged();
                } else if(pager.getCurrentItem() == 1) {
                    qrFragment.selectMode = true;
                    qrFragment.adapter.notifyDataSetChanged();
                } else if(pager.getCurrentItem() == 2) {
                    idCardFragment.selectionMode = true;
                    idCardFragment.adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_deleteall:
                // Paging is turned back on before the dialog is even shown.
                pager.setPagingEnabled(true);
                // The listener's onConfirm runs only when the user confirms in the dialog.
                Dialog dialog = new DeleteDialog(AllFilesActivity.this, new DeleteDialog.DeleteListener() {
                    @Override
                    public void onConfirm() {
                        // On each page only the items flagged as selected are deleted. Failed
                        // deletes are skipped silently, and the fragment's loader is then called
                        // again.
                        if(pager.getCurrentItem() == 0) {
                            documentFragment.selectionMode = false;

                            // The size is read on every pass, and the list is only read, not
                            // changed, inside the loop.
                            for(int i = 0; i < documentFragment.documents.size(); i++) {
                                if(documentFragment.documents.get(i).selected) {
                                    // deleteOnExit is only registered when the immediate delete
                                    // returned true.
                                    if(new File(documentFragment.documents.get(i).path).delete()) {
                                        new File(documentFragment.documents.get(i).path).deleteOnExit();
                                    }
                                }
                            }

                            // Called after all deletions, so the fragment reloads once rather than
                            // once per file.
                            documentFragment.loadDocuments();
                        } else if(pager.getCurrentItem() == 1) {
                            qrFragment.selectMode = false;

                            for(int i = 0; i < qrFragment.files.size(); i++) {
                                if(qrFragment.files.get(i).selected) {
                                    if(qrFragment.files.get(i).file.delete()) {
                                        qrFragment.files.get(i).file.deleteOnExit();
                                    }
                                }
                            }

                            qrFragment.reloadAdapter();
                        }  else if(pager.getCurrentItem() == 2) {
                            idCardFragment.selectionMode = false;

                            for(int i = 0; i < idCardFragment.cards.size(); i++) {
                                if(idCardFragment.cards.get(i).selected) {
                                    if(idCardFragment.cards.get(i).file.delete()) {
                                        idCardFragment.cards.get(i).file.deleteOnExit();
                                    }
                                }
                            }
                            idCardFragment.loadCards();
                        }

                        // The no-argument Handler posts to the main looper, since this runs on the
                        // UI thread. The selection UI is restored one second later: a confirm at t
                        // resets the buttons at t + 1000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deleteAllButton.setVisibility(View.GONE);
                                shareAllButton.setVisibility(View.GONE);
                                selectFilesButton.setVisibility(View.VISIBLE);
                                pager.setPagingEnabled(true);
                                tabTouchBlock.setVisibility(View.GONE);

                                if(pager.getCurrentItem() == 0) {
                                    documentFragment.selectionMode = false;
                                    documentFragment.adapter.notifyDataSetChanged();
                                } else if(pager.getCurrentItem() == 1) {
                                    qrFragment.selectMode = false;
                                    qrFragment.adapter.notifyDataSetChanged();
                                } else if(pager.getCurrentItem() == 2) {
                                    idCardFragment.selectionMode = false;
                                    idCardFragment.adapter.notifyDataSetChanged();
                                }
                            }
                        }, 1000);
                    }
                });
                // The transparent background lets the dialog layout's own shape show.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Width fills the screen, and height wraps the dialog's content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
            case R.id.iv_shareall:
                // Builds one ACTION_SEND_MULTIPLE intent from the selected files on the current
                // page. The selection UI is reset one second later, the same way as after delete.
                pager.setPagingEnabled(true);

                if(pager.getCurrentItem() == 0) {
                    // The flag is cleared at once, but the buttons stay in selection state until
                    // the delayed runnable runs.
                    documentFragment.selectionMode = false;

                    // If no item is selected, the list stays empty and the share intent is still
                    // sent.
                    ArrayList<Uri> urisToShare = new ArrayList<>();

                    for(int i = 0; i < documentFragment.documents.size(); i++) {
                        if(documentFragment.documents.get(i).selected) {
                            // Below Android N (API 24) a file Uri is used. From N on, sharing a
                            // file Uri with another app throws, so a content Uri from FileProvider
                            // is used. Its authority string must match a provider declared in the
                            // manifest.
                            urisToShare.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                                    ? Uri.fromFile(new File(documentFragment.documents.get(i).path))
                                    : FileProvider.getUriForFile(documentFragment.getActivity(), "garderia.effect.effect.provider", new File(documentFragment.documents.get(i).path)));
                        }
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urisToShare);
                    // Started from the fragment, which uses its host activity.
                    documentFragment.startActivity(shareIntent);

                    documentFragment.loadDocuments();
                } else if(pager.getCurrentItem() == 1) {
                    qrFragment.selectMode = false;

                    ArrayList<Uri> urisToShare = new ArrayList<>();

                    for(int i = 0; i < qrFragment.files.size(); i++) {
                        if(qrFragment.files.get(i).selected) {
                            // QR items hold a File, so its absolute path is used to build the Uri.
                            urisToShare.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                                    ? Uri.fromFile(new File(qrFragment.files.get(i).file.getAbsolutePath()))
                                    : FileProvider.getUriForFile(qrFragment.getActivity(), "garderia.effect.effect.provider", new File(qrFragment.files.get(i).file.getAbsolutePath())));
                        }
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urisToShare);
                    qrFragment.startActivity(shareIntent);

                    // The QR fragment refreshes through reloadAdapter, not a loader.
                    qrFragment.reloadAdapter();
                } else if(pager.getCurrentItem() == 2) {
                    idCardFragment.selectionMode = false;

                    ArrayList<Uri> urisToShare = new ArrayList<>();

                    for(int i = 0; i < idCardFragment.cards.size(); i++) {
                        if(idCardFragment.cards.get(i).selected) {
                            // ID card items also hold a File and use the same Uri choice by SDK
                            // level.
                            urisToShare.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                                    ? Uri.fromFile(new File(idCardFragment.cards.get(i).file.getAbsolutePath()))
                                    : FileProvider.getUriForFile(idCardFragment.getActivity(), "garderia.effect.effect.provider", new File(idCardFragment.cards.get(i).file.getAbsolutePath())));
                        }
                    }

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urisToShare);
                    idCardFragment.startActivity(shareIntent);

                    idCardFragment.loadCards();
                }

                // A single delayed reset covers all three pages. After one second it restores the
                // buttons, paging and tabs, and clears the current fragment's flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteAllButton.setVisibility(View.GONE);
                        shareAllButton.setVisibility(View.GONE);
                        selectFilesButton.setVisibility(View.VISIBLE);
                        pager.setPagingEnabled(true);
                        tabTouchBlock.setVisibility(View.GONE);

                        if(pager.getCurrentItem() == 0) {
                            documentFragment.selectionMode = false;
                            documentFragment.adapter.notifyDataSetChanged();
                        } else if(pager.getCurrentItem() == 1) {
                            qrFragment.selectMode = false;
                            qrFragment.adapter.notifyDataSetChanged();
                        } else if(pager.getCurrentItem() == 2) {
                            idCardFragment.selectionMode = false;
                            idCardFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
                break;

        }
    }
}
