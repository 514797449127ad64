/*
 * Forwards events to the Dart side: each event sent on the sink goes out on the named channel.
 */
package streams;

import channelcore.ChannelCodec;
import channelcore.ChannelMessenger;

import messaging.PigeonChannel;

public final class EventForwarder {
    public final PigeonChannel sink;

    public EventForwarder(ChannelMessenger messenger, String channelName) {
        sink = new PigeonChannel(messenger, channelName, new ChannelCodec(), null);
    }
}
