/*
 * Keeps the item a view holder is currently bound to and relays clicks on its itemView to
 * item-level listeners. bind stores the item and installs the shared handlers only for listeners
 * that are non-null and allowed by the item's isClickable or isLongClickable. unbind removes the
 * handlers under the same tests and then clears all three fields. Clicks that arrive while the
 * holder has no adapter position are dropped.
 */
package app.recycler.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that holds the bound item and forwards click and long click
 * events to the listeners given on bind.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private BaseItem item;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    /**
     * Created once per holder and reused on every bind, so rebinding allocates no new handlers.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1: the holder has no adapter position
            if (clickListener != null && getAdapterPosition() != -1) {
                clickListener.onClick(getBoundItem(), v);
            }
        }
    };
    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null && getAdapterPosition() != -1) {
                return longClickListener.onLongClick(getBoundItem(), v);
            } else {
                // Returning false leaves the long click unconsumed by the view.
                return false;
            }
        }
    };

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public BaseItem getBoundItem() {
        return item;
    }

    /**
     * Reads item.isClickable(), so it needs a prior bind with a non-null item. It tests the item's
     * current flags, which must match those seen in bind for the handlers to be removed.
     */
    public void unbind() {
        if (clickListener != null && item.isClickable()) {
            itemView.setOnClickListener(null);
        }
        if (longClickListener != null && item.isLongClickable()) {
            itemView.setOnLongClickListener(null);
        }
        item = null;
        clickListener = null;
        longClickListener = null;
    }

    public void bind(BaseItem item, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        this.item = item;
        if (clickListener != null && item.isClickable()) {
            itemView.setOnClickListener(clickHandler);
            this.clickListener = clickListener;
        }
        if (longClickListener != null && item.isLongClickable()) {
            itemView.setOnLongClickListener(longClickHandler);
            this.longClickListener = longClickListener;
        }
    }
}
