/*
 * Lists the filter presets as thumbnail rows. Each row's image is decoded from an asset and its
 * caption comes from the FilterType name. filterItems is built once in the constructor, and its
 * order fixes the positions. A tap casts the listener to EditDocActivity and applies the row's
 * FilterType to that activity's filter view, so the adapter works only when that activity hosts
 * it.
 */
package app.filter.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.filter.model.FilterType;

import garderia.effect.effect.Activity.EditDocActivity;
import garderia.effect.effect.R;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Pairs of asset path and FilterType. The list index is the adapter position, used both for
     * binding and on click.
     */
    public List<Pair<String, FilterType>> filterItems;
    public FilterListener listener;

    public FilterAdapter(FilterListener listener) {
        filterItems = new ArrayList<>();
        this.listener = listener;
        // The order of these adds is the order on screen. The click also looks up the same
        // position in the activity's filterNames, which therefore needs at least as many entries.
        filterItems.add(new Pair("filters/ic_filters_original.jpg", FilterType.NONE));
        filterItems.add(new Pair("filters/ic_filters_auto_fix.jpg", FilterType.AUTO_FIX));
        filterItems.add(new Pair("filters/ic_filters_brightness.jpg", FilterType.BRIGHTNESS));
        filterItems.add(new Pair("filters/ic_filters_contrast.jpg", FilterType.CONTRAST));
        filterItems.add(new Pair("filters/ic_filters_b_n_w.jpg", FilterType.BLACK_WHITE));
        filterItems.add(new Pair("filters/ic_filters_cross_process.jpg", FilterType.FISH_EYE));
        filterItems.add(new Pair("filters/ic_filters_vignette.jpg", FilterType.VIGNETTE));
        filterItems.add(new Pair("filters/ic_filters_tint.jpg", FilterType.TINT));
        filterItems.add(new Pair("filters/ic_filters_documentary.jpg", FilterType.DOCUMENT));
        filterItems.add(new Pair("filters/ic_filters_dual_tone.jpg", FilterType.DUE_TONE));
        filterItems.add(new Pair("filters/ic_filters_gray_scale.jpg", FilterType.GRAY_SCALE));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) viewHolder;
        Pair filterItem = filterItems.get(position);
        Bitmap thumbnail = null;

        Context context = filterHolder.itemView.getContext();
        String assetPath = (String) filterItem.first;
        AssetManager assets = context.getAssets();
        // The thumbnail is decoded from assets on every bind, on the calling thread. If the asset
        // cannot be opened, the bitmap stays null and the image view is cleared.
        try {
            InputStream is = assets.open(assetPath);

            thumbnail = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        filterHolder.filterImage.setImageBitmap(thumbnail);


        FilterType filterType = (FilterType) filterItem.second;
        // Underscores become spaces, so AUTO_FIX shows as AUTO FIX and GRAY_SCALE as GRAY SCALE.
        filterHolder.filterName.setText(filterType.name().replace("_", " "));
        System.out.println("Filters  ===== >>>>>>>>>>>> " + (filterType.name().replace("_", " ")));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view1, parent, false);
        return new FilterViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView filterImage;
        public TextView filterName;

        public FilterViewHolder(View itemView) {
            super(itemView);
            filterImage = itemView.findViewById(R.id.imgFilterView);
            filterName = itemView.findViewById(R.id.txtFilterName);
            filterName.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilterListener filterListener = getFilterAdapter().listener;
                    // Both lookups use the holder's current adapter position, so a row that has
                    // moved still resolves to its own filter.
                    FilterType filterType = getFilterAdapter().filterItems.get(getAdapterPosition()).second;
                    int position = getAdapterPosition();
                    // The listener is the hosting EditDocActivity
                    EditDocActivity activity = (EditDocActivity) filterListener;
                    // The filter is applied directly on the activity's filterView; the listener
                    // interface declares no methods of its own.
                    activity.photoEditorProcessor.filterView.setFilterEffect(filterType);
                    String selectedName = activity.filterNames.get(position);
                }

            });
        }

        /**
         * Gives the click handler the enclosing adapter instance.
         */
        final FilterAdapter getFilterAdapter() {
            return FilterAdapter.this;
        }

    }


}
