/*
 * Lets the user browse folders under external storage and pick one as the target of the operation
 * named by the "type" argument. loadDirectory is the single entry point for navigation: it lists
 * the subfolders of a path into folders, rebuilds the breadcrumb list pathItems from rootDir down
 * to that path, and refreshes both RecyclerViews. Their adapters read those fields from the
 * enclosing dialog. Tapping a folder row or a breadcrumb navigates through loadDirectory, the
 * new-folder icon opens CreateFolderDialog and reloads the current path, and OK hands currentPath
 * and the type to the FileActionListener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import garderia.effect.effect.R;

@SuppressLint("ValidFragment")
public class FileManagerDialog extends DialogFragment implements View.OnClickListener {
    public PathAdapter breadcrumbAdapter;
    public FolderAdapter directoryAdapter;
    public TextView title;
    public TextView emptyText, cancelButton, okButton;
    public RecyclerView directoryList;
    public RecyclerView headerList;
    public ImageView newFolderButton;
    /**
     * Each load replaces both lists rather than clearing them. The adapters read the current field
     * through FileManagerDialog.this, so they see the new list once notified.
     */
    public ArrayList<FileItem> folders = new ArrayList<>();
    public ArrayList<FileItem> pathItems = new ArrayList<>();
    /**
     * Path of the folder now listed. Only loadDirectory sets it, and OK reports it.
     */
    public String currentPath;
    /**
     * Top of the breadcrumb trail; addParentPaths stops climbing at this path.
     */
    public File rootDir;
    public FileActionListener callback;
    public Dialog dialog;

    @SuppressLint("ValidFragment")
    public FileManagerDialog(FileActionListener fileActionListener) {
        callback = fileActionListener;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore. The
     * callback is lost then, so the dialog closes at once.
     */
    public FileManagerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The new folder goes into currentPath. The listing is reloaded only when nothing
            // exists at that name, so an existing name leaves the view unchanged.
            case R.id.iv_newfolder:
                new CreateFolderDialog(new CreateFolderDialog.CreateFolderListener() {
                    @Override
                    public void createFolder(Dialog dialog, String name) {
                        File folder = new File(currentPath, name);
                        if (!folder.exists() && !folder.isDirectory()) {
                            folder.mkdirs();
                            folder.mkdir();
                            loadDirectory(currentPath);
                        }
                    }

                    @Override
                    public void cancel(Dialog dialog, String name) {
                        // Nothing to undo when folder creation is cancelled
                    }
                }).show(getFragmentManager(), "");
                return;
            // Cancel closes without calling back.
            case R.id.tv_cancle:
                dialog.dismiss();
                return;
            case R.id.tv_ok:
                // OK does not dismiss; the callback gets the dialog and closes it itself. The type
                // falls back to 0 when the argument is absent.
                callback.onSelected(dialog, currentPath, getArguments().getInt("type", 0));
                return;
            default:
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_filenamager);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.emptyText = dialog.findViewById(R.id.tv_pressok);
        this.title = dialog.findViewById(R.id.tv_title);
        // Arguments must be set before the dialog is shown, because getArguments() is read
        // directly. Types 0 to 3 give the four titles, and any other value keeps the layout's own
        // title text.
        if (getArguments().getInt("type", 0) == 0) {
            this.title.setText("Copy to");
        } else if (getArguments().getInt("type", 0) == 1) {
            this.title.setText("Move to");
        } else if (getArguments().getInt("type", 0) == 2) {
            this.title.setText("Create to");
        } else if (getArguments().getInt("type", 0) == 3) {
            this.title.setText("Export to");
        }
        this.directoryList = dialog.findViewById(R.id.rv_directory);
        this.headerList = dialog.findViewById(R.id.rv_header);
        this.cancelButton = dialog.findViewById(R.id.tv_cancle);
        this.okButton = dialog.findViewById(R.id.tv_ok);
        this.newFolderButton = dialog.findViewById(R.id.iv_newfolder);
        // Both adapters exist before the first loadDirectory, which notifies them.
        this.directoryAdapter = new FolderAdapter();
        this.directoryList.setHasFixedSize(true);
        this.directoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.directoryList.setAdapter(this.directoryAdapter);
        this.breadcrumbAdapter = new PathAdapter();
        this.headerList.setHasFixedSize(true);
        // The breadcrumb trail scrolls sideways.
        this.headerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.headerList.setAdapter(this.breadcrumbAdapter);
        // Browsing starts at the external storage root, which is also the top of the breadcrumb.
        this.rootDir = Environment.getExternalStorageDirectory();
        loadDirectory(this.rootDir.getAbsolutePath());
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.newFolderButton.setOnClickListener(this);
        return this.dialog;
    }

    /**
     * Does nothing unless path is an existing directory that can be listed, so currentPath changes
     * only for such a path and the shown lists stay as they are otherwise.
     */
    public final void loadDirectory(String path) {
        try {
            File directory = new File(path);
            File[] listing = directory.listFiles();
            if (directory.exists() && directory.isDirectory() && listing != null) {
                try {
                    this.currentPath = path;
                    this.folders = new ArrayList<>();
                    this.pathItems = new ArrayList<>();
                    // Only subdirectories are kept, in whatever order listFiles returns; nothing
                    // sorts them.
                    for (File file : listing) {
                        if (file.isDirectory()) {
                            try {
                                // Each folder keeps its name, absolute path and lastModified; the
                                // row later shows lastModified as a date.
                                this.folders.add(new FileItem(file.getName(), file.getAbsolutePath(), file.lastModified()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        // When a folder has no subfolders, the list is hidden and the tv_pressok
                        // text shows instead.
                        if (this.folders.size() == 0) {
                            this.directoryList.setVisibility(View.GONE);
                            this.emptyText.setVisibility(View.VISIBLE);
                        } else {
                            this.emptyText.setVisibility(View.GONE);
                            this.directoryList.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // The folder list is refreshed here, before pathItems is filled. The
                    // breadcrumb is refreshed at the end, after the reverse.
                    this.directoryAdapter.notifyDataSetChanged();
                    try {
                        // With root /storage/emulated/0 and path /storage/emulated/0/DCIM/Camera,
                        // addParentPaths adds Camera and then DCIM. The root entry is appended
                        // next, and the reverse yields root, DCIM, Camera for left-to-right
                        // display.
                        addParentPaths(directory.getAbsolutePath());
                        this.pathItems.add(new FileItem("root", this.rootDir.getAbsolutePath(), 0));
                        Collections.reverse(this.pathItems);
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                } catch (Exception e222) {
                    e222.printStackTrace();
                }
                this.breadcrumbAdapter.notifyDataSetChanged();
            }
        } catch (Exception e2222) {
            e2222.printStackTrace();
        }
    }

    /**
     * Appends the entry for path and then its ancestors, nearest first, stopping before rootDir.
     * The comparison ignores case. A path equal to rootDir adds nothing.
     */
    public final void addParentPaths(String path) {
        try {
            File file = new File(path);
            if (!file.getAbsolutePath().equalsIgnoreCase(this.rootDir.getAbsolutePath())) {
                try {
                    this.pathItems.add(new FileItem(file.getName(), file.getAbsolutePath(), 0));
                    addParentPaths(file.getParentFile().getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    public interface FileActionListener {
        void onSelected(Dialog dialog, String folderPath, int type);


    }

    /**
     * One row of either list: a display name, an absolute path, and a modification time in epoch
     * milliseconds. Breadcrumb entries set the time to 0.
     */
    public class FileItem {
        public String name;
        public String path;
        public long lastModified;

        public FileItem(String name, String path, long lastModified) {
            this.name = name;
            this.path = path;
            this.lastModified = lastModified;
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView dateText;

            public FolderViewHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.tv_foldername);
                dateText = v.findViewById(R.id.tv_datetime);
            }
        }

        public FolderAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_filemanager, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FolderViewHolder holder = (FolderViewHolder) viewHolder;
            holder.nameText.setText(FileManagerDialog.this.folders.get(position).name);
            // Shows month/day/year, then a run of spaces, then 24-hour time, taken from the
            // folder's lastModified.
            String simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy       HH:mm:ss").format(new Date(FileManagerDialog.this.folders.get(position).lastModified));
            holder.dateText.setText(simpleDateFormat);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // rootDir is read again before navigating, so the top of the breadcrumb
                        // follows the current external storage root.
                        FileManagerDialog.this.rootDir = Environment.getExternalStorageDirectory();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                    try {
                        // position is the one captured at bind time; loadDirectory then replaces
                        // folders and rebinds the rows.
                        FileManagerDialog.this.loadDirectory(new File(FileManagerDialog.this.folders.get(position).path).getAbsolutePath());
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return FileManagerDialog.this.folders.size();
        }
    }

    /**
     * Shows pathItems as a horizontal trail. A tap reloads that entry's path, and loadDirectory
     * turns it into a trail ending at that entry.
     */
    public class PathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class PathViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;

            public PathViewHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.tv_foldername);
            }
        }

        public PathAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PathViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_header, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PathViewHolder holder = (PathViewHolder) viewHolder;
            holder.nameText.setText(FileManagerDialog.this.pathItems.get(position).name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(FileManagerDialog.this.pathItems.get(position).path);
                    // The "ParentRoot" marker path replaces both lists with a single Phone Storage
                    // folder and a single root crumb and leaves currentPath unchanged. Only the
                    // breadcrumb adapter is notified here.
                    if (file.getAbsolutePath().equalsIgnoreCase("ParentRoot")) {
                        try {
                            File rootDir = Environment.getExternalStorageDirectory();
                            FileManagerDialog.this.folders = new ArrayList<>();
                            FileManagerDialog.this.pathItems = new ArrayList<>();
                            FileManagerDialog.this.folders.add(new FileItem("Phone Storage", rootDir.getAbsolutePath(), rootDir.lastModified()));
                            FileManagerDialog.this.pathItems.add(new FileItem("root", "ParentRoot", 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        breadcrumbAdapter.notifyDataSetChanged();
                        return;
                    }
                    FileManagerDialog.this.loadDirectory(file.getAbsolutePath());
                }
            });
        }

        @Override
        public int getItemCount() {
            return FileManagerDialog.this.pathItems.size();
        }
    }
}
