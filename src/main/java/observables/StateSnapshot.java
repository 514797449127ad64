/*
 * A snapshot of an observed state.
 */
package observables;

public final class StateSnapshot {
}
