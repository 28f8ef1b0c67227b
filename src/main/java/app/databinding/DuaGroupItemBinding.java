/*
 * Abstract binding for a collapsible group row, exposing the card, its expand icon and the title
 * text as public final fields that the group adapter updates directly when binding.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class DuaGroupItemBinding extends ViewDataBinding{

    public final CardView card;

    public final AppCompatImageView icon;

    public final AppCompatTextView rowTitle;

    protected DuaGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card, AppCompatImageView icon, AppCompatTextView rowTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.icon = icon;
        this.rowTitle = rowTitle;
    }

}
