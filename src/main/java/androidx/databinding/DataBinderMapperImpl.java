package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, as the Android build generates it: it merges
 * the app's own mapper, which in turn adds the mappers of its library dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Only the app's own mapper is added here; that mapper adds its library dependencies' mappers
     * itself.
     */
    DataBinderMapperImpl() {
        addMapper(new cc.seltavik.com.chefchili.DataBinderMapperImpl());
    }
}
