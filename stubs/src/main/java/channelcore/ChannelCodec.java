/* Flutter host stand-in: the message codec. Both ends live in one process, so values pass unchanged. */
package channelcore;

public class ChannelCodec {
    public Object encode(Object value) {
        return value;
    }

    public Object decode(Object value) {
        return value;
    }
}
