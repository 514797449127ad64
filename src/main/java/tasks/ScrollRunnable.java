/*
 * One animation frame of an auto-scroll (kind 11): starts the ramp on its first frame, stops when
 * the list can't scroll further or the ramp is over, else scrolls the list by speed times elapsed
 * time and posts itself for the next frame.
 */
package tasks;

import android.view.animation.AnimationUtils;

import autoscroll.AutoScroller;
import autoscroll.ScrollState;

public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final AutoScroller scroller;

    public ScrollRunnable(int kind, AutoScroller scroller) {
        this.kind = kind;
        this.scroller = scroller;
    }

    @Override
    public void run() {
        if (!scroller.active) {
            return;
        }
        ScrollState state = scroller.scrollState;
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (scroller.animationPending) {
            scroller.animationPending = false;
            state.start(now);
        }
        if (state.isFinished(now) || !scroller.canScrollFurther()) {
            scroller.active = false;
            return;
        }
        float factor = state.computeScroll(now);
        long elapsed = now - state.deltaTimeMillis;
        state.deltaTimeMillis = now;
        scroller.listView.scrollListBy((int) (elapsed * factor * state.deltaY));
        scroller.listView.postOnAnimation(this);
    }
}
