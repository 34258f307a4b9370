package garderia.effect.effect.Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.GoogleAdsHelper;
import app.dialog.listener.DeleteItemListener;
import app.dialog.listener.PageSelectListener;
import app.dialog.listener.PositionLongClickListener;
import app.lib.core.touch.ItemTouchAdapter;
import app.lib.core.touch.ItemTouchCallback;
import app.pdf.export.RecyclingPagerAdapter;

import c.b.c.g_2;
import c.i.j.e_2;
import c.u.b.n;

import com.scanlibrary.ScanActivity;

import e.e.a.b_2;
import e.h.b.c.a.l_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import garderia.effect.effect.R;

/**
 * Shows the picked images as a zoomable pager above a horizontal thumbnail strip. Both adapters
 * read selectionList, so any change to the list must be followed by a refresh of both.
 */
public class SelectionListActivity extends g_2 {
    public RecyclerView recyclerView;
    public LinearLayout cancel_cont, filtersbtn, brightness, contrast, saturation;
    public ImageView backbutton, doneButton;
    public ViewPager viewPager;
    public ZoomPagerAdapter adapter;
    public ArrayList<String> selectionList = new ArrayList<>();
    public SelectionItemHolder itemHolder;
    public String imagePath = "";
    public boolean idcardSelect = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the filters and brightness buttons start their screens with 541, so either result
        // lands here. The edited file replaces the current page in place.
        if (requestCode == 541 && resultCode == RESULT_OK) {
            int position = viewPager.getCurrentItem();
            // Removing and then adding at the same index keeps the list's order and size
            // unchanged. The result intent is expected to carry an "editPath" extra.
            selectionList.remove(position);
            String imgePath = data.getStringExtra("editPath");
            selectionList.add(position, imgePath);

            // A fresh pager adapter makes the page at this position rebind to the new path instead
            // of showing the view it already built.
            adapter = new ZoomPagerAdapter();
            viewPager.setAdapter(adapter);
            itemHolder.a.b();

            // Setting a new adapter resets the pager, so the position is restored afterwards.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so the first layout
        // already uses the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_list);

        idcardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        getIntent().getIntExtra("selectimageCount", 0);
        recyclerView = findViewById(R.id.selectionRecycleview);
        viewPager = findViewById(R.id.viewpager);
        RelativeLayout rl_back = findViewById(R.id.rl_back_1);
        cancel_cont = findViewById(R.id.cancel_cont);
        filtersbtn = findViewById(R.id.lv_filters);
        brightness = findViewById(R.id.brightness_cont);
        contrast = findViewById(R.id.contrast_cont);
        saturation = findViewById(R.id.saturation_cont);
        doneButton = findViewById(R.id.iv_done);
        backbutton = findViewById(R.id.img_select_back_button);
        // This replaces the empty default list. The caller must pass "selectionList", because if
        // the extra is absent this returns null and both adapters read it.
        selectionList = getIntent().getStringArrayListExtra("selectionList");

        adapter = new ZoomPagerAdapter();
        viewPager.setAdapter(adapter);

        // itemHolder must exist before the page listener or onActivityResult touches itemHolder.a.
        itemHolder = new SelectionItemHolder();

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.D1(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemHolder);

        // Drag gestures on thumbnails are routed through itemHolder, which implements
        // ItemTouchAdapter.
        ItemTouchCallback touchCallback = new ItemTouchCallback(itemHolder);
        n itemTouchHelper = new n(touchCallback);
        // attach the touch helper to the thumbnail list, detaching it from a previous list first
        RecyclerView targetView = recyclerView;
        RecyclerView previousView = itemTouchHelper.r;
        // Attaching to the list the helper already holds does nothing.
        if (previousView != targetView) {
            // Detaching reverses the attach below: the decoration, the touch listener and the
            // entry in T1 are removed, then pending animations and gesture state are dropped, so
            // no callbacks reach the old list.
            if (previousView != null) {
                previousView.e0(itemTouchHelper);
                RecyclerView attachedView = itemTouchHelper.r;
                RecyclerView.q touchListener = itemTouchHelper.A;
                attachedView.G1.remove(touchListener);
                if (attachedView.H1 == touchListener) {
                    attachedView.H1 = null;
                }
                List<RecyclerView.o> attachListeners = itemTouchHelper.r.T1;
                if (attachListeners != null) {
                    attachListeners.remove(itemTouchHelper);
                }
                for (int i = itemTouchHelper.p_2.size() - 1; i >= 0; i--) {
                    n.f_2 recoverAnimation = itemTouchHelper.p_2.get(0);
                    recoverAnimation.g.cancel();
                    itemTouchHelper.m.a(itemTouchHelper.r, recoverAnimation.e);
                }
                itemTouchHelper.p_2.clear();
                itemTouchHelper.w = null;
                itemTouchHelper.x = -1;
                // The VelocityTracker is recycled once and the reference is dropped, so a later
                // gesture obtains a new one.
                VelocityTracker velocityTracker = itemTouchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    itemTouchHelper.t = null;
                }
                n.e_2 gestureListener = itemTouchHelper.z;
                if (gestureListener != null) {
                    gestureListener.p = false;
                    itemTouchHelper.z = null;
                }
                if (itemTouchHelper.y != null) {
                    itemTouchHelper.y = null;
                }
            }
            // The new list is stored first because every read below goes through
            // itemTouchHelper.r.
            itemTouchHelper.r = targetView;
            if (targetView != null) {
                Resources resources = targetView.getResources();
                // The swipe thresholds come from dimension resources, so they scale with screen
                // density.
                itemTouchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                itemTouchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                // Touch slop is read from the list's own context, so it matches that display's
                // configuration.
                itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
                itemTouchHelper.r.g(itemTouchHelper);
                RecyclerView attachedView = itemTouchHelper.r;
                RecyclerView.q touchListener = itemTouchHelper.A;
                attachedView.G1.add(touchListener);
                RecyclerView listenerView = itemTouchHelper.r;
                // T1 is created on first use, because adding to it while it is null would throw.
                if (listenerView.T1 == null) {
                    listenerView.T1 = new ArrayList<>();
                }
                listenerView.T1.add(itemTouchHelper);
                itemTouchHelper.z = itemTouchHelper.new e_2();
                itemTouchHelper.y = new e_2(itemTouchHelper.r.getContext(), itemTouchHelper.z);
            }
        }

