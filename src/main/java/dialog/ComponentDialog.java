/*
 * Abstract Dialog base that also takes the lifecycle, back-press and state-registry owner roles, built on the
 * given context.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import state.StateRegistryOwner;

public abstract class ComponentDialog extends Dialog implements LifecycleOwner, BackPressedOwner, StateRegistryOwner {
    protected ComponentDialog(Context context) {
        super(context);
    }
}
