/*
 * Flutter host stand-in: a method channel on a messenger. A MethodCall sent on the channel reaches
 * the handler; the answer is [value] on success, [code, message, details] on error and null when
 * not implemented.
 */
package io.flutter.plugin.common;

import channel.CallResult;
import channelcore.ChannelMessenger;
import channelcore.ChannelReply;

import java.util.Arrays;
import java.util.Collections;

public final class MethodChannel {
    public final ChannelMessenger messenger;
    public final String name;

    public MethodChannel(ChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
                    public void success(Object result) {
                        reply.reply(Collections.singletonList(result));
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
                    }

                    public void notImplemented() {
                        reply.reply(null);
                    }
                }));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result extends CallResult {
        void notImplemented();
    }
}
