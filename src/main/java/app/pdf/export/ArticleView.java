/*
 * Shows one app entry in a scrollable view. The inflated article_view layout gets the entry's name
 * and a Glide-loaded image, and tapping the row hands the same Result to StoreLinkListener.
 */
package app.pdf.export;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.Result;

public class ArticleView extends NestedScrollView {


    public ArticleView(Activity activity, Result result) {
        super(activity, null);
        inflate(getContext(), R.layout.article_view, this);
        ImageView imageView = findViewById(R.id.nv_ic_home);
        LinearLayout linearLayout = findViewById(R.id.nv_home);
        ((TextView) findViewById(R.id.tv_nv_ic_home)).setText(result.getAppName());
        RequestBuilder<Drawable> request = Glide.with(getContext()).load(result.getAppsImage());
        // fitCenter scales the loaded image to fit inside the ImageView while keeping its aspect
        // ratio.
        RequestBuilder<Drawable> transformedRequest = request.fitCenter();
        transformedRequest.into(imageView);
        linearLayout.setOnClickListener(new StoreLinkListener(this, result));
    }

    @Override 
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = (View) getChildAt(0);
        // Space left below the viewport. Zero means the child's bottom meets the visible bottom,
        // e.g. child bottom 2000, height 800, scrollY 1200. Bottom is tested first, so content
        // that fits exactly logs the bottom edge.
        int deltaY = view.getBottom() - (getHeight() + getScrollY());
        if (deltaY == 0) {
            Log.i("TTT", "bottom edge");
        } else if (getScrollY() == 0) {
            Log.i("TTT", "top edge");
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
