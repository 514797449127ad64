/*
 * Abstract Dialog base that also takes the back-press and state-registry owner roles, built on the
 * given context.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.r_2;

import state.StateRegistryOwner;

public abstract class ComponentDialog extends Dialog implements r_2, BackPressedOwner, StateRegistryOwner {
    protected ComponentDialog(Context context) {
        super(context);
    }
}
