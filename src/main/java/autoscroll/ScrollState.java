/*
 * Timing and speed of one auto-scroll. The speed factor rises over rampUpMillis from
 * startTimeMillis; once stepScroll stops it at lastUpdateMillis with factor currentScroll, it falls
 * to zero over elapsedMillis.
 */
package autoscroll;

public final class ScrollState {
    public long startTimeMillis;
    public long lastUpdateMillis;
    public long deltaTimeMillis;
    public int rampUpMillis;
    public int durationMillis;
    public int elapsedMillis;
    public float currentScroll;
    public float deltaX;
    public float deltaY;

    /** Starts the ramp up at {@code time}. */
    public void start(long time) {
        startTimeMillis = time;
        lastUpdateMillis = -1L;
        deltaTimeMillis = time;
    }

    /** True once the ramp down after a stop is over. */
    public boolean isFinished(long time) {
        return lastUpdateMillis > 0 && time > lastUpdateMillis + elapsedMillis;
    }

    /** The eased speed factor at {@code time}, from 0 to 1. */
    public float computeScroll(long time) {
        if (time < startTimeMillis) {
            return 0.0f;
        }
        if (lastUpdateMillis < 0 || time < lastUpdateMillis) {
            float rise = AutoScroller.clamp((time - startTimeMillis) / (float) rampUpMillis, 0.0f, 1.0f);
            return rise * (2.0f - rise);
        }
        if (elapsedMillis == 0) {
            return 0.0f;
        }
        return currentScroll * (1.0f - AutoScroller.clamp((time - lastUpdateMillis) / (float) elapsedMillis, 0.0f, 1.0f));
    }
}
