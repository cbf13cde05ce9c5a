package androidx.databinding;

/**
 * The app's data-binding mapper, as the data-binding compiler would generate it: DataBindingUtil finds the
 * binding of a layout through the mappers of the app's modules added here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * A module whose mapper is not added here gets no bindings from DataBindingUtil.
   */
  DataBinderMapperImpl() {
    addMapper(new com.welvilia.qqzf.core.DataBinderMapperImpl());
    addMapper(new com.welvilia.qqzf.uicomponent.DataBinderMapperImpl());
    addMapper(new com.rentafen.broker.widget.DataBinderMapperImpl());
  }
}
