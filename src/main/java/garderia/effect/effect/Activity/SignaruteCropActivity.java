/*
 * Lets the user pick an image and cut a sticker out of it. onCreate opens the picker with request
 * code 1, and onActivityResult shows the chosen image in both editor views with a duotone filter.
 * It then has photoEditor render the result to a temporary JPEG, and its success callback loads
 * that file into cropView and creates cropOutput. The submit handler depends on that order: it
 * crops into cropOutput's file and makes near-white pixels transparent with removeBackground. It
 * then writes a PNG to external storage and returns its path under "StickerPath".
 */
package garderia.effect.effect.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import app.filter.model.FilterType;
import app.lib.core.util.FilePathResolver;
import photo.editor.core.image.processing.PhotoEditorProcessor;
import photo.editor.core.image.processing.ProcessSettings;

import garderia.effect.effect.PhotoEditer.Editer.PhotoEditorView;
import garderia.effect.effect.R;

public class SignaruteCropActivity extends AppCompatActivity {
    public CropIwaView cropView;
    public PhotoEditorProcessor photoEditor;
    public PhotoEditorView photoEditorView, imageView;
    public com.steelkiwi.cropiwa.config.CropSaveConfig cropOutput;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched at the end of onCreate uses code 1. resultCode is not checked,
        // so a cancelled pick with null data throws inside this try and is only printed below.
        if (requestCode == 1) {
            try {
                // Clears any image from an earlier pick before the new one is rendered.
                this.cropView.setImage(null);
                Uri imgUri = data.getData();
                // BitmapFactory.decodeFile needs a file-system path, so the picked content Uri is
                // first resolved through FilePathResolver.
                String path = FilePathResolver.getPath(getApplicationContext(), imgUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The same file is decoded twice, so each view gets its own Bitmap object.
                this.imageView.getSource().setImageBitmap(BitmapFactory.decodeFile(new File(path).getAbsolutePath(), options));
                this.photoEditorView.getSource().setImageBitmap(BitmapFactory.decodeFile(new File(path).getAbsolutePath(), options));
                // photoEditor was built around photoEditorView in onCreate, so the filter it sets
                // and the render started below both act on that view.
                this.photoEditor.filterView.setFilterEffect(FilterType.DUE_TONE);
                String folderName = ".editer";
                // The folder sits under the public Pictures directory, and its name starts with a
                // dot.
                File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                    fileDir.mkdir();
                }
                // The millisecond timestamp in the name gives each pick its own temporary file
                // instead of overwriting the previous one.
                File file = new File((fileDir) , ".temp" + new Date().getTime() + ".jpg");
                System.out.println("Filter Save  =====>>>>>>> " + file.getAbsolutePath());
                ProcessSettings.Builder saveSettingsBuilder = new ProcessSettings.Builder();
                saveSettingsBuilder.clearViewsEnabled = true;
                saveSettingsBuilder.transparent = true;
                // Receives the outcome of the process call below. onSuccess gets the path of the
                // written file, and onFailure only prints the error.
                PhotoEditorProcessor.ProcessCallback onSaveListener = new PhotoEditorProcessor.ProcessCallback() {
                    @Override
                    public void onSuccess(String path) {
                        try {
                            cropView.setImageUri(Uri.fromFile(new File(path)));
                            // Each overlay setting gets its own configureOverlay()/apply() pair.
                            // Together they repeat the settings from onCreate after the new image
                            // is set.
                            CropIwaOverlayConfig config = cropView.configureOverlay();
                            config.setGridColor(Color.TRANSPARENT);
                            config.apply();
                            CropIwaOverlayConfig config2 = cropView.configureOverlay();
                            config2.setOverlayColor(Color.TRANSPARENT);
                            config2.apply();
                            CropIwaOverlayConfig config3 = cropView.configureOverlay();
                            config3.setCornerColor(Color.BLUE);
                            config3.apply();
                            config3 = cropView.configureOverlay();
                            config3.setBorderColor(Color.BLUE);
                            config3.apply();
                            config3 = cropView.configureOverlay();
                            config3.setDynamicCrop(true);
                            config3.apply();
                            // cropOutput is assigned only here. Until a save succeeds it stays
                            // null, and the submit handler does nothing.
                            cropOutput = new com.steelkiwi.cropiwa.config.CropSaveConfig(getApplicationContext(), cropView);
                            // The crop view becomes visible only once it holds the rendered image.
                            cropView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                    }
                };
                    // The render result comes back only through onSaveListener, which is what sets
                    // cropOutput and enables submitting.
                    this.photoEditor.process(file.getAbsolutePath(), saveSettingsBuilder.build(), onSaveListener);
            } catch (Exception e2) {
                try {
                    e2.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set before super.onCreate and
        // before any content is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signarute_crop);

        cropView = this.findViewById(R.id.crop_view);
        photoEditorView = findViewById(R.id.photoEditorView);
        imageView = findViewById(R.id.iv_image);
        // The processor is tied to photoEditorView, the view that is later filtered and rendered
        // to disk in onActivityResult.
        PhotoEditorProcessor.Builder builder = new PhotoEditorProcessor.Builder(this, photoEditorView);
        photoEditor = new PhotoEditorProcessor(builder);
        photoEditorView.setBackgroundColor(Color.WHITE);
        imageView.setBackgroundColor(Color.WHITE);
        // Sets the initial overlay: grid and outer shade transparent, corners and border blue, and
        // dynamic crop on. Each change goes through its own configureOverlay()/apply() pair.
        CropIwaOverlayConfig config = cropView.configureOverlay();
        config.setGridColor(Color.TRANSPARENT);
        config.apply();
        CropIwaOverlayConfig config2 = cropView.configureOverlay();
        config2.setOverlayColor(Color.TRANSPARENT);
        config2.apply();
        CropIwaOverlayConfig config3 = cropView.configureOverlay();
        config3.setCornerColor(Color.BLUE);
        config3.apply();
        config3 = cropView.configureOverlay();
        config3.setBorderColor(Color.BLUE);
        config3.apply();
        config3 = cropView.configureOverlay();
        config3.setDynamicCrop(true);
        config3.apply();
        findViewById(R.id.submit_cont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cropped until a picked image has been saved and loaded into the crop
                // view.
                if (cropOutput == null) {
                    return;
                }
                // The crop view writes the selected region to the file held by cropOutput and
                // passes that path to onCroppedRegionSaved.
                cropView.crop(cropOutput.target.file, new com.steelkiwi.cropiwa.CropIwaView.CropSaveCompleteListener() {
                    @Override
                    public void onCroppedRegionSaved(final String filepath) {
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapFactory.decodeFile( filepath,  new BitmapFactory.Options());
                        // The width and height passed in are the bitmap's own, so the result keeps
                        // the decoded size.
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

                        // removeBackground works on an ARGB_8888 copy, so the pixels it clears
                        // keep a real alpha of zero.
                        Bitmap transparentBitmap = removeBackground(bitmap);
                        // The path is returned only when the file was written. After a failure,
                        // which the catch blocks below log, the screen closes without a result.
                        File file = new File(Environment.getExternalStorageDirectory(), "Testing_" + new Date().getTime() + ".png");
                        boolean written = false;

                        try {
                             FileOutputStream ostream = new  FileOutputStream(file);
                            // Marking the bitmap as having alpha keeps the cleared pixels
                            // transparent in the PNG. PNG is lossless, so the quality value 100
                            // has no effect.
                            transparentBitmap.setHasAlpha(true);
                            transparentBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                            ostream.close();
                            written = true;
                        } catch ( FileNotFoundException fe) {
                            Log.d("ContentValues", "File not found: " + fe.getMessage());
                        } catch ( IOException e2) {
                            Log.d("ContentValues", "Error accessing file: " + e2.getMessage());
                        } catch ( Exception e) {
                            Log.d("ContentValues", "Error accessing file: " + e.getMessage());
                        }
                        System.out.println("removeBackground  ====== >>> " + file.getAbsolutePath());
                        if (written) {
                            // The result is the activity's own launch intent with the PNG's
                            // absolute path added under "StickerPath".
                            setResult(RESULT_OK, getIntent().putExtra("StickerPath", file.getAbsolutePath()));
                        }
                        finish();
                    }
                });
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        // Opens a chooser for any image type. Request code 1 routes the pick to onActivityResult.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    // Clears pixels whose packed colour value lies between #ECECEC and white.
    public Bitmap removeBackground(Bitmap bitmap) {
        // setPixel requires a mutable bitmap, so the loop works on a mutable ARGB_8888 copy and
        // the input bitmap is left unchanged.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = mutableBitmap.getWidth();
        int height = mutableBitmap.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The comparison uses signed packed ints, so both bounds are negative (#ECECEC is
                // 0xFFECECEC, white is -1). An opaque pixel 0xFFF5F5F5 falls inside the range and
                // is cleared. A half-transparent white 0x80FFFFFF is positive, so it lies above -1
                // and is kept.
                if (mutableBitmap.getPixel(x, y) >= Color.parseColor("#ECECEC") && mutableBitmap.getPixel(x, y) <= Color.WHITE) {
                    mutableBitmap.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
        return mutableBitmap;
    }
}
