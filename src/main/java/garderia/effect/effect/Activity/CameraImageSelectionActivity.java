/*
 * Photo capture runs in one loop. The camera button, or an add cell in the list, checks the CAMERA
 * permission and asks for it with request 100 if needed. It then makes an empty JPEG through
 * createImageFile and starts the camera with request 1888, which writes into that file.
 * onActivityResult decodes the file, writes it back as JPEG and appends its path to
 * selectedImages. SelectionAdapter reads selectedImages straight from the activity on each call,
 * and the remove listeners reach the same list through adapter.activity, so each change to the
 * list is followed by a notify call.
 */
package garderia.effect.effect.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.GoogleAdsHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import garderia.effect.effect.R;

/**
 * Lets the user take photos with the camera and keeps their paths in a list shown by
 * SelectionAdapter. "Done" passes a copy of that list on to SelectionListActivity. With the
 * "idcardSelect" extra set, taking photos stops at "selectimageCount" (two when it is not sent).
 */
public class CameraImageSelectionActivity extends AppCompatActivity {
    public Button cameraButton;
    /**
     * Paths of captured photos in capture order, and also the adapter's data. The whole list
     * object is replaced on restore and on request 999, so other code must read it through this
     * field.
     */
    public ArrayList<String> selectedImages = new ArrayList<>();
    public RecyclerView recyclerView;
    public SelectionAdapter adapter;
    /**
     * Path of the file handed to the camera by the last createImageFile call. onActivityResult
     * reads it, so only the most recent capture is tracked. It is kept with selectedImages in the
     * saved instance state, so a capture survives the activity being recreated meanwhile.
     */
    public String currentPhotoPath;
    /**
     * Read from the idcardSelect extra in onCreate and forwarded to SelectionListActivity by the
     * done button.
     */
    public boolean isIdCardSelect = false;
    /**
     * Consulted only together with isIdCardSelect, by the camera button and by the add cell.
     */
    public int selectImageCount = 2;