        // A page change rebinds every thumbnail to move the highlight and scrolls the strip to the
        // same index, keeping the pager and the strip in step.
        ViewPager.i_2 pageChangeListener = new ViewPager.i_2() {
            @Override
            public void c(int position) {
                itemHolder.a.b();
                recyclerView.m0(position);

            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int state) {

            }
        };
        // register the page listener on the pager's listener list
        if (viewPager.i2 == null) {
            viewPager.i2 = new ArrayList<>();
        }
        viewPager.i2.add(pageChangeListener);

        // click events
        if (idcardSelect) {
            // In ID-card mode the contrast button, which hands the list back to the caller, is
            // hidden.
            contrast.setVisibility(View.GONE);
        }

        filtersbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ScanActivity.class);
                // This opens the current page's file for editing. The result returns under 541 and
                // replaces that page.
                startActivityForResult(intent.putExtra("imagePath", selectionList.get(viewPager.getCurrentItem())), 541);
            }

        });

        brightness.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EditDocActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("imageTest1", selectionList.get(viewPager.getCurrentItem()));
                // "isIdcard" is sent as false from here regardless of idcardSelect.
                intent.putExtra("isIdcard", false);
                startActivityForResult(intent, 541);
            }

        });

        contrast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hands the current list back to the caller under RESULT_OK, with any reordering
                // and edits included, and closes.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selectionList", selectionList);
                setResult(RESULT_OK, resultIntent);
                SelectionListActivity.this.finish();
            }

        });

        saturation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The list is indexed by the pager position. An empty list throws here, and the
                // catch below only logs it.
                int pos = viewPager.getCurrentItem();
                try {
                    File file = new File(selectionList.get(pos));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(getApplicationContext(), "garderia.effect.effect.provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    Intent createChooser = Intent.createChooser(intent, "Share With");
                    // The flags go on the chooser so the app the user picks can read the content
                    // URI.
                    createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    createChooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(createChooser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When an interstitial is ready, the navigation below runs inside its callback q()
                // instead of right away. The two copies must be kept identical.
                final l_2 interstitialAd = GoogleAdsHelper.interstitialAd;
                if (interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.c(new e.h.b.c.a.c_2() {
                        @Override // e.h.b.c.a.c_2
                        public void A() {
                        }

                        @Override // e.h.b.c.a.c_2
                        public void B() {
                        }

                        @Override // e.h.b.c.a.c_2
                        public void l() {
                        }

                        @Override // e.h.b.c.a.c_2
                        public void q() {
                            // A new ad is requested before navigating, so one may be ready next
                            // time.
                            GoogleAdsHelper.loadFullAd(SelectionListActivity.this);
                            if (idcardSelect) {
                                // In ID-card mode, exactly one image goes straight to save. Any
                                // other count, zero included, goes to the collage screen under
                                // request 999.
                                if (selectionList.size() != 1) {
                                    startActivityForResult(new Intent(getApplicationContext(), CollageMakerActivity.class).putExtra("selectionList", selectionList).putExtra("idcardSelect", true), 999);
                                    return;
                                } else {
                                    startActivity(new Intent(getApplicationContext(), SaveActivity.class).putExtra("selectionStrings", selectionList).putExtra("idcardSelect", idcardSelect));
                                    return;
                                }
                            }

                            // The output folder under external storage is created before the save
                            // screen opens.
                            File folder = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/");
                            if (!folder.exists()) {
                                folder.mkdirs();
                                folder.mkdir();
                            }

                            startActivity(new Intent(getApplicationContext(), SaveActivity.class).putExtra("selectionStrings", selectionList).putExtra("idcardSelect", idcardSelect));
                        }

                        @Override // e.h.b.c.a.c_2
                        public void s(int code) {
                        }

                        @Override // e.h.b.c.a.c_2
                        public void z() {
                        }
                    });
                    interstitialAd.f();
                    return;
                }
                // This is the same navigation as in q(), used when no ad is ready.
                GoogleAdsHelper.loadFullAd(SelectionListActivity.this);
                if (idcardSelect) {
                    if (selectionList.size() != 1) {
                        startActivityForResult(new Intent(getApplicationContext(), CollageMakerActivity.class).putExtra("selectionList", selectionList).putExtra("idcardSelect", true), 999);
                        return;
                    } else {
                        startActivity(new Intent(getApplicationContext(), SaveActivity.class).putExtra("selectionStrings", selectionList).putExtra("idcardSelect", idcardSelect));
                        return;
                    }
                }

                File folder = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/");
                if (!folder.exists()) {
                    folder.mkdirs();
                    folder.mkdir();
                }

                startActivity(new Intent(getApplicationContext(), SaveActivity.class).putExtra("selectionStrings", selectionList).putExtra("idcardSelect", idcardSelect));
            }
        });

        backbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cancel_cont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The page count is selectionList.size(), so the pager follows the list directly.
     */
    public class ZoomPagerAdapter extends RecyclingPagerAdapter {
        ZoomPagerAdapter() {
        }

        @Override
        public RecyclingPagerAdapter.ViewHolder onCreateHolder(ViewGroup container) {
            ZoomViewHolder zoomViewHolder = new ZoomViewHolder(container);
            // Controller settings are applied once per created holder, not per bind, because
            // holders are reused across pages.
            zoomViewHolder.imageView.getController().R1.i = 6.0F;
            zoomViewHolder.imageView.getController().R1.j = 3.0F;
            zoomViewHolder.imageView.getController().a2 = viewPager;
            // These calls run every time a holder is created, but they set the same values on the
            // one shared pager each time.
            viewPager.setOnTouchListener(e.c.a.b_2.k2);
            viewPager.setMotionEventSplittingEnabled(false);
            return zoomViewHolder;
        }

        @Override
        public void onBindHolder(RecyclingPagerAdapter.ViewHolder holder, int position) {
            ZoomViewHolder zoomViewHolder = (ZoomViewHolder) holder;
            b_2.g(SelectionListActivity.this).l(selectionList.get(position)).w(zoomViewHolder.imageView);
        }

        @Override
        public void onRecycleHolder(RecyclingPagerAdapter.ViewHolder holder) {
            // The image is cleared before the holder is reused, so a recycled page does not show
            // the previous picture while the next one loads.
            e.c.a.i.b_2 imageView = ((ZoomViewHolder) holder).imageView;
            e.e.a.i_2 requestManager = b_2.f(imageView);
            requestManager.j(new e.e.a.i_2.b_2(imageView));
            imageView.setImageDrawable(null);
        }

        @Override
        public int c() {
            return selectionList.size();
        }

        public class ZoomViewHolder extends RecyclingPagerAdapter.ViewHolder {
            public final e.c.a.i.b_2 imageView;

            ZoomViewHolder(ViewGroup container) {
                this(new e.c.a.i.b_2(container.getContext()));
            }

            private ZoomViewHolder(e.c.a.i.b_2 view) {
                super(view);
                this.imageView = view;
            }
        }
    }

    /**
     * Adapter for the thumbnail strip. The highlighted item is the pager's current page, not a
     * stored selection.
     */
    public class SelectionItemHolder extends RecyclerView.e_2 implements ItemTouchAdapter {
        public Boolean is_selected = false;

        public SelectionItemHolder() {
        }

        @Override
        public int a() {
            return selectionList.size() == 0 ? 0 : selectionList.size();
        }

        @Override
        public void f(RecyclerView.b0 holder, int i2) {
            ImageHolder imageHolder = (ImageHolder) holder;
            b_2.e(getApplicationContext()).l(selectionList.get(i2)).w(imageHolder.album_image);
            // The highlight and the close button show only on the current page, so every item must
            // be rebound after a page change.
            if (viewPager.getCurrentItem() == i2) {
                imageHolder.image_select.setVisibility(View.VISIBLE);
                imageHolder.iv_close.setVisibility(View.VISIBLE);
            } else {
                imageHolder.image_select.setVisibility(View.GONE);
                imageHolder.iv_close.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind, so a reused holder always carries its current
            // position i2.
            imageHolder.iv_close.setOnClickListener(new DeleteItemListener(this));
            imageHolder.p_2.setOnClickListener(new PageSelectListener(this, i2));
            imageHolder.p_2.setOnLongClickListener(new PositionLongClickListener(this, i2));
        }

        @Override
        public RecyclerView.b0 g(ViewGroup parent, int i2) {
            return new ImageHolder(LayoutInflater.from(SelectionListActivity.this).inflate(R.layout.item_image_viewpager, parent, false));
        }

        public class ImageHolder extends RecyclerView.b0 {
            public ImageView album_image;
            public ImageView image_select;
            public ImageView iv_close;


            public ImageHolder(View view) {
                super(view);
                this.album_image = (ImageView) view.findViewById(R.id.album_image);
                this.image_select = (ImageView) view.findViewById(R.id.iv_select);
                this.iv_close = (ImageView) view.findViewById(R.id.iv_close);

            }
        }
    }

}
