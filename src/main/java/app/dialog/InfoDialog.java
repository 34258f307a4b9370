/*
 * Shows the name, absolute path, size and modification time of one path in a titleless, full-width
 * dialog whose single OK button closes it. The path comes from the constructor and is written to
 * and read back from the saved state, so a recreated dialog shows the same entry. The size is the
 * path's own length plus the lengths of its direct children, scaled to Kb, Mb or Gb.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import garderia.effect.effect.R;

public class InfoDialog extends DialogFragment {


    public Dialog dialog;
    public String path;
    public Button okButton;

    @SuppressLint({"ValidFragment", "SetTextI18n"})
    public InfoDialog(String path) {
        this.path = path;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore; path
     * comes back from the saved state.
     */
    public InfoDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation, and path then already holds the
        // constructor's value.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            dialog = new Dialog(getActivity());
            // FEATURE_NO_TITLE must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The transparent window background leaves only the layout's own background visible.
            // setLayout after setContentView widens the window to the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_information);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            okButton = dialog.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            TextView nameText = dialog.findViewById(R.id.tv_name);
            TextView pathText = dialog.findViewById(R.id.tv_path);
            TextView sizeText = dialog.findViewById(R.id.tv_size);
            TextView dateText = dialog.findViewById(R.id.tv_date);
            File selectedFile = new File(path);
            // Children are counted one level deep only, and File.length() of a subfolder does not
            // include its contents. For a plain file listFiles() returns null, so only the file's
            // own length counts.
            double filesize = (double) selectedFile.length();
            try {
                File[] files = selectedFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    try {
                        filesize += (double) files[i].length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                nameText.setText(selectedFile.getName());
                pathText.setText(selectedFile.getAbsolutePath());
                // Each step divides by 1024 and truncates. For 3,500,000 bytes this gives 3417 KB,
                // which is over 1024, so the code takes 3,500,000 / 1048576 = 3 and the label is
                // 3Mb. Exactly 1024 KB still reads 1024Kb, since the test is strictly greater.
                int size = (int) (filesize / 1024);
                String sizeLabel;
                if (size > 1024) {
                    size = (int) (filesize / 1048576);
                    if (size > 1024) {
                        sizeLabel = ((int) (filesize / 1073741824)) + "Gb";
                    } else {
                        sizeLabel = size + "Mb";
                    }
                } else {
                    sizeLabel = size + "Kb";
                }
                sizeText.setText(sizeLabel);
                // HH is the 24-hour clock, so afternoon times differ from morning ones.
                dateText.setText(new SimpleDateFormat("d MMM yyyy,HH:mm").format(new Date(selectedFile.lastModified())));
            } catch (Exception e2) {
                // If filling the texts fails, the dialog is returned with whatever was set so far.
                return this.dialog;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return this.dialog;


    }
}
