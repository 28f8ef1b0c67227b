/*
 * A node reporting how many flat positions it spans and the item at each.
 */
package app.recycler.group;

public interface ExpandableItem {

    void registerObserver(ItemChangeObserver observer);

    int getItemCount();

    BaseItem getItem(int position);
}
