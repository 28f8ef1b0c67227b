/*
 * Abstract base for the progress dialog's binding that exposes the title and message TextViews as
 * public final fields. The constructor passes the root and field count to ViewDataBinding and
 * keeps only the two text views.
 */
package app.progress.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

abstract public class ProgressDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView progressDialogMessage;
    @NonNull
    public final TextView progressDialogTitle;
    
    protected ProgressDialogBinding(final Object bindingComponent, final View root, final int localFieldCount, final TextView progressDialogMessage, final TextView progressDialogTitle, final CircularProgressBar tAoolbarCircularProgressbar) {
        super(bindingComponent, root, localFieldCount);
        this.progressDialogMessage = progressDialogMessage;
        this.progressDialogTitle = progressDialogTitle;
    }
}
