/*
 * Maps layout resource ids and view tags to binding classes for this module, which has
 * activity_webview as its one layout. getDataBinder turns a layout id into a local index through
 * layoutIds, checks the root view's tag and builds the matching binding. getLayoutId runs the
 * other way, from tag to layout id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. Every table is static and filled once in a static initializer.
 */
package app.gallezo.shopapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallezo.shopapp.databinding.ActivityWebviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIds;

  static {
    // Index 1 is the switch case in getDataBinder. Index 0 is never used because
    // SparseIntArray.get returns 0 for an absent key.
    layoutIds = new SparseIntArray(1);
    layoutIds.put(R.layout.activity_webview, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mappers of the base adapters library and com.hh.hhlib so that their layouts can be
    // resolved along with this one's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hh.hhlib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A zero means the layout is not in layoutIds, so null is returned. Example:
    // R.layout.activity_webview gives 1, and a root tagged layout/activity_webview_0 yields
    // ActivityWebviewBindingImpl; any other tag throws.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to 0, the same result as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id not in InnerBrLookup gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public abstract static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  public abstract static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
    }
  }
}
