/*
 * Abstract binding for a card layout that keeps the root card as a public field, set once in the
 * constructor after the base class stores the root.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class DuaCardBinding extends ViewDataBinding {

    public final CardView card;

    protected DuaCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card, AppCompatTextView duaId, AppCompatTextView duaTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
    }

}
