package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.DrawnPath;
import app.ui.PathDrawnListener;
import app.ui.PathRedoUndoListener;
import garderia.effect.effect.R;
import garderia.effect.effect.freedrawview.FreeDrawView;

@SuppressLint("ValidFragment")
public class SignatureDialog extends c.n.b.l_2 implements PathDrawnListener, PathRedoUndoListener, SeekBar.OnSeekBarChangeListener {
    public Button colorButton;
    public SeekBar alphaSeekBar;
    public SeekBar thicknessSeekBar;
    public Dialog dialog;
    public FreeDrawView drawView;
    public SignatureListener listener;
    public ImageView noButton;
    public TextView redoCountView;
    public TextView textView;
    public ImageView yesButton;

    public interface SignatureListener {
    }

    public SignatureDialog(SignatureListener signatureListener) {
        this.listener = signatureListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The content view and layout are applied to the dialog returned by super.
        this.dialog = super.onCreateDialog(bundle);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(R.layout.dialog_signature);
        this.dialog.getWindow().setLayout(-1, -2);
        this.drawView = (FreeDrawView) this.dialog.findViewById(R.id.draw_signature);
        TextView undoCount = (TextView) this.dialog.findViewById(R.id.txt_undo_count);
        TextView redoCount = (TextView) this.dialog.findViewById(R.id.txt_redo_count);
        this.redoCountView = (TextView) this.dialog.findViewById(R.id.txt_redo_count);
        this.textView = (TextView) this.dialog.findViewById(R.id.txt_undo_count);
        this.yesButton = (ImageView) this.dialog.findViewById(R.id.btn_yes);
        this.noButton = (ImageView) this.dialog.findViewById(R.id.btn_no);
        this.colorButton = (Button) this.dialog.findViewById(R.id.btn_color);
        this.alphaSeekBar = (SeekBar) this.dialog.findViewById(R.id.slider_alpha);
        this.thicknessSeekBar = (SeekBar) this.dialog.findViewById(R.id.slider_thickness);
        // Listeners are detached while the max and progress values are set below. This keeps the
        // initial setProgress calls from writing back into drawView. They are reattached right
        // after.
        this.alphaSeekBar.setOnSeekBarChangeListener(null);
        this.thicknessSeekBar.setOnSeekBarChangeListener(null);
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeDrawView drawView = SignatureDialog.this.drawView;
                FreeDrawView.CaptureListener captureListener = new FreeDrawView.CaptureListener() {
                };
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
                c.n.b.m_2 activity = SignatureDialog.this.getActivity();
                e.f.a.g.c_2 pickerBuilder = new e.f.a.g.c_2(activity, R.style.dialog_color);
                pickerBuilder.a.a.d = "Choose color";
                pickerBuilder.e(-65536);
                pickerBuilder.f = false;
                pickerBuilder.f(e.f.a.c_2.b_2.FLOWER);
                pickerBuilder.c.setDensity(12);
                e.f.a.e_2 colorChangedListener = new e.f.a.e_2() {
                    @Override
                    public void a(int i) {
                    }
                };
                pickerBuilder.c.H1.add(colorChangedListener);
                // -16777216 is 0xFF000000, opaque black.
                pickerBuilder.c.setColorEditTextColor(-16777216);
                e.f.a.g.a_2 colorPickedListener = new e.f.a.g.a_2() {
                    @Override
                    public void a(DialogInterface dialogInterface, int color, Integer[] colors) {
                        // The picked colour applies to strokes drawn from now on. The picker is
                        // then closed.
                        SignatureDialog.this.drawView.setPaintColor(color);
                        dialogInterface.dismiss();
                    }
                };
                c.b.c.d_2.a_2 alertBuilder = pickerBuilder.a;
                e.f.a.g.b_2 positiveListener = new e.f.a.g.b_2(pickerBuilder, colorPickedListener);
                AlertController.b_2 alertParams = alertBuilder.a;
                alertParams.f = "ok";
                alertParams.g = positiveListener;
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                alertParams.h = "cancel";
                alertParams.i = negativeListener;
                pickerBuilder.a().show();
            }
        });
        this.dialog.findViewById(R.id.btn_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeDrawView drawView = SignatureDialog.this.drawView;
                // Redo pops the newest entry of undonePaths back onto paths. With nothing undone,
                // it does nothing.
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
                if (drawView.paths.size() > 0) {
                    drawView.finishPath = true;
                    drawView.invalidate();
                    ArrayList<DrawnPath> undonePaths = drawView.undonePaths;
                    ArrayList<DrawnPath> paths = drawView.paths;
                    // Undo pushes the newest path onto the end of undonePaths, so redo restores
                    // strokes in the reverse order they were undone.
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
                // Reversing first keeps redo in drawing order. For example, paths [A,B,C] becomes
                // [C,B,A] on the undo stack, so redo brings back A, then B, then C. Earlier undone
                // strokes stay beneath these.
                Collections.reverse(drawView.paths);
                drawView.undonePaths.addAll(drawView.paths);
                drawView.paths = new ArrayList<>();
                drawView.invalidate();
                drawView.notifyRedoUndoCountChanged();
            }
        });
        // Alpha maps one to one: progress 0..255 is paint alpha 0..255.
        this.alphaSeekBar.setMax(255);
        int alphaProgress = (this.drawView.getPaintAlpha() - 0) / 1;
        this.alphaSeekBar.setProgress(alphaProgress);
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        // Progress p means width 2p+4 px, so 0..33 covers 4..70 px.
        this.thicknessSeekBar.setMax(33);
        // This inverts that mapping with truncation. A width of 10 gives progress 3, and a width
        // of 11 also gives 3.
        int thicknessProgress = (int) ((this.drawView.getPaintWidth() - 4.0F) / 2.0F);
        this.thicknessSeekBar.setProgress(thicknessProgress);
        this.thicknessSeekBar.setOnSeekBarChangeListener(this);
        return this.dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Any seek bar other than the thickness one is treated as alpha. Only these two have this
        // listener.
        if (seekBar.getId() == this.thicknessSeekBar.getId()) {
            this.drawView.setPaintWidthPx((i * 2) + 4);
        } else {
            this.drawView.setPaintAlpha((i * 1) + 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
