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
        AutoScroller s = scroller;
        if (!s.active) {
            return;
        }
        ScrollState state = s.scrollState;
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (s.animationPending) {
            s.animationPending = false;
            state.start(now);
        }
        if (state.isFinished(now) || !s.canScrollFurther()) {
            s.active = false;
            return;
        }
        float factor = state.computeScroll(now);
        long elapsed = now - state.deltaTimeMillis;
        state.deltaTimeMillis = now;
        s.listView.scrollListBy((int) (elapsed * factor * state.deltaY));
        s.listView.postOnAnimation(this);
    }
}
