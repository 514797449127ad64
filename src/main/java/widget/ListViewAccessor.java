/*
 * The list that an AutoScroller scrolls.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

public class ListViewAccessor extends ListView {
    public ListViewAccessor(Context context) {
        super(context);
    }
}
