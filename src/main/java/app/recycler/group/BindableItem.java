package app.recycler.group;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * An item whose layout is bound through data binding; subclasses fill the binding.
 *
 * @param <T> the binding class of the item's layout
 */
public abstract class BindableItem<T extends ViewDataBinding> extends BaseItem<BindableItem.Holder<T>> {

    public static class Holder<T extends ViewDataBinding> extends ItemViewHolder {
        public final T binding;

        public Holder(T binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public Holder<T> createViewHolder(View itemView) {
        // itemView must come from this item's data-bound layout so that bind yields a binding of
        // type T.
        return new Holder<>(DataBindingUtil.<T>bind(itemView));
    }

    @Override
    public void bindViewHolder(Holder<T> holder, int position, List<Object> payload) {
        // The payload is ignored, so every bind refills the whole binding.
        bind(holder.binding, position);
    }

    public abstract void bind(T binding, int position);
}
