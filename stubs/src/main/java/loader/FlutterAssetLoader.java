/* Flutter host stand-in: where the app's Flutter bundle lies. */
package loader;

public final class FlutterAssetLoader {
    public final Info applicationInfo;

    public FlutterAssetLoader(String appBundlePath) {
        applicationInfo = new Info(appBundlePath);
    }

    public static final class Info {
        public final String appBundlePath;

        Info(String appBundlePath) {
            this.appBundlePath = appBundlePath;
        }
    }
}
