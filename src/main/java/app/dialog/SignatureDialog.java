/*
 * Lets the user draw a signature on a FreeDrawView and returns it as a Bitmap to a
 * SignatureListener. Yes starts an asynchronous capture that hands over the bitmap and dismisses.
 * The color button opens a color wheel, and undo, redo and clear-all move paths between the view's
 * paths and undonePaths lists. The dialog shows the undo and redo counts the view reports. Two
 * seek bars set paint alpha and width, and their listeners are attached only after their starting
 * positions are read from the view.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.DrawnPath;
import app.ui.PathDrawnListener;
import app.ui.PathRedoUndoListener;
import garderia.effect.effect.R;
import garderia.effect.effect.freedrawview.FreeDrawView;

@SuppressLint("ValidFragment")
public class SignatureDialog extends DialogFragment implements PathDrawnListener, PathRedoUndoListener, SeekBar.OnSeekBarChangeListener {
    public Button colorButton;
    public SeekBar alphaSeekBar;
    public SeekBar thicknessSeekBar;
    public Dialog dialog;
    public FreeDrawView drawView;
    public SignatureListener listener;
    public ImageView noButton;
    public TextView redoCountView;
    public TextView undoCountView;
    public ImageView yesButton;

    public interface SignatureListener {
        void onSignatureCaptured(Bitmap bitmap);
    }

    public SignatureDialog(SignatureListener signatureListener) {
        this.listener = signatureListener;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore. The
     * listener is lost then, so the dialog closes at once.
     */
    public SignatureDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_signature);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.drawView = this.dialog.findViewById(R.id.draw_signature);
        TextView undoCount = this.dialog.findViewById(R.id.txt_undo_count);
        TextView redoCount = this.dialog.findViewById(R.id.txt_redo_count);
        this.redoCountView = this.dialog.findViewById(R.id.txt_redo_count);
        this.undoCountView = this.dialog.findViewById(R.id.txt_undo_count);
        this.yesButton = this.dialog.findViewById(R.id.btn_yes);
        this.noButton = this.dialog.findViewById(R.id.btn_no);
        this.colorButton = this.dialog.findViewById(R.id.btn_color);
        this.alphaSeekBar = this.dialog.findViewById(R.id.slider_alpha);
        this.thicknessSeekBar = this.dialog.findViewById(R.id.slider_thickness);
        // Cleared so that the setProgress calls further down, made before the listeners are
        // reattached, do not fire onProgressChanged and write rounded values back into the view.
        this.alphaSeekBar.setOnSeekBarChangeListener(null);
        this.thicknessSeekBar.setOnSeekBarChangeListener(null);
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeDrawView drawView = SignatureDialog.this.drawView;
                FreeDrawView.CaptureListener captureListener = new FreeDrawView.CaptureListener() {
                    @Override
                    public void onDrawCreated(Bitmap bitmap) {
                        SignatureDialog.this.listener.onSignatureCaptured(bitmap);
                        SignatureDialog.this.dialog.dismiss();
                    }

                    @Override
                    public void onDrawCreationError() {
                    }
                };
                // CaptureTask is an inner class of FreeDrawView, so it is created on this view
                // instance. On success the bitmap goes to the listener and the dialog closes. A
                // creation error does nothing and leaves the dialog open.
                drawView.new CaptureTask(captureListener).execute(new Void[0]);
            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignatureDialog.this.dialog.dismiss();
            }
        });
        this.drawView.setOnPathDrawnListener(this);
        this.drawView.setPathRedoUndoCountChangeListener(this);
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = SignatureDialog.this.getActivity();
                ColorPickerDialogBuilder pickerBuilder = ColorPickerDialogBuilder.with(activity, R.style.dialog_color);
                pickerBuilder.setTitle("Choose color");
                // A new picker is built on every click and always starts on red, whatever the
                // current paint color is.
                pickerBuilder.initialColor(Color.RED);
                pickerBuilder.showLightnessSlider(false);
                pickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                pickerBuilder.density(12);
                // Picks made while the wheel is moving are ignored; only the ok button below
                // applies a color.
                OnColorSelectedListener colorChangedListener = new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int i) {
                    }
                };
                pickerBuilder.setOnColorSelectedListener(colorChangedListener);
                pickerBuilder.setColorEditTextColor(Color.BLACK);
                ColorPickerClickListener colorPickedListener = new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int color, Integer[] colors) {
                        SignatureDialog.this.drawView.setPaintColor(color);
                        dialogInterface.dismiss();
                    }
                };
                pickerBuilder.setPositiveButton("ok", colorPickedListener);
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                pickerBuilder.setNegativeButton("cancel", negativeListener);
                pickerBuilder.build().show();
            }
        });
        this.dialog.findViewById(R.id.btn_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeDrawView drawView = SignatureDialog.this.drawView;
                // Redo moves the last undone path back onto the end of paths. Example: paths [A,
                // B] with undonePaths [C] become [A, B, C] and [].
                if (drawView.undonePaths.size() > 0) {
                    ArrayList<DrawnPath> paths = drawView.paths;
                    ArrayList<DrawnPath> undonePaths = drawView.undonePaths;
                    paths.add(undonePaths.get(undonePaths.size() - 1));
                    ArrayList<DrawnPath> remaining = drawView.undonePaths;
                    remaining.remove(remaining.size() - 1);
                    drawView.invalidate();
                    drawView.notifyRedoUndoCountChanged();
                }
            }
        });
        this.dialog.findViewById(R.id.btn_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeDrawView drawView = SignatureDialog.this.drawView;
                // Undo moves the newest path to the end of undonePaths, so redo restores paths in
                // the reverse order of undoing. Example: paths [A, B, C] become [A, B], and C is
                // appended to undonePaths.
                if (drawView.paths.size() > 0) {
                    drawView.finishPath = true;
                    drawView.invalidate();
                    ArrayList<DrawnPath> undonePaths = drawView.undonePaths;
                    ArrayList<DrawnPath> paths = drawView.paths;
                    undonePaths.add(paths.get(paths.size() - 1));
                    ArrayList<DrawnPath> remaining = drawView.paths;
                    remaining.remove(remaining.size() - 1);
                    drawView.invalidate();
                    drawView.notifyRedoUndoCountChanged();
                }
            }
        });
        this.dialog.findViewById(R.id.btn_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeDrawView drawView = SignatureDialog.this.drawView;
                // Paths are reversed before being appended so that redo, which takes from the end,
                // brings them back in drawn order. Example: paths [A, B, C] append C, B, A to
                // undonePaths, and three redos then restore A, then B, then C.
                Collections.reverse(drawView.paths);
                drawView.undonePaths.addAll(drawView.paths);
                drawView.paths = new ArrayList<>();
                drawView.invalidate();
                drawView.notifyRedoUndoCountChanged();
            }
        });
        this.alphaSeekBar.setMax(255);
        // Alpha maps one to one onto progress 0 to 255.
        int alphaProgress = (this.drawView.getPaintAlpha() - 0) / 1;
        this.alphaSeekBar.setProgress(alphaProgress);
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        this.thicknessSeekBar.setMax(33);
        // This is the inverse of the width formula in onProgressChanged, truncated. A width of 24
        // gives progress 10. An odd width such as 9 gives 2, which would map back to 8.
        int thicknessProgress = (int) ((this.drawView.getPaintWidth() - 4.0F) / 2.0F);
        this.thicknessSeekBar.setProgress(thicknessProgress);
        this.thicknessSeekBar.setOnSeekBarChangeListener(this);
        return this.dialog;
    }

    @Override
    public void onNewPathDrawn() {
    }

    @Override
    public void onPathStart() {
    }

    @Override
    public void onUndoCountChanged(int undoCount) {
        this.undoCountView.setText(String.valueOf(undoCount));
    }

    @Override
    public void onRedoCountChanged(int redoCount) {
        this.redoCountView.setText(String.valueOf(redoCount));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar other than the thickness bar is treated as the alpha bar; only these two bars
        // have this listener. fromUser is ignored, so programmatic progress changes apply too.
        if (seekBar.getId() == this.thicknessSeekBar.getId()) {
            // Progress 0 to 33 maps to widths of 4 to 70 pixels in steps of 2; for example,
            // progress 10 gives 24.
            this.drawView.setPaintWidthPx((progress * 2) + 4);
        } else {
            this.drawView.setPaintAlpha((progress * 1) + 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
