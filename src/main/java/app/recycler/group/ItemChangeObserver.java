/*
 * Receives insertions and removals of position ranges, together with the item that reported them.
 */
package app.recycler.group;

public interface ItemChangeObserver {
    void onItemRangeInserted(ExpandableItem item, int positionStart, int itemCount);

    void onItemRangeRemoved(ExpandableItem item, int positionStart, int itemCount);
}
