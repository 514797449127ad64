/* Flutter host stand-in: a Pigeon message channel that encodes, sends and decodes the reply. */
package messaging;

import channelcore.ChannelCodec;
import channelcore.ChannelMessenger;
import channelcore.ChannelReply;

public final class PigeonChannel {
    public final ChannelMessenger messenger;
    public final String name;
    public final ChannelCodec codec;

    /**
     * The taskQueue argument is dropped, unlike Flutter, where it picks the queue that runs the
     * channel's handlers.
     */
    public PigeonChannel(ChannelMessenger messenger, String name, ChannelCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message) {
        send(message, null);
    }

    public void send(Object message, ChannelReply reply) {
        messenger.send(name, codec.encode(message), reply == null ? null : answer -> reply.reply(codec.decode(answer)));
    }
}
