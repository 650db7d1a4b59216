package androidx.databinding;

/** The mapper DataBindingUtil loads, as the data binding compiler would generate it: it hands on to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.bootstrap.AppDataBinderMapper());
    }
}
