/*
 * Lists the files kept under three external storage folders as rows in a RecyclerView and lets the
 * user open, select, share or delete them, inside a screen with a navigation drawer and an ad
 * slider. loadFiles scans the folders into documentItems, sorts the rows by name and tells
 * DocumentAdapter to redraw. The adapter reads that same list and the activity's selectionMode
 * flag. Row listeners, the back handler and the share handler all change that flag and the two
 * header icons together. The slider is filled from MyApplication.adsModel, which is fetched over
 * Retrofit when it is empty, and it flips only while the drawer is open.
 */
package garderia.effect.effect.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Comparator;
import java.util.Date;

import app.base.core.model.DocumentItem;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.ads.GoogleAdsHelper;
import app.network.AdsService;
import app.network.ApiClient;
import app.pdf.export.ArticleView;

import garderia.effect.effect.Extera.VerticalScrollLayout;
import garderia.effect.effect.MainActivity;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;

/**
 * Also serves as the click listener for the eight drawer rows, dispatching on the clicked view's
 * id in onClick.
 */
public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by loadFiles, which swaps in a new list on each scan, and by DocumentAdapter, which
     * reads this field by position on every call and keeps each row's selected flag on the items
     * themselves.
     */
    public ArrayList<DocumentItem> documentItems = new ArrayList<DocumentItem>();
    /**
     * Set in onCreate to a two-digit day, two-digit month and four-digit year pattern joined by
     * hyphens. Every row's modification time is formatted with it, so it is null until onCreate
     * runs.
     */
    public SimpleDateFormat dateFormat;
    public RecyclerView recyclerView;
    /**
     * These header icons double as the selection indicator: onBackPressed checks deleteAllView's
     * visibility to decide whether a selection is active, so both icons are always shown and
     * hidden together.
     */
    public ImageView deleteAllView, shareAllView;
    public DocumentAdapter documentAdapter;

    /**
     * Scanned for .jpeg and .jpg images that become type 2 rows. All three folder strings end in a
     * slash, so loadFiles can append ".data/" directly when it builds thumbnail paths.
     */
    public String qrCodeDir = android.os.Environment.getExternalStorageDirectory().getPath() + "/QRCode/";
    public String docScannerDir = android.os.Environment.getExternalStorageDirectory() + "/PDFCREATE/Doc-Scanner/";
    public String idCardDir = android.os.Environment.getExternalStorageDirectory() + "/PDFCREATE/ID-Cards/";
    /**
     * True while rows show their select mark in place of the more button. A long press sets it.
     * Back, sharing, or the selection count dropping to zero clears it.
     */
    public boolean selectionMode = false;
    /**
     * Read from the "isBackpress" intent extra. When it is true, back launches MainActivity
     * instead of the default back behaviour.
     */
    public boolean openedFromMain = false;

    public DrawerLayout drawerLayout;

    /**
     * Drawer entries, all routed to this activity's onClick by onCreate.
     */
    public LinearLayout homeNav, docScannerNav, qrScannerNav, idCardNav, allFilesNav, moreAppNav, rateUsNav, privacyPolicyNav;
    public TextView versionText;

    /**
     * Ad slider inside the drawer. It and its tint are shown only while MyApplication.adsModel is
     * set.
     */
    public VerticalScrollLayout adSliderLayout;
    public ImageView adSliderTint;

    // Item types: 1 = single document file, 2 = QR code image, 3 = folder of images
    public final void loadFiles() {
        // Each call starts a new list, so rows from an earlier scan and their selected flags are
        // dropped before the three folders are read in turn.
        documentItems = new ArrayList<DocumentItem>();

        //QR Code
        try {
            // If the folder is missing, listFiles returns null and the loop throws. The catch
            // below absorbs that, leaving no QR rows. For each kept image, both the path and the
            // thumbnail path point at the image itself.
            for(File file : new File(qrCodeDir).listFiles()){
                if(file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg")){
                    documentItems.add(new DocumentItem(file.getName(), file.getAbsolutePath(), file.getAbsolutePath(), 2));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        //Doc Scanner
        try {
            // A missing folder gives a null array here, and the outer catch then skips this whole
            // folder.
            File[] files = new File(docScannerDir).listFiles();

            for(int i = 0; i < files.length; i++){
                try {
                    if (!files[i].isDirectory()){
                        File file = files[i];
                        // The thumbnail name drops the last four characters of the file name and
                        // adds .jpg inside the hidden .data folder, so scan.pdf maps to
                        // .data/scan.jpg in the same folder. A name shorter than four characters
                        // throws, and the inner catch skips that entry.
                        String thumbPath = docScannerDir + ".data/" + file.getName().substring(0, file.getName().length() - 4) + ".jpg";

                        documentItems.add(new DocumentItem(file.getName(), file.getAbsolutePath(), thumbPath, 1));
                    } else{
                        File file = files[i];
                        // The .data thumbnail folder, and any other directory whose name starts
                        // with .data, gets no row.
                        if(file.getName().startsWith(".data")){
                            continue;
                        }

                        // A folder row uses the first entry listFiles returns as its thumbnail, so
                        // the listing order decides which image shows. An empty folder throws on
                        // index 0 and is skipped by the inner catch.
                        File[] folderImages = files[i].listFiles();
                        documentItems.add(new DocumentItem(file.getName(), file.getAbsolutePath(), folderImages[0].getPath(), 3));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        //ID Cards
        try {
            // Same scan as the doc scanner folder, with thumbnails taken from this folder's own
            // .data directory.
            File[] files = new File(idCardDir).listFiles();

            for(int i = 0; i < files.length; i++){
                try {
                    if (!files[i].isDirectory()){
                        File file = files[i];
                        String thumbPath = idCardDir + ".data/" + file.getName().substring(0, file.getName().length() - 4) + ".jpg";

                        documentItems.add(new DocumentItem(file.getName(), file.getAbsolutePath(), thumbPath, 1));
                    } else{
                        File file = files[i];
                        if(file.getName().startsWith(".data")){
                            continue;
                        }

                        File[] folderImages = files[i].listFiles();
                        documentItems.add(new DocumentItem(file.getName(), file.getAbsolutePath(), folderImages[0].getPath(), 3));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        // Rows from all three folders are merged into one case-insensitive name order, so b.pdf
        // sorts before C.pdf whatever folder each came from. A null name throws inside compare,
        // and that pair is treated as equal.
        Collections.sort(documentItems, new Comparator<DocumentItem>() {
            public int compare(DocumentItem item1, DocumentItem item2) {
                int result = 0;

                try {
                    result = item1.name.toLowerCase().compareTo(item2.name.toLowerCase());
                } catch (Exception e) {

                }
                return result;
            }
        });

        System.out.println(" Totle Size ======= >>>>>>>> " + documentItems.size());
        // documentAdapter must already exist, which is why onCreate attaches the adapter before
        // calling loadFiles.
        documentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // A visible delete icon means selection mode is on. In that case back only leaves
        // selection mode, clearing every selected flag and redrawing, and the screen stays open.
        if (deleteAllView.getVisibility() == View.VISIBLE){
            documentAdapter.clearSelection();

            // Both icons are hidden together so that the visibility check above stays a true test
            // of selection mode.
            deleteAllView.setVisibility(View.GONE);
            shareAllView.setVisibility(View.GONE);

            selectionMode = false;
            documentAdapter.notifyDataSetChanged();
        } else if (openedFromMain) {
            // MainActivity takes this screen's place.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            // Reached only when no selection is active and the screen was not opened with the
            // isBackpress extra.
            super.onBackPressed();
        }
    }

    /**
     * Binds the views, fills the list, sets up the ad slider and wires the share, delete, drawer
     * and navigation listeners. The adapter has to be attached before loadFiles, because loadFiles
     * ends by notifying it.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requests a fullscreen window for this screen before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Defaults to false when the extra is absent, so back then falls through to the default
        // behaviour.
        openedFromMain = getIntent().getBooleanExtra("isBackpress", false);
        recyclerView = findViewById(R.id.recycleview);
        deleteAllView = findViewById(R.id.iv_deleteall);
        shareAllView = findViewById(R.id.iv_shareall);

        drawerLayout = findViewById(R.id.drawerLayout);
        homeNav = findViewById(R.id.nv_home);
        docScannerNav = findViewById(R.id.nv_doc_scanner);
        qrScannerNav = findViewById(R.id.nv_qr_scanner);
        idCardNav = findViewById(R.id.nv_id_card);
        allFilesNav = findViewById(R.id.nv_all_files);
        moreAppNav = findViewById(R.id.nv_moreapp);
        privacyPolicyNav = findViewById(R.id.nv_privacy_policy);
        rateUsNav = findViewById(R.id.nv_rateus);
        versionText = findViewById(R.id.tv_version_code);

        adSliderLayout = findViewById(R.id.articleSlider);
        adSliderTint = findViewById(R.id.scroll_layout_tint);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // A single adapter instance lives for the whole activity; loadFiles and every handler
        // notify this one.
        documentAdapter = new DocumentAdapter();
        recyclerView.setAdapter(documentAdapter);

        // Load native ad.
        GoogleAdsHelper.loadBannerAd(this, findViewById(R.id.lv_nativeads), true);
        // Runs only after the adapter is attached, since loadFiles notifies documentAdapter at its
        // end.
        loadFiles();

        // Highlights this screen's drawer entry, both its label and its icon, in the accent
        // colour.
        TextView selectedNav = findViewById(R.id.nv_tv_status_saver);
        selectedNav.setTextColor(Color.parseColor("#2e8dfb"));

        ImageView selectedNavIcon = findViewById(R.id.nv_ic_status_saver);
        selectedNavIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#2e8dfb")));

        // The drawer's version label is a fixed string, not one read from the installed package.
        versionText.setText("Version 1.11");

        // The fetch happens only while no ads model is cached in MyApplication. Its callback fills
        // the slider when the response arrives. The block after it handles the already-cached case
        // and otherwise hides the slider until then.
        if(MyApplication.adsModel == null) {
            AdsService adsService = ApiClient.getClient().create(AdsService.class);
            // The package name sent to the ad service is fixed here rather than read from the
            // context.
            String packageName = "garderia.effect.effect";
            Call<AdsModel> call = adsService.fetchAds(packageName);

            call.enqueue(new Callback<AdsModel>() {
                @Override
                public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                    try {
                        // Caching the body in MyApplication lets later onCreate and onResume calls
                        // build the slider without fetching again.
                        MyApplication.adsModel = response.body();

                        // The slider is made visible before its adapter is set; if anything below
                        // throws, the catch hides it again.
                        adSliderLayout.setVisibility(View.VISIBLE);
                        adSliderTint.setVisibility(View.VISIBLE);

                        AdSliderAdapter adSliderAdapter = new AdSliderAdapter(MyCreationActivity.this);
                        adSliderLayout.setAdapter(adSliderAdapter);
                        // Flipping stays stopped until the drawer opens, matching the drawer
                        // listener set up further down.
                        adSliderLayout.stopFlipping();

                        adSliderAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // Any exception while showing the slider hides both it and its tint.
                        adSliderLayout.setVisibility(View.GONE);
                        adSliderTint.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdsModel> call, Throwable t) {
                    // On failure adsModel stays null, so the slider stays hidden and the next
                    // onCreate tries the fetch again.
                    System.out.println(" ====>>>>> " + t.getMessage());
                }
            });
        }

        // This runs right after enqueue and before any response. On a first launch it takes the
        // else branch and keeps the slider hidden until onResponse shows it.
        if (MyApplication.adsModel != null) {
            AdSliderAdapter adSliderAdapter = new AdSliderAdapter(this);
            adSliderLayout.setAdapter(adSliderAdapter);
            // Flipping is stopped here and is started only from the drawer's onDrawerOpened.
            adSliderLayout.stopFlipping();

            adSliderLayout.setVisibility(View.VISIBLE);
            adSliderTint.setVisibility(View.VISIBLE);
        } else {
            adSliderLayout.setVisibility(View.GONE);
            adSliderTint.setVisibility(View.GONE);
        }

        deleteAllView.setOnClickListener(new DeleteAllClickListener(this));
        shareAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects a URI for every selected row. A folder row (type 3) contributes each
                // file inside it, and any other row contributes its own path.
                ArrayList<DocumentItem> selectedItems = documentAdapter.getSelectedItems();

                ArrayList<Uri> uris = new ArrayList<>();

                for(int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).type == 3){
                        // A null listing, for example for a folder removed since the last scan,
                        // adds nothing for that row.
                        File[] files = new File(selectedItems.get(i).path).listFiles();

                        for(int j = 0; files != null && j < files.length; j++){
                            try {
                                File file = files[j];
                                Uri uri;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // From API 24, files are shared through the app's FileProvider
                                    // authority. getUriForFile throws for a file outside the
                                    // provider's configured paths; here the catch skips just that
                                    // file.
                                    uri = FileProvider.getUriForFile(MyCreationActivity.this, "garderia.effect.effect.provider", file);
                                } else {
                                    // Below API 24 a file:// URI of the absolute path is shared.
                                    uri = Uri.fromFile(file);
                                }
                                uris.add(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // For single files and QR images, the stored path is shared directly.
                        File file = new File(selectedItems.get(i).path);
                        Uri uri;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(MyCreationActivity.this, "garderia.effect.effect.provider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        uris.add(uri);
                    }
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        documentAdapter.clearSelection();

                        deleteAllView.setVisibility(View.GONE);
                        shareAllView.setVisibility(View.GONE);

                        selectionMode = false;
                        // A full refresh is needed because every visible row must swap its select
                        // mark back to the more button.
                        documentAdapter.notifyDataSetChanged();

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                        intent.setType("*/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        startActivity(intent);
                    }
                }, 300);
            }
        });

        // Each drawer row is handled by the switch in this activity's onClick.
        homeNav.setOnClickListener(this);
        docScannerNav.setOnClickListener(this);
        qrScannerNav.setOnClickListener(this);
        idCardNav.setOnClickListener(this);
        allFilesNav.setOnClickListener(this);
        moreAppNav.setOnClickListener(this);
        privacyPolicyNav.setOnClickListener(this);
        rateUsNav.setOnClickListener(this);

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, the same edge the navigation handlers
                // close.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Only open and close matter here: they start and stop the slider, so it animates only
        // while visible in the drawer.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    // Guarded because this can run while the slider has no adapter, before any ads
                    // model exists.
                    adSliderLayout.startFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    adSliderLayout.stopFlipping();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 500 is the image viewer launched from a folder row. On RESULT_OK all folders are
        // rescanned; any other result leaves the list as it is.
        if (requestCode == 500) {
            if (resultCode == Activity.RESULT_OK) {
                loadFiles();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Entries that open another feature also finish this screen. More apps, privacy policy and
        // rate-us open on top of it. The all-files entry only closes the drawer, since this list
        // is already that screen.
        switch (v.getId()) {
            case R.id.nv_home:
                drawerLayout.closeDrawer(Gravity.START);
                // Home just finishes, returning to whatever started this screen.
                finish();
                break;

            case R.id.nv_doc_scanner:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), OptionActivity.class));
                finish();
                break;

            case R.id.nv_qr_scanner:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), QRActivity.class));
                finish();
                break;

            case R.id.nv_id_card:
                drawerLayout.closeDrawer(Gravity.START);
                // The ID card entry opens the same OptionActivity as the doc scanner entry, with
                // the "idcardSelect" extra set to true.
                startActivity(new Intent(getApplicationContext(), OptionActivity.class).putExtra("idcardSelect", true));
                finish();
                break;

            case R.id.nv_all_files:
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.nv_moreapp:
                drawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), AdsActivity.class));
                break;

            case R.id.nv_privacy_policy:
                drawerLayout.closeDrawer(Gravity.START);
                // Opens the page in whatever app handles web links. If no such app exists,
                // startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/privacy-policy.html")));
                break;

            case R.id.nv_rateus:
                drawerLayout.closeDrawer(Gravity.START);
                // Opens the store listing through a web link, so it needs an app that can handle
                // it, just like the policy link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect")));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops flipping whenever the screen leaves the foreground; onResume does not start it
        // again.
        adSliderLayout.stopFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the slider adapter on each resume, so an ads model fetched after onCreate is
        // picked up here. Flipping is stopped again and still waits for the drawer to open.
        if (MyApplication.adsModel != null) {
            AdSliderAdapter adSliderAdapter = new AdSliderAdapter(this);
            adSliderLayout.setAdapter(adSliderAdapter);
            adSliderLayout.stopFlipping();

            adSliderLayout.setVisibility(View.VISIBLE);
            adSliderTint.setVisibility(View.VISIBLE);
        } else {
            try {
                adSliderLayout.setVisibility(View.GONE);
                adSliderTint.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws documentItems in three layouts chosen by item type and owns the selection helpers.
     * Every row type follows the same pattern: a tap toggles selection in selection mode or opens
     * the item otherwise, and a long press enters selection mode.
     */
    public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        // enclosing activity, used by the row and menu listeners
        public final MyCreationActivity activity = MyCreationActivity.this;

        @Override
        public int getItemViewType(int position) {
            // The value returned here reaches onCreateViewHolder as viewType, so item types and holder classes must
            // stay in step.
            return documentItems.get(position).type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Type 0 rows are left unbound, showing the file layout that onCreateViewHolder inflates for them.
            if (documentItems.get(position).type == 0) {
                return;
            }

            if (documentItems.get(position).type == 1){
                // The cast relies on onCreateViewHolder having built a FileViewHolder for type 1.
                final FileViewHolder fileHolder = (FileViewHolder) holder;
                // The label comes from the file at the stored path, not from the item's name
                // field.
                final File file = new File(documentItems.get(position).path);

                fileHolder.nameText.setText(file.getName());
                Glide.with(MyCreationActivity.this)
                        .load(documentItems.get(position).thumbnailPath)
                        .into(fileHolder.thumbnailView);

                // In selection mode the select mark replaces the more button. The mark's image is
                // set again just below in either mode, so a hidden mark already shows the right
                // state when the mode turns on.
                if (selectionMode) {
                    if (documentItems.get(position).selected) {
                        fileHolder.selectView.setImageResource(R.drawable.ic_item_select);
                    } else {
                        fileHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                    }
                    fileHolder.moreButton.setVisibility(View.GONE);
                    fileHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.selectView.setVisibility(View.GONE);
                    fileHolder.moreButton.setVisibility(View.VISIBLE);
                }

                if (documentItems.get(position).selected) {
                    fileHolder.selectView.setImageResource(R.drawable.ic_item_select);
                } else {
                    fileHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                }

                // From API 26 the timestamp comes from java.nio Files. An IOException, such as for
                // a file that has vanished, leaves the previous text in place.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    Path path = Paths.get(file.getAbsolutePath());
                    try {
                        FileTime lastModifiedTime = Files.getLastModifiedTime(path);
                        fileHolder.timestampText.setText(dateFormat.format(lastModifiedTime.toMillis()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 26, File.lastModified is used. For a missing file it returns 0,
                    // which formats as the epoch day.
                    String lastModifiedDateTime = dateFormat.format(new Date(file.lastModified()));
                    fileHolder.timestampText.setText(lastModifiedDateTime);
                }

                // The listener captures the bound position, so it acts on whatever item sits at
                // that index of documentItems when the tap happens.
                fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectionMode) {
                            // Only the tapped row's mark is redrawn. A full refresh happens only
                            // when the last selection is removed, which also leaves selection
                            // mode.
                            documentItems.get(position).selected = !documentItems.get(position).selected;

                            if (documentItems.get(position).selected) {
                                fileHolder.selectView.setImageResource(R.drawable.ic_item_select);
                            } else {
                                fileHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                            }

                            if (countSelected() == 0) {
                                deleteAllView.setVisibility(View.GONE);
                                shareAllView.setVisibility(View.GONE);
                                selectionMode = false;
                                DocumentAdapter.this.notifyDataSetChanged();
                            }
                        } else {
                            try {
                                if (file != null) {
                                    // Asks another app to view the file as a PDF, granting it read
                                    // access to the URI. Any failure, including having no app that
                                    // views PDFs, is caught and printed.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setType("application/pdf");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");

                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(MyCreationActivity.this, "garderia.effect.effect.provider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    // setDataAndType replaces the type set by setType above, so
                                    // the data and the PDF type travel together.
                                    intent.setDataAndType(uri, "application/pdf");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                fileHolder.moreButton.setOnClickListener(new FileItemClickListener(this, file, position));
                fileHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press turns selection mode on, and performClick then runs the tap
                        // listener, which now toggles this row to selected. The full refresh after
                        // that shows select marks on every row.
                        selectionMode = true;
                        v.performClick();

                        deleteAllView.setVisibility(View.VISIBLE);
                        shareAllView.setVisibility(View.VISIBLE);
                        DocumentAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
            } else if (documentItems.get(position).type == 2) {
                // Type 2 rows use the history layout, whose thumbnail is a RoundedImageView.
                final HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
                // Unlike types 1 and 3, the label here is the item's name field.
                historyHolder.contextText.setText(documentItems.get(position).name);

                final File file = new File(documentItems.get(position).path);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Same date lookup as file rows, but read from the stored path string.
                    Path path = Paths.get(documentItems.get(position).path);
                    try {
                        FileTime lastModifiedTime = Files.getLastModifiedTime(path);
                        historyHolder.dateText.setText(dateFormat.format(lastModifiedTime.toMillis()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    String lastModifiedDateTime = dateFormat.format(new Date(file.lastModified()));
                    historyHolder.dateText.setText(lastModifiedDateTime);
                }

                // Same select-mark and more-button swap as file rows.
                if (selectionMode) {
                    if (documentItems.get(position).selected) {
                        historyHolder.selectView.setImageResource(R.drawable.ic_item_select);
                    } else {
                        historyHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                    }
                    historyHolder.moreButton.setVisibility(View.GONE);
                    historyHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    historyHolder.selectView.setVisibility(View.GONE);
                    historyHolder.moreButton.setVisibility(View.VISIBLE);
                }

                if (documentItems.get(position).selected) {
                    historyHolder.selectView.setImageResource(R.drawable.ic_item_select);
                } else {
                    historyHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                }

                // Text results show a static QR placeholder instead of an image
                if (documentItems.get(position).path.contains(".txt") == true) {
                    Glide.with(MyCreationActivity.this)
                            .load(R.drawable.qrstatic)
                            .into(historyHolder.thumbnailView);
                } else {
                    Glide.with(MyCreationActivity.this)
                            .load(documentItems.get(position).path)
                            .into(historyHolder.thumbnailView);
                }

                historyHolder.moreButton.setOnClickListener(new OptionsButtonListener(this, file, position));

                historyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectionMode) {
                            // Same toggle rule as file rows: a full redraw happens only when the
                            // count reaches zero.
                            documentItems.get(position).selected = !documentItems.get(position).selected;

                            if (documentItems.get(position).selected) {
                                historyHolder.selectView.setImageResource(R.drawable.ic_item_select);
                            } else {
                                historyHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                            }

                            if (countSelected() == 0) {
                                deleteAllView.setVisibility(View.GONE);
                                shareAllView.setVisibility(View.GONE);
                                selectionMode = false;
                                DocumentAdapter.this.notifyDataSetChanged();
                            }
                        } else {
                            // Opens the image with any image viewer, passing a content URI from
                            // API 24 and a file URI below it, and granting read access to it.
                            String path = documentItems.get(position).path;
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");

                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(MyCreationActivity.this, "garderia.effect.effect.provider", new File(path));
                                } else {
                                    uri = Uri.fromFile(new File(path));
                                }
                                intent.setDataAndType(uri, "image/*");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                historyHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectionMode = true;
                        // Same long-press sequence as file rows: enter the mode, toggle this row
                        // through the tap listener, then redraw everything.
                        v.performClick();

                        deleteAllView.setVisibility(View.VISIBLE);
                        shareAllView.setVisibility(View.VISIBLE);
                        DocumentAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
            } else if (documentItems.get(position).type == 3){
                // Type 3 rows reuse the file layout, but a tap opens the folder's first image in
                // the in-app viewer instead of an external app.
                final FolderViewHolder folderHolder = (FolderViewHolder) holder;
                final File file = new File(documentItems.get(position).path);

                // The folder's own name is shown, and its thumbnail is the first image found by
                // loadFiles.
                folderHolder.nameText.setText(file.getName());
                Glide.with(MyCreationActivity.this)
                        .load(documentItems.get(position).thumbnailPath)
                        .into(folderHolder.thumbnailView);

                if (selectionMode) {
                    if (documentItems.get(position).selected) {
                        folderHolder.selectView.setImageResource(R.drawable.ic_item_select);
                    } else {
                        folderHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                    }
                    folderHolder.moreButton.setVisibility(View.GONE);
                    folderHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    folderHolder.selectView.setVisibility(View.GONE);
                    folderHolder.moreButton.setVisibility(View.VISIBLE);
                }

                if (documentItems.get(position).selected) {
                    folderHolder.selectView.setImageResource(R.drawable.ic_item_select);
                } else {
                    folderHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                }

                // A folder's timestamp is the folder's own modification time, not that of any
                // image inside it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    Path path = Paths.get(file.getAbsolutePath());
                    try {
                        FileTime lastModifiedTime = Files.getLastModifiedTime(path);
                        folderHolder.timestampText.setText(dateFormat.format(lastModifiedTime.toMillis()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    String lastModifiedDateTime = dateFormat.format(new Date(file.lastModified()));
                    folderHolder.timestampText.setText(lastModifiedDateTime);
                }

                folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectionMode) {
                            documentItems.get(position).selected = !documentItems.get(position).selected;

                            if (documentItems.get(position).selected) {
                                folderHolder.selectView.setImageResource(R.drawable.ic_item_select);
                            } else {
                                folderHolder.selectView.setImageResource(R.drawable.ic_item_unselect);
                            }

                            if (countSelected() == 0) {
                                deleteAllView.setVisibility(View.GONE);
                                shareAllView.setVisibility(View.GONE);
                                selectionMode = false;
                                DocumentAdapter.this.notifyDataSetChanged();
                            }
                        } else {
                            // Only the thumbnail path, the folder's first image, is passed. The
                            // result returns to onActivityResult as request 500, which reloads the
                            // list on RESULT_OK.
                            Intent intent = new Intent(getApplicationContext(), ImageViewrActivity.class);
                            intent.putExtra("currentImagePath", documentItems.get(position).thumbnailPath);
                            startActivityForResult(intent, 500);
                        }
                    }
                });

                folderHolder.moreButton.setOnClickListener(new FileOptionsClickListener(this, file, position));
                folderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Same long-press sequence as the other row types.
                        selectionMode = true;
                        v.performClick();

                        deleteAllView.setVisibility(View.VISIBLE);
                        shareAllView.setVisibility(View.VISIBLE);
                        DocumentAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
            }
        }

        /**
         * Clears the flags only. Callers hide the header icons, reset selectionMode and refresh
         * the list themselves.
         */
        public void clearSelection(){
            try {
                for (int i = 0; i < documentItems.size(); i++){
                    try {
                        documentItems.get(i).selected = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Counts selected rows with a full pass over documentItems. The row listeners use a count
         * of zero to leave selection mode.
         */
        public int countSelected(){
            int count = 0;
            for (int i = 0; i < documentItems.size(); i++){
                try {
                    if (documentItems.get(i).selected) {
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return count;
        }

        /**
         * Returns the selected items themselves in list order, so the share handler reads their
         * current paths and types.
         */
        public ArrayList<DocumentItem> getSelectedItems(){
            ArrayList<DocumentItem> selectedItems = new ArrayList<DocumentItem>();

            for (int i = 0; i < documentItems.size(); i++){
                try {
                    if (documentItems.get(i).selected) {
                        selectedItems.add(documentItems.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return selectedItems;
        }

        @Override
        public int getItemCount() {
            // Always reflects the list currently held by the activity, including one swapped in by
            // loadFiles.
            return documentItems.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Types 1 and 3 inflate the same item_tab2 layout; they differ only in holder class
            // and in how onBindViewHolder binds them.
            if (viewType == 1) {
                return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab2, viewGroup, false));
            } else if (viewType == 2) {
                // Only QR rows use the history layout, which holds the context text, date and
                // rounded thumbnail.
                return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_item, viewGroup, false));
            } else if (viewType == 3){
                return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab2, viewGroup, false));
            } else {
                // Any type other than 1, 2 or 3 gets the file layout. onBindViewHolder binds only types 1 to 3,
                // so such rows keep their freshly inflated content.
                return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tab2, viewGroup, false));
            }
        }

        /**
         * Holds the item_tab2 views for single document rows; onBindViewHolder casts to it for
         * type 1.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, timestampText;
            public ImageView thumbnailView, selectView, moreButton;

            public FileViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText=itemView.findViewById(R.id.docname);
                timestampText=itemView.findViewById(R.id.doctimestamp);
                thumbnailView=itemView.findViewById(R.id.thumbnail);
                selectView=itemView.findViewById(R.id.iv_select);
                moreButton=itemView.findViewById(R.id.iv_more);
            }
        }

        /**
         * Holds the history_item views used by type 2 rows.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView contextText, dateText;
            public RoundedImageView thumbnailView;
            public ImageView selectView, moreButton;

            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                contextText =itemView.findViewById(R.id.contextTextView);
                dateText =itemView.findViewById(R.id.dateTextView);
                moreButton=itemView.findViewById(R.id.iv_more);
                selectView=itemView.findViewById(R.id.iv_select);
                thumbnailView= itemView.findViewById(R.id.thumbnail);
            }
        }

        /**
         * Has the same fields as FileViewHolder, read from the same ids; onBindViewHolder casts to
         * it only for type 3 rows.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, timestampText;
            public ImageView thumbnailView, selectView, moreButton;

            public FolderViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText=itemView.findViewById(R.id.docname);
                timestampText=itemView.findViewById(R.id.doctimestamp);
                thumbnailView=itemView.findViewById(R.id.thumbnail);
                selectView=itemView.findViewById(R.id.iv_select);
                moreButton=itemView.findViewById(R.id.iv_more);
            }
        }
    }

    /**
     * Feeds the drawer's slider from the cached ads list. Every method reads
     * MyApplication.adsModel directly, so that field must be non-null whenever the slider queries
     * this adapter.
     */
    public class AdSliderAdapter extends BaseAdapter {
        public Activity activity;
        public ArticleView adView;

        public AdSliderAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The count follows the cached result list; a null adsModel or result list throws
            // here.
            return MyApplication.adsModel.getResult().size();
        }

        @Override
        public Object getItem(int i) {
            return MyApplication.adsModel.getResult().get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are simply positions in the result list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new ArticleView is built on every call and the recycled view argument is ignored.
            // adView holds only the most recently created view.
            adView = new ArticleView(activity, MyApplication.adsModel.getResult().get(i));

            return adView;
        }
    }
}
