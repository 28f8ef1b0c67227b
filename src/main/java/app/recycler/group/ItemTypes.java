package app.recycler.group;

import androidx.recyclerview.widget.m;

class ItemTypes {
    /**
     * Holds no state; the marker given here is not kept.
     */
    ItemTypes(TypeMarker marker) {
    }

    interface TypeMarker extends m {
    }
}
