/*
 * The plugin registrar: the messenger and codec that channels use, and the main thread. A camera
 * use case is one too.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import channelcore.ChannelCodec;
import channelcore.ChannelMessenger;

public class SharedComponent {
    public final ChannelMessenger messenger;
    private final ChannelCodec codec = new ChannelCodec();

    public SharedComponent(ChannelMessenger messenger) {
        this.messenger = messenger;
    }

    public ChannelCodec getCodec() {
        return codec;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
