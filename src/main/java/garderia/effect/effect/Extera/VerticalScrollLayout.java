/*
 * Shows one adapter view at a time and cycles them with ViewFlipper's timer, rebuilding all
 * children whenever the adapter reports a change.
 */
package garderia.effect.effect.Extera;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import app.pdf.export.AnimationTask;

/**
 * Flips through one child per adapter item. While flipping, its handler runs AnimationTask, which
 * picks the group_* animations the next flip uses.
 */
public class VerticalScrollLayout extends ViewFlipper {
    public int animationIndex;
    public boolean useCustomDuration;
    public long animationDuration;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AnimationTask animationTask = new AnimationTask(this);
    public BaseAdapter adapter;
    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }
    };

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter baseAdapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = baseAdapter;
        adapter.registerDataSetObserver(observer);
        fillChildren();
    }

    public void fillChildren() {
        removeAllViews();
        // Views are made with no convertView, so every change inflates all items afresh.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    public void startFlipping() {
        super.startFlipping();
        // The task runs on the main looper; removeCallbacks in stopFlipping drops any pending run
        // of it.
        handler.post(animationTask);
    }

    @Override
    public void stopFlipping() {
        super.stopFlipping();
        handler.removeCallbacks(animationTask);
    }
}
