/*
 * Flattens a list of groups into one RecyclerView list: positions run through the groups in order,
 * each item's layout id serves as its view type, and the item that owns a position binds and
 * unbinds it. Counting and lookup go through ItemCounts. Range changes that a group reports come
 * back through the observer methods and are shifted to adapter positions by the item counts of the
 * groups before it.
 */
package app.recycler.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the items of its groups one after another. A layout id is the view type, and the item that
 * owns it creates the view holder.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GroupAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ItemChangeObserver {
    private final List<ExpandableItem> groups = new ArrayList<>();

    public void add(ExpandableItem group) {
        // The count is taken before the group is added, so the insertion begins after the existing
        // items: 5 items and a new group of 3 notify 3 items at position 5.
        int start = getItemCount();
        // Registering first lets changes the group reports from now on reach the adapter.
        group.registerObserver(this);
        groups.add(group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    @Override
    public int getItemCount() {
        return ItemCounts.countItems(groups);
    }

    public BaseItem getItem(int position) {
        return ItemCounts.findItem(groups, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutId();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        // Inflated without attaching, because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Only the view type reaches this method, so the first item found with that layout id
        // makes the holder; every item sharing a layout id must accept that holder.
        for (int position = 0; position < getItemCount(); position++) {
            BaseItem item = getItem(position);
            if (item.getLayoutId() == layoutId) {
                return item.createViewHolder(itemView);
            }
        }
        throw new IllegalStateException("No item has the layout " + layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Binds with no payloads and no listeners.
        getItem(position).bindWithListeners(holder, position, Collections.emptyList(), null, null);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        // The holder knows which item it was bound to, so that item releases it.
        holder.getBoundItem().unbindViewHolder(holder);
    }

    /**
     * The adapter position of the group's first item.
     */
    private int positionOf(ExpandableItem group) {
        // Sums the counts of the earlier groups: with groups of 2 and 4 items, the third group's
        // first item sits at adapter position 6.
        return ItemCounts.countItems(groups.subList(0, groups.indexOf(group)));
    }

    @Override
    public void onItemRangeInserted(ExpandableItem group, int positionStart, int itemCount) {
        notifyItemRangeInserted(positionOf(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(ExpandableItem group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionOf(group) + positionStart, itemCount);
    }
}
