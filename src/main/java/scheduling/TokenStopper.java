/*
 * Stops the work that a token started through the processor that launched it.
 */
package scheduling;

import workruntime.WorkProcessor;

public final class TokenStopper {
    public final WorkProcessor workLauncher;

    public TokenStopper(WorkProcessor workLauncher) {
        this.workLauncher = workLauncher;
    }
}
