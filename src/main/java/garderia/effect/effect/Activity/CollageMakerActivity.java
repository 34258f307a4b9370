/*
 * Shows two chosen photos as front and back sides inside a capture layout, taken from entries 0
 * and 1 of the selectionList extra. The extra must hold at least two paths, or onCreate throws
 * IndexOutOfBoundsException. One click handler serves four buttons. The color picker paints the
 * inner layout's background, share renders the inner layout to a PNG and sends it through the
 * system chooser, done renders the outer rl_capture layout to a PNG and opens SaveActivity with
 * it, and close finishes. Rendering reads each layout's drawing cache, so it captures what is on
 * screen at that moment.
 */
package garderia.effect.effect.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import com.steelkiwi.cropiwa.CropFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import garderia.effect.effect.R;

public class CollageMakerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the intent's list, of which only the first two entries are used.
     */
    public ArrayList<String> selectionList = new ArrayList<>();
    public LinearLayout colorButton, shareButton, doneButton, closeButton;
    public LinearLayout innerCaptureLayout;
    public ImageView frontImage,backImage;
    /**
     * Stays 0 (transparent) until a color is confirmed in the picker. The done button sends it to
     * SaveActivity.
     */
    public int selectedColor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_maker);
        selectionList = this.getIntent().getStringArrayListExtra("selectionList");
        RelativeLayout captureLayout = findViewById(R.id.rl_capture);
        innerCaptureLayout = findViewById(R.id.rl_capture1);
        colorButton = findViewById(R.id.lv_vertical);
        shareButton = findViewById(R.id.lv_horizontal);
        doneButton = findViewById(R.id.lv_done);
        closeButton = findViewById(R.id.lv_close);
        frontImage=findViewById(R.id.iv_front_side);
        backImage=findViewById(R.id.iv_back_side);
        Glide.with(getApplicationContext()).load(selectionList.get(0)).into(frontImage);
        Glide.with(getApplicationContext()).load(selectionList.get(1)).into(backImage);

        colorButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lv_vertical:

                // background color picker for the collage
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(CollageMakerActivity.this, R.style.dialog_color);
                builder.setTitle("Choose color");
                builder.initialColor(Color.WHITE);
                builder.showLightnessSlider(false);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(20);
                // Moving the wheel changes nothing here; only the ok button applies a color.
                OnColorSelectedListener colorChangedListener = new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {

                    }
                };
                builder.setOnColorSelectedListener(colorChangedListener);
                builder.setColorEditTextColor(Color.BLACK);
                ColorPickerClickListener colorPickListener = new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                        // Stored for the done button and painted on the inner layout at once, so
                        // the next render includes it.
                        selectedColor = color;
                        innerCaptureLayout.setBackgroundColor(color);

                        dialog.dismiss();
                    }
                };
                builder.setPositiveButton("ok", colorPickListener);
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                builder.setNegativeButton("cancel", negativeListener);
                builder.build().show();
                break;

            // Shares the inner capture layout as a PNG.
            case R.id.lv_horizontal:
                // Only the path of this new cache file is kept; the rendered PNG is written to it
                // below.
                File file = CropFiles.newCacheImageFile(CollageMakerActivity.this);
                String sharePath = file.getAbsolutePath();
                try {
                    innerCaptureLayout.setDrawingCacheEnabled(true);
                    // Copied with createBitmap so the bitmap stays usable after caching is
                    // switched off on the next line.
                    Bitmap bitmap = Bitmap.createBitmap(innerCaptureLayout.getDrawingCache());
                    innerCaptureLayout.setDrawingCacheEnabled(false);
                    file = new File(sharePath);
                    FileOutputStream fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getApplicationContext(), "garderia.effect.effect.provider", file) : Uri.fromFile(file));
                    Intent chooser = Intent.createChooser(shareIntent, "Share With");
                    // The read grant lets the chosen app read the content
                    // URI.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.startActivity(chooser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lv_done:
                File savedFile = CropFiles.newCacheImageFile(CollageMakerActivity.this);
                String savedPath = savedFile.getAbsolutePath();
                try {
                    // Renders the outer rl_capture layout, not the innerCaptureLayout used for
                    // sharing, so the saved image covers the whole capture area.
                    View captureLayout = findViewById(R.id.rl_capture);
                    captureLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                    captureLayout.setDrawingCacheEnabled(false);
                    savedFile = new File(savedPath);
                    FileOutputStream fOut = new FileOutputStream(savedFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                // SaveActivity takes a list of paths, which here holds just the one rendered
                // image.
                final ArrayList<String> savedPaths = new ArrayList();
                savedPaths.add(savedPath);
                // idcardSelect is always true from here. selectedColor passes the picked
                // background, or 0 if none was picked.
                startActivity(new Intent(getApplicationContext(), SaveActivity.class).putExtra("selectionStrings", savedPaths).putExtra("idcardSelect", true).putExtra("selectedColor",selectedColor));
                break;
            case R.id.lv_close:
                CollageMakerActivity.this.finish();
                break;
        }
    }


}
