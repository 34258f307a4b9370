/*
 * Runs on the layout's handler to pick the next in and out animations for a VerticalScrollLayout,
 * applies any custom duration, and then schedules itself again.
 */
package app.pdf.export;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import garderia.effect.effect.Extera.VerticalScrollLayout;
import garderia.effect.effect.R;

public class AnimationTask implements Runnable {

    public final VerticalScrollLayout layout;

    public AnimationTask(VerticalScrollLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Cycles animationIndex through 0, 1, 2, 3 and back to 0: below 3 it is incremented, and
        // at 3 it resets. Index 1 uses right-show with left-hide; 0, 2 and 3 keep the left-show
        // and right-hide pair loaded below.
        layout.animationIndex = layout.animationIndex < 3 ? ++layout.animationIndex : 0;

        android.view.animation.Animation inAnim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.group_left_show);
        android.view.animation.Animation outAnim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.group_right_hide);

        if (layout.animationIndex == 0) {
            inAnim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.group_left_show);
            outAnim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.group_right_hide);
        } else if (layout.animationIndex == 1) {
            inAnim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.group_right_show);
            outAnim = AnimationUtils.loadAnimation(layout.getContext(), R.anim.group_left_hide);
        }

        // With useCustomDuration set, animationDuration replaces the durations from both animation
        // resources; otherwise those durations stay.
        if (layout.useCustomDuration) {
            inAnim.setDuration(layout.animationDuration);
            outAnim.setDuration(layout.animationDuration);
        }
        layout.setInAnimation(inAnim);
        layout.setOutAnimation(outAnim);
        // Re-posts itself every 4000 ms through the layout's handler, so stopFlipping() ends the
        // loop.
        layout.handler.postDelayed(this, 4000);
    }
}
