package app.recycler.group;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The base type of an item in a RecyclerView list
 * It has:
 * <ul>
 * <li>An identifier/sequence id, derived from an AtomicLong;</li>
 * <li>A layout id and click flags.</li>
 * <li>A facility for binding derived classes to layouts, in the form of the
 * {@link BaseItem#bindViewHolder} method.</li>
 * </ul>
 *
 * @param <VH> The view holder that presents this item
 */
public abstract class BaseItem<VH extends ItemViewHolder> implements ExpandableItem {

    /**
     * Shared by all items of every subclass; the atomic decrement keeps ids distinct across
     * threads.
     */
    private static AtomicLong idGenerator = new AtomicLong(0);

    private final long id;

    /**
     * Create an item with the given id.
     *
     * @param id The item's id
     */
    protected BaseItem(long id) {
        new HashMap<>();
        this.id = id;
    }

    /**
     * Create an item which gets an id just for it. There is no associated existing id.
     */
    public BaseItem() {
        // The value never gets reused, and is guaranteed to be negative
        this(idGenerator.decrementAndGet());
    }

    /**
     * Create the ViewHolder instance which can be bound to new instances of this
     * item.
     *
     * @param itemView The view that should be wrapped by the view holder.
     * @return A ViewHolder
     */
    public abstract VH createViewHolder(View itemView);

    /**
     * Bind this item's data to its ViewHolder.
     *
     * @param holder The ViewHolder to update
     * @param position The distance from the first item
     * @param payload This is the arguments sent to notifyItemChanged
     */
    public abstract void bindViewHolder(VH holder, int position, List<Object> payload);

    /**
     * Bind to a view holder as above, plus register the click listeners
     * on the holder.
     *
     * @param holder The ViewHolder to update
     * @param recyclerPosition      The distance from the first item
     * @param payload This is the arguments sent to notifyItemChanged
     * @param clickListener Will be called if an onClick event
     *                      occurrs and {@code this}'s
     *                      <tt>isClickable()</tt> returns true.
     * @param longClickListener Will be called if an onLongClick event
     *                          occurrs and {@code this}'s
     *                          <tt>isLongClickable()</tt> returns true.
     */
    public void bindWithListeners(VH holder, int recyclerPosition, List<Object> payload,
                                  ItemClickListener clickListener,
                                  ItemLongClickListener longClickListener) {
        // the holder remembers this item so that clicks report the item currently bound
        holder.bind(this, clickListener, longClickListener);
        // Runs after the holder records the item, so getBoundItem already returns this inside
        // bindViewHolder.
        bindViewHolder(holder, recyclerPosition, payload);
    }

    /**
     * Releases the holder's bound item and listeners.
     * @param holder The ViewHolder instance passed to bindViewHolder
     *               to be unbound.
     */
    public void unbindViewHolder(VH holder) {
        holder.unbind();
    }

    public abstract int getLayoutId();

    /**
     * Defaults to the layout id.
     */
    public int getSize() {
        // Subclasses with distinct sizes must override this, otherwise items sharing a layout
        // report the same size.
        return getLayoutId();
    }

    /**
     * Get the unique id assigned to this item.
     *
     * @return The item id, extracted from an AtomicLong
     */
    public long getId() {
        return id;
    }

    /**
     * Should only be implemented as an extension point.
     *
     * @return boolean indicating whether an item is draggable
     */
    public boolean isDraggable() {
        return true;
    }

    /**
     * Should only be implemented as an extension point.  Enables or disables
     * on click listeners
     *
     * @return boolean indicating whether an item is clickable
     */
    public boolean isClickable() {
        return true;
    }

    /**
     * Should only be implemented as an extension point.  Enables or disables
     * on long click listeners
     *
     * @return boolean indicating whether an item is long clickable
     */
    public boolean isLongClickable() {
        return true;
    }

    /**
     * For now, items only exist as leaf nodes, not groups
     *
     * @return 1
     */
    @Override
    public int getItemCount() {
        // A leaf counts as one position, so ItemCounts and ExpandState count it once.
        return 1;
    }

    /**
     * For now, items only exist as leaf nodes, not groups
     *
     * @param position Must be 0
     * @return this
     */
    @Override
    public BaseItem getItem(int position) {
        // Any position other than 0 throws, including negative ones.
        if (position != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + position
                    + " but an Item is a Group of size 1");
        }
        return this;
    }

    /**
     * For now, items only exist as leaf nodes, not groups
     *
     * @param observer A listener for update data
     */
    @Override
    public void registerObserver(ItemChangeObserver observer) {
    }

    /**
     * Returns the first argument by default.
     */
    public int resolveIndex(int position, int count) {
        // Ignores count and returns the position unchanged unless overridden.
        return position;
    }

    /**
     * No-op hooks; subclasses override them to react when the holder's view attaches or detaches.
     */
    public void onViewAttached(VH holder) {
    }

    public void onViewDetached(VH holder) {
    }

}
