// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates into an app
// (the runtime that uses it is served by no registry): the app's own mapper and what it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.telvaria.goldspot.android.DataBinderMapperImpl());
    }
}
