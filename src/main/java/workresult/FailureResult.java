/*
 * The result of work that failed.
 */
package workresult;

public final class FailureResult {
}
