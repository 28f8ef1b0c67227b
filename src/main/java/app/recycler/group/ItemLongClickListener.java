/*
 * Called on a long click; the return value tells whether the event was consumed.
 */
package app.recycler.group;

import android.view.View;

public interface ItemLongClickListener {
    boolean onLongClick(final BaseItem item, final View view);
}
