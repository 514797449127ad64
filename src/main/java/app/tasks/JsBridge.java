/*
 * Exposes postMessage to WebView JavaScript, forwarding each message with this bridge to Flutter
 * on the main thread.
 */
package app.tasks;

import android.webkit.JavascriptInterface;

public final class JsBridge {
  public final Host host;
  public final String channelName;

  public JsBridge(String name, Host host) {
    this.channelName = name;
    this.host = host;
  }

  @JavascriptInterface
  public void postMessage(String text) {
    this.host.registrar.runOnMainThread(new TaskRunner(0, this, text));
  }
}
