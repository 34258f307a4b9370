/*
 * Shows a list of apps in two three-column grids and opens each app's Play Store page when tapped.
 * onCreate either reuses the response cached in the static MyApplication.adsModel or fetches it
 * with an asynchronous Retrofit call. Both paths split the results into topResults and
 * gridResults, attach new adapters and hide the loading overlay. The adapters read those activity
 * fields at bind time, so after the lists are reassigned a new adapter must be set for the change
 * to show.
 */
package garderia.effect.effect.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import app.network.ApiClient;
import app.network.AdsService;
import app.pdf.export.SpacingItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;
import garderia.effect.effect.Retrofit.Model.Result;

public class AdsActivity extends AppCompatActivity {

    public RecyclerView gridRecyclerView;
    public ImageView backButton;
    public RecyclerView topRecyclerView;
    public ArrayList<Result> topResults = new ArrayList<>();
    public ArrayList<Result> gridResults = new ArrayList<>();
    public RelativeLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the status bar; the flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        gridRecyclerView = findViewById(R.id.recycleview);
        topRecyclerView = findViewById(R.id.recycleview_top);
        backButton = findViewById(R.id.iv_back);
        loadingLayout = findViewById(R.id.rl_loading);

        gridRecyclerView.setHasFixedSize(true);
        // Three columns per row; the top grid uses the same count, so its six items fill two rows.
        gridRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        gridRecyclerView.addItemDecoration(new SpacingItemDecoration(8));
        gridRecyclerView.setNestedScrollingEnabled(false);

        topRecyclerView.setHasFixedSize(true);
        topRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        topRecyclerView.addItemDecoration(new SpacingItemDecoration(8));
        topRecyclerView.setNestedScrollingEnabled(false);

        // A model kept from an earlier successful fetch is reused, so opening the screen again
        // makes no network request.
        if (MyApplication.adsModel != null) {

            try {

                // Fresh lists keep a second fill from appending to old entries. With 10 results,
                // indices 0–5 go to topResults and 6–9 to gridResults; with 4 results, topResults
                // gets all four and gridResults stays empty.
                this.gridResults = new ArrayList<>();
                this.topResults = new ArrayList<>();

                // the first six apps go to the top list, the rest to the grid
                for (int index = 0; index < MyApplication.adsModel.getResult().size(); index++) {
                    if (index < 6) {
                        topResults.add(MyApplication.adsModel.getResult().get(index));
                    } else {
                        gridResults.add(MyApplication.adsModel.getResult().get(index));
                    }
                }

                gridRecyclerView.setAdapter(new GridAdapter());
                topRecyclerView.setAdapter(new TopAdapter());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the catch, so the overlay is hidden even when filling the lists threw.
            loadingLayout.setVisibility(View.GONE);

            try {
                gridRecyclerView.setAdapter(new GridAdapter());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // The request runs in the background and enqueue returns at once; on Android, Retrofit
            // delivers the callbacks on the main thread, so the views can be changed inside them.
            ApiClient.getClient().create(AdsService.class).fetchAds("garderia.effect.effect").enqueue(new Callback<AdsModel>() {
                @Override
                public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {

                    try {

                        gridResults = new ArrayList<>();
                        topResults = new ArrayList<>();
                        // Storing the body in the shared static field is what lets later launches
                        // take the cached branch. When the body is null, the loop below throws,
                        // the catch logs it, and adsModel stays null, so the next launch requests
                        // again.
                        MyApplication.adsModel = response.body();

                        for (int index = 0; index < MyApplication.adsModel.getResult().size(); index++) {
                            if (index < 6) {
                                topResults.add(MyApplication.adsModel.getResult().get(index));
                            } else {
                                gridResults.add(MyApplication.adsModel.getResult().get(index));
                            }
                        }

                        gridRecyclerView.setAdapter(new GridAdapter());
                        topRecyclerView.setAdapter(new TopAdapter());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadingLayout.setVisibility(View.GONE);

                    try {
                        gridRecyclerView.setAdapter(new GridAdapter());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdsModel> call, Throwable th) {
                    // On failure both lists stay empty and only the overlay is removed.
                    System.out.println(" ====>>>>> " + th.getMessage());
                    loadingLayout.setVisibility(View.GONE);
                }
            });

        }

        // swallows clicks while the loading overlay is shown
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // These run before an asynchronous response can arrive, so on the network path the grids
        // start out empty until onResponse sets new adapters. On the cached path they replace the
        // adapters set above, over the same filled lists.
        gridRecyclerView.setAdapter(new GridAdapter());
        topRecyclerView.setAdapter(new TopAdapter());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the previous one.
                finish();
            }
        });

    }

    /**
     * Binds entries of the outer gridResults field, which it reads on every call instead of
     * holding a copy.
     */
    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The third argument is false because RecyclerView attaches the item view itself.
            return new GridAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

            GridAdHolder gridAdHolder = (GridAdHolder) holder;

            // The index stays below getItemCount(), which is the current size of gridResults.
            final Result result = gridResults.get(i);

            // Glide is bound to the application context, so loads are not cancelled with this
            // activity's lifecycle; DiskCacheStrategy.ALL keeps both the downloaded and the
            // resized image on disk.
            Glide.with(getApplicationContext())
                    .load(result.getAppsImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(gridAdHolder.appImageView);
            gridAdHolder.appNameView.setText(result.getAppName());

            gridAdHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Builds the Play Store details link from the entry's package name; whichever
                    // app handles the https link opens it.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + result.getPakageName()));
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            // The size is read live, so it matches whatever list gridResults points to now.
            return gridResults.size();
        }

        /**
         * Keeps references to the item's image and name views so that binding does not look them
         * up again.
         */
        public class GridAdHolder extends RecyclerView.ViewHolder {
            public ImageView appImageView;
            public TextView appNameView;

            public GridAdHolder(View view) {
                super(view);

                appNameView = view.findViewById(R.id.tv_appname);
                appImageView = view.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * Same binding and click handling as GridAdapter, but over topResults, which never holds more
     * than six entries.
     */
    public class TopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TopAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

            TopAdHolder topAdHolder = (TopAdHolder) holder;

            // Taken from topResults, whose size getItemCount reports, so i stays in range.
            final Result result = topResults.get(i);

            Glide.with(getApplicationContext())
                    .load(result.getAppsImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(topAdHolder.appImageView);
            topAdHolder.appNameView.setText(result.getAppName());

            topAdHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + result.getPakageName()));
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            return topResults.size();
        }

        public class TopAdHolder extends RecyclerView.ViewHolder {
            public ImageView appImageView;
            public TextView appNameView;

            public TopAdHolder(View view) {
                super(view);

                appImageView = view.findViewById(R.id.iv_image);
                appNameView = view.findViewById(R.id.tv_appname);
            }
        }
    }
}
