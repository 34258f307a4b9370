/*
 * Adds holder reuse to ViewPager's PagerAdapter. Subclasses create, bind and unbind holders, and
 * this class moves holders between the recycled queue and the active map as pages come and go.
 * instantiateItem returns the holder itself as the page key, and isViewFromObject matches that key
 * by its itemView.
 */
package app.pdf.export;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 复用视图的分页适配器。
 */
public abstract class RecyclingPagerAdapter<VH extends RecyclingPagerAdapter.ViewHolder> extends PagerAdapter {

    public static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * 创建需要显示的视图
     */
    public abstract VH createItem(ViewGroup parent);

    /**
     * 给视图绑定数据
     */
    public abstract void bindItem(VH holder, int position);

    /**
     * 用于回收需要显示的视图，适合解除绑定或者其它数据操作
     */
    public abstract void recycleItem(VH holder);

    /**
     * First-in first-out queue of holders whose views were taken out of the pager; it has no size
     * limit.
     */
    public final Queue<VH> recycled = new LinkedList<>();
    /**
     * Maps each page position to the holder attached for it now; instantiateItem adds the entry
     * and destroyItem removes it.
     */
    public final SparseArray<VH> activeViews = new SparseArray<>();

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses a holder queued by destroyItem(), and creates one only when the queue is empty.
        VH holder = recycled.poll();
        if (holder == null) {
            holder = createItem(container);
        }
        activeViews.put(position, holder);
        container.addView(holder.itemView, null);
        // Binds after the view is added, so bindItem works on a view that already has its
        // container as parent.
        bindItem(holder, position);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        activeViews.remove(position);
        container.removeView(holder.itemView);
        // The holder is queued before recycleItem runs, but both happen within this call, so the
        // holder is unbound before any later instantiateItem can poll it.
        recycled.offer(holder);
        recycleItem(holder);
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so each
     * holder passes through destroyItem and the recycled queue.
     */
    @Override
    public int getItemPosition(Object object) {
        // 刷新时总是重建页面
        return POSITION_NONE;
    }
}
