/*
 * Abstract binding for a single list row that exposes the card, the number label and the title
 * text as public final fields, each assigned once by the subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class DuaItemBinding extends ViewDataBinding {

    public final CardView card;

    public final AppCompatTextView duaId;

    public final AppCompatTextView duaTitle;

    protected DuaItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card, AppCompatTextView duaId, AppCompatTextView duaTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.duaId = duaId;
        this.duaTitle = duaTitle;
    }

}
