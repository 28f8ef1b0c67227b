/*
 * Groups a header with child entries that appear only while expanded, and reports position changes
 * through BaseGroup's notify methods. The header is child 0 and the children follow from 1, so a
 * collapsed group counts only the header. Adding a child while expanded, or toggling, reports the
 * range that appeared or vanished. Change events from children are passed upward only while
 * expanded, so collapsed children stay silent.
 */
package app.recycler.group;

import java.util.ArrayList;
import java.util.List;

public class ExpandState extends BaseGroup {
    private boolean expanded = false;
    private final List<ExpandableItem> children = new ArrayList<>();
    private final ExpandableItem header;

    public ExpandState(ExpandableItem header) {
        super();
        // The header must implement ExpandStateHolder or the cast below throws ClassCastException;
        // the header is then handed this group.
        this.header = header;
        ((ExpandStateHolder) header).attachGroup(this);
    }

    @Override
    public void addChild(ExpandableItem child) {
        super.addChild(child);
        if (expanded) {
            // The count is read before the child is stored, so the reported range starts right
            // after the existing items.
            int pos = getItemCount();
            children.add(child);
            notifyItemRangeInserted(pos, child.getItemCount());
        } else {
            children.add(child);
        }
    }

    @Override
    public ExpandableItem getChild(int position) {
        if (position == 0) {
            return header;
        } else {
            return children.get(position - 1);
        }
    }

    @Override
    public int getChildCount() {
        return expanded ? children.size() + 1 : 1;
    }

    @Override
    public int positionOf(ExpandableItem child) {
        if (child == header) {
            return 0;
        } else {
            int pos = children.indexOf(child);
            if (pos >= 0) {
                return pos + 1;
            } else {
                return -1;
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        int wasCount = getItemCount();
        expanded = !expanded;
        int nowCount = getItemCount();
        // For example, collapsing from 3 to 1 reports 2 removed items starting at position 1; with
        // no children both counts match and an insertion of zero items is reported.
        if (wasCount > nowCount) {
            notifyItemRangeRemoved(nowCount, wasCount - nowCount);
        } else {
            notifyItemRangeInserted(wasCount, nowCount - wasCount);
        }
    }

    private boolean isItemVisible(ExpandableItem item) {
        return expanded || item == header;
    }

    @Override
    public void onItemRangeInserted(ExpandableItem item, int positionStart, int itemCount) {
        if (isItemVisible(item)) {
            super.onItemRangeInserted(item, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(ExpandableItem item, int positionStart, int itemCount) {
        if (isItemVisible(item)) {
            super.onItemRangeRemoved(item, positionStart, itemCount);
        }
    }
}
