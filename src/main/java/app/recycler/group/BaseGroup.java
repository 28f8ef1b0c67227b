package app.recycler.group;

import java.util.ArrayList;
import java.util.List;

/**
 * A group made of child items and groups. Its flat item positions run through the children in
 * order, and range changes reported by a child are passed on to the group's own observers at the
 * child's offset.
 */
public abstract class BaseGroup implements ExpandableItem, ItemChangeObserver {
    /**
     * Observers are never removed, and registering the same one twice notifies it twice.
     */
    private final List<ItemChangeObserver> observers = new ArrayList<>();

    public abstract ExpandableItem getChild(int position);

    public abstract int getChildCount();

    /**
     * The child's index, or -1 when it is not a child of this group.
     */
    public abstract int positionOf(ExpandableItem child);

    public void addChild(ExpandableItem child) {
        // This only subscribes the group to the child's changes. It neither stores the child nor
        // reports the child's items to the group's observers.
        child.registerObserver(this);
    }

    @Override
    public int getItemCount() {
        // Recomputed on every call by summing the children, so the cost grows with the child
        // count.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            count += getChild(i).getItemCount();
        }
        return count;
    }

    @Override
    public BaseItem getItem(int position) {
        int start = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ExpandableItem child = getChild(i);
            // Example: with children of 2 and 3 items, position 3 falls in the second child at
            // index 1.
            if (position < start + child.getItemCount()) {
                return child.getItem(position - start);
            }
            start += child.getItemCount();
        }
        // Reached when position is at least the total count, which start then equals.
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + start + " items");
    }

    @Override
    public void registerObserver(ItemChangeObserver observer) {
        observers.add(observer);
    }

    /**
     * The flat position of the child's first item within this group.
     */
    private int itemPositionOf(ExpandableItem child) {
        int index = positionOf(child);
        int position = 0;
        // An index of -1 adds nothing, so a child that is not in this group is treated as starting
        // at 0.
        for (int i = 0; i < index; i++) {
            position += getChild(i).getItemCount();
        }
        return position;
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (ItemChangeObserver observer : observers) {
            observer.onItemRangeInserted(this, positionStart, itemCount);
        }
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (ItemChangeObserver observer : observers) {
            observer.onItemRangeRemoved(this, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeInserted(ExpandableItem item, int positionStart, int itemCount) {
        // Shifts the child's range by the items of the earlier children. With children of 2 and 3
        // items, an insert at 1 in the second becomes an insert at 3.
        notifyItemRangeInserted(itemPositionOf(item) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(ExpandableItem item, int positionStart, int itemCount) {
        notifyItemRangeRemoved(itemPositionOf(item) + positionStart, itemCount);
    }
}
