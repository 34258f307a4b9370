/*
 * Lists the .csv, .txt, .png, .jpeg and .jpg files found under a QRCode folder on external
 * storage, including its subfolders, and shows them in a vertical RecyclerView. onCreateView wires
 * the layout and loads the list once. A swipe-down reloads it after a two-second delay. Each
 * reload scans the disk again into new FileItem objects and installs a fresh HistoryAdapter that
 * holds the same list object, so click listeners that remove or toggle items through the adapter
 * change the fragment's files too. The selectMode flag decides at bind time whether each row shows
 * a select icon or a more button.
 */
package app.docs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import garderia.effect.effect.R;

public class HistoryFragment extends Fragment {

    /**
     * Built once, when the fragment is constructed, from the external storage root path plus
     * "/QRCode/"; File drops the trailing slash when it is used.
     */
    public String qrCodeDir = Environment.getExternalStorageDirectory().getPath() + "/QRCode/";
    public static final int INITIAL_INDEX = 0;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced on every reloadAdapter call. The adapter receives this same list object, so rows
     * removed through the adapter are gone from here as well.
     */
    public ArrayList<FileItem> files;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    /**
     * Read when rows are bound and when a row is tapped; a change shows on screen only after rows
     * are bound again.
     */
    public boolean selectMode = false;
    public RecyclerView.Adapter adapter;


    public HistoryFragment() {

    }

    /**
     * Rescans the disk and installs a new adapter instead of updating the old one, so every
     * FileItem starts unselected after a reload. It needs recyclerView, so it can only run once
     * onCreateView has found that view.
     */
    public final void reloadAdapter() {
        files = scanFiles();
        System.out.println(" Totle Size Tab1 ======= >>>>>>>> " + files.size());
        adapter = new HistoryAdapter(getActivity(), files);
        recyclerView.setAdapter(adapter);
    }

    public final ArrayList<FileItem> scanFiles() {
        return scanFiles(new File(qrCodeDir));
    }

    /**
     * Walks dir depth-first. Subfolders are scanned by a recursive call and their matches are
     * added in place. A file is kept only when its name ends with one of the five listed
     * extensions, matched case-sensitively, so a name ending in ".JPG" is skipped.
     */
    private ArrayList<FileItem> scanFiles(File dir) {
        ArrayList<FileItem> files = new ArrayList<>();
        File listFiles[] = dir.listFiles();
        try {
            // If dir is missing or can't be listed, listFiles gives null and the loop throws; the
            // catch turns that into an empty list. A failing subfolder loses only its own files,
            // since its recursive call catches for itself.
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    files.addAll(scanFiles(file));
                } else {
                    if (file.getName().endsWith(".csv") || file.getName().endsWith(".txt") || file.getName().endsWith(".png") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg")) {
                        files.add(new FileItem(file));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reverses the list built at this level. Each recursive call has already reversed its own
        // result before it was added, so a subfolder's files are reversed twice and end in listing
        // order, while this level's entries are reversed. Example: x, then sub holding p and q,
        // then y gives y, p, q, x.
        Collections.reverse(files);
        return files;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab1, container, false);
        files = new ArrayList<>();

        swipeRefresh = view.findViewById(R.id.historySwipeRefreshLayout);
        recyclerView = view.findViewById(R.id.historyRecyclerView);

        // initialise the items on swipe down..!!
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The no-argument Handler binds to the looper of the thread running onRefresh, the
                // main thread. The reload and setRefreshing(false) therefore run there after 2000
                // ms, and the spinner stays up for that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadAdapter();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // The first scan runs synchronously on the main thread while the view is being created.
        reloadAdapter();
        return view;
    }

    /**
     * Non-static inner class, so it reads the enclosing fragment's selectMode directly and passes
     * the fragment to the listeners through its fragment field. Rows come from items, the list
     * handed in by reloadAdapter.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {

        public Activity activity;

        public ArrayList<FileItem> items;
        public Context context;
        public SimpleDateFormat dateFormat;

        // enclosing fragment, used by the click listeners
        public final HistoryFragment fragment = HistoryFragment.this;

        public HistoryAdapter(Activity activity, ArrayList<HistoryFragment.FileItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
            HistoryViewHolder myViewHolder = new HistoryViewHolder(view);
            // context and dateFormat are first set here, and onBindViewHolder reads both, so a row cannot be
            // bound before the first view is created.
            context = parent.getContext();
            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;

            // Numbers rows from 1, so position 0 shows "1. " before the file name. After a
            // removal, the later rows must be bound again for their numbers to move up.
            holder.nameText.setText((position + 1) + ". " + items.get(position).file.getName());
            File f = new File(items.get(position).file.getPath());
            // API 26 and later read the time through java.nio. If that throws, the date text is
            // cleared, so no earlier bind's date stays in this holder. Older versions use
            // File.lastModified, which gives 0 for a missing file.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Path path = Paths.get(items.get(position).file.getPath());
                try {
                    FileTime fileTime = Files.getLastModifiedTime(path);
                    String date = dateFormat.format(fileTime.toMillis());
                    holder.dateText.setText(date);
                } catch (IOException e) {
                    holder.dateText.setText("");
                    e.printStackTrace();
                }
            } else {
                String date = dateFormat.format(f.lastModified());
                holder.dateText.setText(date);
            }

            // In select mode the more button is hidden and the select icon shows the item's flag;
            // outside it, the select button is hidden and the more button shown.
            if (selectMode) {
                if (items.get(position).selected) {
                    holder.selectButton.setImageResource(R.drawable.ic_item_select);
                } else {
                    holder.selectButton.setImageResource(R.drawable.ic_item_unselect);
                }
                holder.moreButton.setVisibility(View.GONE);
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            }

            // Sets the icon in either mode, so a hidden select button already matches the item's
            // flag.
            if (items.get(position).selected) {
                holder.selectButton.setImageResource(R.drawable.ic_item_select);
            } else {
                holder.selectButton.setImageResource(R.drawable.ic_item_unselect);
            }

            // Checks the whole path, not only its ending. Any path containing ".txt" gets the
            // fixed qrstatic image, and every other file, .csv included, is loaded by Glide from
            // its path.
            if (items.get(position).file.getPath().contains(".txt")) {
                Glide.with(context)
                        .load(R.drawable.qrstatic)
                        .into(holder.thumbnail);
            } else {
                Glide.with(context)
                        .load(items.get(position).file.getPath())
                        .into(holder.thumbnail);
            }

            // Both listeners capture the position of this bind. They point at the right item only
            // while the row is bound again whenever items before it are removed.
            holder.moreButton.setOnClickListener(new MoreOptionsClickListener(this, position));

            holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));

        }


        /**
         * Looks up the row's views from history_item once per holder, so binding doesn't search
         * for them again.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {

            public TextView dateText, nameText;
            public ImageView moreButton, selectButton;

            public RoundedImageView thumbnail;


            public HistoryViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.contextTextView);
                dateText = itemView.findViewById(R.id.dateTextView);

                moreButton = itemView.findViewById(R.id.iv_more);
                selectButton = itemView.findViewById(R.id.iv_select);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                LinearLayout ll = itemView.findViewById(R.id.linera_main);

            }
        }
    }

    /**
     * Inner class, so each item keeps a reference to the fragment that created it. selected starts
     * false and is flipped by ItemClickListener in select mode.
     */
    public class FileItem {

        public File file;
        public boolean selected = false;

        public FileItem(File file) {
            this.file = file;
        }
    }


}
