/*
 * Reply handlers switched on kind. Kind 15 turns a Pigeon reply into its outcome and hands it to
 * the callback.
 */
package app.tasks;

import channelcore.ChannelReply;

import common.ReplyCallbacks;

import kotlin.jvm.functions.Function1;

public final class CallbackGroup implements ChannelReply {
  public final int kind;
  public final Function1<Object, Object> callback;

  public CallbackGroup(int kind, Function1<Object, Object> callback) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public void reply(Object reply) {
    if (kind == 15) {
      callback.invoke(ReplyCallbacks.outcome(reply, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage"));
    }
  }
}
