/*
 * Lets the user pick one image in two steps: first from a three-column grid of folders, then from
 * a grid of the chosen folder's images. Tapping an image returns its path as this activity's
 * result and closes it. GalleryLoader hands the folder data to a callback, which stores it in
 * folderData. Both adapters read folderData and selectedFolderIndex, and report zero items until
 * that data is present. Which of the two RecyclerViews is visible records the current step. Back
 * and cancel return from the image grid to the folder grid before they close the screen.
 */
package garderia.effect.effect.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.export.SpacingItemDecoration;

import com.bumptech.glide.Glide;

import java.io.File;

import garderia.effect.effect.R;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Index into folderData.folders of the folder whose images fill the image grid. It stays -1
     * until a folder is tapped, and SubImageAdapter then counts zero images because get(-1)
     * throws.
     */
    public int selectedFolderIndex = -1;
    public media.image.gallery.loader.model.Gallery folderData;
    public FolderAdapter folderAdapter;
    public SubImageAdapter subImageAdapter;
    public RecyclerView subRecyclerView;
    /**
     * Absolute parent directory of the chosen folder's first image. An empty string means nothing
     * is chosen. The path is kept alongside the index so the folder can be found again by
     * directory when the folder list is replaced.
     */
    public String selectedFolderPath = "";
    public RecyclerView folderRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set before the
        // content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery2);
        folderRecyclerView = findViewById(R.id.recycleview_folder);
        subRecyclerView = findViewById(R.id.recycleview_sub);
        folderAdapter = new GalleryActivity.FolderAdapter();
        subImageAdapter = new GalleryActivity.SubImageAdapter();
        // Both grids use three columns with a 10-unit SpacingItemDecoration, so they look the same
        // and their cells take the same size from the view holders.
        GridLayoutManager folderLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        folderRecyclerView.setLayoutManager(folderLayoutManager);
        folderRecyclerView.addItemDecoration(new SpacingItemDecoration(10));
        folderRecyclerView.setAdapter(folderAdapter);
        GridLayoutManager subLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        subRecyclerView.setLayoutManager(subLayoutManager);
        subRecyclerView.addItemDecoration(new SpacingItemDecoration(10));
        subRecyclerView.setAdapter(subImageAdapter);
        try {
            // Clearing the data before loading makes both adapters' getItemCount fall into their
            // catch blocks and return 0 until the callback stores a result.
            folderData = null;
            media.image.gallery.loader.GalleryLoader.INSTANCE.load(this, new media.image.gallery.loader.callback.LoadCallback() {
                @Override
                public void onLoaded(Object obj) {
                    // The loaded object replaces the whole folder list, so the folder grid is
                    // refreshed at once, before the saved selection is looked up.
                    GalleryActivity.this.folderData = (media.image.gallery.loader.model.Gallery) obj;
                    GalleryActivity.this.folderAdapter.notifyDataSetChanged();
                    // reopen the previously selected folder, if any
                    if (!GalleryActivity.this.selectedFolderPath.equalsIgnoreCase("")) {
                        // Linear search over the folders, matching each folder's first-image
                        // parent directory against the saved path, ignoring case. For example, the
                        // saved path "/sdcard/DCIM/Camera" matches a folder whose first image is
                        // "/sdcard/DCIM/Camera/a.jpg". The first match becomes the selected index.
                        // With no match, selectedFolderIndex keeps its old value.
                        int i = 0;
                        while (true) {
                            if (i >= GalleryActivity.this.folderData.folders.size()) {
                                break;
                            } else if (GalleryActivity.this.selectedFolderPath.equalsIgnoreCase(new File(GalleryActivity.this.folderData.folders.get(i).images.get(0).path).getParentFile().getAbsolutePath())) {
                                GalleryActivity.this.selectedFolderIndex = i;
                                GalleryActivity.this.subImageAdapter.notifyDataSetChanged();
                                return;
                            } else {
                                i++;
                            }
                        }
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A hidden folder grid means the image grid
                // is showing, so cancel steps back to the folders instead of closing.
                if (GalleryActivity.this.folderRecyclerView.getVisibility() == View.GONE) {
                    GalleryActivity.this.subRecyclerView.setVisibility(View.GONE);
                    GalleryActivity.this.folderRecyclerView.setVisibility(View.VISIBLE);
                    return;
                }
                GalleryActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back press follows the same rule as the cancel button: from the image grid it returns to
        // the folders, and only from the folder grid does it fall through to the default finish.
        if (folderRecyclerView.getVisibility() == View.GONE) {
            subRecyclerView.setVisibility(View.GONE);
            folderRecyclerView.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public FolderAdapter() {
        }

        @Override
        public int getItemCount() {
            // Any exception here, including a null folderData before loading completes, is
            // reported as an empty grid.
            try {
                return GalleryActivity.this.folderData.folders.size();
            } catch (Exception exception) {
                exception.printStackTrace();
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
            // Each folder cell shows the folder name, its image count as text, and its first image
            // loaded by Glide as the thumbnail.
            GalleryActivity.FolderAdapter.FolderViewHolder folderViewHolder = (GalleryActivity.FolderAdapter.FolderViewHolder) viewholder;
            folderViewHolder.nameText.setText(GalleryActivity.this.folderData.folders.get(position).name);
            TextView textView = folderViewHolder.countText;
            textView.setText(new StringBuilder("").append(GalleryActivity.this.folderData.folders.get(position).images.size()).toString());
            Glide.with(GalleryActivity.this.getApplicationContext()).load(GalleryActivity.this.folderData.folders.get(position).images.get(0).path).into(folderViewHolder.thumbnail);
            // A tap stores the position and the folder's directory, refreshes the image adapter
            // for the new index, then hides the folder grid and shows the image grid.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        GalleryActivity.this.selectedFolderIndex = position;
                        // The path lookup has its own try, so a failure here still leaves the
                        // index set and lets the switch to the image grid go ahead.
                        try {
                            GalleryActivity.this.selectedFolderPath = new File(GalleryActivity.this.folderData.folders.get(position).images.get(0).path).getParentFile().getAbsolutePath();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        GalleryActivity.this.subImageAdapter.notifyDataSetChanged();
                        GalleryActivity.this.folderRecyclerView.setVisibility(View.GONE);
                        GalleryActivity.this.subRecyclerView.setVisibility(View.VISIBLE);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.items_folder, viewgroup, false);
            return new GalleryActivity.FolderAdapter.FolderViewHolder(view);
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public TextView countText;
            public ImageView thumbnail;
            public TextView nameText;

            public FolderViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.lv_cardview);
                nameText = view.findViewById(R.id.tvFolderName);
                countText = view.findViewById(R.id.tvcount);
                thumbnail = view.findViewById(R.id.imgThumbnail);
                ImageView playIcon = view.findViewById(R.id.iv_play);
                ImageView selectionIcon = view.findViewById(R.id.iv_selection);
                // Cell size is taken from the screen width, not from the parent. Width is
                // screenWidth / 3.25 and height is screenWidth / 2.8. On a 1080-pixel-wide screen
                // that gives 332 × 385 pixels, which leaves room for three columns plus spacing.
                int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                double screenWidth2 = (double) screenWidth;
                itemLayout.getLayoutParams().width = (int) (screenWidth2 / 3.25d);
                itemLayout.getLayoutParams().height = (int) (screenWidth2 / 2.8d);
            }
        }
    }

    public class SubImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public SubImageAdapter() {
        }

        @Override
        public int getItemCount() {
            // Returns 0 when data is missing, when there are no folders, or when
            // selectedFolderIndex is out of range (such as the initial -1). Otherwise it returns
            // the image count of the selected folder.
            int i;
            try {
                i = GalleryActivity.this.folderData.folders.size();
            } catch (Exception exception) {
                exception.printStackTrace();
                return 0;
            }
            if (i == 0) {
                return 0;
            }
            try {
                return GalleryActivity.this.folderData.folders.get(GalleryActivity.this.selectedFolderIndex).images.size();
            } catch (Exception exception1) {
                exception1.printStackTrace();
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
            GalleryActivity.SubImageAdapter.SubImageViewHolder subImageViewHolder = (GalleryActivity.SubImageAdapter.SubImageViewHolder) viewholder;
            // Image cells bind only a thumbnail, which Glide loads from the image path at this
            // position in the selected folder.
            Glide.with(GalleryActivity.this.getApplicationContext()).load(GalleryActivity.this.folderData.folders.get(GalleryActivity.this.selectedFolderIndex).images.get(position).path).into(subImageViewHolder.thumbnail);
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The intent that started this activity is returned with the chosen image path
                    // added.
                    GalleryActivity.this.setResult(RESULT_OK, GalleryActivity.this.getIntent().putExtra("ImageSticker", GalleryActivity.this.folderData.folders.get(GalleryActivity.this.selectedFolderIndex).images.get(position).path));
                    GalleryActivity.this.finish();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
            // Reuses the folder cell layout. The holder below hides its text views, so only the
            // thumbnail shows.
            View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.items_folder, viewgroup, false);
            return new GalleryActivity.SubImageAdapter.SubImageViewHolder(view);
        }

        public class SubImageViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public TextView countText;
            public ImageView thumbnail;
            public TextView nameText;

            public SubImageViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.lv_cardview);
                nameText = view.findViewById(R.id.tvFolderName);
                countText = view.findViewById(R.id.tvcount);
                thumbnail = view.findViewById(R.id.imgThumbnail);
                ImageView playIcon = view.findViewById(R.id.iv_play);
                ImageView selectionIcon = view.findViewById(R.id.iv_selection);
                // Name and count are hidden because image cells have no label, while the layout is
                // shared with folder cells.
                nameText.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                double screenWidth2 = (double) screenWidth;
                itemLayout.getLayoutParams().width = (int) (screenWidth2 / 3.25d);
                itemLayout.getLayoutParams().height = (int) (screenWidth2 / 2.8d);
            }
        }
    }
}
