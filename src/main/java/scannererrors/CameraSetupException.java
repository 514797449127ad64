/*
 * Checked exception that carries no message, cause or extra fields.
 */
package scannererrors;

public final class CameraSetupException extends Exception {
}
