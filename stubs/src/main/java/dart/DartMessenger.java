/*
 * Flutter host stand-in: the engine's messenger. The app and the Dart side (played by the example
 * and the tests) share one process, so all engines share one table of channel handlers. With no
 * handler for a channel the reply is null.
 */
package dart;

import channelcore.ChannelMessenger;
import channelcore.ChannelReply;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartMessenger implements ChannelMessenger {
    public static final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    @Override
    public void send(String channel, Object message, ChannelReply reply) {
        ChannelReply answer = reply != null ? reply : value -> { };
        Handler handler = handlers.get(channel);
        if (handler == null) {
            answer.reply(null);
        } else {
            handler.onMessage(message, answer);
        }
    }

    @Override
    public void setMessageHandler(String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
