/*
 * Empty marker interface that asks implementers for no methods.
 */
package dialog;

public interface BackPressedOwner {
}
