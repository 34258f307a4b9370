/*
 * Hosts a document-image editor screen: onCreate loads the bitmap named by the "imageTest1" extra,
 * builds every panel (brightness, contrast, hue and saturation sliders, a GPU filter list, an
 * asset sticker strip, a free-draw brush, a crop overlay), and routes taps through onClick.
 * Sliders change only the source ImageView's colour filter, while stickers, text, gallery images
 * and signatures are layered on stickerView via startActivityForResult and onActivityResult.
 * onBackPressed walks the open panels in a fixed priority and closes one per press. Submitting
 * captures the lnr_main view as a bitmap, trims transparent margins with cropToContent, writes a
 * JPEG under StorageHelper.cacheDirPath and returns its path as "editPath".
 */
package garderia.effect.effect.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.steelkiwi.cropiwa.CropIwaView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

import app.ads.FbInterstitialAds;
import app.pdf.export.FilterSettings;
import app.pdf.export.FilterType;
import app.pdf.export.StorageHelper;
import app.dialog.SignatureOptionDialog;
import app.dialog.listener.ArtClickListener;
import app.dialog.listener.BitmapSetterTask;
import app.filter.adapter.FilterAdapter;
import app.filter.adapter.FilterListener;
import photo.editor.core.image.processing.PhotoEditorProcessor;
import photo.editor.core.image.processing.ProcessSettings;
import photo.editor.core.sticker.DeleteIconEvent;
import photo.editor.core.sticker.DrawableItem;
import photo.editor.core.sticker.FlipIconEvent;
import photo.editor.core.sticker.StickerIcon;
import photo.editor.core.sticker.ZoomIconEvent;

import garderia.effect.effect.PhotoEditer.Editer.PhotoEditorView;
import garderia.effect.effect.R;
import garderia.effect.effect.freedrawview.BrushDrawingView;
import garderia.effect.effect.sticker.StickerView;

/**
 * The activity is its own click listener for the bottom-menu buttons registered in onCreate, and
 * the filter listener handed to filterAdapter.
 */
public class EditDocActivity extends AppCompatActivity implements View.OnClickListener, FilterListener {
    /**
     * Set to the source view's current bitmap whenever the hue, brightness, contrast or saturation
     * panel is opened.
     */
    public Bitmap originalBitmap;
    public Button colorButton;
    public SeekBar alphaSlider;
    public SeekBar thicknessSlider;
    /**
     * Read once from the "isIdcard" extra; when true, submit runs the capture-and-save step a
     * second time to the same path.
     */
    public boolean isIdCard;
    public PhotoEditorProcessor photoEditorProcessor;
    /**
     * Tells cropView where a crop is written; rebuilt whenever the crop image is reloaded, and its
     * target file is read on submit.
     */
    public com.steelkiwi.cropiwa.config.CropSaveConfig cropOutput;
    public FilterAdapter filterAdapter = new FilterAdapter(this);
    /**
     * Holds filter keys; onBackPressed reads only index 0 from it.
     */
    public ArrayList<String> filterNames = new ArrayList<>();
    public ArrayList<String> thumbNames = new ArrayList<>();
    /**
     * Filled from the "edit" intent extra.
     */
    public String editMode;
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    /**
     * Chooses what the thickness slider resizes: true means the eraser size, false means the brush
     * size. The undo button sets it and the redo button clears it.
     */
    public boolean eraseMode = false;
    public PhotoEditorView photoEditorView;
    public FrameLayout sourceFrame;
    /**
     * Filled in onCreate with one GPU filter per filterSet entry, in the same order as
     * filterSet.filterNames.
     */
    public ArrayList<GPUImageFilter> gpuFilters = new ArrayList<>();

    public LinearLayout brightnessLayout;
    public LinearLayout contrastLayout;
    public LinearLayout hueLayout;
    public LinearLayout saturationLayout;
    public StickerView stickerView;
    public RecyclerView stickerList;
    public StickerAdapter stickerAdapter;
    public RecyclerView filterList;
    public RelativeLayout filtersLayout;
    public LinearLayout freeDrawMenu;
    public HorizontalScrollView bottomMenuScroll;
    public BrushDrawingView brushView;
    public RelativeLayout bottomMenu;
    public FilterSettings filterSet;
    /**
     * Upper bound that adjustSize returns for gallery sticker sides it does not keep as they are.
     */
    public int maxSize = 150;
    public CropIwaView cropView;

