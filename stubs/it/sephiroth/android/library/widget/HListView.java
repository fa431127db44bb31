// Stand-in for the it.sephiroth HListView (not served by any registry): a horizontal list,
// usable in XML layouts, built on the AdapterView stand-in.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
