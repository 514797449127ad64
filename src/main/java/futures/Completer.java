/*
 * Settles the future held for a suspending action: its value, its failure or its cancellation.
 */
package futures;

import completion.FutureCompleter;

public final class Completer<T> {
    public Object tag;
    public FutureCompleter holder;
    public Throwable cause;
    public boolean cancelled;

    public Completer(Object tag, FutureCompleter holder) {
        this.tag = tag;
        this.holder = holder;
    }

    public boolean set(T value) {
        return holder != null && holder.set(value);
    }

    public boolean setException(Throwable error) {
        return holder != null && holder.setException(error);
    }
}
