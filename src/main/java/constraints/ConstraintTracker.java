/*
 * Tracks the current state of one constraint.
 */
package constraints;

public final class ConstraintTracker {
    public volatile Object currentState;
}
