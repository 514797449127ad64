/*
 * Auto-scrolls a ListView while a touch drags near its edges. onTouch turns the touch position
 * into per-axis speeds through computeDelta and computeEdgeWeight and stores them in the shared
 * scrollState. Once canScrollFurther confirms the list has room, it starts a ScrollRunnable posted
 * on the list after the tap timeout. Per-axis tuning arrays use index 0 for x and 1 for y. Nothing
 * happens until enabled is set, and the listener never consumes events.
 */
package autoscroll;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import tasks.ScrollRunnable;

import widget.ListViewAccessor;

public final class AutoScroller implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public ScrollRunnable postRunnable;
    public boolean delayPosted;
    /**
     * animationPending is raised when scrolling starts. While it is set, stepScroll only clears
     * active and returns.
     */
    public boolean animationPending;
    public boolean touchDown;
    public boolean active;
    /**
     * Defaults to false, so onTouch ignores every event until a caller turns it on.
     */
    public boolean enabled;
    public final ScrollState scrollState = new ScrollState();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final float[] scrollRatio = {0.0f, 0.0f};
    public final float[] maxScroll = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] speedScale = {0.0f, 0.0f};
    public final float[] minSpeed = {0.0f, 0.0f};
    public final float[] maxSpeed = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final ListView listView;
    public final ListViewAccessor host;
    public final int edgeMode;
    public final int delayMillis;

    public AutoScroller(ListViewAccessor accessor) {
        this.scrollState.startTimeMillis = Long.MIN_VALUE;
        this.scrollState.lastUpdateMillis = -1L;
        this.scrollState.deltaTimeMillis = 0L;
        this.listView = accessor;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Speeds are in pixels per millisecond. 1575 dp per second at density 2 rounds to 3150 px
        // and becomes 3.15; the 315 dp per second minimum becomes 0.63.
        float maxSpeed = ((int) (1575.0f * density + 0.5f)) / 1000.0f;
        this.maxSpeed[0] = maxSpeed;
        this.maxSpeed[1] = maxSpeed;
        float minSpeed = ((int) (density * 315.0f + 0.5f)) / 1000.0f;
        this.minSpeed[0] = minSpeed;
        this.minSpeed[1] = minSpeed;
        this.edgeMode = 1;
        this.maxScroll[0] = Float.MAX_VALUE;
        this.maxScroll[1] = Float.MAX_VALUE;
        this.scrollRatio[0] = 0.2f;
        this.scrollRatio[1] = 0.2f;
        // Speed scales with list size: a 1000-pixel list gives a base factor of 1.0 before
        // clamping to the minimum and maximum speeds.
        this.speedScale[0] = 0.001f;
        this.speedScale[1] = 0.001f;
        this.delayMillis = TAP_TIMEOUT;
        this.scrollState.rampUpMillis = 500;
        this.scrollState.durationMillis = 500;
        this.host = accessor;
    }

    public static float clamp(float value, float min, float max) {
        return value > max ? max : value < min ? min : value;
    }

    /**
     * Returns a signed speed for one axis, positive toward the end edge and negative toward the
     * start. With a 1000-pixel view the edge zone is 200. A touch at 950 gives a far weight of
     * 0.75, which the interpolator squares to 0.5625. Multiplied by 0.001 × 1000 that stays
     * 0.5625, which is then raised to the 0.63 minimum at density 2.
     */
    public final float computeDelta(int dimensionIndex, float touchPosition, float viewSize, float listSize) {
        float edgeThreshold = viewSize * this.scrollRatio[dimensionIndex];
        float innerThreshold = clamp(edgeThreshold, 0.0f, this.maxScroll[dimensionIndex]);

        float nearEdgeStrength = computeEdgeWeight(touchPosition, innerThreshold);
        float farEdgeStrength = computeEdgeWeight(viewSize - touchPosition, innerThreshold);
        float netEdgeForce = farEdgeStrength - nearEdgeStrength;

        float normalizedForce = 0.0f;
        if (netEdgeForce < 0.0f) {
            normalizedForce = -this.interpolator.getInterpolation(-netEdgeForce);
            normalizedForce = clamp(normalizedForce, -1.0f, 1.0f);
        } else if (netEdgeForce > 0.0f) {
            normalizedForce = this.interpolator.getInterpolation(netEdgeForce);
            normalizedForce = clamp(normalizedForce, -1.0f, 1.0f);
        }

        // Outside both edge zones the result is exactly zero, which skips the minimum-speed clamp
        // that would otherwise force movement.
        if (normalizedForce == 0.0f) {
            return 0.0f;
        }

        float speedMultiplier = this.speedScale[dimensionIndex] * listSize;
        float minSpeed = this.minSpeed[dimensionIndex];
        float maxSpeed = this.maxSpeed[dimensionIndex];

        if (normalizedForce > 0.0f) {
            return clamp(normalizedForce * speedMultiplier, minSpeed, maxSpeed);
        }
        return -clamp(-normalizedForce * speedMultiplier, minSpeed, maxSpeed);
    }

    /**
     * Weight falls linearly from 1 at the edge to 0 at the zone's inner border, so 50 pixels into
     * a 200-pixel zone gives 0.75. A zero zone returns 0, avoiding division by zero.
     */
    public final float computeEdgeWeight(float distanceToEdge, float scrollZoneSize) {
        if (scrollZoneSize == 0.0f) {
            return 0.0f;
        }

        int mode = this.edgeMode;
        if (mode == 0 || mode == 1) {
            if (distanceToEdge < scrollZoneSize) {
                if (distanceToEdge >= 0.0f) {
                    return 1.0f - (distanceToEdge / scrollZoneSize);
                }
                // A touch past the edge keeps full weight only in mode 1, and only while scrolling
                // is already active.
                if (this.active && mode == 1) {
                    return 1.0f;
                }
            }
        } else if (mode == 2 && distanceToEdge < 0.0f) {
            // Mode 2 reacts only beyond the edge and grows with distance: 50 pixels outside a
            // 200-pixel zone gives 0.25.
            return distanceToEdge / (-scrollZoneSize);
        }

        return 0.0f;
    }

    public final void stepScroll() {
        if (this.animationPending) {
            this.active = false;
            return;
        }

        ScrollState state = this.scrollState;
        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        int elapsed = (int) (currentTimeMillis - state.startTimeMillis);
        int duration = state.durationMillis;

        int clampedElapsed;
        // Elapsed time is held to [0, durationMillis]: 700 with a 500 duration gives 500, and a
        // negative gap gives 0.
        if (elapsed > duration) {
            clampedElapsed = duration;
        } else if (elapsed >= 0) {
            clampedElapsed = elapsed;
        } else {
            clampedElapsed = 0;
        }
        state.elapsedMillis = clampedElapsed;

        state.currentScroll = state.computeScroll(currentTimeMillis);
        state.lastUpdateMillis = currentTimeMillis;
    }

    public final boolean canScrollFurther() {
        ScrollState state = this.scrollState;
        float deltaYValue = state.deltaY;
        // Only the vertical sign matters. A zero deltaY gives 0/0 = NaN, which casts to 0 and
        // makes the method return false.
        int direction = (int) (deltaYValue / Math.abs(deltaYValue));

        if (direction == 0) {
            return false;
        }

        int itemCount = this.host.getCount();
        if (itemCount == 0) {
            return false;
        }

        int visibleCount = this.host.getChildCount();
        int firstVisible = this.host.getFirstVisiblePosition();

        if (direction > 0) {
            int lastVisibleIndex = firstVisible + visibleCount;
            // Downward scrolling is possible while items lie past the last visible one or the last
            // child extends below the list. For example, first visible 10 plus 8 shown is 18,
            // which is under 50 items.
            if (lastVisibleIndex < itemCount || this.host.getChildAt(visibleCount - 1).getBottom() > this.host.getHeight()) {
                return true;
            }
        } else if (direction < 0 && (firstVisible > 0 || this.host.getChildAt(0).getTop() < 0)) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!this.enabled) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDown = true;
                // A new gesture clears delayPosted, so its first start waits for the tap timeout
                // again.
                this.delayPosted = false;
                // Fall through: a down event is then handled like a move.
            case MotionEvent.ACTION_MOVE: {
                View scrollHost = this.listView;
                // Touch position is measured in the touched view, while speed scales with the
                // list's own width and height.
                float deltaX = this.computeDelta(0, event.getX(), view.getWidth(), scrollHost.getWidth());
                float deltaY = this.computeDelta(1, event.getY(), view.getHeight(), scrollHost.getHeight());
                ScrollState state = this.scrollState;
                state.deltaX = deltaX;
                state.deltaY = deltaY;

                boolean shouldStart = !this.active && this.canScrollFurther();
                if (shouldStart) {
                    if (this.postRunnable == null) {
                        this.postRunnable = new ScrollRunnable(11, this);
                    }
                    this.active = true;
                    this.animationPending = true;
                    // Only the first start in a gesture is delayed; later restarts run the
                    // runnable at once.
                    if (!this.delayPosted && this.delayMillis > 0) {
                        scrollHost.postOnAnimationDelayed(this.postRunnable, this.delayMillis);
                    } else {
                        this.postRunnable.run();
                    }
                    this.delayPosted = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the touch runs one final stepScroll.
                this.stepScroll();
                break;

            default:
                break;
        }

        // Returning false lets the list still receive and handle the touch.
        return false;
    }
}
