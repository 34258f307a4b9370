/*
 * Shows the files in the Doc-Scanner folder on external storage as a list of ScannedDocument rows
 * with a thumbnail, a name and a modified date. onCreateView and loadDocuments both scan the
 * folder, skip directories, reverse the result and install a fresh ScannedDocsAdapter. Each bind
 * attaches PdfItemClickListener and PdfMoreClickListener with the row's File, position and
 * adapter. The fragment's selectionMode decides whether rows show select icons or more buttons.
 */
package app.docs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import app.docs.model.ScannedDocument;
import garderia.effect.effect.R;

public class ScannedDocsFragment extends Fragment {

    /**
     * Replaced on every load; the click listeners reach this fragment through adapter.fragment.
     */
    public ScannedDocsAdapter adapter;
    public RecyclerView docsList;
    public ArrayList<ScannedDocument> documents;
    /**
     * Read during binding; loadDocuments resets it to false.
     */
    public boolean selectionMode = false;


    @Override
    public void onResume() {
        // Does nothing beyond the superclass, so returning to this screen does not rescan the
        // folder.
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab2, container, false);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        docsList = view.findViewById(R.id.rvDocs);
        documents = new ArrayList<ScannedDocument>();

        LinkedHashSet<String> myList = new LinkedHashSet<String>();
        File docsFolder = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/Doc-Scanner/");
        try {
            // If the folder is missing, listFiles returns null and the outer catch absorbs the
            // NullPointerException, leaving documents empty. The inner catches keep one failing
            // ScannedDocument from stopping the rest of the loop.
            for (File file : docsFolder.listFiles()) {
                try {
                    if (!file.isDirectory()) {
                        try {

                            documents.add(new ScannedDocument(file.getAbsolutePath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println(" Totle Size Tab2 ======= >>>>>>>> " + documents.size());

        // Flips the listing order returned by listFiles; no sort by date happens.
        Collections.reverse(documents);

        // getActivity() is non-null while onCreateView runs. The adapter gets the activity for
        // Glide and the application context for its context field.
        adapter = new ScannedDocsAdapter(getActivity(), getActivity().getApplicationContext(), documents);
        docsList.setAdapter(adapter);

        // The layout manager is set after the adapter; the list lays out once both are present.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        docsList.setLayoutManager(layoutManager);
        return view;
    }

    /**
     * Rebuilds the list and the adapter from the folder. As in onCreateView, directories (such as
     * the .data thumbnail folder) are skipped.
     */
    public final void loadDocuments() {
        documents = new ArrayList<ScannedDocument>();
        File docsFolder = new File(Environment.getExternalStorageDirectory() + "/PDFCREATE/Doc-Scanner/");
        try {
            // A null listing throws here and is caught below, producing an empty list.
            for (File file : docsFolder.listFiles()) {
                try {
                    if (!file.isDirectory()) {
                        documents.add(new ScannedDocument(file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(documents);
        // Cleared before setAdapter so the new rows bind without select icons. Because
        // getActivity() is dereferenced below, a call while detached throws.
        selectionMode = false;
        adapter = new ScannedDocsAdapter(getActivity(),getActivity().getApplicationContext(),documents);
        docsList.setAdapter(adapter);
    }

    /**
     * Binds ScannedDocument rows, reading each row's selected flag and the fragment's
     * selectionMode, and hands each row's File to the two click listeners.
     */
    public class ScannedDocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public Activity activity;
        public ArrayList<ScannedDocument> items;
        public SimpleDateFormat dateFormat;
        // outer fragment, read by the click listeners
        public final ScannedDocsFragment fragment = ScannedDocsFragment.this;

        /**
         * Caches the row's views; selectIcon and moreButton switch visibility with selection mode.
         */
        public class DocViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView dateText;
            public ImageView thumbnail;
            public ImageView selectIcon;
            public ImageView moreButton;

            public DocViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.docname);
                dateText = itemView.findViewById(R.id.doctimestamp);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                selectIcon = itemView.findViewById(R.id.iv_select);
                moreButton = itemView.findViewById(R.id.iv_more);
            }
        }

        /**
         * context is the application context passed in, unlike IdCardsAdapter, which takes it from
         * the parent view.
         */
        public ScannedDocsAdapter(Activity activity, Context ctx, ArrayList<ScannedDocument> items) {
            context = ctx;
            this.activity = activity;
            this.items = items;
            // Each adapter construction reinstalls the same empty VM policy as onCreateView.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            ctx.getFilesDir().getAbsolutePath();
            // Day-month-year with two-digit day and month, in the default locale and time zone.
            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a view from item_tab2 layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab2, parent, false);
            // viewType is ignored, since getItemViewType always returns 0.
            DocViewHolder viewHolder = new DocViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // set values for views in item_tab2
            DocViewHolder docViewHolder = (DocViewHolder) holder;
            // The File is rebuilt from the stored path string on every bind.
            File f = new File(items.get(position).path);
            docViewHolder.nameText.setText(f.getName());

            // Same thumbnail scheme as the ID-card list: a .data folder beside the PDF, with the
            // last four name characters swapped for .jpg.
            String thumbPath = f.getParentFile().getAbsolutePath() + "/.data/" + f.getName().substring(0,f.getName().length()-4) + ".jpg";
            System.out.println(" ===== >>>>>>> " + thumbPath);

            // load the thumbnail image into the view
            Glide.with(activity)
                    .load(thumbPath)
                    .into(docViewHolder.thumbnail);


            // In selection mode the select icon replaces the more button; otherwise the more
            // button is shown.
            if (selectionMode) {
                if (items.get(position).selected) {
                    docViewHolder.selectIcon.setImageResource(R.drawable.ic_item_select);
                } else {
                    docViewHolder.selectIcon.setImageResource(R.drawable.ic_item_unselect);
                }
                docViewHolder.moreButton.setVisibility(View.GONE);
                docViewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                docViewHolder.selectIcon.setVisibility(View.GONE);
                docViewHolder.moreButton.setVisibility(View.VISIBLE);
            }
            // Sets the icon image in both modes, so it is already correct when selection mode
            // turns on.
            if (items.get(position).selected) {
                docViewHolder.selectIcon.setImageResource(R.drawable.ic_item_select);
            } else {
                docViewHolder.selectIcon.setImageResource(R.drawable.ic_item_unselect);
            }
            // java.nio.file exists only from API 26. If reading the time fails, the date text is
            // cleared rather than keeping what the recycled view last showed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path file = Paths.get(f.getAbsolutePath());
                FileTime fileTime = null;
                try {
                    fileTime = Files.getLastModifiedTime(file);
                    docViewHolder.dateText.setText(dateFormat.format(fileTime.toMillis()));
                } catch (IOException e) {
                    docViewHolder.dateText.setText("");
                    e.printStackTrace();
                }

            } else {
                // Below API 26 File.lastModified is used; it yields 0 for an unreadable file,
                // which formats as the epoch day.
                String lastModDate = dateFormat.format(f.lastModified());
                docViewHolder.dateText.setText(lastModDate);
            }

            // Listeners are rebuilt on every bind with this row's position and File, so a rebind
            // replaces ones holding an old position.
            docViewHolder.itemView.setOnClickListener(new PdfItemClickListener(this, position, docViewHolder, f));
            docViewHolder.moreButton.setOnClickListener(new PdfMoreClickListener(this, f, position));

        }

        @Override
        public int getItemCount() {
            // return number of items
            return items.size();
        }

        /**
         * A single view type, so every holder comes from item_tab2.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

}
