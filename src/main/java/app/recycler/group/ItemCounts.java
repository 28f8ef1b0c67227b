/*
 * Helpers that treat a collection of expandable entries as one flat list, where each entry covers
 * getItemCount consecutive positions.
 */
package app.recycler.group;

import java.util.Collection;

class ItemCounts {
    static int countItems(Collection<? extends ExpandableItem> items) {
        int ct = 0;
        for (ExpandableItem expandableItem : items) {
            ct += expandableItem.getItemCount();
        }
        return ct;
    }

    static BaseItem findItem(Collection<? extends ExpandableItem> items, int position) {
        int ct = 0;
        for (ExpandableItem expandableItem : items) {
            int itemCount = expandableItem.getItemCount();
            int last = ct + itemCount;
            // Walks a running total. For example, counts 1, 3, 2 and position 2 stop at the second
            // entry (last 4 > 2), which is asked for its local position 1; positions past the
            // total throw.
            if (last > position) {
                return expandableItem.getItem(position - ct);
            }
            ct = last;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + ct + " items");
    }
}
