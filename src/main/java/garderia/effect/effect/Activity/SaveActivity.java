/*
 * Collects PDF export settings for a list of image paths passed in the launching intent, then
 * either builds a PDF or moves the images into a folder. Each option card goes to the shared
 * onClick, which opens a dialog that edits pdfSettings, scaleType or the default preferences,
 * mostly through listener classes that are handed this activity. Tapping done copies the page
 * size, scale mode, page-number style and image list into pdfSettings and opens
 * SaveDocumentDialog. Its save callback runs PdfCreateTask on the ID-Cards or Doc-Scanner folder.
 * Its cancel callback runs CopyImagesTask, which copies each image, deletes the source, scans the
 * copies and moves on to MyCreationActivity.
 */
package garderia.effect.effect.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import app.dialog.SaveDocumentDialog;
import app.pdf.export.DismissListener;
import app.pdf.export.PageSizeConfirmListener;
import app.pdf.export.PageSizePrefs;
import app.pdf.export.PdfCreateTask;
import app.pdf.export.PdfOptions;
import app.dialog.listener.CompressOkListener;
import app.pdf.tools.listener.CompressProgressListener;
import app.dialog.listener.DismissClickListener;
import app.dialog.listener.MarginClickListener;
import app.dialog.listener.ProgressLabelListener;
import app.pdf.export.MediaScanListener;
import app.dialog.listener.PageNumberStyleListener;
import app.pdf.tools.listener.PasswordWatcher;
import app.dialog.listener.ResetImageListener;
import app.dialog.listener.SaveTextListener;

import garderia.effect.effect.R;

/**
 * The activity is its own click listener, so all seven option cards registered in onCreate land in
 * one switch on the view id.
 */
