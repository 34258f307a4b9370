/*
 * Shows an update notice with cancel, don't-show-again and update choices; its text comes from the
 * shared MyApplication.updateData. It uses the framework DialogFragment. Each button passes the
 * dialog to the matching UpdateListener method and leaves closing it to the listener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.Objects;

import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;

@SuppressLint({"ValidFragment"})
public class UpdateDialog extends DialogFragment {
    public Dialog dialog;
    public UpdateListener listener;

    public interface UpdateListener {
        void onCancel(Dialog dialog);

        void onDontShow(Dialog dialog);

        void onUpdate(Dialog dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        Window window = this.dialog.getWindow();
        // Throws NullPointerException at once if the default dialog has no window, before any
        // feature or content is applied.
        Objects.requireNonNull(window);
        // The title bar is removed before setContentView, since a window feature cannot be added
        // once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_update);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dontShowButton = this.dialog.findViewById(R.id.tv_dontshow);
        TextView cancelButton = this.dialog.findViewById(R.id.tv_cancel);
        TextView updateButton = this.dialog.findViewById(R.id.tv_update);
        ((TextView) this.dialog.findViewById(R.id.tv_subtext)).setText(MyApplication.updateData.updateMessage);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDialog.this.listener.onCancel(UpdateDialog.this.dialog);
            }
        });
        dontShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDialog.this.listener.onDontShow(UpdateDialog.this.dialog);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDialog.this.listener.onUpdate(UpdateDialog.this.dialog);
            }
        });
        return this.dialog;
    }

    public UpdateDialog(UpdateListener updateListener) {
        this.listener = updateListener;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore. The
     * listener (and after a restore the update message) is lost then, so the dialog is not built
     * and closes at once.
     */
    public UpdateDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }
}
