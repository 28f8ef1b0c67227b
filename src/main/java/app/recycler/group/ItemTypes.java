/*
 * Holds a member-less marker interface extending ListUpdateCallback; the constructor keeps nothing
 * from its argument.
 */
package app.recycler.group;

import androidx.recyclerview.widget.ListUpdateCallback;

class ItemTypes {
    ItemTypes(TypeMarker marker) {
    }

    interface TypeMarker extends ListUpdateCallback {
    }
}