public class SaveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Background copier used when the user cancels the PDF save. It moves each selected image into
     * outputPath under a new name and then leaves for MyCreationActivity. As an inner class it
     * holds the activity, which it uses as the scan context and to start the next screen.
     */
    @SuppressLint("StaticFieldLeak")
    public class CopyImagesTask extends AsyncTask<String, Integer, String> {
        /**
         * Replaced by the constructor, so this empty list is never iterated.
         */
        public ArrayList<String> filePaths = new ArrayList<>();
        public String outputPath;

        /**
         * Stores the caller's list reference itself, not a copy. Both callers pass the activity's
         * selectionStrings, and output is a folder path, not a file.
         */
        public CopyImagesTask(ArrayList<String> filePaths, String output) {
            this.filePaths = filePaths;
            this.outputPath = output;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Walks the paths by index. For each one it skips sources that already are the folder or
         * already sit at dir/sourceName, ensures the folder exists, picks a target name, streams
         * the bytes across, deletes the source and hands the copies so far to the media scanner.
         * Failures inside a copy are logged and the loop goes on to the next index, so one bad
         * file does not stop the rest.
         */
        @Override
        public String doInBackground(String... params) {
            File dir = new File(this.outputPath);
            ArrayList<String> copiedPaths = new ArrayList<>();
            for (int k = 0; k < this.filePaths.size(); k++) {
                try {
                    // Resets progress to 0 at the start of every file, before the percentage
                    // updates from the copy loop below.
                    publishProgress(new Integer[]{0});
                    File sourceFile = new File(this.filePaths.get(k));
                    File destFile = new File(dir, sourceFile.getName());
                    // The comparison ignores case. destFile serves only this check, since the copy
                    // is written to f below, whose name is built differently.
                    if (sourceFile.getAbsolutePath().equalsIgnoreCase(dir.getAbsolutePath()) || sourceFile.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {
                        continue;
                    }
                    try {
                        try {
                            // Created inside the loop, so a missing target folder, such as the
                            // subfolder onCancelSave names, is made before the first copy into it.
                            File outputDir = new File(dir.getAbsolutePath());
                            if (!outputDir.exists()) {
                                outputDir.mkdirs();
                            }
                            // Targets are named after the folder plus the index: copying index 2
                            // into a folder called Trip gives Trip/Trip2.jpg, with .jpg whatever
                            // the source type was.
                            File f = new File(dir.getAbsolutePath() + "/" + dir.getName() + k + ".jpg");
                            if (f.exists()) {
                                // On a clash the name becomes the current epoch milliseconds
                                // followed by the source's own file name.
                                f = new File(dir.getAbsolutePath() + "/" + new Date().getTime() + sourceFile.getName());
                            }
                            // Recorded before the streams open, so a target whose copy then fails
                            // is still in the list handed to the media scanner.
                            copiedPaths.add(f.getAbsolutePath());
                            InputStream in = new FileInputStream(sourceFile.getParentFile().getAbsolutePath() + "/" + sourceFile.getName());
                            OutputStream out = new FileOutputStream(f.getAbsolutePath());
                            // Copies in 10240-byte chunks and reports a running percentage of the
                            // source length, which is taken once before the loop.
                            byte[] buffer = new byte[10240];
                            long total = 0;
                            long fileSize = sourceFile.length();
                            while (true) {
                                int read = in.read(buffer);
                                if (read != -1) {
                                    total += (long) read;
                                    // With a 25600-byte source the three reads reach 10240, 20480
                                    // and 25600 bytes, published as 40, 80 and 100. An empty
                                    // source returns -1 on the first read, so the division by its
                                    // zero length is never reached.
                                    publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / fileSize))});
                                    out.write(buffer, 0, read);
                                } else {
                                    // The streams are closed only on this end-of-stream path, with
                                    // the output flushed before it is closed.
                                    in.close();
                                    out.flush();
                                    out.close();
                                    // Deleting the source only after a full copy turns the copy
                                    // into a move; if delete returns false the original stays
                                    // where it was.
                                    if (sourceFile.delete()) {
                                        sourceFile.deleteOnExit();
                                    }
                                    break;
                                }
                            }
                        } catch (FileNotFoundException ex) {
                            Log.e("tag", ex.getMessage());
                        } catch (Exception e) {
                            Log.e("tag", e.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs once per index with every path gathered so far, so earlier copies are
                    // passed to the scanner again on each later pass. MediaScanListener receives
                    // this task.
                    MediaScannerConnection.scanFile(SaveActivity.this, copiedPaths.toArray(new String[copiedPaths.size()]), null, new MediaScanListener(this));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The result only goes on to super in onPostExecute.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The message is the output folder path.
            Toast.makeText(SaveActivity.this.getApplicationContext(), "" + this.outputPath, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SaveActivity.this, MyCreationActivity.class);
            intent.putExtra("isBackpress", true);
            SaveActivity.this.startActivity(intent);
            SaveActivity.this.finishAffinity();
            SaveActivity.this.finish();
        }
    }

    public CardView compressCard;
    /**
     * Overlay made visible when a PDF build starts.
     */
    public RelativeLayout loaderLayout;
    public CoordinatorLayout coordinatorLayout;
    public CardView pageColorCard;
    /**
     * Copied into pdfSettings.pageNumberStyle on done. This class never assigns it, so it stays
     * null unless set from outside.
     */
    public String pageNumberStyle;

    public int pageNumberStyleRbId;
    public CardView imageScaleCard;
    public CardView marginsCard;
    public CardView pageNumberCard;
    public CardView pageSizeCard;
    public CardView passwordCard;
    public ImageView lockIcon;
    public TextView compressText;
    public ImageView colorDropIcon;
    /**
     * Backs the page-size dialog. The size chosen there is read back from the static
     * PageSizePrefs.currentPageSize, not from this instance, when done is tapped.
     */
    public PageSizePrefs pageSizeHelper;
    /**
     * The color picker and onCreate write its background color directly, and the margin and
     * compression dialogs are seeded from it. The done handler fills image paths, page size, scale
     * mode, page-number style and owner password, and the save callback adds the file name.
     */
    public PdfOptions pdfSettings;
    /**
     * Image paths from the selectionStrings extra. getStringArrayListExtra gives null when the
     * extra is absent, and that null then reaches pdfSettings.imagePaths and CopyImagesTask.
     */
    public ArrayList<String> selectionStrings = new ArrayList<>();
    /**
     * 0 means no color was passed, so a color whose int value is 0 cannot be preset this way.
     */
    public int selectedColor = 0;
    /**
     * When true, done uses the ID-Cards folder and PdfCreateTask mode 2; otherwise it uses
     * Doc-Scanner and mode 0.
     */
    public boolean isIdCard;
    /**
     * Starts at maintain_aspect_ratio on every launch. The scale dialog can write a default under
     * image_scale_type, but this class does not read it back.
     */
    public String scaleType = "maintain_aspect_ratio";

    /**
     * Returns defaultValue for null or whitespace-only text and otherwise parses the untrimmed
     * text. So "12" gives 12 and "  " gives the default, while " 12" or "abc" throw
     * NumberFormatException.
     */
    public int parseIntOrDefault(CharSequence text, int defaultValue) {
        return (text == null || text.toString().trim().equals("")) ? defaultValue : Integer.parseInt(text.toString());
    }

    @Override
    public void onClick(View v) {
        // Each card id builds and shows one dialog and returns; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.cd_page_size:
                PageSizePrefs pageSizePrefs = this.pageSizeHelper;
                // The builder uses the helper's own context, and the default radio's label is
                // filled with the helper's pageSizeName.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(pageSizePrefs.context);
                builder.customView(R.layout.set_page_size_dialog, true);
                MaterialDialog dialog = builder.build();
                RadioGroup radioPageSizeGroup = dialog.getCustomView().findViewById(R.id.radio_group_page_size);
                Spinner spinnerPageSizeA0A10 = dialog.getCustomView().findViewById(R.id.spinner_page_size_a0_a10);
                Spinner spinnerPageSizeB0B10 = dialog.getCustomView().findViewById(R.id.spinner_page_size_b0_b10);
                ((RadioButton) dialog.getCustomView().findViewById(R.id.page_size_default)).setText(String.format(pageSizePrefs.context.getString(R.string.default_page_size), new Object[]{pageSizePrefs.pageSizeName}));
                // Preselects the current size by testing, in order, the default name, an A size, a
                // B size, then the named sizes. With a default of A4 and a current size of A4 the
                // default radio wins. A current size of A5 checks the A radio and sets the spinner
                // to index 5, which relies on spinner position n holding size n.
                if (PageSizePrefs.currentPageSize.equals(pageSizePrefs.pageSizeName)) {
                    radioPageSizeGroup.check(R.id.page_size_default);
                } else if (PageSizePrefs.currentPageSize.startsWith("A")) {
                    radioPageSizeGroup.check(R.id.page_size_a0_a10);
                    spinnerPageSizeA0A10.setSelection(Integer.parseInt(PageSizePrefs.currentPageSize.substring(1)));
                } else if (PageSizePrefs.currentPageSize.startsWith("B")) {
                    radioPageSizeGroup.check(R.id.page_size_b0_b10);
                    spinnerPageSizeB0B10.setSelection(Integer.parseInt(PageSizePrefs.currentPageSize.substring(1)));
                } else {
                    // Looks for the radio id whose mapped string resource reads exactly the
                    // current size; if none matches, no radio is checked.
                    Integer checkId = null;
                    Iterator<Map.Entry<Integer, Integer>> it = pageSizePrefs.pageSizes.entrySet().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Map.Entry<Integer, Integer> entry = it.next();
                            if (PageSizePrefs.currentPageSize.equals(pageSizePrefs.context.getString(((Integer) entry.getValue()).intValue()))) {
                                checkId = (Integer) entry.getKey();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (checkId != null) {
                        radioPageSizeGroup.check(checkId.intValue());
                    }
                }
                // Shown before the buttons get their listeners. DismissListener and
                // PageSizeConfirmListener both receive the helper and this dialog.
                dialog.show();
                Button btnCancel = dialog.getCustomView().findViewById(R.id.btn_cancel);
                Button btnOk = dialog.getCustomView().findViewById(R.id.btn_ok);
                btnCancel.setOnClickListener(new DismissListener(pageSizePrefs, dialog));
                btnOk.setOnClickListener(new PageSizeConfirmListener(pageSizePrefs, dialog, false));
                return;
            case R.id.cd_margins:
                // Each side has a label and a seek bar, both seeded from pdfSettings, and each bar
                // gets a ProgressLabelListener tied to its own label.
                MaterialDialog.Builder marginsBuilder = new MaterialDialog.Builder(this);
                marginsBuilder.customView(R.layout.add_margins_dialog, false);
                MaterialDialog marginsDialog = marginsBuilder.build();
                final TextView marginTopTextView = marginsDialog.getCustomView().findViewById(R.id.tv_top);
                final TextView marginBottomTextView = marginsDialog.getCustomView().findViewById(R.id.tv_bottom);
                final TextView marginLeftTextView = marginsDialog.getCustomView().findViewById(R.id.tv_left);
                final TextView marginRightTextView = marginsDialog.getCustomView().findViewById(R.id.tv_right);
                Button btnCancelMargins = marginsDialog.getCustomView().findViewById(R.id.btn_cancel);
                Button btnOkMargins = marginsDialog.getCustomView().findViewById(R.id.btn_ok);
                marginTopTextView.setText("" + this.pdfSettings.marginTop);
                marginBottomTextView.setText("" + this.pdfSettings.marginBottom);
                marginRightTextView.setText("" + this.pdfSettings.marginRight);
                marginLeftTextView.setText("" + this.pdfSettings.marginLeft);
                SeekBar pdfMarginTop = marginsDialog.getCustomView().findViewById(R.id.sb_top);
                pdfMarginTop.setProgress(this.pdfSettings.marginTop);
                pdfMarginTop.setOnSeekBarChangeListener(new ProgressLabelListener(this, marginTopTextView));
                SeekBar pdfMarginBottom = marginsDialog.getCustomView().findViewById(R.id.sb_bottom);
                pdfMarginBottom.setProgress(this.pdfSettings.marginBottom);
                pdfMarginBottom.setOnSeekBarChangeListener(new ProgressLabelListener(this, marginBottomTextView));
                SeekBar pdfMarginLeft = marginsDialog.getCustomView().findViewById(R.id.sb_left);
                pdfMarginLeft.setProgress(this.pdfSettings.marginLeft);
                pdfMarginLeft.setOnSeekBarChangeListener(new ProgressLabelListener(this, marginLeftTextView));
                SeekBar pdfMarginRight = marginsDialog.getCustomView().findViewById(R.id.sb_right);
                pdfMarginRight.setProgress(this.pdfSettings.marginRight);
                pdfMarginRight.setOnSeekBarChangeListener(new ProgressLabelListener(this, marginRightTextView));
                btnCancelMargins.setOnClickListener(new DismissClickListener(this, marginsDialog));
                // MarginClickListener gets only the activity and the dialog; the labels and bars
                // are not passed to it.
                btnOkMargins.setOnClickListener(new MarginClickListener(this, marginsDialog));
                marginsDialog.show();
                return;
            case R.id.cd_compress:
                MaterialDialog.Builder compressBuilder = new MaterialDialog.Builder(this);
                compressBuilder.customView(R.layout.compress_image_dialog, true);
                MaterialDialog compressImageDialog = compressBuilder.build();
                Button btnCancelCompress = compressImageDialog.getCustomView().findViewById(R.id.btn_cancel);
                Button btnOkCompress = compressImageDialog.getCustomView().findViewById(R.id.btn_ok);
                SeekBar sbCompress = compressImageDialog.getCustomView().findViewById(R.id.seekbar);
                TextView tvCurrentProgress = compressImageDialog.getCustomView().findViewById(R.id.tv_currentprogress);
                // compressionQuality is held as a string, so it must parse as a whole number here.
                // A value of "50" sets the bar to 50 and the label to 50%.
                sbCompress.setProgress(Integer.parseInt(this.pdfSettings.compressionQuality));
                tvCurrentProgress.setText(this.pdfSettings.compressionQuality + "%");
                sbCompress.setOnSeekBarChangeListener(new CompressProgressListener(this, tvCurrentProgress));
                btnCancelCompress.setOnClickListener(new DismissClickListener(this, compressImageDialog));
                btnOkCompress.setOnClickListener(new CompressOkListener(this, sbCompress, compressImageDialog));
                compressImageDialog.show();
                return;
            case R.id.cd_image_scale:
                // prefs is captured for the OK handler, which writes to it only when the
                // set-default box is ticked. The dialog does not preselect the current scaleType.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                MaterialDialog.Builder scaleBuilder = new MaterialDialog.Builder(this);
                scaleBuilder.customView(R.layout.image_scale_type_dialog, true);
                final MaterialDialog scaleDialog = scaleBuilder.build();
                Button btnCancelScale = scaleDialog.getCustomView().findViewById(R.id.btn_cancel);
                Button btnOkScale = scaleDialog.getCustomView().findViewById(R.id.btn_ok);
                btnCancelScale.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        scaleDialog.dismiss();
                    }
                });
                btnOkScale.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only the aspect_ratio radio maps to maintain_aspect_ratio; any other
                        // checked id, or none at all (-1), yields stretch_image.
                        SaveActivity.this.scaleType = ((RadioGroup) scaleDialog.getCustomView().findViewById(R.id.scale_type)).getCheckedRadioButtonId() == R.id.aspect_ratio ? "maintain_aspect_ratio" : "stretch_image";
                        if (((CheckBox) scaleDialog.getCustomView().findViewById(R.id.cbSetDefault)).isChecked()) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("image_scale_type", SaveActivity.this.scaleType);
                            editor.apply();
                        }
                        // dismiss is guarded so a failure there is printed rather than thrown out
                        // of the click.
                        try {
                            scaleDialog.dismiss();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
                scaleDialog.show();
                return;
            case R.id.cd_page_number:
                // The editor is created up front and handed to PageNumberStyleListener together
                // with the three options, the group, the default box and the dialog.
                SharedPreferences pageNumberPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pageNumberPrefs.edit();
                // The saved default style and its radio id are read from prefs every time the dialog
                // opens, only to preselect it; the current style changes on OK alone.
                String pageNumberStyle = pageNumberPrefs.getString("pref_page_number_style", null);
                int pageNumberStyleRbId = pageNumberPrefs.getInt("pref_page_number_style_rb_id", -1);
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.add_pgnum_dialog, null);
                RadioButton rbOpt1 = linearLayout.findViewById(R.id.page_num_opt1);
                RadioButton rbOpt2 = linearLayout.findViewById(R.id.page_num_opt2);
                RadioButton rbOpt3 = linearLayout.findViewById(R.id.page_num_opt3);
                RadioGroup radioGroup = linearLayout.findViewById(R.id.radioGroup);
                CheckBox setDefaultBox = linearLayout.findViewById(R.id.set_as_default);
                Button btnCancelPageNumber = linearLayout.findViewById(R.id.btn_cancel);
                Button btnOkPageNumber = linearLayout.findViewById(R.id.btn_ok);
                // A saved radio id above 0 means a default exists, so the set-default box starts
                // ticked and that radio is checked. The -1 fallback leaves the layout's own
                // selection.
                if (pageNumberStyleRbId > 0) {
                    setDefaultBox.setChecked(true);
                    radioGroup.clearCheck();
                    radioGroup.check(pageNumberStyleRbId);
                }
                MaterialDialog.Builder pageNumberBuilder = new MaterialDialog.Builder(this);
                pageNumberBuilder.customView(linearLayout, false);
                MaterialDialog pageNumberDialog = pageNumberBuilder.build();
                btnCancelPageNumber.setOnClickListener(new DismissClickListener(this, pageNumberDialog));
                btnOkPageNumber.setOnClickListener(new PageNumberStyleListener(this, radioGroup, rbOpt1, rbOpt2, rbOpt3, setDefaultBox, editor, pageNumberDialog));
                pageNumberDialog.show();
                return;
            case R.id.cd_password:
                MaterialDialog.Builder passwordBuilder = new MaterialDialog.Builder(this);
                passwordBuilder.title(getText(R.string.set_password));
                passwordBuilder.customView(R.layout.password_dialog, true);
                MaterialDialog passwordDialog = passwordBuilder.build();
                TextView textRemove = passwordDialog.getCustomView().findViewById(R.id.tv_remove);
                Button btnCancelPassword = passwordDialog.getCustomView().findViewById(R.id.btn_cancel);
                Button btnOkPassword = passwordDialog.getCustomView().findViewById(R.id.btn_ok);
                EditText editTextPassword = passwordDialog.getCustomView().findViewById(R.id.password);
                // The field starts empty every time, since the dialog is rebuilt on each tap.
                editTextPassword.setText("");
                editTextPassword.addTextChangedListener(new PasswordWatcher(this, btnOkPassword));
                textRemove.setOnClickListener(new ResetImageListener(this, passwordDialog));
                btnCancelPassword.setOnClickListener(new DismissClickListener(this, passwordDialog));
                btnOkPassword.setOnClickListener(new SaveTextListener(this, editTextPassword, passwordDialog));
                passwordDialog.show();
                // Disabled after show, so OK starts disabled even though its listeners are already
                // attached.
                btnOkPassword.setEnabled(false);
                return;
            case R.id.cd_page_color:
                // The wheel starts at white, not at the current page color, with a flower wheel,
                // density 20 and no lightness slider.
                ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(this, R.style.dialog_color);
                colorPickerBuilder.setTitle("Choose color");
                colorPickerBuilder.initialColor(Color.WHITE);
                colorPickerBuilder.showLightnessSlider(false);
                colorPickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorPickerBuilder.density(20);
                // Live selection does nothing; only the positive button applies a color.
                colorPickerBuilder.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                });
                colorPickerBuilder.setColorEditTextColor(Color.BLACK);
                ColorPickerClickListener colorPickedListener = new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // OK tints the drop icon, sets the page background in pdfSettings and
                        // stores the color under DefaultPageColorITP, the same key onCreate writes
                        // for a color from the intent.
                        SaveActivity.this.colorDropIcon.setColorFilter(selectedColor);
                        SaveActivity.this.pdfSettings.backgroundColor = selectedColor;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SaveActivity.this).edit();
                        editor.putInt("DefaultPageColorITP", selectedColor);
                        editor.apply();
                        dialog.dismiss();
                    }
                };
                colorPickerBuilder.setPositiveButton("ok", colorPickedListener);
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                colorPickerBuilder.setNegativeButton("cancel", negativeListener);
                colorPickerBuilder.build().show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set before setContentView so
        // the window starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // Missing extras fall back to false for idcardSelect and 0 for selectedColor.
        this.isIdCard = getIntent().getBooleanExtra("idcardSelect", false);
        this.selectionStrings = getIntent().getStringArrayListExtra("selectionStrings");
        this.selectedColor = getIntent().getIntExtra("selectedColor", 0);
        this.loaderLayout = findViewById(R.id.rv_loader);
        this.coordinatorLayout = findViewById(R.id.coordinatorLayout);
        this.passwordCard = findViewById(R.id.cd_password);
        this.compressCard = findViewById(R.id.cd_compress);
        this.pageSizeCard = findViewById(R.id.cd_page_size);
        this.imageScaleCard = findViewById(R.id.cd_image_scale);
        this.marginsCard = findViewById(R.id.cd_margins);
        this.pageNumberCard = findViewById(R.id.cd_page_number);
        this.pageColorCard = findViewById(R.id.cd_page_color);
        this.lockIcon = findViewById(R.id.iv_lock);
        this.compressText = findViewById(R.id.tv_compress);
        this.colorDropIcon = findViewById(R.id.iv_color_drop);
        // pdfSettings starts fresh on each launch; the intent color applied below is the only
        // value seeded into it here.
        this.pdfSettings = new PdfOptions();
        this.pageSizeHelper = new PageSizePrefs(this);
        // Replaces whatever the google_banner layout holds with one smart banner, whose unit id
        // comes from the banner string resource, then requests an ad.
        LinearLayout layout = findViewById(R.id.google_banner);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        layout.removeAllViews();
        layout.addView(adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());
        // Root folder on primary external storage; both save folders used by done sit inside it.
        File rootFolder = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/");
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
            rootFolder.mkdir();
        }
        // The two branches differ only in output folder and in the mode passed to PdfCreateTask.
        findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SaveActivity.this.isIdCard) {

                    // The ID-card output folder is created on each tap if it is missing.
                    File file = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/ID-Cards/");
                    if (!file.exists()) {
                        file.mkdirs();
                        file.mkdir();
                    }

                    // Values kept outside pdfSettings are copied in at tap time: the image list,
                    // the static current page size, scaleType and the pageNumberStyle field.
                    pdfSettings.imagePaths = selectionStrings;
                    pdfSettings.pageSize = PageSizePrefs.currentPageSize;
                    pdfSettings.scaleMode = scaleType;
                    pdfSettings.pageNumberStyle = pageNumberStyle;
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SaveActivity.this);
                    // The owner password comes from the master_password preference and falls back
                    // to a fixed string when that preference is unset.
                    SaveActivity.this.pdfSettings.ownerPassword = prefs.getString("master_password", "PDF Converter");
                    SaveDocumentDialog saveDialog = new SaveDocumentDialog(SaveActivity.this, new SaveDocumentDialog.SaveListener() {
                        @Override
                        public void onSave(String fileName) {
                            SaveActivity.this.loaderLayout.setVisibility(View.VISIBLE);
                            SaveActivity.this.pdfSettings.fileName = fileName;
                            // 2 is the mode this ID-card branch passes, while the Doc-Scanner
                            // branch passes 0. The task gets the folder path and the shared
                            // pdfSettings, now carrying the chosen file name.
                            new PdfCreateTask(SaveActivity.this, SaveActivity.this.pdfSettings, file.getAbsolutePath(), 2).execute(new String[0]);
                        }

                        @Override
                        public void onCancelSave(String outputFolder) {
                            // Cancel names a subfolder of the output folder. CopyImagesTask
                            // creates that folder itself when it is missing, before copying.
                            File folder = new File(file.getAbsolutePath() + "/" + outputFolder);
                            if (folder.exists()) {
                                folder.mkdirs();
                                folder.mkdir();
                            }
                            new CopyImagesTask(SaveActivity.this.selectionStrings, folder.getAbsolutePath()).execute(new String[0]);
                        }
                    });
                    saveDialog.setCancelable(true);
                    saveDialog.show();
                    // Full width, fitted height and a transparent background, set after show().
                    saveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                } else {
                    // The Doc-Scanner folder is used for every selection not flagged as an ID
                    // card.
                    File file = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/Doc-Scanner/");
                    if (!file.exists()) {
                        file.mkdirs();
                        file.mkdir();
                    }

                    pdfSettings.imagePaths = selectionStrings;
                    pdfSettings.pageSize = PageSizePrefs.currentPageSize;
                    pdfSettings.scaleMode = scaleType;
                    pdfSettings.pageNumberStyle = pageNumberStyle;
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SaveActivity.this);
                    SaveActivity.this.pdfSettings.ownerPassword = prefs.getString("master_password", "PDF Converter");
                    SaveDocumentDialog saveDialog = new SaveDocumentDialog(SaveActivity.this, new SaveDocumentDialog.SaveListener() {
                        @Override
                        public void onSave(String fileName) {
                            SaveActivity.this.loaderLayout.setVisibility(View.VISIBLE);
                            SaveActivity.this.pdfSettings.fileName = fileName;
                            // Same call as the ID-card branch but with mode 0 and the Doc-Scanner
                            // path.
                            new PdfCreateTask(SaveActivity.this, SaveActivity.this.pdfSettings, file.getAbsolutePath(), 0).execute(new String[0]);
                        }

                        @Override
                        public void onCancelSave(String outputFolder) {
                            File folder = new File(file.getAbsolutePath() + "/" + outputFolder);
                            if (folder.exists()) {
                                folder.mkdirs();
                                folder.mkdir();
                            }
                            new CopyImagesTask(SaveActivity.this.selectionStrings, folder.getAbsolutePath()).execute(new String[0]);
                        }
                    });
                    saveDialog.setCancelable(true);
                    saveDialog.show();
                    saveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                }
            }
        });
        // Back closes without saving, so settings held only in this instance are lost, while
        // preference writes made by the dialogs remain.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SaveActivity.this.finish();
            }
        });
        // All seven cards share the activity's onClick and are told apart by view id.
        this.passwordCard.setOnClickListener(this);
        this.compressCard.setOnClickListener(this);
        this.pageSizeCard.setOnClickListener(this);
        this.imageScaleCard.setOnClickListener(this);
        this.marginsCard.setOnClickListener(this);
        this.pageNumberCard.setOnClickListener(this);
        this.pageColorCard.setOnClickListener(this);
        // A nonzero color from the intent is applied the same way as the picker's OK: icon tint,
        // page background and the DefaultPageColorITP preference.
        if (this.selectedColor != 0) {
            this.colorDropIcon.setColorFilter(this.selectedColor);
            this.pdfSettings.backgroundColor = this.selectedColor;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("DefaultPageColorITP", this.selectedColor);
            editor.apply();
        }
        // Swallow taps so the controls beneath the loader overlay stay inactive
        this.loaderLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }
}
