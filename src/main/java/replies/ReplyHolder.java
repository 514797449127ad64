/*
 * Holds a channel reply until it is answered or cleared.
 */
package replies;

import channelcore.ChannelReply;

public final class ReplyHolder {
    public ChannelReply reply;

    public ReplyHolder(ChannelReply reply) {
        this.reply = reply;
    }
}
