/*
 * Tests AutoScroller, a touch listener that scrolls a 50-row ListViewAccessor while the touch
 * stays near its top or bottom edge. The Choreographer is paused, so frames run only as the main
 * looper's clock advances. pos advances that clock in 10 ms steps and returns a scroll measure.
 * The scrolling tests send touches at the list's edge or middle and compare pos readings. Other
 * tests cover the edge-weight and delta math, the ramp-down after release and two TaskRunner
 * kinds.
 */
package autoscroll;

import static android.view.MotionEvent.*;
import static java.util.Collections.nCopies;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import app.tasks.TaskRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import threading.CompletionSignal;
import widget.ListViewAccessor;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollerTest {
    private ListViewAccessor list;
    private AutoScroller scroller;
    private int h;

    @Before
    public void setUp() {
        // clock left ahead by a prior test; frames run only when due
        AnimationUtils.currentAnimationTimeMillis();
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListViewAccessor(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, nCopies(50, "i")));
        activity.setContentView(list);
        // Advancing 100 ms lets layout run, so the height and a first child exist before h is
        // read.
        pos(100);
        h = list.getHeight();
        scroller = new AutoScroller(list);
        scroller.enabled = true;
    }

    private void touch(int action, int y) {
        // Events use down and event time 0 at x = 10, and the assertion checks that the scroller
        // never consumes the event, so the list still receives it.
        assertFalse(scroller.onTouch(list, obtain(0, 0, action, 10, y, 0)));
    }

    private int pos(int ms) {
        for (int t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
        }
        // Rows shorter than 1000 px keep this measure rising as the list scrolls down and falling
        // as it scrolls up.
        return list.getFirstVisiblePosition() * 1000 - list.getChildAt(0).getTop();
    }

    @Test
    public void scrollsNearEdgesOnly() {
        // While disabled, a touch at the bottom edge does not scroll. Once enabled, a touch in the
        // middle does nothing, and moving to the bottom edge scrolls down. After release the list
        // keeps moving briefly and then stops, and a touch at the top scrolls back up.
        scroller.enabled = false;
        touch(ACTION_DOWN, h - 2);
        assertEquals(0, pos(300));
        scroller.enabled = true;
        touch(ACTION_DOWN, h / 2);
        assertEquals(0, pos(500));
        touch(ACTION_MOVE, h - 2);
        int down = pos(400);
        assertTrue(down > 0);
        touch(ACTION_UP, h - 2);
        assertTrue(pos(100) > down);
        int stopped = pos(500);
        assertEquals(stopped, pos(500));
        touch(ACTION_DOWN, 2);
        assertTrue(pos(500) < stopped);
    }

    @Test
    public void typefaceAndSignalHandedOn() {
        Typeface[] got = new Typeface[1];
        // Kind 4 passes the typeface to the callback. Kind 27 runs the runnable and counts the
        // signal down even when the runnable throws, and the exception still propagates.
        new TaskRunner(4, (fonts.TypefaceCallback) t -> got[0] = t, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, got[0]);
        CompletionSignal done = new CompletionSignal(), failed = new CompletionSignal();
        new TaskRunner(27, (Runnable) () -> got[0] = null, done).run();
        assertNull(got[0]);
        Runnable fails = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, new TaskRunner(27, fails, failed)::run);
        assertEquals(0, done.getCount() + failed.getCount());
    }

    @Test
    public void edgeWeightAndSpeed() {
        // A touch 50 px into a 200 px zone weighs 1 - 50/200 = 0.75. A point outside the zone
        // weighs 0 while inactive and 1 while active.
        assertEquals(0.75f, scroller.computeEdgeWeight(50, 200), 0);
        assertEquals(0f, scroller.computeEdgeWeight(-5, 200), 0);
        scroller.active = true;
        assertEquals(1f, scroller.computeEdgeWeight(-5, 200), 0);
        assertEquals(0.5625f, scroller.computeDelta(1, 950, 1000, 1000), 1e-6);
        assertEquals(-0.315f, scroller.computeDelta(1, 50, 1000, 100), 1e-6);
    }

    @Test
    public void firstStartWaitsTapTimeout() {
        // The first start waits TAP_TIMEOUT, so a release before then scrolls nothing. Once
        // scrolling, moving to the middle deactivates it within 20 ms, and returning to the edge
        // scrolls again within 60 ms.
        touch(ACTION_DOWN, h - 2);
        assertEquals(0, pos(AutoScroller.TAP_TIMEOUT - 20));
        touch(ACTION_UP, h - 2);
        assertEquals(0, pos(500));
        touch(ACTION_DOWN, h - 2);
        int scrolled = pos(300);
        touch(ACTION_MOVE, h / 2);
        pos(20);
        assertFalse(scroller.active);
        touch(ACTION_MOVE, h - 2);
        assertTrue(pos(60) > scrolled);
    }

    @Test
    public void stopRampsDown() {
        touch(ACTION_DOWN, h - 2);
        pos(300);
        touch(ACTION_UP, h - 2);
        ScrollState s = scroller.scrollState;
        // On release, elapsedMillis freezes at the span between start and last update. After a 900
        // ms hold it reads 500 with currentScroll at 1, and the ramp-down ends between 480 and 520
        // ms after release.
        assertEquals(s.lastUpdateMillis - s.startTimeMillis, s.elapsedMillis);
        pos(500);
        touch(ACTION_DOWN, h - 2);
        pos(900);
        touch(ACTION_UP, h - 2);
        assertEquals(500, s.elapsedMillis);
        assertEquals(1f, s.currentScroll, 0);
        pos(480);
        assertTrue(scroller.active);
        pos(40);
        assertFalse(scroller.active);
    }

    @Test
    public void dialogShowsOnItsContext() {
        // The subclass returns a null lifecycle, and show() still displays the dialog on the
        // list's context.
        dialog.ComponentDialog d = new dialog.ComponentDialog(list.getContext()) {
            @Override
            public androidx.lifecycle.Lifecycle getLifecycle() {
                return null;
            }
        };
        d.show();
        assertTrue(d.isShowing());
    }
}
