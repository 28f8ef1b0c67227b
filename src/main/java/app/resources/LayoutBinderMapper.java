package app.resources;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.R;
import app.modules.common.CommonDataBinderMapper;
import app.language.databinding.LanguageSelectBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class LayoutBinderMapper.
 */
public class LayoutBinderMapper extends DataBinderMapper {

    /** Maps layout resource ids to internal binder indices. */
    private static final SparseIntArray layoutBrIds = new SparseIntArray(1);

    static {
        // Index 1 is the only nonzero value; SparseIntArray.get returns 0 for unknown layout ids,
        // which getDataBinder treats as "not handled here".
        layoutBrIds.put(R.layout.layout_select_language, 1);
    }

    /**
     * Collect dependencies.

     * @return the list< data binder mapper>
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // These mappers are consulted for layouts this class does not know, so bindings from those
        // modules still resolve.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new DataBinderMapperImpl());
        result.add(new CommonDataBinderMapper());
        return result;
    }

    /**
     * Convert br id to string.
     *
     * @param id the id
     * @return the string
     */
    @Override
    public String convertBrIdToString(int id) {
        return BrIdMap.brIdToName.get(id);
    }

    /**
     * Gets the data binder.
     *
     * @param bindingComponent the binding component
     * @param view             the view
     * @param layoutId         the layout id
     * @return the data binder
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                         View view, int layoutId) {
        // A result of 0 means the layout is not in this mapper, and null is returned so another
        // mapper can try.
        int localizedLayoutId = layoutBrIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A layout this mapper owns must carry its binding tag on the root view; without
                // it the variant cannot be chosen.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only the "_0" tag variant is accepted; a known layout with any other tag is
                    // rejected rather than returning null.
                    if ("layout/layout_select_language_0".equals(tag)) {
                        return new LanguageSelectBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for layout_select_language is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Gets the data binder.
     *
     * @param bindingComponent the binding component
     * @param views            the views
     * @param layoutId         the layout id
     * @return the data binder
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                         View[] views, int layoutId) {
        // The multi-view form never builds a binding here; it only checks the tag of the first
        // view and otherwise returns null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutBrIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Gets the layout id.
     *
     * @param tag the tag
     * @return the layout id
     */
    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for a null or unknown tag, matching the "not found" value used by the
        // SparseIntArray lookup.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The Class LayoutIdMap.
     */
    private static class LayoutIdMap {

        /**
         * The Constant tagToLayoutId.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);

        static {
            tagToLayoutId.put("layout/layout_select_language_0", R.layout.layout_select_language);
        }
    }

    /**
     * The Class BrIdMap.
     */
    private static class BrIdMap {

        /**
         * The Constant brIdToName.
         */
        static final SparseArray<String> brIdToName = new SparseArray<String>(1);

        static {
            // Id 0 is mapped to "_all"; convertBrIdToString returns null for any other id.
            brIdToName.put(0, "_all");
        }
    }
}
