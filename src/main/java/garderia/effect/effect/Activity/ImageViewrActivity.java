/*
 * Full-screen pager over the images in the folder that holds the image the screen was opened with,
 * with delete, set-as and share actions for the page on screen. onCreate takes the folder from the
 * parent directory of the "currentImagePath" extra. loadImages filters that folder's listing on a
 * background task and then installs a new ImagePagerAdapter positioned on the opened image.
 * ImagePagerAdapter reads imageList and reuses GestureImageView pages, clearing their Glide
 * requests on recycle. Deleting removes the file, asks the media scanner to rescan its path, sets
 * RESULT_OK and relists the folder, and the screen closes once no image is left.
 */
package garderia.effect.effect.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.dialog.DeleteDialog;
import app.core.base.model.ImageItem;
import app.pdf.export.RecyclingPagerAdapter;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import garderia.effect.effect.R;

public class ImageViewrActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public LinearLayout deleteButton;
    /**
     * Fallback folder, kept only when onCreate cannot take the parent directory of
     * currentImagePath, for example when the extra is missing.
     */
    public String directoryPath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor/");
    public ImagePagerAdapter pagerAdapter;
    public LinearLayout setWallpaperButton;
    public LinearLayout shareButton;
    public ViewPager viewPager;


    /**
     * Images of the current folder; onPostExecute replaces the whole list.
     */
    public ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Starts from the "currentposition" extra and is overwritten with the index of
     * currentImagePath whenever a listing contains that path.
     */
    public int currentPosition = 0;
    public String currentImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation_viewr);
        this.backButton = findViewById(R.id.iv_back);
        this.setWallpaperButton = findViewById(R.id.lv_set_as_wallpapers);
        this.deleteButton = findViewById(R.id.lv_delete);
        this.shareButton = findViewById(R.id.lv_share);
        this.currentImagePath = getIntent().getStringExtra("currentImagePath");
        this.currentPosition = getIntent().getIntExtra("currentposition", 0);

        try {
            // For example, /x/PhotoEditor/a.jpg gives /x/PhotoEditor, so the images beside the
            // opened one can be paged through.
            this.directoryPath = new File(this.currentImagePath).getParentFile().getAbsolutePath();
        } catch (Exception e) {

            e.printStackTrace();
        }
        this.viewPager = findViewById(R.id.viewPager);
        this.setWallpaperButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // The pager gets its adapter only after the listing finishes, so it stays blank until
        // then.
        loadImages();
    }

    public class ImagePagerAdapter extends RecyclingPagerAdapter {


        public class ImagePageHolder extends RecyclingPagerAdapter.ViewHolder {
            public final GestureImageView imageView;

            public ImagePageHolder(ViewGroup viewGroup) {
                // The GestureImageView is the page view itself; there is no wrapping layout.
                this(new GestureImageView(viewGroup.getContext()));
            }

            private ImagePageHolder(GestureImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }

        @Override
        public RecyclingPagerAdapter.ViewHolder createItem(ViewGroup viewGroup) {
            ImagePageHolder imagePageHolder = new ImagePageHolder(viewGroup);
            Settings settings = imagePageHolder.imageView.getController().getSettings();
            // Allows zoom up to 6x, with double tap zooming to 3x; rotation is enabled with the
            // library's rotation restriction switched on.
            settings.setMaxZoom(6.0f);
            settings.setRestrictRotation(true);
            settings.setRotationEnabled(true);
            settings.setDoubleTapZoom(3.0f);
            // Lets the zoomable image and the pager share touch scrolling
            imagePageHolder.imageView.getController().enableScrollInViewPager(viewPager);
            return imagePageHolder;
        }

        @Override
        public int getCount() {
            return ImageViewrActivity.this.imageList.size();
        }

        @Override
        public void bindItem(RecyclingPagerAdapter.ViewHolder viewHolder, int i) {
            // Position i indexes imageList directly, so the page count and the paths come from the
            // same list.
            Glide.with(ImageViewrActivity.this).load(ImageViewrActivity.this.imageList.get(i).path).into(((ImagePageHolder) viewHolder).imageView);
        }

        @Override
        public void recycleItem(RecyclingPagerAdapter.ViewHolder viewHolder) {
            GestureImageView imageView = ((ImagePageHolder) viewHolder).imageView;
            // Cancels any pending load for this view and drops its drawable, so a reused page does
            // not briefly show an earlier image.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    public void loadImages() {
        try {
            // Filled off the main thread and handed to the activity only in onPostExecute.
            final ArrayList<ImageItem> imageList = new ArrayList<>();
            File file = new File(this.directoryPath);
            if (file.exists()) {
                // The directory is listed on the calling thread; only the filtering runs in the
                // background.
                File[] files = file.listFiles();
                Log.d("Files", "Size: " + files.length);
                new AsyncTask<Void, Void, Void>() {

                    @SuppressLint("StaticFieldLeak")
                    @Override
                    public Void doInBackground(Void... params) {
                        for (int i = 0; i < files.length; i++) {
                            Log.d("Files", "FileName:" + files[i].getName());
                            // Math.max keeps the substring end from going negative for names
                            // shorter than 4 characters; for example, "a.j" logs an empty name.
                            Log.d("Files", "FileName:" + files[i].getName().substring(0, Math.max(0, files[i].getName().length() - 4)));
                            // The suffix test runs on the lower-cased name, so "A.JPG" is kept and
                            // "a.txt" is skipped.
                            if (files[i].getName().toLowerCase().endsWith(".png") || files[i].getName().toLowerCase().endsWith(".jpg") || files[i].getName().toLowerCase().endsWith(".jpeg") || files[i].getName().toLowerCase().endsWith("gif")) {
                                imageList.add(new ImageItem(files[i].getName(), files[i].getAbsolutePath(), false, null, files[i].lastModified(), files[i].length()));
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // The new list replaces the old one only here, so the pager never sees its
                        // list change without a new adapter.
                        ImageViewrActivity.this.imageList = imageList;
                        // Linear search for the opened path. If it is not found, currentPosition
                        // keeps its earlier value.
                        int i = 0;
                        while (true) {
                            if (i >= ImageViewrActivity.this.imageList.size()) {
                                break;
                            }
                            if (ImageViewrActivity.this.imageList.get(i).path.equalsIgnoreCase(ImageViewrActivity.this.currentImagePath)) {
                                ImageViewrActivity.this.currentPosition = i;
                                break;
                            }
                            i++;
                        }
                        // An empty folder, for example after its last image was deleted elsewhere,
                        // closes the viewer.
                        if (ImageViewrActivity.this.imageList.size() == 0) {
                            ImageViewrActivity.this.finish();
                            return;
                        }
                        // A fresh adapter on each load rebuilds every page from the new list.
                        ImageViewrActivity.this.pagerAdapter = new ImagePagerAdapter();
                        ImageViewrActivity.this.viewPager.setAdapter(ImageViewrActivity.this.pagerAdapter);
                        ImageViewrActivity.this.viewPager.setCurrentItem(ImageViewrActivity.this.currentPosition);
                    }
                }.execute(new Void[0]);
            }
        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
            // A folder that cannot be listed closes the viewer, as an empty one does.
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's resource id; every case returns.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.lv_delete:
                Dialog dialog = new DeleteDialog(ImageViewrActivity.this, new DeleteDialog.DeleteListener() {
                    @Override
                    public void onConfirm() {

                        // RESULT_OK is set before deleting, so the caller is told to refresh
                        // even when this screen closes right away.
                        ImageViewrActivity.this.setResult(RESULT_OK);
                        if (ImageViewrActivity.this.imageList.size() == 1) {
                            new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path).delete();
                            // Asks the media scanner to rescan the deleted path so the media store
                            // can update its entry; the completion callback is empty.
                            MediaScannerConnection.scanFile(ImageViewrActivity.this.getApplicationContext(), new String[]{new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            ImageViewrActivity.this.finish();
                            return;
                        }
                        new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path).delete();
                        MediaScannerConnection.scanFile(ImageViewrActivity.this.getApplicationContext(), new String[]{new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        // Relisting rebuilds the pager and moves it back to currentImagePath if
                        // that file still exists.
                        ImageViewrActivity.this.loadImages();
                    }

                });
                // The window background is transparent, so only the dialog's own layout is drawn.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                return;
            case R.id.lv_set_as_wallpapers:
                
                // ACTION_ATTACH_DATA with an image type lets the user pick an app to use the
                // image, for example as a wallpaper.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    Uri uri = FileProvider.getUriForFile(this, "garderia.effect.effect.provider", new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path));
                    // The read grant lets the receiving app read the content Uri.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.setDataAndType(uri, "image/*");
                } else {
                    // Before API 24 a plain file Uri can be passed to the receiving app.
                    Uri uri = Uri.fromFile(new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path));
                    
                    intent.setDataAndType(uri, "image/*");
                }
                intent.putExtra("mimeType", "image/*");
                startActivity(Intent.createChooser(intent, "Set as:"));
                return;
            case R.id.lv_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                
                
                shareIntent.setType("image/*");
                
                // Chooses the Uri the same way as set-as: a FileProvider content Uri from API 24,
                // a file Uri before that.
                Uri shareUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "garderia.effect.effect.provider", new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path)) : Uri.fromFile(new File(ImageViewrActivity.this.imageList.get(ImageViewrActivity.this.viewPager.getCurrentItem()).path));
                
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The read grant is only needed for a content Uri, so it is added only on API
                    // 24 and above.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(shareIntent, "Share image using"));
                return;
            default:
                return;
        }
    }
}
