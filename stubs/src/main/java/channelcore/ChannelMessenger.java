/*
 * Flutter host stand-in: the binary messenger role. A message sent on a channel reaches the
 * handler registered for that name.
 */
package channelcore;

public interface ChannelMessenger {
    void send(String channel, Object message, ChannelReply reply);

    void setMessageHandler(String channel, Handler handler);

    interface Handler {
        void onMessage(Object message, ChannelReply reply);
    }
}
