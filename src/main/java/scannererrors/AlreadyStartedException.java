/*
 * Checked exception with no message or fields of its own.
 */
package scannererrors;

public final class AlreadyStartedException extends Exception {
}
