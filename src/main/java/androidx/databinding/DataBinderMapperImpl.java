package androidx.databinding;

/**
 * The app-level mapper that the data-binding compiler generates and DataBindingUtil instantiates:
 * it merges the module mappers, which add their own dependencies through collectDependencies.
 * A module's mapper is added here once it is in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.beldenix.basemodule.DataBinderMapperImpl());
        addMapper(new com.elrorel.smarthome.eshop.DataBinderMapperImpl());
        addMapper(new com.elrorel.smarthome.aftersale.DataBinderMapperImpl());
        addMapper(new com.jalvavan.oldman.DataBinderMapperImpl());
        addMapper(new com.elrorel.smarthome.DataBinderMapperImpl());
    }
}
