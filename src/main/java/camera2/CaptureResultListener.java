package camera2;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
    /** Returns true when the listener wants no more results. */
    boolean onCaptureResult(TotalCaptureResult result);
}
