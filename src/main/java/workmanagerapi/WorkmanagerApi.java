/*
 * The Flutter API of the background Dart worker: its messenger, channel suffix and codec.
 */
package workmanagerapi;

import channelcore.ChannelCodec;
import channelcore.ChannelMessenger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class WorkmanagerApi {
    public static final Lazy<ChannelCodec> codec = LazyKt.lazy(ChannelCodec::new);
    public final ChannelMessenger binaryMessenger;
    public final String messageChannelSuffix = "";

    public WorkmanagerApi(ChannelMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }
}
