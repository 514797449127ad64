/*
 * Pigeon reply handlers switched on kind. Kind 4 turns the reply into its outcome and hands it to
 * the listener: a list of one is success (its value), a longer list an error with its code and
 * message, anything else a connection error naming the channel.
 */
package common;

import channelcore.ChannelReply;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ReplyCallbacks implements ChannelReply {
    public final int kind;
    public final Function1<Object, Object> listener;
    public final String channelName;

    public ReplyCallbacks(int kind, Function1<Object, Object> listener, String channelName) {
        this.kind = kind;
        this.listener = listener;
        this.channelName = channelName;
    }

    @Override
    public void reply(Object reply) {
        if (kind == 4) {
            listener.invoke(outcome(reply, channelName));
        }
    }

    public static Object outcome(Object reply, String channelName) {
        if (!(reply instanceof List)) {
            return new IllegalStateException("Unable to establish connection on channel: '" + channelName + "'.");
        }
        List<?> list = (List<?>) reply;
        return list.size() > 1 ? new IllegalStateException(list.get(0) + ": " + list.get(1)) : list.get(0);
    }
}
