/*
 * A change of the camera's state.
 */
package cameraevents;

public final class CameraStateUpdate {
}
