/*
 * Holds the scanner call that waits for the next barcode event.
 */
package util;

import channel.CallResult;

public final class BarcodeScannerHandler {
    public CallResult pendingResult;
}
