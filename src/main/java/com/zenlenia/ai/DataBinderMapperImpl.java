/*
 * Resolves Android data binding objects for this app's layouts. A layout resource id is first
 * turned into a small internal number by INTERNAL_LAYOUT_ID_LOOKUP. A switch then checks the root
 * view's tag and builds the matching binding class. getLayoutId runs the other way, from a tag
 * string to the resource id, through InnerLayoutIdLookup. The tables and tag strings must stay in
 * step: each layout appears once in the SparseIntArray, once as a case with its "layout/<name>_0"
 * tag, and once in sKeys.
 */
package com.zenlenia.ai;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.binding.ActivityGuideBinding;
import com.zenlenia.ai.binding.ActivityLoginBinding;
import com.zenlenia.ai.binding.CardItemBindingImpl;
import com.zenlenia.ai.binding.CheckItemBindingImpl;
import com.zenlenia.ai.binding.ItemImageTextBinding;
import com.zenlenia.ai.binding.ItemRelativeLayoutBinding;
import com.zenlenia.ai.binding.PagerLayoutBindingImpl;
import com.zenlenia.ai.binding.PlainBindingImpl;
import com.zenlenia.ai.binding.FragmentPageBindingImpl;
import com.zenlenia.ai.binding.WebViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run from 1 to 13 and none may be 0, because SparseIntArray.get returns 0 for
   * a missing key and getDataBinder treats 0 as not one of these layouts.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTLOGIN = 1;

  private static final int LAYOUT_ACTIVITYBIGIMG = 2;

  private static final int LAYOUT_ACTIVITYCOMMONWEB = 3;

  private static final int LAYOUT_ACTIVITYLAUNCH = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYMYINFORMATION = 7;

  private static final int LAYOUT_ACTIVITYSETTING = 8;

  private static final int LAYOUT_FRAGMENTBIGIMAGE = 9;

  private static final int LAYOUT_FRAGMENTMIN = 10;

  private static final int LAYOUT_FRAGMENTPAGE = 11;

  private static final int LAYOUT_FRAGMENTWEB = 12;

  private static final int LAYOUT_WINDOWUSEINFO = 13;

  /**
   * The initial capacity of 13 matches the thirteen layouts put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Keys are generated R.layout resource ids and values are the internal numbers above, so the
    // switch works on small fixed constants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_login, LAYOUT_ACTIVITYACCOUNTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_big_img, LAYOUT_ACTIVITYBIGIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_web, LAYOUT_ACTIVITYCOMMONWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launch, LAYOUT_ACTIVITYLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_information, LAYOUT_ACTIVITYMYINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_big_image, LAYOUT_FRAGMENTBIGIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_min, LAYOUT_FRAGMENTMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_page, LAYOUT_FRAGMENTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web, LAYOUT_FRAGMENTWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.window_use_info, LAYOUT_WINDOWUSEINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_page maps to 11, while a layout id not in the table yields 0
    // and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view carries a tag naming its layout file, and a binding is only built when that
      // tag matches the layout id, so a view inflated from another layout is rejected.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout without a tag cannot be matched to its binding, so this case throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag to exactly one string. With layoutId R.layout.fragment_page and
      // tag "layout/fragment_page_0" the result is a FragmentPageBindingImpl; any other tag throws
      // IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTLOGIN: {
          if("layout/activity_account_login_0".equals(tag)) {
            return new com.zenlenia.ai.binding.AccountLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBIGIMG: {
          if("layout/activity_big_img_0".equals(tag)) {
            return new com.zenlenia.ai.binding.FrameContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_big_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMONWEB: {
          if("layout/activity_common_web_0".equals(tag)) {
            return new com.zenlenia.ai.binding.WebRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCH: {
          if("layout/activity_launch_0".equals(tag)) {
            return new PlainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // The binding class for each layout is fixed in its case and its name need not resemble
        // the layout name, as activity_main yields ActivityGuideBinding.
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYINFORMATION: {
          if("layout/activity_my_information_0".equals(tag)) {
            return new ItemImageTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ItemRelativeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBIGIMAGE: {
          if("layout/fragment_big_image_0".equals(tag)) {
            return new PagerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_big_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMIN: {
          if("layout/fragment_min_0".equals(tag)) {
            return new CardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_min is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGE: {
          if("layout/fragment_page_0".equals(tag)) {
            return new FragmentPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEB: {
          if("layout/fragment_web_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
        }
        case  LAYOUT_WINDOWUSEINFO: {
          if("layout/window_use_info_0".equals(tag)) {
            return new CheckItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for window_use_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In the multi-root variant, a null or empty array gives null before any lookup, and the tag
    // is read from the first view only.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout with a tagged first view the method still
      // returns null; only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable ids of the layouts: 1 the activity, 2 the view model; 0 stands for all of them.
    switch (localId) {
      case 0: return "_all";
      case 1: return "activity";
      case 2: return "viewModel";
      // Any id outside 0 to 2 has no name and gives null.
      default: return null;
    }
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag not in sKeys both give 0, the same value an unknown layout has in the
    // forward table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the data binding library is returned as the single dependency,
    // so its bindings are looked up alongside this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * In this holder class, sKeys is filled when getLayoutId first touches it, because Java
   * initializes a nested class on first use rather than when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // Keys must equal the tag strings tested in getDataBinder character for character, or
      // getLayoutId returns 0 for a view that getDataBinder accepts.
      sKeys.put("layout/activity_account_login_0", R.layout.activity_account_login);
      sKeys.put("layout/activity_big_img_0", R.layout.activity_big_img);
      sKeys.put("layout/activity_common_web_0", R.layout.activity_common_web);
      sKeys.put("layout/activity_launch_0", R.layout.activity_launch);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_my_information_0", R.layout.activity_my_information);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/fragment_big_image_0", R.layout.fragment_big_image);
      sKeys.put("layout/fragment_min_0", R.layout.fragment_min);
      sKeys.put("layout/fragment_page_0", R.layout.fragment_page);
      sKeys.put("layout/fragment_web_0", R.layout.fragment_web);
      sKeys.put("layout/window_use_info_0", R.layout.window_use_info);
    }
  }
}
