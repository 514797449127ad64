/*
 * Empty marker interface with no methods to implement.
 */
package state;

public interface StateRegistryOwner {
}
