/*
 * Shows the image paths passed in the intent as a zoomable pager and a horizontal thumbnail strip,
 * both reading the one selectionList. The pager's current item is the shared cursor: it decides
 * which thumbnail is marked and which page crop, edit and share act on, and crop and edit results
 * with code 541 replace that entry. Dragging a thumbnail swaps entries and refreshes both views.
 * Add pages returns the list to the caller, while done moves on to saving or, for several ID-card
 * images, to the collage screen, after an interstitial ad when one is loaded.
 */
package garderia.effect.effect.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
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

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import garderia.effect.effect.R;

public class SelectionListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public LinearLayout cancelButton, cropButton, editButton, addPagesButton, shareButton;
    public ImageView backButton, doneButton;
    public ViewPager viewPager;
    public ZoomPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the intent's "selectionList" extra; from then on both adapters,
     * every button and the result intent read this same list.
     */
    public ArrayList<String> selectionList = new ArrayList<>();
    public SelectionItemHolder thumbnailAdapter;
    public String imagePath = "";
    /**
     * Read from the intent; it hides add pages and sends done down the ID-card route.
     */
    public boolean idcardSelect = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the crop and edit buttons start their screens with 541, so either result
        // lands here. The edited file replaces the current page in place.
        if (requestCode == 541 && resultCode == RESULT_OK) {
            // The index is read before the list changes. For example, with [a, b, c] on page 1 and
            // an edited file e, remove then add gives [a, e, c], so size and order stay the same.
            int position = viewPager.getCurrentItem();
            selectionList.remove(position);
            String editPath = data.getStringExtra("editPath");
            selectionList.add(position, editPath);

            // A fresh adapter makes the pager rebuild every page and load the new image.
            // ViewPager.setAdapter moves back to item 0, which is why the saved position is
            // restored afterwards.
            pagerAdapter = new ZoomPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // The strip is refreshed too, so its thumbnail shows the edited image.
            thumbnailAdapter.notifyDataSetChanged();

            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_list);

        idcardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        getIntent().getIntExtra("selectimageCount", 0);
        recyclerView = findViewById(R.id.selectionRecycleview);
        viewPager = findViewById(R.id.viewpager);
        RelativeLayout backLayout = findViewById(R.id.rl_back_1);
        cancelButton = findViewById(R.id.cancel_cont);
        cropButton = findViewById(R.id.lv_filters);
        editButton = findViewById(R.id.brightness_cont);
        addPagesButton = findViewById(R.id.contrast_cont);
        shareButton = findViewById(R.id.saturation_cont);
        doneButton = findViewById(R.id.iv_done);
        backButton = findViewById(R.id.img_select_back_button);
        // The list is taken before any adapter is made, since both adapters count and bind from
        // it.
        selectionList = getIntent().getStringArrayListExtra("selectionList");

        pagerAdapter = new ZoomPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // thumbnailAdapter must exist before the page listener or onActivityResult refreshes it.
        thumbnailAdapter = new SelectionItemHolder();

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Thumbnails sit in one row that scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(thumbnailAdapter);

        // Drag gestures on thumbnails are routed through thumbnailAdapter, which implements
        // ItemTouchAdapter.
        ItemTouchCallback touchCallback = new ItemTouchCallback(thumbnailAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        // attach the touch helper to the thumbnail list, detaching it from a previous list first
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Each page change rebinds the whole strip, because onBindViewHolder marks the thumbnail
        // whose position equals getCurrentItem(), then scrolls the strip so that thumbnail is on
        // screen.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                thumbnailAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // register the page listener on the pager's listener list
        viewPager.addOnPageChangeListener(pageChangeListener);

        // click events
        if (idcardSelect) {
            // In ID-card mode the add-pages button, which hands the list back to the caller, is
            // hidden.
            addPagesButton.setVisibility(View.GONE);
        }

        // Crop opens ScanActivity on the current page's path under "imagePath"; its result comes
        // back through onActivityResult with 541.
        cropButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ScanActivity.class);
                startActivityForResult(intent.putExtra("imagePath", selectionList.get(viewPager.getCurrentItem())), 541);
            }

        });

        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Edit opens EditDocActivity on the current page's path under "imageTest1", with
                // "isIdcard" always false; its result also returns with 541.
                Intent intent = new Intent(getApplicationContext(), EditDocActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("imageTest1", selectionList.get(viewPager.getCurrentItem()));
                intent.putExtra("isIdcard", false);
                startActivityForResult(intent, 541);
            }

        });

        addPagesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The list goes back with any edits and reorderings made here, under the same
                // "selectionList" key it arrived with, and the caller sees RESULT_OK.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selectionList", selectionList);
                setResult(RESULT_OK, resultIntent);
                SelectionListActivity.this.finish();
            }

        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Share acts on the page currently shown in the pager.
                int pos = viewPager.getCurrentItem();
                try {
                    File file = new File(selectionList.get(pos));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getApplicationContext(), "garderia.effect.effect.provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    Intent chooser = Intent.createChooser(intent, "Share With");
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The read grant lets the app picked in the chooser open the content URI.
                    chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(chooser);
                } catch (Exception e) {
                    // Failures, such as getUriForFile rejecting a path outside the provider's
                    // configured roots, are only printed and nothing is shared.
                    e.printStackTrace();
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When an interstitial is ready, the navigation below runs inside its callback
                // onAdClosed() instead of right away. The two copies must be kept identical.
                final InterstitialAd interstitialAd = GoogleAdsHelper.interstitialAd;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // The listener is set on the shared ad object on every press, replacing any
                    // earlier one.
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
                            // Loading the next interstitial here keeps one ready for the following
                            // press of done.
                            GoogleAdsHelper.loadFullAd(SelectionListActivity.this);
                            if (idcardSelect) {
                                // A list of any size other than one, an empty one included, goes
                                // to the collage screen with request 999, which onActivityResult
                                // does not act on; exactly one image is saved directly.
                                if (selectionList.size() != 1) {
                                    startActivityForResult(new Intent(getApplicationContext(), CollageMakerActivity.class).putExtra("selectionList", selectionList).putExtra("idcardSelect", true), 999);
                                    return;
                                } else {
                                    startActivity(new Intent(getApplicationContext(), SaveActivity.class).putExtra("selectionStrings", selectionList).putExtra("idcardSelect", idcardSelect));
                                    return;
                                }
                            }

                            // The PDFCREATE folder at the external storage root is created if
                            // absent before the save screen opens; mkdirs also creates missing
                            // parents.
                            File folder = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/");
                            if (!folder.exists()) {
                                folder.mkdirs();
                                folder.mkdir();
                            }

                            // The save screen takes the list under "selectionStrings", not
                            // "selectionList".
                            startActivity(new Intent(getApplicationContext(), SaveActivity.class).putExtra("selectionStrings", selectionList).putExtra("idcardSelect", idcardSelect));
                        }

                        @Override
                        public void onAdFailedToLoad(int code) {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }
                    });
                    interstitialAd.show();
                    return;
                }
                // This is the same navigation as in onAdClosed(), used when no ad is ready.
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

        // Back and cancel both finish without setting a result, so the caller receives
        // RESULT_CANCELED.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Pager adapter whose pages are GestureImageViews, created, bound and recycled through
     * RecyclingPagerAdapter's hooks.
     */
    public class ZoomPagerAdapter extends RecyclingPagerAdapter {
        public ZoomPagerAdapter() {
        }

        @Override
        public RecyclingPagerAdapter.ViewHolder createItem(ViewGroup container) {
            ZoomViewHolder zoomViewHolder = new ZoomViewHolder(container);
            // Each page allows zooming up to six times, and a double tap zooms to three times.
            zoomViewHolder.imageView.getController().getSettings().setMaxZoom(6.0F);
            zoomViewHolder.imageView.getController().getSettings().setDoubleTapZoom(3.0F);
            // Ties the image's gestures to viewPager, so panning a zoomed image and swiping
            // between pages work together.
            zoomViewHolder.imageView.getController().enableScrollInViewPager(viewPager);
            return zoomViewHolder;
        }

        @Override
        public void bindItem(RecyclingPagerAdapter.ViewHolder holder, int position) {
            ZoomViewHolder zoomViewHolder = (ZoomViewHolder) holder;
            // Glide loads this position's path from selectionList asynchronously, with the request
            // tied to the activity's lifecycle.
            Glide.with(SelectionListActivity.this).load(selectionList.get(position)).into(zoomViewHolder.imageView);
        }

        @Override
        public void recycleItem(RecyclingPagerAdapter.ViewHolder holder) {
            // Before reuse, clearing the Glide request cancels any pending load for the view, and
            // removing the drawable keeps the old image from showing on the next page bound to it.
            GestureImageView imageView = ((ZoomViewHolder) holder).imageView;
            RequestManager requestManager = Glide.with(imageView);
            requestManager.clear(imageView);
            imageView.setImageDrawable(null);
        }

        @Override
        public int getCount() {
            // The page count matches the current list size.
            return selectionList.size();
        }

        public class ZoomViewHolder extends RecyclingPagerAdapter.ViewHolder {
            public final GestureImageView imageView;

            /**
             * Builds the image view from the container's context; the private constructor keeps it
             * as both the item view and imageView.
             */
            ZoomViewHolder(ViewGroup container) {
                this(new GestureImageView(container.getContext()));
            }

            private ZoomViewHolder(GestureImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }

    /**
     * Thumbnail strip adapter over selectionList that also receives drag moves as the
     * ItemTouchAdapter.
     */
    public class SelectionItemHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
        /**
         * Lets holders of this adapter reach the outer activity.
         */
        public final SelectionListActivity activity = SelectionListActivity.this;
        public Boolean is_selected = false;

        public SelectionItemHolder() {
        }

        // A drag in the strip swaps the two paths, then both the strip and the pager follow the list.
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // For example, a move from 0 to 1 on [a, b, c] leaves [b, a, c].
            Collections.swap(selectionList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Both branches give the list size, so an empty list shows no thumbnails.
            return selectionList.size() == 0 ? 0 : selectionList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder is an ImageHolder, as onCreateViewHolder makes only that type.
            ImageHolder imageHolder = (ImageHolder) holder;
            Glide.with(getApplicationContext()).load(selectionList.get(position)).into(imageHolder.thumbnail);
            // Only the thumbnail of the page shown in the pager gets the selection mark and the
            // delete button; the others hide both, which matters because holders are reused.
            if (viewPager.getCurrentItem() == position) {
                imageHolder.selectMark.setVisibility(View.VISIBLE);
                imageHolder.closeButton.setVisibility(View.VISIBLE);
            } else {
                imageHolder.selectMark.setVisibility(View.GONE);
                imageHolder.closeButton.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind, so a reused holder always carries its current
            // position.
            imageHolder.closeButton.setOnClickListener(new DeleteItemListener(this));
            imageHolder.itemView.setOnClickListener(new PageSelectListener(this, position));
            imageHolder.itemView.setOnLongClickListener(new PositionLongClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without attaching, since RecyclerView adds it to the parent
            // itself.
            return new ImageHolder(LayoutInflater.from(SelectionListActivity.this).inflate(R.layout.item_image_viewpager, parent, false));
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView selectMark;
            public ImageView closeButton;


            /**
             * The three views are looked up once per holder and reused on every bind.
             */
            public ImageHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.album_image);
                this.selectMark = view.findViewById(R.id.iv_select);
                this.closeButton = view.findViewById(R.id.iv_close);

            }
        }
    }

}
