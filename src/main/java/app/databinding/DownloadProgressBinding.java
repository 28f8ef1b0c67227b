/*
 * Holds typed references to the views of a download progress popup so callers can update the arc,
 * its caption and the heading directly; a subclass resolves the views and passes them up once
 * through the constructor, and no binding expressions run here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.ArcProgress;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class DownloadProgressBinding extends ViewDataBinding {


    public final ArcProgress arcProgress;
    public final TextView arcProgressDescription;
    public final TextView downloadProgressPopupHeading;
    protected DownloadProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ArcProgress arcProgress
            , TextView arcProgressDescription
            , CircularProgressBar circularProgressbar
            , TextView downloadProgressPopupHeading
            , View separator
    ) {
        // Hands the root and field count to ViewDataBinding before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.arcProgress = arcProgress;
        this.arcProgressDescription = arcProgressDescription;
        this.downloadProgressPopupHeading = downloadProgressPopupHeading;
    }

}
