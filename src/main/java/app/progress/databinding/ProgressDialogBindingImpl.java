/*
 * Concrete binding for the progress dialog layout, which declares no variables. The constructor
 * maps the layout's views into an array, hands the title and message views to the base class, ties
 * the binding to the root and marks it dirty. executeBindings then only clears the dirty flag, as
 * there is nothing to write to the views.
 */
package app.progress.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.progress.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProgressDialogBindingImpl extends ProgressDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.progress_dialog_title, 1);
        ProgressDialogBindingImpl.sViewsWithIds.put(R.id.taoolbar_circular_progressbar, 2);
        ProgressDialogBindingImpl.sViewsWithIds.put(R.id.progress_dialog_message, 3);
    }
    
    public ProgressDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, ProgressDialogBindingImpl.sIncludes, ProgressDialogBindingImpl.sViewsWithIds));
    }
    
    private ProgressDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The slot indexes follow sViewsWithIds: 3 is the message, 1 the title and 2 the progress
        // bar.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[1], (CircularProgressBar) bindings[2]);
        // -1 sets every bit so the binding starts dirty; invalidateAll then stores 1 and requests
        // a rebind.
        this.dirtyFlags = -1L;
        (this.rootLayout = (LinearLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        // dirtyFlags is read and written only under this instance's lock.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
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
