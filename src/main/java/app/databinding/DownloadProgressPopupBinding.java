/*
 * Concrete binding for the download progress popup: it resolves the popup's views from the
 * inflated root once, hands them to the base class, and tracks a single dirty flag. Because
 * setVariable ignores every variable and no fields are observed, a rebind only clears that flag
 * and never changes a view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.belteza.duaulmasnoon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class DownloadProgressPopupBinding extends DownloadProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is reserved for the root,
     * so these ids fill slots 1 to 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.download_progress_popup_heading, 1);
        sViewsWithIds.put(R.id.circular_progressbar, 2);
        sViewsWithIds.put(R.id.separator, 3);
        sViewsWithIds.put(R.id.arc_progress, 4);
        sViewsWithIds.put(R.id.arc_progress_description, 5);
    }

    private final LinearLayout mboundView0;

    public DownloadProgressPopupBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and returns an array of 6 views, sized for the root plus
        // the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DownloadProgressPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match sViewsWithIds, e.g. bindings[4] is arc_progress and
        // bindings[1] is the heading.
        super(bindingComponent, root, 0
                , (ArcProgress) bindings[4]
                , (TextView) bindings[5]
                , (CircularProgressBar) bindings[2]
                , (TextView) bindings[1]
                , (View) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // Reports pending work until executeBindings() clears the flags.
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
