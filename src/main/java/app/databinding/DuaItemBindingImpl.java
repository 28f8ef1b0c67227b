/*
 * Concrete binding for the list row layout: it maps the root card and two text views from the
 * inflated root, passes them up in card, id, title order, and schedules one rebind. With no
 * variables or observed fields, each rebind just clears the dirty flag, leaving text and colour to
 * the item adapter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belteza.duaulmasnoon.R;

public class DuaItemBindingImpl extends DuaItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final
    android.util.SparseIntArray sViewsWithIds;
    /**
     * -1 marks every bit dirty until the first rebind pass; invalidateAll later uses only the
     * lowest bit.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dua_id, 1);
        sViewsWithIds.put(R.id.dua_title, 2);
    }

    public DuaItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DuaItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] must be the dua_id view and bindings[2] the dua_title view, matching the map
        // above; swapped, the label and title would appear in each other's place.
        super(bindingComponent, root, 0
                , (CardView) bindings[0]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[2]
        );
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
