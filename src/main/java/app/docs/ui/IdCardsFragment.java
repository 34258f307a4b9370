/*
 * Shows the files in the ID-Cards folder on external storage as a vertical list of rows with a
 * thumbnail, a numbered name and a modified date. onCreateView wires the views and
 * pull-to-refresh, then calls loadCards, which scans the folder, reverses the listing and installs
 * a new IdCardsAdapter. Each bind attaches DocMoreClickListener and IdCardClickListener. Those
 * listeners reach back through adapter.fragment for selectionMode and through adapter.cards to the
 * same item list the fragment holds, so removals they make are seen here too. Every load resets
 * selectionMode to false.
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

public class IdCardsFragment extends Fragment {

    /**
     * Replaced, not cleared, by each loadCards; the current adapter holds this same list object.
     */
    public ArrayList<IdCardItem> cards;
    public RecyclerView cardList;
    public LinearLayout emptyView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Built once, when the field is initialised, from the external storage root; the trailing
     * slash is part of the path.
     */
    public String folderPath = Environment.getExternalStorageDirectory() + "/PDFCREATE/ID-Cards/";
    public SwipeRefreshLayout refreshLayout;
    /**
     * Read by onBindViewHolder and IdCardClickListener to switch rows between select icon and more
     * button.
     */
    public boolean selectionMode = false;
    public static final int defaultValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3, container, false);

        // Placeholder until loadCards replaces it a few lines below.
        cards = new ArrayList<IdCardItem>();

        emptyView = view.findViewById(R.id.no_pdfs);

        refreshLayout = view.findViewById(R.id.historySwipeRefreshLayout);
        cardList = view.findViewById(R.id.historyRecyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 2000 ms after the pull, and the spinner stays until then. The
                // no-argument Handler uses the current looper, here the main thread, so loadCards
                // touches the views on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCards();
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // initialize layout manager to align the items like verticle listing.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // assigning layout manager to recyclerview.


        cardList.setLayoutManager(layoutManager);

        // The first scan runs synchronously on the main thread while the view is being created.
        loadCards();
        return view;
    }

    /**
     * Builds into a local list and swaps it in whole. It leaves selection mode, installs a fresh
     * adapter and decides the empty-state visibility from the new list.
     */
    public final void loadCards() {
        cards = new ArrayList<IdCardItem>();
        ArrayList<IdCardItem> loaded = new ArrayList<IdCardItem>();
        File folder = new File(folderPath);
        // listFiles returns null when the folder is missing or not a directory. The loop then
        // throws a NullPointerException that the catch absorbs, leaving the list empty and the
        // empty view shown.
        File[] listing = folder.listFiles();

        try {
            for (File file : listing) {
                // Subdirectories, such as the .data folder holding thumbnails, are not listed.
                if (!file.isDirectory()) {
                    loaded.add(new IdCardItem(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // File.listFiles promises no order, so this only flips whatever order the file system
        // returned; it is not a date sort.
        Collections.reverse(loaded);
        cards = loaded;

        System.out.println(" Totle Size Tab3 ======= >>>>>>>> " + cards.size());

        // If this runs while detached, activity is null and the bind throws at the Glide.with null
        // check.
        adapter = new IdCardsAdapter(getActivity(),
                cards);
        // Cleared before the new adapter binds, so fresh rows appear with more buttons; the new
        // items all start unselected.
        selectionMode = false;
        cardList.setAdapter(adapter);
        if (cards.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds IdCardItem rows. Glide uses the activity given at construction, while context comes
     * from the parent view in onCreateViewHolder. The cards list is shared with the fragment and
     * mutated by DocMoreClickListener.
     */
    public class IdCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public Activity activity;
        public ArrayList<IdCardItem> cards;
        public SimpleDateFormat dateFormat;
        // outer fragment, read by the click listeners
        final IdCardsFragment fragment = IdCardsFragment.this;

        /**
         * context stays null until the first onCreateViewHolder.
         */
        public IdCardsAdapter(Activity activity, ArrayList<IdCardItem> cards) {
            this.activity = activity;
            this.cards = cards;
            // Day-month-year with two-digit day and month, in the default locale and time zone.
            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.id_card_item, parent, false);
            IdCardViewHolder viewHolder = new IdCardViewHolder(v);
            // Overwritten on each holder creation; IdCardClickListener uses it to start the
            // viewer.
            context = parent.getContext();
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            IdCardViewHolder holder = (IdCardViewHolder) viewHolder;
            // The number is 1-based, so position 0 shows "1. card.pdf"; it only changes when the
            // row is rebound.
            holder.titleText.setText((position + 1) + ". " + cards.get(position).file.getName());

            // Makes the PDFQR directory under external storage if it is absent; mkdirs also
            // creates missing parents.
            File myDir = new File(Environment.getExternalStorageDirectory(), "/PDFQR");
            if (!myDir.exists()) {
                myDir.mkdirs();
                myDir.mkdir();
            }

            // Thumbnails live in a .data folder beside the PDF, under the name minus its last four
            // characters plus .jpg. For example, ID-Cards/card.pdf maps to
            // ID-Cards/.data/card.jpg. A name shorter than four characters makes substring throw.
            String thumbPath = cards.get(position).file.getParentFile().getAbsolutePath() + "/.data/" + cards.get(position).file.getName().substring(0, cards.get(position).file.getName().length() - 4) + ".jpg";
            System.out.println(" ===== >>>>>>> " + thumbPath);

            // load the thumbnail image into the view
            Glide.with(activity)
                    .load(thumbPath)
                    .into(holder.thumbnail);

            // java.nio.file needs API 26. On IOException the date text is cleared, so a recycled
            // holder shows no other file's date.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = null;
                try {
                    path = Paths.get(cards.get(position).file.getAbsolutePath());
                    FileTime fileTime = null;
                    fileTime = Files.getLastModifiedTime(path);
                    holder.dateText.setText(dateFormat.format(fileTime.toMillis()));
                } catch (IOException e) {
                    holder.dateText.setText("");
                    e.printStackTrace();
                }

            } else {
                // Below API 26 File.lastModified is used; it returns 0 when the file can't be
                // read, which formats as the epoch day.
                String lastModDate = dateFormat.format(cards.get(position).file.lastModified());
                holder.dateText.setText(lastModDate);
            }

            // In selection mode the select icon replaces the more button; otherwise the more
            // button is shown.
            if (selectionMode) {
                if (cards.get(position).selected) {
                    holder.selectIcon.setImageResource(R.drawable.ic_item_select);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.ic_item_unselect);
                }
                holder.moreButton.setVisibility(View.GONE);
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            }
            // The icon image is set in both modes, so a hidden icon already has the right image
            // when selection mode is turned on.
            if (cards.get(position).selected) {
                holder.selectIcon.setImageResource(R.drawable.ic_item_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_item_unselect);
            }

            // New listeners are created on every bind and capture this position; a rebind replaces
            // them with ones holding the current position.
            holder.moreButton.setOnClickListener(new DocMoreClickListener(this, position));
            holder.itemView.setOnClickListener(new IdCardClickListener(this, position, holder));


        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        /**
         * Caches the row's views; the click listeners reach selectIcon through this holder.
         */
        public class IdCardViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView dateText;
            public com.makeramen.roundedimageview.RoundedImageView thumbnail;
            public ImageView moreButton, selectIcon;

            public IdCardViewHolder(View v) {
                super(v);
                titleText = v.findViewById(R.id.contextTextView);
                dateText = v.findViewById(R.id.dateTextView);
                moreButton = v.findViewById(R.id.iv_more);
                selectIcon = v.findViewById(R.id.iv_select);
                thumbnail = v.findViewById(R.id.thumbnail);
            }
        }
    }

    /**
     * A non-static inner class, so an instance exists only with its fragment. selected is toggled
     * by IdCardClickListener and read by onBindViewHolder.
     */
    public class IdCardItem {
        public File file;
        public boolean selected = false;

        public IdCardItem(File file) {
            this.file = file;
        }
    }
}
