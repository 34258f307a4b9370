/*
 * Shows a titleless confirmation built from an inflated layout. OK calls the listener's onConfirm
 * and then closes, while Cancel only closes, so the listener hears nothing on cancel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import garderia.effect.effect.R;

public class DeleteDialog extends Dialog {
    public DeleteListener deleteListener;
    public Activity activity;

    public DeleteDialog(Activity a, DeleteListener listener) {
        super(a);
        deleteListener = listener;
        activity = a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because the window refuses a feature request once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        // Inflated with no parent; setContentView below attaches it as the dialog's content.
        View promptView = layoutInflater.inflate(R.layout.delete_dailog, null);
        Button btnok = promptView.findViewById(R.id.ok);
        Button cancel = promptView.findViewById(R.id.cancel);
        setContentView(promptView);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onConfirm();

                dismiss();


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    public interface DeleteListener {

        void onConfirm();

    }

}
