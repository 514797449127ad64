/* Flutter host stand-in: Dart callbacks that the Dart side registered, looked up by handle. */
package io.flutter.view;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlutterCallbackInformation {
    public static final Map<Long, FlutterCallbackInformation> registered = new ConcurrentHashMap<>();
    public final String callbackName;

    public FlutterCallbackInformation(String callbackName) {
        this.callbackName = callbackName;
    }

    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return registered.get(handle);
    }
}
