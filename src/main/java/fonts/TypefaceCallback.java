/*
 * Callback interface that hands a Typeface to its one method.
 */
package fonts;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
