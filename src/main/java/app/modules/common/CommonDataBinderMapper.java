/*
 * Resolves a single layout, the progress dialog, to its generated binding; every other layout id
 * gets null. A view whose root tag does not match that layout is refused with an exception rather
 * than bound.
 */
package app.modules.common;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.progress.databinding.ProgressDialogBindingImpl;

/**
 * Maps the progress dialog layout to its binding.
 */
public class CommonDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null tells the caller that this mapper does not know the layout.
        if (layoutId != R.layout.layout_progress_dialog) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The root's tag must be exactly the string that getLayoutId below also accepts, so the
        // two methods agree on this layout.
        if (!"layout/layout_progress_dialog_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for layout_progress_dialog is invalid. Received: " + tag);
        }
        return new ProgressDialogBindingImpl(bindingComponent, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here has several roots, so the multi-view lookup never finds one.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/layout_progress_dialog_0".equals(tag) ? R.layout.layout_progress_dialog : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 has a name; any other id gives null.
        return id == 0 ? "_all" : null;
    }
}
