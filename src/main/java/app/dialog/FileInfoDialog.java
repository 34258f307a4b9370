/*
 * Shows details for a folder at filepath: its name, how many files lie anywhere below it, their
 * total size, and the last-modified time of its first listed entry. onCreateDialog lists the
 * folder's direct children into childPaths and then calls sumFileSizes on each one. sumFileSizes
 * walks subfolders recursively and accumulates into the shared fields totalSize and fileCount. The
 * total is then scaled to a whole kb, mb or gb figure. filepath survives recreation through the
 * saved-state bundle, while the listing and totals are rebuilt each time the dialog is created.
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
import java.util.ArrayList;
import java.util.Date;

import garderia.effect.effect.R;

public class FileInfoDialog extends DialogFragment {
    public Button okButton;
    public Dialog dialog;
    /**
     * Holds the absolute paths of filepath's direct children, in the order File.listFiles returns
     * them. Entry 0 supplies the date shown.
     */
    public ArrayList<String> childPaths = new ArrayList();
    public String filepath;
    /**
     * Running totals written only by sumFileSizes. They start at zero and are only ever added to.
     */
    public int fileCount = 0;
    public Long totalSize = Long.valueOf(0);

    @SuppressLint({"ValidFragment"})
    public FileInfoDialog(String filepath) {
        this.filepath = filepath;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore;
     * filepath comes back from the saved state.
     */
    public FileInfoDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.filepath = bundle.getString("filepath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only filepath is saved. onCreate restores it before onCreateDialog reads it.
        bundle.putString("filepath", this.filepath);
    }

    // Adds the size of every file below the given path to totalSize and counts them.
    public final void sumFileSizes(File file) {
        // A directory's contents are walked recursively. A path that is neither a directory nor a
        // file adds nothing.
        // A subfolder that cannot be listed adds nothing.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File file2 : children) {
                // Example: given a folder holding a.txt of 100 bytes and sub/b.txt of 50 bytes,
                // this branch adds 100 for a.txt and the recursion into sub adds the other 50.
                // That leaves totalSize at 150 and fileCount at 2.
                if (file2.isFile()) {
                    long length = file2.length();
                    Long size = this.totalSize;
                    this.totalSize = Long.valueOf(file2.length() + size.longValue());
                    this.fileCount += 1;
                } else {
                    sumFileSizes(file2);
                }
            }
        } else if (file.isFile()) {
            long length = file.length();
            Long size = this.totalSize;
            this.totalSize = Long.valueOf(file.length() + size.longValue());
            this.fileCount++;
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public Dialog onCreateDialog(Bundle bundle) {
        try {
            this.dialog = new Dialog(getActivity());
            // FEATURE_NO_TITLE has to be requested before setContentView.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.setContentView(R.layout.dialog_information);
            // The size is set after the content so it applies to the inflated window.
            this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.okButton = this.dialog.findViewById(R.id.btn_ok);
            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileInfoDialog.this.dialog.dismiss();
                }
            });
            File file = new File(this.filepath);
            try {
                // File.listFiles returns null when filepath is not a readable directory. Reading
                // the length then throws and is caught below, which leaves childPaths empty and
                // both totals at 0.
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    try {
                        File file2 = listFiles[i];
                        this.childPaths.add(file2.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            TextView nameText = this.dialog.findViewById(R.id.tv_name);
            // The layout's labels are reused: tv_path is relabelled as the date row, and tv_date
            // holds the file count.
            TextView dateText = this.dialog.findViewById(R.id.tv_path);
            ((TextView) this.dialog.findViewById(R.id.tv_tv_path)).setText("Date :-");
            TextView sizeText = this.dialog.findViewById(R.id.tv_size);
            TextView countText = this.dialog.findViewById(R.id.tv_date);
            this.dialog.findViewById(R.id.rl_name).setVisibility(View.VISIBLE);
            nameText.setText(file.getName());
            ((TextView) this.dialog.findViewById(R.id.tv_data)).setText("Contents :- ");
            for (int i2 = 0; i2 < this.childPaths.size(); i2++) {
                sumFileSizes(new File((String) this.childPaths.get(i2)));
            }
            countText.setText("(" + this.fileCount + ") Files");
            String unit = "kb";
            try {
                StringBuilder stringBuilder;
                // Integer division truncates at each step, and the next larger unit is used only
                // when the figure exceeds 1024. Example: 5,000,000 bytes is 4882 kb, which is over
                // 1024, and 4 mb, which is not, so "4mb" is shown. Exactly 1,048,576 bytes is 1024
                // kb, not over, so "1024kb" is shown.
                if (((int) (this.totalSize.longValue() / 1024)) > 1024) {
                    if (((int) (this.totalSize.longValue() / 1048576)) > 1024) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append((int) (this.totalSize.longValue() / 1073741824));
                        unit = "gb";
                    } else {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append((int) (this.totalSize.longValue() / 1048576));
                        unit = "mb";
                    }
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append((int) (this.totalSize.longValue() / 1024));
                }
                stringBuilder.append(unit);
                // The size is set before the date. An empty folder still shows 0kb even though
                // reading childPaths.get(0) throws into the empty catch.
                sizeText.setText(stringBuilder.toString());
                // The pattern gives the day, short month name, four-digit year and 24-hour time in
                // the default locale. The date is that of the first child, not of the folder
                // itself.
                dateText.setText(new SimpleDateFormat("d MMM yyyy,HH:mm").format(new Date(new File((String) this.childPaths.get(0)).lastModified())));
            } catch (Exception ignored) {
            }
        } catch (Exception e3) {
            // Any other failure is only printed, and whatever this.dialog holds by then is
            // returned.
            e3.printStackTrace();
        }
        return this.dialog;
    }
}
