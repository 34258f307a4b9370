/*
 * Lets the user pick images from the device's albums and passes the picks to
 * SelectionListActivity. GalleryLoader fills albumData asynchronously. AlbumAdapter shows one card
 * per folder, GalleryImageAdapter shows the images of folder selectedAlbum in a three-column grid,
 * and SelectedImagesAdapter shows selectionList as a horizontal strip. All three adapters read the
 * activity's shared fields (albumData, selectedAlbum, selectionList) on every bind, so any change
 * to those fields must be followed by notifyDataSetChanged on the adapters that read them. The
 * done button may first show an interstitial ad, and launches SelectionListActivity for request
 * code 999 only after the ad is dismissed or when no ad is loaded. onActivityResult then takes
 * over the returned list.
 */
package garderia.effect.effect.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.FbInterstitialAds;
import app.dialog.listener.ImageSelectItemClickListener;
import app.dialog.listener.ImageToggleClickListener;
import app.dialog.listener.SelectedImageRemoveListener;
import app.pdf.export.SpacingItemDecoration;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import garderia.effect.effect.R;

public class ImageSelectionActivity extends AppCompatActivity
{
    /**
     * Request code for SelectionListActivity; onActivityResult applies a result only when it
     * carries this code.
     */
    private static final int IMAGE_SELECTOR_REQUEST_CODE = 999;
    public GalleryImageAdapter galleryImageAdapter;
    public TextView emptyTextView;
    public AlbumAdapter albumAdapter;
    public RelativeLayout topLayout;
    public TextView selectCountText;
    public RecyclerView albumRecycler,imageRecycler,selectedImagesRecycler;
    /**
     * Null until GalleryLoader's callback runs. Its folders list is indexed by card position in
     * AlbumAdapter and by selectedAlbum in GalleryImageAdapter.
     */
    public media.image.gallery.loader.model.Gallery albumData;
    public ImageView deleteAllButton;
    /**
     * Read from the "idcardSelect" extra; in this class it is only forwarded to
     * SelectionListActivity.
     */
    public boolean idCardSelect;
    /**
     * Index into albumData.folders of the album shown in the grid, starting at the first folder;
     * AlbumAdapter marks the card at this index as selected.
     */
    public int selectedAlbum = 0;
    public SelectedImagesAdapter selectedImagesAdapter;
    /**
     * Read from the "selectimageCount" extra; onCreate turns 0 into 2, and the value is forwarded
     * unchanged.
     */
    public int selectImageCount = 0;
    /**
     * Paths of the picked images. Delete-all and onActivityResult replace this list object rather
     * than editing it, so code must read it through this field instead of keeping a reference.
     */
    public ArrayList<String> selectionList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // FLAG_FULLSCREEN hides the status bar. It
        // is set before super.onCreate and setContentView so the first layout already uses the
        // full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);

        // In id-card mode ImageToggleClickListener stops the selection at selectImageCount: 1 or 2
        // sides as IdCardActivity chose; 0 or no extra keeps the limit of two. Both extras are
        // also passed on to SelectionListActivity under the same keys.
        idCardSelect = getIntent().getBooleanExtra("idcardSelect", false);
        selectImageCount = getIntent().getIntExtra("selectimageCount", 0);
        if (selectImageCount == 0) {
            selectImageCount = 2;
        }

        albumRecycler = findViewById(R.id.album_recycler);
        imageRecycler = findViewById(R.id.image_recycler);
        selectedImagesRecycler = findViewById(R.id.selected_images_recycler);
        selectCountText = findViewById(R.id.select_count);
        emptyTextView = findViewById(R.id.tv_empty);
        deleteAllButton = findViewById(R.id.gallery_delete_all);
        topLayout = findViewById(R.id.top_rl);

        this.albumAdapter = new AlbumAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // The albums scroll sideways in one
        // row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.albumRecycler.setLayoutManager(layoutManager);
        this.albumRecycler.setAdapter(albumAdapter);
        this.albumRecycler.setHasFixedSize(true);
        // Keeps at most 10 spare holders of view type 0 in the pool; none of the adapters here
        // overrides getItemViewType, so all of their holders use type 0.
        this.albumRecycler.getRecycledViewPool().setMaxRecycledViews(0, 10);

        this.galleryImageAdapter = new GalleryImageAdapter();
        // Three images per row, with SpacingItemDecoration(10) adding spacing between the cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.imageRecycler.setLayoutManager(gridLayoutManager);
        this.imageRecycler.setAdapter(galleryImageAdapter);
        this.imageRecycler.setHasFixedSize(true);
        this.imageRecycler.addItemDecoration(new SpacingItemDecoration(10));
        this.imageRecycler.getRecycledViewPool().setMaxRecycledViews(0, 10);

