/*
 * Called with the bound item and the tapped view when an item view is clicked.
 */
package app.recycler.group;

import android.view.View;

public interface ItemClickListener {
    void onClick(final BaseItem item, final View view);
}
