/* Flutter host stand-in: receives the answer to a message sent on a channel. */
package channelcore;

public interface ChannelReply {
    void reply(Object reply);
}
