/*
 * What a started scanner reports: its preview texture and size, torch state and camera count.
 */
package scanner;

public final class ScannerStartResult {
    public final long textureId;
    public final int width;
    public final int height;
    public final int torchState;
    public final int numberOfCameras;

    public ScannerStartResult(long textureId, int width, int height, int torchState, int numberOfCameras) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.torchState = torchState;
        this.numberOfCameras = numberOfCameras;
    }
}
