/*
 * Completes a future when the session finishes the given sequence.
 */
package camera2;

import completion.FutureCompleter;

import util.FutureAdapter;

public final class SessionFutureResolver implements FutureAdapter.Resolver {
    public final CaptureSessionHandle session;
    public final long sequence;

    public SessionFutureResolver(CaptureSessionHandle session, long sequence) {
        this.session = session;
        this.sequence = sequence;
    }

    @Override
    public void attachCompleter(FutureCompleter completer) {
        // The session completes this completer with null when onSequenceFinished reports this
        // sequence; registering the same sequence again replaces the earlier completer.
        session.whenFinished(sequence, completer);
    }
}
