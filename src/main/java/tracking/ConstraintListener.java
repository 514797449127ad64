/*
 * Callback given a constraint's new state as a plain Object.
 */
package tracking;

public interface ConstraintListener {
    void onConstraintChanged(Object state);
}
