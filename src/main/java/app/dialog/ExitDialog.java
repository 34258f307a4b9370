/*
 * Asks whether to leave, in a full-width dialog with a transparent window background and a slot
 * for a banner ad. The yes and no buttons each pass the dialog to the ExitListener and do nothing
 * else, so closing the dialog or the app is up to the listener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.ads.GoogleAdsHelper;

import garderia.effect.effect.R;

@SuppressLint("ValidFragment")
public class ExitDialog extends DialogFragment {
    public Dialog dialog;
    public Button yesButton, noButton;
    public ExitListener listener;

    public ExitDialog(ExitListener exitListener) {
        listener = exitListener;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore. The
     * listener is lost then, so the dialog closes at once.
     */
    public ExitDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts from DialogFragment's own dialog. setLayout comes after setContentView so the
        // window spans the screen width and wraps the height of its content.
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        yesButton = dialog.findViewById(R.id.btn_yes);
        noButton = dialog.findViewById(R.id.btn_no);
        // The banner goes into the lv_nativeads container of this layout, so this call must run
        // after setContentView.
        GoogleAdsHelper.loadBannerAd(getActivity(), (LinearLayout) dialog.findViewById(R.id.lv_nativeads), false);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExit(dialog);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNoExit(dialog);
            }
        });
        return dialog;
    }

    /**
     * Both callbacks receive the showing dialog, not the fragment.
     */
    public interface ExitListener {
        void onExit(Dialog dialog);

        void onNoExit(Dialog dialog);
    }
}