        this.selectedImagesAdapter = new SelectedImagesAdapter();
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(getApplicationContext());
        selectedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedImagesRecycler.addItemDecoration(new SpacingItemDecoration(6));
        this.selectedImagesRecycler.setLayoutManager(selectedLayoutManager);
        this.selectedImagesRecycler.setAdapter(selectedImagesAdapter);
        this.selectedImagesRecycler.setHasFixedSize(true);
        this.selectedImagesRecycler.getRecycledViewPool().setMaxRecycledViews(0, 10);

        try {
            // While albumData is null, the getItemCount methods fall into their catch blocks and
            // report 0, so all lists stay empty until onLoaded runs.
            this.albumData = null;
            // Loads the device albums asynchronously and refreshes both lists when done
            media.image.gallery.loader.GalleryLoader.INSTANCE.load(this, new media.image.gallery.loader.callback.LoadCallback() {
                @Override
                public void onLoaded(Object obj) {
                    // The callback receives an untyped Object that is cast to Gallery. The grid is
                    // refreshed as well because its item count and paths also come from albumData.
                    ImageSelectionActivity.this.albumData = (media.image.gallery.loader.model.Gallery) obj;
                    ImageSelectionActivity.this.albumAdapter.notifyDataSetChanged();
                    ImageSelectionActivity.this.galleryImageAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // If the load cannot be started, the error is only logged and the album and image
            // lists stay empty.
            e.printStackTrace();
        }
        // Requests the interstitial ad up front; the done button later checks
        // FbInterstitialAds.imageSelectionAd for a loaded ad.
        FbInterstitialAds.loadImageSelectionAd(this);
        findViewById(R.id.gallery_done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Read from the static field on each tap, so it reflects the most recent load.
                InterstitialAd interstitialAd = FbInterstitialAds.imageSelectionAd;

                // With no ad ready, a new load is requested and the next screen opens at once.
                // With nothing picked, the tap does nothing further.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    FbInterstitialAds.loadImageSelectionAd(ImageSelectionActivity.this);
                    if (ImageSelectionActivity.this.selectionList.size() != 0) {
                        // The extras carry the current picks and mode under the same keys that
                        // onCreate reads. onActivityResult reads the list back under
                        // "selectionList".
                        startActivityForResult(new Intent(getApplicationContext(), SelectionListActivity.class).putExtra("selectionList", ImageSelectionActivity.this.selectionList).putExtra("idcardSelect", ImageSelectionActivity.this.idCardSelect).putExtra("selectimageCount", ImageSelectionActivity.this.selectImageCount), IMAGE_SELECTOR_REQUEST_CODE);
                        return;
                    }
                    return;
                }

                // The listener is attached through the ad's load-config builder. Only
                // onInterstitialDismissed does any work; the other callbacks are empty.
                InterstitialAd.InterstitialAdLoadConfigBuilder  buildLoadAdConfig = interstitialAd.buildLoadAdConfig();
                buildLoadAdConfig.withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Once the ad closes, a fresh ad is requested and the same launch as in
                        // the no-ad path follows, but only if something is picked.
                        FbInterstitialAds.loadImageSelectionAd(ImageSelectionActivity.this);
                        if (ImageSelectionActivity.this.selectionList.size() != 0) {
                            startActivityForResult(new Intent(getApplicationContext(), SelectionListActivity.class).putExtra("selectionList", ImageSelectionActivity.this.selectionList).putExtra("idcardSelect", ImageSelectionActivity.this.idCardSelect).putExtra("selectimageCount", ImageSelectionActivity.this.selectImageCount), IMAGE_SELECTOR_REQUEST_CODE);
                        }
                    }
                });
                // Shows the ad; navigation continues only from onInterstitialDismissed.
                interstitialAd.show();
            }
        });

        findViewById(R.id.img_select_back_button).setOnClickListener(new View.OnClickListener()
        {

         @Override
         public void onClick(View view)
         {
             // Finishing without setResult leaves the caller with RESULT_CANCELED.
             ImageSelectionActivity.this.finish();
         }
        });
        findViewById(R.id.gallery_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before the replacement also empties the old list object for anything
                // that still holds it.
                ImageSelectionActivity.this.selectionList.clear();
                ImageSelectionActivity.this.selectionList = new ArrayList<>();
                ImageSelectionActivity.this.galleryImageAdapter.notifyDataSetChanged();
                ImageSelectionActivity.this.selectedImagesAdapter.notifyDataSetChanged();
                ImageSelectionActivity.this.deleteAllButton.setVisibility(View.GONE);
                // The label is written as a literal here instead of being built from the list size
                // as in onActivityResult.
                ImageSelectionActivity.this.selectCountText.setText("0 Selected");
                // The list was just emptied, so this branch runs: the top bar is hidden and the
                // empty message is shown.
                if (ImageSelectionActivity.this.selectionList.size() == 0) {
                    ImageSelectionActivity.this.topLayout.setVisibility(View.GONE);
                    ImageSelectionActivity.this.emptyTextView.setVisibility(View.VISIBLE);
                    return;
                }
                ImageSelectionActivity.this.emptyTextView.setVisibility(View.GONE);
                ImageSelectionActivity.this.topLayout.setVisibility(View.VISIBLE);
            }
        });
        // On first creation selectionList is still the empty list from its initializer, so the
        // screen opens with the top bar hidden and the empty message shown.
        if (selectionList.size() == 0) {
            topLayout.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            return;
        }
        emptyTextView.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Shows one card per album folder; the card at selectedAlbum gets the selected icon and the
     * overlay.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
        public final ImageSelectionActivity activity = ImageSelectionActivity.this;



        public class AlbumHolder extends RecyclerView.ViewHolder {
            public ImageView coverImage;
            public TextView countText;
            public ImageView selectIcon;
            public ImageView selectOverlay;
            public TextView nameText;

            public AlbumHolder(View view) {
                super(view);
                this.nameText = view.findViewById(R.id.album_name);
                this.countText = view.findViewById(R.id.album_count);
                this.coverImage = view.findViewById(R.id.album_image);
                this.selectIcon = view.findViewById(R.id.iv_select);
                this.selectOverlay = view.findViewById(R.id.iv_select1);
                CardView cardView = view.findViewById(R.id.album_card);
            }
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new AlbumHolder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_gallery_album1, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(AlbumHolder albumHolder, int position) {
            TextView textView;
            String countLabel;
            // A null folder entry gets a placeholder card with "Images" as both its name and its
            // count label.
            if (ImageSelectionActivity.this.albumData.folders.get(position) != null) {
                albumHolder.nameText.setText(ImageSelectionActivity.this.albumData.folders.get(position).name);
                textView = albumHolder.countText;
                // The label is the folder's image count as text; for example, a folder with 12
                // images shows "12".
                countLabel = "" + ImageSelectionActivity.this.albumData.folders.get(position).images.size();
            } else {
                albumHolder.nameText.setText("Images");
                textView = albumHolder.countText;
                countLabel = "Images";
            }
            textView.setText(countLabel);
            // Recycled holders keep the previous card's state, so both branches set the icon and
            // the overlay explicitly.
            if (ImageSelectionActivity.this.selectedAlbum == position) {
                albumHolder.selectIcon.setImageResource(R.drawable.ic_selected);
                albumHolder.selectOverlay.setVisibility(View.VISIBLE);
            } else {
                albumHolder.selectIcon.setImageResource(R.drawable.ic_unselect);
                albumHolder.selectOverlay.setVisibility(View.GONE);
            }
            albumHolder.nameText.setSelected(true);
            // A null entry or an album without images has no cover to load.
            if (ImageSelectionActivity.this.albumData.folders.get(position) != null && ImageSelectionActivity.this.albumData.folders.get(position).images.size() != 0) {
                // The folder's first image is used as its cover.
                Glide.with(ImageSelectionActivity.this.getApplicationContext()).load(ImageSelectionActivity.this.albumData.folders.get(position).images.get(0).path).into(albumHolder.coverImage);
            }
            // A new listener is built on each bind with this adapter, the holder and the bound
            // position.
            albumHolder.itemView.setOnClickListener(new ImageSelectItemClickListener(AlbumAdapter.this,albumHolder,position));
        }

        @Override
        public int getItemCount() {
            try {
                // Any exception here, such as albumData still being null, yields an empty album
                // row.
                return ImageSelectionActivity.this.albumData.folders.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
    /**
     * Grid of the images in folder selectedAlbum; each cell shows the selected icon when its path
     * is in selectionList.
     */
    public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.GalleryImageHolder> {
        public final ImageSelectionActivity activity = ImageSelectionActivity.this;



        public class GalleryImageHolder extends RecyclerView.ViewHolder {
            public ImageView selectIcon;
            public ImageView thumbnailImage;

            public GalleryImageHolder(View view) {
                super(view);
                this.thumbnailImage = view.findViewById(R.id.gallery_image);
                this.selectIcon = view.findViewById(R.id.iv_select);
            }
        }

        @Override
        public GalleryImageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new GalleryImageHolder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_gallery_image, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(GalleryImageHolder galleryImageHolder, int position) {
            Glide.with(ImageSelectionActivity.this.getApplicationContext()).load(ImageSelectionActivity.this.albumData.folders.get(ImageSelectionActivity.this.selectedAlbum).images.get(position).path).into(galleryImageHolder.thumbnailImage);
            // The same folder entry is read again to get the path for the selection check.
            String path = ImageSelectionActivity.this.albumData.folders.get(ImageSelectionActivity.this.selectedAlbum).images.get(position).path;
            boolean selected = false;
            // Linear scan with equalsIgnoreCase, so a stored path that differs only in letter case
            // still counts as selected; each bind costs one pass over the selection.
            for (int j = 0; j < ImageSelectionActivity.this.selectionList.size(); j++) {
                if (path.equalsIgnoreCase(ImageSelectionActivity.this.selectionList.get(j))) {
                    selected = true;
                    break;
                }
            }
            galleryImageHolder.selectIcon.setImageResource(selected ? R.drawable.ic_selected : R.drawable.ic_unselect);
            // The listener receives this adapter and the cell's position within the current
            // folder.
            galleryImageHolder.itemView.setOnClickListener(new ImageToggleClickListener(GalleryImageAdapter.this,position));
            // The pop_in animation runs at 500 ms each time a cell is bound, which includes every
            // rebind after notifyDataSetChanged.
            Animation animation = AnimationUtils.loadAnimation(ImageSelectionActivity.this.getApplicationContext(), R.anim.pop_in);
            animation.setDuration(500);
            galleryImageHolder.itemView.startAnimation(animation);
        }

        @Override
        public int getItemCount() {
            try {
                // With no folders, get(selectedAlbum) on the empty list would throw, so 0 is
                // returned first.
                if (ImageSelectionActivity.this.albumData.folders.size() == 0) {
                    return 0;
                }
                // An out-of-range selectedAlbum or a null albumData falls into the catch and
                // yields 0.
                return ImageSelectionActivity.this.albumData.folders.get(ImageSelectionActivity.this.selectedAlbum).images.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
    /**
     * Horizontal strip of the picked images in selectionList order; each item gets a
     * SelectedImageRemoveListener for its position.
     */
    public class SelectedImagesAdapter extends RecyclerView.Adapter<SelectedImagesAdapter.SelectedImageHolder> {
        public final ImageSelectionActivity activity = ImageSelectionActivity.this;

        @Override
        public int getItemCount() {
            if (ImageSelectionActivity.this.selectionList.size() == 0) {
                return 0;
            }
            return ImageSelectionActivity.this.selectionList.size();
        }

        /**
         * Reuses the album card layout. The name and count are hidden, and the icon is set to the
         * close mark once per holder because it never changes between binds.
         */
        public class SelectedImageHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailImage;
            public ImageView selectIcon;

            public SelectedImageHolder(View view) {
                super(view);
                this.thumbnailImage = view.findViewById(R.id.album_image);
                this.selectIcon = view.findViewById(R.id.iv_select);
                view.findViewById(R.id.album_name).setVisibility(View.GONE);
                view.findViewById(R.id.album_count).setVisibility(View.GONE);
                this.selectIcon.setImageResource(R.drawable.ic_close);
            }
        }

        @Override
        public SelectedImageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SelectedImageHolder(LayoutInflater.from(ImageSelectionActivity.this).inflate(R.layout.item_gallery_album, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SelectedImageHolder selectedImageHolder, int position) {
            // Glide loads the stored path string directly.
            Glide.with(ImageSelectionActivity.this.getApplicationContext()).load(ImageSelectionActivity.this.selectionList.get(position)).into(selectedImageHolder.thumbnailImage);
            selectedImageHolder.itemView.setOnClickListener(new SelectedImageRemoveListener(SelectedImagesAdapter.this,position));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request 999 with RESULT_OK are applied. The returned list replaces
        // the current selection, and all three lists, the count, the delete-all button, the top bar
        // and the empty message follow it.
        if (requestCode == IMAGE_SELECTOR_REQUEST_CODE && resultCode == RESULT_OK) {
            // The adapters read selectionList through this field, so replacing the object and then
            // notifying them is enough for them to show the new list.
            this.selectionList = intent.getStringArrayListExtra("selectionList");
            this.albumAdapter.notifyDataSetChanged();
            this.galleryImageAdapter.notifyDataSetChanged();
            this.selectedImagesAdapter.notifyDataSetChanged();
            // For example, a returned list of 3 paths shows "3 Selected" and keeps delete-all, the
            // top bar and the strip visible.
            this.selectCountText.setText(this.selectionList.size() + " Selected");
            this.deleteAllButton.setVisibility(this.selectionList.size() == 0 ? View.GONE : View.VISIBLE);
            this.topLayout.setVisibility(this.selectionList.size() == 0 ? View.GONE : View.VISIBLE);
            this.emptyTextView.setVisibility(this.selectionList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
