/*
 * Checked exception type that adds nothing to Exception itself.
 */
package scannererrors;

public final class NoCameraException extends Exception {
}
