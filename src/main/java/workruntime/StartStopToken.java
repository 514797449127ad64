/*
 * Names the work that one start began.
 */
package workruntime;

import workmodel.GenerationalWorkId;

public final class StartStopToken {
    public final GenerationalWorkId id;

    public StartStopToken(GenerationalWorkId id) {
        this.id = id;
    }
}
