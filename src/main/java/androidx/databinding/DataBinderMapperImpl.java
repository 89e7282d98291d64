/*
 * The app-level mapper that DataBindingUtil instantiates by this name; the data-binding compiler
 * would generate it. It merges the app's own mapper, whose collectDependencies adds the library
 * mappers.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.gallezo.shopapp.DataBinderMapperImpl());
  }
}
