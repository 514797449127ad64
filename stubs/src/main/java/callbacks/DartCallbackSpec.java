/* Flutter host stand-in: what a Dart runner is asked to run. */
package callbacks;

import android.content.res.AssetManager;

import io.flutter.view.FlutterCallbackInformation;

public final class DartCallbackSpec {
    public final AssetManager assets;
    public final String bundlePath;
    public final FlutterCallbackInformation callbackInfo;
    public final int flags;

    /**
     * Flutter's DartCallback takes only the assets, bundle path and callback info; the flags here
     * have no counterpart there.
     */
    public DartCallbackSpec(AssetManager assets, String bundlePath, FlutterCallbackInformation callbackInfo, int flags) {
        this.assets = assets;
        this.bundlePath = bundlePath;
        this.callbackInfo = callbackInfo;
        this.flags = flags;
    }
}
