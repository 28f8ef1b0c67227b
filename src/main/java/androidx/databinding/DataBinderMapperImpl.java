package androidx.databinding;

import app.binding.DuaDataBinderMapper;

/**
 * The mapper DataBindingUtil loads by this name; it starts from the app's mapper, which adds the
 * mappers of the other layouts through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Takes no arguments, because DataBindingUtil creates the mapper it loads by this name.
     */
    DataBinderMapperImpl() {
        addMapper(new DuaDataBinderMapper());
    }
}
