/*
 * Resolves this module's data-binding layouts to their generated binding classes. A static
 * SparseIntArray turns each layout resource id into a local number from 1 to 6. getDataBinder
 * switches on that number, checks that the root view's tag is the matching "layout/<name>_0"
 * string and builds the binding. getLayoutId runs the other way, from that tag string back to the
 * resource id, through a HashMap held in a nested class. Layouts and BR ids not listed here are
 * left to the mappers returned by collectDependencies.
 */
package app.binding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.belteza.duaulmasnoon.R;

import app.modules.common.CommonDataBinderMapper;
import app.databinding.DownloadProgressPopupBinding;
import app.databinding.DuaCardBindingImpl;
import app.databinding.DuaGroupItemBindingImpl;
import app.databinding.DuaItemBindingImpl;
import app.databinding.LinearBaseBindingImpl;
import app.databinding.LinearBindingImpl;
import app.resources.LayoutBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuaDataBinderMapper extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the case numbers in getDataBinder; SparseIntArray.get
     * returns 0 for an absent key, so 0 means the layout is not handled here.
     */
    private static final SparseIntArray layoutIds;
    
    static {
        (layoutIds = new SparseIntArray(6)).put(R.layout.download_arc_progress_layout, 1);
        DuaDataBinderMapper.layoutIds.put(R.layout.item_dua, 2);
        DuaDataBinderMapper.layoutIds.put(R.layout.item_dua_group, 3);
        DuaDataBinderMapper.layoutIds.put(R.layout.item_dua_new, 4);
        DuaDataBinderMapper.layoutIds.put(R.layout.network_error_dialog, 5);
        DuaDataBinderMapper.layoutIds.put(R.layout.no_internet_dialog, 6);
    }
    
    public DuaDataBinderMapper() {
    }
    
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the three dependency mappers added below.
        final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // The data binding framework also consults each mapper in this list, so layouts and BR ids
        // unknown to this class can be resolved by one of these.
        result.add(new DataBinderMapperImpl());
        result.add(new CommonDataBinderMapper());
        result.add(new LayoutBinderMapper());
        return result;
    }
    
    @Override
    public String convertBrIdToString(final int localId) {
        // Only BR id 0 has a name, "_all"; SparseArray.get returns null for every other id.
        return InnerBrLookup.sKeys.get(localId);
    }
    
    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View view, final int layoutId) {
        // For example R.layout.item_dua gives 2 and selects that case below, while a layout id
        // absent from the map gives 0 and falls through to the final return null.
        final int localizedLayoutId = DuaDataBinderMapper.layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A layout listed here is expected to carry its "layout/<name>_0" string as the root
            // view's tag, so a missing tag is reported at once rather than as a tag mismatch.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the tag of the layout that produced its number, so a case
            // number, its tag string and the entries in both lookup tables must be changed
            // together.
            switch (localizedLayoutId) {
                // Reached only if layoutIds gains a number with no case here.
                default: {
                    return null;
                }
                case 6:
                {
                    if (!"layout/no_internet_dialog_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for no_internet_dialog is invalid. Received: " + tag);
                    }
                    return new LinearBaseBindingImpl(bindingComponent, view);
                }
                case 5:
                {
                    if (!"layout/network_error_dialog_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for network_error_dialog is invalid. Received: " + tag);
                    }
                    return new LinearBindingImpl(bindingComponent, view);
                }
                case 4:
                {
                    if (!"layout/item_dua_new_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_dua_new is invalid. Received: " + tag);
                    }
                    return new DuaCardBindingImpl(bindingComponent, view);
                }
                case 3:
                {
                    if (!"layout/item_dua_group_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_dua_group is invalid. Received: " + tag);
                    }
                    return new DuaGroupItemBindingImpl(bindingComponent, view);
                }
                case 2:
                {
                    if (!"layout/item_dua_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for item_dua is invalid. Received: " + tag);
                    }
                    return new DuaItemBindingImpl(bindingComponent, view);
                }
                case 1:
                {
                    if (!"layout/download_arc_progress_layout_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for download_arc_progress_layout is invalid. Received: " + tag);
                    }
                    return new DownloadProgressPopupBinding(bindingComponent, view);
                }
            }
        }
        return null;
    }
    
    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] views, int localizedLayoutId) {
        // Null or empty arrays give null. For a listed layout only the first view's tag is
        // checked, and no binding is built from a view array for any of these layouts.
        if (views == null || views.length == 0) {
            return null;
        }
        localizedLayoutId = DuaDataBinderMapper.layoutIds.get(localizedLayoutId);
        if (localizedLayoutId > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
    
    @Override
    public int getLayoutId(final String tag) {
        if (tag == null) {
            return 0;
        }
        // For example "layout/item_dua_0" yields R.layout.item_dua; an unknown tag yields null,
        // which becomes 0 instead of being unboxed.
        final Integer tmpVal = DuaDataBinderMapper.InnerLayoutIdLookup.sKeys.get(tag);
        return (tmpVal == null) ? 0 : tmpVal;
    }
    
    private static class InnerBrLookup
    {
        static final SparseArray<String> sKeys;
        
        static {
            (sKeys = new SparseArray<String>(1)).put(0, "_all");
        }
    }
    
    /**
     * As a nested class, its static initializer runs on first use, so the tag map is built only
     * when getLayoutId first needs it.
     */
    private static class InnerLayoutIdLookup
    {
        static final HashMap<String, Integer> sKeys;
        
        static {
            (sKeys = new HashMap<String, Integer>(6)).put("layout/download_arc_progress_layout_0", R.layout.download_arc_progress_layout);
            InnerLayoutIdLookup.sKeys.put("layout/item_dua_0", R.layout.item_dua);
            InnerLayoutIdLookup.sKeys.put("layout/item_dua_group_0", R.layout.item_dua_group);
            InnerLayoutIdLookup.sKeys.put("layout/item_dua_new_0", R.layout.item_dua_new);
            InnerLayoutIdLookup.sKeys.put("layout/network_error_dialog_0", R.layout.network_error_dialog);
            InnerLayoutIdLookup.sKeys.put("layout/no_internet_dialog_0", R.layout.no_internet_dialog);
        }
    }
}