    /**
     * Feeds the horizontal sticker strip from the file names in the "art" asset folder; each cell
     * loads its image from the APK assets.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public ArrayList<String> names;
        public EditDocActivity activity = EditDocActivity.this;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout mainLayout;
            public ImageView image;

            /**
             * Every cell gets the same background, and padding scaled to the screen width.
             */
            public StickerViewHolder(View view) {
                super(view);
                this.mainLayout = view.findViewById(R.id.mainLay);
                this.image = view.findViewById(R.id.img);
                this.mainLayout.setBackgroundResource(R.drawable.vc_shape_bg1);
                // 40 px per 1080 px of screen width, using integer division: a 720 px wide screen
                // gives 720 * 40 / 1080 = 26 px on each side.
                int padding = (getResources().getDisplayMetrics().widthPixels * 40) / 1080;
                this.image.setPadding(padding, padding, padding, padding);
            }
        }

        /**
         * The list is kept as passed, so changes made to it later show up only after the adapter
         * is notified.
         */
        public StickerAdapter(ArrayList<String> names) {
            this.names = names;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false, as RecyclerView requires, because the RecyclerView
            // adds the view itself.
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_stickers, viewGroup, false));
        }


        @Override
        public int getItemCount() {
            return this.names.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever creates StickerViewHolder
            // instances.
            StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
            // Glide is bound to the application context, so loads are not tied to this activity's
            // lifecycle.
            RequestManager requests = Glide.with(getApplicationContext());
            requests.asDrawable().load(Uri.parse("file:///android_asset/art/" + this.names.get(i))).into(stickerViewHolder.image);
            // A new ArtClickListener is made for each bind, carrying this adapter and the bound
            // position.
            stickerViewHolder.itemView.setOnClickListener(new ArtClickListener(this, i));
        }
    }

    /**
     * Builds the whole screen. Views are looked up first, then the source bitmap is queued, then
     * the listeners and panels are set up. Slider listeners are attached only after the starting
     * progress values are set, so those values do not apply a filter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set on both the flag value and
        // the mask, before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_edit);
        this.progressDialog = new ProgressDialog(this);
        getIntent().getStringExtra("folder");
        this.isIdCard = getIntent().getBooleanExtra("isIdcard", false);
        this.photoEditorView = findViewById(R.id.photoEditorView);
        this.sourceFrame = findViewById(R.id.sourceFrame);
        // Writes each frame of the current call stack, from index 2 up, to the debug log.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 2;
        while (i < stack.length) {
            StringBuilder sb = new StringBuilder();
            sb.append(i);
            sb.append(" : ");
            Log.d(">>>>>_..thread..", sb.append(stack[i].toString()).toString());
            i++;
        }
        this.progressBar = findViewById(R.id.grievanceProgressBar);
        this.editMode = getIntent().getStringExtra("edit");
        getSharedPreferences("Prefs", MODE_PRIVATE);
        this.brightnessLayout = findViewById(R.id.brigtness_layout);
        this.contrastLayout = findViewById(R.id.contrast_layout);
        this.hueLayout = findViewById(R.id.hue_layout);
        this.saturationLayout = findViewById(R.id.saturation_layout);
        this.stickerView = findViewById(R.id.sticker_view);
        this.stickerList = findViewById(R.id.rv_stickers);
        this.freeDrawMenu = findViewById(R.id.lv_menu_freedrawview);
        this.bottomMenuScroll = findViewById(R.id.iv_bottom_menu);
        this.brushView = findViewById(R.id.lv_canvasview);
        this.bottomMenu = findViewById(R.id.rv_bottom_menu);
        this.brushView.setBrushDrawingMode(true);
        this.filterList = findViewById(R.id.rv_filters);
        this.filtersLayout = findViewById(R.id.rl_filters);
        // The processor renders photoEditorView; both the filter Apply button and the back press
        // call it.
        this.photoEditorProcessor = new PhotoEditorProcessor(new PhotoEditorProcessor.Builder(this, this.photoEditorView));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.filterList.setLayoutManager(linearLayoutManager);
        this.filterList.setAdapter(this.filterAdapter);
        this.photoEditorView.setBackgroundColor(Color.WHITE);
        // A missing extra makes new File(null) throw; that is caught below and leaves bitmap null.
        String sourcePath = getIntent().getStringExtra("imageTest1");
        Bitmap bitmap = null;
        try {
            File f = new File(sourcePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Forces 32-bit ARGB decoding, so the alpha channel survives for the transparency
            // checks in cropToContent.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap  = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap, or null, is handed to BitmapSetterTask through post, so it runs on the UI
        // thread after this onCreate call has returned.
        this.sourceFrame.post(new BitmapSetterTask(this, bitmap));
        findViewById(R.id.cancel_cont).setOnClickListener(this);
        findViewById(R.id.brightness_cont).setOnClickListener(this);
        findViewById(R.id.contrast_cont).setOnClickListener(this);
        findViewById(R.id.hue_cont).setOnClickListener(this);
        findViewById(R.id.saturation_cont).setOnClickListener(this);
        findViewById(R.id.submit_cont).setOnClickListener(this);
        findViewById(R.id.stickers).setOnClickListener(this);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.text).setOnClickListener(this);
        findViewById(R.id.create_highlight).setOnClickListener(this);
        findViewById(R.id.lv_filters).setOnClickListener(this);
        findViewById(R.id.tv_apply).setOnClickListener(this);
        findViewById(R.id.signature).setOnClickListener(this);
        final SeekBar brightness = findViewById(R.id.sb_brightness);
        SeekBar contrast = findViewById(R.id.sb_contrast);
        SeekBar hue = findViewById(R.id.sb_hue);
        SeekBar saturation = findViewById(R.id.sb_saturation);
        // Starting positions for the four sliders; 256 is the neutral point for hue and saturation
        // in their listeners. No listener is attached yet, so these calls leave the image as it
        // is.
        brightness.setProgress(125);
        contrast.setProgress(50);
        hue.setProgress(256);
        saturation.setProgress(256);
        this.colorButton = findViewById(R.id.btn_color);
        this.alphaSlider = findViewById(R.id.slider_alpha);
        this.thicknessSlider = findViewById(R.id.slider_thickness);

        // Both brush sliders start with no listener, so the setMax and setProgress calls further
        // down run before their real listeners are attached.
        this.alphaSlider.setOnSeekBarChangeListener(null);
        this.thicknessSlider.setOnSeekBarChangeListener(null);

        // Names and filter types are added in matching pairs, so index i of filterNames labels
        // index i of filters.
        FilterSettings filterSettings = new FilterSettings();
        filterSettings.filterNames.add("Hue");
        filterSettings.filters.add(FilterType.HUE);
        filterSettings.filterNames.add("Gamma");
        filterSettings.filters.add(FilterType.GAMMA);
        filterSettings.filterNames.add("Brightness");
        filterSettings.filters.add(FilterType.BRIGHTNESS);
        filterSettings.filterNames.add("Sepia");
        filterSettings.filters.add(FilterType.SEPIA);
        filterSettings.filterNames.add("Sharpness");
        filterSettings.filters.add(FilterType.SHARPEN);
        filterSettings.filterNames.add("Highlight Shadow");
        filterSettings.filters.add(FilterType.HIGHLIGHT_SHADOW);
        filterSettings.filterNames.add("Haze");
        filterSettings.filters.add(FilterType.HAZE);
        this.filterSet = filterSettings;
        this.gpuFilters = new ArrayList<>();
        // Each entry in filterSet gives exactly one GPU filter, which keeps gpuFilters aligned
        // with filterSet by index. An enum value with an ordinal outside 0 to 6 reaches the
        // default branch and throws.
        for (int i2 = 0; i2 < this.filterSet.filterNames.size(); i2++) {
            GPUImageFilter result;
            // cases are FilterType ordinals
            switch (this.filterSet.filters.get(i2).ordinal()) {
                case 0:
                    result = new GPUImageHueFilter(90f);
                    break;
                case 1:
                    result = new GPUImageGammaFilter(2.0f);
                    break;
                case 2:
                    result = new GPUImageBrightnessFilter(1.5f);
                    break;
                case 3:
                    result = new GPUImageSepiaToneFilter();
                    break;
                case 4: {
                    float sharpeness = 2.0f;
                    GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                    result = sharpenFilter;
                    sharpenFilter.setSharpness(sharpeness);
                    break;
                }
                case 5:
                    result = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                    break;
                case 6:
                    result = new GPUImageHazeFilter();
                    break;
                default:
                    throw new IllegalStateException("No filter of that type!");
            }
            this.gpuFilters.add(result);
        }
        // Each brightness change replaces the source ImageView's only colour filter, which removes
        // any contrast, hue or saturation filter set before it.
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int alpha;
                ImageView source = photoEditorView.getSource();
                PorterDuffColorFilter filter;
                // Progress 100 is neutral. Above it, white is painted over the image; below it,
                // black is painted over only the image's opaque pixels (SRC_ATOP).
                if (progress >= 100) {
                    // Example: progress 125 gives alpha (25 * 255) / 100 = 63, a light white wash.
                    alpha = ((progress - 100) * 255) / 100;
                    filter = new PorterDuffColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
                } else {
                    // Example: progress 50 gives alpha (50 * 255) / 100 = 127, about half-strength
                    // black.
                    alpha = ((100 - progress) * 255) / 100;
                    filter = new PorterDuffColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                }
                source.setColorFilter(filter);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Contrast scales each RGB channel around the middle of the 0 to 255 range and leaves
        // alpha as it is. Like the other sliders, it replaces whatever colour filter was set
        // before.
        contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ImageView source = photoEditorView.getSource();
                ColorMatrix cm = new ColorMatrix();
                // Progress 0 gives scale 1, no change; progress 50 gives scale 1.5.
                float scale = (((float) progress) / 100.0f) + 1.0f;
                // The offset keeps mid-grey roughly where it was. With scale 1.5, translate = (0.5
                // - 0.75) * 255 = -63.75, so 128 maps to 1.5 * 128 - 63.75 = 128.25.
                float translate = ((0.5f * (-scale)) + 0.5f) * 255.0f;
                cm.set(new float[]{scale, 0.0f, 0.0f, 0.0f, translate, 0.0f, scale, 0.0f, 0.0f, translate, 0.0f, 0.0f, scale, 0.0f, translate, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                source.setColorFilter(new ColorMatrixColorFilter(cm));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Hue rotation measured from the slider's starting point of 256; the matrix built here
        // replaces any other colour filter on the source view.
        hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // seekBar.getProgress() is the same value as the progress argument.
                int hueAdjust = seekBar.getProgress() - 256;
                ImageView source = photoEditorView.getSource();
                ColorMatrix hueMatrix = new ColorMatrix();
                // 256 steps map to 360 degrees, clamped to ±180, then converted to radians.
                // Example: progress 384 gives 128, which is 180 degrees, which is pi.
                float hue = Math.min(180.0f, Math.max(-180.0f, hueAdjust * 360.0f / 256.0f)) / 180.0f * 3.1415927f;
                // At progress 256 the angle is exactly 0, the matrix stays the identity, and the
                // filter set below leaves colours unchanged.
                if (hue != 0.0f) {
                    float cosVal = (float) Math.cos((double) hue);
                    float sinVal = (float) Math.sin((double) hue);
                    float greenBase = cosVal * -0.715f + 0.715f;
                    float blueBase = -0.072f * cosVal + 0.072f;
                    float redBase = -0.213f * cosVal + 0.213f;
                    hueMatrix.postConcat(new ColorMatrix(new float[]{
                            sinVal * -0.213f + (0.787f * cosVal + 0.213f), -0.715f * sinVal + greenBase, sinVal * 0.928f + blueBase, 0.0f, 0.0f,
                            0.143f * sinVal + redBase, 0.14f * sinVal + (0.28500003f * cosVal + 0.715f), -0.283f * sinVal + blueBase, 0.0f, 0.0f,
                            -0.787f * sinVal + redBase, 0.715f * sinVal + greenBase, sinVal * 0.072f + (cosVal * 0.928f + 0.072f), 0.0f, 0.0f,
                            0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
                }
                // When the angle is zero, an identity filter is still set, which clears any
                // previous filter.
                source.setColorFilter(new ColorMatrixColorFilter(hueMatrix));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Saturation, also centred on 256. The scale from neutral to the top of the slider is
        // three times steeper than the scale from neutral to the bottom.
        saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer arithmetic: progress 384 gives (128 * 100) / 256 = 50, and progress 128
                // gives -50.
                int satAdjust = (seekBar.getProgress() - 256) * 100 / 256;
                ImageView source = photoEditorView.getSource();
                ColorMatrix satMatrix = new ColorMatrix();
                // The result is clamped to ±100 before use.
                float sat = Math.min(100.0f, Math.max(-100.0f, (float) satAdjust));
                if (sat != 0.0f) {
                    float x;
                    // Positive values are tripled: 50 becomes 150, which gives sat 2.5; -50 stays
                    // -50, which gives sat 0.5.
                    if (sat > 0.0f) {
                        x = sat * 3.0f;
                    } else {
                        x = sat;
                    }
                    sat = (x / 100.0f) + 1.0f;
                    // Every row uses the same weights scaled by 1 - sat. At sat 0 (progress 0) the
                    // three rows are identical, so R, G and B come out equal and the image turns
                    // grey.
                    float inverse = 1.0f - sat;
                    float rwgt = 0.3086f * inverse;
                    float gwgt = 0.6094f * inverse;
                    float bwgt = inverse * 0.082f;
                    satMatrix.postConcat(new ColorMatrix(new float[]{
                            rwgt + sat, gwgt, bwgt, 0.0f, 0.0f,
                            rwgt, gwgt + sat, bwgt, 0.0f, 0.0f,
                            rwgt, gwgt, bwgt + sat, 0.0f, 0.0f,
                            0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                            0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
                }
                source.setColorFilter(new ColorMatrixColorFilter(satMatrix));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Each corner icon is paired with the event that runs when it is touched: delete, zoom and
        // flip.
        StickerIcon deleteIcon = new StickerIcon(getDrawable(R.drawable.ic_delete_svg), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon zoomIcon = new StickerIcon(getDrawable(R.drawable.ic_resize_svg), 3);
        zoomIcon.iconEvent = new ZoomIconEvent();
        StickerIcon flipIcon = new StickerIcon(getDrawable(R.drawable.ic_filp_icon), 1);
        flipIcon.iconEvent = new FlipIconEvent();
        this.stickerView.setIcons(Arrays.asList(new StickerIcon[]{deleteIcon, zoomIcon, flipIcon}));
        this.stickerView.setBackgroundColor(Color.TRANSPARENT);
        // The sticker view starts editable and constrained; submit locks it before capturing the
        // screen.
        this.stickerView.locked = false;
        this.stickerView.invalidate();
        this.stickerView.constrained = true;
        this.stickerView.postInvalidate();
        this.stickerView.stickerListener = new StickerView.StickerListener() {
        };

        // If listing the "art" assets throws, the strip is left empty instead of failing.
        ArrayList<String> stickerNames = new ArrayList<>();
        try {
            String[] names = getApplicationContext().getAssets().list("art");
            for (int i3 = 0; i3 < names.length; i3++) {
                stickerNames.add(names[i3]);
            }
        } catch (IOException e1) {
        }
        this.stickerList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.stickerAdapter = new StickerAdapter(stickerNames);
        this.stickerList.setAdapter(this.stickerAdapter);
        // The overlay is set up with transparent grid and shading and blue corners and border,
        // with dynamic crop enabled. The background_remove handler applies the same settings again
        // after loading a new image.
        this.cropView = findViewById(R.id.crop_view);
        this.cropView.configureOverlay().setGridColor(Color.TRANSPARENT).apply();
        this.cropView.configureOverlay().setOverlayColor(Color.TRANSPARENT).apply();
        this.cropView.configureOverlay().setCornerColor(Color.BLUE).apply();
        this.cropView.configureOverlay().setBorderColor(Color.BLUE).apply();
        this.cropView.configureOverlay().setDynamicCrop(true).apply();
        // Built after the overlay is configured; submit crops into this config's target file.
        this.cropOutput = new com.steelkiwi.cropiwa.config.CropSaveConfig(getApplicationContext(), this.cropView);
        this.thumbNames = new ArrayList<>();
        this.thumbNames.add("ic_filters_thumb_1.jpg");
        this.thumbNames.add("ic_filters_thumb_2.jpg");
        this.thumbNames.add("ic_filters_thumb_3.jpg");
        this.thumbNames.add("ic_filters_thumb_4.jpg");
        this.thumbNames.add("ic_filters_thumb_5.jpg");
        this.thumbNames.add("ic_filters_thumb_6.jpg");
        this.thumbNames.add("ic_filters_thumb_7.jpg");
        getResources().getColor(R.color.orange);

        // Background removal: take a snapshot of the composed page and open it in the crop view,
        // so a region can be cut out and added back as a sticker. Nothing happens while the crop
        // view is already showing.
        findViewById(R.id.background_remove).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cropView.getVisibility() == View.GONE) {
                    Bitmap bitmap = null;
                    try {
                        // Sticker handles and borders are hidden first, so they are not in the
                        // snapshot; submit turns them back on after the crop.
                        stickerView.setShowIcons(false);
                        stickerView.setShowBorder(false);

                        // Clears the crop view's previous image before the new snapshot is loaded.
                        cropView.setImage(null);

                        // provide an image saving path
                        String imagePath;

                        Date now = new Date();
                        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
                        // The file name comes from Date.toString() plus ".jpg", although the bytes
                        // written below are PNG.
                        imagePath = new File(StorageHelper.cacheDirPath + "/" + now + ".jpg").getAbsolutePath();

                        View view = findViewById(R.id.lnr_main);
                        // create bitmap screen capture
                        view.setDrawingCacheEnabled(true);
                        // Copies the drawing cache, so the bitmap stays valid after the cache is
                        // turned off on the next line.
                        bitmap = Bitmap.createBitmap(view.getDrawingCache());
                        view.setDrawingCacheEnabled(false);

                        OutputStream fout = null;
                        File captureFile = new File(imagePath);

                        Uri savedImageURI = Uri.fromFile(captureFile);
                        // An IOException anywhere from here to the configuration below is logged,
                        // and the crop view still becomes visible.
                        fout = new FileOutputStream(captureFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        fout.flush();
                        fout.close();


                        // The crop view loads the snapshot from its file URI; the overlay settings
                        // and the save config are then rebuilt for it.
                        cropView.setImageUri(savedImageURI);
                        cropView.configureOverlay().setGridColor(Color.TRANSPARENT).apply();
                        cropView.configureOverlay().setOverlayColor(Color.TRANSPARENT).apply();
                        cropView.configureOverlay().setCornerColor(Color.BLUE).apply();
                        cropView.configureOverlay().setBorderColor(Color.BLUE).apply();
                        cropView.configureOverlay().setDynamicCrop(true).apply();
                        cropOutput = new com.steelkiwi.cropiwa.config.CropSaveConfig(getApplicationContext(), cropView);


                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap = null;
                    }

                    // Runs whether or not the snapshot was saved. While the crop view is visible,
                    // submit crops instead of saving the page, and back hides it.
                    cropView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens a colour picker with a flower wheel, starting at white and with no lightness
        // slider.
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(EditDocActivity.this, R.style.dialog_color);
                colorPickerBuilder.setTitle("Choose color");
                colorPickerBuilder.initialColor(Color.WHITE);
                colorPickerBuilder.showLightnessSlider(false);
                colorPickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorPickerBuilder.density(20);

                // A colour tapped on the wheel is ignored until the positive button is pressed.
                OnColorSelectedListener colorChangedListener = new OnColorSelectedListener() {
                    public void onColorSelected(int i) {

                    }
                };
                // Only the positive button below changes the brush. The chosen colour goes to
                // setBrushColor and the dialog closes.
                colorPickerBuilder.setOnColorSelectedListener(colorChangedListener);
                colorPickerBuilder.setColorEditTextColor(Color.BLACK);
                ColorPickerClickListener colorClickListener = new ColorPickerClickListener() {
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        brushView.setBrushColor(selectedColor);
                        dialog.dismiss();
                    }
                };
                colorPickerBuilder.setPositiveButton("ok", colorClickListener);
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                };
                colorPickerBuilder.setNegativeButton("cancel", negativeListener);
                colorPickerBuilder.build().show();
            }
        });



        // Leaves erase mode and turns brush drawing on, so the thickness slider goes back to
        // changing the brush size.
        this.findViewById(R.id.btn_redo).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                eraseMode = false;
                brushView.setBrushDrawingMode(true);

            }
        });
        // Sets erase mode, so the thickness slider changes the eraser size, and removes the most
        // recent stroke.
        this.findViewById(R.id.btn_undo).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                eraseMode = true;
                brushView.undo();
            }
        });

        // Empties both the drawn and redo path lists, then wipes the backing canvas with CLEAR so
        // no pixels remain, even though the canvas is only created once drawing has happened.
        this.findViewById(R.id.btn_clear_all).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                BrushDrawingView drawingView = brushView;
                drawingView.drawnPaths.clear();
                drawingView.redoPaths.clear();
                Canvas drawCanvas = drawingView.drawCanvas;
                if (drawCanvas != null) {
                    drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                drawingView.invalidate();
            }
        });

        // Opacity is mapped one to one onto 0 to 255 (start 0, step 1), so the slider starts at
        // the brush's current opacity.
        this.alphaSlider.setMax(255);
        int alphaStart = 0;
        int alphaStep = 1;
        int alphaProgress = (this.brushView.getOpacity() - alphaStart) / alphaStep;
        this.alphaSlider.setProgress(alphaProgress);
        this.alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushView.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Thickness uses size = progress * 2 + 12, so max 44 covers sizes 12 to 100.
        this.thicknessSlider.setMax(44);
        int thicknessStart = 12;
        int thicknessStep = 2;
        // Starts from the eraser size. Example: an eraser size of 50 gives (50 - 12) / 2 = 19.
        int thicknessProgress = (int) ((this.brushView.getEraserSize() - (float) thicknessStart) / (float) thicknessStep);
        this.thicknessSlider.setProgress(thicknessProgress);
        this.thicknessSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Example: progress 19 gives size 19 * 2 + 12 = 50, sent to the eraser or the
                // brush depending on eraseMode.
                if (eraseMode) {
                    brushView.setBrushEraserSize(progress * 2 + 12);
                } else {
                    brushView.setBrushSize(progress * 2 + 12);

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        // The filter keys are added in this fixed order; index 0, "original", is the one
        // onBackPressed reads.
        this.filterNames.add("original");
        this.filterNames.add("auto_fix");
        this.filterNames.add("brightness");
        this.filterNames.add("contrast");
        this.filterNames.add("b_n_w");
        this.filterNames.add("shader");
        this.filterNames.add("vignette");
        this.filterNames.add("tint");
        this.filterNames.add("document");
        this.filterNames.add("dual_tone");
        this.filterNames.add("gray_scale");

        // The cancel button goes through the same panel-closing steps as the system back press.
        this.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Keeps the bottom menu's scrollbar from fading out.
        this.bottomMenuScroll.setScrollbarFadingEnabled(false);
        // Brush drawing was enabled earlier in onCreate; turning it off here means the first back
        // press is not taken as leaving draw mode.
        this.brushView.setBrushDrawingMode(false);
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel whose alpha is above zero, or null when
     * no such pixel exists. Every pixel is read with getPixel, so the cost grows with width times
     * height.
     */
    public Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bounds start inverted (top = height, left = width, bottom = right = 0), so the first
        // opaque pixel sets all four.
        int top = height;
        int bottom = 0;
        int left = width;
        int right = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Bits 24 to 31 of the packed ARGB int are alpha.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        // The bounds are still inverted only if no opaque pixel was found, for example on a fully
        // transparent capture.
        if (right < left || bottom < top) {
            return null;
        }
        // Bounds are inclusive, hence the +1. Example: in a 10x10 bitmap whose only opaque pixels
        // are (2,3) and (5,7), the result starts at (2,3) and is 4 wide and 5 tall.
        return Bitmap.createBitmap(bitmap, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    /**
     * Closes one layer per press, checked in this order: filter panel, crop view, brush mode, main
     * menu (which leaves the activity), and otherwise restores the main menu.
     */
    public void onBackPressed() {

        // Leaving the filter panel renders the editor to a new temp file, then reloads the
        // original "imageTest1" file whether rendering succeeds or fails, so the filtered result
        // is not kept.
        if (this.filtersLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            String path = this.filterNames.get(0);


            // Each temp name includes the current time in milliseconds, so repeated renders do not
            // reuse a file.
            File croppedFile = new File(StorageHelper.cacheDirPath, ".temp" +(new Date().getTime()) + ".jpg");


            ProcessSettings.Builder settingsBuilder = new ProcessSettings.Builder();
            settingsBuilder.transparent = true;
            settingsBuilder.highQuality = true;
            ProcessSettings settings = settingsBuilder.build();

            // The spinner shown above is hidden only in these callbacks, so it stays up until the
            // processor reports back.
            photoEditorProcessor.process(croppedFile.getAbsolutePath(), settings, new PhotoEditorProcessor.ProcessCallback() {
                public void onSuccess(String newPath) {
                    photoEditorView.getSource().setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("imageTest1"))));
                    hideAllMenus();
                    findViewById(R.id.submit_cont).setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

                public void onFailure(Exception e) {
                    photoEditorView.getSource().setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("imageTest1"))));
                    hideAllMenus();
                    findViewById(R.id.submit_cont).setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });


        } else if (this.cropView.getVisibility() == View.VISIBLE) {
            this.cropView.setVisibility(View.GONE);
        } else if (this.brushView.getBrushDrawingMode()) {
            // Leaving brush mode restores the main bottom menu and hides both free-draw panels.
            this.brushView.setBrushDrawingMode(false);

            hideAllMenus();
            this.bottomMenuScroll.setVisibility(View.VISIBLE);
            this.bottomMenu.setVisibility(View.VISIBLE);
            findViewById(R.id.lv_bottom_freedraw_menu).setVisibility(View.GONE);
            findViewById(R.id.lv_menu_freedrawview).setVisibility(View.GONE);
        } else if (this.bottomMenuScroll.getVisibility() != View.GONE) {
            // Reached only from the main menu; this finishes the activity without setting a
            // result.
            super.onBackPressed();

        } else {
            findViewById(R.id.submit_cont).setVisibility(View.VISIBLE);
            this.filtersLayout.setVisibility(View.GONE);
            this.bottomMenuScroll.setVisibility(View.VISIBLE);
            this.bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the screen to its default state: every tool panel hidden, and the submit button and
     * main bottom menu shown. Callers then show the one panel they want.
     */
    public void hideAllMenus() {
        this.brightnessLayout.setVisibility(View.GONE);
        this.contrastLayout.setVisibility(View.GONE);
        this.hueLayout.setVisibility(View.GONE);
        this.saturationLayout.setVisibility(View.GONE);
        this.stickerList.setVisibility(View.GONE);
        findViewById(R.id.submit_cont).setVisibility(View.VISIBLE);
        this.filtersLayout.setVisibility(View.GONE);
        this.freeDrawMenu.setVisibility(View.GONE);
        this.bottomMenuScroll.setVisibility(View.VISIBLE);
        this.bottomMenu.setVisibility(View.VISIBLE);
        findViewById(R.id.lv_bottom_freedraw_menu).setVisibility(View.GONE);
    }

    /**
     * Dispatches the bottom-menu taps registered in onCreate. Gallery and text open other
     * activities whose results come back through onActivityResult; submit may finish this
     * activity.
     */
    public void onClick(View v) {
        InterstitialAd cropDoneAd;
        switch (v.getId()) {
            // Request 505 is handled in onActivityResult, which reads the "ImageSticker" path and
            // adds a scaled sticker.
            case R.id.gallery:
                startActivityForResult(new Intent(getApplicationContext(), GalleryActivity.class), 505);
                break;
            case R.id.lv_filters:

                // If a loaded interstitial is waiting, the filter panel opens only after the ad is
                // dismissed; if not, the panel opens at once and a new ad starts loading.
                cropDoneAd = FbInterstitialAds.cropDoneAd;

                if (cropDoneAd != null && cropDoneAd.isAdLoaded()) {
                    cropDoneAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Starts loading the next ad, then shows the filter panel with its
                            // Apply button and hides the main menu and submit button.
                            FbInterstitialAds.loadCropDoneAd(EditDocActivity.this);
                            hideAllMenus();
                            bottomMenuScroll.setVisibility(View.GONE);
                            findViewById(R.id.submit_cont).setVisibility(View.GONE);
                            filtersLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_apply).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    cropDoneAd.show();
                } else {
                    FbInterstitialAds.loadCropDoneAd(this);
                    hideAllMenus();
                    bottomMenuScroll.setVisibility(View.GONE);
                    findViewById(R.id.submit_cont).setVisibility(View.GONE);
                    filtersLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_apply).setVisibility(View.VISIBLE);
                }
                break;
            // Both cancel ids fall through into the same back-press handling.
            case R.id.cancel_cont:

            case R.id.cancel:
                onBackPressed();
                return;
            case R.id.submit_cont:

            case R.id.submit:
                // While the crop view is showing, submit only saves the crop and adds it as a
                // sticker; the page is not exported.
                if (this.cropView.getVisibility() == View.VISIBLE) {
                    this.cropView.crop(this.cropOutput.target.file, new com.steelkiwi.cropiwa.CropIwaView.CropSaveCompleteListener() {
                        public void onCroppedRegionSaved(String resultPath) {
                            cropView.setVisibility(View.GONE);
                            stickerView.setShowIcons(true);
                            stickerView.setShowBorder(true);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // The result is decoded in full, since the bounds-only options object
                            // built above is not the one passed in.
                            Bitmap cropped = BitmapFactory.decodeFile(resultPath, new BitmapFactory.Options());
                            // The cropped image is added as a new movable sticker at its decoded
                            // size.
                            stickerView.addSticker(new DrawableItem(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(cropped, cropped.getWidth(), cropped.getHeight(), true))));
                            cropView.invalidate();
                        }
                    });
                    return;
                }
                // Export: close the panels, lock the stickers so their handles are not drawn, and
                // capture lnr_main.
                hideAllMenus();
                this.progressBar.setVisibility(View.GONE);
                Date now = new Date();
                CharSequence format = DateFormat.format("hh:mm:ss", now);
                this.stickerView.locked = true;
                this.stickerView.invalidate();
                // A new folder named by the current time in milliseconds is made for each export.
                File imageFileFolder = new File(StorageHelper.cacheDirPath + "/" + new Date().getTime());


                if (!imageFileFolder.exists()) {
                    imageFileFolder.mkdirs();
                    imageFileFolder.mkdir();
                }
                String imagePath = "";

                try {
                    // The file name is Date.toString() plus ".jpg". The path is assigned before
                    // the capture, so it is set even if a later step in this block throws.
                    imagePath = imageFileFolder.getAbsolutePath() + "/" + now + ".jpg";


                    View captureView = findViewById(R.id.lnr_main);
                    captureView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(captureView.getDrawingCache());
                    captureView.setDrawingCacheEnabled(false);

                    // Transparent margins are trimmed. If the capture is fully transparent,
                    // cropToContent returns null, compress then throws, and the catch below
                    // handles it.
                    Bitmap finalBitmap = cropToContent(bitmap);


                    OutputStream fOutputStream = null;
                    File file = new File(imagePath);

                    fOutputStream = new FileOutputStream(file);


                    // Saved as JPEG at quality 100, which drops any alpha.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                    fOutputStream.flush();
                    fOutputStream.close();


                } catch (Throwable e) {

                    e.printStackTrace();

                }


                // For ID cards the same capture is repeated and written to the same path,
                // replacing the first file.
                if (isIdCard) {

                    try {

                        imagePath = imageFileFolder.getAbsolutePath() + "/" + now + ".jpg";


                        View captureView = findViewById(R.id.lnr_main);
                        captureView.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(captureView.getDrawingCache());
                        captureView.setDrawingCacheEnabled(false);

                        Bitmap finalBitmap = cropToContent(bitmap);


                        OutputStream fOutputStream = null;
                        File file = new File(imagePath);

                        fOutputStream = new FileOutputStream(file);


                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                        fOutputStream.flush();
                        fOutputStream.close();


                    } catch (Throwable e) {

                        e.printStackTrace();

                    }
                }
                // The caller reads the saved image path from the "editPath" extra.
                setResult(RESULT_OK, new Intent().putExtra("editPath", imagePath));
                finish();
                return;
            case R.id.stickers:
                // Shows the asset sticker strip; a tap on a cell is handled by ArtClickListener.
                hideAllMenus();
                this.stickerList.setVisibility(View.VISIBLE);
                break;
            case R.id.hue_cont:
                System.out.println(" ====>>>> hue_cont");
                hideAllMenus();
                this.hueLayout.setVisibility(View.VISIBLE);
                this.photoEditorView.getSource().invalidate();
                // The source drawable must be a BitmapDrawable, or this cast throws. The same
                // bitmap is set back on the view and kept as originalBitmap.
                this.originalBitmap = ((BitmapDrawable) this.photoEditorView.getSource().getDrawable()).getBitmap();
                this.photoEditorView.getSource().setImageBitmap(this.originalBitmap);
                break;
            case R.id.brightness_cont:
                hideAllMenus();
                this.brightnessLayout.setVisibility(View.VISIBLE);

                this.photoEditorView.getSource().invalidate();
                this.originalBitmap = ((BitmapDrawable) this.photoEditorView.getSource().getDrawable()).getBitmap();
                this.photoEditorView.getSource().setImageBitmap(this.originalBitmap);
                break;
            // Enters free-draw mode: the main menu and submit button are hidden, the free-draw
            // panels are shown, and sticker handles are hidden so they do not get in the way of
            // drawing.
            case R.id.create_highlight:
                hideAllMenus();
                this.bottomMenuScroll.setVisibility(View.GONE);
                this.bottomMenu.setVisibility(View.GONE);
                findViewById(R.id.submit_cont).setVisibility(View.GONE);
                findViewById(R.id.lv_bottom_freedraw_menu).setVisibility(View.VISIBLE);
                findViewById(R.id.lv_menu_freedrawview).setVisibility(View.VISIBLE);
                this.stickerView.setShowIcons(false);
                this.stickerView.setShowBorder(false);
                this.brushView.setBrushDrawingMode(true);

                break;
            case R.id.contrast_cont:
                hideAllMenus();
                this.contrastLayout.setVisibility(View.VISIBLE);

                this.photoEditorView.getSource().invalidate();
                this.originalBitmap = ((BitmapDrawable) this.photoEditorView.getSource().getDrawable()).getBitmap();
                this.photoEditorView.getSource().setImageBitmap(this.originalBitmap);
                break;
            case R.id.saturation_cont:
                hideAllMenus();
                this.saturationLayout.setVisibility(View.VISIBLE);
                // hideAllMenus has already hidden the hue panel.
                this.hueLayout.setVisibility(View.GONE);

                this.photoEditorView.getSource().invalidate();
                System.out.println(" ====>>>> saturation_cont");
                this.originalBitmap = ((BitmapDrawable) this.photoEditorView.getSource().getDrawable()).getBitmap();
                this.photoEditorView.getSource().setImageBitmap(this.originalBitmap);

                break;
            case R.id.text:
                hideAllMenus();
                // Request 5555 brings back the rendered text as the static
                // TextnewActivity.screenshot, which is added as a sticker.
                startActivityForResult(new Intent(getApplicationContext(), TextnewActivity.class), 5555);
                break;
            case R.id.tv_apply:

                // Apply does something only while the filter panel is open.
                if (filtersLayout.getVisibility() == View.VISIBLE) {
                    // Makes a hidden ".editer" folder under the public Pictures directory if it
                    // does not exist yet.
                    File external = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".editer");
                    if (!external.exists()) {
                        external.mkdirs();
                        external.mkdir();
                    }


                    File croppedFile = new File(StorageHelper.cacheDirPath, ".temp" + (new Date().getTime()) + ".jpg");


                    System.out.println("Filter Save  =====>>>>>>> " + croppedFile.getAbsolutePath());
                    ProcessSettings.Builder settingsBuilder = new ProcessSettings.Builder();
                    settingsBuilder.transparent = true;
                    settingsBuilder.highQuality = true;
                    ProcessSettings settings = settingsBuilder.build();

                    // On success the view shows the rendered file; a failure leaves the image as
                    // it was.
                    this.photoEditorProcessor.process(croppedFile.getAbsolutePath(), settings, new PhotoEditorProcessor.ProcessCallback() {
                        public void onSuccess(String newPath) {
                            photoEditorView.getSource().setImageURI(Uri.fromFile(new File(newPath)));
                        }

                        public void onFailure(Exception e) {
                        }
                    });

                    // The menus close at once, before the asynchronous render finishes.
                    hideAllMenus();
                    findViewById(R.id.submit_cont).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.signature:
                // The signature options dialog cannot be dismissed by tapping outside it;
                // SignatureCallback handles the choice made in it.
                SignatureOptionDialog signatureDialog = new SignatureOptionDialog(EditDocActivity.this, new SignatureCallback(EditDocActivity.this));
                signatureDialog.setCancelable(false);
                signatureDialog.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }


    /**
     * Each request code adds one kind of sticker. Results that are not RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StickerView stickerView;
        if (requestCode == 505) {
            if (resultCode == RESULT_OK) {
                BitmapFactory.Options options;
                // Path of the gallery image picked in GalleryActivity.
                String imgPath = data.getStringExtra("ImageSticker");
                int imgHeight;
                int imgWidth;
                int conHeight;
                int conWidth;
                Bitmap bitmap;
                // The first pass reads only the dimensions, without loading any pixels.
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);
                imgHeight = options.outHeight;
                imgWidth = options.outWidth;

                // Sides shorter than 150 are kept as they are; longer sides go through adjustSize.
                conHeight = 150;
                conWidth = 150;

                // Example: a 200x1000 image keeps width 200 (200 / 150 = 1), and its height
                // becomes 150, so the aspect ratio can change.
                if (imgHeight >= conHeight) {
                    imgHeight = adjustSize(imgHeight);

                }
                if (imgWidth >= conWidth) {
                    imgWidth = adjustSize(imgWidth);

                }

                // A failed bounds decode reports 0; 150 is used so createScaledBitmap gets a
                // positive size.
                if (imgWidth == 0) {
                    imgWidth = 150;
                }

                if (imgHeight == 0) {
                    imgHeight = 150;
                }
                // The second pass decodes the full image, then scales it to the size worked out
                // above.
                bitmap = BitmapFactory.decodeFile(imgPath, new BitmapFactory.Options());
                bitmap = Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeight, true);


                stickerView = this.stickerView;
                stickerView.addSticker(new DrawableItem(new BitmapDrawable(getResources(), bitmap)));
            }
            return;
        }
        if (requestCode == 506) {
            if (resultCode == RESULT_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The signature crop comes back as an image path and is added at full decoded
                // size.
                Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("StickerPath"), options);
                stickerView = this.stickerView;
                stickerView.addSticker(new DrawableItem(new BitmapDrawable(getResources(), bitmap)));
            }
            return;
        }
        // The text activity hands back its image through a static field instead of the intent.
        if (requestCode == 5555 && resultCode == RESULT_OK) {
            this.stickerView.addSticker(new DrawableItem(new BitmapDrawable(getResources(), TextnewActivity.screenshot)));
        }
    }




    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items are reported as handled and do nothing.
        if (item.getItemId() != android.R.id.home) {
            return true;
        }
        onBackPressed();
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Returns size unchanged when it is from 150 to 299, where size / 150 == 1; every other size
     * gives maxSize. Example: 200 gives 200, while 100 and 400 both give 150.
     */
    public int adjustSize(int size) {
        if (size >= 150) {
            if (size / 150 == 1) {
                return size;
            }
            // The recursive call's value is not used; this branch returns maxSize.
            adjustSize(size - 150);
            return maxSize;

        }
        return maxSize;

    }

}