    /**
     * Creates a new empty .jpg in a .thumbnail folder under the app's external Pictures directory
     * and records its path in currentPhotoPath before returning it. The name is JPEG_ plus a
     * yyyyMMdd_HHmmss stamp and an underscore, and createTempFile adds a generated part to that,
     * so two captures in the same second still get distinct files. An IOException from
     * createTempFile reaches the caller, which then skips the capture.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File thumbFolder = new File(storageDir, ".thumbnail");
        // Creates the folder on first use, so later calls find it in place.
        if (!thumbFolder.exists()) {
            thumbFolder.mkdirs();
            thumbFolder.mkdir();
        }
        File image = File.createTempFile(imageFileName, ".jpg", thumbFolder);
        this.currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera_image_selection);
        // The restored list replaces the empty initial one before the adapter is created, so the
        // restored entries show from the first layout.
        if (savedInstanceState != null) {
            this.currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            this.selectedImages = savedInstanceState.getStringArrayList("selectedImages");
        }
        this.isIdCardSelect = this.getIntent().getBooleanExtra("idcardSelect", false);
        // 1 or 2 sides as IdCardActivity chose; 0 or no extra keeps the limit of two.
        if (this.getIntent().getIntExtra("selectimageCount", 0) != 0) {
            this.selectImageCount = this.getIntent().getIntExtra("selectimageCount", 0);
        }
        this.recyclerView = this.findViewById(R.id.album_recycler);
        this.cameraButton = this.findViewById(R.id.camera_button);
        this.adapter = new SelectionAdapter();
        // A horizontal strip that is not reversed, so index 0 sits at the start.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        ));
        this.recyclerView.setAdapter(this.adapter);
        // Tells RecyclerView that adapter changes never alter its own size, so it need not
        // re-measure itself on each change.
        this.recyclerView.setHasFixedSize(true);
        RecyclerView.RecycledViewPool viewPool = this.recyclerView.getRecycledViewPool();
        // View type 0 is the image cell (see getItemViewType), so up to 10 image holders are kept
        // for reuse.
        viewPool.setMaxRecycledViews(0, 10);
        this.findViewById(R.id.gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Copies the paths into a new list, so the extra does not share the list
                    // object this activity keeps changing.
                    final ArrayList<String> selectionCopy = new ArrayList();

                    for (int i = 0; i < selectedImages.size(); i++) {
                        selectionCopy.add(selectedImages.get(i));
                    }

                    // With no photos taken, the button does nothing.
                    if (selectionCopy.size() != 0) {
                        Intent intent = new Intent(getApplicationContext(), SelectionListActivity.class);
                        intent.putExtra("selectionList", selectionCopy);
                        intent.putExtra("idcardSelect", isIdCardSelect);
                        try {
                            startActivityForResult(intent, 999);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.findViewById(R.id.img_select_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap, since the permission can be withdrawn while the app runs.
                int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                try {
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // Request 100 is answered in onRequestPermissionsResult, which starts the
                        // capture itself when access is granted, so the user need not tap again.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {

                        // In ID card mode at most selectImageCount photos are taken.
                        if (isIdCardSelect && selectedImages.size() == selectImageCount) {
                            // Example: with a limit of 2 and two paths listed, size 2 == 2, so
                            // this toast shows and no file is created.
                            Toast.makeText(getApplicationContext(), "Id Card Select Max " + selectImageCount + " Images", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        File photoFile = null;
                        try {
                            // Creating the file also sets currentPhotoPath, which onActivityResult
                            // reads for request 1888.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // This only fills in the stack trace and logs nothing. photoFile stays
                            // null, so no capture starts.
                            ex.fillInStackTrace();
                        }
                        if (photoFile != null) {
                            // The authority must match a FileProvider the app declares. Otherwise
                            // getUriForFile throws IllegalArgumentException, and the outer catch
                            // logs it.
                            Uri photoURI = FileProvider.getUriForFile(CameraImageSelectionActivity.this, "garderia.effect.effect.provider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The camera writes the full-size photo to photoURI, and the result
                            // arrives as request 1888.
                            startActivityForResult(takePictureIntent, 1888);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        GoogleAdsHelper.loadBannerAd(this, findViewById(R.id.lv_nativeads), true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back at the top of onCreate under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", this.currentPhotoPath);
        outState.putStringArrayList("selectedImages", this.selectedImages);
    }

    /**
     * Acts only on request 1888 with resultCode -1 (RESULT_OK). A cancelled capture adds nothing
     * and leaves the empty file in place. Request 999 takes back the list SelectionListActivity
     * returns, with its reordering and edits.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 1888 && resultCode == RESULT_OK) {
                // currentPhotoPath names the file the camera wrote to. It comes from
                // createImageFile or from the restored state.
                File imageFile = new File(this.currentPhotoPath);
                Uri imageUri = Uri.fromFile(imageFile);
                Bitmap bitmap = null;

                try {
                    // Decodes the whole photo into memory. Any failure returns before the path is
                    // added, leaving the file on disk.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // re-encode the captured photo as JPEG over the same file
                try {
                    // A failure while writing is logged and returns before the path is added,
                    // since the file may be left empty or partial.
                    FileOutputStream out = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG setting, which keeps the loss from
                    // re-encoding small.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    Log.d("Save Camera Phoho", "File not found: " + e.getMessage());
                    return;
                } catch (IOException e) {
                    Log.d("Save Camera Phoho", "Error accessing file: " + e.getMessage());
                    return;
                } catch (Exception e) {
                    Log.d("Save Camera Phoho", "Error accessing file: " + e.getMessage());
                    return;
                }

                try {
                    // Inserting at index size() appends, so list order is capture order. For
                    // example, with two paths listed the new one goes to index 2.
                    this.selectedImages.add(this.selectedImages.size(), imageFile.getAbsolutePath());
                    // Rebinds every cell, so each image cell replays the pop_in animation, not
                    // only the new one.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 999 && resultCode == RESULT_OK) {
                // Replaces the list object outright. The adapter reads selectedImages through the
                // activity on each call, so it sees the new list after this notify.
                this.selectedImages = intent.getStringArrayListExtra("selectionList");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        File photoFile=null;
        // Only request 100 is handled, the one sent by the camera button and by the add cell.
        if (requestCode == 100) {
            try {
                // grantResults can be empty when the request is interrupted. Indexing it then
                // throws, and the outer catch only logs.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                        // On a grant the capture starts at once, through the same createImageFile
                        // and FileProvider steps as the camera button.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.fillInStackTrace();
                        }
                        if (photoFile != null) {
                            Uri photoURI = FileProvider.getUriForFile(this, "garderia.effect.effect.provider", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(takePictureIntent, 1888);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws selectedImages as a strip. A non-null entry is an image cell (type 0) with a remove
     * button, and a null entry is an add cell (type 1) that starts a capture. The adapter holds no
     * data of its own and reads the enclosing activity's list on each call.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int addViewType = 1;
        // enclosing activity, used by the remove listeners
        public final CameraImageSelectionActivity activity = CameraImageSelectionActivity.this;

        @Override
        public int getItemCount() {
            // The count equals the list size, so an add cell shows only where the list holds a
            // null entry.
            return CameraImageSelectionActivity.this.selectedImages.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (CameraImageSelectionActivity.this.selectedImages.get(position) == null) {
                return this.addViewType;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == this.addViewType) {
                // this.new is needed because both holder classes are inner classes of the adapter.
                return this.new AddViewHolder(LayoutInflater.from(CameraImageSelectionActivity.this).inflate(R.layout.item_camera_add, parent, false));
            } else {
                return this.new ImageViewHolder(LayoutInflater.from(CameraImageSelectionActivity.this).inflate(R.layout.item_camera_image, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // position is fixed at bind time and captured by the listeners below. Every list
            // change calls notifyDataSetChanged, so all cells are bound again with current
            // positions.
            boolean isAdd = getItemViewType(position) == this.addViewType;
            if (isAdd) {
                ((AddViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                        try {
                            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                            } else {

                                // position is this add cell's index. At index selectImageCount that
                                // many entries already precede it, so ID card mode refuses one more.
                                if (isIdCardSelect && position == selectImageCount) {
                                    Toast.makeText(getApplicationContext(), "Id Card Select Max " + selectImageCount + " Images", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Same capture steps as the camera button; the result comes back
                                // as request 1888.
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                File photoFile = null;
                                try {
                                    photoFile = createImageFile();
                                } catch (IOException ex) {
                                    ex.fillInStackTrace();
                                }
                                if (photoFile != null) {
                                    try {
                                        Uri photoURI = FileProvider.getUriForFile(CameraImageSelectionActivity.this, "garderia.effect.effect.provider", photoFile);
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivityForResult(takePictureIntent, 1888);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                final ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // Glide loads from the file path into this cell's image view. A recycled cell gets
                // the new path on each bind.
                Glide.with(CameraImageSelectionActivity.this.getApplicationContext()).load(selectedImages.get(position)).into(imageHolder.image);
                // The listener keeps this bind's position, and RemoveConfirmListener removes that
                // index from selectedImages on confirm.
                imageHolder.selectImage.setOnClickListener(new RemoveImageClickListener(SelectionAdapter.this, position));
                View animationView = imageHolder.itemView;
                Animation anim = AnimationUtils.loadAnimation(CameraImageSelectionActivity.this.getApplicationContext(), R.anim.pop_in);
                // Fixes the animation at 500 ms whatever pop_in sets; it runs on every bind.
                anim.setDuration(500);
                animationView.startAnimation(anim);
            }

        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView selectImage;
            public LinearLayout rootLayout;

            public ImageViewHolder(View itemView) {
                super(itemView);
                this.image = itemView.findViewById(R.id.gallery_image);
                this.selectImage = itemView.findViewById(R.id.iv_select);
                this.rootLayout = itemView.findViewById(R.id.lv_root);

                // square cells, a quarter of the screen width
                DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
                // Integer division happens before widening to double. For example, a 1080 px wide
                // screen gives 270, and 1081 px also gives 270.
                final double cellSize = displayMetrics.widthPixels / 4;
                this.rootLayout.getLayoutParams().height = (int) cellSize;
                this.rootLayout.getLayoutParams().width = (int) cellSize;
            }
        }

        public class AddViewHolder extends RecyclerView.ViewHolder {

            public AddViewHolder(View itemView) {
                super(itemView);
                ImageView galleryImage = itemView.findViewById(R.id.gallery_image);
            }
        }
    }
}
